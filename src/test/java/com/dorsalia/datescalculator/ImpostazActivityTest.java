/*
 * Checks the settings screen (ImpostazActivity) by clicking each switch or list row, reading the
 * value it stored under memoria_impostaz, and then building a fresh calculator, add or settings
 * activity to see that value applied at its next start. New activities are built after every
 * change because the stored files, not the running screen, carry each setting. A change also makes
 * Settings start a new copy of itself and finish. Helpers read the theme resource by reflection,
 * and read window flags and dialog contexts directly.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImpostazActivityTest {

    /**
     * Every test starts after TestFiles.seedSettings, and the toggles below depend on the starting
     * values it leaves, such as the keyboard theme list opening at row 0.
     */
    @Before
    public void seed() {
        TestFiles.seedSettings();
    }

    /**
     * setup() runs the whole create-to-resume sequence, and each call builds a new activity, so it
     * reads the settings files as they stand at that moment.
     */
    private static ImpostazActivity settings() {
        return Robolectric.buildActivity(ImpostazActivity.class).setup().get();
    }

    private static CalcolatriceActivity calculator() {
        return Robolectric.buildActivity(CalcolatriceActivity.class).setup().get();
    }

    /**
     * Calls the context's hidden getThemeResId by reflection, which returns the style resource the
     * context was themed with; it works on activities and on dialog contexts alike.
     */
    private static int themeOf(Context a) {
        return ReflectionHelpers.callInstanceMethod(a, "getThemeResId");
    }

    /**
     * Reads the stored value of one setting; for example, "display" reads
     * /memoria_impostaz/display.txt.
     */
    private static String setting(String name) throws Exception {
        return TestFiles.read("/memoria_impostaz/" + name + ".txt");
    }

    /** A switch or list change that restarts Settings: the new copy is started, this one finishes. */
    private static void assertRestarted(ImpostazActivity s) {
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ImpostazActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void opensFromHomeMenuAndReturnsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // The home clock reposts itself, so its callback is removed before the menu click to keep
        // it from running on.
        main.handler.removeCallbacks(main.clockUpdater);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.impostazioni));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImpostazActivity.class.getName(), open.getComponent().getClassName());

        ImpostazActivity s = Robolectric.buildActivity(ImpostazActivity.class, open).setup().get();
        // Back and the toolbar home item both lead to MainActivity and finish Settings, and each
        // path is checked on its own instance.
        s.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());

        s = settings();
        s.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void darkThemeSwitch() throws Exception {
        ImpostazActivity s = settings();
        // One click flips the stored display value from its seeded state to "1" and restarts
        // Settings.
        s.findViewById(R.id.switch_tema_scuro).performClick();
        assertEquals("1", setting("display"));
        assertRestarted(s);

        // A calculator built after the change reads display "1", so it takes DarkTema, sets
        // darkTheme to 1 and paints the divider line in the dark colour; the second half checks
        // the reverse.
        CalcolatriceActivity calc = calculator();
        assertEquals(R.style.DarkTema, themeOf(calc));
        assertEquals(1, calc.darkTheme);
        assertEquals(0xFF27373F, ((ColorDrawable) calc.findViewById(R.id.linea).getBackground()).getColor());

        s = settings();
        s.findViewById(R.id.switch_tema_scuro).performClick();
        assertEquals("0", setting("display"));
        calc = calculator();
        assertEquals(R.style.AppTheme, themeOf(calc));
        assertEquals(0, calc.darkTheme);
        assertEquals(0xFFCFD2D4, ((ColorDrawable) calc.findViewById(R.id.linea).getBackground()).getColor());
    }

    @Test
    public void colourThemeList() throws Exception {
        ImpostazActivity s = settings();
        ListView list = s.findViewById(R.id.list_tema_tastiera);
        assertEquals(0, list.getCheckedItemPosition());
        // Clicking row 2 stores its index as key_theme, so the list position and the stored number
        // are the same value.
        shadowOf(list).performItemClick(2);
        assertEquals("2", setting("key_theme"));
        assertRestarted(s);

        // A fresh Settings checks row 2 from the file, and the calculator maps "2" to
        // AppTheme_green and the green button background.
        assertEquals(2, ((ListView) settings().findViewById(R.id.list_tema_tastiera)).getCheckedItemPosition());
        CalcolatriceActivity calc = calculator();
        assertEquals(R.style.AppTheme_green, themeOf(calc));
        assertEquals(R.drawable.button_green, shadowOf(calc.findViewById(R.id.button_uguale).getBackground()).getCreatedFromResId());
    }

    @Test
    public void digitalFontSwitch() throws Exception {
        // Stored font "1" keeps the default typeface on textView_4, and "0" sets a different
        // typeface on it.
        settings().findViewById(R.id.switch_tipo_carattere).performClick();
        assertEquals("1", setting("font"));
        Typeface plain = ((TextView) calculator().findViewById(R.id.textView_4)).getTypeface();
        assertEquals(Typeface.DEFAULT, plain);

        settings().findViewById(R.id.switch_tipo_carattere).performClick();
        assertEquals("0", setting("font"));
        Typeface lcd = ((TextView) calculator().findViewById(R.id.textView_4)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, lcd);
    }

    @Test
    public void keyVibrationSwitch() throws Exception {
        // The shadow is taken once from the application's vibrator service and read after both
        // presses.
        ShadowVibrator vibrator = shadowOf((Vibrator) TestFiles.app().getSystemService(Context.VIBRATOR_SERVICE));
        // Keyboard "0" makes a key press vibrate for 45 ms, and "1" turns vibration off.
        settings().findViewById(R.id.switch_vibrazione).performClick();
        assertEquals("0", setting("keyboard"));
        calculator().findViewById(R.id.button_uno).performClick();
        assertEquals(45, vibrator.getMilliseconds());

        // Clears the 45 ms recorded by the first press, so the 0 below can only come from the
        // second press.
        ShadowVibrator.reset();
        settings().findViewById(R.id.switch_vibrazione).performClick();
        assertEquals("1", setting("keyboard"));
        calculator().findViewById(R.id.button_uno).performClick();
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
    }

    private static boolean keepsScreenOn(Activity a) {
        // True when FLAG_KEEP_SCREEN_ON is among the window's flags.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnSwitch() throws Exception {
        // Screen "0" sets the keep-screen-on flag on the calculator window, and switching off
        // stores an empty value, which leaves the flag clear.
        settings().findViewById(R.id.switch_schermo_acceso).performClick();
        assertEquals("0", setting("screen"));
        assertTrue(keepsScreenOn(calculator()));

        settings().findViewById(R.id.switch_schermo_acceso).performClick();
        assertEquals("", setting("screen"));
        assertFalse(keepsScreenOn(calculator()));
    }

    private static AggiungiActivity addScreen() {
        return Robolectric.buildActivity(AggiungiActivity.class).setup().get();
    }

    private static Dialog open(Activity a, int button) {
        // The click must show its dialog at once, so the latest dialog is the one it opened.
        a.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickerStyleSwitch() throws Exception {
        // Picker "1" themes both the date and time dialogs with pers_picker and puts the date
        // picker in spinner mode; "0" gives calendar mode and another theme.
        settings().findViewById(R.id.switch_picker).performClick();
        assertEquals("1", setting("picker"));
        DatePickerDialog date = (DatePickerDialog) open(addScreen(), R.id.button_data);
        assertEquals(R.style.pers_picker, themeOf(date.getContext()));
        assertEquals(DatePicker.MODE_SPINNER, date.getDatePicker().getMode());
        TimePickerDialog time = (TimePickerDialog) open(addScreen(), R.id.button_ora);
        assertEquals(R.style.pers_picker, themeOf(time.getContext()));

        settings().findViewById(R.id.switch_picker).performClick();
        assertEquals("0", setting("picker"));
        date = (DatePickerDialog) open(addScreen(), R.id.button_data);
        assertEquals(DatePicker.MODE_CALENDAR, date.getDatePicker().getMode());
        assertNotEquals(R.style.pers_picker, themeOf(open(addScreen(), R.id.button_ora).getContext()));
    }

    /** Stored values read back on the next start: Settings shows them, and dark goes with each colour. */
    @Test
    public void storedValuesShowInSettingsAndDarkKeepsColour() throws Exception {
        // All six files are written before any activity starts, so each screen reads them as its
        // starting state.
        String[][] values = {{"display", "1"}, {"key_theme", "3"}, {"font", "0"}, {"keyboard", "0"}, {"screen", "0"}, {"picker", "1"}};
        for (String[] v : values) {
            TestFiles.write("/memoria_impostaz/" + v[0] + ".txt", v[1]);
        }
        ImpostazActivity s = settings();
        // Dark display with key theme 3 yields DarkTema_orange, so Settings itself follows the
        // stored colour and dark mode.
        assertEquals(R.style.DarkTema_orange, themeOf(s));
        assertTrue(keepsScreenOn(s));
        assertEquals(3, ((ListView) s.findViewById(R.id.list_tema_tastiera)).getCheckedItemPosition());
        // Every switch shows checked for these values, although font and keyboard are stored as
        // "0" and the others as "1", so checked does not map to the same digit for every switch.
        for (int id : new int[] {R.id.switch_tema_scuro, R.id.switch_tipo_carattere, R.id.switch_vibrazione,
                R.id.switch_schermo_acceso, R.id.switch_picker}) {
            assertTrue(((CompoundButton) s.findViewById(id)).isChecked());
        }

        AggiungiActivity add = addScreen();
        assertEquals(R.style.DarkTema_orange, themeOf(add));
        // With dark mode on, the date dialog uses pers_picker_dark instead of pers_picker.
        assertEquals(R.style.pers_picker_dark, themeOf(open(add, R.id.button_data).getContext()));
        assertEquals(R.style.DarkTema_orange, themeOf(calculator()));
    }

    @Test
    public void privacyButtonOpensPolicy() {
        ImpostazActivity s = settings();
        // The button starts a view intent carrying the fixed policy address.
        s.findViewById(R.id.btn_privacy).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID", i.getDataString());
    }
}
