/*
 * Prints MainActivity's title, time, seconds, AM/PM and date after a single clock tick. It gives a
 * readable run of the home screen and makes no assertions.
 */
package com.dorsalia.datescalculator;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start as it runs here: MainActivity under Robolectric, then what the home screen
 * shows. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeScreen {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // The clock reposts itself with no delay; one tick is shown, then it is stopped.
        main.handler.removeCallbacks(main.clockUpdater);
        main.clockUpdater.run();
        main.handler.removeCallbacks(main.clockUpdater);
        System.out.println("Home screen: " + main.getTitle());
        // The AM/PM field is trimmed because in 24-hour mode it holds only spaces.
        System.out.println("  time:    " + text(main, R.id.text_orario) + ":" + text(main, R.id.text_secondi) + " " + text(main, R.id.text_am_pm).trim());
        System.out.println("  date:    " + text(main, R.id.text_data));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
