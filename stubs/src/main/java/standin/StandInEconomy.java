// Stand-in for a Vault economy plugin: balances kept in memory per player name, 0 at first.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // Every withdrawal is applied, even one that leaves a negative balance, whereas a Vault
        // economy reports a refused withdrawal in its EconomyResponse.
        balances.merge(player.getName(), -amount, Double::sum);
        return new EconomyResponse();
    }

    public void setBalance(String name, double amount) {
        balances.put(name, amount);
    }
}
