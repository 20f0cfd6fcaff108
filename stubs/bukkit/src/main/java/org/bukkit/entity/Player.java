/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player: a place, a facing, granted permissions and an ender chest of its own. */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private final Inventory enderChest = new Inventory(null, new ItemStack[27]);
    private boolean op;
    private Location location;
    private BlockFace facing = BlockFace.NORTH;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.getOut().println("[" + name + "] " + message);
    }

    /** An operator has every permission; others those granted. */
    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location, BlockFace facing) {
        this.location = location;
        this.facing = facing;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    /**
     * From the block the player stands in, block by block the way it faces, the first block whose
     * type is not transparent (null: only AIR), else the last block checked.
     */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Block block = location.getBlock();
        for (int i = 0; i < maxDistance; i++) {
            Material type = block.getType();
            if (transparent == null ? type != Material.AIR : !transparent.contains(type)) {
                return block;
            }
            block = block.getRelative(facing);
        }
        return block;
    }
}
