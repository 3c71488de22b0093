/*
 * Robolectric tests for the date-difference screen: two dates, and in time mode two times, are
 * picked through the real picker dialogs, a unit button is pressed, and the six result views are
 * read as three label|number pairs. They check every unit's arithmetic, including month borrowing,
 * midnight crossing and reversed order. They also cover the invalid-pair toast, state saved in
 * memoria_diff_date across a restart, and the history files under crono_diff_date_date and
 * crono_diff_date_ore with one line per result. The history screen's listing, restore and delete
 * are tested too. Locale, time zone and the 12/24-hour setting are pinned so texts and day lengths
 * are fixed, and the first two are restored afterwards.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DiffDateTest {

    /**
     * Toast text expected whenever the two entries do not form a complete pair for the pressed
     * unit.
     */
    private static final String INVALID = "Invalid date or time";
    /**
     * Longest unit first; the first four are the units that need dates, which the last test relies
     * on when it takes UNITS[0..3].
     */
    private static final int[] UNITS = {R.id.button_anni, R.id.button_mesi, R.id.button_settimane, R.id.button_giorni,
            R.id.button_ore, R.id.button_minuti, R.id.button_secondi};
    private Locale locale;
    private TimeZone zone;
    private ActivityController<Diff_dateActivity> controller;
    private Diff_dateActivity act;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        // UTC has no daylight-saving shifts, so every day in a span is 24 hours: 60 days give
        // exactly 1440 hours.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A 12-hour system setting makes the screen show 22:00 as a text starting with 10:00,
        // while the saved files keep the 24-hour form.
        Settings.System.putString(TestFiles.app().getContentResolver(), Settings.System.TIME_12_24, "12");
        TestFiles.seedSettings();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private void start() {
        // setup() runs the whole start-up sequence, so the screen has already loaded its saved
        // state when a test reads it.
        controller = Robolectric.buildActivity(Diff_dateActivity.class).setup();
        act = controller.get();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** textView_3..8 joined with "|": label|number three times. */
    private String row() {
        // Unused slots stay empty, so the filled pairs show which form a unit uses: years fills
        // all three pairs, days only the last.
        return text(R.id.textView_3) + "|" + text(R.id.textView_4) + "|" + text(R.id.textView_5) + "|"
                + text(R.id.textView_6) + "|" + text(R.id.textView_7) + "|" + text(R.id.textView_8);
    }

    private String press(int id) {
        click(id);
        return row();
    }

    private void pickDate(int picker, int y, int m0, int d) {
        click(picker);
        // The latest dialog is the one opened by the click; months are zero-based here, so 0 is
        // January.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m0, d);
        // Calling the positive button's handler delivers the date as the dialog's OK would.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void pickTime(int picker, int h, int m) {
        click(picker);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(h, m);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void dates(int y1, int m1, int d1, int y2, int m2, int d2) {
        pickDate(R.id.button_data_ora_1, y1, m1, d1);
        pickDate(R.id.button_data_ora_2, y2, m2, d2);
    }

    private void times(int h1, int m1, int h2, int m2) {
        // radio_1 switches the two picker buttons to time pickers; the screen stays in time mode
        // until radio_0 is clicked.
        click(R.id.radio_1);
        pickTime(R.id.button_data_ora_1, h1, m1);
        pickTime(R.id.button_data_ora_2, h2, m2);
    }

    @Test
    public void pickAndClearDatesAndTimes() throws Exception {
        start();
        dates(2024, 0, 1, 2024, 2, 1);
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        assertEquals("Friday, March 1, 2024", text(R.id.textView_2));

        click(R.id.radio_1);
        // The chosen mode is written to data_ora.txt at once: 1 for times, 0 for dates.
        assertEquals("1", TestFiles.read("/memoria_diff_date/data_ora.txt"));
        assertTrue(((RadioButton) act.findViewById(R.id.radio_1)).isChecked());
        pickTime(R.id.button_data_ora_1, 22, 0);
        pickTime(R.id.button_data_ora_2, 2, 5);
        // startsWith leaves room for the AM/PM part of the 12-hour text.
        assertTrue(text(R.id.textView_1_ora), text(R.id.textView_1_ora).startsWith("10:00"));
        assertTrue(text(R.id.textView_2_ora), text(R.id.textView_2_ora).startsWith("2:05"));
        assertTrue(act.findViewById(R.id.button_anni).isEnabled());

        click(R.id.button_ore);
        click(R.id.button_cancella_ora);
        assertEquals("", text(R.id.textView_1_ora) + text(R.id.textView_2_ora));
        // Clearing the times also empties the result, leaving only a 0 in the last number slot.
        assertEquals("|||||0", row());
        click(R.id.button_cancella_data);
        assertEquals("", text(R.id.textView_1) + text(R.id.textView_2));
        // In time mode, with no dates the date-only units are switched off.
        assertFalse(act.findViewById(R.id.button_anni).isEnabled());
        assertFalse(act.findViewById(R.id.button_giorni).isEnabled());

        click(R.id.radio_0);
        // Back in date mode the date-only units are enabled again, and the same button opens a
        // date picker.
        assertEquals("0", TestFiles.read("/memoria_diff_date/data_ora.txt"));
        assertTrue(act.findViewById(R.id.button_anni).isEnabled());
        click(R.id.button_data_ora_1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void differenceBetweenTwoDatesInEveryUnit() throws Exception {
        start();
        dates(2024, 0, 1, 2024, 2, 1);
        // Jan 1 to Mar 1, 2024 spans 31 + 29 = 60 days (leap year), which is exactly two months
        // with no days left over.
        assertEquals("Years |0|Months |2|Days |0", press(R.id.button_anni));
        assertEquals("||Months |2|Days |0", press(R.id.button_mesi));
        // 60 days = 8 weeks (56 days) plus 4 days; hours, minutes and seconds follow as 60 × 24, ×
        // 60 and × 60 again.
        assertEquals("||Weeks |8|Days |4", press(R.id.button_settimane));
        assertEquals("||||Days |60", press(R.id.button_giorni));
        assertEquals("||||Hours |1440", press(R.id.button_ore));
        assertEquals("||||Minutes |86400", press(R.id.button_minuti));
        assertEquals("||||Seconds |5184000", press(R.id.button_secondi));

        // One history line per result, each label beside its own number.
        String[] first = TestFiles.read("/crono_diff_date_date/textView_1.txt").split("\n");
        // Seven presses wrote seven lines, and history dates use the short form, not the long form
        // shown on screen.
        assertEquals(7, first.length);
        assertEquals("Jan 1, 2024", first[0]);
        assertEquals("Mar 1, 2024", TestFiles.read("/crono_diff_date_date/textView_2.txt").split("\n")[0]);
        String[] expected = {"Years ", "0", "Months ", "2", "Days ", "0"};
        for (int i = 3; i <= 8; i++) {
            // Limit -1 keeps empty lines, so index 0 exists even when a file holds only blank
            // lines.
            assertEquals(expected[i - 3], TestFiles.read("/crono_diff_date_date/textView_" + i + ".txt").split("\n", -1)[0]);
        }
        assertEquals("5184000", TestFiles.read("/crono_diff_date_date/textView_8.txt").split("\n")[6]);
    }

    @Test
    public void eachLabelStandsBesideItsNumberInOneRow() {
        start();
        dates(2024, 0, 15, 2025, 2, 20);
        // Jan 15, 2024 to Mar 20, 2025: one year to Jan 15, 2025, two months to Mar 15, then 5
        // days.
        assertEquals("Years |1|Months |2|Days |5", press(R.id.button_anni));
        // Lets layout run so the views have positions to compare.
        shadowOf(Looper.getMainLooper()).idle();
        View previous = act.findViewById(R.id.textView_3);
        for (int id : new int[] {R.id.textView_4, R.id.textView_5, R.id.textView_6, R.id.textView_7, R.id.textView_8}) {
            View view = act.findViewById(id);
            assertEquals(previous.getParent(), view.getParent());
            // Each view starts at or after the right edge of the one before it, so the six texts
            // never overlap.
            assertTrue(previous.getRight() <= view.getLeft());
            previous = view;
        }
        // The last number must also fit within the row's width.
        assertTrue(previous.getRight() <= ((View) previous.getParent()).getWidth());
    }

    @Test
    public void differenceWithDatesAndTimesAndIncompletePair() {
        start();
        dates(2024, 0, 1, 2024, 0, 3);
        times(10, 0, 16, 30);
        // Jan 1 10:00 to Jan 3 16:30 is 2 days and 6.5 hours; days mode shows days and hours,
        // hours mode gives 54 h 30 min.
        assertEquals("||Days |2|Hours |6", press(R.id.button_giorni));
        assertEquals("||Hours |54|Minutes |30", press(R.id.button_ore));
        // 54 × 60 + 30 = 3270 minutes, and × 60 = 196200 seconds.
        assertEquals("||||Minutes |3270", press(R.id.button_minuti));
        assertEquals("||||Seconds |196200", press(R.id.button_secondi));

        click(R.id.button_cancella_data);
        click(R.id.radio_0);
        pickDate(R.id.button_data_ora_1, 2024, 0, 1);
        // With dates cleared and only the first date picked, the pair is incomplete: the result is
        // blanked and the invalid toast is shown.
        assertEquals("|||||0", press(R.id.button_giorni));
        assertEquals(INVALID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateIsKeptAcrossRestarts() throws Exception {
        start();
        dates(2024, 0, 1, 2024, 2, 1);
        times(22, 0, 2, 0);
        String result = press(R.id.button_anni);
        // Jan 1 22:00 to Mar 1 02:00 is one month to Feb 1 22:00, then 28 days and 4 hours, since
        // 2024 has Feb 29; with times set the years result also uses shortened labels.
        assertEquals("Yea... |0|Mon... |1|Day... |28", result);
        // Destroying the screen writes its state to the memoria_diff_date files read back below.
        controller.pause().stop().destroy();
        assertEquals("Jan 1, 2024", TestFiles.read("/memoria_diff_date/textView_1.txt"));
        // Saved times use the 24-hour form with no leading zero on the hour, whatever the display
        // setting.
        assertEquals("22:00", TestFiles.read("/memoria_diff_date/textView_1_ora.txt"));
        assertEquals("2:00", TestFiles.read("/memoria_diff_date/textView_2_ora.txt"));
        assertEquals("28", TestFiles.read("/memoria_diff_date/textView_8.txt"));

        start();
        assertEquals("Monday, January 1, 2024", text(R.id.textView_1));
        assertEquals("Friday, March 1, 2024", text(R.id.textView_2));
        assertTrue(text(R.id.textView_1_ora).startsWith("10:00"));
        // The restored result row must match exactly, including the shortened labels.
        assertEquals(result, row());
        assertTrue(((RadioButton) act.findViewById(R.id.radio_1)).isChecked());
        // The restored mode field holds the same text written to data_ora.txt.
        assertEquals("1", act.mode);
    }

    @Test
    public void oldHistoryFilesAreAlignedOnce() throws Exception {
        // History files where textView_1 has three entries but the result files do not match it;
        // check_crono at 0 marks that alignment has not run yet.
        TestFiles.write("/crono_diff_date_date/textView_1.txt", "Jan 1, 2024\nJan 2, 2024\nJan 3, 2024\n");
        TestFiles.write("/crono_diff_date_date/textView_3.txt", "stale\n");
        TestFiles.write("/crono_diff_date_ore/textView_1.txt", "10:00\n");
        TestFiles.write("/cancella_crono/check_crono.txt", "0");
        start();
        for (int i = 3; i <= 8; i++) {
            // Each result file is rebuilt as one empty line per textView_1 entry, three here, and
            // the stale line is dropped.
            assertEquals("\n\n\n", TestFiles.read("/crono_diff_date_date/textView_" + i + ".txt"));
        }
        assertEquals("10:00\n\n\n", TestFiles.read("/crono_diff_date_ore/textView_1.txt"));
        // The times file for the first date is padded to three lines, and the one for the second
        // date is written as shown.
        assertEquals("\n\n", TestFiles.read("/crono_diff_date_ore/textView_2.txt"));
        // The flag is set, so the alignment runs once only: the file changed after the restart is
        // left as it is.
        assertEquals("1", TestFiles.read("/cancella_crono/check_crono.txt"));

        controller.pause().stop().destroy();
        TestFiles.write("/crono_diff_date_date/textView_3.txt", "kept\n");
        start();
        assertEquals("kept\n", TestFiles.read("/crono_diff_date_date/textView_3.txt"));
    }

    @Test
    public void historyListRestoreAndDelete() throws Exception {
        start();
        dates(2024, 0, 1, 2024, 2, 1);
        click(R.id.button_giorni);
        // Date 2 changed to Jan 31 gives 30 days, which the weeks unit shows as 4 weeks and 2
        // days.
        pickDate(R.id.button_data_ora_2, 2024, 0, 31);
        click(R.id.button_settimane);
        act.onOptionsItemSelected(new RoboMenuItem(R.id.crono));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Crono_diff_dateActivity.class.getName(), next.getComponent().getClassName());

        Crono_diff_dateActivity crono = Robolectric.buildActivity(Crono_diff_dateActivity.class).setup().get();
        ListView list = crono.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        // Newest result first; each entry is the two long dates, a blank line, then the result
        // pairs padded with spaces.
        assertEquals("Monday, January 1, 2024\nWednesday, January 31, 2024\n\n    Weeks  4   Days  2",
                list.getItemAtPosition(0));
        assertEquals("Monday, January 1, 2024\nFriday, March 1, 2024\n\n        Days  60", list.getItemAtPosition(1));

        // Choosing the older entry writes its values into the memoria_diff_date files and starts
        // the difference screen, which start() then rebuilds.
        list.performItemClick(null, 1, 1);
        assertEquals("Mar 1, 2024", TestFiles.read("/memoria_diff_date/textView_2.txt"));
        assertEquals("60", TestFiles.read("/memoria_diff_date/textView_8.txt"));
        assertEquals(Diff_dateActivity.class.getName(), shadowOf(crono).getNextStartedActivity().getComponent().getClassName());
        start();
        assertEquals("Friday, March 1, 2024", text(R.id.textView_2));
        assertEquals("||||Days |60", row());

        crono = Robolectric.buildActivity(Crono_diff_dateActivity.class).setup().get();
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves both history lines in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TestFiles.read("/crono_diff_date_date/textView_1.txt").split("\n").length);
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 8; i++) {
            assertEquals("", TestFiles.read("/crono_diff_date_date/textView_" + i + ".txt"));
        }
        assertEquals("", TestFiles.read("/crono_diff_date_ore/textView_1.txt") + TestFiles.read("/crono_diff_date_ore/textView_2.txt"));
        assertEquals("No history", ((TextView) crono.findViewById(R.id.no_crono)).getText().toString());
    }

    @Test
    public void monthAndYearBorrowing() {
        start();
        dates(2024, 0, 31, 2024, 2, 1);
        // Jan 31 to Mar 1, 2024 gives 1 month and 1 day in both years and months modes.
        assertEquals("Years |0|Months |1|Days |1", press(R.id.button_anni));
        assertEquals("||Months |1|Days |1", press(R.id.button_mesi));
        dates(2024, 2, 1, 2024, 0, 31);
        // The order of picking does not change the result: Mar 1 back to Jan 31 gives the same
        // pair.
        assertEquals("Years |0|Months |1|Days |1", press(R.id.button_anni));
        dates(2023, 0, 31, 2023, 3, 30);
        // Jan 31 to Apr 30, 2023 gives 3 whole months with no days left over.
        assertEquals("Years |0|Months |3|Days |0", press(R.id.button_anni));
        dates(2022, 10, 15, 2024, 1, 10);
        // Four digits or more shorten the labels.
        assertEquals("Yea... |1|Mon... |2|Day... |26", press(R.id.button_anni));
        // Nov 15, 2022 to Feb 10, 2024: 14 months to Jan 15, 2024, then 26 days; years mode splits
        // the 14 months into 1 year and 2 months.
        assertEquals("||Months |14|Days |26", press(R.id.button_mesi));
    }

    @Test
    public void timePairCrossingMidnight() {
        start();
        times(22, 0, 2, 0);
        // Without dates, 22:00 to 02:00 is taken as crossing midnight: 4 hours, 240 minutes, 14400
        // seconds.
        assertEquals("||Hours |4|Minutes |0", press(R.id.button_ore));
        assertEquals("||||Minutes |240", press(R.id.button_minuti));
        assertEquals("||||Seconds |14400", press(R.id.button_secondi));

        click(R.id.radio_0);
        dates(2024, 0, 1, 2024, 0, 3);
        // With dates Jan 1 and Jan 3 and the same times, the span is 22:00 Jan 1 to 02:00 Jan 3,
        // i.e. 1 day 4 hours; units above days drop the hours.
        assertEquals("Years |0|Months |0|Days |1", press(R.id.button_anni));
        assertEquals("||Months |0|Days |1", press(R.id.button_mesi));
        assertEquals("||Weeks |0|Days |1", press(R.id.button_settimane));
        assertEquals("||Days |1|Hours |4", press(R.id.button_giorni));
        // 1 day and 4 hours make 28 hours.
        assertEquals("||Hours |28|Minutes |0", press(R.id.button_ore));
    }

    @Test
    public void laterDateTimePickedFirstBorrowsItsDayToo() {
        start();
        dates(2024, 0, 3, 2024, 0, 1);
        times(2, 0, 22, 0);
        // The later date picked first: Jan 3 02:00 back to Jan 1 22:00 is 1 day 4 hours, so the
        // days field shows 1, not 2.
        assertEquals("Years |0|Months |0|Days |1", press(R.id.button_anni));
        assertEquals("||Months |0|Days |1", press(R.id.button_mesi));
        times(22, 0, 2, 0);
        // With times swapped the span is Jan 1 02:00 to Jan 3 22:00, i.e. 2 days 20 hours, so it
        // shows 2.
        assertEquals("Years |0|Months |0|Days |2", press(R.id.button_anni));
        assertEquals("||Months |0|Days |2", press(R.id.button_mesi));
    }

    @Test
    public void mixedPairShowsInvalidToast() {
        start();
        pickDate(R.id.button_data_ora_1, 2024, 0, 1);
        for (int unit : UNITS) {
            int shown = ShadowToast.shownToastCount();
            // With only one date, every unit blanks the result and raises exactly one toast per
            // press.
            assertEquals("|||||0", press(unit));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(INVALID, ShadowToast.getTextOfLatestToast());
        }
        pickDate(R.id.button_data_ora_2, 2024, 0, 2);
        click(R.id.radio_1);
        pickTime(R.id.button_data_ora_1, 10, 0);
        click(R.id.radio_0);
        // Two dates but only the first time set: every unit still refuses.
        for (int unit : UNITS) {
            int shown = ShadowToast.shownToastCount();
            assertEquals("|||||0", press(unit));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
        }
        // Times alone do not give years, months, weeks or days.
        click(R.id.button_cancella_data);
        click(R.id.radio_1);
        pickTime(R.id.button_data_ora_2, 11, 0);
        click(R.id.radio_0);
        for (int i = 0; i < 4; i++) {
            int shown = ShadowToast.shownToastCount();
            press(UNITS[i]);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
        }
        // Both times set and no dates: the hours unit works even though date mode is selected,
        // giving 10:00 to 11:00 as one hour.
        assertEquals("||Hours |1|Minutes |0", press(R.id.button_ore));
    }
}
