/*
 * Test helper that maps slash-prefixed paths onto the Robolectric application's files directory
 * and reads or writes them as UTF-8 text; seedSettings creates MainActivity once so the app writes
 * its settings files before tests read or edit them.
 */
package com.dorsalia.datescalculator;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes the app's text files under getFilesDir(), as its screens do. */
final class TestFiles {

    private TestFiles() {}

    static File file(String path) {
        // The path is appended to the directory string with no separator, so it must begin with
        // "/", as in "/settings.txt".
        return new File(RuntimeEnvironment.getApplication().getFilesDir() + path);
    }

    /** The whole file, or null when it does not exist. */
    static String read(String path) throws IOException {
        File f = file(path);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    static void write(String path, String text) throws IOException {
        File f = file(path);
        // Creates any missing parent folders so writing a nested path does not fail.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the home screen once, as the user does first, so the settings files are seeded. */
    static void seedSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Cancels the pending clockUpdater post so it does not run when the test later drives the
        // looper.
        main.handler.removeCallbacks(main.clockUpdater);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
