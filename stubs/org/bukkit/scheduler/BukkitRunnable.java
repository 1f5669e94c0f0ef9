// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
