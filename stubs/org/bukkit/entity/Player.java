// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    private final Inventory inventory = new Inventory(InventoryType.PLAYER);
    private int level;

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[Player] " + ChatColor.stripColor(message));
    }

    /**
     * Only names added to the set count, unlike Bukkit, where a permission's declared default can
     * grant it.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
