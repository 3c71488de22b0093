/*
 * Drives ConvertitoreActivity under Robolectric. units() picks the source and target units on the
 * two spinners, and type() clears with AC and clicks the digit and separator keys, returning the
 * converted value from textView_4. textView_1 and textView_3 show the unit names and textView_2
 * the typed value. The tests cover swapping, backspace, the error toast, the month notice dialog
 * and number formats. They also cover the state saved under memoria_convertitore on destroy and
 * the history written under crono_convertitore. The locale is pinned to US around each test, and
 * numberFormats switches it to GERMANY for its last part.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ConvertitoreTest {

    /**
     * These are positions in the spinners' unit lists, and position 6 is not used by these tests.
     */
    private static final int YEARS = 0, MONTHS = 1, WEEKS = 2, DAYS = 3, HOURS = 4, MINUTES = 5, MS = 7;
    /**
     * The array is indexed by digit value, so DIGITS[c - '0'] is the key for character c.
     */
    private static final int[] DIGITS = {R.id.button_zero, R.id.button_uno, R.id.button_due, R.id.button_tre,
            R.id.button_quattro, R.id.button_cinque, R.id.button_sei, R.id.button_sette, R.id.button_otto, R.id.button_nove};
    private Locale locale;
    private ActivityController<ConvertitoreActivity> controller;
    private ConvertitoreActivity act;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        TestFiles.seedSettings();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void start() {
        // Builds a new activity each time, and any earlier one is left alive unless the test
        // destroys it first.
        controller = Robolectric.buildActivity(ConvertitoreActivity.class).setup();
        act = controller.get();
    }

    private static void idle() {
        // Runs the work posted to the main looper, such as spinner selection callbacks and dialog
        // button handling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Chooses the two units as the user does on the spinners. */
    private void units(int from, int to) {
        ((Spinner) act.findViewById(R.id.spinner1)).setSelection(from);
        // Idles after each selection so the first spinner's handler runs before the second one
        // changes.
        idle();
        ((Spinner) act.findViewById(R.id.spinner2)).setSelection(to);
        idle();
    }

    /** AC, then the keys of s ("." is the separator); returns the result. */
    private String type(String s) {
        // AC first, so each call starts from an empty value.
        click(R.id.button_cancella);
        for (char c : s.toCharArray()) {
            // Every character other than '.' must be a digit, or the index falls outside DIGITS.
            click(c == '.' ? R.id.button_virgola : DIGITS[c - '0']);
        }
        return text(R.id.textView_4);
    }

    @Test
    public void convertSwapClear() throws Exception {
        start();
        units(DAYS, HOURS);
        // 2 days × 24 = 48 hours.
        assertEquals("48", type("2"));
        assertEquals("Days", text(R.id.textView_1));
        assertEquals("Hours", text(R.id.textView_3));
        // Each conversion appends one line to each history file.
        assertEquals("Days\n", TestFiles.read("/crono_convertitore/textView_1.txt"));
        assertEquals("48\n", TestFiles.read("/crono_convertitore/textView_4.txt"));
        // 1.5 days = 36 hours, and the separator is accepted again after AC.
        assertEquals("36", type("1.5"));
        click(R.id.button_indietro);
        // Backspace removes the 5 but keeps the trailing separator.
        assertEquals("1.", text(R.id.textView_2));
        click(R.id.button_indietro);
        // "1." is read as 1, giving 24 hours.
        assertEquals("24", text(R.id.textView_4));

        // Swap moves the result into the input and exchanges the unit names: 24 hours = 1 day.
        click(R.id.button_inverti);
        assertEquals("24", text(R.id.textView_2));
        assertEquals("Hours", text(R.id.textView_1));
        assertEquals("Days", text(R.id.textView_3));
        assertEquals("1", text(R.id.textView_4));

        units(YEARS, DAYS);
        // A year here is 365.2425 days.
        assertEquals("365.2425", type("1"));
        units(DAYS, MS);
        // 100 days = 8,640,000,000 ms, shown in E notation.
        assertEquals("8.64E9", type("100"));

        // AC zeroes both the value and the result.
        click(R.id.button_cancella);
        assertEquals("0", text(R.id.textView_2));
        assertEquals("0", text(R.id.textView_4));
        type("5");
        // Home zeroes both values and sets both spinners back to position 0, Years.
        click(R.id.button_home);
        assertEquals("0", text(R.id.textView_2));
        assertEquals("0", text(R.id.textView_4));
        assertEquals(0, ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals("Years", text(R.id.textView_1));
        assertEquals("Years", text(R.id.textView_3));
    }

    @Test
    public void unreadableValueOrInfinityShowsError() {
        start();
        units(DAYS, MS);
        type("100");
        click(R.id.button_inverti);
        assertEquals("8.64E9", text(R.id.textView_2));
        // After the swap the input holds 8.64E9, and backspace leaves 8.64E, which cannot be read.
        // An Error toast shows and the input resets to 0.
        click(R.id.button_indietro);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.textView_2));

        ShadowToast.reset();
        units(DAYS, DAYS);
        click(R.id.button_cancella);
        // 309 nines exceed Double.MAX_VALUE (about 1.8E308), so the value reads as infinity. The
        // loop clicks without idling and idles once afterwards.
        for (int i = 0; i < 309; i++) {
            act.findViewById(R.id.button_nove).performClick();
        }
        idle();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.textView_2));
    }

    @Test
    public void monthNoticeUntilDontShowAgain() throws Exception {
        start();
        units(MONTHS, WEEKS);
        // 1 month = 30.436875 ÷ 7 = 4.348125 weeks.
        assertEquals("4.348125", type("1"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("In these calculations one month is the average length of 30.436875 days.\n",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // The positive answer closes the notice and stores "1" in text_avviso.txt.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(notice.isShowing());
        assertEquals("1", TestFiles.read("/avviso_convertitore/text_avviso.txt"));

        // With "1" stored, the next key shows a new notice.
        click(R.id.button_due);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(notice, again);
        // The negative answer stores "0".
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertEquals("0", TestFiles.read("/avviso_convertitore/text_avviso.txt"));
        click(R.id.button_tre);
        // With "0" stored, no dialog appears: the typed 123 months × 4.348125 = 534.819375 weeks.
        assertEquals("534.819375", text(R.id.textView_4));
        assertSame(again, ShadowDialog.getLatestDialog());

        controller.pause().stop().destroy();
        start();
        units(DAYS, MONTHS);
        type("3");
        // The "0" outlives a restart, so a month conversion in the new activity still shows no
        // notice.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void stateKeptAcrossRestarts() throws Exception {
        start();
        units(DAYS, HOURS);
        type("2");
        controller.pause().stop().destroy();
        // Destroy saves the text of the four TextViews to files under memoria_convertitore.
        assertEquals("Days", TestFiles.read("/memoria_convertitore/textView_1.txt"));
        assertEquals("2", TestFiles.read("/memoria_convertitore/textView_2.txt"));
        assertEquals("Hours", TestFiles.read("/memoria_convertitore/textView_3.txt"));
        assertEquals("48", TestFiles.read("/memoria_convertitore/textView_4.txt"));

        start();
        // A restart restores the value, the result and both spinner positions.
        assertEquals("2", text(R.id.textView_2));
        assertEquals("48", text(R.id.textView_4));
        assertEquals(DAYS, ((Spinner) act.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(HOURS, ((Spinner) act.findViewById(R.id.spinner2)).getSelectedItemPosition());
        click(R.id.button_cinque);
        // Typing continues the restored value: 25 days × 24 = 600 hours.
        assertEquals("600", text(R.id.textView_4));
    }

    @Test
    public void historyListRestoreAndDelete() throws Exception {
        start();
        units(DAYS, HOURS);
        type("2");
        // Changing units with a value present adds a second history entry: 2 hours = 120 minutes.
        units(HOURS, MINUTES);
        act.onOptionsItemSelected(new RoboMenuItem(R.id.crono));
        assertEquals(Crono_convertitoreActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        Crono_convertitoreActivity crono = Robolectric.buildActivity(Crono_convertitoreActivity.class).setup().get();
        ListView list = crono.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        // The list is newest first, each item as "unit   value\n\nunit   value" with three spaces.
        assertEquals("Hours   2\n\nMinutes   120", list.getItemAtPosition(0));
        // Tapping the older entry writes it into the memoria files and starts the converter, which
        // then shows it.
        list.performItemClick(null, 1, 1);
        assertEquals("Days", TestFiles.read("/memoria_convertitore/textView_1.txt"));
        assertEquals("48", TestFiles.read("/memoria_convertitore/textView_4.txt"));
        assertEquals(ConvertitoreActivity.class.getName(),
                shadowOf(crono).getNextStartedActivity().getComponent().getClassName());
        start();
        assertEquals("Days", text(R.id.textView_1));
        assertEquals("Hours", text(R.id.textView_3));
        assertEquals("48", text(R.id.textView_4));

        crono = Robolectric.buildActivity(Crono_convertitoreActivity.class).setup().get();
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(TestFiles.read("/crono_convertitore/textView_1.txt").isEmpty());
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (int i = 1; i <= 4; i++) {
            assertEquals("", TestFiles.read("/crono_convertitore/textView_" + i + ".txt"));
        }
        assertEquals("No history", ((TextView) crono.findViewById(R.id.no_crono)).getText().toString());
        assertNull(((ListView) crono.findViewById(R.id.listView1)).getAdapter());
    }

    @Test
    public void numberFormats() {
        start();
        units(HOURS, MINUTES);
        // 1.5 hours = 90 minutes, shown without decimals.
        assertEquals("90", type("1.5"));
        units(WEEKS, MONTHS);
        // 1 week = 7 ÷ 30.436875 months, shown as 0.229984.
        assertEquals("0.229984", type("1"));
        units(YEARS, MINUTES);
        // Above 1E8 a fraction is rounded: 999 years are 525423250.8 minutes.
        assertEquals("525423251", type("999"));
        units(MS, YEARS);
        // 1 ms = 1 ÷ 31,556,952,000 years, shown in E notation as 3.16887E-11.
        assertEquals("3.16887E-11", type("1"));
        units(YEARS, MS);
        // 1 year = 31,556,952,000 ms, shown rounded as 3.1557E10.
        assertEquals("3.1557E10", type("1"));
        assertEquals("0", type("0"));

        // A comma locale types and shows its own separator.
        Locale.setDefault(Locale.GERMANY);
        start();
        units(HOURS, DAYS);
        // 1,2 hours = 1.2 ÷ 24 = 0.05 days, and the separator key types ','.
        assertEquals("0,05", type("1.2"));
        assertEquals("1,2", text(R.id.textView_2));
    }

    @Test
    public void separatorOnlyOnce() {
        start();
        units(HOURS, MINUTES);
        type(".5");
        // A leading separator gets a 0 in front: 0.5 hours = 30 minutes.
        assertEquals("0.5", text(R.id.textView_2));
        assertEquals("30", text(R.id.textView_4));
        type("1..2.");
        // Separators after the first are ignored.
        assertEquals("1.2", text(R.id.textView_2));
        click(R.id.button_indietro);
        click(R.id.button_indietro);
        click(R.id.button_virgola);
        click(R.id.button_cinque);
        // The two backspaces remove the 2 and the separator, so a new separator is taken: 1.5.
        assertEquals("1.5", text(R.id.textView_2));
        // After a swap the separator is allowed again, but not on a value with a fraction.
        click(R.id.button_inverti);
        click(R.id.button_inverti);
        // 1.5 hours swaps to 90 minutes and back to 1.5.
        assertEquals("1.5", text(R.id.textView_2));
        click(R.id.button_virgola);
        // The fraction blocks another separator.
        assertEquals("1.5", text(R.id.textView_2));
        click(R.id.button_inverti);
        click(R.id.button_virgola);
        // After the swap the value is 90, which has no fraction, so '.' is appended.
        assertEquals("90.", text(R.id.textView_2));
    }
}
