/*
 * Turns a sign whose first line matches the configured text into a gift-chest record for the block
 * it hangs on. OnCreateGift refuses the sign if the player lacks giftchest.use.create, if a record
 * already covers that block, if the block is not a chest, trapped chest or ender chest, or if a
 * per-player limit is reached. A refusal sends a message and breaks the sign naturally.
 * OnPlaceSign writes the record at index "id", increments "id", saves the file and rewrites the
 * sign's four lines.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Attachable;

public class OnPlaceGiftChest {

	public Messages messages = new Messages(Chests.plugin);
	public Chests chests = new Chests(Chests.plugin);
	public List list = new List(Chests.plugin);

	/**
	 * Runs the checks in a fixed order: first-line text, create permission, existing record at the
	 * spot, block type, then limits. Only a full pass reaches OnPlaceSign.
	 */
	public void OnCreateGift(SignChangeEvent event) {

		// Only the chest store is reloaded here; messages are read as last loaded.
		chests.reloadChestsConfig();

		FileConfiguration message = messages.getMessages();
		FileConfiguration chest = chests.getChests();

		String prefix = (Chests.plugin.getConfig().getString("Prefix.Prefix[")
				.replaceAll("&", "§"))
				+ "["
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix text")
						.replaceAll("&", "§"))
				+ "GiftChest"
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix]")
						.replaceAll("&", "§")) + "] ";
		Player player = event.getPlayer();
		String playern = player.getName();

		// The attached face points from the sign to the block it hangs on, so attachedBlock is the
		// chest to register.
		Sign sign = (Sign) event.getBlock().getState();
		Attachable attached = (Attachable) sign.getData();
		Block attachedBlock = event.getBlock().getRelative(
				attached.getAttachedFace());

		// The first line is compared ignoring case; any other sign is left untouched.
		if (event.getLine(0).equalsIgnoreCase(
				Chests.plugin.getConfig().getString("GiftChest Sign.First line of sign"))) {
			if (player.hasPermission("giftchest.use.create")) {
				double placex = attachedBlock.getLocation().getX();
				double placey = attachedBlock.getLocation().getY();
				double placez = attachedBlock.getLocation().getZ();
				int id = (chest.getInt("id"));
				// The scan runs to y == id, one index past the last record. That slot has no
				// record, so its coordinates read as 0.0 and its world as null, which
				// equalsIgnoreCase does not match.
				for (int y = 0; y <= id; y++) {
					double blocklocx = chest
							.getDouble(y + ".blocklocx");
					double blocklocy = chest
							.getDouble(y + ".blocklocy");
					double blocklocz = chest
							.getDouble(y + ".blocklocz");
					// A record already at this chest position in this world refuses the sign and
					// cancels the event.
					if ((placex == blocklocx) && (placey == blocklocy)
							&& (placez == blocklocz)
							&& (attachedBlock.getLocation().getWorld().getName().equalsIgnoreCase(chest.getString(y + ".world")))) {
						player.sendMessage((prefix)
								+ (message.getString("samelocation")
										.replaceAll("&", "§")));
						event.getBlock().breakNaturally();
						event.setCancelled(true);
						return;
					}
				}
				// The block type is checked only after the duplicate check has passed.
				if ((attachedBlock.getType() != Material.CHEST)
						&& (attachedBlock.getType() != Material.TRAPPED_CHEST)
						&& (attachedBlock.getType() != Material.ENDER_CHEST)) {
					player.sendMessage((prefix)
							+ (message.getString("nochestblock")
									.replaceAll("&", "§")));
					event.getBlock().breakNaturally();
				} else {
					int numchests = 0;
					// An id of 0 means there are no records, so limits are skipped and the first
					// sign is always placed.
					if (id == 0) {
						OnPlaceSign(event);
					} else {
						// Ownership is counted with case-sensitive equals, while other checks
						// compare names ignoring case.
						for (int i = 0; i < id; i++) {
							String owner = chest.getString(i
									+ ".owner");
							if (playern.equals(owner)) {
								numchests++;
							}
						}
						// A Global Limit of -1 means unlimited. Otherwise, a count at or above the
						// limit blocks the player unless they hold giftchest.admin.unlimited. A
						// limit of -2 is always reached by a count of zero or more, so every
						// player without that permission goes to the group check.
						if ((numchests >= Chests.plugin.getConfig().getInt(
								"Limits.Global Limit"))
								&& (Chests.plugin.getConfig().getInt(
										"Limits.Global Limit") != -1)
								&& !(player.hasPermission("giftchest.admin.unlimited"))) {
							if (Chests.plugin.getConfig().getInt(
									"Limits.Global Limit") == -2) {
								int theGroupLimit = 0;
								int maxGroups = Chests.plugin.getConfig().getInt(
										"Limits.Max Groups");
								boolean perms = false;
								// The highest-numbered group the player holds sets the limit, and
								// perms becomes true if any group from 1 to Max Groups is missing.
								// With Max Groups 3 and only group1 and group2 held, the limit is
								// Group2's value and perms is true.
								for (int i = 1; i <= maxGroups; i++) {
									if (player.hasPermission("giftchest.group"
											+ i)) {
										theGroupLimit = Chests.plugin.getConfig()
												.getInt("Limits.Groups.Group" + i);
									} else {
										perms = true;
									}
								}
								// A group limit of -1 allows placement, and a positive limit is
								// compared with the count. A limit of 0 or another negative number
								// refuses the sign with nopermission when perms is true, else
								// errormaxchest; Max Groups 0 gives limit 0 and perms false, so
								// errormaxchest.
								if (theGroupLimit != -1) {
									if (theGroupLimit > 0) {
										if (numchests >= theGroupLimit) {
											player.sendMessage((prefix)
													+ (message
															.getString("errormaxchest")
															.replaceAll("&", "§")));
											event.getBlock().breakNaturally();
										} else {
											OnPlaceSign(event);
										}
									} else {
										if (perms) {
											player.sendMessage((prefix)
													+ (message
															.getString("nopermission")
															.replaceAll("&",
																	"§")));
											event.getBlock().breakNaturally();
										} else {
											player.sendMessage((prefix)
													+ (message
															.getString("errormaxchest")
															.replaceAll("&",
																	"§")));
											event.getBlock().breakNaturally();
										}
									}
								} else {
									OnPlaceSign(event);
								}
							} else {
								player.sendMessage((prefix)
										+ (message.getString("errormaxchest")
												.replaceAll("&", "§")));
								event.getBlock().breakNaturally();
							}
						} else {
							OnPlaceSign(event);
						}
					}
				}
			} else {
				// Players without the create permission lose the sign.
				player.sendMessage((prefix)
						+ (message.getString("nopermission").replaceAll("&",
								"§")));
				event.getBlock().breakNaturally();
			}
		}
	}

	/**
	 * Stores the record and formats the sign; it assumes OnCreateGift has already made its checks.
	 */
	public void OnPlaceSign(SignChangeEvent event) {
		this.chests.reloadChestsConfig();

		FileConfiguration message = messages.getMessages();
		String prefix = (Chests.plugin.getConfig().getString("Prefix.Prefix[")
				.replaceAll("&", "§"))
				+ "["
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix text")
						.replaceAll("&", "§"))
				+ "GiftChest"
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix]")
						.replaceAll("&", "§")) + "] ";
		Player player = event.getPlayer();
		String playern = player.getName();
		double blocklocx = 0;
		double blocklocy = 0;
		double blocklocz = 0;

		Sign sign = (Sign) event.getBlock().getState();
		Attachable attached = (Attachable) sign.getData();
		Block attachedBlock = event.getBlock().getRelative(
				attached.getAttachedFace());

		// The chest position is stored as blockloc*, the sign position as signloc*, and the world
		// is taken from the sign.
		blocklocx = attachedBlock.getLocation().getX();
		blocklocy = attachedBlock.getLocation().getY();
		blocklocz = attachedBlock.getLocation().getZ();

		double signlocx = event.getBlock().getLocation().getX();
		double signlocy = event.getBlock().getLocation().getY();
		double signlocz = event.getBlock().getLocation().getZ();
		String sworld = event.getBlock().getLocation().getWorld().getName();

		// With id 4, the record is written under "4." and id becomes 5, so the next sign gets the
		// next free slot.
		int id = (this.chests.getChests().getInt("id"));
		this.chests.getChests().set(id + ".signlocx", signlocx);
		this.chests.getChests().set(id + ".signlocy", signlocy);
		this.chests.getChests().set(id + ".signlocz", signlocz);
		this.chests.getChests().set(id + ".blocklocx", blocklocx);
		this.chests.getChests().set(id + ".blocklocy", blocklocy);
		this.chests.getChests().set(id + ".blocklocz", blocklocz);
		this.chests.getChests().set(id + ".world", sworld);
		this.chests.getChests().set(id + ".owner", playern);
		// The General Protection option protects every new chest; otherwise
		// giftchest.protect.default decides.
		if (Chests.plugin.getConfig().getBoolean("Protection.General Protection")) {
			this.chests.getChests().set(id + ".protect", true);
		} else {
			if (player.hasPermission("giftchest.protect.default")) {
				this.chests.getChests().set(id + ".protect", true);
			} else {
				this.chests.getChests().set(id + ".protect", false);
			}
		}
		this.chests.getChests().set("id", ++id);

		// The record is saved before the sign lines change, so it is on disk even if a later step
		// throws.
		this.chests.saveChestsConfig();

		// setLine on the event sets the text the sign will show, with %player% filled in.
		event.setLine(0, message.getString("signline1").replaceAll("&", "§")
				.replaceAll("%player%", playern));
		event.setLine(1, message.getString("signline2").replaceAll("&", "§")
				.replaceAll("%player%", playern));
		event.setLine(2, message.getString("signline3").replaceAll("&", "§")
				.replaceAll("%player%", playern));
		event.setLine(3, message.getString("signline4").replaceAll("&", "§")
				.replaceAll("%player%", playern));
		player.sendMessage((prefix)
				+ (message.getString("successfullsign")
						.replaceAll("&", "§").replaceAll("%player%", playern)));
	}

}
