/*
 * On each player join, if CheckForUpdates is true and the player holds the getupdate or admin
 * node, Updater.sendUpdater runs for that player forty ticks later. The flag is read on every
 * join, so a config reload takes effect without re-registering this listener.
 */
package com.taltatra.MainUtil;

import com.taltatra.ChecksPlus;
import com.taltatra.Updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SendUpdate implements Listener {

    private static ChecksPlus plugin = ChecksPlus.getInstance();


    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (plugin.getConfig().getBoolean("CheckForUpdates")) {
            if (event.getPlayer().hasPermission("checksplus.getupdate") || event.getPlayer().hasPermission("checksplus.admin")) {
                Bukkit.getScheduler().runTaskLater(plugin, new BukkitRunnable() {
                    public void run() {
                        Updater.sendUpdater(event.getPlayer());
                    }
                }, 40);
            }
        }
    }

}
