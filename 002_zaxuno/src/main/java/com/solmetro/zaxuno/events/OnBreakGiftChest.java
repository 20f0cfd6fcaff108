/*
 * Decides what happens when a player breaks a block that belongs to a registered gift chest,
 * whether that block is its sign or its chest. Entries live in the chests file under keys 0
 * through the stored id, each with sign and block coordinates, a world and an owner, and
 * GiftChestBreak scans every key against the broken block's location. A matching entry is deleted
 * and the file saved when the player owns it and has giftchest.use.remove, or holds
 * giftchest.removeothers; otherwise the break is cancelled. Single chests, double chests, and
 * signs or ender chests each take their own path, and the removal and error messages are sent at
 * the end.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.InventoryHolder;

public class OnBreakGiftChest {

    /**
     * These wrappers are built from the static Chests.plugin when this object is created.
     * GiftChest creates this object after its own Chests field, because field initializers run in
     * the order written.
     */
    public Messages messages = new Messages(Chests.plugin);
    public Chests chests = new Chests(Chests.plugin);
    public List list = new List(Chests.plugin);

    public void GiftChestBreak(BlockBreakEvent event){
        chests.reloadChestsConfig();
        FileConfiguration message = messages.getMessages();
        FileConfiguration chest = chests.getChests();
        String prefix = (Chests.plugin.getConfig().getString("Prefix.Prefix[").replaceAll("&", "§") + "[" + Chests.plugin.getConfig().getString("Prefix.Prefix text").replaceAll("&", "§") + "GiftChest" + Chests.plugin.getConfig().getString("Prefix.Prefix]").replaceAll("&", "§") + "] ");
        Player player = event.getPlayer();
        String playern = player.getName();
        // id is read once, as the highest key to scan. Keys above it are never checked, and
        // removed keys below it are met as gaps.
        int id = chest.getInt("id");
        boolean signrem = false, signremerr = false;
        Block b = event.getBlock();
        // The broken block's own coordinates, which the double chest path uses to tell whether the
        // exact stored half was hit.
        double x = b.getX(), y = b.getY(), z = b.getZ();
        // Trapped chests share the Chest state, so both types go through the holder check: the
        // holder is a Chest for a single chest and a DoubleChest when two chests are joined.
        if(b.getType() == Material.CHEST || b.getType() == Material.TRAPPED_CHEST) {
            InventoryHolder ih = ((Chest)event.getBlock().getState()).getInventory().getHolder();
            if(ih instanceof Chest) {
                Chest c = (Chest)event.getBlock().getState();
                Location locc = c.getBlock().getLocation();
                double loccx = locc.getX(), loccy = locc.getY(), loccz = locc.getZ();
                String loccworld = locc.getWorld().getName();
                // Key i holds one entry, and <= id includes the last one. A removed key returns
                // null for world and owner and 0.0 for each coordinate, so the null check stops a
                // gap from matching a chest at 0, 0, 0.
                for (int i = 0; i <= id; i++) {
                    double signlocx = chest.getDouble(i + ".signlocx");
                    double signlocy = chest.getDouble(i + ".signlocy");
                    double signlocz = chest.getDouble(i + ".signlocz");
                    double blocklocx = chest.getDouble(i + ".blocklocx");
                    double blocklocy = chest.getDouble(i + ".blocklocy");
                    double blocklocz = chest.getDouble(i + ".blocklocz");
                    String world = chest.getString(i + ".world");
                    String owner = chest.getString(i + ".owner");
                    if(world != null && owner != null) {
                        // The chest is compared with both the sign and the block position, so the
                        // entry is found whichever one was stored at this spot. Because of the
                        // else if, a sign match is tested first and only one branch acts per
                        // entry.
                        if (loccx == signlocx && loccy == signlocy && loccz == signlocz && loccworld.equalsIgnoreCase(world)) {
                            // This parses as (owner and use.remove) or removeothers. The owner
                            // needs giftchest.use.remove, while anyone with giftchest.removeothers
                            // may remove any entry, owned or not.
                            if (playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                                // Setting the key to null drops the whole entry. The file is saved
                                // and reloaded at once, before the loop moves on to the next key.
                                chest.set(Integer.toString(i), null);
                                chests.saveChestsConfig();
                                chests.reloadChestsConfig();
                                signrem = true;
                            } else {
                                // Cancelling keeps the block in place, but the loop goes on. One
                                // break can therefore remove one entry and be refused for another,
                                // and both messages are then sent.
                                event.setCancelled(true);
                                signremerr = true;
                            }
                        } else if (loccx == blocklocx && loccy == blocklocy && loccz == blocklocz && loccworld.equalsIgnoreCase(world)) {
                            if (playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                                chest.set(Integer.toString(i), null);
                                chests.saveChestsConfig();
                                chests.reloadChestsConfig();
                                signrem = true;
                            } else {
                                event.setCancelled(true);
                                signremerr = true;
                            }
                        }
                    }
                }
                if (signrem) {
                    player.sendMessage(prefix + message.getString("removesign").replaceAll("&", "§"));
                }
                if (signremerr) {
                    player.sendMessage(prefix + message.getString("removesignerror").replaceAll("&", "§"));
                }
            }
            // Both halves are compared with the stored block position, because the break may hit
            // either half while the entry recorded only one of them; sign positions are not
            // compared on this path.
            if(ih instanceof DoubleChest) {
                DoubleChest dc = (DoubleChest) ih;
                Chest left = (Chest) dc.getLeftSide();
                Chest right = (Chest) dc.getRightSide();
                String locdcworld = dc.getWorld().getName();
                double locdcleftx = left.getLocation().getX(), locdclefty = left.getLocation().getY(), locdcleftz = left.getLocation().getZ();
                double locdcrightx = right.getLocation().getX(), locdcrighty = right.getLocation().getY(), locdcrightz = right.getLocation().getZ();
                for (int i = 0; i <= id; i++) {
                    double signlocx = chest.getDouble(i + ".signlocx");
                    double signlocy = chest.getDouble(i + ".signlocy");
                    double signlocz = chest.getDouble(i + ".signlocz");
                    double blocklocx = chest.getDouble(i + ".blocklocx");
                    double blocklocy = chest.getDouble(i + ".blocklocy");
                    double blocklocz = chest.getDouble(i + ".blocklocz");
                    String world = chest.getString(i + ".world");
                    String owner = chest.getString(i + ".owner");
                    if(world != null && owner != null) {
                        if (locdcleftx == blocklocx && locdclefty == blocklocy && locdcleftz == blocklocz && locdcworld.equalsIgnoreCase(world)) {
                            if(playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                                // With this option on, breaking either half removes the entry and
                                // breaks its sign naturally so it drops. With it off, only
                                // breaking the very block that was stored does so. Example: an
                                // entry stored at x 10 with halves at x 10 and x 11 is removed by
                                // breaking x 11 only when the option is on.
                                if(Chests.plugin.getConfig().getBoolean("General.Remove GiftChest when break double chest")) {
                                    chest.set(Integer.toString(i), null);
                                    // The sign is rebuilt as a Location from the stored world name
                                    // and coordinates, so the sign block is broken even though the
                                    // player broke the chest.
                                    Location loc = new Location(Bukkit.getWorld(world), signlocx, signlocy, signlocz);
                                    loc.getBlock().breakNaturally();
                                    chests.saveChestsConfig();
                                    chests.reloadChestsConfig();
                                    signrem = true;
                                } else {
                                    // x, y and z are the block actually broken, so this removes
                                    // the entry only when that block is the half recorded in it.
                                    if (x == blocklocx && y == blocklocy && z == blocklocz && locdcworld.equalsIgnoreCase(world)) {
                                        chest.set(Integer.toString(i), null);
                                        Location loc = new Location(Bukkit.getWorld(world), signlocx, signlocy, signlocz);
                                        loc.getBlock().breakNaturally();
                                        chests.saveChestsConfig();
                                        chests.reloadChestsConfig();
                                        signrem = true;
                                    }
                                }
                            } else {
                                event.setCancelled(true);
                                signremerr = true;
                            }
                        } else if(locdcrightx == blocklocx && locdcrighty == blocklocy && locdcrightz == blocklocz && locdcworld.equalsIgnoreCase(world)) {
                            if(playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                                if(Chests.plugin.getConfig().getBoolean("General.Remove GiftChest when break double chest")) {
                                    chest.set(Integer.toString(i), null);
                                    Location loc = new Location(Bukkit.getWorld(world), signlocx, signlocy, signlocz);
                                    loc.getBlock().breakNaturally();
                                    chests.saveChestsConfig();
                                    chests.reloadChestsConfig();
                                    signrem = true;
                                } else {
                                    if(x == blocklocx && y == blocklocy && z == blocklocz && locdcworld.equalsIgnoreCase(world)) {
                                        chest.set(Integer.toString(i), null);
                                        Location loc = new Location(Bukkit.getWorld(world), signlocx, signlocy, signlocz);
                                        loc.getBlock().breakNaturally();
                                        chests.saveChestsConfig();
                                        chests.reloadChestsConfig();
                                        signrem = true;
                                    }
                                }
                            } else {
                                event.setCancelled(true);
                                signremerr = true;
                            }
                        }
                    }
                }
                if (signrem) {
                    player.sendMessage(prefix + message.getString("removesign").replaceAll("&", "§"));
                }
                if (signremerr) {
                    player.sendMessage(prefix + message.getString("removesignerror").replaceAll("&", "§"));
                }
            }
        }else if(event.getBlock().getType() == Material.WALL_SIGN || event.getBlock().getType() == Material.SIGN || event.getBlock().getType() == Material.SIGN_POST  || event.getBlock().getType() == Material.ENDER_CHEST) {
            double breaklocx = event.getBlock().getLocation().getX(), breaklocy = event.getBlock().getLocation().getY(), breaklocz = event.getBlock().getLocation().getZ();
            String breakworld = event.getBlock().getLocation().getWorld().getName();
            for(int i = 0;i<=id;i++) {
                double signlocx = chest.getDouble(i + ".signlocx");
                double signlocy = chest.getDouble(i + ".signlocy");
                double signlocz = chest.getDouble(i + ".signlocz");
                double blocklocx = chest.getDouble(i + ".blocklocx");
                double blocklocy = chest.getDouble(i + ".blocklocy");
                double blocklocz = chest.getDouble(i + ".blocklocz");
                String world = chest.getString(i + ".world");
                String owner = chest.getString(i + ".owner");
                // There is no null check here: for a removed key world is null, and
                // equalsIgnoreCase(null) returns false, so gaps never match.
                if(breaklocx == signlocx && breaklocy == signlocy && breaklocz == signlocz && breakworld.equalsIgnoreCase(world)) {
                    if(playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                        chest.set(Integer.toString(i), null);
                        chests.saveChestsConfig();
                        chests.reloadChestsConfig();
                        signrem = true;
                    } else {
                        event.setCancelled(true);
                        signremerr = true;
                    }
                }else if(breaklocx == blocklocx && breaklocy == blocklocy && breaklocz == blocklocz && breakworld.equalsIgnoreCase(world)) {
                    // A match on the block position here catches a gift stored on an ender chest,
                    // since chests go through the branches above.
                    if(playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                        chest.set(Integer.toString(i), null);
                        chests.saveChestsConfig();
                        chests.reloadChestsConfig();
                        signrem = true;
                    } else {
                        event.setCancelled(true);
                        signremerr = true;
                    }
                }
            }
            // Each message is sent at most once, after the scan, however many entries matched.
            if(signrem) {
                player.sendMessage(prefix + message.getString("removesign").replaceAll("&", "§"));
            }
            if(signremerr) {
                player.sendMessage(prefix + message.getString("removesignerror").replaceAll("&", "§"));
            }
        }
    }
}
