// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    Logger getLogger();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    boolean getOnlineMode();

    String getVersion();

    String getName();

    ServicesManager getServicesManager();

    /** Sends the message to every player online and the console; returns how many players got it. */
    int broadcastMessage(String message);
}
