/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.material;

import org.bukkit.Material;

/** A block's type data. */
public class MaterialData {

    private final Material type;

    public MaterialData(Material type) {
        this.type = type;
    }

    public Material getItemType() {
        return type;
    }
}
