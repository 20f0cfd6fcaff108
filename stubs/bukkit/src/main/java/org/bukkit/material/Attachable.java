/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/** Block data attached to another block. */
public interface Attachable {

    BlockFace getAttachedFace();
}
