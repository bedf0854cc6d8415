/*
 * Builds a five-row chest menu with a block of confirm buttons and a block of cancel buttons, and
 * handles clicks in it to upgrade the held pickaxe by one tier for money. The menu title and both
 * button items come from config, and the click handler recognizes the menu by that title and the
 * buttons by their display names, so these config strings tie the two halves together. A confirmed
 * upgrade checks the Vault balance, optionally adds a configured enchantment, changes the item's
 * material, withdraws the cost and fires a PlayerUpgradeEvent.
 */
package me.dallanor.upgradespickaxe.ui;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import me.dallanor.upgradespickaxe.Main;
import me.dallanor.upgradespickaxe.events.PlayerUpgradeEvent;
import me.dallanor.upgradespickaxe.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UpgradeUI implements InventoryHolder, Listener {

    private Main plugin = Main.getInstance();
    private FileConfiguration config = plugin.getConfig();
    private final Inventory inv;
    private Economy economy = Main.economy;
    /**
     * Field initializers run in declaration order, so config must stay declared above these two
     * buttons; each is built once per UpgradeUI and the same stack is placed in all nine of its
     * slots.
     */
    private ItemStack confirm = createGuiItem(
            Material.getMaterial(config.getString("confirmOptions.item")),
            Utils.chat(config.getString("confirmOptions.itemName")),
            (byte) config.getInt("confirmOptions.data"),
            config.getStringList("confirmOptions.lore")
            );
    private ItemStack cancel = createGuiItem(
            Material.getMaterial(config.getString("cancelOptions.item")),
            Utils.chat(config.getString("cancelOptions.itemName")),
            (byte) config.getInt("cancelOptions.data"),
            config.getStringList("cancelOptions.lore")
    );

    public UpgradeUI() {
        // 9 * 5 gives five rows of nine, slots 0 to 44; the title is the colour-translated
        // guiName, which onInventoryClick compares against to recognize this menu.
        inv = Bukkit.createInventory(this, 9 * 5, Utils.chat(config.getString("guiName")));
        initializeItems();
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inv;
    }

    // put items in inventory
    public void initializeItems() {
        // Filler is placed first so the button assignments below overwrite it in their slots; with
        // filler disabled, the remaining slots stay empty.
        if (config.getBoolean("enableFiller")) {
            ItemStack filler = createGuiItem(Material.getMaterial(config.getString("fillerOptions.item")),
                    config.getString("fillerOptions.itemName"), (byte) config.getInt("fillerOptions.data"), config.getStringList("fillerOptions.lore"));
            for (int i = 0; i < 45; i++) {
                inv.setItem(i, filler);
            }
        }

        // Upgrade button
        inv.setItem(10,confirm);
        // Slot s sits in row s / 9 and column s % 9, so 10 to 12, 19 to 21 and 28 to 30 form a 3
        // by 3 block in columns 1 to 3 of rows 1 to 3; for example 19 is row 2, column 1.
        inv.setItem(11,confirm);
        inv.setItem(12,confirm);
        inv.setItem(19,confirm);
        inv.setItem(20,confirm);
        inv.setItem(21,confirm);
        inv.setItem(28,confirm);
        inv.setItem(29,confirm);
        inv.setItem(30,confirm);

        // Cancel options
        inv.setItem(14,cancel);
        // The cancel block mirrors it in columns 5 to 7, leaving column 4 and the border for
        // filler.
        inv.setItem(15,cancel);
        inv.setItem(16,cancel);
        inv.setItem(23,cancel);
        inv.setItem(24,cancel);
        inv.setItem(25,cancel);
        inv.setItem(32,cancel);
        inv.setItem(33,cancel);
        inv.setItem(34, cancel);
    }

    // Create a new ItemStack
    private ItemStack createGuiItem(final Material material, final String name, final byte data, final List<String> lore)
    {
        List<String> loreitem = new ArrayList<>();
        // The third argument is the item's data value, read from the config's data key and cut to
        // a byte by the caller.
        final ItemStack item = new ItemStack(material, 1, data);
        final ItemMeta meta = item.getItemMeta();


        meta.setDisplayName(Utils.chat(name));
        // Each lore line is colour-translated on its own; an empty list gives an item with no
        // lore.
        for (String lorestring : lore) {
            loreitem.add(Utils.chat(lorestring));
        }
        meta.setLore(loreitem);
        item.setItemMeta(meta);

        return item;
    }

    // Open the Inventory
    public void openInventory(final Player p){
        p.openInventory(inv);
    }

    // Clicking handlers
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        final Inventory open = event.getClickedInventory();
        final ItemStack item = event.getCurrentItem();
        final Player p = (Player) event.getWhoClicked();
        // Clicks outside any inventory window have no clicked inventory and are ignored.
        if(open == null){
            return;
        }
        if (open.getName().equals(Utils.chat(config.getString("guiName")))) {
            // Empty slots and items without meta return before any cancel, so those clicks proceed
            // normally.
            if (item == null || !item.hasItemMeta()) {
                return;
            }

            // Buttons are matched by display name alone, against the same colour-translated config
            // strings used to build them.
            if (item.getItemMeta().getDisplayName().equals(Utils.chat(config.getString("cancelOptions.itemName")))) {
                event.setCancelled(true);
                p.closeInventory();
            } else if(item.getItemMeta().getDisplayName().equals(Utils.chat(config.getString("confirmOptions.itemName")))){

                event.setCancelled(true);
                // The menu closes before the upgrade runs, and the upgrade acts on the item in the
                // player's hand, not on anything in the menu.
                p.closeInventory();

                String insufficientBalance = Utils.chat(config.getString("insufficientBalance"));
                String upgradeSuccess = Utils.chat(config.getString("upgradeSuccess"));
                String enchtoadd = config.getString("enchantToAdd");
                boolean enableench = config.getBoolean("enableEnchant");
                int enchtoaddlvl = config.getInt("enchantToAddLevel");
                double balance = economy.getBalance(p);
                double WoodToStone = config.getDouble("WoodToStoneCost");
                double StoneToIron = config.getDouble("StoneToIronCost");
                double IronToDiamond = config.getDouble("IronToDiamondCost");

                // The held item's material picks the tier: wood, stone and iron each move up one
                // step at their own configured cost, diamond is the top and gets diamondError, and
                // anything else gets noPickaxe.
                switch(p.getItemInHand().getType()){
                    case WOOD_PICKAXE:
                        // The test is >=, so an equal balance is enough: with WoodToStoneCost 150,
                        // a balance of 150 upgrades and leaves 0, while 149 sends
                        // insufficientBalance and changes nothing.
                        if (balance >= WoodToStone) {
                            ItemStack oldItem = p.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if(enableench) {
                                // The true flag lets the level exceed the enchantment's normal
                                // maximum.
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            // Only the material changes, so the item's name, lore and enchantments
                            // carry over to the new tier.
                            oldItem.setType(Material.STONE_PICKAXE);
                            p.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(p, WoodToStone);
                            // Listeners of PlayerUpgradeEvent run after the item change and the
                            // withdrawal have already happened.
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(p));
                        } else {
                            p.sendMessage(insufficientBalance);
                        }
                        break;
                    case STONE_PICKAXE:
                        if (balance >= StoneToIron) {
                            ItemStack oldItem = p.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if(enableench) {
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            oldItem.setType(Material.IRON_PICKAXE);
                            p.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(p, StoneToIron);
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(p));
                        } else {
                            p.sendMessage(insufficientBalance);
                        }
                        break;
                    case IRON_PICKAXE:
                        if (balance >= IronToDiamond) {
                            ItemStack oldItem = p.getItemInHand();
                            ItemMeta oldItemMeta = oldItem.getItemMeta();
                            if(enableench) {
                                oldItemMeta.addEnchant(Enchantment.getByName(enchtoadd), enchtoaddlvl, true);
                                oldItem.setItemMeta(oldItemMeta);
                            }
                            oldItem.setType(Material.DIAMOND_PICKAXE);
                            p.sendMessage(upgradeSuccess);
                            economy.withdrawPlayer(p, IronToDiamond);
                            Bukkit.getServer().getPluginManager().callEvent(new PlayerUpgradeEvent(p));
                        } else {
                            p.sendMessage(insufficientBalance);
                        }
                        break;
                    case DIAMOND_PICKAXE:
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("diamondError")));
                        break;
                    default:
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("noPickaxe")));
                        break;
                }
            } else {
                // Any other item with meta in the menu, such as filler, has its click cancelled so
                // it cannot be taken out.
                event.setCancelled(true);
            }
        }
    }
}
