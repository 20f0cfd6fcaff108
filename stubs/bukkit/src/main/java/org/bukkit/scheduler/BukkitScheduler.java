/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/** Repeating tasks on the main thread; a tick is 50 ms. */
public class BukkitScheduler {

    private final Server server;
    private final List<long[]> times = new ArrayList<long[]>();
    private final List<Runnable> tasks = new ArrayList<Runnable>();

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /** Runs the task after delay ticks, then every period ticks (0 or less counts as 1); gives its id. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        times.add(new long[] {System.currentTimeMillis() + Math.max(delay, 0) * 50, Math.max(period, 1) * 50});
        tasks.add(task);
        return tasks.size();
    }

    /** When the next task is due, in milliseconds of the clock; Long.MAX_VALUE if none. */
    public long nextDue() {
        long next = Long.MAX_VALUE;
        for (long[] time : times) {
            next = Math.min(next, time[0]);
        }
        return next;
    }

    /** Runs every task that is due, one at a time; an exception is printed and the rest go on. */
    public void runDue() {
        for (int i = 0; i < tasks.size(); i++) {
            long[] time = times.get(i);
            long now = System.currentTimeMillis();
            if (time[0] <= now) {
                time[0] = Math.max(time[0] + time[1], now);
                try {
                    tasks.get(i).run();
                } catch (RuntimeException e) {
                    server.getOut().println("Task " + (i + 1) + " threw an exception");
                    e.printStackTrace(server.getOut());
                }
            }
        }
    }
}
