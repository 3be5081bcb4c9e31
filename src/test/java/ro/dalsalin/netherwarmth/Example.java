package ro.dalsalin.netherwarmth;

import org.bukkit.command.CommandSender;

// The start: enables the plugin and runs /netherwarmth from a console that may do all.
public class Example implements CommandSender {

    public static void main(String[] args) {
        NetherWarmthPlugin plugin = new NetherWarmthPlugin();
        plugin.onEnable();
        plugin.getCommand("netherwarmth").execute(new Example(), "netherwarmth", args);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission is granted, so admin-only subcommands like reload also run from here.
        return true;
    }
}
