/*
 * Robolectric tests that drive the stopwatch screen through its start/pause, lap and reset
 * buttons, and cover the history screen that lists its pauses. Time is moved only by advancing the
 * shadow system clock and then running the activity's ticker by hand, so every displayed value is
 * exact. open() builds and resumes a fresh instance. restart() tears it down so the saved state
 * must be read back from files. tick() requires a running stopwatch and checks that the ticker
 * re-queues itself. Pause history lives in the crono_cronometro files, while the current totals,
 * laps and lap counter live in memoria_cronometro.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Stopwatch (CronometroActivity) and its history (Crono_cronometroActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CronometroTest {

    /**
     * Holds the JVM default locale from before the test so tearDown can put it back after
     * Locale.US is forced.
     */
    private Locale locale;
    /**
     * Kept so restart() can walk the same instance through pause, stop and destroy.
     */
    private ActivityController<CronometroActivity> controller;
    /**
     * Replaced on every open(), so helpers always read the newest instance's views and handler.
     */
    private CronometroActivity crono;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Digits and separators in strings such as "00:01.500" depend on the default locale, so it
        // is pinned for the whole test.
        Locale.setDefault(Locale.US);
        ShadowChoreographer.setPaused(true); // UI frames must not move the clock
        // Runs before open() so the activity finds its settings when it is created.
        TestFiles.seedSettings();
        open();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void open() {
        controller = Robolectric.buildActivity(CronometroActivity.class).create().start().resume();
        crono = controller.get();
        // Runs whatever the activity posted during resume, so the displays already show restored
        // totals when a test starts asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the screen (onPause saves it) and opens it again. */
    private void restart() {
        // Drops the queued tick of the old instance first, so it cannot run while the new instance
        // is being opened.
        crono.handler.removeCallbacks(crono.ticker);
        // Going through the whole lifecycle means the next open() sees only what was written to
        // files, which is what the restart tests rely on.
        controller.pause().stop().destroy();
        open();
    }

    private void startPause() {
        crono.startPauseButton.performClick();
    }

    /** Lets ms pass and runs the queued ticker once; it must be queued again afterwards. */
    private void tick(long ms) {
        // The ticker is queued only while the stopwatch runs, so calling tick() on a paused
        // stopwatch fails here.
        assertTrue(crono.handler.hasCallbacks(crono.ticker));
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // The queued copy is removed and run directly, so exactly one update happens at the new
        // clock time and a later looper idle cannot run it a second time.
        crono.handler.removeCallbacks(crono.ticker);
        crono.ticker.run();
        // The ticker reposts itself on each run; this check catches a run that ends the ticking.
        assertTrue(crono.handler.hasCallbacks(crono.ticker));
    }

    private String main() {
        // Time since the last lap (or since reset), restarted by each lap.
        return crono.mainDisplay.getText().toString();
    }

    private String sub() {
        // Total running time, which laps do not restart.
        return crono.subDisplay.getText().toString();
    }

    @Test
    public void startPauseResumeRunsFromTheStoredTotalsAndPauseAppendsToHistory() throws Exception {
        assertEquals("00:00.000", main());
        startPause();
        tick(1500);
        assertEquals("00:01.500", main());
        assertEquals("00:01.500", sub());
        // Each pause appends one line to four history files: the two display texts and the two
        // totals in milliseconds.
        startPause();
        // Five seconds pass while paused; the next resume must continue from 1500 ms, giving 2200
        // after 700 ms rather than 7200.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01.500", sub());
        assertEquals("00:01.500\n", TestFiles.read("/crono_cronometro/disp1.txt"));
        assertEquals("00:01.500\n", TestFiles.read("/crono_cronometro/disp2.txt"));
        assertEquals("1500\n", TestFiles.read("/crono_cronometro/tempo1.txt"));
        assertEquals("1500\n", TestFiles.read("/crono_cronometro/tempo2.txt"));

        startPause();
        tick(700);
        assertEquals("00:02.200", main());
        assertEquals("00:02.200", sub());
        startPause();
        // substring(5) skips the first line "1500\n" (five characters), so only the line written
        // by the second pause is compared.
        assertEquals("2200\n", TestFiles.read("/crono_cronometro/tempo1.txt").substring(5));
    }

    @Test
    public void lapRestartsTheMainDisplayAndStoresTheLap() throws Exception {
        startPause();
        tick(1500);
        crono.lapButton.performClick();
        // A lap entry is the number in parentheses, three spaces and the time; the list, the
        // ListView and the lap file all hold the same text, but the counter file has no trailing
        // newline.
        assertEquals("(1)   00:01.500", crono.lapList.get(0));
        assertEquals("(1)   00:01.500", ((ListView) crono.findViewById(R.id.listview1)).getItemAtPosition(0));
        assertEquals("(1)   00:01.500\n", TestFiles.read("/memoria_cronometro/memoria_lap.txt"));
        assertEquals("1", TestFiles.read("/memoria_cronometro/memoria_counter.txt"));
        tick(1000);
        // After the lap the main display counts 1000 ms from zero while the sub display goes on
        // from 1500 to 2500.
        assertEquals("00:01.000", main());
        assertEquals("00:02.500", sub());
    }

    @Test
    public void resetZeroesBothDisplaysAndClearsLaps() throws Exception {
        startPause();
        tick(1500);
        crono.lapButton.performClick();
        tick(250);
        startPause();
        // Reset is offered only while paused, so the stopwatch is paused before the click.
        assertTrue(crono.resetButton.isEnabled());
        crono.resetButton.performClick();
        assertEquals("00:00.000", main());
        assertEquals("00:00.000", sub());
        assertTrue(crono.lapList.isEmpty());
        assertEquals("", TestFiles.read("/memoria_cronometro/memoria_lap.txt"));
        assertEquals("0", TestFiles.read("/memoria_cronometro/memoria_counter.txt"));
        startPause();
        tick(300);
        // A run after reset starts from zero: 300 ms shows 00:00.300, not 2050 ms.
        assertEquals("00:00.300", sub());
    }

    @Test
    public void theStopwatchIsKeptAcrossRestarts() throws Exception {
        startPause();
        tick(1500);
        crono.lapButton.performClick();
        tick(500);
        startPause();
        restart();
        // Lap at 1500 ms plus 500 ms more gives main 500 and total 2000, both read back after the
        // restart together with the lap entry.
        assertEquals("00:00.500", main());
        assertEquals("00:02.000", sub());
        assertEquals("(1)   00:01.500", crono.lapList.get(0));
        assertTrue(crono.resetButton.isEnabled());
        // A second restart with no ticking must keep 2000 ms, so saving and reloading adds no
        // time.
        restart();
        assertEquals("00:02.000", sub());
        startPause();
        tick(1000);
        assertEquals("00:01.500", main());
        // Resuming adds 1000 ms to both: main 500 to 1500, total 2000 to 3000.
        assertEquals("00:03.000", sub());
    }

    @Test
    public void historyListsPausesNewestFirstRestoresAndDeletes() throws Exception {
        // Two earlier pauses are written line by line, oldest first; the four files are parallel,
        // with line n describing the same pause in each.
        TestFiles.write("/crono_cronometro/disp1.txt", "00:05.000\n00:02.000\n");
        TestFiles.write("/crono_cronometro/disp2.txt", "00:05.000\n00:07.000\n");
        TestFiles.write("/crono_cronometro/tempo1.txt", "5000\n2000\n");
        TestFiles.write("/crono_cronometro/tempo2.txt", "5000\n7000\n");
        Crono_cronometroActivity history = Robolectric.buildActivity(Crono_cronometroActivity.class).setup().get();
        ListView list = history.findViewById(R.id.listView1);
        // Newest first: position 0 is the second line of each file, shown as the disp1 text, a
        // blank line, then the disp2 text.
        assertEquals("00:02.000\n\n00:07.000", list.getItemAtPosition(0));
        assertEquals("00:05.000\n\n00:05.000", list.getItemAtPosition(1));
        // Choosing an entry starts the stopwatch screen, which open() then builds and which must
        // show that entry's totals.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(CronometroActivity.class.getName(), next.getComponent().getClassName());
        open();
        assertEquals("00:02.000", main());
        assertEquals("00:07.000", sub());
        startPause();
        tick(500);
        // The restored totals keep counting: 2000 and 7000 plus 500 ms.
        assertEquals("00:02.500", main());
        assertEquals("00:07.500", sub());
        // Stops the restored instance's ticker so it does not repost during the rest of the test.
        crono.handler.removeCallbacks(crono.ticker);

        ShadowChoreographer.setPaused(false); // the dialog's buttons need frames
        history = Robolectric.buildActivity(Crono_cronometroActivity.class).setup().get();
        // The delete item only opens a confirmation dialog; the files are emptied when the
        // positive button is clicked.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String f : new String[]{"disp1", "disp2", "tempo1", "tempo2"}) {
            assertEquals(f, "", TestFiles.read("/crono_cronometro/" + f + ".txt"));
        }
        // After deleting, the list has no adapter at all and the empty-history text is shown
        // instead.
        assertNull(((ListView) history.findViewById(R.id.listView1)).getAdapter());
        assertEquals(history.getString(R.string.no_crono), ((TextView) history.findViewById(R.id.no_crono)).getText().toString());
    }

    @Test
    public void displaySwitchesToHoursFromOneHour() throws Exception {
        // memoria_tempo1 holds the main total and memoria_tempo2 the sub total in milliseconds;
        // the screen reads them on open.
        TestFiles.write("/memoria_cronometro/memoria_tempo1.txt", "3599000");
        TestFiles.write("/memoria_cronometro/memoria_tempo2.txt", "3599500");
        open();
        startPause();
        tick(999);
        // 3599000 + 999 = 3599999 ms stays under one hour, so it keeps the mm:ss.SSS form, while
        // 3599500 + 999 = 3600499 ms crosses it and gains an hours field.
        assertEquals("59:59.999", main());
        assertEquals("01:00:00.499", sub());
        tick(36000000);
        // Ten more hours give 39599999 and 39600499 ms, so the hours field carries two digits.
        assertEquals("10:59:59.999", main());
        assertEquals("11:00:00.499", sub());
    }

    @Test
    public void lapsAreNumberedOnFromTheStoredCountAndRestartAfterReset() throws Exception {
        // Lap is disabled until the stopwatch runs and again while it is paused.
        assertFalse(crono.lapButton.isEnabled());
        startPause();
        assertTrue(crono.lapButton.isEnabled());
        tick(100);
        crono.lapButton.performClick();
        tick(100);
        crono.lapButton.performClick();
        // A lap entry carries the total time at the click, here 200 ms after two 100 ms laps, not
        // the 100 ms of the lap itself.
        assertEquals("(2)   00:00.200", crono.lapList.get(1));
        startPause();
        assertFalse(crono.lapButton.isEnabled());
        restart();
        startPause();
        tick(100);
        crono.lapButton.performClick();
        // The lap number and total carry on after a restart: the third lap after 300 ms in all,
        // with the counter file at 3.
        assertEquals("(3)   00:00.300", crono.lapList.get(2));
        assertEquals("3", TestFiles.read("/memoria_cronometro/memoria_counter.txt"));
        startPause();
        crono.resetButton.performClick();
        startPause();
        tick(100);
        crono.lapButton.performClick();
        // Reset clears the counter, so numbering starts again at 1 and the lap file holds only the
        // new entry.
        assertEquals("(1)   00:00.100", crono.lapList.get(0));
        assertEquals("(1)   00:00.100\n", TestFiles.read("/memoria_cronometro/memoria_lap.txt"));
    }

    @Test
    public void resetIsRefusedWhileRunning() {
        // Reset is disabled at zero, while running and again after a resume; it is enabled only
        // when paused.
        assertFalse(crono.resetButton.isEnabled());
        startPause();
        tick(400);
        assertFalse(crono.resetButton.isEnabled());
        startPause();
        assertTrue(crono.resetButton.isEnabled());
        startPause();
        assertFalse(crono.resetButton.isEnabled());
        restart();
        // The paused state with 400 ms is reloaded on restart, so reset is offered again.
        assertTrue(crono.resetButton.isEnabled());
    }
}
