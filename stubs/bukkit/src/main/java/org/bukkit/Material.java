/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit;

/** Block and item types with their legacy numeric ids. */
public enum Material {
    AIR(0), STONE(1), CHEST(54), SIGN_POST(63), WALL_SIGN(68), ENDER_CHEST(130), TRAPPED_CHEST(146),
    APPLE(260), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276), SIGN(323),
    WRITTEN_BOOK(387), EMERALD(388), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with this legacy id, or null. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
