/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** A sign's data: a wall sign hangs on the block behind it, a standing sign on the block below. */
public class Sign extends MaterialData implements Attachable {

    private final BlockFace facing;

    public Sign(Material type, BlockFace facing) {
        super(type);
        this.facing = facing;
    }

    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public BlockFace getAttachedFace() {
        return getItemType() == Material.WALL_SIGN ? facing.getOppositeFace() : BlockFace.DOWN;
    }
}
