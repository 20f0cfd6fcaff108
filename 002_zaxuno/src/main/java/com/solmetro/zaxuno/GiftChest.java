/*
 * Runs the plugin's lifecycle, its giftchest command and three block listeners, handing the real
 * work to the file wrappers and event helpers it keeps as fields. On enable it registers itself as
 * the listener, writes the default config and data files, and schedules up to two repeating
 * synchronous tasks: one calls CreateItem and the other calls CheckDates. The command checks a
 * permission for each subcommand, then reloads or saves files, forces a gift, or passes a player
 * to the protect and unprotect helpers. The sign and break listeners reload the chest data before
 * delegating, and the interact listener does anything only while protection is switched on.
 */
package com.solmetro.zaxuno;

import com.solmetro.zaxuno.events.OnBreakGiftChest;
import com.solmetro.zaxuno.events.OnChangeSignStatus;
import com.solmetro.zaxuno.events.OnCheckDates;
import com.solmetro.zaxuno.events.OnItemCreate;
import com.solmetro.zaxuno.events.OnOpenGiftChest;
import com.solmetro.zaxuno.events.OnPlaceGiftChest;
import com.solmetro.zaxuno.events.OnProtectGiftChest;
import com.solmetro.zaxuno.events.OnUnprotectGiftChest;
import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GiftChest extends JavaPlugin implements Listener {

    /**
     * Wrappers for the messages, chests and list data files, each given this plugin. onEnable
     * calls their save methods before anything else reads them.
     */
    public Messages messages = new Messages(this);
    public Chests chests = new Chests(this);
    public List list = new List(this);

    /**
     * One helper object per event kind, created with the plugin and reused by the scheduled tasks,
     * commands and listeners below. Because each field has the same name as its class, an
     * expression such as OnItemCreate.CreateItem() resolves to the field here, as Java prefers a
     * variable over a type.
     */
    public OnItemCreate OnItemCreate = new OnItemCreate();
    public OnBreakGiftChest OnBreakGiftChest = new OnBreakGiftChest();
    public OnPlaceGiftChest OnPlaceGiftChest = new OnPlaceGiftChest();
    public OnCheckDates OnCheckDates = new OnCheckDates();
    public OnChangeSignStatus OnChangeSignStatus = new OnChangeSignStatus();
    public OnOpenGiftChest OnOpenGiftChest = new OnOpenGiftChest();
    public OnProtectGiftChest OnProtectGiftChest = new OnProtectGiftChest();
    public OnUnprotectGiftChest OnUnprotectGiftChest = new OnUnprotectGiftChest();

    @Override
    public void onEnable(){
        // The plugin is its own listener, so the three @EventHandler methods at the bottom of this
        // class receive events.
        getServer().getPluginManager().registerEvents(this, this);
        // Defaults and data files are written before the prefix lookups below read the config.
        saveDefaultConfig();
        messages.saveMessages();
        chests.saveChests();
        list.saveList();
        // The prefix wraps GiftChest in the three Prefix values, with & turned into the § colour
        // code. For example, with Prefix[ as &7, Prefix text as &b and Prefix] as &7 it becomes
        // §7[§bGiftChest§7] followed by a space.
        String prefix = (getConfig().getString("Prefix.Prefix[").replaceAll("&", "§") + "[" + getConfig().getString("Prefix.Prefix text").replaceAll("&", "§") + "GiftChest" + getConfig().getString("Prefix.Prefix]").replaceAll("&", "§") + "] ");
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(prefix + ChatColor.GREEN + " ENABLED!" + ChatColor.AQUA + " VISIT: WWW.PLUGINSITE.EXAMPLE");
        // A negative value leaves the gift task unscheduled. Otherwise the value is in seconds and
        // is multiplied by 20 ticks, so 30 gives a period of 600 ticks, and the first run comes at
        // once because the delay is 0.
        if(getConfig().getInt("Interval and Dates.Every interval") > -1){
            int interval = getConfig().getInt("Interval and Dates.Every interval");
            getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                public void run()
                {
                    OnItemCreate.CreateItem();
                }
            }, 0L, interval * 20L);
        }
        if(getConfig().getInt("Interval and Dates.Interval") > -1){
            int interval = getConfig().getInt("Interval and Dates.Interval");
            // With Check seconds on, the date check is forced to run every second (20 ticks), and
            // the config is rewritten with Interval 1 so the stored value matches the schedule.
            if(getConfig().getBoolean("Interval and Dates.Check seconds")){
                interval = 1;
                getConfig().set("Interval and Dates.Interval", 1);
                saveConfig();
            }
            getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                public void run()
                {
                    OnCheckDates.CheckDates();
                }
            }, 0L, interval * 20L);
        }
    }
    @Override
    public void onDisable() {
        // saveDefaultConfig only writes config.yml when it is missing; the data files are not
        // saved on disable.
        saveDefaultConfig();
        String prefix = (getConfig().getString("Prefix.Prefix[").replaceAll("&", "§") + "[" + getConfig().getString("Prefix.Prefix text").replaceAll("&", "§") + "GiftChest" + getConfig().getString("Prefix.Prefix]").replaceAll("&", "§") + "] ");
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(prefix + ChatColor.RED + " DISABLE!" + ChatColor.AQUA + " VISIT: WWW.PLUGINSITE.EXAMPLE");
    }
    /**
     * Accepts the labels giftchest and gc; any other label, or a sender without
     * giftchest.command.general, gets nopermission. It always returns true, so Bukkit never prints
     * the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration message = messages.getMessages();
        String prefix = (getConfig().getString("Prefix.Prefix[").replaceAll("&", "§") + "[" + getConfig().getString("Prefix.Prefix text").replaceAll("&", "§") + "GiftChest" + getConfig().getString("Prefix.Prefix]").replaceAll("&", "§") + "] ");
        if ((label.equalsIgnoreCase("giftchest") || label.equalsIgnoreCase("gc")) && sender.hasPermission("giftchest.command.general") ) {
            // No argument, like an unknown subcommand further down, prints the seven help lines
            // commandsinfoline1 to commandsinfoline7.
            if (args.length < 1) {
                for(int x = 1;x <= 7;x++) {
                    sender.sendMessage(prefix + message.getString("commandsinfoline"+x).replaceAll("&", "§"));
                }
            } else {
                if(args[0].equalsIgnoreCase("reload")){
                    if(sender.hasPermission("giftchest.command.reload")) {
                        if (args.length < 2) {
                            sender.sendMessage(prefix + message.getString("reloadinfo").replaceAll("&", "§"));
                        } else {
                            // Each target is reloaded and then saved back. For all, the order is
                            // messages, list, config, chests. A missing or unknown target shows
                            // reloadinfo instead.
                            if(args[1].equalsIgnoreCase("all")){
                            messages.reloadMessagesConfig();
                            messages.saveMessagesConfig();
                            list.reloadListConfig();
                            list.saveListConfig();
                            reloadConfig();
                            saveConfig();
                            chests.reloadChestsConfig();
                            chests.saveChestsConfig();
                            sender.sendMessage(prefix + message.getString("reloadall").replaceAll("&", "§"));
                            } else if(args[1].equalsIgnoreCase("msg")){
                                messages.reloadMessagesConfig();
                                messages.saveMessagesConfig();
                                sender.sendMessage(prefix + message.getString("reloadmsg").replaceAll("&", "§"));
                            } else if(args[1].equalsIgnoreCase("list")){
                                list.reloadListConfig();
                                list.saveListConfig();
                                sender.sendMessage(prefix + message.getString("reloadlist").replaceAll("&", "§"));
                            } else if(args[1].equalsIgnoreCase("config")){
                                reloadConfig();
                                saveConfig();
                                sender.sendMessage(prefix + message.getString("reloadconfig").replaceAll("&", "§"));
                            } else {
                                sender.sendMessage(prefix + message.getString("reloadinfo").replaceAll("&", "§"));
                            }
                        }
                    } else {
                        sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                    }
                } else if(args[0].equalsIgnoreCase("forcegift")) {
                    if (sender.hasPermission("giftchest.command.forcegift")) {
                        // Runs the same CreateItem step as the scheduled task without waiting for
                        // the interval, then ChangeSignStatus.
                        OnItemCreate.CreateItem();
                        OnChangeSignStatus.ChangeSignStatus();
                        sender.sendMessage(prefix + message.getString("forcegiftcommand").replaceAll("&", "§"));
                    } else {
                        sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                    }
                } else if(args[0].equalsIgnoreCase("save")) {
                    if (sender.hasPermission("giftchest.command.save")) {
                        messages.saveMessagesConfig();
                        list.saveListConfig();
                        saveConfig();
                        // Unlike the other files, the chests file is written through saveChests,
                        // the same method onEnable uses.
                        chests.saveChests();
                        sender.sendMessage(prefix + message.getString("savecommand").replaceAll("&", "§"));
                    } else {
                        sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                    }
                } else if(args[0].equalsIgnoreCase("protect")) {
                    if (sender.hasPermission("giftchest.command.protect") && sender instanceof Player) {
                        // Only a player looks at a block, so the console gets nopermission.
                        OnProtectGiftChest.ProtectGiftChest((Player)sender);
                    } else {
                        sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                    }
                } else if(args[0].equalsIgnoreCase("unprotect")) {
                    // Same player-only rule as protect.
                    if (sender.hasPermission("giftchest.command.unprotect") && sender instanceof Player) {
                        OnUnprotectGiftChest.UnprotectGiftChest((Player)sender);
                    } else {
                        sender.sendMessage(prefix + message.getString("nopermission").replaceAll("&", "§"));
                    }
                } else {
                    for(int x = 1;x <= 7;x++) {
                        sender.sendMessage(prefix + message.getString("commandsinfoline"+x).replaceAll("&", "§"));
                    }
                }
            }
        } else {
            sender.sendMessage(prefix+""+message.getString("nopermission").replaceAll("&", "§"));
        }
        return true;
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void Signs(SignChangeEvent event) {
        // Chest data is reloaded before each sign change is passed to the placement helper.
        chests.reloadChestsConfig();
        OnPlaceGiftChest.OnCreateGift(event);
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void OnBreakGiftChest(BlockBreakEvent event) {
        // The break helper also reloads its own chests wrapper when it starts.
        chests.reloadChestsConfig();
        OnBreakGiftChest.GiftChestBreak(event);
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void onOpenChest(PlayerInteractEvent event) {
        // With protection off, interactions are ignored entirely and neither data file is
        // reloaded.
        if(getConfig().getBoolean("Protection.Activated Protection")) {
            chests.reloadChestsConfig();
            messages.reloadMessagesConfig();
            OnOpenGiftChest.OnOpenChest(event);
        }
    }
}
