/*
 * Checks that the gift timer fills a signed gift chest with two diamonds, first on an interval and
 * then at a listed date and second. The config is written before start and rewritten before a
 * reload, and the chest's contents are read back with look after a short wait.
 */
package com.solmetro.zaxuno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimedGiftTest {

    @TempDir
    File dir;

    /** A Dates entry, "month/day/year hour:minute:second", for the minute of c. */
    static String date(Calendar c, int second) {
        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so minute 7 prints
        // as 7.
        return "  - '" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR) + " "
                + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + second + "'\n";
    }

    @Test
    void giftTimerFillsEveryIntervalWhileDateCheckIsOff() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MINUTE, 1);
        // these dates would give with Check seconds off, but the date check is off (-1)
        ServerRun run = new ServerRun(dir).file("config.yml",
                "Interval and Dates:\n  Every interval: 1\n  Interval: -1\nDates:\n" + date(now, 0) + date(next, 0));
        run.start();
        String out = run.run("join alice", "op alice", "block 0 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]",
                "look 0 64 -3");
        assertTrue(out.endsWith("0 64 -3: CHEST\n  (empty)\n"), out);
        out = run.run("wait 1.2", "look 0 64 -3");
        // Splitting on the stack text gives two parts only if it appears once, so exactly one fill
        // happened during the 1.2 second wait.
        assertEquals(2, out.split("DIAMOND:0 x2").length, out);
    }

    @Test
    void datedGiftOnlyAtTheMatchingSecondWithCheckSeconds() throws Exception {
        Calendar now = ServerRun.minuteWithTimeLeft(50);
        int second = now.get(Calendar.SECOND);
        String head = "Interval and Dates:\n  Interval: 60\n  Check seconds: true\nDates:\n";
        // (second + 30) % 60 is always a different second of the same minute: 12 gives 42, and 45
        // wraps to 15.
        ServerRun run = new ServerRun(dir).file("config.yml", head + date(now, (second + 30) % 60));
        run.start();
        String config = new String(Files.readAllBytes(run.data("config.yml").toPath()), StandardCharsets.UTF_8);
        // After start, the saved file holds Interval 1 in place of the 60 written above.
        assertTrue(config.contains("  Interval: 1\n"), config);
        run.run("join alice", "op alice", "block 0 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]");
        // the check runs each second: the minute matches, the second does not
        assertEquals("0 64 -3: CHEST\n  (empty)\n", run.run("wait 1.1", "look 0 64 -3"));

        StringBuilder dates = new StringBuilder(head);
        // The five entries cover the current second and the next four, so a check during the 1.1
        // second wait after the reload can land on a listed second.
        for (int i = 0; i < 5; i++) {
            dates.append(date(now, second + i));
        }
        run.file("config.yml", dates.toString());
        String out = run.run("gc reload config", "wait 1.1", "look 0 64 -3", "look 0 64 -2");
        // A fill both puts two diamonds in the chest and makes the sign show the green [Opened]
        // line.
        assertTrue(out.contains("  DIAMOND:0 x2 ") && out.contains("  | \u00a7a[Opened]\n"), out);
    }
}
