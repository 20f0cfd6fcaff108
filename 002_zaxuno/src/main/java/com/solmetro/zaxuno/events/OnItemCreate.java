/*
 * Fills each registered chest with the items described in the list file. For each chest index from
 * 0 to id inclusive, it reads the block location, world and owner from the chest file. A plain or
 * trapped chest receives the items directly, while an ender chest block sends them to its owner's
 * personal ender chest. Each top-level key of the list file describes one item: a numeric id with
 * optional data value, amount, chance, name, lore, head owner, enchantment and book contents. In
 * all text, %owner% becomes the chest's owner.
 */
package com.solmetro.zaxuno.events;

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
import org.bukkit.block.DoubleChest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class OnItemCreate {
	
	public Messages messages = new Messages(List.plugin);
	public Chests chests = new Chests(List.plugin);
	public List list = new List(List.plugin);
	
	public void CreateItem () {
		
		chests.reloadChestsConfig();
		list.reloadListConfig();
		
		// getConfigurationSection("") returns the root section, so getKeys(false) below yields
		// each top-level item key.
		ConfigurationSection itemsInList = list.getList().getConfigurationSection("");
		FileConfiguration chest = chests.getChests();
		
		int id = chest.getInt("id") ;
		
		String itemID = null;
		int itemAmount = 1;
		int itemChance = 1;
		String itemName = null;
		String itemEnchantName = null;
		int itemEffectLevel = 1;
		
		String bookName = null;
		String bookAuthor = null;
		int bookNumPages = 1;
		String bookPage = null;

		String headName = null;
		
		Random rand = new Random();
		
		// The loop runs up to and including id; slots without a world entry are skipped below.
		for ( int i=0 ; i<=id ; i++ ) {
			
			// One roll from 0 to 99 is made per chest and shared by each item in it. An item
			// passes when the roll is at most its chance, so chance 30 passes on 31 of the 100
			// values, and chance 99 or more always passes.
			int random = rand.nextInt(100);
			
			double blocklocx = chest.getDouble(i + ".blocklocx");
			double blocklocy = chest.getDouble(i + ".blocklocy");
			double blocklocz = chest.getDouble(i + ".blocklocz");
			String world = chest.getString(i + ".world");
			String owner = chest.getString(i + ".owner");		
		
			if (world != null) {
				Location loc = new Location(Bukkit.getWorld(world), blocklocx, blocklocy, blocklocz);
				Block b = loc.getBlock();
				if (b.getType() == Material.CHEST || b.getType() == Material.TRAPPED_CHEST  ) {
					if (b.getState() instanceof Chest || b.getState() instanceof DoubleChest ) {
						Chest c = (Chest) b.getState();
						
						for (String key:itemsInList.getKeys(false)) {
							
							itemID = itemsInList.getConfigurationSection(key).getString(".properties.id");
							itemAmount = itemsInList.getConfigurationSection(key).getInt(".properties.amount");
							// A missing amount or chance reads as 0; a chance of 0 still passes on
							// a roll of 0.
							itemChance = itemsInList.getConfigurationSection(key).getInt(".properties.chance");
							itemName = itemsInList.getConfigurationSection(key).getString(".properties.name");
							headName = itemsInList.getConfigurationSection(key).getString(".properties.headname");
							
							// The values are copied into a new list, so the colour and owner
							// substitution below edits only this item's lore.
							ArrayList<String> itemLore = new ArrayList<String>(itemsInList.getConfigurationSection(key).getStringList(".properties.lore"));
							
							ConfigurationSection effectsInList = itemsInList.getConfigurationSection(key + ".effects");	
							ConfigurationSection bookInList = itemsInList.getConfigurationSection(key + ".book");							
							
							// The id takes the form "id" or "id:data", so "5:2" gives id 5 and
							// data 2. With more than one colon, both values stay 0. A missing id
							// leaves itemID null, and split then throws.
							String[] raw = itemID.split(":") ;
							
							int nitemID = 0;
							int dataitem = 0;
							
							if (raw.length == 1 ) {
								nitemID = Integer.parseInt(raw[0]);
							}else if (raw.length == 2) {
								nitemID = Integer.parseInt(raw[0]);
								dataitem = Integer.parseInt(raw[1]);
							}
							
							// The name is reset for each item so an enchantment from the previous
							// key is not carried over. If several effect keys exist, only the last
							// one read is kept, together with its lvl value.
							itemEnchantName = null;
							if (effectsInList != null ) {
								for ( String keye:effectsInList.getKeys(false)){
									itemEnchantName = keye.toUpperCase() ;
									itemEffectLevel = effectsInList.getConfigurationSection(keye).getInt(".lvl");

								}
							}
							
							// In place, each lore line has '&' turned into the colour-code sign
							// and %owner% filled in.
							if ( itemLore!=null || itemLore.isEmpty() ){
								for (int ii = 0; ii < itemLore.size(); ii++) {
									String rep = itemLore.get(ii).replaceAll("&", "§").replaceAll("%owner%", owner);
									itemLore.set(ii, rep);
							    }
							}

							// With General.Random off, the roll is forced to 0, so every item with
							// a chance of 0 or more is added; the roll then stays 0 for the rest
							// of this chest.
							if (!List.plugin.getConfig().getBoolean("General.Random")) {
								random = 0;
							}
							
							if  ( random <= itemChance ) {

								// The data value passes through a byte cast, so only 0 to 127 keep
								// their value; for example, 200 becomes -56.
								@SuppressWarnings("deprecation")
								ItemStack itemStack = new ItemStack(nitemID, itemAmount, (short)(byte) dataitem);
								ItemMeta itemMeta = itemStack.getItemMeta();
								
								// Written books take their title, author and pages from the item's
								// book section, which must exist and hold a title and an author
								// for these calls.
								if ( itemStack.getType().equals(Material.WRITTEN_BOOK) ) {
									
									BookMeta bm = (BookMeta) itemStack.getItemMeta();
									
									bookName = bookInList.getString(".title");
									bookAuthor = bookInList.getString(".author");
									bookNumPages = bookInList.getInt(".numpages");
									
									bm.setTitle(bookName.replaceAll("&", "§").replaceAll("%owner%", owner));
									bm.setAuthor(bookAuthor.replaceAll("&", "§").replaceAll("%owner%", owner));
									
									// Pages are read as page1, page2, ... up to numpages. Each
									// page is appended and then set at its 1-based position np.
									// Name, lore and enchantment are reapplied on every pass
									// before the meta is stored.
									for ( int np=1 ; np<=bookNumPages ; np++ ) {
										
										bookPage = bookInList.getString(".pages.page" + np);
										
										bm.addPage(bookPage.replaceAll("&", "§").replaceAll("%owner%", owner));
										bm.setPage(np, bookPage.replaceAll("&", "§").replaceAll("%owner%", owner));
										
										if ( itemEnchantName != null ) {
											bm.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
										}

										if (itemName != null ) {
											bm.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
										}
										
										if ( itemLore!=null || itemLore.isEmpty() ){
											bm.setLore(itemLore);
										}
										
										itemStack.setItemMeta(bm);
									}
									
								}else if ( itemStack.getType().equals(Material.SKULL_ITEM) ) {
									
									// Heads use headname as the skull owner after colour and
									// %owner% substitution, so a headname of "%owner%" gives the
									// chest owner's head.
									SkullMeta skullMeta =  (SkullMeta) itemStack.getItemMeta();
									
									if (headName != null) {
										skullMeta.setOwner(headName.replaceAll("&", "§").replaceAll("%owner%", owner));
									}
									
									if ( itemEnchantName != null ) {
										skullMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
									}
									
									if (itemName != null ) {
										skullMeta.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
									}
									
									if ( itemLore!=null || itemLore.isEmpty() ){
										skullMeta.setLore(itemLore);
									}
									
									itemStack.setItemMeta(skullMeta);
									
								} else {
							
									// Any other item gets its name, lore and enchantment applied
									// on its plain meta.
									if (itemName != null ) {
										itemMeta.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
									}
									
									if ( itemLore!=null || itemLore.isEmpty() ){
										itemMeta.setLore(itemLore);
									}
									
									if ( itemEnchantName != null ) {
										itemMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
									}
									
									itemStack.setItemMeta(itemMeta);
									
								}
								// A fresh copy of the finished stack goes into the chest's
								// inventory.
								c.getInventory().addItem(new ItemStack(itemStack));

							}
							
						}
					}
				}else if (b.getType() == Material.ENDER_CHEST) {
					// An ender chest block stands for its owner: items are built the same way as
					// for a normal chest, but they go to that owner's personal ender chest instead
					// of the block.
					for (String key:itemsInList.getKeys(false)) {
						
						itemID = itemsInList.getConfigurationSection(key).getString(".properties.id");
						itemAmount = itemsInList.getConfigurationSection(key).getInt(".properties.amount");
						itemChance = itemsInList.getConfigurationSection(key).getInt(".properties.chance");
						itemName = itemsInList.getConfigurationSection(key).getString(".properties.name");
						headName = itemsInList.getConfigurationSection(key).getString(".properties.headname");
						
						ArrayList<String> itemLore = new ArrayList<String>(itemsInList.getConfigurationSection(key).getStringList(".properties.lore"));
						
						ConfigurationSection effectsInList = itemsInList.getConfigurationSection(key + ".effects");	
						ConfigurationSection bookInList = itemsInList.getConfigurationSection(key + ".book");							
						
						String[] raw = itemID.split(":") ;
						
						int nitemID = 0;
						int dataitem = 0;
						
						if (raw.length == 1 ) {
							nitemID = Integer.parseInt(raw[0]);
						}else if (raw.length == 2) {
							nitemID = Integer.parseInt(raw[0]);
							dataitem = Integer.parseInt(raw[1]);
						}
						
						itemEnchantName = null;
						if (effectsInList != null ) {
							for ( String keye:effectsInList.getKeys(false)){
								itemEnchantName = keye.toUpperCase() ;
								itemEffectLevel = effectsInList.getConfigurationSection(keye).getInt(".lvl");

							}
						}
						
						if ( itemLore!=null || itemLore.isEmpty() ){
							for (int ii = 0; ii < itemLore.size(); ii++) {
								String rep = itemLore.get(ii).replaceAll("&", "§").replaceAll("%owner%", owner);
								itemLore.set(ii, rep);
						    }
						}

						// The same rule applies as for normal chests: with General.Random off,
						// every item is delivered.
						if (!List.plugin.getConfig().getBoolean("General.Random")) {
							random = 0;
						}
						
						if  ( random <= itemChance ) {
							@SuppressWarnings("deprecation")
							ItemStack itemStack = new ItemStack(nitemID, itemAmount, (short)(byte) dataitem);
							ItemMeta itemMeta = itemStack.getItemMeta();
							
							// The book, head and plain-item handling below mirrors the chest
							// branch, so a change to one branch needs the same change here to keep
							// both kinds of chest in step.
							if ( itemStack.getType().equals(Material.WRITTEN_BOOK) ) {
								
								BookMeta bm = (BookMeta) itemStack.getItemMeta();
								
								bookName = bookInList.getString(".title");
								bookAuthor = bookInList.getString(".author");
								bookNumPages = bookInList.getInt(".numpages");
								
								bm.setTitle(bookName.replaceAll("&", "§").replaceAll("%owner%", owner));
								bm.setAuthor(bookAuthor.replaceAll("&", "§").replaceAll("%owner%", owner));
								
								for ( int np=1 ; np<=bookNumPages ; np++ ) {
									
									bookPage = bookInList.getString(".pages.page" + np);
									
									bm.addPage(bookPage.replaceAll("&", "§").replaceAll("%owner%", owner));
									bm.setPage(np, bookPage.replaceAll("&", "§").replaceAll("%owner%", owner));
									
									if ( itemEnchantName != null ) {
										bm.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
									}

									if (itemName != null ) {
										bm.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
									}
									
									if ( itemLore!=null || itemLore.isEmpty() ){
										bm.setLore(itemLore);
									}
									
									itemStack.setItemMeta(bm);
								}
								
							}else if ( itemStack.getType().equals(Material.SKULL_ITEM) ) {
								
								SkullMeta skullMeta =  (SkullMeta) itemStack.getItemMeta();
								
								if (headName != null) {
									skullMeta.setOwner(headName.replaceAll("&", "§").replaceAll("%owner%", owner));
								}
								
								if ( itemEnchantName != null ) {
									skullMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
								}
								
								if (itemName != null ) {
									skullMeta.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
								}
								
								if ( itemLore!=null || itemLore.isEmpty() ){
									skullMeta.setLore(itemLore);
								}
								
								itemStack.setItemMeta(skullMeta);
								
							} else {
						
								if (itemName != null ) {
									itemMeta.setDisplayName(itemName.replaceAll("&", "§").replaceAll("%owner%", owner));
								}
								
								if ( itemLore!=null || itemLore.isEmpty() ){
									itemMeta.setLore(itemLore);
								}
								
								if ( itemEnchantName != null ) {
									itemMeta.addEnchant(Enchantment.getByName(itemEnchantName), itemEffectLevel, true);
								}
								
								itemStack.setItemMeta(itemMeta);
								
							}
							
							// getPlayer looks up a player currently online by this name, so an offline
							// owner's ender chest gets nothing.
							if (List.plugin.getServer().getPlayer(owner) != null ) {
								List.plugin.getServer().getPlayer(owner).getEnderChest().addItem(new ItemStack(itemStack));
							}
						}
					}
				}
				}
			}		
	}		
}
