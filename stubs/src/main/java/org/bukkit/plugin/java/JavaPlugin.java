// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final JavaPluginLoader.PluginClassLoader classLoader;
    private final PluginDescriptionFile description;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean isEnabled;
    private FileConfiguration newConfig;

    /** Built by JavaPluginLoader, whose class loader knows the plugin's description. */
    public JavaPlugin() {
        classLoader = (JavaPluginLoader.PluginClassLoader) getClass().getClassLoader();
        description = classLoader.description;
        String prefix = "[" + description.getName() + "] ";
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord logRecord) {
                logRecord.setMessage(prefix + logRecord.getMessage());
                super.log(logRecord);
            }
        };
        logger.setParent(Bukkit.getLogger());
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name, this));
        }
    }

    /** plugins/<name>/config.yml, with the jar's config.yml as its defaults; loaded once. */
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** Writes the jar's config.yml only when no file exists. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResource("config.yml")) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Could not save config.yml to " + file, e);
            }
        }
    }

    /** Loads a new config object from the file. */
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        try (InputStream in = getResource("config.yml")) {
            Map<String, Object> defaults = in == null ? null : new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (defaults != null) {
                defaults.forEach(newConfig::addDefault);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not read the default config.yml", e);
        }
    }

    private InputStream getResource(String filename) throws IOException {
        URL url = classLoader.findResource(filename);
        return url == null ? null : url.openStream();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    /** Logs each message with the plugin's name in front. */
    @Override
    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** A command that plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public File getDataFolder() {
        return classLoader.dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
