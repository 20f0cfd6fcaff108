/*
 * Checks that forcegift and dated triggers fill every gift chest with the items of list.yml. Each
 * entry becomes one stack built from its id with optional data, amount, name and lore, plus an
 * enchantment from its effects section when present. With Random true the entry's chance decides
 * whether the item is given. The look output prints each slot as MATERIAL:data xAmount followed by
 * its meta.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.ChestTest.P;
import static com.solmetro.zaxuno.ChestTest.gift;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Gift chests filled with the list.yml items, by command or on a set date. */
class GiftTest {

    static final String FORCED = P + "\u00a7aGifts were put in every gift chest.";

    @TempDir
    File dir;

    /** One list.yml item: two of the id, a name, one lore line and Durability 1. */
    static String item(String key, String id, int chance, String name) {
        // Example: item("gem", "264:3", -1, "&bGem") yields an entry that shows as DIAMOND:3 x2
        // named Gem with lore Hi and DURABILITY 1.
        return key + ":\n  properties:\n    id: '" + id + "'\n    amount: 2\n    chance: " + chance + "\n    name: '" + name
                + "'\n    lore:\n      - '&7Hi'\n  effects:\n    durability:\n      lvl: 1\n";
    }

    @Test
    void forcegiftFillsEveryGiftChest() throws Exception {
        // Random is off, so even a negative chance gives the item. The iron has no effects section.
        String iron = "iron:\n  properties:\n    id: '265'\n    amount: 1\n    chance: 1\n    name: '&fIron'\n";
        // Entries are listed gem, iron, bar, and each chest receives them in that order, one slot
        // each.
        ServerRun run = new ServerRun(dir).file("list.yml", item("gem", "264:3", -1, "&bGem") + iron + item("bar", "266", -1, "&6Bar"));
        run.start();
        run.run("join bob", "op bob");
        gift(run, "bob", 0);
        gift(run, "bob", 2);
        // An id without data, such as 266, shows data 0.
        String gem = "  DIAMOND:3 x2 name=\u00a7bGem lore=[\u00a77Hi] enchant=DURABILITY:1";
        String bar = "  GOLD_INGOT:0 x2 name=\u00a76Bar lore=[\u00a77Hi] enchant=DURABILITY:1";
        String plain = "  IRON_INGOT:0 x1 name=\u00a7fIron";
        // Both chests receive the same three stacks.
        assertArrayEquals(new String[] {FORCED, "0 64 -3: CHEST", gem, plain, bar, "2 64 -3: CHEST", gem, plain, bar},
                run.run("giftchest forcegift", "look 0 64 -3", "look 2 64 -3").split("\\R"));
    }

    @Test
    void randomGivesChance100AlwaysAndNegativeNever() throws Exception {
        // Under Random true, chance 100 must always give and -1 never.
        ServerRun run = new ServerRun(dir).file("config.yml", "Random: true\n")
                .file("list.yml", item("yes", "266", 100, "&6Yes") + item("no", "265", -1, "&fNo"));
        run.start();
        run.run("join bob", "op bob");
        gift(run, "bob", 0);
        String yes = "  GOLD_INGOT:0 x2 name=\u00a76Yes lore=[\u00a77Hi] enchant=DURABILITY:1";
        // Three forcegifts add three yes stacks and no stack of the no item.
        assertArrayEquals(new String[] {FORCED, FORCED, FORCED, "0 64 -3: CHEST", yes, yes, yes},
                run.run("giftchest forcegift", "giftchest forcegift", "giftchest forcegift", "look 0 64 -3").split("\\R"));
    }

    @Test
    void datesFillChestsWhenOneMatchesNotLast() throws Exception {
        // Waits into the next minute when fewer than 60 - 55 = 5 seconds remain, so the minute
        // written below is still current during the checks.
        Calendar now = ServerRun.minuteWithTimeLeft(55);
        // Dates read month/day/year hour:minute with no zero padding, as built here from Calendar
        // fields.
        String day = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/";
        String time = " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
        // Neither fixed date is the current minute, so only the middle entry, which is not the
        // last in the list, can match.
        String dates = "Interval: 1\nDates:\n  - '1/1/2000 0:00'\n  - '%s'\n  - '12/24/2099 20:00'\n";
        // First only next year's same minute: nothing; then this minute, read by reload config.
        ServerRun run = new ServerRun(dir).file("config.yml", String.format(dates, day + (now.get(Calendar.YEAR) + 1) + time));
        run.start();
        run.run("join bob", "op bob");
        gift(run, "bob", 0);
        String out = run.run("wait 1.2", "look 0 64 -3");
        // After a date check with next year's date the chest is still empty.
        assertTrue(out.endsWith("0 64 -3: CHEST" + System.lineSeparator() + "  (empty)" + System.lineSeparator()), out);
        run.file("config.yml", String.format(dates, day + now.get(Calendar.YEAR) + time));
        // reload config picks up the edited Dates, and after the wait the chest holds the shipped
        // list's diamond.
        out = run.run("giftchest reload config", "wait 1.2", "look 0 64 -3");
        assertTrue(out.contains("  DIAMOND:0 x2 name=\u00a7bGift diamond lore=[\u00a77Happy holidays!] enchant=DURABILITY:1"), out);
    }
}
