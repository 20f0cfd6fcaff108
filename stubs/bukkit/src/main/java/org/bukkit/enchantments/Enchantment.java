/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

/** An enchantment, known by its name. */
public class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<String, Enchantment>();

    static {
        for (String name : new String[] {"PROTECTION_ENVIRONMENTAL", "PROTECTION_FIRE", "PROTECTION_FALL",
                "PROTECTION_EXPLOSIONS", "PROTECTION_PROJECTILE", "OXYGEN", "WATER_WORKER", "THORNS",
                "DEPTH_STRIDER", "DAMAGE_ALL", "DAMAGE_UNDEAD", "DAMAGE_ARTHROPODS", "KNOCKBACK", "FIRE_ASPECT",
                "LOOT_BONUS_MOBS", "DIG_SPEED", "SILK_TOUCH", "DURABILITY", "LOOT_BONUS_BLOCKS", "ARROW_DAMAGE",
                "ARROW_KNOCKBACK", "ARROW_FIRE", "ARROW_INFINITE", "LUCK", "LURE"}) {
            BY_NAME.put(name, new Enchantment(name));
        }
    }

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The enchantment of this name, or null. */
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }
}
