/*
 * Checks that enabling prints the ENABLED banner and the version line and writes the four data
 * files, and that stop prints DISABLE.
 */
package com.solmetro.zaxuno;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    /** The chat prefix of the shipped config. */
    static final String P = "\u00a77[\u00a7aGiftChest\u00a77] ";

    /**
     * A fresh folder per test makes enable write every file anew.
     */
    @TempDir
    File dir;

    @Test
    void enableWritesFilesAndShowsPrefix() throws Exception {
        ServerRun run = new ServerRun(dir);
        String out = run.start();
        assertTrue(out.contains(P + "\u00a7a ENABLED!"), out);
        assertTrue(out.contains("GiftChest v2.0 is enabled"), out);
        for (String name : new String[] {"config.yml", "messages_en.yml", "chests.yml", "list.yml"}) {
            assertTrue(run.data(name).isFile(), name);
        }
    }

    @Test
    void stopShowsDisable() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.start();
        String out = run.run("stop");
        assertTrue(out.contains(P + "\u00a7c DISABLE!"), out);
    }
}
