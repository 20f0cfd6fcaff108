/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.inventory;

/** What holds an inventory: a chest or a double chest. */
public interface InventoryHolder {

    Inventory getInventory();
}
