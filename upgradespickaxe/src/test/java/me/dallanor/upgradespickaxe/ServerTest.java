/*
 * Drives the plugin through a test server's console to check its lifecycle. start(true) brings it
 * up with an economy present and start(false) without one, then run sends commands and the
 * returned console text is matched. Config values change through set before a start or before /ugp
 * reload. The published field decides what the update checker sees, so each test assigns it right
 * before the start or join whose output it reads.
 */
package me.dallanor.upgradespickaxe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Start, stop, the update notices and metrics. */
class ServerTest extends PluginTest {
    /**
     * The version line that follows the headline of both the enabled and the disabled banner.
     */
    private static final String BANNER_VERSION = "§7Version: §9" + VERSION + "\n";

    @Test
    void enableShowsTheBannerWritesTheConfigAndAnswersCommands() throws Exception {
        String console = start(true);
        assertTrue(console.contains("§9UpgradesPickaxe §7has been §aenabled§7!\n" + BANNER_VERSION), console);
        // A fresh start must write the bundled default config byte for byte, so any change in how
        // it is saved fails here.
        assertArrayEquals(Files.readAllBytes(Paths.get(PluginTest.class.getResource("/config.yml").toURI())),
                Files.readAllBytes(configFile().toPath()));
        assertTrue(run("/ugp").contains("§9Version: §7" + VERSION));
        assertEquals("§cOnly players can use this command.\n", run("/upgrade"));
    }

    @Test
    void anEditedConfigIsKept() throws Exception {
        set("onlyPlayers", "'&cEdited'");
        start(true);
        assertTrue(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8).contains("onlyPlayers: '&cEdited'"));
        assertEquals("§cEdited\n", run("/upgrade"));
    }

    @Test
    void withoutAnEconomyThePluginShutsDown() throws Exception {
        String console = start(false);
        assertTrue(console.contains("[UpgradesPickaxe] Economy plugin not found, shutting down..."), console);
        assertTrue(console.contains("has been §cdisabled§7!\n" + BANNER_VERSION));
        // Once the plugin is disabled, /ugp is no longer answered by it.
        assertTrue(run("/ugp").contains("plugin is disabled"));
    }

    @Test
    void switchedOffInTheConfigThePluginShutsDown() throws Exception {
        set("enable-plugin", "false");
        String console = start(true);
        assertTrue(console.contains("[UpgradesPickaxe] Plugin disbled! Check config and enable the plugin."), console);
        assertTrue(console.contains("has been §cdisabled§7!"));
        // With the plugin switched off, even a joined player cannot run /upgrade.
        assertTrue(run("join A", "A /upgrade").contains("[A] Cannot execute command 'upgrade'"));
    }

    @Test
    void stopShowsTheDisabledBanner() throws Exception {
        start(true);
        assertTrue(stop().contains("§9UpgradesPickaxe §7has been §cdisabled§7!\n" + BANNER_VERSION));
    }

    @Test
    void theUpdateCheckAtStartTellsTheConsoleItsOutcome() throws Exception {
        // A published version above VERSION counts as an update, the same version counts as none,
        // and null makes the check fail.
        published = "99.0";
        assertTrue(start(true).contains("§f[UpgradesPickaxe] §cChecking for updates...\n\n\n\n§4UPGRADE ME!"));
        published = VERSION;
        assertTrue(start(true).contains("No updates found, all done!"));
        published = null;
        assertTrue(start(true).contains("§cUpdate checker can't check. Maybe an Internet connection error?"));
    }

    @Test
    void aJoiningHolderOfTheNodeIsToldOfUpdates() throws Exception {
        start(true);
        run("perm A upgradespickaxe.receive.updates");
        published = "99.0";
        String joined = run("join A");
        assertTrue(joined.contains("[A] §9UpgradesPickaxe §3» §fChecking for newer versions of the plugin..."), joined);
        assertTrue(joined.contains("[A] §9UpgradesPickaxe §3» §fUpdate found!"));
        published = VERSION;
        assertTrue(run("join A").contains("[A] §9UpgradesPickaxe §3» §fNo updates found!"));
        published = null;
        assertTrue(run("join A").contains("[WARNING] §f[UpgradesPickaxe] §cUpdate checker can't check."));
        // B never got the notify node, so B's join produces only the join line.
        assertEquals("B joined the game\n", run("join B"));
        set("checkForUpdatesOnJoin", "false");
        run("/ugp reload");
        assertEquals("A joined the game\n", run("join A"));
    }

    @Test
    void bStatsStartsAndWritesItsSettings() throws Exception {
        start(true);
        String settings = new String(Files.readAllBytes(Paths.get(folder.getPath(), "plugins", "bStats", "config.yml")), StandardCharsets.UTF_8);
        assertTrue(settings.contains("enabled: true") && settings.contains("serverUuid: "), settings);
    }
}
