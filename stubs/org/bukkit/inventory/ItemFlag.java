// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
