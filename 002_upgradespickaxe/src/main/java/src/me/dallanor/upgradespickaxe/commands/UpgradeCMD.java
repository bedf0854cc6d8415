/*
 * Sells pickaxe tier upgrades for economy money. A permitted player runs the command twice: the
 * first call only arms a confirmation, and the second replaces the held pickaxe's material with
 * the next tier and withdraws that step's configured cost. The confirms list carries state between
 * those two calls, and costs and reply texts are read from the config on each confirmed call.
 */
package me.dallanor.upgradespickaxe.commands;

import java.util.ArrayList;
import java.util.List;

import me.dallanor.upgradespickaxe.Main;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class UpgradeCMD implements CommandExecutor {

    /**
     * Copied from Main.economy when this executor is built; Main constructs it only after
     * setupEconomy found a provider, so the copy is set.
     */
    private Economy economy = Main.economy;

    private Main plugin;

    /**
     * Players who ran the command once and still owe a confirmation; an entry stays until that
     * player's next call.
     */
    List<Player> confirms = new ArrayList<>();

    public UpgradeCMD(Main pl) {
        this.plugin = pl;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("upgrade")) {


            if (sender instanceof Player) {

                Player player = (Player) sender;

                String usePerm = plugin.getConfig().getString("usePerm");


                if (sender.hasPermission(usePerm)) {


                    // The first use only asks the player to confirm by typing the command again
                    if (!confirms.contains(player)) {
                        confirms.add(player);
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("typeAgain")));
                        return true;
                    }

                    // Cleared before any check, so whatever the second call ends in, a further
                    // upgrade needs a fresh confirmation.
                    confirms.remove(player);


                    // Read once and compared against whichever tier cost applies below.
                    double balance = economy.getBalance(player);


                    String insufficientBalance = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("insufficientBalance"));

                    String upgradeSuccess = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("upgradeSuccess"));



                    double WoodToStone = plugin.getConfig().getDouble("WoodToStoneCost");
                    double StoneToIron = plugin.getConfig().getDouble("StoneToIronCost");
                    double IronToDiamond = plugin.getConfig().getDouble("IronToDiamondCost");

                    // The held item's material picks the step; each case handles one tier up and
                    // returns.
                    switch (player.getItemInHand().getType()) {

                        case WOOD_PICKAXE:

                            // With WoodToStoneCost 150 and a balance of exactly 150 the upgrade
                            // goes through and leaves 0; at 149.99 the insufficientBalance text is
                            // sent and nothing changes.
                            if (balance >= WoodToStone) {

                                ItemStack oldItem = player.getItemInHand();

                                // The material of the held stack is changed in place; no new item
                                // is created or put into the inventory.
                                oldItem.setType(Material.STONE_PICKAXE);

                                player.sendMessage(upgradeSuccess);

                                // The same cost value that passed the check is withdrawn, after
                                // the item has already changed.
                                economy.withdrawPlayer(player, WoodToStone);

                                return true;

                            } else {

                                player.sendMessage(insufficientBalance);

                                return true;
                            }


                        case STONE_PICKAXE:

                            if (balance >= StoneToIron) {

                                ItemStack oldItem = player.getItemInHand();

                                oldItem.setType(Material.IRON_PICKAXE);

                                player.sendMessage(upgradeSuccess);

                                economy.withdrawPlayer(player, StoneToIron);

                                return true;

                            } else {

                                player.sendMessage(insufficientBalance);

                                return true;
                            }


                        case IRON_PICKAXE:

                            if (balance >= IronToDiamond) {

                                ItemStack oldItem = player.getItemInHand();

                                oldItem.setType(Material.DIAMOND_PICKAXE);

                                player.sendMessage(upgradeSuccess);

                                economy.withdrawPlayer(player, IronToDiamond);

                                return true;

                            } else {

                                player.sendMessage(insufficientBalance);

                                return true;
                            }

                        // Diamond is the last tier, so it gets an error text and no charge.
                        case DIAMOND_PICKAXE:

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("diamondError")));
                            return true;


                        // Any other item, including an empty hand, gets the noPickaxe text; the
                        // confirmation is still used up.
                        default:

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noPickaxe")));
                            return true;

                    }



                } else {
                    String noPerm = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("noPerm"));
                    sender.sendMessage(noPerm);
                    return true;
                }
            } else {
                String onlyPlayers = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("onlyPlayers"));
                sender.sendMessage(onlyPlayers);
                return true;
            }

        }
        return true;
    }
}
