/*
 * Redeems and protects money checks. A right-click with a matching item deposits the amount parsed
 * from its display name into the Vault economy and removes the item. Clicks on such items while an
 * anvil, enchanting table or crafting table is open are cancelled. An item counts as a check when
 * its material matches GetMoney.Item.Material and it carries the five enchantments MCommand puts
 * on each check. Both handlers re-read the config and prefix on every event, so a reload applies
 * at once.
 */
package com.taltatra.MoneyCheck;

import com.taltatra.ChecksPlus;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClickListener implements Listener {

    private ChecksPlus plugin = ChecksPlus.getInstance();
    /**
     * Only an initial value; each handler overwrites it from the current config before use.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));
    @EventHandler
    public void giveMoney(PlayerInteractEvent event) {
        FileConfiguration config = plugin.getConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
        Economy economy = ChecksPlus.economy;
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        // hasItem is tested first so item is never dereferenced on an empty hand. matchMaterial
        // returns null for an unknown material name, and then no item type matches and the handler
        // exits.
        if (!event.hasItem()
                || item.getType() != Material.matchMaterial(config.getString("GetMoney.Item.Material"))
                || !item.hasItemMeta()) {
            return;
        }

        // Keeps only the digits of the colour-stripped name, e.g. a name stripped to "$1,500
        // Check" becomes "1500". Digits that the configured name template adds are joined onto the
        // amount as well.
        String money = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        money = money.replaceAll("[^0-9]+","");

        // The five enchantments mark the item as a check, not an ordinary item of the same
        // material; MCommand adds exactly these and hides them with HIDE_ENCHANTS.
        if (item.getItemMeta().getDisplayName().contains(money)
                && item.containsEnchantment(Enchantment.DURABILITY)
                && item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
                && item.containsEnchantment(Enchantment.DAMAGE_ALL)
                && item.containsEnchantment(Enchantment.ARROW_DAMAGE)
                && item.containsEnchantment(Enchantment.PROTECTION_FALL)) {

            // Only right-clicks redeem a check. parseInt throws NumberFormatException when the
            // name held no digits or more than fit in an int.
            if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                int amount = Integer.parseInt(money);
                // Inventory.remove(ItemStack) removes every stack equal to this one, and it runs
                // before the deposit.
                player.getInventory().remove(item);
                economy.depositPlayer(player, amount);
                ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Added").replace("%amount%",
                        "" + amount).replace("%balance%", "" + economy.getBalance(player)));
            }

        }
    }
    @EventHandler
    public void inventoryCheck(InventoryClickEvent event) {
        FileConfiguration config = plugin.getConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getInventory();
        ItemStack item = event.getCurrentItem();

        // Clicks outside the window have no slot; inside the window an empty slot still gives a
        // null current item, which the next check handles.
        if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            return;
        }
        if (item == null) {
            return;
        }

        // getInventory is the top inventory of the open view, so a check clicked in the player's
        // own slots while an anvil is open is blocked too. Each non-check return leaves the whole
        // handler, which is harmless because the inventory type matches at most one of the three
        // blocks.
        if (inv.getType() == InventoryType.ANVIL) {
            if (item.getType() != Material.matchMaterial(config.getString("GetMoney.Item.Material"))
                    || !item.hasItemMeta()) {
                return;
            }
            String money = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            money = money.replaceAll("[^0-9]+","");
            if (item.getItemMeta().getDisplayName().contains(money)
                    && item.containsEnchantment(Enchantment.DURABILITY)
                    && item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
                    && item.containsEnchantment(Enchantment.DAMAGE_ALL)
                    && item.containsEnchantment(Enchantment.ARROW_DAMAGE)
                    && item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
                // Cancelling the click keeps the check from being moved into or out of the slot;
                // the player gets the GetMoney.Messages.Container text.
                event.setCancelled(true);
                ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Container"));
            }

        }

        // Same test as the anvil block, applied to enchanting tables.
        if (inv.getType() == InventoryType.ENCHANTING) {
            if (item.getType() != Material.matchMaterial(config.getString("GetMoney.Item.Material"))
                    || !item.hasItemMeta()) {
                return;
            }
            String money = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            money = money.replaceAll("[^0-9]+","");
            if (item.getItemMeta().getDisplayName().contains(money)
                    && item.containsEnchantment(Enchantment.DURABILITY)
                    && item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
                    && item.containsEnchantment(Enchantment.DAMAGE_ALL)
                    && item.containsEnchantment(Enchantment.ARROW_DAMAGE)
                    && item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
                event.setCancelled(true);
                ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Container"));
            }
        }

        // Same test again, applied to crafting tables.
        if (inv.getType() == InventoryType.WORKBENCH) {
            if (item.getType() != Material.matchMaterial(config.getString("GetMoney.Item.Material"))
                    || !item.hasItemMeta()) {
                return;
            }
            String money = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            money = money.replaceAll("[^0-9]+","");
            if (item.getItemMeta().getDisplayName().contains(money)
                    && item.containsEnchantment(Enchantment.DURABILITY)
                    && item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
                    && item.containsEnchantment(Enchantment.DAMAGE_ALL)
                    && item.containsEnchantment(Enchantment.ARROW_DAMAGE)
                    && item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
                event.setCancelled(true);
                ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Container"));
            }
        }

    }

}
