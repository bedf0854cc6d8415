// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {
    private static final Map<String, Enchantment> byName = new HashMap<>();

    static {
        for (String name : new String[] {"DIG_SPEED", "DURABILITY", "LOOT_BONUS_BLOCKS", "SILK_TOUCH"}) {
            byName.put(name, new Enchantment() {
                @Override
                public String getName() {
                    return name;
                }
            });
        }
    }

    public abstract String getName();

    /** Returns null for an unknown name. */
    public static Enchantment getByName(String name) {
        return byName.get(name);
    }
}
