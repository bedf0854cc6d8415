// Stand-in for the game server's plugin manager: event dispatch to @EventHandler methods, enabling and disabling.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {
    private final JavaPluginLoader loader;
    private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<>();

    StandInPluginManager(JavaPluginLoader loader) {
        this.loader = loader;
    }

    void enablePlugin(Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    /** Like a real server, refuses a plugin that is not enabled. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new HashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // The @EventHandler ignoreCancelled flag is never read here, so a cancelled event
            // still reaches such handlers, whereas Bukkit skips them.
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new RegisteredHandler(plugin, listener, method, annotation.priority()));
            }
        }
    }

    /** Runs each handler whose parameter takes the event, LOWEST priority first. */
    @Override
    public void callEvent(Event event) {
        handlers.stream()
                .filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(handler -> handler.priority))
                .forEach(handler -> {
                    try {
                        handler.method.invoke(handler.listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                                + " to " + handler.plugin.getDescription().getName(), e.getCause() != null ? e.getCause() : e);
                    }
                });
    }

    /** Calls onDisable and drops the plugin's listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            // Only listeners are dropped here; the plugin's scheduled tasks keep running, whereas
            // Bukkit also cancels a disabled plugin's tasks and unregisters its services.
            loader.disablePlugin(plugin);
            handlers.removeIf(handler -> handler.plugin == plugin);
        }
    }

    private static final class RegisteredHandler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventPriority priority;

        RegisteredHandler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }
}
