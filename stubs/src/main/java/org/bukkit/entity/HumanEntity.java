// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity {
    String getName();

    ItemStack getItemInHand();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
