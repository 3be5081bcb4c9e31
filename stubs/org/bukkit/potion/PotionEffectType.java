// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

public enum PotionEffectType {
    /**
     * Bukkit defines many more types.
     */
    SPEED, REGENERATION, FIRE_RESISTANCE, NIGHT_VISION;

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
