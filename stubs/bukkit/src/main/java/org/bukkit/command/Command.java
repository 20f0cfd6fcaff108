/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.command;

/** A plug-in command, by the name plugin.yml gives it. */
public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
