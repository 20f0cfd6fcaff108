/*
 * Loads the messages file for the language named by the Language key of the main plugin config.
 * "en" or "es", in any case, picks messages_en.yml or messages_es.yml, and any other value falls
 * back to messages_en.yml, so "fr" reads the English file. The matching jar resource becomes the
 * defaults. getMessages loads lazily, saveMessages puts the bundled file on disk if it is absent,
 * and saveMessagesConfig writes changes back. Each language-dependent method reads Language, so
 * that key must be present in the plugin config.
 */
package com.solmetro.zaxuno.files;

import com.solmetro.zaxuno.GiftChest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages
{

  /**
   * Static and overwritten by each constructor, so all Messages instances use the last plugin
   * passed in.
   */
  public static GiftChest plugin;
  
  public Messages(GiftChest plugin)
  {
    Messages.plugin = plugin;
  }
 
  private FileConfiguration MessagesConfig = null;
  private File MessagesFile = null;
  
  public void reloadMessages()
  {
    // The file is chosen only while MessagesFile is null; once set it is kept. After Language
    // changes, the file read stays the old one while the defaults below follow the new value.
    if (this.MessagesFile == null) {
    	if (plugin.getConfig().getString("Language").equalsIgnoreCase("en")) {
    		this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
    	} else if (plugin.getConfig().getString("Language").equalsIgnoreCase("es")) {
    		this.MessagesFile = new File(plugin.getDataFolder(),"messages_es.yml");
    	} else {
    		this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
    	}
    }
    this.MessagesConfig = YamlConfiguration.loadConfiguration(this.MessagesFile);
    
    // Picks the bundled defaults by the current Language, using the same en/es/other rule as the
    // file choice above.
    if (plugin.getConfig().getString("Language").equalsIgnoreCase("en")) {
        InputStream defConfigStream = plugin.getResource("messages_en.yml");
        if (defConfigStream != null)
        {
          YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
          this.MessagesConfig.setDefaults(defConfig);
        }
    } else if (plugin.getConfig().getString("Language").equalsIgnoreCase("es")) {
        InputStream defConfigStream = plugin.getResource("messages_es.yml");
        if (defConfigStream != null)
        {
          YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
          this.MessagesConfig.setDefaults(defConfig);
        }
    } else {
        InputStream defConfigStream = plugin.getResource("messages_en.yml");
        if (defConfigStream != null)
        {
          YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
          this.MessagesConfig.setDefaults(defConfig);
        }
    }
    
  }
  
  
  public FileConfiguration getMessages()
  {
    if (this.MessagesConfig == null) {
      reloadMessages();
    }
    return this.MessagesConfig;
  }
  
  
  /**
   * Skips saving until a load has set both fields; an IOException is logged, not thrown.
   */
  public void saveMessagesConfig()
  {
    if ((this.MessagesConfig == null) || (this.MessagesFile == null)) {
      return;
    }
    try
    {
      getMessages().save(this.MessagesFile);
    }
    catch (IOException ex)
    {
      plugin.getLogger().log(Level.SEVERE, "Could not save config to " + this.MessagesFile, ex);
    }
  }
  
  
  /**
   * With Language "es" and no file yet, this sets MessagesFile to messages_es.yml and copies the
   * bundled file only if it does not already exist, leaving edited files untouched.
   */
  public void saveMessages()
  {
	  if (plugin.getConfig().getString("Language").equalsIgnoreCase("en")) {
		    if (this.MessagesFile == null) {
		        this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
		      }
		      if (!this.MessagesFile.exists()) {
		        plugin.saveResource("messages_en.yml", false);
		      }
	  } else if (plugin.getConfig().getString("Language").equalsIgnoreCase("es")) {
		    if (this.MessagesFile == null) {
		        this.MessagesFile = new File(plugin.getDataFolder(),"messages_es.yml");
		      }
		      if (!this.MessagesFile.exists()) {
		        plugin.saveResource("messages_es.yml", false);
		      }  
	  } else {
		    if (this.MessagesFile == null) {
		        this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
		      }
		      if (!this.MessagesFile.exists()) {
		        plugin.saveResource("messages_en.yml", false);
		      } 
	  }
    
  }
  
  /**
   * Gives the same result as reloadMessages but branches on Language first. The file is still only
   * chosen when MessagesFile is null, so the branch here affects the defaults only after the first
   * call.
   */
  public void reloadMessagesConfig()
  {
	  if (plugin.getConfig().getString("Language").equalsIgnoreCase("en")) {
		  if (this.MessagesFile == null) {
			  this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
		  }
		  this.MessagesConfig = YamlConfiguration.loadConfiguration(this.MessagesFile);
		 
		    InputStream defConfigStream = plugin.getResource("messages_en.yml");
		    if (defConfigStream != null)
		    {
		      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		      this.MessagesConfig.setDefaults(defConfig);
		    }   
	  } else if (plugin.getConfig().getString("Language").equalsIgnoreCase("es")) {
		    if (this.MessagesFile == null) {
		        this.MessagesFile = new File(plugin.getDataFolder(),"messages_es.yml");
		      }
		      this.MessagesConfig = YamlConfiguration.loadConfiguration(this.MessagesFile);
		     
		        InputStream defConfigStream = plugin.getResource("messages_es.yml");
		        if (defConfigStream != null)
		        {
		          YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		          this.MessagesConfig.setDefaults(defConfig);
		        }     
	  } else {
		    if (this.MessagesFile == null) {
		        this.MessagesFile = new File(plugin.getDataFolder(),"messages_en.yml");
		      }
		      this.MessagesConfig = YamlConfiguration.loadConfiguration(this.MessagesFile);
		     
		        InputStream defConfigStream = plugin.getResource("messages_en.yml");
		        if (defConfigStream != null)
		        {
		          YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		          this.MessagesConfig.setDefaults(defConfig);
		        }  
	  }
  }
  
}
