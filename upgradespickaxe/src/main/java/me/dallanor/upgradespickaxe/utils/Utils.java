/*
 * Converts '&' colour codes in a string to Minecraft's section-sign form.
 */
package me.dallanor.upgradespickaxe.utils;

import org.bukkit.ChatColor;

public class Utils {

    public static String chat(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
