/*
 * Fetches the first line served at the UpdateURL config address, trims it and compares it with the
 * version from plugin.yml. It then sends the sender one of three messages, each led by the Prefix:
 * could not check, up to date, or a newer version is out. The fetch blocks the calling thread for
 * up to five seconds to connect and five more to read.
 */
package com.taltatra.Updater;

import com.taltatra.ChecksPlus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/*
This class reads the newest version of ChecksPlus from the UpdateURL in config.yml and tells whether it is out
 */
public class Updater {

    public static void sendUpdater() {
        sendUpdater(Bukkit.getConsoleSender());
    }

    public static void sendUpdater(CommandSender sender) {
        ChecksPlus plugin = ChecksPlus.getInstance();
        String prefix = plugin.getConfig().getString("Prefix");
        String version = plugin.getDescription().getVersion();
        // Stays empty when nothing was read, and that selects the could-not-check message below.
        String latest = "";
        try {
            URLConnection connection = new URL(plugin.getConfig().getString("UpdateURL")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                latest = line == null ? "" : line.trim();
            }
        } catch (IOException e) {
            // the address is empty or does not answer
        }
        if (latest.isEmpty()) {
            ChecksPlus.message(sender, prefix + "&cCould not check for updates");
        } else if (latest.equals(version)) {
            ChecksPlus.message(sender, prefix + "&aChecksPlus is up to date &7(v" + version + ")");
        } else {
            ChecksPlus.message(sender, prefix + "&aChecksPlus &ev" + latest + " &ais out, you have &7v" + version);
        }
    }
}
