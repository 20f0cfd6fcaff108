/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server: one world named "world", the online players, events and tasks. */
public class Server {

    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler;

    public Server(PrintStream out) {
        this.out = out;
        this.console = new ConsoleCommandSender(out);
        this.pluginManager = new PluginManager(this);
        this.scheduler = new BukkitScheduler(this);
        Bukkit.setServer(this);
    }

    public PrintStream getOut() {
        return out;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** An online player by name (case ignored), else null. */
    public Player getPlayer(String name) {
        return name == null ? null : players.get(name.toLowerCase());
    }

    /** A player comes online at 0 64 0, facing north. */
    public Player join(String name) {
        Player player = new Player(this, name, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
