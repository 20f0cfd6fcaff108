/*
 * Checks forcegift with the shipped list. Each gift chest gets a diamond, book and head made out
 * for its owner. An ender-chest record puts its gifts in the owner's ender inventory. The sign
 * changes to an opened note with owner and time unless Sign change is off. A record whose owner is
 * offline does not stop the chests after it from being filled.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.EnableTest.P;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForceGiftTest {

    @TempDir
    File dir;

    @Test
    void forcegiftFillsChestsAndOwnersEnderChestThenChangesSigns() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The ender chest at x 6 belongs to alice.
        run.run("join alice", "op alice", "join bob", "perm bob giftchest.use.create",
                "block 0 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]",
                "block 3 64 -3 TRAPPED_CHEST", "sign bob 3 64 -2 south [GiftChest]",
                "block 6 64 -3 ENDER_CHEST", "sign alice 6 64 -2 south [GiftChest]");
        // Every interval -1: no timer fills the chest
        assertEquals("0 64 -3: CHEST\n  (empty)\n", run.run("wait 0.1", "look 0 64 -3"));
        // Same pattern as the sign's time line; before and after bracket forcegift so the check
        // holds if the minute turns in between.
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy H:m");
        String before = format.format(new Date());
        assertEquals(P + "\u00a7aGifts were put in every gift chest.", run.run("gc forcegift").trim());
        String sign = run.run("look 0 64 -2");
        String after = format.format(new Date());
        String chest = run.run("look 0 64 -3");
        // Only the diamond has effects in list.yml, so the book and the head carry no enchantment.
        String gifts = "  DIAMOND:0 x2 name=\u00a7bGift diamond lore=[\u00a77A gift for alice] enchant=DURABILITY:1\n"
                + "  WRITTEN_BOOK:0 x1 title=\u00a76Happy holidays author=GiftChest pages=[Hello alice!, Enjoy your gifts.]\n"
                + "  SKULL_ITEM:3 x1 owner=alice\n";
        assertEquals("0 64 -3: CHEST\n" + gifts, chest);
        String trapped = run.run("look 3 64 -3");
        // bob's trapped chest gets the same items made out with his name.
        assertTrue(trapped.contains("lore=[\u00a77A gift for bob]") && trapped.contains("pages=[Hello bob!,")
                && trapped.contains(" owner=bob\n"), trapped);
        // open shows alice's ender inventory, which received the gifts.
        String ender = run.run("open alice 6 64 -3");
        assertEquals("[alice] opens the ender chest\n" + gifts, ender);
        String changed = "0 64 -2: WALL_SIGN\n  | \u00a7a[Opened]\n  | \u00a72Gift of\n  | alice\n  | ";
        assertTrue(sign.equals(changed + before + "\n") || sign.equals(changed + after + "\n"), sign);
        // bob's sign also keeps his name after the change.
        assertTrue(run.run("look 3 64 -2").contains("  | bob\n"));

        // Sign change off puts the normal sign text back
        run.file("config.yml", "GiftChest Sign:\n  Sign change: false\n");
        // A second forcegift after the reload writes the sign back.
        run.run("gc reload config", "gc forcegift");
        assertEquals("0 64 -2: WALL_SIGN\n  | alice\n  | \u00a72GiftChest\n  | \u00a77Gifts arrive\n  | \u00a77on set dates\n",
                run.run("look 0 64 -2"));
    }

    @Test
    void offlineOwnersEnderChestGetsNothingAndLaterChestsAreStillFilled() throws Exception {
        // Records written before start carry no sign coordinates; carol never joins, so record 0
        // points at an offline owner's ender chest.
        String record = "  blocklocx: %d.0\n  blocklocy: 64.0\n  blocklocz: -3.0\n  world: world\n  owner: %s\n";
        ServerRun run = new ServerRun(dir).file("chests.yml",
                "id: 2\n'0':\n" + String.format(record, 6, "carol") + "'1':\n" + String.format(record, 0, "alice"));
        run.start();
        run.run("join alice", "op alice", "block 6 64 -3 ENDER_CHEST", "block 0 64 -3 CHEST");
        assertEquals(P + "\u00a7aGifts were put in every gift chest.", run.run("gc forcegift").trim());
        // alice's chest, listed after carol's record, still gets her head.
        assertTrue(run.run("look 0 64 -3").contains("  SKULL_ITEM:3 x1 owner=alice\n"));
    }
}
