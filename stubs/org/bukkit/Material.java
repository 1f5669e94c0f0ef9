// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit;

public enum Material {
    PAPER, BOOK;

    /**
     * Bukkit maps spaces to underscores; this does not.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
