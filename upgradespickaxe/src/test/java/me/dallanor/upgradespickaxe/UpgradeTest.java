/*
 * Checks /upgrade end to end on a test server: startWith puts player A online with the use node, a
 * held item and a balance under a chosen useMode, then console, chat and look output are matched.
 * In MESSAGE mode the first /upgrade only asks for confirmation and the second performs it. In GUI
 * mode /upgrade opens a menu and a Confirm click upgrades at once.
 */
package me.dallanor.upgradespickaxe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /upgrade typed twice or confirmed in the menu, and the announcement of each upgrade. */
class UpgradeTest extends PluginTest {
    private static final String SUCCESS = "[A] §aYour pickaxe has been upgraded!\n";
    /**
     * Broadcast text of a finished upgrade; it carries no player tag, so one string matches A's
     * chat, B's chat and the untagged copy.
     */
    private static final String ANNOUNCED = "A§7 ha potenziato il suo pick\n";

    /** Starts the server in the mode given, with player A online, holding the use node, the item and the money. */
    private void startWith(String mode, String item, String money) throws Exception {
        set("useMode", mode);
        start(true);
        run("perm A upgradespickaxe.use", "join A", "hold A " + item, "money A " + money);
    }

    @Test
    void upgradeTypedTwiceRaisesThePickaxeOneTierForItsCost() throws Exception {
        startWith("MESSAGE", "wood_pickaxe", "1600");
        assertEquals("[A] §7Type the command again to confirm the upgrade.\n", run("A /upgrade"));
        assertTrue(run("A /upgrade").contains(SUCCESS));
        // Costs traced here: wood to stone 100 (1600 to 1500), stone to iron 500 (to 1000), iron
        // to diamond 1000 (to exactly 0.0).
        assertTrue(run("look A").startsWith("A holds STONE_PICKAXE:0\nA's balance: 1500.0\n"));
        run("A /upgrade", "A /upgrade");
        assertTrue(run("look A").startsWith("A holds IRON_PICKAXE:0\nA's balance: 1000.0\n"));
        assertTrue(run("A /upgrade", "A /upgrade").contains(SUCCESS));
        assertTrue(run("look A").startsWith("A holds DIAMOND_PICKAXE:0\nA's balance: 0.0\n"));
    }

    @Test
    void tooLittleMoneyChangesNothingAndUsesUpTheConfirmation() throws Exception {
        startWith("MESSAGE", "stone_pickaxe", "499.99");
        run("A /upgrade");
        // 499.99 is one cent short of the 500 stone-to-iron cost, so the confirmed attempt is
        // refused.
        assertTrue(run("A /upgrade").endsWith("[A] §cYou do not have enough money for this upgrade.\n"));
        assertTrue(run("look A").startsWith("A holds STONE_PICKAXE:0\nA's balance: 499.99\n"));
        // The refused attempt used up the pending confirmation, so the next /upgrade asks again.
        assertTrue(run("A /upgrade").contains("Type the command again"));
    }

    @Test
    void onlyAPickaxeBelowDiamondIsUpgraded() throws Exception {
        startWith("MESSAGE", "diamond_pickaxe", "5000");
        assertTrue(run("A /upgrade", "A /upgrade").endsWith("[A] §cA diamond pickaxe cannot be upgraded any further.\n"));
        run("hold A stained_glass_pane");
        assertTrue(run("A /upgrade", "A /upgrade").endsWith("[A] §cHold a pickaxe to upgrade it.\n"));
        run("join A");
        assertTrue(run("A /upgrade", "A /upgrade").endsWith("[A] §cHold a pickaxe to upgrade it.\n"));
        assertTrue(run("look A").contains("A's balance: 5000.0"));
    }

    @Test
    void upgradeNeedsAPlayerWithTheUseNode() throws Exception {
        start(true);
        assertEquals("§cOnly players can use this command.\n", run("/upgrade"));
        run("join B", "hold B wood_pickaxe");
        // B is online and holds a pickaxe but never got upgradespickaxe.use, so only the node
        // check can refuse.
        assertEquals("[B] §cYou do not have permission to do that.\n", run("B /upgrade"));
    }

    @Test
    void theEnchantmentIsAddedOnlyWhenEnabled() throws Exception {
        startWith("MESSAGE", "wood_pickaxe", "600");
        // With enableEnchant off the skip notice appears on the first upgrade only; 600 covers
        // wood to stone (100) plus stone to iron (500).
        String first = run("A /upgrade", "A /upgrade");
        assertTrue(first.contains("§f[UpgradesPickaxe] Enchanting is disabled, skipping...\n"));
        assertFalse(run("A /upgrade", "A /upgrade").contains("Enchanting is disabled"));
        assertTrue(run("look A").startsWith("A holds IRON_PICKAXE:0\n"));
        set("enableEnchant", "true");
        set("enchantToAddLevel", "3");
        // Money is reset to 1000, exactly the iron-to-diamond cost, and the reloaded config adds
        // DIG_SPEED at level 3.
        run("/ugp reload", "money A 1000", "A /upgrade", "A /upgrade");
        assertTrue(run("look A").startsWith("A holds DIAMOND_PICKAXE:0 DIG_SPEED=3\n"));
    }

    @Test
    void theMenuShowsItsButtonsAndAConfirmClickUpgradesAtOnce() throws Exception {
        startWith("GUI", "wood_pickaxe", "100");
        run("A /upgrade");
        String menu = run("look A");
        assertTrue(menu.contains("A has \"§9Upgrade your pickaxe\" open\n  slot 0: STAINED_GLASS_PANE:7 \" \"\n"), menu);
        // Confirm panes sit at 10 to 12, 19 to 21 and 28 to 30, each with a Cancel pane four slots
        // later, so 20 pairs with 24.
        for (int slot : new int[] {10, 11, 12, 19, 20, 21, 28, 29, 30}) {
            assertTrue(menu.contains("slot " + slot + ": STAINED_GLASS_PANE:5 \"§aConfirm\" [§7Upgrade the pickaxe in your hand]\n"));
            assertTrue(menu.contains("slot " + (slot + 4) + ": STAINED_GLASS_PANE:14 \"§cCancel\" [§7Close this menu]\n"));
        }
        assertTrue(menu.contains("slot 44: STAINED_GLASS_PANE:7"));
        String click = run("click A 20");
        // The confirm click pays the whole 100 balance, and the cancelled click is reported only
        // after the success and broadcast lines.
        assertTrue(click.startsWith(SUCCESS) && click.endsWith("\n" + ANNOUNCED + "A's click on slot 20 was cancelled\n"), click);
        assertEquals("A holds STONE_PICKAXE:0\nA's balance: 0.0\n", run("look A"));
    }

    @Test
    void cancelAndFillerClicksAreHeldAndChargeNothing() throws Exception {
        startWith("GUI", "wood_pickaxe", "100");
        run("A /upgrade");
        // Slot 0 is a gray filler pane and 15 a Cancel pane; both clicks are cancelled and the
        // pickaxe and balance stay put.
        assertEquals("A's click on slot 0 was cancelled\n", run("click A 0"));
        assertEquals("A's click on slot 15 was cancelled\n", run("click A 15"));
        assertEquals("A holds WOOD_PICKAXE:0\nA's balance: 100.0\n", run("look A"));
    }

    @Test
    void anEmptySlotOfTheMenuIsLeftAlone() throws Exception {
        set("enableFiller", "false");
        startWith("GUI", "wood_pickaxe", "100");
        run("A /upgrade");
        // With enableFiller off slot 0 holds nothing, and a click there is not cancelled.
        assertEquals("A's click on slot 0 was not cancelled\n", run("click A 0"));
    }

    @Test
    void onlyADoneUpgradeIsAnnouncedToEveryone() throws Exception {
        startWith("MESSAGE", "stained_glass_pane", "100");
        run("join B");
        // A holds a glass pane, so the upgrade fails and nothing is broadcast.
        assertFalse(run("A /upgrade", "A /upgrade").contains(ANNOUNCED));
        run("hold A wood_pickaxe", "money A 99");
        // 99 is one short of the 100 wood-to-stone cost, so again nothing is broadcast.
        assertFalse(run("A /upgrade", "A /upgrade").contains(ANNOUNCED));
        run("money A 100");
        String done = run("A /upgrade", "A /upgrade");
        assertTrue(done.contains("[A] " + ANNOUNCED) && done.contains("[B] " + ANNOUNCED), done);
        // The broadcast also appears as a line of its own with no player tag, outside both
        // players' chats.
        assertTrue(done.contains("\n" + ANNOUNCED));
        set("useMode", "GUI");
        run("/ugp reload", "A /upgrade");
        // The upgrade above spent all 100, so in GUI mode a Confirm click is refused for lack of
        // money and still cancelled.
        assertEquals("[A] §cYou do not have enough money for this upgrade.\nA's click on slot 20 was cancelled\n", run("click A 20"));
    }
}
