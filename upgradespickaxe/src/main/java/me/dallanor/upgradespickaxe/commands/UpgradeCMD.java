/*
 * Handles /upgrade for players holding the usePerm node, branching on the case-insensitive useMode
 * config value. In MESSAGE mode it takes two calls. The first puts the player on the confirms list
 * and asks them to type again. The second removes them and upgrades the held pickaxe one tier
 * (wood to stone to iron to diamond) if their Vault balance covers the configured cost. A paid
 * upgrade may add the configured enchantment, then switches the item type, withdraws the cost and
 * fires PlayerUpgradeEvent. In GUI mode it opens a fresh UpgradeUI inventory instead, and any
 * other mode value ends with no message.
 */
package me.dallanor.upgradespickaxe.commands;

import java.util.ArrayList;
import java.util.List;

import me.dallanor.upgradespickaxe.Main;
import me.dallanor.upgradespickaxe.events.PlayerUpgradeEvent;
import me.dallanor.upgradespickaxe.ui.UpgradeUI;
import me.dallanor.upgradespickaxe.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UpgradeCMD implements CommandExecutor {

    private Main plugin = Main.getInstance();
    /**
     * Read from the static field once, when the executor is built; Main sets it in setupEconomy
     * before registering commands.
     */
    private Economy economy = Main.economy;
    /**
     * Players who have run /upgrade once and not yet confirmed. One executor serves every player,
     * so this list is shared, and an entry stays until that player's next /upgrade, however much
     * later.
     */
    private List<Player> confirms = new ArrayList<>();
    /**
     * Set after the first skipped enchant, so the console note about disabled enchanting prints
     * once per executor lifetime, across all players and tiers.
     */
    private boolean doitonce = false;
    private FileConfiguration config = plugin.getConfig();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Checked first because the cast to Player below needs a player sender.
        if (!(sender instanceof Player)) {
            String onlyPlayers = ChatColor.translateAlternateColorCodes('&', config.getString("onlyPlayers"));
            sender.sendMessage(onlyPlayers);
            return true;
        }
        Player player = (Player) sender;
        String usePerm = config.getString("usePerm");
        if (!sender.hasPermission(usePerm)) {
            String noPerm = ChatColor.translateAlternateColorCodes('&', config.getString("noPerm"));
            sender.sendMessage(noPerm);
            return true;
        }
        String mode = config.getString("useMode");
        if (mode.equalsIgnoreCase("MESSAGE")) {
            if (confirms.contains(player)) {
                // Removed before any outcome, so a confirmation with no pickaxe, a diamond pickaxe
                // or too little money still uses up the confirm, and the next /upgrade starts over
                // at the typeAgain prompt.
                confirms.remove(player);
                String insufficientBalance = Utils.chat(config.getString("insufficientBalance"));
                String upgradeSuccess = Utils.chat(config.getString("upgradeSuccess"));
                String enchtoadd = config.getString("enchantToAdd");
                boolean enableench = config.getBoolean("enableEnchant");
                int enchtoaddlvl = config.getInt("enchantToAddLevel");
                // The balance, costs and messages are read on each confirmation, so a reload takes
                // effect without rebuilding the executor.
                double balance = economy.getBalance(player);
                double WoodToStone = config.getDouble("WoodToStoneCost");
                double StoneToIron = config.getDouble("StoneToIronCost");
                double IronToDiamond = config.getDouble("IronToDiamondCost");
                switch (player.getItemInHand().getType()) {
                    case WOOD_PICKAXE: {
                        // Inclusive check: with WoodToStoneCost 100, a balance of exactly 100
                        // upgrades and drops to 0 after the withdrawal below, while 99.5 gets the
                        // insufficientBalance message.
                        if (balance >= WoodToStone) {
                            ItemStack oldItem = player.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if (enableench == false) {
                                if (!doitonce) {
                                    Bukkit.getConsoleSender().sendMessage("§f[UpgradesPickaxe] Enchanting is disabled, skipping...");
                                    doitonce = true;
                                }
                            } else {
                                // The true flag lets the level exceed the enchantment's normal
                                // maximum; the name comes from enchantToAdd and the level from
                                // enchantToAddLevel.
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            // The item advances one tier here; the stone and iron cases below
                            // follow the same steps with their own cost and target type.
                            oldItem.setType(Material.STONE_PICKAXE);
                            player.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(player, WoodToStone);
                            // The event fires after the withdrawal, so its listeners run with the
                            // item and the balance already changed.
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(player));
                            return true;
                        } else
                            player.sendMessage(insufficientBalance);
                        return true;
                    }
                    case STONE_PICKAXE: {
                        if (balance >= StoneToIron) {
                            ItemStack oldItem = player.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if (enableench == false) {
                                if (!doitonce) {
                                    Bukkit.getConsoleSender().sendMessage("§f[UpgradesPickaxe] Enchanting is disabled, skipping...");
                                    doitonce = true;
                                }
                            } else {
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            oldItem.setType(Material.IRON_PICKAXE);
                            player.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(player, StoneToIron);
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(player));
                            return true;
                        } else
                            player.sendMessage(insufficientBalance);
                        return true;
                    }
                    case IRON_PICKAXE: {
                        if (balance >= IronToDiamond) {
                            ItemStack oldItem = player.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if (enableench == false) {
                                if (!doitonce) {
                                    Bukkit.getConsoleSender().sendMessage("§f[UpgradesPickaxe] Enchanting is disabled, skipping...");
                                    doitonce = true;
                                }
                            } else {
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            oldItem.setType(Material.DIAMOND_PICKAXE);
                            player.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(player, IronToDiamond);
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(player));
                            return true;
                        } else
                            player.sendMessage(insufficientBalance);
                        return true;
                    }
                    case DIAMOND_PICKAXE: {
                        // Diamond is the last tier, so no money is taken and only the diamondError
                        // message is sent.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("diamondError")));
                        return true;
                    }
                    default:
                        // Any other held material, including an empty hand, gets the noPickaxe
                        // message.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("noPickaxe")));
                        return true;
                }
            } else {
                // First call: the player is queued and told to repeat the command, and nothing is
                // charged yet.
                confirms.add(player);
                sender.sendMessage(Utils.chat(config.getString("typeAgain")));
                return true;
            }
        } else if (mode.equalsIgnoreCase("GUI")) {
            // A new UpgradeUI is built for each use, separate from the listener instance that Main
            // registers.
            UpgradeUI inv = new UpgradeUI();
            inv.openInventory(player);
            return true;
        }
        return true;
    }
}
