// Stand-in for the Vault 1.7 economy API, so that the plugin compiles and runs without Vault.
package net.milkbowl.vault.economy;

/** What a transaction did; the plugin reads none of it. */
public class EconomyResponse {
}
