/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.event;

/** Something that happened on the server, handed to listeners; the cancellable ones share this flag. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
