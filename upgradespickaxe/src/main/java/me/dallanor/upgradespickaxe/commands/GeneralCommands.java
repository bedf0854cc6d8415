/*
 * Serves the upgradespickaxe command. Each call reads the commandPerm node from the shared config
 * and, for a permitted sender, either prints an info banner (when there are no arguments) or
 * answers one of four subcommands, matched case-insensitively. The reload subcommand reads
 * config.yml back into that same config object. The useperm and cmdperm subcommands report the
 * permission nodes it currently holds. Every branch returns true. A sender without the permission,
 * and a permitted sender who gives an unknown subcommand, both reach the noPerm message at the
 * end.
 */
package me.dallanor.upgradespickaxe.commands;

import java.io.File;
import java.io.IOException;

import me.dallanor.upgradespickaxe.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;

public class GeneralCommands implements CommandExecutor {

    /**
     * Both fields are set when the executor is built, so Main.getInstance and the default config
     * must already exist; Main's onEnable registers this executor only after both are ready.
     */
    private Main plugin = Main.getInstance();
    private FileConfiguration config = plugin.getConfig();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Read on every call rather than cached, so a reload changes the required permission
        // straight away.
        String commandPerm = config.getString("commandPerm");
        if (sender.hasPermission(commandPerm)) {
            // The args[0] reads below rely on this branch returning for an empty argument array.
            if (args.length == 0) {
                sender.sendMessage(conv("&8&m+------------------------------+"));
                sender.sendMessage("§r");
                sender.sendMessage(conv("&9UpgradesPickaxe"));
                sender.sendMessage("§r");
                sender.sendMessage(conv("&9Version: &7" + plugin.getDescription().getVersion()));
                sender.sendMessage("§r");
                sender.sendMessage(conv("&7Type &9&o/ugp &ohelp &7for more"));
                sender.sendMessage("§r");
                sender.sendMessage(conv("&8&m+------------------------------+"));
                return true;
            }
            if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage("§8§m+------------------------------+");
                sender.sendMessage("§r");
                sender.sendMessage(conv("&9UpgradesPickaxe &3• &7Help menu"));
                sender.sendMessage("§r");
                sender.sendMessage("§9/ugp help §3• §7Show this menu");
                sender.sendMessage("§9/ugp reload §3• §7Reload the plugin");
                sender.sendMessage("§9/ugp useperm §3• §7Perm for §9/upgrade");
                sender.sendMessage("§9/ugp cmdperm §3• §7Perm for §9/ugp");
                sender.sendMessage("§r");
                sender.sendMessage("§8§m+------------------------------+");
                return true;
            }
            // The confirmation is sent before config.yml is read again, into the config object
            // that the commands and listeners all hold.
            if (args[0].equalsIgnoreCase("reload")) {
                sender.sendMessage("§8§m+------------------------------+");
                sender.sendMessage("§r");
                sender.sendMessage("§9UpgradesPickaxe §3• §7Reload");
                sender.sendMessage("§r");
                sender.sendMessage("§7Plugin reloaded!");
                sender.sendMessage("§r");
                sender.sendMessage("§8§m+------------------------------+");
                try {
                    // A missing or malformed file only prints a stack trace; the sender still sees
                    // the success lines and the command returns true.
                    config.load(new File(plugin.getDataFolder(), "config.yml"));
                } catch (IOException | InvalidConfigurationException e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("useperm")) {
                String usePerm = config.getString("usePerm");
                sender.sendMessage("§8§m+------------------------------+");
                sender.sendMessage("§r");
                sender.sendMessage("§9UpgradesPickaxe §3• §7Use Perm");
                sender.sendMessage("§r");
                sender.sendMessage("§7Permission for §9/upgrade §7is §9" + usePerm);
                sender.sendMessage("§r");
                sender.sendMessage("§8§m+------------------------------+");
                return true;
            }
            if (args[0].equalsIgnoreCase("cmdperm")) {
                String cmdPerm = config.getString("commandPerm");
                sender.sendMessage(conv("&8&m+------------------------------+"));
                sender.sendMessage("§r");
                sender.sendMessage("§9UpgradesPickaxe §3• §7Command Perm");
                sender.sendMessage("§r");
                sender.sendMessage("§7Permission for §9/ugp §7is §9" + cmdPerm);
                sender.sendMessage("§r");
                sender.sendMessage("§8§m+------------------------------+");
                return true;
            }
        }
        // Reached both by senders lacking commandPerm and by permitted senders whose first
        // argument matched none of the branches above.
        String noPerm = ChatColor.translateAlternateColorCodes('&', config.getString("noPerm"));
        sender.sendMessage(noPerm);
        return true;
    }

    /**
     * Swaps every & for §, like Main's print, so messages written with & codes and those written
     * with literal § render alike.
     */
    private String conv(String s) {
        return s.replace("&", "§");
    }
}
