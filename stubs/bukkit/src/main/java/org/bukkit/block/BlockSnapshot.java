/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A snapshot of a block: the plain state, and the base of Sign and Chest. */
public class BlockSnapshot implements BlockState {

    protected final Block block;
    private final Material type;

    public BlockSnapshot(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public MaterialData getData() {
        return new MaterialData(type);
    }

    /** Writes the snapshot back to the block; true if the block is still of its type. */
    @Override
    public boolean update() {
        return block.getType() == type;
    }
}
