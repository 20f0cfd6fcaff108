/*
 * Registers new gift chests and runs the timed gift check. GiftChest.Signs calls OnPlaceSign once
 * a sign has passed its checks. OnPlaceSign stores sign and chest coordinates, world and owner
 * under the current id, advances the counter and rewrites the sign text. The scheduler calls
 * CheckDates repeatedly; when a Dates entry matches the current minute, it calls createItem on its
 * own ItemCreate.
 */
package com.solmetro.zaxuno;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import java.util.Calendar;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class Listeners implements Listener {
    public final Messages messages = new Messages(Chests.plugin);
    /**
     * This is the plugin's existing Chests object, while messages and list are new instances made
     * here.
     */
    public final Chests chests = Chests.plugin.chests;
    public final List list = new List(Chests.plugin);
    public ItemCreate ItemCreate = new ItemCreate();

    //Zalozenie tabliczki
    public void OnPlaceSign(SignChangeEvent event) {
        chests.reloadChestsConfig();
        //Zmienne wiadomosci
        FileConfiguration message = messages.getMessages();

        //String prefix
        String prefix = Chests.plugin.getConfig().getString("prefix[").replaceAll("&", "§") + "[" + Chests.plugin.getConfig().getString("prefixText").replaceAll("&", "§") + "GiftChest" + Chests.plugin.getConfig().getString("prefix]").replaceAll("&", "§") + "] ";

        //Deklaracja gracza
        Player player = event.getPlayer();
        String playern = player.getName();

        double blocklocx = 0;
        double blocklocy = 0;
        double blocklocz = 0;

        // Checks the four horizontal neighbours of the sign. If several are chests the last one in
        // east, north, west, south order is used, and if none is, the chest coordinates stay
        // 0,0,0.
        BlockFace[] blockFaces = new BlockFace[]{BlockFace.EAST, BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH};

        for (BlockFace bf : blockFaces) {
            Block bu = event.getBlock().getRelative(bf);
            if (bu.getType().equals(Material.CHEST)) {
                blocklocx = bu.getLocation().getX();
                blocklocy = bu.getLocation().getY();
                blocklocz = bu.getLocation().getZ();
            }
        }

        double signlocx = event.getBlock().getLocation().getX();
        double signlocy = event.getBlock().getLocation().getY();
        double signlocz = event.getBlock().getLocation().getZ();
        String sworld = event.getBlock().getLocation().getWorld().getName();
        // The record is written under the current id and the counter is then advanced: with id 4,
        // keys "4.*" are set and "id" becomes 5.
        int id = chests.getChests().getInt("id");
        chests.getChests().set(id + ".signlocx", signlocx);
        chests.getChests().set(id + ".signlocy", signlocy);
        chests.getChests().set(id + ".signlocz", signlocz);
        chests.getChests().set(id + ".blocklocx", blocklocx);
        chests.getChests().set(id + ".blocklocy", blocklocy);
        chests.getChests().set(id + ".blocklocz", blocklocz);
        chests.getChests().set(id + ".world", sworld);
        chests.getChests().set(id + ".owner", playern);
        chests.getChests().set("id", ++id);
        // The record is saved before the sign text changes, so it is on disk even if a later step
        // fails.
        chests.saveChestsConfig();
        // %player% in the first line becomes the placer's name; the other three lines come
        // straight from the messages file.
        event.setLine(0, message.getString("signline1").replaceAll("&", "§").replaceAll("%player%", playern));
        event.setLine(1, message.getString("signline2").replaceAll("&", "§"));
        event.setLine(2, message.getString("signline3").replaceAll("&", "§"));
        event.setLine(3, message.getString("signline4").replaceAll("&", "§"));
        player.sendMessage(prefix + message.getString("successfullsign").replaceAll("&", "§"));

    }

    //Sprawdzanie daty
    public void CheckDates() {
        chests.saveChestsConfig();
        list.reloadListConfig();
        String date = null;
        String hours = null;
        String month = null;
        String day = null;
        String year = null;
        String hour = null;
        String minute = null;

        Calendar Current = Calendar.getInstance();

        int Y = Current.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare with months written 1 to 12.
        int MO = Current.get(Calendar.MONTH) + 1;
        int D = Current.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, the range the Dates entries must use.
        int H = Current.get(Calendar.HOUR_OF_DAY);
        int M = Current.get(Calendar.MINUTE);

        java.util.List<String> dateList = Chests.plugin.getConfig().getStringList("Dates");
        if (!dateList.isEmpty()) {
            // Each entry reads "month/day/year hour:minute", with the hour in 0..23, and each is
            // compared in turn. An entry without a space, two slashes or a colon throws.
            for (String dat : dateList) {
                String dates[] = dat.split(" ");
                date = dates[0];
                hours = dates[1];
                String fulldate[] = date.split("/");
                month = fulldate[0];
                day = fulldate[1];
                year = fulldate[2];
                String fullhour[] = hours.split(":");
                hour = fullhour[0];
                minute = fullhour[1];
            // Each part is parsed as an integer, so "05" and "5" match the same value; text that
            // is not a number throws NumberFormatException.
            int nyear = Integer.parseInt(year);
            int nmonth = Integer.parseInt(month);
            int nday = Integer.parseInt(day);
            int nhour = Integer.parseInt(hour);
            int nminute = Integer.parseInt(minute);

            // All five fields must equal the current time. Two identical entries both match, so
            // the chests are filled twice in the same run.
            if (nyear == Y && nmonth == MO && nday == D && nhour == H && nminute == M) {
                ItemCreate.createItem();
            }
            }
        }
    }
}
