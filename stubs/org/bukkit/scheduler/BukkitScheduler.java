// Stand-in for the Bukkit API: what ChecksPlus calls.
package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * Tasks run only through tick or runPending, not on their own.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(currentTick + delay, task));
    }

    // moves the clock on by the given ticks, 20 a second, running each task once its delay has passed
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            runUntil(++currentTick);
        }
    }

    public void runPending() {
        runUntil(Long.MAX_VALUE);
    }

    private void runUntil(long tick) {
        List<Runnable> due = new ArrayList<>();
        tasks.removeIf(task -> task.getKey() <= tick && due.add(task.getValue()));
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().report("running a task", e);
            }
        }
    }
}
