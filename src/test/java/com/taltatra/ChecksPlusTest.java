/*
 * Drives the plugin end to end through the stub Server: before each test a new server loads the
 * plugin into a temporary folder, and the test then feeds it console lines. Tests check the
 * colour-stripped messages the single player got, the server's printed output, the stub economy,
 * the inventory and the level. Delayed replies are reached by ticking the scheduler by hand, and
 * the updater tests serve a version from a local HTTP server.
 */
package com.taltatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChecksPlusTest {

    /**
     * A new folder per test, so the config.yml the plugin writes never carries over.
     */
    @TempDir
    File folder;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Each Server loads the plugin through a class loader of its own and enables it, so static
        // plugin state starts fresh for every test.
        server = new Server(folder);
    }

    // runs the lines and gives what the player was sent during them
    String run(String... lines) {
        // Cleared first, so the result holds only these lines' messages; sent() alone, as used
        // after ticking, still shows everything since the last run call.
        server.player.messages.clear();
        for (String line : lines) {
            server.line(line);
        }
        return sent();
    }

    String sent() {
        return ChatColor.stripColor(String.join("\n", server.player.messages));
    }

    String lastOutput() {
        return ChatColor.stripColor(server.output.get(server.output.size() - 1));
    }

    void edit(String from, String to) throws IOException {
        Path config = folder.toPath().resolve("plugins/ChecksPlus/config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Plain text replace: if from is not in the file, nothing changes and the test runs on
        // with the old value.
        Files.write(config, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        server.line("console cplus reload");
    }

    List<ItemStack> items() {
        return server.player.getInventory().getContents();
    }

    double balance() {
        return server.economy.getBalance(server.player);
    }

    @Test
    void startEnablesThePluginThatPluginYmlNamesAndWritesItsConfig() {
        assertEquals("com.taltatra.ChecksPlus", server.plugin.getClass().getName());
        assertEquals("[Server] Enabled ChecksPlus v1.0", lastOutput());
        assertTrue(new File(folder, "plugins/ChecksPlus/config.yml").isFile());
    }

    @Test
    void checksAreRefusedInAnAnvilEnchantingTableAndCraftingTableButNotInAChest() {
        // The ANVIL click comes with an empty hand, so the listeners get a null current item; a
        // thrown exception would show as a Server.report line containing Error.
        run("money 500", "level 30", "click ANVIL");
        assertFalse(String.join("\n", server.output).contains("Error"));
        String[][] checks = {{"/withdraw 100", "a money"}, {"/getxp 10", "an XP"}};
        for (String[] check : checks) {
            // Emptied so the new check is the first item, which the stub puts in the hand and
            // passes as the clicked item.
            items().clear();
            run(check[0]);
            for (String type : new String[]{"ANVIL", "ENCHANTING", "WORKBENCH"}) {
                assertEquals("[ChecksPlus] You can't use " + check[1] + " check in here", run("click " + type));
                assertEquals("[Server] The click was cancelled", lastOutput());
            }
            // A chest click sends nothing and leaves the event uncancelled.
            assertEquals("", run("click CHEST"));
            assertEquals("[Server] The click was let through", lastOutput());
        }
    }

    @Nested
    class MainCommandTest {

        @Test
        void infoAndHelpPages() {
            // cplus reaches the command as an alias, and CHECKSPLUS through the name match that
            // ignores case.
            assertTrue(run("/cplus").contains("ChecksPlus created by Example_dev"));
            assertTrue(run("/CHECKSPLUS help").contains("Version: " + server.plugin.getDescription().getVersion()));
        }

        @Test
        void permissionsPageAndReloadNeedTheirPermission() {
            assertEquals("", run("/cplus permissions"));
            // run clears the messages once, then grants the permission and runs the command, so
            // only the page is returned.
            assertTrue(run("perm checksplus.permissions", "/cplus permissions").contains("checksplus.reload"));
            assertTrue(run("/cplus reload").contains("You don't have permission to use this command"));
        }

        @Test
        void reloadReadsTheEditedConfigAndSaysSoFortyTicksLater() throws IOException {
            edit("Usage: /withdraw", "How to withdraw:");
            run("perm checksplus.reload", "/cplus reload");
            // Thirty-nine ticks leave the message unsent and the fortieth sends it, which pins the
            // delay at exactly 40.
            server.getScheduler().tick(39);
            assertFalse(sent().contains("reloaded"));
            server.getScheduler().tick(1);
            assertTrue(sent().contains("The config.yml has been reloaded"));
            // The withdraw usage now carries the edited text, showing that reload read the file
            // again.
            assertTrue(run("/withdraw").contains("How to withdraw: <amount>"));
        }
    }

    @Nested
    class MCommandTest {

        @BeforeEach
        void pay() {
            run("money 500");
        }

        @Test
        void withdrawGivesACheckAndTakesTheMoney() {
            // 500 - 100 leaves 400, printed as the double 400.0.
            assertTrue(run("/withdraw 100").contains("You took $100 out in a check. Balance: $400.0"));
            assertEquals(400, balance());
            assertEquals(Material.PAPER, items().get(0).getType());
            assertTrue(items().get(0).getItemMeta().getDisplayName().contains("$100"));
        }

        @Test
        void notEnoughMoney() {
            // One over the 500 balance: nothing is taken and no check is given.
            assertTrue(run("/withdraw 501").contains("You don't have enough money"));
            assertEquals(500, balance());
            assertTrue(items().isEmpty());
        }

        @Test
        void noNegativeOrNotANumberAmountGivesTheUsage() {
            assertEquals("[ChecksPlus] Usage: /withdraw <amount>", run("/withdraw"));
            assertEquals("[ChecksPlus] Usage: /withdraw <amount>", run("/withdraw -5"));
            assertEquals("[ChecksPlus] Usage: /withdraw <amount>", run("/withdraw abc"));
            assertEquals(500, balance());
        }

        @Test
        void refusedWithoutThePermissionWhenItIsInUse() throws IOException {
            // Turns on the config switch that makes withdrawing need checksplus.withdraw.
            edit("Use: false", "Use: true");
            assertTrue(run("/withdraw 100").contains("You don't have permission to withdraw money"));
            assertEquals(500, balance());
            assertTrue(run("perm checksplus.withdraw", "/withdraw 100").contains("You took $100"));
        }
    }

    @Nested
    class ClickListenerTest {

        @Test
        void usingAMoneyCheckPaysItBack() {
            run("money 500", "/withdraw 100");
            // Using the check in hand deposits the 100 back, to 500, and removes the paper.
            assertTrue(run("use").contains("$100 has been added to your account. Balance: $500.0"));
            assertEquals(500, balance());
            assertTrue(items().isEmpty());
        }

        @Test
        void anXpCheckIsNotPaidOutAsMoney() {
            run("level 30", "/getxp 10", "use");
            // A book check used by a player with no money must leave the balance at zero.
            assertEquals(0, balance());
        }
    }

    @Nested
    class XPCommandTest {

        @Test
        void getXpGivesACheckAndTakesTheLevels() {
            assertTrue(run("level 30", "/getxp 10").contains("You took 10 levels out in a check. Level: 20"));
            assertEquals(20, server.player.getLevel());
            assertEquals(Material.BOOK, items().get(0).getType());
        }

        @Test
        void notEnoughLevels() {
            assertTrue(run("level 5", "/getxp 10").contains("You need 10 levels, you have 5"));
            assertEquals(5, server.player.getLevel());
            assertTrue(items().isEmpty());
        }

        @Test
        void zeroOrNotANumberGivesTheUsage() {
            assertEquals("[ChecksPlus] Usage: /getxp <levels>", run("level 30", "/getxp 0"));
            assertEquals("[ChecksPlus] Usage: /getxp <levels>", run("/getxp abc"));
        }
    }

    @Test
    void usingAnXpCheckGivesTheLevelsBack() {
        run("level 30", "/getxp 10");
        assertTrue(run("use").contains("10 levels have been added. Level: 30"));
        assertEquals(30, server.player.getLevel());
        assertTrue(items().isEmpty());
    }

    @Test
    void aCheckUsedFromTheOffHandIsTheOneTaken() {
        // After these lines the inventory holds an XP check (level 30 to 20), a $100 money check
        // and another XP check (level 20 to 10).
        run("level 30", "/getxp 10", "money 500", "/withdraw 100", "/getxp 10");
        // the first check is in the main hand
        ItemStack[] checks = items().toArray(new ItemStack[0]);
        // Fires use events for checks[1] and checks[2] while checks[0] stays in the hand, so only
        // the items named by the events may be taken.
        for (int i = 1; i < 3; i++) {
            server.getPluginManager().callEvent(new PlayerInteractEvent(server.player, Action.RIGHT_CLICK_AIR, checks[i]));
        }
        assertEquals(Arrays.asList(checks[0]), items());
    }

    @Test
    void aFullInventoryGetsNoCheckAndKeepsTheMoneyAndLevels() {
        run("money 500", "level 30");
        // Fills all 36 slots of the stub inventory with $1 checks, leaving 500 - 36 = 464.
        for (int i = 0; i < 36; i++) {
            run("/withdraw 1");
        }
        // The 37th check does not fit, and neither money nor levels are taken.
        assertEquals("[ChecksPlus] Your inventory is full", run("/withdraw 100"));
        assertEquals("[ChecksPlus] Your inventory is full", run("/getxp 10"));
        assertEquals(464, balance());
        assertEquals(30, server.player.getLevel());
    }

    @Nested
    class UpdaterTest {

        HttpServer web;
        String newest = "1.0";

        @BeforeEach
        void serveTheNewestVersion() throws IOException {
            // Port 0 lets the system choose a free port, which is read back below to build the
            // UpdateURL.
            web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            web.createContext("/version", exchange -> {
                // newest is read on each request, so a test may set it before the update runs.
                byte[] body = newest.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            web.start();
            edit("UpdateURL: ''", "UpdateURL: http://127.0.0.1:" + web.getAddress().getPort() + "/version");
            run("perm checksplus.getupdate");
        }

        @AfterEach
        void stop() {
            web.stop(0);
        }

        String after40Ticks(String line) {
            run(line);
            // Forty ticks let the delayed reply arrive; the returned text includes everything
            // since run cleared the list.
            server.getScheduler().tick(40);
            return sent();
        }

        @Test
        void aPlayerIsToldOfANewerVersion() {
            newest = "2.0";
            assertTrue(after40Ticks("/cplus update").contains("ChecksPlus v2.0 is out, you have v1.0"));
        }

        @Test
        void theConsoleIsToldItIsUpToDate() {
            after40Ticks("console cplus update");
            // The console's replies reach output rather than the player, carrying the stub's
            // [Console] tag.
            assertEquals("[Console] [ChecksPlus] ChecksPlus is up to date (v1.0)", lastOutput());
        }

        @Test
        void anAddressThatDoesNotAnswer() {
            // Stopping the web server first makes the connection fail, which the updater reports
            // as could not check.
            web.stop(0);
            assertTrue(after40Ticks("/cplus update").contains("Could not check for updates"));
        }

        @Test
        void joinNoticeOnlyWhenCheckForUpdatesIsOn() throws IOException {
            newest = "2.0";
            assertTrue(after40Ticks("join").contains("v2.0 is out"));
            edit("CheckForUpdates: true", "CheckForUpdates: false");
            // With CheckForUpdates off, joining sends nothing, even though 2.0 is still served.
            assertEquals("", after40Ticks("join"));
        }
    }
}
