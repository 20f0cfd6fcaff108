/*
 * Checks that breaking a gift chest's sign, or its chest, trapped chest or ender chest, deletes
 * its record from chests.yml, subject to the remove permissions. It also checks how double chests
 * behave with the setting for breaking either half on and off. Each test starts its own server in
 * a fresh temporary folder, so record numbers start at 0 in each test.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.EnableTest.P;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoveTest {

    /**
     * The reply without the bracketed player name, which each assertion adds for whoever breaks
     * the block.
     */
    static final String REMOVED = P + "\u00a7aGift chest removed.";

    @TempDir
    File dir;

    @Test
    void breakingSignChestTrappedOrEnderChestRemovesRecord() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        run.run("join alice", "op alice", "join bob", "perm bob giftchest.use.remove",
                "block 0 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]",
                "block 3 64 -3 CHEST", "sign alice 3 64 -2 south [GiftChest]",
                "block 6 64 -3 TRAPPED_CHEST", "sign alice 6 64 -2 south [GiftChest]",
                "block 9 64 -3 ENDER_CHEST", "sign alice 9 64 -2 south [GiftChest]");
        // Bob may remove only his own gift chests, so breaking alice's chest is refused and the
        // look shows it still standing and empty.
        assertEquals("[bob] " + P + "\u00a7cYou cannot remove this gift chest.", run.run("break bob 3 64 -3").trim());
        assertEquals("3 64 -3: CHEST\n  (empty)\n", run.run("look 3 64 -3"));
        for (String at : new String[] {"0 64 -2", "3 64 -3", "6 64 -3"}) {
            // Covers the sign, the plain chest and the trapped chest in turn; at is the failure
            // message, so a failing case names its spot.
            assertEquals("[alice] " + REMOVED, run.run("break alice " + at).trim(), at);
        }
        run.run("perm bob giftchest.removeothers");
        // Bob can remove the ender chest only after he gets the permission for chests owned by
        // others.
        assertEquals("[bob] " + REMOVED, run.run("break bob 9 64 -3").trim());
        YamlConfiguration c = YamlConfiguration.loadConfiguration(run.data("chests.yml"));
        for (int i = 0; i < 4; i++) {
            assertNull(c.getString(i + ".owner"), "record " + i);
        }
    }

    @Test
    void doubleChestByEitherHalfOnlyWhenSettingIsOn() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // the sign hangs on the west half at x 0, 10 and on the east half at x 6, 16
        run.run("join alice", "op alice",
                "block 0 64 -3 CHEST", "block 1 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]",
                "block 5 64 -3 TRAPPED_CHEST", "block 6 64 -3 TRAPPED_CHEST", "sign alice 6 64 -2 south [GiftChest]",
                "block 10 64 -3 CHEST", "block 11 64 -3 CHEST", "sign alice 10 64 -2 south [GiftChest]",
                "block 15 64 -3 CHEST", "block 16 64 -3 CHEST", "sign alice 16 64 -2 south [GiftChest]");
        // Breaking the half without the sign, at x 1 and x 5, still removes the record and takes
        // the sign with it, as the AIR looks show.
        assertEquals("[alice] " + REMOVED, run.run("break alice 1 64 -3").trim());
        assertEquals("[alice] " + REMOVED, run.run("break alice 5 64 -3").trim());
        assertEquals("0 64 -2: AIR\n6 64 -2: AIR\n", run.run("look 0 64 -2", "look 6 64 -2"));

        run.file("config.yml", "General:\n  Remove GiftChest when break double chest: false\n");
        run.run("gc reload config");
        // With the setting off, breaking the unsigned half prints nothing and leaves alice's sign,
        // so record 3 survives. Breaking the signed half at x 10 still removes record 2.
        assertEquals("", run.run("break alice 15 64 -3"));
        assertTrue(run.run("look 16 64 -2").startsWith("16 64 -2: WALL_SIGN\n  | alice\n"));
        assertEquals("[alice] " + REMOVED, run.run("break alice 10 64 -3").trim());
        assertEquals("10 64 -2: AIR\n", run.run("look 10 64 -2"));
        YamlConfiguration c = YamlConfiguration.loadConfiguration(run.data("chests.yml"));
        assertNull(c.getString("0.owner"));
        assertNull(c.getString("1.owner"));
        assertNull(c.getString("2.owner"));
        assertEquals("alice", c.getString("3.owner"));
    }
}
