// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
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

    // gives what did not fit; each of 36 slots holds one item here
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            if (items.size() < 36) {
                items.add(added[i]);
            } else {
                left.put(i, added[i]);
            }
        }
        return left;
    }

    public void remove(ItemStack item) {
        // Removes only the first equal item; Bukkit removes every stack that matches.
        items.remove(item);
    }

    // a player's hand holds the first item of the inventory
    public ItemStack getItemInHand() {
        return items.isEmpty() ? null : items.get(0);
    }
}
