/*
 * Keeps chests.yml from the plugin data folder loaded as a FileConfiguration, with the copy
 * bundled in the plugin jar set as defaults for keys the disk file lacks. saveChests copies the
 * bundled file to disk when it is absent, getChests loads lazily on first use, and
 * saveChestsConfig writes the in-memory state back.
 */
package com.solmetro.zaxuno.files;

import com.solmetro.zaxuno.GiftChest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Chests
{

  /**
   * Static, so every instance shares it and each constructor call replaces it for all of them.
   */
  public static GiftChest plugin;
  
  public Chests(GiftChest plugin)
  {
    Chests.plugin = plugin;
  }
 
  private FileConfiguration ChestsConfig = null;
  private File ChestsFile = null;
  
  /**
   * Resolves the file once, then rereads it; Bukkit returns an empty configuration when the file
   * is missing, so the jar defaults then answer every read.
   */
  public void reloadChests()
  {
    if (this.ChestsFile == null) {
      this.ChestsFile = new File(plugin.getDataFolder(),"chests.yml");
    }
    this.ChestsConfig = YamlConfiguration.loadConfiguration(this.ChestsFile);
    
    InputStream defConfigStream = plugin.getResource("chests.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      this.ChestsConfig.setDefaults(defConfig);
    }
  }
  
  
  public FileConfiguration getChests()
  {
    if (this.ChestsConfig == null) {
      reloadChests();
    }
    return this.ChestsConfig;
  }
  
  
  /**
   * Does nothing until a load has set both fields, so changes are only written after getChests or
   * a reload has run.
   */
  public void saveChestsConfig()
  {
    if ((this.ChestsConfig == null) || (this.ChestsFile == null)) {
      return;
    }
    try
    {
      getChests().save(this.ChestsFile);
    }
    catch (IOException ex)
    {
      plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.ChestsFile, ex);
    }
  }
  
  
  public void saveChests()
  {
    if (this.ChestsFile == null) {
      this.ChestsFile = new File(plugin.getDataFolder(),"chests.yml");
    }
    // Passing false keeps an existing, possibly edited file from being overwritten.
    if (!this.ChestsFile.exists()) {
      plugin.saveResource("chests.yml", false);
    }
  }
  
  public void reloadChestsConfig()
  {
    if (this.ChestsFile == null) {
      this.ChestsFile = new File(plugin.getDataFolder(),"chests.yml");
    }
    this.ChestsConfig = YamlConfiguration.loadConfiguration(this.ChestsFile);
 
    InputStream defConfigStream = plugin.getResource("chests.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      this.ChestsConfig.setDefaults(defConfig);
    }
  }
	
}
