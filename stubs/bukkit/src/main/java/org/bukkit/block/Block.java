/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A view of one block position in a world. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World.Spot getSpot() {
        return world.getSpot(x, y, z);
    }

    public Material getType() {
        return getSpot().type;
    }

    public void setType(Material type) {
        world.setType(x, y, z, type, null);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** Fills the given location with this block's position and returns it. */
    public Location getLocation(Location loc) {
        loc.setWorld(world);
        loc.setX(x);
        loc.setY(y);
        loc.setZ(z);
        return loc;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** A snapshot: a Sign for a sign block, a Chest for a chest or trapped chest. */
    public BlockState getState() {
        Material type = getType();
        if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
            return new Sign(this);
        }
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            return new Chest(this);
        }
        return new BlockSnapshot(this);
    }

    /** Turns the block to AIR; false if it was AIR already. */
    public boolean breakNaturally() {
        if (getType() == Material.AIR) {
            return false;
        }
        setType(Material.AIR);
        return true;
    }
}
