// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.event;

/** The stand-in's plugin manager keeps the handlers itself, so this list holds none. */
public class HandlerList {
    public HandlerList() {
    }
}
