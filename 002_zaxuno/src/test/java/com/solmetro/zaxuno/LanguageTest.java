/*
 * Checks that Language es under General writes messages_es.yml and that the help and the creation
 * reply come out in Spanish.
 */
package com.solmetro.zaxuno;

import static com.solmetro.zaxuno.EnableTest.P;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {

    @TempDir
    File dir;

    @Test
    void languageEsUsesSpanishMessages() throws Exception {
        ServerRun run = new ServerRun(dir).file("config.yml", "General:\n  Language: es\n");
        run.start();
        assertTrue(run.data("messages_es.yml").isFile());
        assertTrue(run.run("gc").startsWith(P + "\u00a76Comandos de GiftChest:\n"));
        // The join line is stripped so only the creation reply is compared.
        assertEquals("[alice] " + P + "\u00a7aCofre de regalo creado.",
                run.run("join alice", "op alice", "block 0 64 -3 CHEST", "sign alice 0 64 -2 south [GiftChest]")
                        .replace("alice joined the game\n", "").trim());
    }
}
