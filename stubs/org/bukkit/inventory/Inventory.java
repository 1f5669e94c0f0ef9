// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory(InventoryType type) {
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }

    public List<ItemStack> getContents() {
        return items;
    }

    public void addItem(ItemStack... added) {
        items.addAll(Arrays.asList(added));
    }

    public void remove(ItemStack item) {
        items.remove(item);
    }

    // a player's hand holds the first item of the inventory
    public ItemStack getItemInHand() {
        return items.isEmpty() ? null : items.get(0);
    }
}
