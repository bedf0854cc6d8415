/*
 * Looks for a newer release published on Spigot and, once one is found, announces it on the
 * console and to joining players holding a dedicated permission. checkForUpdate starts a repeating
 * main-thread timer whose every run hands the request to an async task; the timer stops on the
 * first failed request or the first differing version. checkForUpdates makes the same comparison
 * synchronously and lets the IOException reach the caller.
 */
package me.dallanor.upgradespickaxe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {
    private final JavaPlugin javaPlugin;
    private final String localPluginVersion;
    private final int resourceId;
    private String spigotPluginVersion;

    public static final int ID = 70470;
    private static final String ERR_MSG = "&8[&9UpgradesPickaxe&8] &cUpdate chcker couldn't check, maybe an internet connection error?";
    private static final String UPDATE_MSG = "&8[&9UpgradesPicakxe&8] &7An update was found! Go download it at &9https://www.spigotmc.org/resources/70470/updates";

    /**
     * PermissionDefault.FALSE grants the node to nobody by default, operators included.
     */
    private static final Permission UPDATE_PERM = new Permission("upgradespickaxe.update", PermissionDefault.FALSE);

    /**
     * Measured in server ticks: 12000 ticks at 20 per second is ten minutes between checks.
     */
    private static final long CHECK_INTERVAL = 12000;

    public UpdateChecker(JavaPlugin javaPlugin) {
        this(javaPlugin, ID);
    }

    public UpdateChecker(JavaPlugin javaPlugin, int resourceId) {
        this.javaPlugin = javaPlugin;
        this.localPluginVersion = javaPlugin.getDescription().getVersion();
        this.resourceId = resourceId;
    }

    /**
     * Returns true when the published version differs from the plugin's; a failed request throws.
     */
    public boolean checkForUpdates() throws IOException {
        return !localPluginVersion.equals(fetchPublishedVersion());
    }

    private String fetchPublishedVersion() throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource="+resourceId).openConnection();
        connection.setRequestMethod("GET");
        // Only the first line of the reply is taken as the published version.
        return new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
    }

    public void checkForUpdate() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The timer runs on the main thread; the blocking request runs in this async task
                // instead.
                Bukkit.getScheduler().runTaskAsynchronously(javaPlugin, () -> {
                    try {
                        spigotPluginVersion = fetchPublishedVersion();
                    } catch (IOException e) {
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', ERR_MSG));
                        e.printStackTrace();
                        // cancel refers to the enclosing BukkitRunnable, so one failed request
                        // stops all further checks.
                        cancel();
                        return;
                    }

                    // Matching versions leave the timer running, so the check repeats after the
                    // next interval.
                    if (localPluginVersion.equals(spigotPluginVersion)) return;

                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_MSG));

                    // runTask moves the listener registration back onto the main server thread.
                    Bukkit.getScheduler().runTask(javaPlugin, () -> Bukkit.getPluginManager().registerEvents(new Listener() {
                        @EventHandler(priority = EventPriority.MONITOR)
                        public void onPlayerJoin(PlayerJoinEvent event) {
                            Player player = event.getPlayer();
                            if (!player.hasPermission(UPDATE_PERM)) return;
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_MSG));
                        }
                    }, javaPlugin));
                    // Stopping the timer after the first hit means the listener is registered only
                    // once.
                    cancel();
                });
            }
        }.runTaskTimer(javaPlugin, 0, CHECK_INTERVAL);
    }


}
