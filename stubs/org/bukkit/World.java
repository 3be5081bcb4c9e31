// Stand-in for Bukkit's World.
package org.bukkit;

public interface World {

    boolean hasStorm();

    boolean isThundering();

    long getTime();

    Environment getEnvironment();

    enum Environment {
        /**
         * Bukkit also has CUSTOM.
         */
        NORMAL, NETHER, THE_END
    }
}
