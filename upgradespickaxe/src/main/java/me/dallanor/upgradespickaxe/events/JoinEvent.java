/*
 * Listens for player joins and, when the checkForUpdatesOnJoin setting is true and the player has
 * the upgradespickaxe.receive.updates permission, runs an update check and reports the result in
 * chat. The plugin and config are fetched once when the listener is built, but the setting is read
 * again on each join.
 */
package me.dallanor.upgradespickaxe.events;

import me.dallanor.upgradespickaxe.Main;
import me.dallanor.upgradespickaxe.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
    private Main plugin = Main.getInstance();
    /**
     * The plugin's config object, which /ugp reload reads the file into again.
     */
    private FileConfiguration config = plugin.getConfig();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        if (config.getBoolean("checkForUpdatesOnJoin")) {
            if (p.hasPermission("upgradespickaxe.receive.updates")) {
                try {
                    // Every '&' becomes '§', the colour-code prefix the client understands, so the
                    // '&9' and similar codes show as colours.
                    p.sendMessage("&9UpgradesPickaxe &3» &fChecking for newer versions of the plugin..."
                            .replace("&", "§"));
                    UpdateChecker updater = new UpdateChecker(plugin, UpdateChecker.ID);
                    if (updater.checkForUpdates()) {
                        p.sendMessage(
                                "&9UpgradesPickaxe &3» &fUpdate found! Please update me &c<3&f! Check spigot!".replace("&", "§"));
                    } else {
                        p.sendMessage("&9UpgradesPickaxe &3» &fNo updates found!".replace("&", "§"));
                    }
                } catch (Exception ex) {
                    Bukkit.getLogger().warning(
                            "§f[UpgradesPickaxe] §cUpdate checker can't check. Maybe an Internet connection error?");
                }
            }
        }

    }
}
