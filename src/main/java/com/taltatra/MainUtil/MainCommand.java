/*
 * Handles the checksplus command, which the help text calls /cplus. With no arguments it prints a
 * short banner, and the first argument selects a help page, a config reload, an update check or a
 * permissions page. The prefix field is read from the config when the executor is built and read
 * again after a reload, so later messages use the new value. Reload confirmations and update
 * lookups run forty ticks later through the Bukkit scheduler, and the lookup itself is handed to
 * Updater.
 */
package com.taltatra.MainUtil;

import com.taltatra.ChecksPlus;
import com.taltatra.Updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/*
This class handles the commands of /cplus
 */
public class MainCommand implements CommandExecutor {

    /**
     * Fetched once when the executor is constructed, so ChecksPlus.getInstance() must already
     * return the running plugin by then; the next field dereferences it straight away.
     */
    private ChecksPlus plugin = ChecksPlus.getInstance();
    /**
     * Translates '&' colour codes such as "&c" into section-sign codes; this value is reassigned
     * after a reload.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Any other command routed here is accepted silently, with no output.
        if (!command.getName().equalsIgnoreCase("checksplus")) {
            return true;
        }
        // The bare command prints the banner without any permission check.
        if (args.length == 0) {
            ChecksPlus.message(commandSender, "&7&m----------------------------------");
            ChecksPlus.message(commandSender, "&c&lChecksPlus &7created by &cExample_dev");
            ChecksPlus.message(commandSender, "&7Use &c/cplus help &7to see the help page");
            ChecksPlus.message(commandSender, "&7&m----------------------------------");
            return true;
        }
        if (args.length >= 1) {
            // Help is shown to every sender. It also lists /withdraw and /getXp, and the version
            // shown comes from the plugin description.
            if (args[0].equalsIgnoreCase("help")) {
                ChecksPlus.message(commandSender, "&7&m----------------------------------");
                ChecksPlus.message(commandSender, "                &c&lChecksPlus");
                ChecksPlus.message(commandSender, "");
                ChecksPlus.message(commandSender, "&8- &a/cplus help");
                ChecksPlus.message(commandSender, "&8- &a/cplus reload &7- reload the config file");
                ChecksPlus.message(commandSender, "&8- &a/cplus update &7- check if the plugin is up to date");
                ChecksPlus.message(commandSender, "&8- &a/cplus permissions &7- show the permission page");
                ChecksPlus.message(commandSender, "&8- &a/withdraw <amount> &7- take money out in a item");
                ChecksPlus.message(commandSender, "&8- &a/getXp <amount> &7- take xp out in a item");
                ChecksPlus.message(commandSender, "");
                ChecksPlus.message(commandSender, "                &7Version: &c" + plugin.getDescription().getVersion());
                ChecksPlus.message(commandSender, "&7&m----------------------------------");
                return true;
            }
            if (args[0].equalsIgnoreCase("reload") ) {
                // The admin node or the reload-specific node grants access; update and permissions
                // follow the same two-node rule.
                if (commandSender.hasPermission("checksplus.admin") || commandSender.hasPermission("checksplus.reload")) {
                    ChecksPlus.message(commandSender, prefix + "&aRELOOOADIIING");
                    plugin.reloadConfig();
                    // Re-read after reloadConfig so the delayed confirmation and later replies use
                    // the reloaded prefix instead of the one captured at construction.
                    prefix = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"));
                    // 40 ticks is two seconds at the normal 20 ticks per second; the task reads
                    // prefix when it fires, not when it is scheduled.
                    Bukkit.getScheduler().runTaskLater(plugin, new BukkitRunnable() {
                        public void run() {
                            ChecksPlus.message(commandSender, prefix + "&aThe &7config.yml &ahas been reloaded");
                        }
                    }, 40);
                    return true;
                } else {
                    ChecksPlus.message(commandSender, prefix + "&cYou don't have permission to use this command");
                }
            }
            if (args[0].equalsIgnoreCase("update")) {
                if (commandSender.hasPermission("checksplus.admin") || commandSender.hasPermission("checksplus.getupdate")) {
                    ChecksPlus.message(commandSender, prefix + "&fCHECKIIIING...");
                    Bukkit.getScheduler().runTaskLater(plugin, new BukkitRunnable() {
                        public void run() {
                            // The console and other non-player senders go to the no-argument
                            // sendUpdater overload, and players go to the overload that takes the
                            // sender.
                            if (!(commandSender instanceof Player)) {
                                Updater.sendUpdater();
                                return;
                            } else {
                                Updater.sendUpdater(commandSender);
                            }
                        }
                    }, 40);
                }
            }
            if (args[0].equalsIgnoreCase("permissions")) {
                if (commandSender.hasPermission("checksplus.admin") || commandSender.hasPermission("checksplus.permissions")) {
                    ChecksPlus.message(commandSender, "&7&m----------------------------------");
                    ChecksPlus.message(commandSender, "         &c&lChecksPlus Permissions");
                    ChecksPlus.message(commandSender, "");
                    ChecksPlus.message(commandSender, "&8- &achecksplus.admin &7- have all permissions");
                    ChecksPlus.message(commandSender, "&8- &achecksplus.getupdate &7- get a notification"
                            + " when a new update is available");
                    ChecksPlus.message(commandSender, "&8- &achecksplus.permissions &7- get access to"
                            + " this page");
                    ChecksPlus.message(commandSender, "&8- &achecksplus.reload &7- get access to"
                            + " the reload command");
                    ChecksPlus.message(commandSender, "");
                    ChecksPlus.message(commandSender, "                &7Version: &c" + plugin.getDescription().getVersion());
                    ChecksPlus.message(commandSender, "&7&m----------------------------------");
                }
            }
        }
        // Reached for unknown subcommands and for denied update or permissions requests, which get
        // no reply.
        return true;
    }
}
