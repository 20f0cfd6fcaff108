/*
 * Manages the player-facing message texts, kept in a YAML file chosen by General.Language: "es"
 * picks messages_es.yml, and "en" or any other value picks messages_en.yml, with case ignored.
 * saveMessages copies the bundled file of that name into the plugin's data folder when it is
 * missing. The reload methods clear the chosen file, call saveMessages, read the file from disk
 * and attach the bundled copy as defaults. getMessages loads on first use and otherwise returns
 * the cached configuration, and saveMessagesConfig writes that configuration back.
 */
package com.solmetro.zaxuno.files;

import com.solmetro.zaxuno.GiftChest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {

	/**
	 * Static, so all Messages instances share the plugin most recently passed to a constructor.
	 */
	public static GiftChest plugin;

	public Messages(GiftChest plugin) {
		Messages.plugin = plugin;

	}

	/**
	 * Null until the first load; getMessages and saveMessagesConfig check it to decide whether to
	 * load or to skip saving.
	 */
	private FileConfiguration MessagesConfig = null;
	private File MessagesFile = null;

	public void reloadMessages() {

		// The file is chosen again from the current language, and copied out when absent, so a
		// language change takes both the file and the defaults loaded below.
		MessagesFile = null;
		saveMessages();
		if (MessagesFile == null) {

			if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("en")) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			} else if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("es")) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_es.yml");

			} else {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			}

		}
		
		// Each load replaces the cached configuration with the disk contents, so changes made
		// through getMessages and not saved are dropped.
		MessagesConfig = YamlConfiguration.loadConfiguration(MessagesFile);

		// Defaults come from the bundled resource of the same language, so a key missing from the
		// disk file resolves to the shipped text of that language.
		if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("en")) {
			final InputStream defConfigStream = plugin.getResource("messages_en.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		} else if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("es")) {
			final InputStream defConfigStream = plugin.getResource("messages_es.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		} else {
			final InputStream defConfigStream = plugin.getResource("messages_en.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		}
		
	}

	public FileConfiguration getMessages() {
		if (MessagesConfig == null) {
			reloadMessages();
		}
		return MessagesConfig;

	}

	public void saveMessagesConfig() {

		// Nothing is written before a load, so an empty cache never overwrites the file on disk.
		if (MessagesConfig == null || MessagesFile == null) {
			return;
		} else {

			try {
				getMessages().save(MessagesFile);
			} catch (IOException ex) {
				plugin.getLogger().log(Level.SEVERE, "Could not save config to " + MessagesFile, ex);

			}

		}
		
	}

	/**
	 * A file already chosen is kept here, which is why both reload methods set MessagesFile to
	 * null before calling this.
	 */
	public void saveMessages() {

		if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("en")) {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			}
			
			if (!MessagesFile.exists()) {
				// The false argument leaves an existing file untouched, and the copy lands in the
				// data folder under the same name the exists test checked.
				plugin.saveResource("messages_en.yml", false);

			}

		} else if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("es")) {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_es.yml");

			}
			
			if (!MessagesFile.exists()) {
				plugin.saveResource("messages_es.yml", false);

			}

		} else {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			}
			
			if (!MessagesFile.exists()) {
				plugin.saveResource("messages_en.yml", false);

			}

		} 

	}

	/**
	 * Has the same effect as reloadMessages: it replaces the cached configuration with a fresh
	 * read from disk, of the file for the current language.
	 */
	public void reloadMessagesConfig() {
		MessagesFile = null;
		saveMessages();

		// Each branch reads the disk file first and then sets the bundled file of the same
		// language as its defaults.
		if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("en")) {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			}
			
			MessagesConfig = YamlConfiguration.loadConfiguration(MessagesFile);
			final InputStream defConfigStream = plugin.getResource("messages_en.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		} else if(plugin.getConfig().getString("General.Language").equalsIgnoreCase("es")) {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_es.yml");

			}
			
			MessagesConfig = YamlConfiguration.loadConfiguration(MessagesFile);
			final InputStream defConfigStream = plugin.getResource("messages_es.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		} else {

			if (MessagesFile == null) {
				MessagesFile = new File(plugin.getDataFolder(), "messages_en.yml");

			}
			
			MessagesConfig = YamlConfiguration.loadConfiguration(MessagesFile);
			final InputStream defConfigStream = plugin.getResource("messages_en.yml");

			if (defConfigStream != null) {
				final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				MessagesConfig.setDefaults(defConfig);

			}

		}

	}

}
