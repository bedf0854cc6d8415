// Stand-in for a player on the game server, played from the stand-in server's console.
package standin;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class StandInPlayer implements Player {
    ItemStack itemInHand = new ItemStack(Material.AIR, 0, (short) 0);
    Inventory openInventory;
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    StandInPlayer(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    /**
     * The returned view is empty and not tied to the inventory, unlike Bukkit, whose view gives
     * the opened inventory as its top inventory.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = inventory;
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        openInventory = null;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /** A player holds only the nodes granted with "perm" (no player is an operator). */
    @Override
    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        PermissionDefault byDefault = perm.getDefault();
        return hasPermission(perm.getName()) || byDefault == PermissionDefault.TRUE || byDefault == PermissionDefault.NOT_OP;
    }
}
