// Stand-in for Bukkit's Biome.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, SNOWY_TAIGA, NETHER_WASTES
}
