/*
 * Exercises the time calculator through its real keys, dialogs and menus under Robolectric. Each
 * test checks the three-part operand and result rows, the mode labels and the text files the
 * screen keeps. keys() is the only way input is given: it maps a short key string to button
 * clicks, answers the ÷ choice dialog, and idles the main looper so posted dialog clicks run
 * before any assertion. A restart destroys the controller and calls start() again, so state tests
 * check what the activity saved and read back.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Calc_tempoActivity and its history screen, driven through their keys, dialogs and menus. */
@RunWith(RobolectricTestRunner.class)
public class CalcTempoTest {

    private Locale saved;
    private ActivityController<Calc_tempoActivity> controller;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        TestFiles.seedSettings();
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    private Calc_tempoActivity start() {
        // Unlike setup(), this chain stops at resume. The looper is then idled so work posted
        // during startup has run before the first key.
        controller = Robolectric.buildActivity(Calc_tempoActivity.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Presses keys, then runs what they posted (dialog buttons post their clicks). Keys: digits and
     * '.', H/M/S the unit keys, + - * =, n/t ÷ by number/time, '<' backspace, 'C' clear.
     */
    private static void keys(Activity a, String seq) {
        for (char c : seq.toCharArray()) {
            // ÷ opens a choice dialog: the positive button divides by a number and the negative
            // one by a time, as the n and t tests show.
            if (c == 'n' || c == 't') {
                a.findViewById(R.id.button_diviso).performClick();
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                d.getButton(c == 'n' ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            // Each character's position in this string picks the id at the same position in the
            // array below, so the two must keep the same order. A character not in the string
            // gives index -1 and an ArrayIndexOutOfBoundsException.
            int i = "0123456789.HMS+-*=<C".indexOf(c);
            int id = new int[] {R.id.button_zero, R.id.button_uno, R.id.button_due, R.id.button_tre, R.id.button_quattro,
                    R.id.button_cinque, R.id.button_sei, R.id.button_sette, R.id.button_otto, R.id.button_nove,
                    R.id.button_virgola, R.id.button_primo, R.id.button_secondo, R.id.button_terzo, R.id.button_piu,
                    R.id.button_meno, R.id.button_per, R.id.button_uguale, R.id.button_indietro, R.id.button_cancella}[i];
            a.findViewById(id).performClick();
        }
        // The final idle runs anything the last key posted, such as a dialog button click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String label(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The result row's three values, textView_13:15:17. */
    private static String result(Activity a) {
        return text(a, R.id.textView_13) + ":" + text(a, R.id.textView_15) + ":" + text(a, R.id.textView_17);
    }

    /** The first operand, textView_1:3:5. */
    private static String first(Activity a) {
        return text(a, R.id.textView_1) + ":" + text(a, R.id.textView_3) + ":" + text(a, R.id.textView_5);
    }

    @Test
    public void modesRelabelUnitKeysStoreTheModeAndShowMonthNoticeUntilDontShowAgain() throws Exception {
        Calc_tempoActivity a = start();
        assertEquals("Hours", label(a, R.id.button_primo));
        a.findViewById(R.id.button_calendario).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice gives the calendar month as 30.436875 days, the factor the calendar-mode
        // tests below rely on.
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains(" 30.436875 days."));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Don't show again"
        // An empty key string only idles the looper, so the posted "Don't show again" click runs.
        keys(a, "");
        assertEquals("Years Months Days", label(a, R.id.button_primo) + " " + label(a, R.id.button_secondo) + " " + label(a, R.id.button_terzo));
        // cal_orol.txt holds the mode, 1 for calendar and 0 for clock; text_avviso.txt holds 0
        // once the notice is turned off.
        assertEquals("1", TestFiles.read("/memoria_cal_orol/cal_orol.txt"));
        assertEquals("0", TestFiles.read("/avviso_calc_tempo/text_avviso.txt"));

        controller.pause().stop().destroy();
        a = start();
        assertEquals("Years", label(a, R.id.button_primo));
        a.findViewById(R.id.button_orologio).performClick();
        assertEquals("Hours Minutes Seconds", label(a, R.id.button_primo) + " " + label(a, R.id.button_secondo) + " " + label(a, R.id.button_terzo));
        assertEquals("0", TestFiles.read("/memoria_cal_orol/cal_orol.txt"));
        a.findViewById(R.id.button_calendario).performClick();
        // No new dialog was shown, so the last one is still the first notice: with the notice off,
        // switching to calendar mode goes straight through.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals("Days", label(a, R.id.button_terzo));
    }

    @Test
    public void operandEntrySelectsSlotFillsItWarnsAtSevenDigitsAndEditsWithBackspaceAndClear() {
        Calc_tempoActivity a = start();
        keys(a, "12");
        assertEquals("0:0:0", first(a)); // no slot chosen yet
        keys(a, "H12M345");
        // Digits go to the slot chosen by the last unit key and are not normalised while typing,
        // so 345 minutes stays 345.
        assertEquals("12:345:0", first(a));
        assertEquals("345", text(a, R.id.textView_17));
        // textView_17 echoes the value being typed and textView_16 the unit of its slot.
        assertEquals("Minutes ", text(a, R.id.textView_16));
        assertNull(ShadowToast.getTextOfLatestToast());
        keys(a, "S1234567");
        // The seventh digit is still taken and raises the warning; two backspaces then leave
        // 12345.
        assertEquals("Maximum number of digits reached", ShadowToast.getTextOfLatestToast());
        keys(a, "<<");
        assertEquals("12:345:12345", first(a));
        assertEquals("12345", text(a, R.id.textView_17));
        keys(a, "C");
        assertEquals("0:0:0", first(a));
        assertEquals("0", text(a, R.id.textView_17));
    }

    @Test
    public void addAndSubtractDurationsNormaliseOneOperandAndAppendTheHistory() throws Exception {
        Calc_tempoActivity a = start();
        keys(a, "H1M30+H2M45=");
        // 1:30 + 2:45 gives 75 minutes, which carry into the hours: 4:15.
        assertEquals("4:15:0", result(a));
        assertEquals("Hou... ", text(a, R.id.textView_12));
        keys(a, "-H1M20=");  // chains on the shown result
        assertEquals("2:55:0", result(a));
        // A single operand followed by "=" is normalised on its own, so 90 minutes become 1:30.
        keys(a, "CM90=");
        assertEquals("1:30:0", result(a));
        // Each history file holds one line per calculation for one display field. textView_1 has
        // the first operand's hours (1, 4, 0), textView_6 the operator (an empty line when there
        // was none), and textView_15 the result's minutes (15, 55, 30).
        assertEquals("1\n4\n0\n", TestFiles.read("/crono_calc_tempo/textView_1.txt"));
        assertEquals("+ \n\u2212 \n\n", TestFiles.read("/crono_calc_tempo/textView_6.txt"));
        assertEquals("15\n55\n30\n", TestFiles.read("/crono_calc_tempo/textView_15.txt"));
    }

    @Test
    public void chainedOperatorWorksOutASecondOperandWithoutSeconds() {
        Calc_tempoActivity a = start();
        // A second operator first works out the pending pair and then chains on it. (1:30 + 2:45)
        // + 1 = 5:15, 5 − 2 − 1 = 2, (1 + 2) × 3 = 9 and (1 + 2) ÷ 3 = 1. (1 + 2) ÷ 1 hour gives
        // the plain ratio 3 in the last field.
        keys(a, "H1M30+H2M45+H1=");
        assertEquals("5:15:0", result(a));
        keys(a, "CH5-H2-H1=");
        assertEquals("2:0:0", result(a));
        keys(a, "CH1+H2*3=");
        assertEquals("9:0:0", result(a));
        keys(a, "CH1+H2n3=");
        assertEquals("1:0:0", result(a));
        keys(a, "CH1+H2tH1=");
        assertEquals("::3", result(a));
    }

    @Test
    public void multiplyDurationByNumber() {
        Calc_tempoActivity a = start();
        keys(a, "H1M30S20*3=");
        assertEquals("\u00D7 ", text(a, R.id.textView_10));
        // 1:30:20 × 3 = 4:30:60, and the 60 seconds carry into a minute.
        assertEquals("4:31:0", result(a));
    }

    @Test
    public void divideByNumberAndByZero() {
        Calc_tempoActivity a = start();
        keys(a, "H1M30n4=");
        // 90 min ÷ 4 = 22.5 min, shown as 22 minutes 30 seconds.
        assertEquals("0:22:30", result(a));
        keys(a, "CH1n0=");
        assertEquals("Error: Division by zero", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void divideByDurationGivesPlainRatio() {
        Calc_tempoActivity a = start();
        keys(a, "H3tH1M30=");
        assertEquals("\u00F7 ", text(a, R.id.textView_6));
        assertEquals(" ", text(a, R.id.textView_12));
        // A ratio of two durations has no unit: 3 h ÷ 1:30 = 2, shown in the last field with the
        // hour and minute fields empty.
        assertEquals("::2", result(a));
        keys(a, "CH1tS0=");
        assertEquals("Error: Division by zero", ShadowToast.getTextOfLatestToast());
        // After division by a time is worked out, button_primo ends disabled, even when the
        // division failed.
        assertFalse(a.findViewById(R.id.button_primo).isEnabled());
    }

    @Test
    public void stateKeptAcrossRestartIncludingPendingDivisionByTime() {
        Calc_tempoActivity a = start();
        keys(a, "H5tM45");
        controller.pause().stop().destroy();
        Calc_tempoActivity b = start();
        // The first operand, the pending ÷ by time and the typed 45 minutes all survive the
        // restart.
        assertEquals("5:0:0", first(b));
        assertEquals("0:45:0", text(b, R.id.textView_7) + ":" + text(b, R.id.textView_9) + ":" + text(b, R.id.textView_11));
        keys(b, "=");
        // 5 h ÷ 45 min = 300 ÷ 45 = 6.666…, shown as 6.66667.
        assertEquals("::6.66667", result(b));
        controller.pause().stop().destroy();
        Calc_tempoActivity c = start();
        assertEquals("::6.66667", result(c));
        // The ratio and the disabled unit key are both restored on the next start.
        assertFalse(c.findViewById(R.id.button_primo).isEnabled());
    }

    @Test
    public void historyListsNewestFirstRestoresATappedEntryAndDeletesAfterConfirmation() throws Exception {
        Calc_tempoActivity a = start();
        keys(a, "H1+M30=CM90=");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.crono));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Crono_calc_tempoActivity.class.getName(), open.getComponent().getClassName());

        Crono_calc_tempoActivity h = Robolectric.buildActivity(Crono_calc_tempoActivity.class, open).setup().get();
        ListView list = h.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        // Entries are listed newest first. An entry without a second operand shows the operand,
        // two blank lines, then the labelled result.
        assertEquals("0:90:0\n\n\nHou...  1   Min...  30   Sec...  0", list.getItemAtPosition(0));
        // Position 1 is the older 1 h + 30 min entry; the fresh start() below shows it with result
        // 1:30:0.
        list.performItemClick(null, 1, 1);
        assertEquals(Calc_tempoActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        Calc_tempoActivity b = start();
        assertEquals("1:0:0", first(b));
        assertEquals("1:30:0", result(b));

        h.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted confirm click before the files and list are checked.
        keys(h, "");
        assertEquals("", TestFiles.read("/crono_calc_tempo/textView_17.txt"));
        assertEquals("No history", text(h, R.id.no_crono));
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void clockModeCarriesRoundedSecondsAndMinutes() {
        Calc_tempoActivity a = start();
        keys(a, "M59S59.999=");
        // 59 min 59.999 s rounds to 60 s, which carries into 60 minutes and then into 1 hour.
        assertEquals("1:0:0", result(a));
        keys(a, "CS20*3=");
        assertEquals("0:1:0", result(a));
        keys(a, "CH1-H1M30=");
        // 1 h − 1:30 gives −30 minutes. The minus sign (U+2212) sits on the leading non-zero part,
        // here the minutes.
        assertEquals("0:\u221230:0", result(a));
        keys(a, "C-M59S59.999=");
        // After clear, "−" takes 0 as the first operand: 0 − 59:59.999 rounds to −1:0:0.
        assertEquals("\u22121:0:0", result(a));
    }

    @Test
    public void calendarModeMonthIs30_436875Days() {
        Calc_tempoActivity a = start();
        // Confirming the month notice switches to calendar mode, where the unit fields are years,
        // months and days.
        a.findViewById(R.id.button_calendario).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        keys(a, "S45=");
        // 45 days = 1 month of 30.436875 days + 14.563125 days, shown as 14.56.
        assertEquals("0:1:14.56", result(a));
        assertEquals("Ye... ", text(a, R.id.textView_12));
        keys(a, "CS30.436875=");
        assertEquals("0:1:0", result(a));
        // 11 months + 30.436875 days is 12 months, one year. 365.2425 days is exactly 12 ×
        // 30.436875, so it is one year too.
        keys(a, "CM11S30.436875=");
        assertEquals("1:0:0", result(a));
        keys(a, "CS365.2425=");
        assertEquals("1:0:0", result(a));
        keys(a, "CH1tM6=");  // a ratio keeps the calendar marker
        assertEquals("::2", result(a));
        assertEquals("  ", text(a, R.id.textView_12));
    }

    @Test
    public void tenDigitResultMovesIntoFirstOperandWithNotEnoughSpaceNotice() {
        Calc_tempoActivity a = start();
        keys(a, "H1234567M30S5=");
        // 1234567:30:5 has ten digits in all (7 + 2 + 1), so the result replaces the first
        // operand, the result row is emptied, and the notice dialog opens.
        assertEquals("1234567:30:5", first(a));
        assertEquals("", text(a, R.id.textView_12));
        assertEquals("0", text(a, R.id.textView_17));
        assertEquals("Not enough space on the display", dialogTitle());
        keys(a, "CH123456M30S5=");  // nine digits still fit
        // 123456:30:5 has nine digits (6 + 2 + 1), so it still fits in the result row.
        assertEquals("123456:30:5", result(a));

        a.findViewById(R.id.button_calendario).performClick();
        // The month notice is dismissed without either button. The ten-digit rule is then checked
        // again with 7 + 1 + 2 digits.
        ShadowDialog.getLatestDialog().dismiss();
        keys(a, "H1234567M6S15=");
        assertEquals("1234567:6:15", first(a));
        assertEquals("0", text(a, R.id.textView_17));
        assertEquals("Not enough space on the display", dialogTitle());
    }
}
