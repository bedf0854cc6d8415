package me.dallanor.upgradespickaxe.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired after a confirmed /upgrade or a confirm click in the menu has upgraded the pickaxe.
 */
public class PlayerUpgradeEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public PlayerUpgradeEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
