/*
 * Stand-in for the plug-in statistics client. The statistics server it reports to can't be had
 * here, so it sends nothing: start() only marks it started.
 */
package com.solmetro.zaxuno.files;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    private final JavaPlugin plugin;
    private boolean started;

    public Metrics(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public void start() {
        started = true;
    }
}
