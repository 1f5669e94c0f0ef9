// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
