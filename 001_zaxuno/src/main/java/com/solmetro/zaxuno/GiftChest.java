/*
 * Runs the plugin: it registers itself as the event listener, writes the default config and the
 * messages, chests and list files, and schedules a repeating date check in Listeners. Chest
 * records sit in the chests file under numbered keys with a running "id" counter. A sign whose
 * first line matches the configured "Sign" text, placed on a chest, passes duplicate and limit
 * checks here and is then recorded by Listeners.OnPlaceSign. Breaking that sign or its chest
 * deletes the record. The /giftchest command reloads or saves the files and can fill every
 * recorded chest at once through ItemCreate.createItem.
 */
package com.solmetro.zaxuno;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;
import com.solmetro.zaxuno.files.Metrics;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Attachable;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts both as the plugin entry point and as the registered listener for sign placement and block
 * breaking.
 */
public class GiftChest extends JavaPlugin implements Listener {

    /**
     * These initialisers run in declaration order, so messages, chests and list are assigned
     * before Listeners and ItemCreate are built; those two read Chests.plugin.chests and
     * List.plugin while they are being constructed.
     */
    public Messages messages = new Messages(this);
    public Chests chests = new Chests(this);
    public List list = new List(this);
    /**
     * The field has the same name as its class, and in this class a plain Listeners.CheckDates()
     * resolves to this field, not to the type.
     */
    public Listeners Listeners = new Listeners();
    /**
     * Used here only by the forcegift command; the scheduled date check goes through the separate
     * ItemCreate held inside Listeners.
     */
    public ItemCreate ItemCreate = new ItemCreate();

    @Override
    public void onEnable() {
        // Registers this class's @EventHandler methods, Signs and SignsBroke, with the server.
        this.getServer().getPluginManager().registerEvents(this, this);
        // saveDefaultConfig writes the bundled config.yml only when no config file exists yet, so
        // the server's own settings are kept.
        this.saveDefaultConfig();
        messages.saveMessages();
        chests.saveChests();
        list.saveList();
        // Prefix layout is prefix[ + "[" + prefixText + "GiftChest" + prefix] + "] ", with every &
        // turned into the § colour marker; for example "&8", "&6", "&8" give "§8[§6GiftChest§8] ".
        String prefix = this.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + this.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + this.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";
        final ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(prefix + ChatColor.GREEN + " ENABLED!" + ChatColor.AQUA + " VISIT: WWW.PLUGINSITE.EXAMPLE");
        // The date check runs on the main thread, first at once and then every Interval seconds
        // (Interval × 20 ticks, so 60 gives 1200). CheckDates compares to the minute, so an
        // Interval above 60 can step over the configured minute.
        this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                Listeners.CheckDates();
            }
        }, 0L, this.getConfig().getInt("Interval") * 20L);
        // An IOException from Metrics is caught and ignored so that enabling the plugin still
        // finishes.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            // Failed to submit the stats :-(
        }
    }

    @Override
    public void onDisable() {
        // Writes the in-memory config back to config.yml when the server stops.
        this.saveConfig();
        // Built again here from the config as it is now, so a prefix changed by a reload shows in
        // the disable notice.
        String prefix = this.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + this.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + this.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";
        final ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(prefix + ChatColor.RED + " DISABLE!" + ChatColor.AQUA + " VISIT: WWW.PLUGINSITE.EXAMPLE");
    }

    /**
     * Every branch answers with a message and returns true, so Bukkit never prints the command's
     * usage text. A sender without giftchest.admin.command gets only the nopermission message,
     * whatever the arguments.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //Zminna wiadomosci
        FileConfiguration message = messages.getMessages();
        // Recomputed on each command, so a "reload config" takes effect on the next message.
        String prefix = this.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + this.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + this.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";

        //Komendy
        if (label.equalsIgnoreCase("giftchest") && sender.hasPermission("giftchest.admin.command")) {

            // With no subcommand the sender gets the commandsinfo help text; an unknown subcommand
            // gets the same text further down.
            if (args.length < 1) {
                sender.sendMessage(prefix + message.getString("commandsinfo").replaceAll("&", "§"));
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Reloading needs giftchest.admin.reload on top of giftchest.admin.command.
                if (sender.hasPermission("giftchest.admin.reload")) {

                    // A missing or unknown reload target shows reloadinfo and changes nothing.
                    if (args.length < 2) {
                        sender.sendMessage(prefix + message.getString("reloadinfo").replaceAll("&", "§"));
                    } else if (args[1].equalsIgnoreCase("all")) {

                        // "all" reloads and then saves back the messages, list, main config and
                        // chests files, in that order.
                        messages.reloadMessagesConfig();
                        messages.saveMessagesConfig();
                        list.reloadListConfig();
                        list.saveListConfig();
                        // reloadConfig drops in-memory config changes and rereads config.yml; the
                        // save after it writes that state straight back.
                        this.reloadConfig();
                        this.saveConfig();
                        chests.reloadChestsConfig();
                        chests.saveChestsConfig();
                        sender.sendMessage(prefix + message.getString("reloadall").replaceAll("&", "§"));
                    } else if (args[1].equalsIgnoreCase("msg")) {
                        messages.reloadMessagesConfig();
                        messages.saveMessagesConfig();
                        sender.sendMessage(prefix + message.getString("reloadmsg").replaceAll("&", "§"));
                    } else if (args[1].equalsIgnoreCase("list")) {
                        list.reloadListConfig();
                        list.saveListConfig();
                        sender.sendMessage(prefix + message.getString("reloadlist").replaceAll("&", "§"));
                    } else if (args[1].equalsIgnoreCase("config")) {
                        this.reloadConfig();
                        this.saveConfig();
                        sender.sendMessage(prefix + message.getString("reloadconfig").replaceAll("&", "§"));

                    } else {
                        sender.sendMessage(prefix + message.getString("reloadinfo").replaceAll("&", "§"));
                    }
                } else {
                    sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                }
            } else if (args[0].equalsIgnoreCase("forcegift")) {
                if (sender.hasPermission("giftchest.admin.forcegift")) {
                    // Fills every recorded chest right away, without looking at the Dates list.
                    ItemCreate.createItem();
                    sender.sendMessage(prefix + message.getString("forcegiftcommand").replaceAll("&", "§"));
                } else {
                    sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                }
            } else if (args[0].equalsIgnoreCase("save")) {
                // Writes the messages, list, main config and chests files to disk without
                // reloading any of them first.
                if (sender.hasPermission("giftchest.admin.save")) {
                    messages.saveMessagesConfig();
                    list.saveListConfig();
                    this.saveConfig();
                    chests.saveChests();
                    sender.sendMessage(prefix + message.getString("savecommand").replaceAll("&", "§"));
                } else {
                    sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                }
            } else {
                sender.sendMessage(prefix + message.getString("commandsinfo").replaceAll("&", "§"));
            }
        } else {
            sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
        }
        return true;
    }

    //Zalozenie tabliczki
    @EventHandler(priority = EventPriority.NORMAL)
    public void Signs(SignChangeEvent event) {
        // Rereads the chest records first so the duplicate and limit checks below see the file as
        // it is now.
        chests.reloadChestsConfig();
        //Zmienne wiadomosci
        FileConfiguration message = messages.getMessages();
        FileConfiguration chest = chests.getChests();

        //Zmienny prefix
        String prefix = this.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + this.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + this.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";

        //Deklaracja gracza
        Player player = event.getPlayer();
        String playern = player.getName();

        //Sprawdzenie czy ma siad w sciane
        Sign sign = (Sign) event.getBlock().getState();
        // attachedBlock is the block on the side the sign is fixed to, which is the chest when the
        // sign hangs on one.
        Attachable attached = (Attachable) sign.getData();
        Block attachedBlock = event.getBlock().getRelative(attached.getAttachedFace());

        // Only signs whose first line equals the configured "Sign" text, ignoring case, are
        // handled; any other sign is left alone.
        if (event.getLine(0).equalsIgnoreCase(this.getConfig().getString("Sign"))) {
            // Without giftchest.use.create the sign is popped off as an item and the player is
            // told nopermission.
            if (player.hasPermission("giftchest.use.create")) {
                double placex = attachedBlock.getLocation().getX();
                double placey = attachedBlock.getLocation().getY();
                double placez = attachedBlock.getLocation().getZ();
                // id is the next free record number, so existing records use keys 0 to id-1.
                int id = chest.getInt("id");
                for (int y = 0; y <= id; y++) {
                    double blocklocx = chest.getDouble(y + ".blocklocx");
                    double blocklocy = chest.getDouble(y + ".blocklocy");
                    double blocklocz = chest.getDouble(y + ".blocklocz");
                    // A chest that already has a sign in this world gets no second record. The
                    // sign is dropped and the change cancelled.
                    if (placex == blocklocx && placey == blocklocy && placez == blocklocz && attachedBlock.getLocation().getWorld().getName().equalsIgnoreCase(chest.getString(y + ".world"))) {
                        player.sendMessage(prefix + message.getString("samelocation").replaceAll("&", "§"));
                        event.getBlock().breakNaturally();
                        event.setCancelled(true);
                        return;
                    }
                }
                // The sign must hang on a chest; on any other block it is dropped with the
                // nochestblock message.
                if (attachedBlock.getType() == Material.CHEST) {
                    int numchests = 0;
                    // id 0 means no record exists yet, so the sign is registered with no limit
                    // check.
                    if (id == 0) {
                        Listeners.OnPlaceSign(event);
                    } else {
                        // Counts the records whose owner equals this player's name; deleted
                        // records have no owner and are not counted.
                        for (int i = 0; i < id; i++) {
                            String owner = chest.getString(i + ".owner");
                            if (playern.equals(owner)) {
                                numchests++;
                            }
                        }
                        // Global Limit -1 means no limit. -2 always passes the >= test, because a
                        // count is never below 0, and hands over to the group limits. Any other
                        // value is a flat cap: with a limit of 3, a player who owns 3 records is
                        // refused.
                        if (numchests >= this.getConfig().getInt("Limits.Global Limit") && this.getConfig().getInt("Limits.Global Limit") != -1) {
                            if (this.getConfig().getInt("Limits.Global Limit") == -2) {
                                int theGroupLimit = 0;
                                int maxGroups = this.getConfig().getInt("Limits.Max Groups");
                                boolean perms = false;
                                // Each giftchest.groupN the player holds overwrites theGroupLimit,
                                // so the highest-numbered group held wins. perms turns true as
                                // soon as one group in 1..maxGroups is not held. Example: Max
                                // Groups 3, holding group1 and group2, gives the Group2 limit with
                                // perms true.
                                for (int i = 1; i <= maxGroups; i++) {
                                    if (player.hasPermission("giftchest.group" + i)) {
                                        theGroupLimit = this.getConfig().getInt("Limits.Groups.Group" + i); //Get limit from group
                                    } else {
                                        perms = true;
                                    }
                                }
                                // A group limit of -1 allows any number of chests. A positive
                                // limit caps the count. 0, which is also the result when no group
                                // is held, always refuses: with nopermission if some group was
                                // missing, with errormaxchest otherwise.
                                if (theGroupLimit != -1) {
                                    if (theGroupLimit > 0) {
                                        if (numchests >= theGroupLimit) {
                                            player.sendMessage(prefix + message.getString("errormaxchest").replaceAll("&", "§"));
                                            // The event is not cancelled on this path;
                                            // breakNaturally removes the placed sign and drops it
                                            // as an item.
                                            event.getBlock().breakNaturally();
                                        } else {
                                            Listeners.OnPlaceSign(event);
                                        }
                                    } else {
                                        if (perms == true) {
                                            player.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                                            event.getBlock().breakNaturally();
                                        } else {
                                            player.sendMessage(prefix + message.getString("errormaxchest").replaceAll("&", "§"));
                                            event.getBlock().breakNaturally();
                                        }
                                    }
                                } else {
                                    Listeners.OnPlaceSign(event);
                                }
                            } else {
                                player.sendMessage(prefix + message.getString("errormaxchest").replaceAll("&", "§"));
                                event.getBlock().breakNaturally();
                            }
                        } else {
                            Listeners.OnPlaceSign(event);
                        }
                    }
                } else {
                    player.sendMessage(prefix + message.getString("nochestblock").replaceAll("&", "§"));
                    event.getBlock().breakNaturally();
                }
            } else {
                player.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                event.getBlock().breakNaturally();
            }

        }

    }


    //Rozwalenie tabliczki/skrzyni
    @EventHandler(priority = EventPriority.NORMAL)
    public void SignsBroke(BlockBreakEvent event) {
        // Reloads the records so a break is checked against the file's latest contents.
        chests.reloadChestsConfig();
        //Zmienne wiadomosci
        FileConfiguration message = messages.getMessages();
        FileConfiguration chest = chests.getChests();

        //Zmienny prefix
        String prefix = this.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + this.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + this.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";

        //Deklaracja gracza
        Player player = event.getPlayer();
        String playern = player.getName();

        //Deklaracja
        int id = chest.getInt("id");
        double breaklocx = event.getBlock().getLocation().getX();
        double breaklocy = event.getBlock().getLocation().getY();
        double breaklocz = event.getBlock().getLocation().getZ();
        String breakworld = event.getBlock().getLocation().getWorld().getName();
        // Flags collect the results of the whole loop, so each message is sent at most once even
        // if several records match.
        boolean signrem = false;
        boolean signremerr = false;

        Block b = event.getBlock();
        // Only chests and the three sign materials can belong to a record; breaking any other
        // block skips the lookup.
        if (b.getType() == Material.CHEST || event.getBlock().getType() == Material.WALL_SIGN || event.getBlock().getType() == Material.SIGN || event.getBlock().getType() == Material.SIGN_POST) {

            // Each record is tested against both its sign position and its chest position, and the
            // world names must match ignoring case.
            for (int i = 0; i <= id; i++) {
                double signlocx = chest.getDouble(i + ".signlocx");
                double signlocy = chest.getDouble(i + ".signlocy");
                double signlocz = chest.getDouble(i + ".signlocz");
                double blocklocx = chest.getDouble(i + ".blocklocx");
                double blocklocy = chest.getDouble(i + ".blocklocy");
                double blocklocz = chest.getDouble(i + ".blocklocz");
                String world = chest.getString(i + ".world");
                String owner = chest.getString(i + ".owner");

                if (breaklocx == signlocx && breaklocy == signlocy && breaklocz == signlocz && breakworld.equalsIgnoreCase(world)) {

                    // && binds before ||, so removal is allowed for the owner holding
                    // giftchest.use.remove, or for anyone holding giftchest.removeothers.
                    if (playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                        //Usuwanie skrzyni
                        chest.set(Integer.toString(i), null);
                        // Setting the record's key to null removes the whole record. Saving and
                        // then reloading writes the removal to disk; the id counter is not
                        // lowered, so record numbers are never reused.
                        chests.saveChestsConfig();
                        chests.reloadChestsConfig();
                        signrem = true;
                    } else {
                        // A refused break is cancelled, so the sign or chest stays and its record
                        // is kept.
                        event.setCancelled(true);
                        signremerr = true;
                    }

                } else if (breaklocx == blocklocx && breaklocy == blocklocy && breaklocz == blocklocz && breakworld.equalsIgnoreCase(world)) {

                    if (playern.equals(owner) && player.hasPermission("giftchest.use.remove") || player.hasPermission("giftchest.removeothers")) {
                        //Usuwanie skrzyni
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

            // Sent after the loop, once per outcome; a player can get both messages if records
            // with different owners share the block.
            if (signrem) {
                player.sendMessage(prefix + message.getString("removesign").replaceAll("&", "§"));
            }
            if (signremerr) {
                player.sendMessage(prefix + message.getString("removesignerror").replaceAll("&", "§"));
            }
        }

    }


}
