/*
 * Starts the plugin: onEnable writes the bundled config.yml when none is on disk, takes the
 * registered economy provider, and binds three commands and three listeners. Other code reaches
 * the plugin and the economy through the static instance and economy fields, which stay null until
 * onEnable has run.
 */
package com.taltatra;

import com.taltatra.MainUtil.MainCommand;
import com.taltatra.MainUtil.SendUpdate;
import com.taltatra.MoneyCheck.ClickListener;
import com.taltatra.MoneyCheck.MCommand;
import com.taltatra.XPCheck.XPClickListener;
import com.taltatra.XPCheck.XPCommand;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/*
The main class: it loads the config, takes Vault's economy and sets up the commands and listeners
 */
public class ChecksPlus extends JavaPlugin {

    private static ChecksPlus instance;
    public static Economy economy;

    @Override
    public void onEnable() {
        // Set first, so getInstance works for anything created in the steps below.
        instance = this;
        saveDefaultConfig();
        economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();

        getCommand("checksplus").setExecutor(new MainCommand());
        getCommand("withdraw").setExecutor(new MCommand());
        getCommand("getxp").setExecutor(new XPCommand());

        getServer().getPluginManager().registerEvents(new ClickListener(), this);
        getServer().getPluginManager().registerEvents(new XPClickListener(), this);
        getServer().getPluginManager().registerEvents(new SendUpdate(), this);
    }

    public static ChecksPlus getInstance() {
        return instance;
    }

    public static void message(CommandSender sender, String message) {
        // An & followed by a colour or format code becomes a real code, and any other & stays as
        // typed.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
