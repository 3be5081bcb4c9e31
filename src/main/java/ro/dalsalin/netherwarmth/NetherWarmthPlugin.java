/*
 * Periodically gives online players who hold the use permission a configured potion effect while
 * one configured condition holds for them. On enable it writes the default config file if absent,
 * loads it into an AuraConfig, registers itself for the netherwarmth command and starts a
 * repeating task that calls tick. tick and matches read the AuraConfig's public fields on every
 * run, and the reload command overwrites those same fields in place. The timer period is taken
 * once at enable.
 */
package ro.dalsalin.netherwarmth;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NetherWarmthPlugin extends JavaPlugin implements CommandExecutor {

    private AuraConfig config;

    @Override
    public void onEnable() {
        // Must run before AuraConfig is built, so that reloadConfig finds a file on first start.
        saveDefaultConfig();
        this.config = new AuraConfig(this);

        // getCommand returns null when the command is not declared in plugin.yml, so the guard
        // avoids a NullPointerException.
        if (getCommand("netherwarmth") != null) {
            getCommand("netherwarmth").setExecutor(this);
        }

        // Seconds are turned into server ticks at 20 per second, so the default of 5 gives a
        // 100-tick delay and period. Reload does not reschedule this task.
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, config.checkIntervalSeconds * 20L, config.checkIntervalSeconds * 20L);
    }

    private void tick() {
        // A disabled config or an effect name that getByName cannot resolve skips the whole run,
        // so nobody is affected.
        if (!config.enabled) return;
        PotionEffectType effect = config.getEffect();
        if (effect == null) return;

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.hasPermission(config.permissionUse)) {
                continue;
            }

            if (matches(player)) {
                // Duration is in ticks: the default of 8 seconds gives 160 ticks, longer than the
                // default 5-second interval, so the effect is renewed before it expires while the
                // condition holds. The flags make it ambient, without particles, with an icon.
                player.addPotionEffect(new PotionEffect(
                        effect,
                        config.durationSeconds * 20,
                        config.amplifier,
                        true,
                        false,
                        true
                ));
            }
        }
    }

    /**
     * conditionType is already upper-cased by reload, and any unrecognised type falls through to
     * false, so it matches nobody.
     */
    private boolean matches(Player player) {
        String type = config.conditionType;

        if ("RAIN".equals(type)) {
            return player.getWorld().hasStorm();
        }
        if ("THUNDER".equals(type)) {
            return player.getWorld().isThundering();
        }
        if ("NIGHT".equals(type)) {
            // Compares the world's time of day against the configured window; the defaults 13000
            // to 23000 count as night.
            return inRange(player.getWorld().getTime(), config.nightStart, config.nightEnd);
        }
        if ("DAY".equals(type)) {
            return inRange(player.getWorld().getTime(), config.dayStart, config.dayEnd);
        }
        if ("NETHER".equals(type)) {
            return player.getWorld().getEnvironment() == World.Environment.NETHER;
        }
        if ("BIOME".equals(type)) {
            // Works because reload upper-cases every configured biome entry to match the enum
            // name.
            return config.biomes.contains(player.getLocation().getBlock().getBiome().name());
        }
        if ("HEIGHT_ABOVE".equals(type)) {
            // Both height checks are inclusive; the defaults are y at least 128 or y at most 20.
            return player.getLocation().getBlockY() >= config.minY;
        }
        if ("HEIGHT_BELOW".equals(type)) {
            return player.getLocation().getBlockY() <= config.maxY;
        }
        if ("HOLDING_ITEM".equals(type)) {
            // If the configured item name failed to parse, item is null and this never matches.
            return player.getInventory().getItemInMainHand().getType() == config.item;
        }
        if ("NEAR_BLOCK".equals(type)) {
            return isNearBlock(player, config.block, config.radius);
        }
        if ("UNDERWATER".equals(type)) {
            return player.isInWater();
        }
        return false;
    }

    /**
     * Scans a cube of (2r+1)^3 blocks around the player's feet block, stopping at the first match;
     * radius 4 checks up to 729 blocks per player per run, and a negative radius checks none.
     */
    private boolean isNearBlock(Player player, Material material, int radius) {
        if (material == null) return false;
        Block origin = player.getLocation().getBlock();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (origin.getRelative(x, y, z).getType() == material) return true;
                }
            }
        }
        return false;
    }

    // A range with start > end wraps around the end of the day cycle.
    private boolean inRange(long time, int start, int end) {
        // Example: start 22000, end 1000, time 500 fails the first test but passes time <= end, so
        // it is in range.
        if (start <= end) {
            return time >= start && time <= end;
        }
        return time >= start || time <= end;
    }

    private String color(String input) {
        return ChatColor.translateAlternateColorCodes('&', input);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No arguments or "status" shows the effect name, "reload" needs the admin permission,
        // anything else shows usage; true is always returned so Bukkit never prints its own usage
        // text.
        if (args.length != 0 && !"status".equalsIgnoreCase(args[0])) {
            if ("reload".equalsIgnoreCase(args[0])) {
                if (!sender.hasPermission(config.permissionAdmin)) {
                    sender.sendMessage(color("&cNo permission."));
                    return true;
                }
                config.reload();
                sender.sendMessage(color(config.prefix + "&aConfig reloaded."));
                return true;
            }
            sender.sendMessage(color(config.prefix + "&eUsage: /netherwarmth status | /netherwarmth reload"));
            return true;
        }

        sender.sendMessage(color(config.prefix + "&fEffect: &e" + config.effectName));
        return true;
    }

    /**
     * Holds the parsed config values as public mutable fields that the plugin reads directly.
     */
    static class AuraConfig {
        private final JavaPlugin plugin;

        public boolean enabled;
        public int checkIntervalSeconds;
        public String effectName;
        public int amplifier;
        public int durationSeconds;

        public String conditionType;
        public Set<String> biomes = new HashSet<>();
        public int minY;
        public int maxY;
        public Material item;
        public Material block;
        public int radius;
        public int nightStart;
        public int nightEnd;
        public int dayStart;
        public int dayEnd;

        public String prefix;
        public String permissionUse;
        public String permissionAdmin;

        AuraConfig(JavaPlugin plugin) {
            this.plugin = plugin;
            reload();
        }

        void reload() {
            // Discards the cached configuration so edits to the file on disk are picked up.
            plugin.reloadConfig();
            this.enabled = plugin.getConfig().getBoolean("enabled", true);
            this.checkIntervalSeconds = plugin.getConfig().getInt("check-interval-seconds", 5);
            this.effectName = plugin.getConfig().getString("effect", "SPEED");
            this.amplifier = plugin.getConfig().getInt("amplifier", 0);
            this.durationSeconds = plugin.getConfig().getInt("duration-seconds", 8);

            this.conditionType = plugin.getConfig().getString("condition.type", "RAIN").toUpperCase();
            // A fresh set rather than clearing keeps removed entries from lingering after reload.
            this.biomes = new HashSet<>();
            for (String entry : plugin.getConfig().getStringList("condition.biomes")) {
                if (entry != null) {
                    this.biomes.add(entry.toUpperCase());
                }
            }
            this.minY = plugin.getConfig().getInt("condition.min-y", 128);
            this.maxY = plugin.getConfig().getInt("condition.max-y", 20);
            // Names that are not exact Material constants become null, which makes HOLDING_ITEM
            // and NEAR_BLOCK fail.
            this.item = parseMaterial(plugin.getConfig().getString("condition.item", "TORCH"));
            this.block = parseMaterial(plugin.getConfig().getString("condition.block", "LANTERN"));
            this.radius = plugin.getConfig().getInt("condition.radius", 4);
            this.nightStart = plugin.getConfig().getInt("condition.night-start", 13000);
            this.nightEnd = plugin.getConfig().getInt("condition.night-end", 23000);
            this.dayStart = plugin.getConfig().getInt("condition.day-start", 0);
            this.dayEnd = plugin.getConfig().getInt("condition.day-end", 12000);

            this.prefix = plugin.getConfig().getString("prefix", "&6[Aura] ");
            this.permissionUse = plugin.getConfig().getString("permission-use", "netherwarmth.use");
            this.permissionAdmin = plugin.getConfig().getString("permission-admin", "netherwarmth.admin");
        }

        PotionEffectType getEffect() {
            return PotionEffectType.getByName(effectName);
        }

        Material parseMaterial(String name) {
            try {
                return Material.valueOf(name);
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
