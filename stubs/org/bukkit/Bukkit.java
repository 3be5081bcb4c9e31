// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final List<Player> onlinePlayers = new ArrayList<>();
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    /**
     * Unlike Bukkit's unmodifiable view, tests can add to and clear this list.
     */
    public static List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
