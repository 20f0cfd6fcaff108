/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.event;

/** Something that happened on the server, handed to listeners. */
public abstract class Event {
}
