/*
 * Starts MainActivity with no seeded settings. Checks that the first start writes eight default
 * settings files under memoria_impostaz and shows the current time and the full date.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void firstStartWritesDefaultsAndShowsTimeAndDate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity main = controller.get();
        // The clock reposts itself, so it is removed, run once by hand to fill the time fields,
        // then removed again.
        main.handler.removeCallbacks(main.clockUpdater);
        main.clockUpdater.run();
        main.handler.removeCallbacks(main.clockUpdater);

        File dir = new File(main.getFilesDir(), "memoria_impostaz");
        String[][] expected = {{"display", "0"}, {"font_size", "1"}, {"font", "0"}, {"keyboard", "1"}, {"screen", ""},
                {"picker", "0"}, {"key_theme", "0"}, {"count_ads", "0"}};
        for (String[] e : expected) {
            // The file name is the assertion message, so a failure names the setting whose default
            // is wrong.
            assertEquals(e[0], e[1], new String(Files.readAllBytes(new File(dir, e[0] + ".txt").toPath())));
        }
        // The expected text is the FULL date style for the default locale.
        String date = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(new Date());
        assertEquals(date, ((TextView) main.findViewById(R.id.text_data)).getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.text_orario)).getText().toString().isEmpty());
    }
}
