/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.event.block;

/** What a player did with a click. */
public enum Action {
    RIGHT_CLICK_BLOCK
}
