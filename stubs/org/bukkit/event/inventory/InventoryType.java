// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CHEST, ANVIL, ENCHANTING, WORKBENCH;

    public enum SlotType {
        CONTAINER, OUTSIDE
    }
}
