/*
 * Checks the giftchest command typed by the console and by players. No or an unknown subcommand
 * prints one line of commands. A player needs giftchest.admin.command for that line and a separate
 * admin permission for each of reload, forcegift and save. Reload re-reads the files from disk and
 * save writes them back. Console lines pass every permission check, while "as bob" lines run as
 * that player and his replies show with a "[bob] " prefix.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.ChestTest.P;
import static com.solmetro.zaxuno.ChestTest.gift;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The giftchest command and its subcommands, typed by the console or a player. */
class CommandTest {

    /**
     * Reply to no or an unknown subcommand; EnableTest reuses it to check the English fallback.
     */
    static final String INFO = P + "\u00a7eCommands: /giftchest reload <all|msg|list|config>, /giftchest forcegift, /giftchest save";
    static final String NO = "[bob] " + P + "\u00a7cYou do not have permission.";

    @TempDir
    File dir;

    @Test
    void giftchestShowsCommandsOrRefusesWithoutPermission() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The console gets the same line for no argument and for an unknown one.
        assertArrayEquals(new String[] {INFO, INFO}, run.run("giftchest", "giftchest what").split("\\R"));
        // bob holds all three subcommand permissions but not giftchest.admin.command, and every
        // reply to him below is the refusal.
        run.run("join amy", "op amy", "join bob", "perm bob giftchest.admin.reload",
                "perm bob giftchest.admin.forcegift", "perm bob giftchest.admin.save");
        gift(run, "amy", 0);
        String out = run.run("as bob giftchest", "as bob giftchest reload all", "as bob giftchest forcegift",
                "as bob giftchest save", "look 0 64 -3");
        // forcegift was refused, so amy's chest is still empty.
        assertArrayEquals(new String[] {NO, NO, NO, NO, "0 64 -3: CHEST", "  (empty)"}, out.split("\\R"));
    }

    @Test
    void subcommandsNeedTheirOwnPermission() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The reverse case: the command permission alone gives the list but no subcommand.
        run.run("join bob", "perm bob giftchest.admin.command");
        String[] lines = {"as bob giftchest reload all", "as bob giftchest forcegift", "as bob giftchest save", "as bob giftchest"};
        assertArrayEquals(new String[] {NO, NO, NO, "[bob] " + INFO}, run.run(lines).split("\\R"));
        // Adding each subcommand permission unlocks it, so the same four lines now succeed.
        run.run("perm bob giftchest.admin.reload", "perm bob giftchest.admin.forcegift", "perm bob giftchest.admin.save");
        assertArrayEquals(new String[] {"[bob] " + P + "\u00a7aAll files reloaded.",
            "[bob] " + P + "\u00a7aGifts were put in every gift chest.", "[bob] " + P + "\u00a7aAll files saved.",
            "[bob] " + INFO}, run.run(lines).split("\\R"));
    }

    @Test
    void reloadRereadsFilesFromDisk() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        String usage = P + "\u00a7eUsage: /giftchest reload <all|msg|list|config>";
        // reload with no or an unknown target prints the usage line.
        assertArrayEquals(new String[] {usage, usage}, run.run("giftchest reload", "giftchest reload what").split("\\R"));
        // Overwrites the messages file after start with only commandsinfo, which the next
        // giftchest shows once reload msg has run.
        run.file("messages_en.yml", "commandsinfo: '&eEdited'\n");
        assertArrayEquals(new String[] {P + "\u00a7aMessages reloaded.", P + "\u00a7eEdited"},
                run.run("giftchest reload msg", "giftchest").split("\\R"));
        // prefixText sets the middle colour code of the prefix; '&c' in YAML shows in chat as the
        // section-sign code.
        run.file("config.yml", "prefixText: '&c'\n");
        assertArrayEquals(new String[] {P + "\u00a7aConfig reloaded.", "\u00a77[\u00a7cGiftChest\u00a77] \u00a7eEdited"},
                run.run("giftchest reload config", "giftchest").split("\\R"));
        // Both files change; the reload all reply still carries the &c prefix and only the next
        // line shows &d.
        run.file("messages_en.yml", "commandsinfo: '&eAll'\n").file("config.yml", "prefixText: '&d'\n");
        assertArrayEquals(new String[] {"\u00a77[\u00a7cGiftChest\u00a77] \u00a7aAll files reloaded.",
            "\u00a77[\u00a7dGiftChest\u00a77] \u00a7eAll"}, run.run("giftchest reload all", "giftchest").split("\\R"));
        // reload list keeps the prefix set by the last config reload.
        assertEquals("\u00a77[\u00a7dGiftChest\u00a77] \u00a7aItem list reloaded.", run.run("giftchest reload list").trim());
    }

    @Test
    void saveWritesFiles() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // config.yml is deleted after start, and save recreates it.
        assertTrue(run.data("config.yml").delete());
        assertEquals(P + "\u00a7aAll files saved.", run.run("giftchest save").trim());
        assertTrue(run.data("config.yml").isFile());
    }
}
