/*
 * Checks creation of gift chests from signs. A [GiftChest] sign on a chest, trapped chest or ender
 * chest adds a record with owner, world, block and sign coordinates and a protect flag. Signs from
 * players without the create permission, on other blocks, on an already signed chest or from
 * players at their limit are refused and removed. Limits come from Global Limit, the unlimited
 * admin permission, or group permissions when Global Limit is -2.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.EnableTest.P;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateTest {

    @TempDir
    File dir;

    @Test
    void signOnChestTrappedChestOrEnderChestMakesRecord() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // alice is op and gets no explicit permission; the plain Hello sign at x 9 makes no record
        // and prints nothing.
        String out = run.run("join alice", "op alice", "join bob", "perm bob giftchest.use.create",
                "block 0 64 -3 CHEST", "sign bob 0 64 -2 south [GiftChest]",
                "block 3 64 -3 TRAPPED_CHEST", "sign alice 3 64 -2 south [GiftChest]",
                "block 6 64 -3 ENDER_CHEST", "sign alice 6 64 -2 south [GiftChest]",
                "block 9 64 -3 CHEST", "sign alice 9 64 -2 south Hello");
        // The console output is compared with \n line endings.
        assertEquals("alice joined the game\nbob joined the game\n[bob] " + P + "\u00a7aGift chest created.\n"
                + "[alice] " + P + "\u00a7aGift chest created.\n[alice] " + P + "\u00a7aGift chest created.\n", out);
        assertEquals("0 64 -2: WALL_SIGN\n  | bob\n  | \u00a72GiftChest\n  | \u00a77Gifts arrive\n  | \u00a77on set dates\n",
                run.run("look 0 64 -2"));
        run.file("config.yml", "Protection:\n  General Protection: true\n");
        run.run("gc reload config", "block 0 64 -6 CHEST", "sign bob 0 64 -5 south [GiftChest]");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(run.data("chests.yml"));
        // Four records, keys 0 to 3, give id 4.
        assertEquals(4, c.getInt("id"));
        assertEquals("bob", c.getString("0.owner"));
        assertEquals("world", c.getString("0.world"));
        assertEquals(-3.0, c.getDouble("0.blocklocz"));
        assertEquals(-2.0, c.getDouble("0.signlocz"));
        // bob's chest made before protection was switched on is stored unprotected, while his
        // chest 3 made after it is protected.
        assertFalse(c.getBoolean("0.protect"));
        assertEquals("alice", c.getString("1.owner"));
        assertEquals(3.0, c.getDouble("1.blocklocx"));
        assertTrue(c.getBoolean("1.protect"));
        assertEquals(6.0, c.getDouble("2.blocklocx"));
        assertEquals(-6.0, c.getDouble("3.blocklocz"));
        assertTrue(c.getBoolean("3.protect"));
    }

    @Test
    void refusalsAndLimits() throws Exception {
        // Global Limit 1 is in place from the start.
        ServerRun run = new ServerRun(dir).file("config.yml", "Limits:\n  Global Limit: 1\n");
        run.start();
        run.run("join bob", "perm bob giftchest.use.create", "join dave", "join carol", "perm carol giftchest.use.create",
                "perm carol giftchest.group1", "join erin", "perm erin giftchest.use.create",
                "block 0 64 -3 CHEST", "block 3 64 -3 CHEST", "block 6 64 -3 STONE", "block 9 64 -3 CHEST",
                "block 12 64 -3 CHEST");
        String created = P + "\u00a7aGift chest created.";
        String max = P + "\u00a7cYou have reached your gift chest limit.";
        String noperm = P + "\u00a7cYou do not have permission.";
        // dave has no create permission.
        assertEquals("[dave] " + noperm, run.run("sign dave 0 64 -2 south [GiftChest]").trim());
        assertEquals("[bob] " + P + "\u00a7cThe sign must be placed on a chest.", run.run("sign bob 6 64 -2 south [GiftChest]").trim());
        assertEquals("[bob] " + created, run.run("sign bob 0 64 -2 south [GiftChest]").trim());
        // The north-facing sign at z -4 is on the far side of the same chest at 0 64 -3, so it
        // counts as a second sign.
        assertEquals("[bob] " + P + "\u00a7cThis chest already has a gift sign.", run.run("sign bob 0 64 -4 north [GiftChest]").trim());
        // bob already owns one chest, the global limit.
        assertEquals("[bob] " + max, run.run("sign bob 3 64 -2 south [GiftChest]").trim());
        assertEquals("6 64 -2: AIR\n0 64 -4: AIR\n3 64 -2: AIR\n", run.run("look 6 64 -2", "look 0 64 -4", "look 3 64 -2"));
        // unlimited lets bob pass Global Limit 1.
        run.run("perm bob giftchest.admin.unlimited");
        assertEquals("[bob] " + created, run.run("sign bob 3 64 -2 south [GiftChest]").trim());

        // Global Limit -2: the group permission sets the limit, no group refuses
        run.file("config.yml", "Limits:\n  Global Limit: -2\n");
        run.run("gc reload config");
        // carol's group1 allows one chest; erin has create but no group, so she gets the
        // permission refusal rather than the limit message.
        assertEquals("[carol] " + created, run.run("sign carol 9 64 -2 south [GiftChest]").trim());
        assertEquals("[carol] " + max, run.run("sign carol 12 64 -2 south [GiftChest]").trim());
        assertEquals("[erin] " + noperm, run.run("sign erin 12 64 -2 south [GiftChest]").trim());
    }
}
