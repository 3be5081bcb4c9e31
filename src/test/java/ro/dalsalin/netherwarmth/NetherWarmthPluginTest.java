/*
 * Drives NetherWarmthPlugin end to end through the stub Bukkit classes. Each test writes or
 * deletes the config file, enables a fresh plugin, adds deep-stubbed mock players to the shared
 * online list, then advances the scheduler tick by tick and verifies which players received a
 * potion effect or which messages a sender saw. The stubs keep their state in static singletons,
 * so stop must undo tasks, players and the config after every test, and check also calls it
 * between cases.
 */
package ro.dalsalin.netherwarmth;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.After;
import org.junit.Test;

public class NetherWarmthPluginTest {

    private static final File CONFIG = new File("plugins/NetherWarmth/config.yml");
    private NetherWarmthPlugin plugin;

    /**
     * The Bukkit stub's players and scheduler outlive each test; without this, earlier plugins'
     * timers would keep running against earlier players.
     */
    @After
    public void stop() {
        Bukkit.getScheduler().cancelTasks(plugin);
        Bukkit.getOnlinePlayers().clear();
        CONFIG.delete();
    }

    /**
     * A null config leaves no file, so onEnable must write the bundled defaults, which the first
     * test asserts.
     */
    private void enable(String config) throws Exception {
        CONFIG.delete();
        if (config != null) {
            CONFIG.getParentFile().mkdirs();
            Files.writeString(CONFIG.toPath(), config);
        }
        plugin = new NetherWarmthPlugin();
        plugin.onEnable();
    }

    private Player player(boolean use, Consumer<Player> state) {
        // Deep stubs let each state consumer stub chains such as getWorld().hasStorm(); anything
        // left unstubbed answers false or 0.
        Player player = mock(Player.class, RETURNS_DEEP_STUBS);
        when(player.hasPermission("netherwarmth.use")).thenReturn(use);
        state.accept(player);
        Bukkit.getOnlinePlayers().add(player);
        return player;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Bukkit.getScheduler().tick();
        }
    }

    @Test
    public void enableWritesDefaultsAndRainGivesSpeed() throws Exception {
        enable(null);
        assertTrue(CONFIG.exists());
        Consumer<Player> rain = p -> when(p.getWorld().hasStorm()).thenReturn(true);
        Player player = player(true, rain);
        Player stranger = player(false, rain);
        // The first check is expected on tick 100, with none before it: nothing after 99 ticks,
        // then one effect after the hundredth.
        ticks(99);
        verify(player, never()).addPotionEffect(any());
        ticks(1);
        // PotionEffect is a record, so this match needs all six fields equal: SPEED, duration 160,
        // amplifier 0 and the three flags.
        verify(player).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 160, 0, true, false, true));
        // The stranger meets the rain condition but lacks netherwarmth.use.
        verify(stranger, never()).addPotionEffect(any());
    }

    private void check(String condition, Consumer<Player> meets, Consumer<Player> fails) throws Exception {
        enable("check-interval-seconds: 1\ncondition: {" + condition + "}");
        Player in = player(true, meets);
        Player out = player(true, fails);
        // With a one-second interval, twenty ticks are enough for one check.
        ticks(20);
        verify(in).addPotionEffect(any());
        verify(out, never()).addPotionEffect(any());
        // Called here because @After runs once per test method, while conditions runs check many
        // times.
        stop();
    }

    private Consumer<Player> time(long time) {
        return p -> when(p.getWorld().getTime()).thenReturn(time);
    }

    private Consumer<Player> y(int y) {
        return p -> when(p.getLocation().getBlockY()).thenReturn(y);
    }

    @Test
    public void conditions() throws Exception {
        // An empty consumer leaves the mock at false or 0, which serves as the failing case.
        check("type: thunder", p -> when(p.getWorld().isThundering()).thenReturn(true), p -> {});
        // The default night starts at 13000: 13000 passes and 12999 fails.
        check("type: night", time(13000), time(12999));
        // With a start of 22000 and an end of 2000, night wraps past midnight, so 1000 counts as
        // night and 21999 does not.
        check("type: night, night-start: 22000, night-end: 2000", time(1000), time(21999));
        // Day ends at 12000 inclusive, and 12001 already fails even though night starts only at
        // 13000.
        check("type: day", time(12000), time(12001));
        check("type: nether", p -> when(p.getWorld().getEnvironment()).thenReturn(World.Environment.NETHER), p -> {});
        check("type: biome, biomes: [desert]", p -> when(p.getLocation().getBlock().getBiome()).thenReturn(Biome.DESERT),
                p -> when(p.getLocation().getBlock().getBiome()).thenReturn(Biome.PLAINS));
        // The default height limits are inclusive: 128 passes above and 20 passes below, while 127
        // and 21 fail.
        check("type: height_above", y(128), y(127));
        check("type: height_below", y(20), y(21));
        check("type: holding_item", p -> when(p.getInventory().getItemInMainHand().getType()).thenReturn(Material.TORCH), p -> {});
        // Only the far corner (2, 2, 2) holds a lantern, so the scan must reach the full radius on
        // all three axes.
        check("type: near_block, radius: 2", p -> when(p.getLocation().getBlock().getRelative(2, 2, 2).getType()).thenReturn(Material.LANTERN), p -> {});
        check("type: underwater", p -> when(p.isInWater()).thenReturn(true), p -> {});
    }

    @Test
    public void commandShowsEffectGivesUsageAndReloadsForAdminsOnly() throws Exception {
        enable(null);
        CommandSender sender = mock(CommandSender.class);
        run(sender);
        run(sender, "help");
        run(sender, "reload");
        // Written after enable, so only a successful reload can make status report REGENERATION.
        Files.writeString(CONFIG.toPath(), "effect: REGENERATION");
        when(sender.hasPermission("netherwarmth.admin")).thenReturn(true);
        run(sender, "reload");
        run(sender, "status");
        // The argument-less run shows status with the default effect, "help" gives usage, and the
        // non-admin reload gets the refusal.
        verify(sender).sendMessage("\u00a76[Aura] \u00a7fEffect: \u00a7eSPEED");
        verify(sender).sendMessage("\u00a76[Aura] \u00a7eUsage: /netherwarmth status | /netherwarmth reload");
        verify(sender).sendMessage("\u00a7cNo permission.");
        verify(sender).sendMessage("\u00a76[Aura] \u00a7aConfig reloaded.");
        verify(sender).sendMessage("\u00a76[Aura] \u00a7fEffect: \u00a7eREGENERATION");
    }

    private void run(CommandSender sender, String... args) {
        plugin.getCommand("netherwarmth").execute(sender, "netherwarmth", args);
    }
}
