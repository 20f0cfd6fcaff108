/*
 * Turns off protection on the gift chest record whose chest or sign the player is looking at, and
 * tells the player the outcome. UnprotectGiftChest reloads the chest and message files, then scans
 * the numbered records for one whose stored sign or chest position and world equal the targeted
 * block's. On a match it either clears that record's protect flag and saves it, or it records why
 * it could not. Refusals and misses only raise flags during the scan. The flagged replies are sent
 * after the loop, each made of the colored prefix and a message template with %owner% and %player%
 * filled in.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class OnUnprotectGiftChest {

	public Messages messages;
	public Chests chests;
	public List list;

	/**
	 * Each helper gets the plugin held in the static Chests.plugin, and the Messages constructor
	 * copies it into Messages.plugin, so that field must be set before this is constructed.
	 */
	public OnUnprotectGiftChest() {
		this.messages = new Messages(Chests.plugin);
		this.chests = new Chests(Chests.plugin);
		this.list = new List(Chests.plugin);
	}

	@SuppressWarnings("deprecation")
	public void UnprotectGiftChest(Player sender) {

		chests.reloadChestsConfig();
		messages.reloadMessagesConfig();

		// Every & becomes §, the chat color-code character; with configured pieces A, B and C the
		// prefix reads A[BGiftChestC] followed by a space.
		String prefix = Chests.plugin.getConfig().getString("Prefix.Prefix[").replaceAll("&", "§") + "["
				+ Chests.plugin.getConfig().getString("Prefix.Prefix text").replaceAll("&", "§") + "GiftChest" + Chests.plugin.getConfig().getString("Prefix.Prefix]").replaceAll("&", "§")
				+ "] ";

		String playern = sender.getName();

		// The cast selects the Set<Material> overload, and a null set treats only air as
		// see-through, so the first solid block within 5 blocks of the player's view is taken.
		Block block = sender.getTargetBlock((Set<Material>) null, 5);

		// When id is 0 the loop never runs, no flag is raised and the player gets no reply.
		int id = chests.getChests().getInt("id");

		// Block locations are whole numbers, so the exact == tests below match only records stored
		// with whole coordinates, such as 10.0, 64.0 and -3.0.
		double x = block.getLocation().getX();
		double y = block.getLocation().getY();
		double z = block.getLocation().getZ();

		String bworld = block.getLocation().getWorld().getName();

		String world  = null;
		String owner = null;

		// At most one of msgunprotected and msgunprotectothers is set, since each is followed by
		// break; msgnoblock and msgnoloc are never set together, because the block type test gives
		// the same answer for every record.
		boolean msgnoblock = false;
		boolean msgunprotected = false;
		boolean msgnoloc = false;
		boolean msgunprotectothers = false;
		
		// Chest entries are stored under numeric keys from 0 to id - 1
		for(int i = 0; i < id; i++) {
			double signlocx = chests.getChests().getDouble(i + ".signlocx");
			double signlocy = chests.getChests().getDouble(i + ".signlocy");
			double signlocz = chests.getChests().getDouble(i + ".signlocz");
			
			double blocklocx = chests.getChests().getDouble(i + ".blocklocx");
			double blocklocy = chests.getChests().getDouble(i + ".blocklocy");
			double blocklocz = chests.getChests().getDouble(i + ".blocklocz");
			
			world = chests.getChests().getString(i + ".world");
			// A removed record keeps the owner read before it, so the messages below never get null.
			owner = chests.getChests().getString(i + ".owner", owner);
			
			boolean protect = chests.getChests().getBoolean(i + ".protect");

			if(world == null || owner == null) {

			} else {

				// This test does not depend on i, so a block that is not a chest or sign sets
				// msgnoblock on every usable record and the scan runs to the end.
				if(block.getType() == Material.CHEST || block.getType() == Material.TRAPPED_CHEST || block.getType() == Material.ENDER_CHEST || block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN || block.getType() == Material.SIGN_POST) {

					if(x == signlocx && y == signlocy && z == signlocz && world.equalsIgnoreCase(bworld)) {

						// The owner name is compared ignoring case, and anyone else needs
						// giftchest.protect.unprotectothers; a refusal ends the scan, so later
						// records are not checked.
						if(!(playern.equalsIgnoreCase(owner)) && !(sender.hasPermission("giftchest.protect.unprotectothers"))) {
							msgunprotectothers = true;
							msgnoloc = false;
							break;
							
						} else {

							// Only a protected record is changed and saved, and its success reply
							// is sent at once from inside the loop.
							if(protect == true) {
								chests.getChests().set(i + ".protect", false);
								chests.saveChestsConfig();
								
								sender.sendMessage(prefix + messages.getMessages().getString("unprotected").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
								msgnoloc = false;
								break;
								
							} else {
								msgunprotected = true;
								msgnoloc = false;
								break;
								
							}

						}

					} else if(x == blocklocx && y == blocklocy && z == blocklocz && world.equalsIgnoreCase(bworld)) {
						
						if(!(playern.equalsIgnoreCase(owner)) && !(sender.hasPermission("giftchest.protect.unprotectothers"))) {
							msgunprotectothers = true;
							msgnoloc = false;
							break;
							
						} else {

							if(protect == true) {
								chests.getChests().set(i + ".protect", false);
								chests.saveChestsConfig();
								
								sender.sendMessage(prefix + messages.getMessages().getString("unprotected").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
								msgnoloc = false;
								break;
								
							} else {
								msgunprotected = true;
								msgnoloc = false;
								break;
								
							}

						}

					} else {
						// A later match clears this flag again, so protectednoloc is sent once,
						// and only when no record matched.
						msgnoloc = true;
						
					}
					
				} else {
					msgnoblock = true;
					
				}
					
			}
			
		}
		
		if(msgnoblock == true) {
			// Here %owner% comes from the last entry read that has an owner, which is the matched
			// entry when the loop stopped early.
			sender.sendMessage(prefix + messages.getMessages().getString("protectednoblock").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
			
		}
		
		if(msgunprotected == true) {
			sender.sendMessage(prefix + messages.getMessages().getString("unprotectederror").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
			
		}
		
		if(msgnoloc == true) {
			sender.sendMessage(prefix + messages.getMessages().getString("protectednoloc").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
			
		}
		
		if(msgunprotectothers == true) {
			sender.sendMessage(prefix + messages.getMessages().getString("unprotectothers").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", playern));
			
		}

	}

}
