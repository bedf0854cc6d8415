/*
 * Handles the admin command: after testing the permission node named in the config, it shows a
 * version banner or a help list, reloads the config, or reports the configured permission node for
 * either command. All replies go to the sender, and the texts for a missing permission and for
 * non-player senders come from the config with & colour codes translated. Reload re-reads the
 * config file, which both executors consult on every call.
 */
package me.dallanor.upgradespickaxe.commands;

import me.dallanor.upgradespickaxe.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GeneralCommands implements CommandExecutor {

    private Main plugin;

    public GeneralCommands(Main pl) {
        this.plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {


        // Guards against being attached to another command; such a call is still reported as
        // handled by the final return.
        if (cmd.getName().equalsIgnoreCase("upgradespickaxe")) {

            // The node to test is read from config on each call, so a reload changes it without a
            // restart.
            String commandPerm = plugin.getConfig().getString("commandPerm");

            // Permission is tested before the sender type, so a console without the node gets the
            // noPerm text rather than onlyPlayers.
            if (sender.hasPermission(commandPerm)) {

                if (sender instanceof Player) {

                    // With no arguments a version banner is shown; the version comes from
                    // plugin.yml through the plugin description.
                    if (args.length == 0) {

                        sender.sendMessage("§8§m+------------------------------+");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9UpgradesPickaxe");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9Version: §7" + plugin.getDescription().getVersion());
                        sender.sendMessage("§r");
                        sender.sendMessage("§7Type §9§o/ugp §ohelp §7for more");
                        sender.sendMessage("§r");
                        sender.sendMessage("§8§m+------------------------------+");
                        return true;
                    } else if (args[0].equalsIgnoreCase("help")) {
                        sender.sendMessage("§8§m+------------------------------+");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9UpgradesPickaxe §3• §7Help menu");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9/ugp help §3• §7Show this menu");
                        sender.sendMessage("§9/ugp reload §3• §7Reload the plugin");
                        sender.sendMessage("§9/ugp useperm §3• §7Perm for §9/upgrade");
                        sender.sendMessage("§9/ugp cmdperm §3• §7Perm for §9/ugp");
                        sender.sendMessage("§r");
                        sender.sendMessage("§8§m+------------------------------+");
                        return true;
                    } else if (args[0].equalsIgnoreCase("reload")) {
                        sender.sendMessage("§8§m+------------------------------+");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9UpgradesPickaxe §3• §7Reload");
                        sender.sendMessage("§r");
                        sender.sendMessage("§7Plugin reloaded!");
                        sender.sendMessage("§r");
                        sender.sendMessage("§8§m+------------------------------+");
                        // The message is sent before the reload, and reloadConfig re-reads
                        // config.yml so later getConfig calls in both executors see the new
                        // values.
                        plugin.reloadConfig();
                        return true;
                    } else if (args[0].equalsIgnoreCase("useperm")) {
                        // Only reports the configured node; it neither checks nor changes it.
                        String usePerm = plugin.getConfig().getString("usePerm");
                        sender.sendMessage("§8§m+------------------------------+");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9UpgradesPickaxe §3• §7Use Perm");
                        sender.sendMessage("§r");
                        sender.sendMessage("§7Permission for §9/upgrade §7is §9" + usePerm);
                        sender.sendMessage("§r");
                        sender.sendMessage("§8§m+------------------------------+");
                        return true;
                    } else if (args[0].equalsIgnoreCase("cmdperm")) {
                        String cmdPerm = plugin.getConfig().getString("commandPerm");
                        sender.sendMessage("§8§m+------------------------------+");
                        sender.sendMessage("§r");
                        sender.sendMessage("§9UpgradesPickaxe §3• §7Command Perm");
                        sender.sendMessage("§r");
                        sender.sendMessage("§7Permission for §9/ugp §7is §9" + cmdPerm);
                        sender.sendMessage("§r");
                        sender.sendMessage("§8§m+------------------------------+");
                        return true;
                    }

                }
                // Senders that are not players arrive here, and & colour codes in the config text
                // are turned into section-sign codes before sending.
                String onlyPlayers = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("onlyPlayers"));
                sender.sendMessage(onlyPlayers);
                return true;

            } else {
                String noPerm = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noPerm"));
                sender.sendMessage(noPerm);
                return true;
            }

        }
            // Returning true stops Bukkit from printing the command's usage text.
            return true;
    }
}
