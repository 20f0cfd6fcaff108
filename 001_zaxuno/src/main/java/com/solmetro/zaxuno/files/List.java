/*
 * Manages list.yml in the same way: the file in the plugin data folder is read into a
 * FileConfiguration whose defaults come from the jar copy of list.yml. getList loads it lazily,
 * saveListConfig writes it back, and saveList puts the bundled file on disk if none exists.
 */
package com.solmetro.zaxuno.files;

import com.solmetro.zaxuno.GiftChest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class List
{

  /**
   * Static field shared by all List instances, so the most recently constructed one sets the
   * plugin for all.
   */
  public static GiftChest plugin;
  
  public List(GiftChest plugin)
  {
    List.plugin = plugin;
  }
 
  private FileConfiguration ListConfig = null;
  private File ListFile = null;
  
  /**
   * Replaces ListConfig with a fresh object, so unsaved changes made to the previous one are
   * dropped.
   */
  public void reloadList()
  {
    if (this.ListFile == null) {
      this.ListFile = new File(plugin.getDataFolder(),"list.yml");
    }
    this.ListConfig = YamlConfiguration.loadConfiguration(this.ListFile);
    
    InputStream defConfigStream = plugin.getResource("list.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      this.ListConfig.setDefaults(defConfig);
    }
  }
  
  
  public FileConfiguration getList()
  {
    if (this.ListConfig == null) {
      reloadList();
    }
    return this.ListConfig;
  }
  
  
  /**
   * Returns silently if nothing has been loaded yet; an IOException is logged at SEVERE rather
   * than thrown, so callers cannot detect a failed write.
   */
  public void saveListConfig()
  {
    if ((this.ListConfig == null) || (this.ListFile == null)) {
      return;
    }
    try
    {
      getList().save(this.ListFile);
    }
    catch (IOException ex)
    {
      plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.ListFile, ex);
    }
  }
  
  
  public void saveList()
  {
    if (this.ListFile == null) {
      this.ListFile = new File(plugin.getDataFolder(),"list.yml");
    }
    if (!this.ListFile.exists()) {
      plugin.saveResource("list.yml", false);
    }
  }
  
  /**
   * Performs the same steps as reloadList.
   */
  public void reloadListConfig()
  {
    if (this.ListFile == null) {
      this.ListFile = new File(plugin.getDataFolder(),"list.yml");
    }
    this.ListConfig = YamlConfiguration.loadConfiguration(this.ListFile);
 
    InputStream defConfigStream = plugin.getResource("list.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      this.ListConfig.setDefaults(defConfig);
    }
  }
  
}
