package me.dallanor.upgradespickaxe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /upgradespickaxe and its subcommands. */
class CommandsTest extends PluginTest {
    /**
     * The trailing newline matches the println each message gets, so assertEquals can compare a
     * command's whole output with it.
     */
    private static final String NO_PERM = "§cYou do not have permission to do that.\n";

    @Test
    void ugpShowsVersionHelpAndPerms() throws Exception {
        start(true);
        assertTrue(run("/ugp").contains("§9UpgradesPickaxe\n§r\n§9Version: §7" + VERSION));
        assertTrue(run("/upgradespickaxe help").contains("§9/ugp reload §3• §7Reload the plugin"));
        assertTrue(run("/ugp useperm").contains("§7Permission for §9/upgrade §7is §9upgradespickaxe.use"));
        assertTrue(run("/ugp cmdperm").contains("§7Permission for §9/ugp §7is §9upgradespickaxe.admin"));
        run("perm A upgradespickaxe.admin", "join A");
        assertTrue(run("A /ugp help").contains("[A] §9UpgradesPickaxe §3• §7Help menu"));
    }

    @Test
    void ugpRefusesWithoutTheNodeAndForAnUnknownSubcommand() throws Exception {
        start(true);
        run("join B");
        assertEquals("[B] " + NO_PERM, run("B /ugp help"));
        assertEquals(NO_PERM, run("/ugp bogus"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        start(true);
        set("usePerm", "custom.use");
        set("WoodToStoneCost", "30");
        assertTrue(run("/ugp reload").contains("§7Plugin reloaded!"));
        assertTrue(run("/ugp useperm").contains("§7is §9custom.use"));
        // The reload made custom.use the node for /upgrade, so A needs it rather than
        // upgradespickaxe.use.
        run("perm A custom.use", "join A", "hold A wood_pickaxe", "money A 50", "A /upgrade", "A /upgrade");
        // A starts with 50 and the edited WoodToStoneCost is 30, so 50 - 30 = 20.0: the two
        // /upgrade lines charge the cost once and leave a stone pickaxe.
        assertTrue(run("look A").contains("A holds STONE_PICKAXE:0\nA's balance: 20.0"));
    }
}
