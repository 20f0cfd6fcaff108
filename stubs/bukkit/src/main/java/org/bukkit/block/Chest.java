/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** A chest or trapped chest; its contents live with the block. */
public class Chest extends BlockSnapshot implements InventoryHolder {

    private static final BlockFace[] SIDES = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    public Chest(Block block) {
        super(block);
    }

    /** The chest's own 27 slots. */
    public Inventory getBlockInventory() {
        return new Inventory(this, block.getSpot().slots);
    }

    /** The 27 slots, or 54 held by a DoubleChest when a chest of the same type stands beside it. */
    @Override
    public Inventory getInventory() {
        for (BlockFace side : SIDES) {
            Block other = block.getRelative(side);
            if (other.getType() == getType()) {
                boolean first = side == BlockFace.SOUTH || side == BlockFace.EAST;
                Chest left = first ? this : new Chest(other);
                Chest right = first ? new Chest(other) : this;
                return new Inventory(new DoubleChest(left, right), left.getBlock().getSpot().slots,
                        right.getBlock().getSpot().slots);
            }
        }
        return getBlockInventory();
    }
}
