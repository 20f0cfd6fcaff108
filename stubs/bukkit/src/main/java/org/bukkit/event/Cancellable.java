/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.event;

/** An event a listener may cancel. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
