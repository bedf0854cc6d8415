/*
 * Starts and stops the plugin: on enable it schedules the update check, looks up a Vault economy
 * provider, writes the default config and attaches both command executors. The economy lookup
 * gates the rest, because UpgradeCMD copies the static economy field when it is built. The plugin
 * disables itself when no provider exists or when the config's enable-plugin flag is false.
 */
package me.dallanor.upgradespickaxe;

import java.util.logging.Logger;

import me.dallanor.upgradespickaxe.commands.GeneralCommands;
import me.dallanor.upgradespickaxe.commands.UpgradeCMD;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{



    /**
     * Set only by setupEconomy; UpgradeCMD copies it into its own field when constructed, so it
     * must be filled before registerCommands runs.
     */
    public static Economy economy;

    // Initializing plugin objects.
    Plugin pl = this;
    ConsoleCommandSender console = Bukkit.getConsoleSender();
    Logger logger = getLogger();
    PluginManager pm = Bukkit.getPluginManager();

    @Override
    public void onEnable() {
        // Update checker
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.checkForUpdate();

        // Check if economy plugin found
        if (!setupEconomy() ) {
            logger.info("Economy plugin not found, shutting down...");
            pm.disablePlugin(this);
            // Returning here keeps config loading and command registration from running without an
            // economy.
            return;
        }

        // Welcome message

        console.sendMessage("\n§8§m+---------------------------+" + "\n§r" + "\n§9UpgradesPickaxe §7enabled." + "\n§9Version: §7" + getDescription().getVersion() + "\n§r" + "\n§7Created by §9Kestrel" + "\n§r" + "\n§8§m+---------------------------+");

        loadConfig();
        registerCommands();

        // Check if plugin should be enabled
        if (!this.getConfig().getBoolean("enable-plugin")) {
            logger.info("Plugin disbled! Check config and enable the plugin.");
            pm.disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        // Disable message

        console.sendMessage("\n§8§m+---------------------------+" + "\n§r" + "\n§9UpgradesPickaxe §7disabled." + "\n§9Version: §7" + getDescription().getVersion() + "\n§r" + "\n§7Created by §9Kestrel" + "\n§r" + "\n§8§m+---------------------------+");
    }

    public void loadConfig() {
        // Writes the bundled config.yml only when none exists yet, so on a first start the
        // enable-plugin flag is read from a real file.
        this.saveDefaultConfig();
    }

    public void registerCommands() {
        getCommand("upgradespickaxe").setExecutor(new GeneralCommands(this));
        getCommand("upgrade").setExecutor(new UpgradeCMD(this));
    }

    private boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        // False when Vault has no Economy registration or its provider is null.
        return (economy != null);
    }

}
