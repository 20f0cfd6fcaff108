/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.command;

/** Whoever sends a command: the console or a player. */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
