/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section of keys in file order. Paths split at '.', and an empty part names the same section.
 * A get of a path the root does not hold answers from the root's defaults.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    protected ConfigurationSection defaults;
    private final ConfigurationSection root;
    private final String path;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    public Object get(String path) {
        Object value = getOwn(path);
        if (value == null && root.defaults != null) {
            value = root.defaults.getOwn(this.path + "." + path);
        }
        return value;
    }

    private Object getOwn(String path) {
        Object value = this;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            if (!(value instanceof ConfigurationSection)) {
                return null;
            }
            value = ((ConfigurationSection) value).map.get(part);
        }
        return value;
    }

    /** Sets a value; null removes the key and all under it. */
    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String last = null;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            if (last != null) {
                if (value == null && !(section.map.get(last) instanceof ConfigurationSection)) {
                    return;
                }
                section = section.createSection(last);
            }
            last = part;
        }
        if (value == null) {
            section.map.remove(last);
        } else {
            section.map.put(last, value);
        }
    }

    private ConfigurationSection createSection(String key) {
        Object value = map.get(key);
        if (!(value instanceof ConfigurationSection)) {
            value = new ConfigurationSection(root, path + "." + key);
            map.put(key, value);
        }
        return (ConfigurationSection) value;
    }

    /** Fills this section from parsed YAML; every key becomes text. */
    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                createSection(key).load((Map<?, ?>) entry.getValue());
            } else {
                map.put(key, entry.getValue());
            }
        }
    }

    /** This section as plain maps, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            out.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return out;
    }

    /** The section's own keys in file order, and with deep those of every section below. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** Any scalar as text; null if absent. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : String.valueOf(value);
    }

    /** Any scalar as text; def if absent. */
    public String getString(String path, String def) {
        String value = getString(path);
        return value == null ? def : value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<String>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    list.add(String.valueOf(item));
                }
            }
        }
        return list;
    }
}
