/*
 * Turns XP check items back into levels and keeps them out of crafting-type inventories. An item
 * counts as a check when it has the configured material, item meta, digits in its display name and
 * all five marker enchantments; XPCommand builds items that pass this test. On a right-click the
 * held check is removed and its digits are added to the player's level. In anvil, enchanting and
 * workbench windows, clicks on a check are cancelled. Each handler rereads the config and
 * refreshes the shared prefix field first.
 */
package com.taltatra.XPCheck;

import com.taltatra.ChecksPlus;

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

public class XPClickListener implements Listener {
	private ChecksPlus plugin = ChecksPlus.getInstance();
	
	/**
	 * Built once from the "Prefix" config string with '&' colour codes; both handlers rebuild it
	 * from the current config before sending messages.
	 */
	private String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));
	
	@EventHandler
	public void giveXP(PlayerInteractEvent event) {
		FileConfiguration config = plugin.getConfig();
		prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
		
		Player player = event.getPlayer();
		
		ItemStack item = event.getItem();
		
		if(event.hasItem()) {
			if(item.hasItemMeta()) {
				// matchMaterial returns null for an unknown material name, and then no item type
				// matches.
				if(item.getType() == Material.matchMaterial(config.getString("GetXP.Item.Material"))) {
					// Colour codes are stripped, then every run of non-digits is removed, so
					// "Check: 15 levels" gives "15" and "Lvl 1 x 5" also gives "15".
					String xp = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					xp = xp.replaceAll("[^0-9]+", "");
					
					// The raw, still-coloured name must contain the digits side by side; a name
					// coloured between its digits, like "§a1§b5", fails this test.
					if(item.getItemMeta().getDisplayName().contains(xp)) {
						// the enchantment set marks the item as an XP check
						if (item.containsEnchantment(Enchantment.DURABILITY) && item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
								&& item.containsEnchantment(Enchantment.DAMAGE_ALL)
								&& item.containsEnchantment(Enchantment.ARROW_DAMAGE)
								&& item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
							
							// Only right-clicks, in the air or on a block, redeem the check; any
							// other action leaves the item as it is.
							if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
								
								int levels = Integer.parseInt(xp);
								
								// The item is taken out of the inventory before the levels are
								// added.
								player.getInventory().remove(item);
								
								player.setLevel(player.getLevel() + levels);
								// %total_level% is read after the update, so level 10 plus a
								// 15-level check reports 25.
								ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Added").replace("%levels%", levels + "").replace("%total_level%", player.getLevel() + ""));
								
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void inventoryCheck(InventoryClickEvent event) {
		FileConfiguration config = plugin.getConfig();
		prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
		
		// The cast assumes that whoever clicked is a Player.
		Player player = (Player) event.getWhoClicked();
		Inventory inv = event.getInventory();
		ItemStack item = event.getCurrentItem();
		
		// Clicks outside the window are ignored, and so are empty slots.
		if(event.getSlotType() == InventoryType.SlotType.OUTSIDE) {return;}
		if(item == null) {return;}
		
		// The anvil, enchanting and workbench blocks run the same check test; a match cancels the
		// click.
		if(inv.getType() == InventoryType.ANVIL) {
			if(item.getType() == Material.matchMaterial(config.getString("GetXP.Item.Material"))) {
				if(item.hasItemMeta()) {
						
					String xp = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					xp = xp.replaceAll("[^0-9]+", "");
					
					if(item.getItemMeta().getDisplayName().contains(xp)) {
						if(item.containsEnchantment(Enchantment.DURABILITY)
						&& item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
						&& item.containsEnchantment(Enchantment.DAMAGE_ALL)
						&& item.containsEnchantment(Enchantment.ARROW_DAMAGE)
						&& item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
							// Cancelling the click stops the check from being moved, so it can't
							// be used as an ingredient in that window.
							event.setCancelled(true);
							ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Container"));
						}
					}
				}
			}
		}
		if(inv.getType() == InventoryType.ENCHANTING) {
			if(item.getType() == Material.matchMaterial(config.getString("GetXP.Item.Material"))) {
				if(item.hasItemMeta()) {						
					String xp = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					xp = xp.replaceAll("[^0-9]+", "");
					if(item.getItemMeta().getDisplayName().contains(xp)) {
						if(item.containsEnchantment(Enchantment.DURABILITY)
						&& item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
						&& item.containsEnchantment(Enchantment.DAMAGE_ALL)
						&& item.containsEnchantment(Enchantment.ARROW_DAMAGE)
						&& item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
							event.setCancelled(true);
							ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Container"));
						}
					}
				}
			}
		}
		if(inv.getType() == InventoryType.WORKBENCH) {
			if(item.getType() == Material.matchMaterial(config.getString("GetXP.Item.Material"))) {
				if(item.hasItemMeta()) {
					String xp = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					xp = xp.replaceAll("[^0-9]+", "");						
					if(item.getItemMeta().getDisplayName().contains(xp)) {
						if(item.containsEnchantment(Enchantment.DURABILITY)
						&& item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
						&& item.containsEnchantment(Enchantment.DAMAGE_ALL)
						&& item.containsEnchantment(Enchantment.ARROW_DAMAGE)
						&& item.containsEnchantment(Enchantment.PROTECTION_FALL)) {
							event.setCancelled(true);
							ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Container"));
						}
					}
				}
			}
		}
	}
}
