/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.inventory;

import java.util.HashMap;

/** Slots over one or more blocks' arrays (a double chest joins two). */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[][] parts;

    public Inventory(InventoryHolder holder, ItemStack[]... parts) {
        this.holder = holder;
        this.parts = parts;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** Puts each stack in the first empty slot; what does not fit comes back by its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            if (!put(items[i])) {
                left.put(i, items[i]);
            }
        }
        return left;
    }

    private boolean put(ItemStack item) {
        for (ItemStack[] part : parts) {
            for (int slot = 0; slot < part.length; slot++) {
                if (part[slot] == null) {
                    part[slot] = item;
                    return true;
                }
            }
        }
        return false;
    }

    public ItemStack[] getContents() {
        int size = 0;
        for (ItemStack[] part : parts) {
            size += part.length;
        }
        ItemStack[] contents = new ItemStack[size];
        int at = 0;
        for (ItemStack[] part : parts) {
            System.arraycopy(part, 0, contents, at, part.length);
            at += part.length;
        }
        return contents;
    }
}
