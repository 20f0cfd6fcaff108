/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit;

/** Chat colours; each prints as the section sign and its code. */
public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
