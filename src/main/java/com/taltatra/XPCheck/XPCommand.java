/*
 * Handles /getxp <amount>. A positive amount is turned into an XP check item that gets its
 * material, data value, lore, name and a random serial line from the config, plus five hidden
 * marker enchantments. If the optional permission check passes and the player has enough levels,
 * the item goes into the inventory and the levels are deducted. XPClickListener later reads the
 * digits in the name and turns them back into levels.
 */
package com.taltatra.XPCheck;

import com.taltatra.ChecksPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class XPCommand implements CommandExecutor{
	private ChecksPlus plugin = ChecksPlus.getInstance();
	
	private String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));
	
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		FileConfiguration config = plugin.getConfig();
		prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
		
		if(command.getName().equalsIgnoreCase("getxp")) {
			// With no arguments only the usage message is sent. With more than one argument
			// nothing is sent.
			if(args.length == 0) {
				ChecksPlus.message(commandSender, prefix + config.getString("GetXP.Messages.Usage"));
			}
			
			if(args.length == 1) {
				// A sender that is not a player gets no reply.
				if(!(commandSender instanceof Player)) {return true;}
				Player player = (Player) commandSender;
				int amount;
				// Text that is not a number becomes -1, so "abc", "0" and "-3" all end at the
				// usage message.
				try {
					amount = Integer.parseInt(args[0]);
				} catch (NumberFormatException e) {
					amount = -1;
				}
				if(amount <= 0) {
					ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Usage"));
					return true;
				}
				
				ItemStack xpcheck = new ItemStack(Material.matchMaterial(config.getString("GetXP.Item.Material")), 1, (short)config.getInt("GetXP.Item.Data"));
				ItemMeta meta = xpcheck.getItemMeta();
	
				List<String> lore = new ArrayList<>();
				List<String> stringList = config.getStringList("GetXP.Item.Lore");
				
				for(String loreString: stringList) {
					// %player_level% is the level before the withdrawal.
					lore.add(ChatColor.translateAlternateColorCodes('&', loreString).replace("%player_level%", "" + player.getLevel()).replace("%levels%", amount + ""));
				}
				
				Random rand = new Random();
				// nextInt(99999) returns 0 to 99998, so the serial falls between 12345 and 112343;
				// it is not checked for uniqueness.
				int serialNumber = rand.nextInt(99999) + 12345;
				lore.add("§7SerialNO: " + serialNumber);
				
				meta.setLore(lore);
				// The listener reads every digit in the name, so a template like "Tier 2 %level%"
				// with amount 15 gives "Tier 2 15" and redeems as 215.
				meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
						config.getString("GetXP.Item.Name").replace("%level%", amount + "")
				));
				
				// the enchantment set marks the item as an XP check
				meta.addEnchant(Enchantment.DURABILITY, 1, false);
				meta.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 1, false);
				meta.addEnchant(Enchantment.DAMAGE_ALL, 1, false);
				meta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
				meta.addEnchant(Enchantment.PROTECTION_FALL, 1, false);
					
				// The enchantments only mark the item; hiding them keeps them out of the tooltip.
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						
				xpcheck.setItemMeta(meta);

                config.getConfigurationSection("GetXP.Max");

                // The item is already built, but permission is only checked when
                // GetXP.Permission.Use is true.
                if (config.getBoolean("GetXP.Permission.Use") && !player.hasPermission(config.getString("GetXP.Permission.Permission"))) {
                    ChecksPlus.message(player, prefix + config.getString("GetXP.Permission.Message"));
                    return true;
                }

                // A level exactly equal to the amount is enough: level 15 withdrawing 15 leaves 0.
                if (player.getLevel() >= amount) {

                    // addItem returns the stacks that did not fit; a non-empty result means the
                    // check was not added and no levels are taken.
                    if (!player.getInventory().addItem(xpcheck).isEmpty()) {
                        ChecksPlus.message(player, prefix + "&cYour inventory is full");
                        return true;
                    }
                    // Levels are deducted only after the item has been placed.
                    player.setLevel(player.getLevel() - amount);
                    ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.Withdraw").replace("%levels%", "" + amount).replace("%total_level%", player.getLevel() + ""));

                } else {

                    ChecksPlus.message(player, prefix + config.getString("GetXP.Messages.NotEnough").replace("%levels%", "" + amount).replace("%total_level%", player.getLevel() + ""));

                }
			}
		}
		return true;
	}
}
