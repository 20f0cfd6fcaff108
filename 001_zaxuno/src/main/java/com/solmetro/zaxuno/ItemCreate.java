/*
 * Fills each recorded gift chest with the items defined in the list file. For every chest record
 * that has a world name and still has a chest at its stored position, it walks the list's
 * top-level entries. It reads each entry's id, amount, chance, name, lore and effects, builds an
 * ItemStack and adds it to the chest's inventory. The config's Random flag decides whether every
 * item is added or each one is rolled against its chance. Both the forcegift command and the
 * scheduled date check call createItem.
 */
package com.solmetro.zaxuno;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCreate {

    /**
     * All three are built from List.plugin, which must already be set when an ItemCreate is
     * constructed.
     */
    public Messages messages = new Messages(List.plugin);
    public Chests chests = new Chests(List.plugin);
    public List list = new List(List.plugin);

    public void createItem() {
        // Rereads both files so that edits made since the last call are used.
        chests.reloadChestsConfig();
        list.reloadListConfig();
        // Section of the whole list file; its top-level keys are the item entries.
        ConfigurationSection itemsInList = list.getList().getConfigurationSection("");
        FileConfiguration chest = chests.getChests();
        int id = chest.getInt("id");

        String itemID = null;
        int itemAmount = 1;
        int itemChance = 1;
        String itemName = null;
        String itemEnchantName = null;
        int itemEffectLevel = 1;

        Random rand = new Random();

        for (int i = 0; i <= id; i++) {
            double blocklocx = chest.getDouble(i + ".blocklocx");
            double blocklocy = chest.getDouble(i + ".blocklocy");
            double blocklocz = chest.getDouble(i + ".blocklocz");
            String world = chest.getString(i + ".world");


            // Records deleted by breaking a sign have no world value and are skipped here.
            if(world != null) {
                Location loc = new Location(Bukkit.getWorld(world), blocklocx, blocklocy, blocklocz);
                Block b = loc.getBlock();
                // The stored block may have been broken or replaced, so an item is only added
                // where a chest still stands.
                if (b.getType() == Material.CHEST && b.getState() instanceof Chest) {
                    Chest c = (Chest) b.getState();
                    for (String key : itemsInList.getKeys(false)) {
                        itemID = itemsInList.getConfigurationSection(key).getString(".properties.id");
                        itemAmount = itemsInList.getConfigurationSection(key).getInt(".properties.amount");
                        itemChance = itemsInList.getConfigurationSection(key).getInt(".properties.chance");
                        itemName = itemsInList.getConfigurationSection(key).getString(".properties.name").replaceAll("&", "§");
                        ArrayList itemLore = new ArrayList(itemsInList.getConfigurationSection(key).getStringList(".properties.lore"));
                        ConfigurationSection effectsInList = itemsInList.getConfigurationSection(key + ".effects");
                        // The id text has the form "number" or "number:data", so "35:14" gives
                        // item 35 with data 14 and "264" gives data 0. Text with three parts
                        // leaves both at 0.
                        String raw[] = itemID.split(":");
                        int nitemID = 0;
                        int dataitem = 0;
                        if (raw.length == 1) {
                            nitemID = Integer.parseInt(raw[0]);
                        } else if (raw.length == 2) {
                            nitemID = Integer.parseInt(raw[0]);
                            dataitem = Integer.parseInt(raw[1]);
                        }

                        // Only the last effect key survives, so an item gets at most one
                        // enchantment, and an item without effects gets none. The key is
                        // upper-cased to match Enchantment.getByName names.
                        itemEnchantName = null;
                        if (effectsInList != null) {
                            for (String keye : effectsInList.getKeys(false)) {
                                itemEnchantName = keye.toUpperCase();
                                itemEffectLevel = effectsInList.getConfigurationSection(keye).getInt(".lvl");
                            }
                        }

                        // Turns & into § in each lore line so colour codes show in game.
                        for (int ii = 0; ii < itemLore.size(); ii++) {
                            String rep = itemLore.get(ii).toString().replaceAll("&", "§");
                            itemLore.set(ii, rep);
                        }

                        // If Random is false or missing, every listed item goes into every chest
                        // on each run.
                        if (List.plugin.getConfig().getBoolean("Random") != true) {

                            ItemStack itemStack = new ItemStack(nitemID, itemAmount, (byte) dataitem);
                            ItemMeta itemMeta = itemStack.getItemMeta();
                            itemMeta.setDisplayName(itemName);
                            itemMeta.setLore(itemLore);
                            if (itemEnchantName != null) {
                                // The true argument lets the level go beyond the enchantment's
                                // normal maximum.
                                itemMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
                            }
                            itemStack.setItemMeta(itemMeta);
                            // addItem returns whatever does not fit in the chest, and that return
                            // value is not used here, so leftovers are lost.
                            c.getBlockInventory().addItem(new ItemStack(itemStack));

                        } else {
                            // nextInt(100) gives 0 to 99, and the <= test lets itemChance+1 of
                            // those values pass. A chance of 25 therefore adds the item 26 times
                            // in 100, and 99 or more adds it every time.
                            if (rand.nextInt(100) <= itemChance) {
                                ItemStack itemStack = new ItemStack(nitemID, itemAmount, (byte) dataitem);
                                ItemMeta itemMeta = itemStack.getItemMeta();
                                itemMeta.setDisplayName(itemName);
                                itemMeta.setLore(itemLore);
                                if (itemEnchantName != null) {
                                    itemMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
                                }
                                itemStack.setItemMeta(itemMeta);
                                c.getBlockInventory().addItem(new ItemStack(itemStack));

                            }
                        }
                    }
                }
            }
        }
    }
}
