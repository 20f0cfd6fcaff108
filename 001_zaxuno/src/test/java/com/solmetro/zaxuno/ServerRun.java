package com.solmetro.zaxuno;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import standin.ConsoleServer;

/** The stand-in server in a temporary folder, with this part's compiled plug-in, driven by console lines. */
class ServerRun {

    final File folder;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final ConsoleServer server;
    private int read;

    ServerRun(File folder) {
        this.folder = folder;
        this.server = new ConsoleServer(folder, new PrintStream(bytes, true));
    }

    /** Writes a file into the plug-in's data folder, e.g. before the start. */
    ServerRun file(String name, String text) throws Exception {
        File file = data(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    File data(String name) {
        return new File(folder, "plugins/GiftChest/" + name);
    }

    /** Loads and enables the plug-in; gives what the console printed. */
    String start() throws Exception {
        server.load(new File("target/classes"));
        return output();
    }

    /** Runs console lines; gives what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
        return output();
    }

    /** Now, or the start of the next minute when fewer than 60 - lastSecond seconds are left of this one. */
    static Calendar minuteWithTimeLeft(int lastSecond) throws InterruptedException {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.SECOND) >= lastSecond) {
            Thread.sleep(60050 - now.get(Calendar.SECOND) * 1000 - now.get(Calendar.MILLISECOND));
            now = Calendar.getInstance();
        }
        return now;
    }

    private String output() {
        String all = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String out = all.substring(read);
        read = all.length();
        return out;
    }
}
