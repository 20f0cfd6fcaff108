/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.block;

import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Two chests side by side, holding one inventory. */
public class DoubleChest implements InventoryHolder {

    private final Chest left;
    private final Chest right;

    public DoubleChest(Chest left, Chest right) {
        this.left = left;
        this.right = right;
    }

    public InventoryHolder getLeftSide() {
        return left;
    }

    public InventoryHolder getRightSide() {
        return right;
    }

    public World getWorld() {
        return left.getBlock().getWorld();
    }

    @Override
    public Inventory getInventory() {
        return left.getInventory();
    }
}
