// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit;

public enum Material {
    AIR,
    WOOD_PICKAXE,
    STONE_PICKAXE,
    IRON_PICKAXE,
    DIAMOND_PICKAXE,
    STAINED_GLASS_PANE;

    /** Returns null for an unknown name. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
