/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

/** A world holding block types (AIR where nothing was set) and what lives in each block. */
public class World {

    /** What one block position holds: its type, a sign's facing and lines, a chest's slots. */
    public static class Spot {
        public Material type = Material.AIR;
        public BlockFace facing;
        public String[] lines = {"", "", "", ""};
        public ItemStack[] slots = new ItemStack[27];
    }

    private final String name;
    private final Map<String, Spot> spots = new HashMap<String, Spot>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Spot getSpot(int x, int y, int z) {
        Spot spot = spots.get(x + "," + y + "," + z);
        return spot == null ? new Spot() : spot;
    }

    /** Sets a block; its sign lines and contents start empty. */
    public void setType(int x, int y, int z, Material type, BlockFace facing) {
        Spot spot = new Spot();
        spot.type = type;
        spot.facing = facing;
        spots.put(x + "," + y + "," + z, spot);
    }
}
