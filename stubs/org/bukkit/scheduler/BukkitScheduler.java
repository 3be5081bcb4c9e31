// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(JavaPlugin plugin, Runnable task, long start, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + delay, period));
    }

    /**
     * Time advances only when tests call this, not on a server clock as in Bukkit.
     */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (currentTick >= task.start() && (currentTick - task.start()) % task.period() == 0) {
                task.task().run();
            }
        }
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }
}
