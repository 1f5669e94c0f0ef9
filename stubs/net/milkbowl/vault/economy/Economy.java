// Stand-in for Vault: an economy with accounts kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

    private final Map<Player, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player, 0.0);
    }

    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    /**
     * Returns nothing here, unlike Vault's, which returns an EconomyResponse.
     */
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }

    public void depositPlayer(Player player, double amount) {
        balances.put(player, getBalance(player) + amount);
    }
}
