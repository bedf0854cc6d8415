// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.plugin;

public interface ServicesManager {
    /** Returns null when nothing provides the service. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
