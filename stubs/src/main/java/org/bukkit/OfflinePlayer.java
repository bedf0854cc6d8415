// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
