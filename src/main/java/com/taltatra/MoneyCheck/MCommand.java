/*
 * Handles /withdraw <amount>. It turns part of a player's Vault balance into one check item whose
 * display name carries the amount and which bears five hidden enchantments, the markers
 * ClickListener looks for when redeeming. The item is built first; then balance, the optional
 * permission and free inventory space are checked in that order. Money is withdrawn only once the
 * inventory has accepted the item. Material, name, lore and messages come from the GetMoney config
 * section, read again on each call.
 */
package com.taltatra.MoneyCheck;

import com.taltatra.ChecksPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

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

public class MCommand implements CommandExecutor {

    private ChecksPlus plugin = ChecksPlus.getInstance();
    private String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        Economy economy = ChecksPlus.economy;
        FileConfiguration config = plugin.getConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));

        if (command.getName().equalsIgnoreCase("withdraw")) {
            // No argument only prints the usage text; more than one argument does nothing.
            if (args.length == 0) {
                ChecksPlus.message(commandSender, prefix + config.getString("GetMoney.Messages.Usage"));
            }
            if (args.length == 1) {
                // Non-player senders get no reply, since the check has to go into a player
                // inventory.
                if (!(commandSender instanceof Player)) {
                    return true;
                }
                Player player = (Player) commandSender;
                int amount;
                try {
                    // Non-numeric input becomes -1 and so gets the same usage reply as a negative
                    // number; zero passes and yields a check worth 0.
                    amount = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                // A negative amount would create a check redeemable for its positive value
                if (amount < 0) {
                    ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Usage"));
                    return true;
                }

                // The configured Data value is cast to short and passed as the item's legacy
                // damage value.
                ItemStack check = new ItemStack(Material.matchMaterial(config.getString("GetMoney.Item.Material")),
                        1,
                        (short) config.getInt("GetMoney.Item.Data"));
                ItemMeta Cmeta = check.getItemMeta();
                List<String> lore = new ArrayList<>();
                List<String> stringLore = config.getStringList("GetMoney.Item.Lore");
                for (String loreString : stringLore) {
                    // %balance% shows the balance before the withdrawal, because the lore is built
                    // before withdrawPlayer runs.
                    lore.add(ChatColor.translateAlternateColorCodes('&', loreString)
                            .replace("%balance%", "" + economy.getBalance(player))
                            .replace("%money%", amount +""));
                }
                Random rand = new Random();
                // nextInt(99999) returns 0 to 99998, so the serial falls between 12345 and 112343;
                // nothing makes it unique or checks it on redemption.
                int serialNumber = rand.nextInt(99999) + 12345;
                lore.add("§7SerialNO: " + serialNumber);
                Cmeta.setLore(lore);
                // ClickListener recovers the amount by stripping every non-digit from this name,
                // so a Name template that contains digits of its own changes the parsed value.
                Cmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                        config.getString("GetMoney.Item.Name").replace("%money%", amount + "")));
                Cmeta.addEnchant(Enchantment.DURABILITY, 1, false);
                Cmeta.addEnchant(Enchantment.DAMAGE_ARTHROPODS, 1, false);
                Cmeta.addEnchant(Enchantment.DAMAGE_ALL, 1, false);
                Cmeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
                Cmeta.addEnchant(Enchantment.PROTECTION_FALL, 1, false);
                Cmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                check.setItemMeta(Cmeta);

                // The balance check comes before the permission and inventory checks, so a player
                // short of money sees NotEnough even without the permission.
                if (economy.has(player, amount)) {
                    if (config.getBoolean("GetMoney.Permission.Use") && !player.hasPermission(config.getString("GetMoney.Permission.Permission"))) {
                        ChecksPlus.message(player, prefix + config.getString("GetMoney.Permission.Message"));
                    } else if (!player.getInventory().addItem(check).isEmpty()) {
                        ChecksPlus.message(player, prefix + "&cYour inventory is full");
                    } else {
                        // Withdrawn only after the check is in the inventory, so a full inventory
                        // never costs the player money.
                        economy.withdrawPlayer(player, amount);
                        ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.Withdraw").replace("%amount%",
                                "" + amount).replace("%balance%", "" + economy.getBalance(player)));
                    }

                } else {
                    ChecksPlus.message(player, prefix + config.getString("GetMoney.Messages.NotEnough"));
                    return true;
                }
            }
        }
        return true;
    }
}
