/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Calls each registered @EventHandler method for the events of its parameter's type. */
public class PluginManager {

    private final Server server;
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to its handlers in priority order; a handler's exception is printed. */
    public void callEvent(Event event) {
        List<Object[]> sorted = new ArrayList<Object[]>(handlers);
        sorted.sort((a, b) -> priority(a).compareTo(priority(b)));
        for (Object[] handler : sorted) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    server.getOut().println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName());
                    e.getCause().printStackTrace(server.getOut());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static EventPriority priority(Object[] handler) {
        return ((Method) handler[1]).getAnnotation(EventHandler.class).priority();
    }
}
