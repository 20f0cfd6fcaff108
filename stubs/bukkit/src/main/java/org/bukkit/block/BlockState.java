/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A snapshot of a block. */
public interface BlockState {

    Block getBlock();

    Material getType();

    Location getLocation();

    MaterialData getData();

    boolean update();
}
