// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY, DAMAGE_ARTHROPODS, DAMAGE_ALL, ARROW_DAMAGE, PROTECTION_FALL
}
