/*
 * Checks start-up and shutdown. Enabling prints the ENABLED banner and a version line and creates
 * config, English messages, chests and list files in the data folder. Stop prints the DISABLE line
 * and writes the config back over any edit on disk. The Language setting picks the Spanish
 * messages file for es and English for an unknown code.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.ChestTest.P;
import static com.solmetro.zaxuno.ChestTest.yml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir
    File dir;

    @Test
    void enableWritesFilesAndShowsPrefix() throws Exception {
        ServerRun run = new ServerRun(dir);
        String out = run.start();
        assertTrue(out.contains("\u00a77[\u00a7aGiftChest\u00a77] \u00a7a ENABLED!"), out);
        assertTrue(out.contains("GiftChest v1.0 is enabled"), out);
        for (String name : new String[] {"config.yml", "messages_en.yml", "chests.yml", "list.yml"}) {
            assertTrue(run.data(name).isFile(), name);
        }
    }

    @Test
    void stopSavesConfigAndShowsDisable() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        // The file is edited on disk after start; after stop Interval reads 60 again, so shutdown
        // wrote the loaded config over the edit.
        run.file("config.yml", "Interval: 5\n");
        String out = run.run("stop");
        assertTrue(out.contains(P + "\u00a7c DISABLE!"), out);
        assertEquals(60, yml(run, "config.yml").getInt("Interval"));
    }

    @Test
    void languageEsGivesSpanishElseEnglish() throws Exception {
        // Each language runs in its own folder so their messages files don't mix.
        ServerRun es = new ServerRun(new File(dir, "es")).file("config.yml", "Language: es\n");
        es.start();
        assertEquals(P + "\u00a7eComandos: /giftchest reload <all|msg|list|config>, /giftchest forcegift, /giftchest save",
                es.run("giftchest").trim());
        assertTrue(es.data("messages_es.yml").isFile());
        // Editing the Spanish file and reloading msg proves the es setting reads messages_es.yml.
        es.file("messages_es.yml", "commandsinfo: '&eHola'\n");
        assertTrue(es.run("giftchest reload msg", "giftchest").endsWith(P + "\u00a7eHola" + System.lineSeparator()));
        // An unknown code, fr, gives English text, and only messages_en.yml is created.
        ServerRun fr = new ServerRun(new File(dir, "fr")).file("config.yml", "Language: fr\n");
        fr.start();
        assertEquals(CommandTest.INFO, fr.run("giftchest").trim());
        assertTrue(fr.data("messages_en.yml").isFile());
        assertFalse(fr.data("messages_es.yml").isFile());
    }
}
