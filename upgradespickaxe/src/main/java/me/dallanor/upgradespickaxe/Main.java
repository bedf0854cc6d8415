/*
 * Starts the plugin. It sets the static instance, adds two custom charts to the Metrics helper and
 * binds a Vault Economy from the services manager, stopping early if there is none. It then saves
 * the default config, registers the two command executors and three listeners, and checks for
 * updates. The executors read the static instance, the economy and the config in their field
 * initialisers, so all three must be ready before registerCommands runs.
 */
package me.dallanor.upgradespickaxe;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import me.dallanor.upgradespickaxe.commands.GeneralCommands;
import me.dallanor.upgradespickaxe.commands.UpgradeCMD;
import me.dallanor.upgradespickaxe.events.JoinEvent;
import me.dallanor.upgradespickaxe.events.UpgradeAnnouncer;
import me.dallanor.upgradespickaxe.ui.UpgradeUI;
import me.dallanor.upgradespickaxe.utils.Metrics;
import me.dallanor.upgradespickaxe.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private ConsoleCommandSender console = Bukkit.getConsoleSender();
    private Logger logger = getLogger();
    private PluginManager pm = Bukkit.getPluginManager();
    private PluginDescriptionFile description = getDescription();
    public static Economy economy;
    private static Main plugin;

    public void onEnable() {
        // The command executors built below reach the plugin through getInstance when they are
        // constructed, and it returns null until this line runs.
        plugin = this;
        Metrics metrics = new Metrics(this);
        metrics.addCustomChart(new Metrics.SingleLineChart("players", () -> Bukkit.getOnlinePlayers().size()));
        // Files the running Java version under a coarse label, with the full version string as the
        // inner key counted once: a property starting with 1.8 lands under Java 1.8, and any
        // prefix not listed lands under Other.
        metrics.addCustomChart(new Metrics.DrilldownPie("java_version", () -> {
            Map<String, Map<String, Integer>> map = new HashMap<>();
            String javaVersion = System.getProperty("java.version");
            Map<String, Integer> entry = new HashMap<>();
            entry.put(javaVersion, 1);
            if (javaVersion.startsWith("1.7")) {
                map.put("Java 1.7", entry);
            } else if (javaVersion.startsWith("1.8")) {
                map.put("Java 1.8", entry);
            } else if (javaVersion.startsWith("1.9")) {
                map.put("Java 1.9", entry);
            } else {
                map.put("Other", entry);
            }
            return map;
        }));
        // Without an Economy provider the method returns before the config, commands or listeners
        // are set up, so no command executor is built while Main.economy is null.
        if (!setupEconomy()) {
        logger.info("Economy plugin not found, shutting down...");
        this.pm.disablePlugin(this);
        return;
        }
        print("\n\n\n&9UpgradesPickaxe &7has been &aenabled&7!\n" +
                "&7Version: &9" + this.description.getVersion() + "\n" +
                "&7For more &9ExampleDev &7check my spigot page!\n\n");

        // Must come before registerCommands, because both executors capture getConfig() in their
        // field initialisers.
        loadConfig();
        registerCommands();
        registerEvents();
        checkForUpdates();
        // The flag is read only after everything is registered, so a false value disables a plugin
        // that is already fully set up.
        if (!getConfig().getBoolean("enable-plugin")) {
            logger.info("Plugin disbled! Check config and enable the plugin.");
            this.pm.disablePlugin(this);
        }
    }

    public void onDisable() {
        print("\n\n\n&9UpgradesPickaxe &7has been &cdisabled&7!\n" +
                "&7Version: &9" + this.description.getVersion() + "\n" +
                "&7For more &9ExampleDev &7check my spigot page!\n\n");
    }

    private void loadConfig() {
        saveDefaultConfig();
    }

    private void registerEvents() {
        pm.registerEvents(new UpgradeAnnouncer(), this);
        pm.registerEvents(new JoinEvent(), this);
        pm.registerEvents(new UpgradeUI(), this);
    }

    private void registerCommands() {
        getCommand("upgradespickaxe").setExecutor(new GeneralCommands());
        getCommand("upgrade").setExecutor(new UpgradeCMD());
    }

    /**
     * Every ampersand becomes a section sign, so a literal & in the text is also treated as a
     * colour-code prefix.
     */
    private void print(String s) {
        console.sendMessage(s.replace("&", "§"));
    }

    /**
     * Any exception from the update check, such as a network failure, is caught and printed, so
     * enabling continues either way.
     */
    private void checkForUpdates() {
        try {
            Bukkit.getConsoleSender().sendMessage("§f[UpgradesPickaxe] §cChecking for updates...");
            UpdateChecker updater = new UpdateChecker(this, UpdateChecker.ID);
            if (updater.checkForUpdates()) {
                Bukkit.getConsoleSender().sendMessage("\n\n\n§4UPGRADE ME!\n\n§cShould UpgradesPickaxe not be updated? §4§lNO!\n§7Check the spigot page for newer version!\n\n");
            } else {
                console.sendMessage(Utils.chat("&f[UpgradesPickaxe] No updates found, all done!"));
            }
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§f[UpgradesPicakxe] §cUpdate checker can't check. Maybe an Internet connection error?");
            e.printStackTrace();
        }
    }

    public static Main getInstance() {
        return plugin;
    }

    /**
     * Returns true only when a provider is registered for Economy and its getProvider value is
     * non-null; otherwise the static field keeps its earlier value, which is null on a first
     * enable.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);

        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
}
