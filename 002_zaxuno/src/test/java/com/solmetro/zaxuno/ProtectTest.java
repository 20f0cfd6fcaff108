/*
 * Runs a server through a script of commands as bob protects and unprotects the gift chest he is
 * looking at, checking each trimmed reply in full and the protect flag saved in chests.yml. Every
 * reply to bob starts with b. The order of checks matters: later ones rely on the flags that
 * earlier ones left, on bob gaining permissions one at a time, and on which way the last tp left
 * bob facing.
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

class ProtectTest {

    @TempDir
    File dir;

    @Test
    void protectAndUnprotectTheLookedAtGiftChest() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // Records are numbered in the order the chests are created: bob's signed chest is record 0
        // and alice's is record 1. The chest at x 6 has no sign, and the block at x 9 is stone.
        run.run("join alice", "op alice", "join bob", "perm bob giftchest.use.create", "perm bob giftchest.command.general",
                "perm bob giftchest.command.protect", "perm bob giftchest.command.unprotect",
                "block 0 64 -3 CHEST", "sign bob 0 64 -2 south [GiftChest]",
                "block 3 64 -3 CHEST", "sign alice 3 64 -2 south [GiftChest]",
                "block 6 64 -3 CHEST", "block 9 64 -3 STONE", "tp bob 0 64 0 north");
        String b = "[bob] " + P;
        // At z 0 facing north, bob looks along falling z and first meets the sign at z -2, so this
        // command acts through the sign.
        assertEquals(b + "\u00a7aThe gift chest of bob is now protected.", run.run("as bob gc protect").trim());
        assertTrue(YamlConfiguration.loadConfiguration(run.data("chests.yml")).getBoolean("0.protect"));
        assertEquals(b + "\u00a7cThe gift chest of bob is already protected.", run.run("as bob gc protect").trim());
        // From z -5 facing south, the first block in view is the chest at z -3, so unprotect is
        // checked through the chest itself.
        run.run("tp bob 0 64 -5 south");
        assertEquals(b + "\u00a7aThe gift chest of bob is no longer protected.", run.run("as bob gc unprotect").trim());
        assertFalse(YamlConfiguration.loadConfiguration(run.data("chests.yml")).getBoolean("0.protect"));
        assertEquals(b + "\u00a7cThe gift chest of bob is not protected.", run.run("as bob gc unprotect").trim());

        run.run("tp bob 3 64 0 north");
        assertEquals(b + "\u00a7cYou cannot unprotect the gift chest of alice.", run.run("as bob gc unprotect").trim());
        assertEquals(b + "\u00a7cYou cannot protect the gift chest of alice.", run.run("as bob gc protect").trim());
        // Record 1 reads protected even though bob's protect was refused, so alice's chest was
        // protected from creation. That is why the next protect answers already protected.
        assertTrue(YamlConfiguration.loadConfiguration(run.data("chests.yml")).getBoolean("1.protect"));
        run.run("perm bob giftchest.protect.protectothers");
        assertEquals(b + "\u00a7cThe gift chest of alice is already protected.", run.run("as bob gc protect").trim());
        assertEquals(b + "\u00a7cYou cannot unprotect the gift chest of alice.", run.run("as bob gc unprotect").trim());
        run.run("perm bob giftchest.protect.unprotectothers");
        assertEquals(b + "\u00a7aThe gift chest of alice is no longer protected.", run.run("as bob gc unprotect").trim());
        assertEquals(b + "\u00a7aThe gift chest of alice is now protected.", run.run("as bob gc protect").trim());

        // A chest with no sign has no record and gets the first reply; a stone block is not a
        // chest and gets the second.
        String noloc = b + "\u00a7cThis is not a gift chest.";
        String noblock = b + "\u00a7cLook at a gift chest or its sign.";
        run.run("tp bob 6 64 0 north");
        assertEquals(noloc, run.run("as bob gc protect").trim());
        assertEquals(noloc, run.run("as bob gc unprotect").trim());
        run.run("tp bob 9 64 0 north");
        assertEquals(noblock, run.run("as bob gc protect").trim());
        assertEquals(noblock, run.run("as bob gc unprotect").trim());

        // The last record is removed, and the reply's %owner% still names a stored owner
        run.run("block 12 64 -3 CHEST", "sign alice 12 64 -2 south [GiftChest]", "break alice 12 64 -2");
        // Bob still faces the stone at 9 64 -3, so overriding this key changes the reply he got
        // for that block just above.
        run.file("messages_en.yml", "protectednoblock: '&cNot a gift chest of %owner%.'\n");
        assertEquals(b + "\u00a7cNot a gift chest of alice.", run.run("as bob gc protect").trim());
        assertEquals(b + "\u00a7cNot a gift chest of alice.", run.run("as bob gc unprotect").trim());
    }
}
