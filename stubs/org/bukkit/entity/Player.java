// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends CommandSender {

    World getWorld();

    Location getLocation();

    PlayerInventory getInventory();

    boolean isInWater();

    boolean addPotionEffect(PotionEffect effect);
}
