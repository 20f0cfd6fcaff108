/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/** A configuration kept in a file, with defaults for the paths it does not hold. */
public abstract class FileConfiguration extends ConfigurationSection {

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** Writes the own values, not the defaults. */
    public abstract void save(File file) throws IOException;
}
