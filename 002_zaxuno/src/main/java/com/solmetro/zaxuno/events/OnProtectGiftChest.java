/*
 * Marks the gift chest that a player is looking at as protected. It takes the targeted block
 * within five blocks and scans the stored records for one whose sign or chest position and world
 * match. The first match either refuses a non-owner without giftchest.protect.protectothers, sets
 * and saves protect=true, or reports that protection is already on. Boolean flags record the
 * outcome inside the loop, and the messages are sent after it.
 */
package com.solmetro.zaxuno.events;

import java.util.Set;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class OnProtectGiftChest {

	public Messages messages = new Messages(Chests.plugin);
	public Chests chests = new Chests(Chests.plugin);
	public List list = new List(Chests.plugin);

	public void ProtectGiftChest(Player sender) {
		chests.reloadChestsConfig();
		messages.reloadMessagesConfig();

		String prefix = (Chests.plugin.getConfig().getString("Prefix.Prefix[")
				.replaceAll("&", "§"))
				+ "["
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix text")
						.replaceAll("&", "§"))
				+ "GiftChest"
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix]")
						.replaceAll("&", "§")) + "] ";
		String playern = sender.getName();
		// A null material set makes only air transparent, so the first solid block within five
		// blocks is returned.
		Block b = sender.getTargetBlock((Set<Material>) null, 5);
		int id = chests.getChests().getInt("id");
		double x = b.getLocation().getX();
		double y = b.getLocation().getY();
		double z = b.getLocation().getZ();
		String bworld = b.getLocation().getWorld().getName();
		String world = null;
		String owner = null;
		boolean msgnoblock = false;
		boolean msgprotected = false;
		boolean msgnoloc = false;
		boolean msgprotectothers = false;
		// Each record is read in full before the checks, so world, owner and protect belong to the
		// record under test.
		for (int i = 0; i < id; i++) {
			double signlocx = chests.getChests().getDouble(i
					+ ".signlocx");
			double signlocy = chests.getChests().getDouble(i
					+ ".signlocy");
			double signlocz = chests.getChests().getDouble(i
					+ ".signlocz");
			double blocklocx = chests.getChests().getDouble(i
					+ ".blocklocx");
			double blocklocy = chests.getChests().getDouble(i
					+ ".blocklocy");
			double blocklocz = chests.getChests().getDouble(i
					+ ".blocklocz");
			world = chests.getChests().getString(i + ".world");
			// A removed record keeps the owner read before it, so the messages below never get null.
			owner = chests.getChests().getString(i + ".owner", owner);
			boolean protect = chests.getChests().getBoolean(i + ".protect");
			if ((world != null) && (owner != null)) {
				// The block-type test runs once per readable record, so with no readable records
				// no message at all is sent.
				if (!((b.getType() == Material.CHEST)
						|| (b.getType() == Material.TRAPPED_CHEST)
						|| (b.getType() == Material.ENDER_CHEST)
						|| (b.getType() == Material.WALL_SIGN)
						|| (b.getType() == Material.SIGN) || (b.getType() == Material.SIGN_POST))) {
					msgnoblock = true;
				} else {
					// Targeting either the sign or the chest itself selects the record; the sign
					// position is checked first.
					if ((x == signlocx) && (y == signlocy) && (z == signlocz)
							&& (world.equalsIgnoreCase(bworld))) {
						if ((!(playern.equalsIgnoreCase(owner)))
								&& (!(sender
										.hasPermission("giftchest.protect.protectothers")))) {
							msgprotectothers = true;
							msgnoloc = false;
							break;
						}
						// An unprotected record is changed and saved at once, and the success
						// message is sent here instead of through a flag.
						if (!protect) {
							chests.getChests().set(i + ".protect", true);
							chests.saveChestsConfig();
							sender.sendMessage((prefix)
									+ (messages.getMessages()
											.getString("protected")
											.replaceAll("&", "§")
											.replaceAll("%owner%", owner)
											.replaceAll("%player%", playern)));
							msgnoloc = false;
							break;
						}
						msgprotected = true;
						msgnoloc = false;
						break;
					}
					if ((x == blocklocx) && (y == blocklocy) && (z == blocklocz)
							&& (world.equalsIgnoreCase(bworld))) {
						if ((!(playern.equalsIgnoreCase(owner)))
								&& (!(sender
										.hasPermission("giftchest.protect.protectothers")))) {
							msgprotectothers = true;
							msgnoloc = false;
							break;
						}
						if (!protect) {
							chests.getChests().set(i + ".protect", true);
							chests.saveChestsConfig();
							sender.sendMessage((prefix)
									+ (messages.getMessages()
											.getString("protected")
											.replaceAll("&", "§")
											.replaceAll("%owner%", owner)
											.replaceAll("%player%", playern)));
							msgnoloc = false;
							break;
						}
						msgprotected = true;
						msgnoloc = false;
						break;
					}
					// Each non-matching record sets this flag, and a match clears it before
					// breaking, so it stays true only when the whole scan finds no match.
					msgnoloc = true;
				}
			}
		}
		// %owner% takes the last record read, which is the matched record when the loop stopped
		// early.
		if (msgnoblock) {
			sender.sendMessage((prefix)
					+ (messages.getMessages()
							.getString("protectednoblock")
							.replaceAll("&", "§")
							.replaceAll("%owner%", owner)
							.replaceAll("%player%", playern)));
		}
		if (msgprotected) {
			sender.sendMessage((prefix)
					+ (messages.getMessages()
							.getString("protectederror")
							.replaceAll("&", "§").replaceAll("%owner%", owner)
							.replaceAll("%player%", playern)));
		}
		if (msgnoloc) {
			sender.sendMessage((prefix)
					+ (messages.getMessages()
							.getString("protectednoloc")
							.replaceAll("&", "§").replaceAll("%owner%", owner)
							.replaceAll("%player%", playern)));
		}
		if (msgprotectothers) {
			sender.sendMessage((prefix)
					+ (messages.getMessages()
							.getString("protectothers")
							.replaceAll("&", "§").replaceAll("%owner%", owner)
							.replaceAll("%player%", playern)));
		}
	}
}
