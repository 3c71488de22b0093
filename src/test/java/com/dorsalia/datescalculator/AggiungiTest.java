/*
 * Drives AggiungiActivity under Robolectric by clicking its keys and answering its date, time and
 * list dialogs. Each test then reads both the text on screen and the history and state files the
 * screen writes. Every test starts from a fresh activity with UTC, US English and a 12-hour clock,
 * so formatted dates and times are fixed; setUp saves the JVM defaults and tearDown restores them.
 * date() and time() each run a whole calculation and return textView_4. openHistory, recall and
 * deleteHistory move between the add screen and Crono_aggiungiActivity as the user does.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;
import java.util.TimeZone;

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

/** Add to a date or a time of day (AggiungiActivity), as the user runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class AggiungiTest {

    /**
     * This is what textView_4 shows in date mode when there is no result: three minus signs
     * (U+2212) separated by spaces. In time mode an empty result shows "0" instead.
     */
    private static final String NONE = "\u2212 \u2212 \u2212";
    private TimeZone savedZone;
    private Locale savedLocale;
    private ActivityController<AggiungiActivity> controller;
    private AggiungiActivity act;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        // The 12-hour setting is written before start(), so the new activity formats times with
        // AM/PM, which every expected time string here uses.
        Settings.System.putString(TestFiles.app().getContentResolver(), Settings.System.TIME_12_24, "12");
        TestFiles.seedSettings();
        start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
    }

    private void start() {
        // setup() runs create, start, resume and visible, so the views are ready for findViewById
        // before the first click.
        controller = Robolectric.buildActivity(AggiungiActivity.class).setup();
        act = controller.get();
    }

    /** Leaves the screen (onPause saves it) and opens it again. */
    private void restart() {
        // Destroying runs onPause first, the point where the screen saves its fields. start() then
        // builds a new instance that must read them back.
        controller.pause().stop().destroy();
        start();
    }

    private void click(int... ids) {
        for (int id : ids) {
            act.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        // Formatted times may put a narrow no-break space (U+202F) before AM/PM. Turning it into a
        // plain space lets the expected strings be typed normally.
        return ((TextView) act.findViewById(id)).getText().toString().replace('\u202f', ' ');
    }

    /**
     * The index follows the list's order. For dates, 3 gives "+ Days" and 1 gives "Months", as the
     * tests below show.
     */
    private static void pickItem(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    /**
     * m0 is zero-based as DatePickerDialog expects, so 0 is January. Calling onClick with
     * BUTTON_POSITIVE delivers the date as a confirm press would.
     */
    private void pickDate(int y, int m0, int d) {
        click(R.id.button_data);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateDate(y, m0, d);
        dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickTime(int h, int m) {
        // Works on whichever TimePickerDialog was shown last: the start-time picker after
        // button_ora, or the amount picker opened by choosing unit 0.
        TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateTime(h, m);
        dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
    }

    private static final int[] DIGITS = {R.id.button_zero, R.id.button_uno, R.id.button_due, R.id.button_tre,
            R.id.button_quattro, R.id.button_cinque, R.id.button_sei, R.id.button_sette, R.id.button_otto, R.id.button_nove};

    /**
     * c - '0' turns each digit character into its index in DIGITS, so only the characters 0 to 9
     * may be passed.
     */
    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            click(DIGITS[c - '0']);
        }
    }

    /** Start date, sign key, unit index in the list, amount, then "=": the result shown. */
    private String date(int y, int m0, int d, int sign, int unit, String amount) {
        pickDate(y, m0, d);
        click(sign);
        pickItem(unit);
        type(amount);
        click(R.id.button_uguale);
        return text(R.id.textView_4);
    }

    /** The same for a time of day; unit 0 (hours and minutes) takes the amount "H:M" from its picker. */
    private String time(int h, int m, int sign, int unit, String amount) {
        click(R.id.button_ora);
        pickTime(h, m);
        click(sign);
        pickItem(unit);
        // Unit 0 takes its amount from a picker rather than from the keys, so "H:M" is split and
        // set there; "2:30" becomes hour 2, minute 30.
        if (unit == 0) {
            String[] hm = amount.split(":");
            pickTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        } else {
            type(amount);
        }
        click(R.id.button_uguale);
        return text(R.id.textView_4);
    }

    @Test
    public void addsToADateAndChainsFromTheResult() throws Exception {
        // 2024 is a leap year, so Jan 1 + 60 days runs 30 days to Jan 31 and 29 more through
        // February, landing on Mar 1.
        pickDate(2024, 0, 1);
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        click(R.id.button_piu);
        pickItem(3);
        assertEquals("+ Days  ", text(R.id.textView_2));
        click(R.id.button_sei, R.id.button_zero, R.id.button_uguale);
        assertEquals("Friday, March 1, 2024", text(R.id.textView_4));
        // Each history file gets one newline-ended line per calculation, with the date in short
        // form rather than the weekday form shown on screen.
        assertEquals("Jan 1, 2024\n", TestFiles.read("/crono_aggiungi_date/textView_1.txt"));
        assertEquals("+ Days  \n", TestFiles.read("/crono_aggiungi_date/textView_2.txt"));
        assertEquals("60\n", TestFiles.read("/crono_aggiungi_date/textView_3.txt"));
        assertEquals("Mar 1, 2024\n", TestFiles.read("/crono_aggiungi_date/textView_4.txt"));

        // − 1 month from the shown result.
        click(R.id.button_meno);
        // Pressing an operator after a result makes that result the new start. Mar 1 − 1 month
        // then gives Feb 1.
        assertEquals("Friday, March 1, 2024", text(R.id.textView_1));
        pickItem(1);
        click(R.id.button_uno, R.id.button_uguale);
        assertEquals("\u2212 Months  ", text(R.id.textView_2));
        assertEquals("Thursday, February 1, 2024", text(R.id.textView_4));

        // Ten nines do not fit an int: the length warning, then "Overflow" and nothing changes.
        click(R.id.button_piu);
        pickItem(3);
        for (int i = 0; i < 10; i++) {
            click(R.id.button_nove);
        }
        // The tenth digit already brings the length warning. 9,999,999,999 is above
        // Integer.MAX_VALUE (2,147,483,647), so "=" then shows Overflow and keeps the previous
        // result.
        assertEquals(act.getString(R.string.lunghezza_max), ShadowToast.getTextOfLatestToast());
        click(R.id.button_uguale);
        assertEquals("Overflow", ShadowToast.getTextOfLatestToast());
        assertEquals("Thursday, February 1, 2024", text(R.id.textView_4));
        // Only the two accepted calculations are in the amount history; the refused one adds no
        // line.
        assertEquals("60\n1\n", TestFiles.read("/crono_aggiungi_date/textView_3.txt"));
    }

    @Test
    public void addsToATimeOfDay() throws Exception {
        click(R.id.button_ora);
        pickTime(10, 0);
        assertEquals("10:00 AM", text(R.id.textView_1));
        click(R.id.button_meno);
        pickItem(0);
        TimePickerDialog amount = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The amount picker uses the 24-hour view and starts at hour 0, so the amount reads as a
        // duration rather than a clock time.
        assertTrue(shadowOf(amount).getIs24HourView());
        assertEquals(0, shadowOf(amount).getHourOfDay());
        pickTime(2, 30);
        assertEquals("02:30", text(R.id.textView_3));
        click(R.id.button_uguale);
        // 10:00 − 2:30 = 7:30. The history file below stores the 24-hour form without AM/PM.
        assertEquals("7:30 AM", text(R.id.textView_4));
        assertEquals("10:00\n", TestFiles.read("/crono_aggiungi_ore/textView_1.txt"));
        assertEquals("\u2212 Hours and minutes  \n", TestFiles.read("/crono_aggiungi_ore/textView_2.txt"));
        assertEquals("02:30\n", TestFiles.read("/crono_aggiungi_ore/textView_3.txt"));
        assertEquals("7:30\n", TestFiles.read("/crono_aggiungi_ore/textView_4.txt"));

        // + 15 hours from the shown result.
        click(R.id.button_piu);
        pickItem(1);
        click(R.id.button_uno, R.id.button_cinque, R.id.button_uguale);
        assertEquals("7:30 AM", text(R.id.textView_1));
        // The result 7:30 AM became the start: 7:30 + 15 h = 22:30, shown as 10:30 PM.
        assertEquals("10:30 PM", text(R.id.textView_4));
    }

    @Test
    public void backspaceAndClear() {
        assertEquals("Friday, March 1, 2024", date(2024, 0, 1, R.id.button_piu, 3, "60"));
        // ⌫ drops a digit and the result; "=" then works from the start again: Jan 1 + 6 days.
        click(R.id.button_indietro);
        assertEquals("6", text(R.id.textView_3));
        assertEquals(NONE, text(R.id.textView_4));
        click(R.id.button_uguale);
        assertEquals("Sunday, January 7, 2024", text(R.id.textView_4));
        // Clear empties the start, sign and amount fields and puts the date-mode placeholder back.
        click(R.id.button_cancella);
        assertEquals("", text(R.id.textView_1) + text(R.id.textView_2) + text(R.id.textView_3));
        assertEquals(NONE, text(R.id.textView_4));

        // An hours:minutes amount is dropped whole and its picker opens again.
        time(10, 0, R.id.button_piu, 0, "2:30");
        click(R.id.button_indietro);
        assertEquals("", text(R.id.textView_3));
        // Backspace drops the whole "2:30" amount at once. The empty time-mode result shows "0",
        // not the dash placeholder.
        assertEquals("0", text(R.id.textView_4));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        pickTime(1, 0);
        click(R.id.button_uguale);
        // The new amount picked is 1:00, so 10:00 + 1:00 = 11:00.
        assertEquals("11:00 AM", text(R.id.textView_4));
        click(R.id.button_cancella);
        assertEquals("", text(R.id.textView_1) + text(R.id.textView_2) + text(R.id.textView_3));
        assertEquals("0", text(R.id.textView_4));
    }

    @Test
    public void stateIsKeptAcrossRestarts() throws Exception {
        // A start without a result comes back with the "− − −" placeholder, which "+" does not
        // take as a start.
        pickDate(2024, 0, 1);
        restart();
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        assertEquals(NONE, text(R.id.textView_4));
        click(R.id.button_piu);
        pickItem(3);
        type("60");
        click(R.id.button_uguale);
        assertEquals("Friday, March 1, 2024", text(R.id.textView_4));

        restart();
        // memoria_aggiungi holds each field as one value with no trailing newline, unlike the
        // newline-ended history files.
        assertEquals("Jan 1, 2024", TestFiles.read("/memoria_aggiungi/textView_1.txt"));
        assertEquals("+ Days  ", TestFiles.read("/memoria_aggiungi/textView_2.txt"));
        assertEquals("60", TestFiles.read("/memoria_aggiungi/textView_3.txt"));
        assertEquals("Mar 1, 2024", TestFiles.read("/memoria_aggiungi/textView_4.txt"));
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        assertEquals("+ Days  ", text(R.id.textView_2));
        assertEquals("60", text(R.id.textView_3));
        assertEquals("Friday, March 1, 2024", text(R.id.textView_4));
        // The unit is read back, so "=" chains: Mar 1 + 60 days.
        click(R.id.button_uguale);
        assertEquals("Tuesday, April 30, 2024", text(R.id.textView_4));

        // 10:00 − 2:30 = 7:30. After the restart, "=" subtracts the restored amount again: 7:30 −
        // 2:30 = 5:00.
        assertEquals("7:30 AM", time(10, 0, R.id.button_meno, 0, "2:30"));
        restart();
        assertEquals("10:00 AM", text(R.id.textView_1));
        assertEquals("\u2212 Hours and minutes  ", text(R.id.textView_2));
        assertEquals("7:30 AM", text(R.id.textView_4));
        click(R.id.button_uguale);
        assertEquals("5:00 AM", text(R.id.textView_4));
    }

    private Crono_aggiungiActivity openHistory() {
        // The menu item only starts the history activity. Robolectric records the intent, and the
        // test uses it to build the history screen itself.
        act.onOptionsItemSelected(new RoboMenuItem(R.id.crono));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Crono_aggiungiActivity.class.getName(), next.getComponent().getClassName());
        // The add screen is destroyed before the history screen is built, so only one of the two
        // activities is live at a time.
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(Crono_aggiungiActivity.class, next).setup().get();
    }

    private static ListView list(Crono_aggiungiActivity crono) {
        return crono.findViewById(R.id.listView1);
    }

    /** Taps a history entry: the add screen is started and shows it. */
    private void recall(Crono_aggiungiActivity crono, int index) {
        list(crono).performItemClick(null, index, index);
        Intent next = shadowOf(crono).getNextStartedActivity();
        assertEquals(AggiungiActivity.class.getName(), next.getComponent().getClassName());
        // start() builds a fresh AggiungiActivity without the recorded intent, so what it shows
        // must come from state stored when the entry was tapped.
        start();
    }

    private static void deleteHistory(Crono_aggiungiActivity crono) {
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click is posted to the main looper and runs only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list(crono).getAdapter());
        assertEquals(crono.getString(R.string.no_crono), crono.no_crono_view.getText().toString());
    }

    @Test
    public void dateHistoryRestoresAndDeletes() throws Exception {
        time(10, 0, R.id.button_meno, 0, "2:30");
        date(2024, 0, 1, R.id.button_piu, 3, "60");
        date(2024, 0, 31, R.id.button_piu, 1, "1");
        Crono_aggiungiActivity crono = openHistory();
        // The time calculation made first goes to the separate time history, so only the two date
        // entries are listed, newest at position 0.
        assertEquals(2, list(crono).getCount());
        // Jan 31 + 1 month has no Feb 31, so it lands on Feb 29, the last day of February in the
        // leap year.
        assertEquals("Wednesday, January 31, 2024\n+ Months  1\n\nThursday, February 29, 2024", list(crono).getItemAtPosition(0));
        assertEquals("Monday, January 1, 2024\n+ Days  60\n\nFriday, March 1, 2024", list(crono).getItemAtPosition(1));

        recall(crono, 1);
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        assertEquals("+ Days  ", text(R.id.textView_2));
        assertEquals("60", text(R.id.textView_3));
        assertEquals("Friday, March 1, 2024", text(R.id.textView_4));

        deleteHistory(openHistory());
        assertEquals("", TestFiles.read("/crono_aggiungi_date/textView_1.txt") + TestFiles.read("/crono_aggiungi_date/textView_4.txt"));
        // Deleting the date history leaves the time history files in crono_aggiungi_ore as they
        // were.
        assertEquals("10:00\n", TestFiles.read("/crono_aggiungi_ore/textView_1.txt"));
    }

    @Test
    public void equalsWithNothingToWorkOutAppendsNoHistory() throws Exception {
        date(2024, 0, 31, R.id.button_piu, 1, "1");
        // After clear there is neither start nor amount, so "=" writes nothing and the date
        // history keeps its one entry.
        click(R.id.button_cancella, R.id.button_uguale);
        assertEquals("Jan 31, 2024\n", TestFiles.read("/crono_aggiungi_date/textView_1.txt"));
        assertEquals(1, list(openHistory()).getCount());
    }

    @Test
    public void timeHistoryRestoresAndDeletes() throws Exception {
        date(2024, 0, 1, R.id.button_piu, 3, "60");
        time(10, 0, R.id.button_meno, 0, "2:30");
        // Unit 2 is minutes: 11:00 + 45 min = 11:45.
        time(11, 0, R.id.button_piu, 2, "45");
        Crono_aggiungiActivity crono = openHistory();
        assertEquals(2, list(crono).getCount());
        // The list item holds the formatted AM/PM time, so it goes through toString and the U+202F
        // replacement like text().
        assertEquals("11:00 AM\n+ Minutes  45\n\n11:45 AM", list(crono).getItemAtPosition(0).toString().replace('\u202f', ' '));

        recall(crono, 1);
        assertEquals("10:00 AM", text(R.id.textView_1));
        assertEquals("\u2212 Hours and minutes  ", text(R.id.textView_2));
        assertEquals("02:30", text(R.id.textView_3));
        assertEquals("7:30 AM", text(R.id.textView_4));

        deleteHistory(openHistory());
        assertEquals("", TestFiles.read("/crono_aggiungi_ore/textView_1.txt") + TestFiles.read("/crono_aggiungi_ore/textView_4.txt"));
        assertEquals("Jan 1, 2024\n", TestFiles.read("/crono_aggiungi_date/textView_1.txt"));
    }

    @Test
    public void monthsAndYearsClampToTheMonthEnd() {
        // A month or year step lands on the last day of the month when the day does not exist. Jan
        // 31 + 1 month and Mar 31 − 1 month both give Feb 29 2024; Feb 29 2024 + 1 year gives Feb
        // 28 2025; May 31 2024 − 13 months gives Apr 30 2023.
        assertEquals("Thursday, February 29, 2024", date(2024, 0, 31, R.id.button_piu, 1, "1"));
        assertEquals("Thursday, February 29, 2024", date(2024, 2, 31, R.id.button_meno, 1, "1"));
        assertEquals("Friday, February 28, 2025", date(2024, 1, 29, R.id.button_piu, 0, "1"));
        assertEquals("Sunday, April 30, 2023", date(2024, 4, 31, R.id.button_meno, 1, "13"));
        // Weeks and hours carry over the month and year.
        assertEquals("Wednesday, February 7, 2024", date(2024, 0, 31, R.id.button_piu, 2, "1"));
        // Dec 31 + 25 hours crosses both midnight and the year, giving Jan 1 2025; only the date
        // is shown.
        assertEquals("Wednesday, January 1, 2025", date(2024, 11, 31, R.id.button_piu, 4, "25"));
    }

    @Test
    public void timesWrapAroundMidnight() {
        // 23:00 + 2:30 = 1:30 and 0:30 − 1:45 = 22:45, both across midnight. 0:30 − 75 min (unit
        // 2) = 23:15, and 23:59 + 60 s (unit 3) = 0:00. 48 hours (unit 1) is two whole days, so
        // 1:00 stays 1:00.
        assertEquals("1:30 AM", time(23, 0, R.id.button_piu, 0, "2:30"));
        assertEquals("10:45 PM", time(0, 30, R.id.button_meno, 0, "1:45"));
        assertEquals("11:15 PM", time(0, 30, R.id.button_meno, 2, "75"));
        assertEquals("12:00 AM", time(23, 59, R.id.button_piu, 3, "60"));
        assertEquals("1:00 AM", time(1, 0, R.id.button_piu, 1, "48"));
    }

    @Test
    public void aTypedWholeNumberAsHoursAndMinutesIsReadAsHours() {
        click(R.id.button_ora);
        pickTime(10, 0);
        click(R.id.button_piu);
        pickItem(0);
        // The amount picker is dismissed without a value, and the keys then type 5. "=" reads that
        // whole number as hours: 10:00 + 5 h = 15:00, shown as 3:00 PM.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.button_indietro, R.id.button_cinque, R.id.button_uguale);
        assertEquals("3:00 PM", text(R.id.textView_4));
    }

    @Test
    public void anAmountPastTheIntRangeIsRefused() throws Exception {
        // The largest int is taken (seconds from a date); one more is refused, in time mode too.
        assertEquals("Saturday, January 19, 2092", date(2024, 0, 1, R.id.button_piu, 6, "2147483647"));
        assertEquals("0", time(10, 0, R.id.button_meno, 1, "2147483648"));
        assertEquals("Overflow", ShadowToast.getTextOfLatestToast());
        // The time history file is still empty, so the refused calculation wrote no line.
        assertEquals("", TestFiles.read("/crono_aggiungi_ore/textView_3.txt"));
        // Typed as hours and minutes, ten nines are refused the same way.
        click(R.id.button_piu);
        pickItem(0);
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.button_indietro);
        type("9999999999");
        // Typing ten digits already raises the length toast. Resetting the toast record makes the
        // next assertion see only the toast from "=".
        ShadowToast.reset();
        click(R.id.button_uguale);
        assertEquals("Overflow", ShadowToast.getTextOfLatestToast());
        assertEquals("", TestFiles.read("/crono_aggiungi_ore/textView_3.txt"));
    }
}
