// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final FileConfiguration configuration;

    YamlConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Written as comment lines at the top of the saved file. */
    public YamlConfigurationOptions header(String value) {
        configuration.header = value;
        return this;
    }

    /** With true, save writes the defaults beside the values. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        configuration.copyDefaults = value;
        return this;
    }
}
