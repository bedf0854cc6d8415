// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    boolean hasPermission(Permission perm);
}
