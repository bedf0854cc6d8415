// Stand-in for the Bukkit 1.12 API, so that the plugin compiles and runs without a game server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material type;
    private final int amount;
    private final short durability;
    private Meta meta;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /** The data value, such as a glass pane's colour. */
    public short getDurability() {
        return durability;
    }

    /** A copy: changes hold only once it is set back. */
    public ItemMeta getItemMeta() {
        return meta == null ? new Meta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).copy();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new HashMap<>();

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new HashMap<>(enchants);
            return copy;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return !Integer.valueOf(level).equals(enchants.put(ench, level));
        }

        @Override
        public Map<Enchantment, Integer> getEnchants() {
            return new HashMap<>(enchants);
        }
    }
}
