/*
 * Drives CalcolatriceActivity under Robolectric by clicking its buttons and reading three
 * TextViews: the input line, the tape and the result. It also checks the files the activity writes
 * under crono_calcolatrice and memoria_main. Each test builds the activity through open(), and
 * press() maps each character of a key string to a button id through the parallel KEYS and IDS
 * tables, idling the main looper after every click. A restart is simulated by destroying the
 * controller and calling open() again, and the history screen is built from the Intent the
 * calculator starts. The static evaluateExpression is also called directly to pin the parser's
 * precedence and percent rules.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The calculator screen, run as a user runs it: keys pressed, the three display lines read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CalcolatriceTest {

    /**
     * KEYS and IDS are parallel tables: the character at index i of KEYS is pressed by clicking
     * IDS[i], so both must keep the same order and length. For example, 'r' sits at index 17 and
     * maps to button_radice, and '<' at index 19 maps to button_indietro.
     */
    private static final String KEYS = "0123456789.+-*/=%rC<";
    private static final int[] IDS = {R.id.button_zero, R.id.button_uno, R.id.button_due, R.id.button_tre,
            R.id.button_quattro, R.id.button_cinque, R.id.button_sei, R.id.button_sette, R.id.button_otto,
            R.id.button_nove, R.id.button_virgola, R.id.button_piu, R.id.button_meno, R.id.button_per,
            R.id.button_diviso, R.id.button_uguale, R.id.button_percento, R.id.button_radice,
            R.id.button_cancella, R.id.button_indietro};

    /**
     * Holds the default locale that setUp saves, so tearDown can restore it for other test
     * classes.
     */
    private Locale locale;
    /**
     * Holds the controller from the latest open(). Tests call pause, stop and destroy on it so the
     * activity writes its state before the next open() builds a new instance.
     */
    private ActivityController<CalcolatriceActivity> controller;
    /**
     * Holds the activity whose views press() and the line readers query. It is reassigned on every
     * open(), so after a restart it points at the new instance.
     */
    private CalcolatriceActivity calc;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // US is forced because the expected strings use ',' for grouping and '.' for decimals.
        Locale.setDefault(Locale.US);
        // Called before any activity is built, so every test starts from the same stored settings.
        TestFiles.seedSettings();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private CalcolatriceActivity open() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views exist and any startup dialog is already shown.
        controller = Robolectric.buildActivity(CalcolatriceActivity.class).setup();
        return calc = controller.get();
    }

    /** Presses the keys in order: digits, '.', + - * / = % r (root) C (clear) < (backspace). */
    private void press(String keys) {
        for (char k : keys.toCharArray()) {
            // For a character missing from KEYS, indexOf returns -1 and IDS[-1] throws
            // ArrayIndexOutOfBoundsException, so a typo in a key string fails at once.
            calc.findViewById(IDS[KEYS.indexOf(k)]).performClick();
            // Runs the posted scrolls of the display lines.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String input() {
        return ((TextView) calc.findViewById(R.id.textView_1)).getText().toString();
    }

    private String tape() {
        return ((TextView) calc.findViewById(R.id.textView_2)).getText().toString();
    }

    private String result() {
        return ((TextView) calc.findViewById(R.id.textView_4)).getText().toString();
    }

    /**
     * Each assertion carries a label, so a failure names which of the three lines differed.
     */
    private void assertLines(String in, String tp, String res) {
        assertEquals("input", in, input());
        assertEquals("tape", tp, tape());
        assertEquals("result", res, result());
    }

    @Test
    public void numberEntryGroupsDigitsAndTakesOneDecimalSeparator() {
        open();
        press("1234");
        // The input line groups thousands with a comma, while the tape keeps the raw digits 1234.
        assertLines("1,234", "1234", "1,234");
        press(".5.");
        // The second '.' is ignored, because a number takes only one separator.
        assertLines("1,234.5", "1234.5", "1,234.5");
        press("C05");
        // After C, a leading 0 followed by 5 shows just 5.
        assertLines("5", "5", "5");
        press("+07");
        // The result line shows the number being typed (7), not the running total.
        assertLines("5 + 7", "5 + 7", "7");
        press("C.5");
        assertLines("0.5", "0.5", "0.5");
    }

    @Test
    public void equalsEvaluatesAndAppendsToHistory() throws Exception {
        open();
        press("12+30=");
        // After '=', the input keeps the expression, while the tape and result both show 42.
        assertLines("12 + 30", "42", "42");
        press("5-8=");
        // Negative results use the Unicode minus '−', not ASCII '-'.
        assertEquals("−3", result());
        press("1234567*100000=");
        // Large results switch to E notation: 1234567 × 100000 = 123456700000, shown as
        // 1.234567E11.
        assertEquals("1.234567E11", result());
        // calcolo.txt stores the grouped expressions and calcolo2.txt the ungrouped ones; ris.txt
        // stores the results, with one line per '=' in the same order.
        assertEquals("12 + 30\n5 − 8\n1,234,567 × 100,000\n", TestFiles.read("/crono_calcolatrice/calcolo.txt"));
        assertEquals("12 + 30\n5 − 8\n1234567 × 100000\n", TestFiles.read("/crono_calcolatrice/calcolo2.txt"));
        assertEquals("42\n−3\n1.234567E11\n", TestFiles.read("/crono_calcolatrice/ris.txt"));

        press("7/0=");
        // Division by zero gives ∞ as a result, not the error string.
        assertEquals("∞", result());
        press("5+");
        // While ∞ is shown, digits and operators leave all three lines unchanged until C is
        // pressed.
        assertLines("7 ÷ 0", "7 ÷ 0", "∞");
        press("C");
        assertLines("", "", "0");
        press("0/0=");
        // 0 ÷ 0 gives the error string.
        assertEquals(calc.getString(R.string.errore), result());
        // Neither ∞ nor the error was appended to ris.txt.
        assertEquals("42\n−3\n1.234567E11\n", TestFiles.read("/crono_calcolatrice/ris.txt"));
    }

    @Test
    public void percentAndSquareRoot() {
        open();
        press("200+10%");
        // After +, the 10% is taken of the base 200: the input shows the bracket, the tape holds
        // 20, and the result still shows the typed 10.
        assertLines("200 + [10% of 200]", "200 + 20", "10");
        press("=");
        assertEquals("220", result());
        press("200*10%=");
        // After ×, the percent is divided by 100: 200 × 0.1 = 20.
        assertEquals("20", result());
        press("r9=");
        // r on fresh input starts a root, and after '=' the tape holds its value 3.
        assertLines("√ 9", "3", "3");
        press("r2=");
        // √2 is shown rounded to 11 decimals.
        assertEquals("1.41421356237", result());
    }

    @Test
    public void backspaceAndClear() {
        open();
        press("12+3<");
        // Backspace removes the 3 but keeps the operator and its spaces, and the result falls back
        // to 0.
        assertLines("12 + ", "12 + ", "0");
        press("<");
        // A second backspace removes the whole " + " token at once, and the result shows 12 again.
        assertLines("12", "12", "12");
        press("C");
        assertLines("", "", "0");
        press("7/0=<");
        // Unlike digits and operators, backspace on a ∞ result reopens the expression by deleting
        // the 0.
        assertLines("7 ÷ ", "7 ÷ ", "0");
        press("2=");
        // The reopened expression then evaluates to 7 ÷ 2 = 3.5.
        assertEquals("3.5", result());
    }

    @Test
    public void stateIsKeptAcrossRestarts() throws Exception {
        open();
        press("12+3");
        // Destroying the activity makes it write each of the three lines to its own file under
        // memoria_main.
        controller.pause().stop().destroy();
        assertEquals("12 + 3", TestFiles.read("/memoria_main/textView_1.txt"));
        assertEquals("12 + 3", TestFiles.read("/memoria_main/textView_2.txt"));
        assertEquals("3", TestFiles.read("/memoria_main/textView_4.txt"));
        open();
        // A new activity reads the three lines back.
        assertLines("12 + 3", "12 + 3", "3");
        press("=");
        // Evaluation continues from the restored tape: 12 + 3 = 15.
        assertEquals("15", result());
    }

    @Test
    public void oldHistoryDialogOkClearsHistory() throws Exception {
        // History files seeded before open() make the activity show a non-cancelable dialog at
        // startup.
        TestFiles.write("/crono_calcolatrice/calcolo.txt", "1 + 1\n");
        TestFiles.write("/crono_calcolatrice/calcolo2.txt", "1 + 1\n");
        TestFiles.write("/crono_calcolatrice/ris.txt", "2\n");
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(calc.getString(R.string.obbligo_cancella_crono) + "\n\n" + calc.getString(R.string.cancella_crono),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button empties all three history files and writes "1" to canc_crono.txt.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("", TestFiles.read("/crono_calcolatrice/calcolo.txt"));
        assertEquals("", TestFiles.read("/crono_calcolatrice/calcolo2.txt"));
        assertEquals("", TestFiles.read("/crono_calcolatrice/ris.txt"));
        assertEquals("1", TestFiles.read("/crono_calcolatrice/canc_crono.txt"));
        controller.pause().stop().destroy();
        open();
        // After a restart the latest dialog is still the old one, so no new dialog was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void oldHistoryDialogHistoryButtonOpensHistory() throws Exception {
        TestFiles.write("/crono_calcolatrice/calcolo.txt", "1 + 1\n");
        TestFiles.write("/crono_calcolatrice/ris.txt", "2\n");
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button starts Crono_calcolatriceActivity and finishes the calculator,
        // leaving the history files as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(Crono_calcolatriceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(calc.isFinishing());
        assertEquals("1 + 1\n", TestFiles.read("/crono_calcolatrice/calcolo.txt"));
    }

    @Test
    public void historyListsNewestFirstAndRestoresATappedEntry() throws Exception {
        open();
        press("12+30=5-8=");
        // Calls the menu handler directly with a fake item, without inflating the menu.
        calc.onOptionsItemSelected(new RoboMenuItem(R.id.crono));
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(Crono_calcolatriceActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();

        // The history screen is built from the Intent the calculator started.
        Crono_calcolatriceActivity crono = Robolectric.buildActivity(Crono_calcolatriceActivity.class, next).setup().get();
        ListView list = crono.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // Items are listed newest first, each as "expression\n\n= result".
        assertEquals("5 − 8\n\n= −3", list.getAdapter().getItem(0));
        assertEquals("12 + 30\n\n= 42", list.getAdapter().getItem(1));
        // Tapping position 1, the older 12 + 30 entry, starts the calculator and finishes the
        // history screen.
        list.performItemClick(null, 1, 1);
        assertEquals(CalcolatriceActivity.class.getName(), shadowOf(crono).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crono.isFinishing());

        open();
        // The reopened calculator shows the chosen entry with its result.
        assertLines("12 + 30", "12 + 30", "42");
        press("+8=");
        // Further keys continue from that result: 42 + 8 = 50.
        assertEquals("50", result());
    }

    @Test
    public void historyDeleteEmptiesFilesAndEmptyHistoryShowsNoCrono() throws Exception {
        open();
        press("1+1=");
        controller.pause().stop().destroy();
        Crono_calcolatriceActivity crono = Robolectric.buildActivity(Crono_calcolatriceActivity.class).setup().get();
        TextView empty = crono.findViewById(R.id.no_crono);
        // While history exists, the no_crono label is empty.
        assertEquals("", empty.getText().toString());
        crono.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete empties the files, sets the no_crono text and removes the list
        // adapter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String f : new String[] {"calcolo", "calcolo2", "ris"}) {
            assertEquals(f, "", TestFiles.read("/crono_calcolatrice/" + f + ".txt"));
        }
        assertEquals(crono.getString(R.string.no_crono), empty.getText().toString());
        assertEquals(null, ((ListView) crono.findViewById(R.id.listView1)).getAdapter());

        // A fresh history screen on empty files shows the no_crono text from the start.
        Crono_calcolatriceActivity again = Robolectric.buildActivity(Crono_calcolatriceActivity.class).setup().get();
        assertEquals(again.getString(R.string.no_crono), ((TextView) again.findViewById(R.id.no_crono)).getText().toString());
    }

    @Test
    public void parserPrecedenceAndPercentRules() {
        // × binds tighter than +: 2 + 12 = 14.
        assertEquals(14, CalcolatriceActivity.evaluateExpression("2 + 3 × 4"), 0);
        // Subtraction is left-associative: (10 − 2) − 3 = 5.
        assertEquals(5, CalcolatriceActivity.evaluateExpression("10 − 2 − 3"), 0);
        // (8 ÷ 2) × 4 = 16, not 8 ÷ 8.
        assertEquals(16, CalcolatriceActivity.evaluateExpression("8 ÷ 2 × 4"), 0);
        assertEquals(-6, CalcolatriceActivity.evaluateExpression("−2 × 3"), 0);
        // A double unary minus cancels out.
        assertEquals(3, CalcolatriceActivity.evaluateExpression("− −3"), 0);
        // sqrt binds tighter than ×: 3 × 4 = 12.
        assertEquals(12, CalcolatriceActivity.evaluateExpression("sqrt 9 × 4"), 0);
        assertEquals(0.5, CalcolatriceActivity.evaluateExpression("50%"), 0);
        // Inside the parser a percent after + is just ÷100: 2 + 0.5 = 2.5. The keypad's base rule
        // is applied before the tape reaches the parser.
        assertEquals(2.5, CalcolatriceActivity.evaluateExpression("2 + 50%"), 0);
        assertEquals(20, CalcolatriceActivity.evaluateExpression("200 × 10%"), 0);
        // 50 ÷ 0.2 = 250, and the tolerance absorbs the binary rounding of 0.2.
        assertEquals(250, CalcolatriceActivity.evaluateExpression("50 ÷ 20%"), 1e-9);
        // Only the display minus is an operator, so the tape must never hold an ASCII '-'.
        assertEquals(0, CalcolatriceActivity.evaluateExpression("-5"), 0);
        // Empty input evaluates to 0.
        assertEquals(0, CalcolatriceActivity.evaluateExpression(""), 0);
        // A number with two separators throws NumberFormatException instead of returning 0.
        try {
            CalcolatriceActivity.evaluateExpression("1.2.3");
            fail();
        } catch (NumberFormatException expected) {
        }

        // Through the keys: a percent after + or − is of the base, after × or ÷ the parser's rule.
        open();
        press("200-10%=");
        // The percent is taken of the base: 200 − 20 = 180.
        assertEquals("180", result());
        press("50/20%=");
        assertEquals("250", result());
        press("100+5%*2=");
        // The 5% after + becomes 5 on the base 100, the input collapses to 105, and × continues
        // from it: 105 × 2 = 210.
        assertLines("105 × 2", "210", "210");
        // Negative values carried on by percent (then + − ×), by a percent of a negative base and
        // by backspace keep the display minus the parser reads.
        press("5-8=%");
        // A % after a result makes that result the operand: −3 becomes −3%, while the result line
        // still shows −3.
        assertLines("−3%", "−3%", "−3");
        press("+1=");
        // −3% is −0.03, so −0.03 + 1 = 0.97.
        assertLines("−0.03 + 1", "0.97", "0.97");
        press("5-8=%-1=");
        // −0.03 − 1 = −1.03.
        assertEquals("−1.03", result());
        press("5-8=%*2=");
        // −0.03 × 2 = −0.06.
        assertEquals("−0.06", result());
        press("5-8=+10%=");
        // 10% of the base −3 is −0.3, so −3 + −0.3 = −3.3.
        assertEquals("−3.3", result());
        press("5-8=*<");
        // Backspace removes the pending × and leaves −3 with the display minus.
        assertLines("−3", "−3", "−3");
        press("=");
        assertEquals("−3", result());
    }

    @Test
    public void errorAndInfinityHandling() throws Exception {
        open();
        press("-5/0=");
        // A leading − starts from 0: 0 − 5 ÷ 0 is 0 − ∞ = −∞.
        assertLines("0 − 5 ÷ 0", "0 − 5 ÷ 0", "−∞");
        press("C.1+.2-.3=");
        // 0.1 + 0.2 − 0.3 shows 0, not a floating-point remainder.
        assertEquals("0", result());
        String history = TestFiles.read("/crono_calcolatrice/ris.txt");
        press("5+=");
        // '=' after a trailing operator evaluates nothing, and the result keeps the last number 5.
        assertLines("5 + ", "5 + ", "5");
        // That ignored '=' adds nothing to ris.txt.
        assertEquals(history, TestFiles.read("/crono_calcolatrice/ris.txt"));
        controller.pause().stop().destroy();

        // A saved infinity starts the screen in the error state: keys are blocked until C.
        TestFiles.write("/memoria_main/textView_1.txt", "7 ÷ 0");
        TestFiles.write("/memoria_main/textView_2.txt", "7 ÷ 0");
        TestFiles.write("/memoria_main/textView_4.txt", "∞");
        open();
        press("5=");
        assertLines("7 ÷ 0", "7 ÷ 0", "∞");
        press("C5");
        assertLines("5", "5", "5");
    }

    @Test
    public void percentAndRootRefusals() {
        open();
        press("C%");
        // A % with no number before it is ignored.
        assertLines("", "", "0");
        press("5+%");
        // A % right after an operator is ignored too.
        assertLines("5 + ", "5 + ", "5");
        press("C5%%3");
        // A second % is refused, and so is a digit typed after the %.
        assertLines("5%", "5%", "5");
        press("C5r");
        // r right after a number is refused.
        assertLines("5", "5", "5");
        press("+r4=");
        // After an operator, r is accepted: 5 + √4 = 7.
        assertLines("5 + √ 4", "7", "7");
    }
}
