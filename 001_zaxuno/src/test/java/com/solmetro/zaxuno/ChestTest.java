/*
 * Drives a server through console lines to check gift chests made from signs. A [GiftChest] sign
 * on a chest must add a record to chests.yml. Creation is refused without permission, on a
 * non-chest, on an already signed chest or past a limit. A chest is removed when its sign or chest
 * is broken, but only by the owner holding the remove permission or by a holder of removeothers.
 * Each test starts its own server in a JUnit temporary folder, and the static helpers and
 * constants are imported by the other test classes.
 */
package com.solmetro.zaxuno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Gift chests made with a sign and removed by breaking the sign or the chest. */
class ChestTest {

    /**
     * Prefix of every plug-in message under the shipped config; other test classes import it
     * statically, so changing it changes their expectations too.
     */
    static final String P = "\u00a77[\u00a7aGiftChest\u00a77] ";
    /**
     * Complete chat texts with the prefix; console output shows a player's messages as "[name] "
     * followed by one of these.
     */
    static final String MADE = P + "\u00a7aGift chest created.";
    static final String REFUSED = P + "\u00a7cYou cannot remove this gift chest.";
    static final String REMOVED = P + "\u00a7aGift chest removed.";

    /**
     * JUnit gives each test an empty folder, so chests.yml and its id counter never carry over
     * between tests.
     */
    @TempDir
    File dir;

    /** A chest at x 64 -3 and the player's gift sign on its south side at x 64 -2; gives the output. */
    static String gift(ServerRun run, String player, int x) {
        // trim drops the trailing line break so callers compare one message line; for example x 4
        // puts the chest at 4 64 -3 and the sign at 4 64 -2.
        return run.run("block " + x + " 64 -3 CHEST", "sign " + player + " " + x + " 64 -2 south [GiftChest]").trim();
    }

    /**
     * Reads the file from disk on every call, so it sees only what the plug-in has already
     * written.
     */
    static YamlConfiguration yml(ServerRun run, String name) {
        return YamlConfiguration.loadConfiguration(run.data(name));
    }

    @Test
    void signOnChestMakesRecord() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The first sign line is mixed case, so the match ignores case; the extra lines a, b and c
        // are replaced by the plug-in's text, as the look output shows.
        String out = run.run("join bob", "perm bob giftchest.use.create", "block 0 64 -3 CHEST",
                "sign bob 0 64 -2 south [giftCHEST]|a|b|c", "look 0 64 -2");
        // Splitting on \R accepts whatever line separator the console prints.
        assertArrayEquals(new String[] {"bob joined the game", "[bob] " + MADE, "0 64 -2: WALL_SIGN", "  | bob",
            "  | \u00a72GiftChest", "  | \u00a77Gifts arrive", "  | \u00a77on set dates"}, out.split("\\R"));
        YamlConfiguration chests = yml(run, "chests.yml");
        // One chest was made, so its record sits under key 0 and the counter reads 1.
        assertEquals(1, chests.getInt("id"));
        String record = "";
        // Joins eight stored fields with a trailing space each; coordinates are stored as doubles,
        // hence 0.0 and -2.0.
        for (String key : new String[] {"signlocx", "signlocy", "signlocz", "blocklocx", "blocklocy", "blocklocz", "world", "owner"}) {
            record += chests.get("0." + key) + " ";
        }
        assertEquals("0.0 64.0 -2.0 0.0 64.0 -3.0 world bob ", record);
    }

    @Test
    void signRefusedWithoutPermissionChestOrFreeChest() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The stone block gives a target that is not a chest.
        run.run("join bob", "join amy", "perm amy giftchest.use.create", "block 0 64 -3 CHEST", "block 2 64 -3 STONE");
        // In order: bob lacks permission, amy signs stone, amy signs chest 0, amy signs the east
        // face of that same chest from x 1, and a sign without [GiftChest] is placed.
        String out = run.run("sign bob 0 64 -2 south [GiftChest]", "look 0 64 -2",
                "sign amy 2 64 -2 south [GiftChest]", "look 2 64 -2",
                "sign amy 0 64 -2 south [GiftChest]", "sign amy 1 64 -3 east [GiftChest]", "look 1 64 -3",
                "sign amy 4 64 -2 south Hello|there", "look 4 64 -2");
        // Each refused sign is taken away, so look reports AIR, while the plain Hello sign keeps
        // its lines unchanged.
        assertArrayEquals(new String[] {"[bob] " + P + "\u00a7cYou do not have permission.", "0 64 -2: AIR",
            "[amy] " + P + "\u00a7cThe sign must be placed on a chest.", "2 64 -2: AIR",
            "[amy] " + MADE, "[amy] " + P + "\u00a7cThis chest already has a gift sign.", "1 64 -3: AIR",
            "4 64 -2: WALL_SIGN", "  | Hello", "  | there", "  | ", "  | "}, out.split("\\R"));
        // Only amy's single accepted chest was recorded.
        assertEquals(1, yml(run, "chests.yml").getInt("id"));
    }

    @Test
    void limitsUnlimitedCapAndGroups() throws Exception {
        // Each scenario gets its own subfolder, so config and chests.yml stay separate.
        ServerRun free = new ServerRun(new File(dir, "free"));
        free.start();
        free.run("join bob", "perm bob giftchest.use.create");
        // With the shipped config bob makes three chests in a row at x 0, 2 and 4.
        for (int x = 0; x < 6; x += 2) {
            assertEquals("[bob] " + MADE, gift(free, "bob", x));
        }

        String max = P + "\u00a7cYou have reached your gift chest limit.";
        // Global Limit 1 caps each player at one chest.
        ServerRun cap = new ServerRun(new File(dir, "cap")).file("config.yml", "Limits:\n  Global Limit: 1\n");
        cap.start();
        cap.run("join bob", "join amy", "perm bob giftchest.use.create", "perm amy giftchest.use.create");
        assertEquals("[bob] " + MADE, gift(cap, "bob", 0));
        assertEquals("[bob] " + max, gift(cap, "bob", 2));
        // The cap counts per player, so amy still gets her chest after bob is refused.
        assertEquals("[amy] " + MADE, gift(cap, "amy", 4));
        // The over-limit sign is removed.
        assertEquals("2 64 -2: AIR", cap.run("look 2 64 -2").trim());
        // Refused signs add no record: bob's and amy's chests give 2.
        assertEquals(2, yml(cap, "chests.yml").getInt("id"));

        // Group1 allows 1, Group2 3; Group3 lies beyond Max Groups, so cal holds no group.
        ServerRun groups = new ServerRun(new File(dir, "groups")).file("config.yml", "Limits:\n  Global Limit: -2\n  Max Groups: 2\n");
        groups.start();
        for (String line : new String[] {"bob giftchest.group1", "amy giftchest.group2", "cal giftchest.group3"}) {
            String name = line.split(" ")[0];
            groups.run("join " + name, "perm " + name + " giftchest.use.create", "perm " + line);
        }
        assertEquals("[bob] " + MADE, gift(groups, "bob", 0));
        assertEquals("[bob] " + max, gift(groups, "bob", 2));
        assertEquals("[amy] " + MADE, gift(groups, "amy", 4));
        assertEquals("[amy] " + MADE, gift(groups, "amy", 6));
        // cal's reply is not checked, only that his sign is gone and no record was added.
        gift(groups, "cal", 8);
        assertEquals("8 64 -2: AIR", groups.run("look 8 64 -2").trim());
        // bob's one record plus amy's two give 3.
        assertEquals(3, yml(groups, "chests.yml").getInt("id"));
    }

    @Test
    void ownerRemovesByBreakingSignOrChest() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // eve joins with no permission at all.
        run.run("join bob", "join eve", "perm bob giftchest.use.create", "perm bob giftchest.use.remove");
        gift(run, "bob", 0);
        gift(run, "bob", 2);
        // eve breaking bob's chest is refused and it stays, empty; bob then removes one chest by
        // its sign and the other by its chest block.
        String out = run.run("break eve 0 64 -3", "look 0 64 -3", "break bob 0 64 -2", "look 0 64 -2", "break bob 2 64 -3");
        assertArrayEquals(new String[] {"[eve] " + REFUSED, "0 64 -3: CHEST", "  (empty)", "[bob] " + REMOVED,
            "0 64 -2: AIR", "[bob] " + REMOVED}, out.split("\\R"));
        // With both records removed only the id key is left in chests.yml.
        assertEquals("[id]", yml(run, "chests.yml").getKeys(false).toString());
    }

    @Test
    void onlyOwnerWithRemoveOrRemoveOthersMayRemove() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // bob owns the chests but lacks remove, amy has remove but owns nothing, eve has
        // removeothers only.
        run.run("join bob", "join amy", "join eve", "perm bob giftchest.use.create",
                "perm amy giftchest.use.remove", "perm eve giftchest.removeothers");
        gift(run, "bob", 0);
        gift(run, "bob", 2);
        String out = run.run("break bob 0 64 -2", "break bob 2 64 -3", "break amy 0 64 -3", "break amy 2 64 -2",
                "look 0 64 -3", "look 2 64 -2");
        // Only the first seven lines are compared; copyOf cuts off the sign text that follows the
        // WALL_SIGN line.
        assertArrayEquals(new String[] {"[bob] " + REFUSED, "[bob] " + REFUSED, "[amy] " + REFUSED, "[amy] " + REFUSED,
            "0 64 -3: CHEST", "  (empty)", "2 64 -2: WALL_SIGN"}, Arrays.copyOf(out.split("\\R"), 7));
        // Refused breaks keep both records, keys 0 and 1.
        assertEquals("[id, 0, 1]", yml(run, "chests.yml").getKeys(false).toString());
        // removeothers alone lets eve remove another player's chest by sign or by chest block, and
        // the broken chest becomes AIR.
        out = run.run("break eve 0 64 -2", "break eve 2 64 -3", "look 2 64 -3");
        assertArrayEquals(new String[] {"[eve] " + REMOVED, "[eve] " + REMOVED, "2 64 -3: AIR"}, out.split("\\R"));
        assertEquals("[id]", yml(run, "chests.yml").getKeys(false).toString());
    }

    @Test
    void removedChestStaysRemovedAfterDateCheck() throws Exception {
        // The short Interval and the 1.2 wait give the date check time to run after the break.
        ServerRun run = new ServerRun(dir).file("config.yml", "Interval: 1\n");
        run.start();
        run.run("join bob", "perm bob giftchest.use.create", "perm bob giftchest.use.remove");
        gift(run, "bob", 0);
        assertEquals("[bob] " + REMOVED, run.run("break bob 0 64 -2", "wait 1.2").trim());
        // A new chest at the same spot is accepted rather than refused as already signed, so the
        // removed record did not come back.
        assertEquals("[bob] " + MADE, gift(run, "bob", 0));
    }
}
