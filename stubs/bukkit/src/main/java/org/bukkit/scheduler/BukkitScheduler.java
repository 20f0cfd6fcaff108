/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/** Repeating tasks on the main thread; a tick is 50 ms. */
public class BukkitScheduler {

    /** A task with the clock time it is next due and its period, in milliseconds. */
    private static class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final Server server;
    private final List<Task> tasks = new ArrayList<Task>();

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /** Runs the task after delay ticks, then every period ticks (0 or less counts as 1); gives its id. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, System.currentTimeMillis() + Math.max(delay, 0) * 50, Math.max(period, 1) * 50));
        return tasks.size();
    }

    /** When the next task is due, in milliseconds of the clock; Long.MAX_VALUE if none. */
    public long nextDue() {
        long next = Long.MAX_VALUE;
        for (Task task : tasks) {
            next = Math.min(next, task.due);
        }
        return next;
    }

    /** Runs every task that is due, one at a time; an exception is printed and the rest go on. */
    public void runDue() {
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            long now = System.currentTimeMillis();
            if (task.due <= now) {
                task.due = Math.max(task.due + task.period, now);
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    server.getOut().println("Task " + (i + 1) + " threw an exception");
                    e.printStackTrace(server.getOut());
                }
            }
        }
    }
}
