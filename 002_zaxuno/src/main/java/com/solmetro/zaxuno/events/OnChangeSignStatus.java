/*
 * Rewrites the four lines of each gift-chest sign that is still in place. The "signchangeline"
 * templates are used when the config switch "GiftChest Sign.Sign change" is on; otherwise the
 * "signline" templates are used. Both methods first reload the chest and message files and build a
 * timestamp from the "date" message. They then walk chest indices 0 to id-1 and fill %owner% and
 * %date% into each template. Entries without a world are skipped, and only blocks that are
 * currently a wall sign, sign post or sign are touched, so a replaced sign is left alone.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;

public class OnChangeSignStatus {

	public Messages messages = new Messages(Chests.plugin);
	public Chests chests = new Chests(Chests.plugin);
	public List list = new List(Chests.plugin);
	
	public void ChangeSignStatus() {
		
		chests.reloadChestsConfig();
		messages.reloadMessagesConfig();
		
		FileConfiguration message = messages.getMessages();
		FileConfiguration chest   = chests.getChests();
	
		// Calendar.MONTH is zero-based, hence the +1 below; no part is zero-padded, so a minute of
		// 7 prints as "7", not "07".
		Calendar Current = Calendar.getInstance(); 
		
		String Y   = Integer.toString(Current.get(Calendar.YEAR));
		String MO  = Integer.toString(Current.get(Calendar.MONTH) + 1);
		String D   = Integer.toString(Current.get(Calendar.DAY_OF_MONTH));
		String H   = Integer.toString(Current.get(Calendar.HOUR_OF_DAY));
		String M   = Integer.toString(Current.get(Calendar.MINUTE));
		String S   = Integer.toString(Current.get(Calendar.SECOND));
		
		// id is the slot count here, so entries are keyed "0", "1", ... up to id-1 in the chest
		// file.
		int id = chest.getInt("id") ;

		// Each '&' becomes the section sign so colour codes from the message file render;
		// replaceAll reads its first argument as a regex, and none of these placeholders contain
		// special characters.
		String signdate = message.getString("date").replaceAll("&", "§").replaceAll("%month%", MO).replaceAll("%day%", D).replaceAll("%year%", Y).replaceAll("%hour%", H).replaceAll("%minute%", M).replaceAll("%seconds%", S);
		// The switch picks the template set; when it is off, the signs are put back to their
		// normal lines rather than left unchanged.
		if (Chests.plugin.getConfig().getBoolean("GiftChest Sign.Sign change")) {
			for ( int i=0 ; i < id ; i++ ) {
				double locx = chest.getDouble(i + ".signlocx");
				double locy = chest.getDouble(i + ".signlocy");
				double locz = chest.getDouble(i + ".signlocz");
				String world = chest.getString(i + ".world");
				String owner = chest.getString(i + ".owner");
				
				// A slot with no world entry reads as null here and is skipped.
				if (world != null) {
					Location loc = new Location(Bukkit.getWorld(world), locx, locy, locz);
					Block b = loc.getBlock();
					// getLocation(loc) writes the block's whole-number coordinates into loc and
					// returns it, so locb is the block-aligned point.
					Location locb = b.getLocation(loc);
					if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.SIGN ) {
						Sign sign = (Sign) locb.getBlock().getState();
						sign.setLine(0, message.getString("signchangeline1").replaceAll("&", "§").replaceAll("%owner%",  owner).replaceAll("%date%", signdate));
						sign.setLine(1, message.getString("signchangeline2").replaceAll("&", "§").replaceAll("%owner%",  owner).replaceAll("%date%", signdate));
						sign.setLine(2, message.getString("signchangeline3").replaceAll("&", "§").replaceAll("%owner%",  owner).replaceAll("%date%", signdate));
						sign.setLine(3, message.getString("signchangeline4").replaceAll("&", "§").replaceAll("%owner%",  owner).replaceAll("%date%", signdate));
						// setLine changes only the state snapshot until update() writes it back to
						// the block in the world.
						sign.update();
					}
				}
			}
		}else {
			ResetSignStatus();
		}		
		
	}
	
	public void ResetSignStatus() {
		
		chests.reloadChestsConfig();
		messages.reloadMessagesConfig();
		
		FileConfiguration message = messages.getMessages();
		FileConfiguration chest   = chests.getChests();
	
		Calendar Current = Calendar.getInstance(); 
		
		String Y   = Integer.toString(Current.get(Calendar.YEAR));
		String MO  = Integer.toString(Current.get(Calendar.MONTH) + 1);
		String D   = Integer.toString(Current.get(Calendar.DAY_OF_MONTH));
		String H   = Integer.toString(Current.get(Calendar.HOUR_OF_DAY));
		String M   = Integer.toString(Current.get(Calendar.MINUTE));
		String S   = Integer.toString(Current.get(Calendar.SECOND));
		
		int id = chest.getInt("id") ;

		String signdate = message.getString("date").replaceAll("&", "§").replaceAll("%month%", MO).replaceAll("%day%", D).replaceAll("%year%", Y).replaceAll("%hour%", H).replaceAll("%minute%", M).replaceAll("%seconds%", S);
		for ( int i=0 ; i < id ; i++ ) {
			double locx = chest.getDouble(i + ".signlocx");
			double locy = chest.getDouble(i + ".signlocy");
			double locz = chest.getDouble(i + ".signlocz");
			String world = chest.getString(i + ".world");
			String owner = chest.getString(i + ".owner");
			
			if (world != null) {
				Location loc = new Location(Bukkit.getWorld(world), locx, locy, locz);
				Block b = loc.getBlock();
				Location locb = b.getLocation(loc);
				if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST || b.getType() == Material.SIGN ) {
					Sign sign = (Sign) locb.getBlock().getState();
					// %player% is also replaced with the owner, so the normal templates may use
					// either placeholder.
					sign.setLine(0, message.getString("signline1").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", owner).replaceAll("%date%", signdate));
					sign.setLine(1, message.getString("signline2").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", owner).replaceAll("%date%", signdate));
					sign.setLine(2, message.getString("signline3").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", owner).replaceAll("%date%",signdate));
					sign.setLine(3, message.getString("signline4").replaceAll("&", "§").replaceAll("%owner%", owner).replaceAll("%player%", owner).replaceAll("%date%",signdate));
					sign.update();
				}
			}
		}
		
		
		
	}
	
}
