/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.event;

/** The order handlers are called in, first to last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
