/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.command;

import java.io.PrintStream;

/** The server console: it prints messages as they are and has every permission. */
public class ConsoleCommandSender implements CommandSender {

    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
