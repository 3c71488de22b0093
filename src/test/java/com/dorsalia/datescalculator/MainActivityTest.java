/*
 * Tests the home screen clock under the en-US qualifier. Each case writes the display, key theme,
 * font and screen settings and opens MainActivity. It then checks the digital time, the AM/PM
 * field, text colours, typeface, the keep-screen-on flag and the colour the analog clock picks
 * when drawn. Time checks tolerate a minute change by formatting the time both before and after
 * one clock tick.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MainActivityTest {

    /**
     * Seeds the defaults, then overwrites the four settings a case varies, so every start reads a
     * known set of files.
     */
    private static MainActivity start(String display, String keyTheme, String font, String screen) throws Exception {
        TestFiles.seedSettings();
        TestFiles.write("/memoria_impostaz/display.txt", display);
        TestFiles.write("/memoria_impostaz/key_theme.txt", keyTheme);
        TestFiles.write("/memoria_impostaz/font.txt", font);
        TestFiles.write("/memoria_impostaz/screen.txt", screen);
        return (MainActivity) DrawerNavigationTest.open(MainActivity.class);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** One tick of the clock; the time shown is the formatted time of that tick without its AM/PM. */
    private static void tick(MainActivity main, boolean twelveHour) {
        // TIME_12_24 decides whether getTimeFormat gives a 12-hour or a 24-hour format, so it is
        // set before the format is built.
        Settings.System.putString(main.getContentResolver(), Settings.System.TIME_12_24, twelveHour ? "12" : "24");
        java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(main);
        String before = format.format(new Date());
        main.clockUpdater.run();
        main.handler.removeCallbacks(main.clockUpdater);
        String after = format.format(new Date());
        String time = text(main, R.id.text_orario);
        String amPm = text(main, R.id.text_am_pm);
        assertTrue(text(main, R.id.text_secondi), text(main, R.id.text_secondi).matches("\\d\\d"));
        if (twelveHour) {
            assertTrue(amPm, amPm.equals("AM") || amPm.equals("PM"));
            assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));
            // In 12-hour mode the AM/PM is split off: a tick formatted as "9:41 AM" must show
            // "9:41" and "AM". Matching the later format instead covers a minute change during the
            // tick.
            assertTrue(time + " / " + before, (before.startsWith(time) && before.endsWith(amPm)) || after.startsWith(time));
        } else {
            // In 24-hour mode the AM/PM field holds three spaces rather than an empty string.
            assertEquals("   ", amPm);
            assertTrue(time + " / " + before, time.equals(before) || time.equals(after));
            assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        }
    }

    /** The home clock ticks in 12- and 24-hour mode; the analog clock and the texts share the theme colour. */
    @Test
    public void homeClockShowsTimeInBothModesWithThemeColoursFontAndScreenFlag() throws Exception {
        // Light display with key theme 2, font "0" and screen "0": the texts and the clock face
        // take the green colour, the typeface differs from the default, and the screen stays on.
        MainActivity light = start("0", "2", "0", "0");
        tick(light, true);
        tick(light, false);
        assertEquals(0, light.themeMode);
        int green = Color.parseColor("#1D720E");
        for (int id : new int[] {R.id.text_orario, R.id.text_secondi, R.id.text_am_pm, R.id.text_data}) {
            TextView v = light.findViewById(id);
            assertEquals(green, v.getCurrentTextColor());
            assertNotEquals(Typeface.DEFAULT, v.getTypeface());
        }
        assertEquals("#1D720E", drawnClockColour(light));
        assertTrue((light.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Dark display with key theme 1, font "1" and an empty screen value: pink texts and face,
        // the default typeface, and no keep-screen-on flag.
        MainActivity dark = start("1", "1", "1", "");
        assertEquals(1, dark.themeMode);
        int pink = Color.parseColor("#FFEEF9");
        for (int id : new int[] {R.id.text_orario, R.id.text_secondi, R.id.text_am_pm, R.id.text_data}) {
            TextView v = dark.findViewById(id);
            assertEquals(pink, v.getCurrentTextColor());
            assertEquals(Typeface.DEFAULT, v.getTypeface());
        }
        assertEquals("#FFEEF9", drawnClockColour(dark));
        assertEquals(0, dark.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An empty theme file, as a failed write leaves it, draws in the blue of theme "0".
        assertEquals("#1C4A97", drawnClockColour(start("0", "", "0", "0")));
    }

    /** Draws the home layout's analog clock once and returns the face colour it picked. */
    private static String drawnClockColour(MainActivity main) {
        ClockView_main clock = find((ViewGroup) main.findViewById(R.id.drawer_layout));
        // The view gets an exact 400 by 400 size and is drawn once onto a bitmap, so bgColor holds
        // the colour chosen in that draw.
        clock.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        clock.layout(0, 0, 400, 400);
        clock.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return clock.bgColor;
    }

    /**
     * Searches the view tree depth-first for the first ClockView_main; a child group is searched a
     * second time when it holds one, and null comes back when the tree has none.
     */
    private static ClockView_main find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ClockView_main) return (ClockView_main) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }
}
