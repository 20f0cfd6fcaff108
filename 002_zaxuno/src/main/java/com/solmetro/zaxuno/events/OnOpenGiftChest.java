/*
 * Blocks a player from opening someone else's protected gift chest. On a right-click of a chest,
 * trapped chest or ender chest, it reloads the chest and message stores and scans each stored
 * record for one at the clicked block's position and world. A match must also be owned by another
 * player (names compared ignoring case) and have its protect flag set. If the player then lacks
 * giftchest.protect.openothers, the event is cancelled, the scan stops and one noaccess message is
 * sent. For a double chest, both halves are checked, and some non-blocking cases call
 * OnChangeSignStatus.ResetSignStatus when the "GiftChest Sign.Reset sign" option is on.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Each instance builds its own Messages, Chests, List and OnChangeSignStatus helpers from the
 * static Chests.plugin when it is created.
 */
public class OnOpenGiftChest {

	public Messages messages = new Messages(Chests.plugin);
	public Chests chests = new Chests(Chests.plugin);
	public List list = new List(Chests.plugin);
	public OnChangeSignStatus OnChangeSignStatus = new OnChangeSignStatus();

	public void OnOpenChest(PlayerInteractEvent event) {

		// Reloading first lets this handler see records that other handlers saved to disk since
		// the last read.
		chests.reloadChestsConfig();
		messages.reloadMessagesConfig();

		Player player = event.getPlayer();
		String playern = player.getName();
		// "id" is the record count, and records live under keys "0." to "(id-1).", so an id of 3
		// makes the loops read records 0, 1 and 2.
		int id = (chests.getChests().getInt("id"));
		Block cb = event.getClickedBlock();
		String owner = null;
		boolean protect = false;
		boolean msgerror = false;
		// The prefix is Prefix[ + "[" + Prefix text + "GiftChest" + Prefix] + "] ", with & turned
		// into the § color marker; the values "&7", "&a", "&7" give "§7[§aGiftChest§7] ".
		String prefix = (Chests.plugin.getConfig().getString("Prefix.Prefix[")
				.replaceAll("&", "§"))
				+ "["
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix text")
						.replaceAll("&", "§"))
				+ "GiftChest"
				+ (Chests.plugin.getConfig().getString("Prefix.Prefix]")
						.replaceAll("&", "§")) + "] ";
		if (cb != null) {
			// Only right-clicks reach the checks; ender chests have their own branch further down,
			// and left-clicks do nothing.
			if ((cb.getType() == Material.CHEST && event.getAction() == Action.RIGHT_CLICK_BLOCK)
					|| (cb.getType() == Material.TRAPPED_CHEST && event
							.getAction() == Action.RIGHT_CLICK_BLOCK)) {
				// The inventory holder separates a single chest (the holder is the Chest itself)
				// from a double chest (the holder is a DoubleChest).
				InventoryHolder ih = ((Chest) event.getClickedBlock().getState())
						.getInventory().getHolder();
				if (ih instanceof Chest) {
					Chest c = ((Chest) event.getClickedBlock().getState());
					Location locc = c.getBlock().getLocation();
					String world = null;
					// Block coordinates are whole numbers held as doubles, so the exact == tests
					// below match the values OnPlaceSign stored from the same kind of block
					// location.
					double loccx = locc.getX();
					double loccy = locc.getY();
					double loccz = locc.getZ();
					String loccworld = locc.getWorld().getName();
					// owner and protect are overwritten for each record, so after a break they
					// still hold the blocking record's values for the %owner% placeholder.
					for (int i = 0; i < id; i++) {
						double blocklocx = chests.getChests().getDouble(i
								+ ".blocklocx");
						double blocklocy = chests.getChests().getDouble(i
								+ ".blocklocy");
						double blocklocz = chests.getChests().getDouble(i
								+ ".blocklocz");
						world = chests.getChests().getString(i + ".world");
						owner = chests.getChests().getString(i + ".owner");
						protect = chests.getChests().getBoolean(i + ".protect");

						// Records with no world or no owner are skipped.
						if ((world != null) && (owner != null)) {

							if ((!(owner.equalsIgnoreCase(playern)))
									&& (loccx == blocklocx)
									&& (loccy == blocklocy)
									&& (loccz == blocklocz)
									&& (loccworld.equalsIgnoreCase(world))
									&& protect) {
								if (!(player
										.hasPermission("giftchest.protect.openothers"))) {
									// Setting the flag here and sending the message after the loop
									// means the player gets one message, not one per record.
									msgerror = true;
									event.setCancelled(true);
									break;
								}
							} else {
								// This branch runs for every readable record that does not block
								// the player: a different position, the player's own chest, or an
								// unprotected one. With the option on, ResetSignStatus can
								// therefore run several times per click.
								if (Chests.plugin.getConfig().getBoolean(
										"GiftChest Sign.Reset sign")) {
									OnChangeSignStatus.ResetSignStatus();
								}

							}
						}
					}
					if (msgerror) {
						player.sendMessage((prefix)
								+ (messages.getMessages()
										.getString("noaccess")
										.replaceAll("&", "§")
										.replaceAll("%player%", playern)
										.replaceAll("%owner%", owner)));
					}
				} else if (ih instanceof DoubleChest) {
					// A record holds only one half's position, depending on which half the sign
					// was attached to, so both halves are compared.
					DoubleChest dc = (DoubleChest) ih;
					Chest left = (Chest) dc.getLeftSide();
					Chest right = (Chest) dc.getRightSide();
					String locdcworld = dc.getWorld().getName();
					double locdcleftx = left.getLocation().getX();
					double locdclefty = left.getLocation().getY();
					double locdcleftz = left.getLocation().getZ();
					double locdcrightx = right.getLocation().getX();
					double locdcrighty = right.getLocation().getY();
					double locdcrightz = right.getLocation().getZ();
					String world = null;

					for (int i = 0; i < id; i++) {
						double blocklocx = chests.getChests().getDouble(i
								+ ".blocklocx");
						double blocklocy = chests.getChests().getDouble(i
								+ ".blocklocy");
						double blocklocz = chests.getChests().getDouble(i
								+ ".blocklocz");
						world = chests.getChests().getString(i + ".world");
						owner = chests.getChests().getString(i + ".owner");
						protect = chests.getChests().getBoolean(i + ".protect");

						if ((world != null) && (owner != null)) {

							// The left half is tested first; a protected match that the player may
							// bypass resets the sign status instead of blocking.
							if ((!(owner.equalsIgnoreCase(playern)))
									&& (locdcleftx == blocklocx)
									&& (locdclefty == blocklocy)
									&& (locdcleftz == blocklocz)
									&& (locdcworld.equalsIgnoreCase(world))
									&& protect) {
								if (!(player
										.hasPermission("giftchest.protect.openothers"))) {
									msgerror = true;
									event.setCancelled(true);
									break;
								} else if (Chests.plugin.getConfig().getBoolean(
										"GiftChest Sign.Reset sign")) {
									OnChangeSignStatus.ResetSignStatus();
								}

							} else {
								// The right half is tested only when the left-half test fails.
								// Unlike the single-chest branch, a sign reset here needs a
								// protected match that the player has permission to open.
								if (((!(owner.equalsIgnoreCase(playern)))
										&& (locdcrightx == blocklocx)
										&& (locdcrighty == blocklocy)
										&& (locdcrightz == blocklocz)
										&& (locdcworld.equalsIgnoreCase(world)) && protect)) {
									if (!(player
											.hasPermission("giftchest.protect.openothers"))) {
										msgerror = true;
										event.setCancelled(true);
										break;
									} else if (Chests.plugin.getConfig().getBoolean(
											"GiftChest Sign.Reset sign")) {
										OnChangeSignStatus.ResetSignStatus();
									}

								}
							}
						}
					}
					if (msgerror) {
						player.sendMessage((prefix)
								+ (messages.getMessages()
										.getString("noaccess")
										.replaceAll("&", "§")
										.replaceAll("%player%", playern)
										.replaceAll("%owner%", owner)));
					}
				}

			} else if ((cb.getType() == Material.ENDER_CHEST && event
					.getAction() == Action.RIGHT_CLICK_BLOCK)) {
				// Ender chests use the same matching rule as single chests but never reset the
				// sign status.
				double loccx = event.getClickedBlock().getLocation().getX();
				double loccy = event.getClickedBlock().getLocation().getY();
				double loccz = event.getClickedBlock().getLocation().getZ();
				String loccworld = event.getClickedBlock().getLocation()
						.getWorld().getName();
				for (int i = 0; i < id; i++) {
					double blocklocx = chests.getChests().getDouble(
							i + ".blocklocx");
					double blocklocy = chests.getChests().getDouble(
							i + ".blocklocy");
					double blocklocz = chests.getChests().getDouble(
							i + ".blocklocz");
					String world = chests.getChests().getString(
							i + ".world");
					owner = chests.getChests().getString(i + ".owner");
					protect = chests.getChests().getBoolean(i + ".protect");

					if ((world != null) && (owner != null)) {

						if ((!(owner.equalsIgnoreCase(playern)))
								&& (loccx == blocklocx) && (loccy == blocklocy)
								&& (loccz == blocklocz)
								&& (loccworld.equalsIgnoreCase(world))
								&& protect) {
							if (!(player.hasPermission("giftchest.protect.openothers"))) {
								msgerror = true;
								event.setCancelled(true);
								break;
							}
						}
					}
				}
				if (msgerror) {
					player.sendMessage((prefix)
							+ (messages.getMessages().getString("noaccess")
									.replaceAll("&", "§")
									.replaceAll("%player%", playern)
									.replaceAll("%owner%", owner)));
				}
			}
		}
	}
}
