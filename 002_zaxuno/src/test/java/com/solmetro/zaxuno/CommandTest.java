/*
 * Checks the giftchest command, its gc alias, and the reload and save subcommands. No or an
 * unknown subcommand prints a seven-line help. A player needs giftchest.command.general to see it
 * and a further permission for each subcommand. Reload re-reads messages and config from disk, and
 * save writes the data files back.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.EnableTest.P;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    File dir;

    @Test
    void helpForNoOrUnknownSubcommandAndPermissions() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The help is compared whole, so each of its seven lines must end in a line feed, the last
        // one included.
        String help = P + "\u00a76GiftChest commands:\n"
                + P + "\u00a7e/giftchest reload <all|msg|list|config> \u00a77- reload files\n"
                + P + "\u00a7e/giftchest forcegift \u00a77- fill every gift chest now\n"
                + P + "\u00a7e/giftchest save \u00a77- save all files\n"
                + P + "\u00a7e/giftchest protect \u00a77- protect the gift chest you look at\n"
                + P + "\u00a7e/giftchest unprotect \u00a77- unprotect the gift chest you look at\n"
                + P + "\u00a7e/gc \u00a77- short for /giftchest\n";
        // The console gets the help for the alias alone and for an unknown subcommand.
        assertEquals(help, run.run("gc"));
        assertEquals(help, run.run("giftchest nonsense"));
        run.run("join bob");
        String noperm = "[bob] " + P + "\u00a7cYou do not have permission.";
        assertEquals(noperm, run.run("as bob giftchest").trim());
        assertEquals(noperm, run.run("as bob gc").trim());
        // general shows the help but, as the loop below proves, unlocks no subcommand.
        run.run("perm bob giftchest.command.general");
        String out = run.run("as bob giftchest");
        assertTrue(out.startsWith("[bob] " + P + "\u00a76GiftChest commands:") && out.split("\n").length == 7, out);
        assertTrue(run.run("as bob gc unknown").contains("[bob] " + P + "\u00a7e/gc \u00a77- short for /giftchest"));
        for (String sub : new String[] {"reload all", "forcegift", "save", "protect", "unprotect"}) {
            assertEquals(noperm, run.run("as bob gc " + sub).trim(), sub);
        }
    }

    @Test
    void reloadReadsFilesAndSaveWritesThem() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        String usage = P + "\u00a7eUsage: /giftchest reload <all|msg|list|config>";
        assertEquals(usage, run.run("gc reload").trim());
        assertEquals(usage, run.run("gc reload nonsense").trim());
        assertEquals(P + "\u00a7aItem list reloaded.", run.run("gc reload list").trim());
        // Only savecommand is set, so the save reply shows which messages file is loaded.
        run.file("messages_en.yml", "savecommand: '&aSaved A.'\n");
        assertEquals(P + "\u00a7aMessages reloaded.", run.run("gc reload msg").trim());
        // Prefix text sits under a Prefix section in this config.
        run.file("config.yml", "Prefix:\n  Prefix text: '&b'\n");
        assertEquals(P + "\u00a7aConfig reloaded.", run.run("gc reload config").trim());
        // The save reply reflects both reloads: the new message and the &b prefix.
        assertEquals("\u00a77[\u00a7bGiftChest\u00a77] \u00a7aSaved A.", run.run("gc save").trim());
        run.file("messages_en.yml", "savecommand: '&aSaved B.'\n");
        run.file("config.yml", "Prefix:\n  Prefix text: '&c'\n");
        // The reply still uses the &b prefix; the next save shows &c and Saved B, so both files
        // were re-read.
        assertEquals("\u00a77[\u00a7bGiftChest\u00a77] \u00a7aAll files reloaded.", run.run("gc reload all").trim());
        // chests.yml is deleted from disk, and save rewrites it.
        assertTrue(run.data("chests.yml").delete());
        assertEquals("\u00a77[\u00a7cGiftChest\u00a77] \u00a7aSaved B.", run.run("gc save").trim());
        assertTrue(run.data("chests.yml").isFile());
    }
}
