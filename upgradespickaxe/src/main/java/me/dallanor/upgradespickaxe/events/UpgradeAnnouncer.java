/*
 * Turns each PlayerUpgradeEvent into one server-wide broadcast: the player's name, then the rest
 * of the line in the §7 colour code. It takes effect only once an instance is registered with the
 * plugin manager.
 */
package me.dallanor.upgradespickaxe.events;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Announces to the whole server every PlayerUpgradeEvent.
 */
public class UpgradeAnnouncer implements Listener {

    @EventHandler
    public void onUpgrade(PlayerUpgradeEvent e){
        Player p = e.getPlayer();
        Bukkit.getServer().broadcastMessage(p.getName() + "§7 ha potenziato il suo pick");
    }
}
