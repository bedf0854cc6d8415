// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
