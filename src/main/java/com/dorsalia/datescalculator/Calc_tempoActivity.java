/*
 * Runs a time calculator that combines two durations given as hours, minutes and seconds (timeMode
 * 0) or years, months and days (timeMode 1). Seventeen TextViews form the display. onCreate
 * restores them from the memoria_calc_tempo files, and onPause and the history menu item write
 * them back. evaluateResult folds each operand into one decimal number, applies the operator,
 * splits the result into three labelled parts and appends every non-zero outcome to the
 * crono_calc_tempo files. Keys are served by three listener classes, and onCreate also applies the
 * theme, font and size settings and counts visits for interstitial ads.
 */
package com.dorsalia.datescalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;

import util.StatusBarHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.listeners.CalcKeyListener;
import app.listeners.CalcKeyListener2;
import app.listeners.CalcTempoKeyListener;
import app.listeners.CronoDismissListener;
import app.listeners.TempoDismissListener;

/**
 * Implements the drawer's item listener, so onNavigationItemSelected handles menu taps, and
 * MaxAdViewAdListener, so this activity can be the listener of both the banner and the
 * interstitial. Every ad callback in this class has an empty body.
 */
public class Calc_tempoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

    /**
     * Unit keys. onCreate labels them with the hour, minute and second strings or the year, month
     * and day strings to match timeMode. enableUnitButtons and disableUnitButtons switch all three
     * together, with white or grey text.
     */
    public Button primaryButton, secondaryButton, tertiaryButton;
    /**
     * Display slots, looked up in onCreate in textView_1 to textView_17 order. Fields 1, 3 and 5
     * hold the first operand, 7, 9 and 11 the second, 6 or 10 the operator, 12, 14 and 16 the unit
     * labels, and 13, 15 and 17 the result numbers. On a fresh install fields 2 and 4 start as
     * ':'.
     */
    public TextView displayField1, displayField2, displayField3, displayField4, displayField5, displayField6, displayField7,
            displayField8, displayField9, displayField10, displayField11, displayField12, displayField13, displayField14, displayField15,
            displayField16, displayField17;
    /**
     * Text of count_ads.txt as read in onCreate, before that method writes back the incremented
     * count. showInterstitialIfDue compares this older value with 5, so it must parse as an int.
     */
    public String adCount;
    /**
     * Created and loaded by loadInterstitialAd at the end of onCreate. showInterstitialIfDue shows
     * it only once isReady() reports true.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * darkTheme is 1 only when display.txt holds "1", and it selects the dark options menu. The
     * three slot flags start at 0, and clearAll puts them back to 0. vibrationMs is 45 when
     * keyboard.txt holds "0" and 0 otherwise.
     */
    public int darkTheme, primarySlotActive = 0, secondarySlotActive = 0, tertiarySlotActive = 0, vibrationMs;
    /**
     * timeMode 0 is clock arithmetic in base 60, and 1 is calendar arithmetic with 12 months and
     * 365.2425-day years. While resultState is 1, evaluateResult skips its computation; clearAll
     * returns it to 0. decimalMode 1 makes division divide by the whole second operand and print a
     * plain number. onCreate sets decimalMode when the restored field 6 is the division sign.
     */
    public int timeMode = 0, resultState = 0, decimalMode = 0, lengthNoticeShown = 0;
    /**
     * Last line of avviso_calc_tempo/text_avviso.txt, read in onCreate. That file is created
     * holding "1".
     */
    public String avvisoText = "";
    /**
     * Divisors are compared against this zero before any division.
     */
    public static final int ZERO_DEFAULT = 0;


    /**
     * Whether any slot of the second operand (displayField7, 9 or 11) holds a value other than ""
     * or "0", so that an operator key works out the pending operation first.
     */
    public final boolean secondOperandGiven() {
        // Only "" and the exact text "0" count as absent, so "0.0" or "00" still count as given.
        // Example: field 7 "0", field 9 "" and field 11 "5" returns true at the third slot.
        for (TextView field : new TextView[] {displayField7, displayField9, displayField11}) {
            String text = field.getText().toString();
            if (!text.isEmpty() && !text.equals("0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes and shows first operand, operator, second operand. When resultState is already 1,
     * the body is skipped but the last three lines still run, so a repeated call only greys the
     * unit keys and resets decimalMode. A division by zero returns early and skips those last
     * lines. Inside, the steps run in order: parse, fold each operand into one decimal, apply the
     * operator, split back into three parts, format and shorten the labels, possibly move an
     * overlong result into the first operand, then log a non-zero result to history.
     */
    public final void evaluateResult() {
        if (resultState == 0) {
            // The separator follows the default locale, for example ',' in an Italian locale.
            // Displayed text is therefore converted to '.' before parsing and converted back after
            // formatting.
            DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
            char dcmctr = decimalSymbols.getDecimalSeparator();
            String dcmctr1 = String.valueOf(dcmctr);
            String operatore;
            String input_ctrl;
            // All six parts default to 0, so a slot that cannot be parsed counts as zero.
            // risultato first holds the folded first operand and is then overwritten by the
            // operation.
            double numero1 = 0, numero2 = 0, numero3 = 0, numero4 = 0, numero5 = 0, numero6 = 0, risultato, secondoOperando;

            // The operator is read from displayField10 when displayField6 is empty, otherwise from
            // displayField6.
            if (displayField6.getText().toString().isEmpty()) {
                operatore = displayField10.getText().toString();
            } else {
                operatore = displayField6.getText().toString();
            }

            // The highlight backgrounds of the six operand slots are cleared before computing.
            // clearAll clears the same six slots.
            displayField1.setBackgroundResource(0);
            displayField3.setBackgroundResource(0);
            displayField5.setBackgroundResource(0);
            displayField7.setBackgroundResource(0);
            displayField9.setBackgroundResource(0);
            displayField11.setBackgroundResource(0);


            // Each slot is normalised for Double.parseDouble: the locale separator becomes '.',
            // and U+2212 MINUS SIGN, which the display uses, becomes ASCII '-'. Example: "1,5"
            // under a comma locale becomes "1.5".
            input_ctrl = displayField1.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");
            String input_ctrl1 = displayField3.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");
            String input_ctrl2 = displayField5.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");
            String input_ctrl3 = displayField7.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");
            String input_ctrl4 = displayField9.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");
            String input_ctrl5 = displayField11.getText().toString().replace(dcmctr1, ".").replace("\u2212", "-");

            // Primo operando
            try {
                // The three parses share one try, so the first slot that fails leaves itself and
                // every later slot of this operand at 0. An empty slot fails to parse. Example:
                // "2", "", "30" gives numero1 2, numero2 0 and numero3 0.
                numero1 = Double.parseDouble(input_ctrl);
                numero2 = Double.parseDouble(input_ctrl1);
                numero3 = Double.parseDouble(input_ctrl2);
            } catch (NumberFormatException ex) {

            }

            // Secondo operando
            try {
                // The second operand follows the same rule: a slot that does not parse stops the
                // remaining ones, which stay 0.
                numero4 = Double.parseDouble(input_ctrl3);
                numero5 = Double.parseDouble(input_ctrl4);
                numero6 = Double.parseDouble(input_ctrl5);
            } catch (NumberFormatException ex) {

            }

            if (timeMode == 0) {

                // Clock mode folds the parts into decimal hours. Example: 1:30:36 gives 1 + 30/60
                // + 36/3600 = 1.51.
                risultato = numero1 + (numero2 / 60) + (numero3 / 3600);
                secondoOperando = numero4 + (numero5 / 60) + (numero6 / 3600);

            } else {

                // Calendar mode folds the parts into decimal years, with months over 12 and days
                // over 365.2425. Example: 2 years, 6 months, 0 days gives 2.5.
                risultato = numero1 + (numero2 / 12) + (numero3 / 365.2425);
                secondoOperando = numero4 + (numero5 / 12) + (numero6 / 365.2425);

            }

            // Operator strings carry the trailing space they have on the display. An empty
            // operator leaves risultato as the first operand alone, and any unrecognised text
            // makes the result 0.
            switch (operatore) {
                case "": {
                    break;
                }

                case "+ ": {
                    // Example in clock mode: 1:30:00 + 0:45:00 gives 1.5 + 0.75 = 2.25 hours,
                    // which the split below shows as 2, 15 and 0.
                    risultato = risultato + secondoOperando;
                    break;
                }

                case "\u2212 ": {
                    // A larger second operand gives a negative result, and the split below then
                    // turns it into negative parts.
                    risultato = risultato - secondoOperando;
                    break;
                }

                // Multiplication uses only the raw number in displayField11 as the factor, not the
                // combined second operand. When displayField11 is empty, the first operand is left
                // unchanged.
                case "\u00D7 ": {
                    double fattore = 0;
                    try {
                        fattore = Double.parseDouble(input_ctrl5);
                    } catch (NumberFormatException ex) {

                    }
                    if (!displayField11.getText().toString().isEmpty()) {
                        // Example: 1:30:00 with 3 in field 11 gives 1.5 × 3 = 4.5 hours, shown as
                        // 4, 30 and 0.
                        risultato = risultato * fattore;
                    }
                    break;
                }

                case "\u00F7 ": {
                    // With decimalMode 0 the divisor is the raw number in displayField11, as for
                    // multiplication, so the result stays a duration. Example: 1:30:00 ÷ 3 gives
                    // 0.5 hours, shown as 0, 30 and 0. An empty field 11 leaves the first operand
                    // unchanged.
                    if (decimalMode == 0) {
                        double divisore = 0;
                        try {
                            divisore = Double.parseDouble(input_ctrl5);
                        } catch (NumberFormatException ex) {

                        }

                        if (!displayField11.getText().toString().isEmpty()) {
                            // A zero divisor shows a centred toast and sets resultState to 1
                            // before returning. The closing updates at the end of the method are
                            // skipped, so the unit keys keep their current state here.
                            if (divisore == ZERO_DEFAULT) {
                                Toast toast = Toast.makeText(this, "Error: Division by zero", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                resultState = 1;
                                return;
                            }
                            risultato = risultato / divisore;
                        }

                    } else {

                        // With decimalMode 1 the divisor is the whole folded second operand, so
                        // dividing two durations gives a pure ratio. Example: 3:00:00 ÷ 1:30:00
                        // gives 3 / 1.5 = 2. On zero, this branch itself greys the unit keys and
                        // resets decimalMode before returning.
                        if (secondoOperando == ZERO_DEFAULT) {

                            Toast toast1 = Toast.makeText(this, "Error: Division by zero", Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            disableUnitButtons();
                            decimalMode = 0;
                            resultState = 1;
                            return;

                        } else {

                            risultato = risultato / secondoOperando;

                        }

                    }
                    break;
                }

                default:
                    risultato = 0;
                    break;
            }

            // Clock split: whole hours come first, then the fraction times 60 gives minutes, then
            // the remaining fraction times 60 gives seconds. Rounding carries are handled
            // afterwards on the formatted strings.
            if (timeMode == 0) {

                String oreS;
                String minutiS;
                String secondiS;

                double ore;
                double minuti;
                double secondi;
                double mezzo1;
                double mezzo;
                double mezzo2;

                String secon;
                String minu;
                int tcampo;

                // Casting to long truncates toward zero, so for a negative result all three parts
                // come out negative. Example: 2.25 gives 2, 15, 0, and -1.5 gives -1, -30, 0.
                ore = (long) risultato;
                mezzo = risultato - ore;
                mezzo1 = mezzo * 60;

                minuti = (long) mezzo1;
                mezzo = mezzo1 - minuti;
                mezzo2 = mezzo * 60;

                // Seconds keep their fraction. Hours and minutes are whole numbers after the casts
                // and the ±1 carries.
                secondi = mezzo2;

                // Locale.US fixes '.' as the separator and '-' as the minus, so the string
                // comparisons and replace calls below work on known characters. decimalMode 0
                // keeps at most two decimals and 1 keeps five. DecimalFormat rounds half-even by
                // default.
                DecimalFormat numf = (DecimalFormat) NumberFormat.getInstance(Locale.US);

                if (decimalMode == 0) {
                    numf.applyPattern("#.##");
                } else {
                    numf.applyPattern("#.#####");
                }

                // Seconds are formatted before they are compared, so values that round up to a
                // full minute carry. Example: secondi 59.996 formats as "60" under "#.##", so a
                // minute is added and the seconds become 0.
                secon = numf.format(secondi);

                switch (secon) {

                    // DecimalFormat writes "-0" for negative values that round to zero, such as
                    // -0.001, and this case turns them into a plain 0 without changing the
                    // minutes.
                    case "-0": {
                        minuti = minuti + 0;
                        secondi = 0;
                        break;
                    }

                    case "60": {
                        minuti = minuti + 1;
                        secondi = 0;
                        break;
                    }

                    // A negative result that rounds to a full minute borrows one. Example: secondi
                    // -59.999 formats as "-60", so minuti drops by 1 and the seconds become 0.
                    case "-60": {
                        minuti = minuti - 1;
                        secondi = 0;
                        break;
                    }

                    default:
                        break;
                }

                // Minutes are checked after the seconds carry, so a carry that pushes 59 minutes
                // to 60 cascades into the hours. Example: 1:59:59.999 ends as 2, 0, 0.
                minu = numf.format(minuti);

                switch (minu) {

                    case "-0": {
                        ore = ore + 0;
                        minuti = 0;
                        break;
                    }

                    case "60": {
                        ore = ore + 1;
                        minuti = 0;
                        break;
                    }

                    case "-60": {
                        ore = ore - 1;
                        minuti = 0;
                        break;
                    }

                    default:
                        break;
                }

                // Labels come from string resources. The shortening tiers below need each label to
                // be at least 2 characters long for substring(0, 2) and non-empty for charAt(0).
                oreS = getResources().getString(R.string.ore);
                minutiS = getResources().getString(R.string.minuti);
                secondiS = getResources().getString(R.string.secondi);

                // tcampo counts the characters of the three formatted parts, including any '-' and
                // '.'. Example: 2, 15, 0 gives 1 + 2 + 1 = 4, so labels longer than 3 characters
                // become their first three letters plus "... ".
                tcampo = 0;
                tcampo = tcampo + (numf.format(ore).length());
                tcampo = tcampo + (numf.format(minuti).length());
                tcampo = tcampo + (numf.format(secondi).length());

                // For 8 or more characters each label is reduced to its first letter plus ". ".
                // The lower tiers keep its first 2 or 3 characters plus "... ". Below 4 characters
                // the full label is kept, followed by a space.
                if (tcampo >= 8) {

                    // Example: 12, 34, 56.78 gives 2 + 2 + 5 = 9 characters, so each label shrinks
                    // to one letter, while the overflow move below stays off because 9 is under
                    // 10.
                    oreS = oreS.charAt(0) + ". ";
                    minutiS = minutiS.charAt(0) + ". ";
                    secondiS = secondiS.charAt(0) + ". ";

                } else if (tcampo >= 6) {

                    // Example: 10, 45, 30 gives 2 + 2 + 2 = 6 characters, so each label keeps its
                    // first two characters followed by "... ".
                    oreS = oreS.substring(0, 2) + "... ";
                    minutiS = minutiS.substring(0, 2) + "... ";
                    secondiS = secondiS.substring(0, 2) + "... ";

                } else if (tcampo >= 4) {

                    // In this tier a label of three characters or fewer stays whole with a
                    // trailing space instead of gaining "... ".
                    if (oreS.length() > 3) {
                        oreS = oreS.substring(0, 3) + "... ";
                    } else {
                        oreS = oreS + " ";
                    }
                    if (minutiS.length() > 3) {
                        minutiS = minutiS.substring(0, 3) + "... ";
                    } else {
                        minutiS = minutiS + " ";
                    }
                    if (secondiS.length() > 3) {
                        secondiS = secondiS.substring(0, 3) + "... ";
                    } else {
                        secondiS = secondiS + " ";
                    }

                } else {

                    oreS = oreS + " ";
                    minutiS = minutiS + " ";
                    secondiS = secondiS + " ";

                }

                // Labels go to fields 12, 14 and 16 and numbers to 13, 15 and 17. A label saved in
                // field 12 later tells onCreate which mode to restore.
                displayField12.setText(oreS);
                displayField14.setText(minutiS);
                displayField16.setText(secondiS);

                // U+2212 replaces '-' so a negative result looks like the operands, and the parse
                // step at the top converts it back. Only the seconds get the locale separator,
                // because hours and minutes are whole.
                displayField13.setText(numf.format(ore).replace("-", "\u2212"));

                displayField15.setText(numf.format(minuti).replace("-", "\u2212"));

                displayField17.setText(numf.format(secondi).replace(".", dcmctr1).replace("-", "\u2212"));

                // For 10 or more characters, and only when decimalMode is 0, the result becomes the
                // new first operand. The operator, the second operand and the label row are
                // blanked, and displayField17 is set to "0". The full parts, with full unit names,
                // are passed to builder.setMessage. Because displayField12 ends up empty, the next
                // onCreate falls back to cal_orol.txt to choose the mode.
                if (tcampo >= 10) {
                    // Example: 1234, 56, 7.89 gives 4 + 2 + 4 = 10 characters, so the parts move
                    // into the first operand and the dialog lists them in full.
                    if (decimalMode == 0) {
                        displayField1.setText(numf.format(ore).replace("-", "\u2212"));
                        displayField3.setText(numf.format(minuti).replace("-", "\u2212"));
                        displayField5.setText(numf.format(secondi).replace(".", dcmctr1).replace("-", "\u2212"));
                        displayField6.setText("");
                        displayField7.setText("");
                        displayField8.setText("");
                        displayField9.setText("");
                        displayField10.setText("");
                        displayField11.setText("");
                        displayField12.setText("");
                        displayField13.setText("");
                        displayField14.setText("");
                        displayField15.setText("");
                        displayField16.setText("");
                        displayField17.setText("0");
                        // The AppCompat dialog builder follows the activity theme.
                        // setCancelable(true) lets the back key dismiss the dialog without running
                        // the OK listener.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Calc_tempoActivity.this);
                        builder.setTitle(builder.getContext().getText(R.string.spazio_display));
                        builder.setMessage("\n" +
                                getString(R.string.ore) + " " + numf.format(ore).replace("-", "\u2212") + "\n\n" +
                                getString(R.string.minuti) + " " + numf.format(minuti).replace("-", "\u2212") + "\n\n" +
                                getString(R.string.secondi) + " " + numf.format(secondi).replace(".", dcmctr1).replace("-", "\u2212"));
                        builder.setCancelable(true);
                        // OK on the clock dialog uses TempoDismissListener built with 0, while the
                        // calendar branch uses CronoDismissListener built with 1.
                        builder.setPositiveButton("OK", new TempoDismissListener(0));
                        builder.show();
                    }
                }

                // Ratio division in clock mode replaces the duration layout with the bare number
                // in field 17 and writes one space to field 12. onCreate reads that single space
                // as clock mode, whereas the calendar branch writes two spaces.
                if (operatore.equals("\u00F7 ") && decimalMode == 1) {

                    displayField12.setText(" ");
                    displayField13.setText("");
                    displayField14.setText("");
                    displayField15.setText("");
                    displayField16.setText("");

                    // decimalMode is 1 here, so the ratio keeps up to five decimals, shown with
                    // the locale separator and the display minus.
                    displayField17.setText(numf.format(risultato).replace(".", dcmctr1).replace("-", "\u2212"));

                    // If the formatted ratio ends with '.', the rounded whole number is shown
                    // instead.
                    if (String.valueOf((numf.format(risultato).charAt((displayField17.length() - 1)))).equals(".")) {
                        displayField17.setText(String.valueOf(Math.round(risultato)).replace("-", "\u2212"));
                    }
                }
                ////////// Fine caso OROLOGIO \\\\\\\\\\

            } else {

                String anniS;
                String mesiS;
                String giorniS;

                double anni;
                double mesi;
                double giorni;
                double mezzo1C;
                double mezzoC;
                double mezzo2C;

                String giornC;
                String mesiC;
                int ccampo;

                // The calendar split mirrors the clock split. It takes whole years, then the
                // fraction times 12 as months, then the month fraction times 30.436875 (365.2425 /
                // 12) as days. Example: 2.5 years gives 2, 6, 0.
                anni = (long) risultato;
                mezzoC = risultato - anni;
                mezzo1C = mezzoC * 12;

                mesi = (long) mezzo1C;
                mezzoC = mezzo1C - mesi;
                mezzo2C = mezzoC * 30.436875;

                giorni = mezzo2C;

                DecimalFormat numf = (DecimalFormat) NumberFormat.getInstance(Locale.US);

                // Six decimals are used only to test for a full average month. The display
                // precision is applied after the carries.
                numf.applyPattern("#.######");

                giornC = numf.format(giorni);

                // A day count that formats to exactly one average month carries into the months.
                // Example: giorni 30.4368751 formats as "30.436875", so mesi rises by 1 and giorni
                // becomes 0.
                switch (giornC) {

                    case "-30.436875": {
                        mesi = mesi - 1;
                        giorni = 0;
                        break;
                    }

                    case "30.436875": {
                        mesi = mesi + 1;
                        giorni = 0;
                        break;
                    }

                    // A "-0" day count becomes a plain 0 and the months stay as they are.
                    case "-0": {
                        mesi = mesi + 0;
                        giorni = 0;
                        break;
                    }

                    default:
                        break;
                }

                mesiC = numf.format(mesi);

                // Months equal to 12 or -12 roll into the years, and "-0" becomes a plain 0.
                switch (mesiC) {
                    case "-0": {
                        anni = anni + 0;
                        mesi = 0;
                        break;
                    }

                    // The 12 case is reached when a day carry lifts 11 months to 12; those 12
                    // months then become one more year.
                    case "12": {
                        anni = anni + 1;
                        mesi = 0;
                        break;
                    }

                    case "-12": {
                        anni = anni - 1;
                        mesi = 0;
                        break;
                    }

                    default:
                        break;
                }

                // Display precision is applied only now, after the carries: two decimals, or five
                // in decimalMode 1.
                if (decimalMode == 0) {
                    numf.applyPattern("#.##");
                } else {
                    numf.applyPattern("#.#####");
                }

                anniS = getResources().getString(R.string.anni);
                mesiS = getResources().getString(R.string.mesi);
                giorniS = getResources().getString(R.string.giorni);

                // ccampo is the calendar counterpart of tcampo and drives the same tiers. The
                // shortest tier here appends "." with no trailing space.
                ccampo = 0;
                ccampo = ccampo + (numf.format(anni).length());
                ccampo = ccampo + (numf.format(mesi).length());
                ccampo = ccampo + (numf.format(giorni).length());

                if (ccampo >= 8) {

                    // Example: 100, 11, 5.5 gives 3 + 2 + 3 = 8 characters, so each label becomes
                    // its first letter followed by ".".
                    anniS = anniS.charAt(0) + ".";
                    mesiS = mesiS.charAt(0) + ".";
                    giorniS = giorniS.charAt(0) + ".";

                } else if (ccampo >= 6) {

                    anniS = anniS.substring(0, 2) + "... ";
                    mesiS = mesiS.substring(0, 2) + "... ";
                    giorniS = giorniS.substring(0, 2) + "... ";

                } else if (ccampo >= 4) {

                    if (anniS.length() > 3) {
                        anniS = anniS.substring(0, 3) + "... ";
                    } else {
                        anniS = anniS + " ";
                    }
                    if (mesiS.length() > 3) {
                        mesiS = mesiS.substring(0, 3) + "... ";
                    } else {
                        mesiS = mesiS + " ";
                    }
                    if (giorniS.length() > 3) {
                        giorniS = giorniS.substring(0, 3) + "... ";
                    } else {
                        giorniS = giorniS + " ";
                    }

                } else {

                    anniS = anniS + " ";
                    mesiS = mesiS + " ";
                    giorniS = giorniS + " ";

                }
                displayField12.setText(anniS);
                displayField14.setText(mesiS);
                displayField16.setText(giorniS);

                displayField13.setText(numf.format(anni).replace("-", "\u2212"));

                displayField15.setText(numf.format(mesi).replace("-", "\u2212"));

                // Days may carry decimals, so this is the one calendar field that gets the locale
                // separator.
                displayField17.setText(numf.format(giorni).replace(".", dcmctr1).replace("-", "\u2212"));

                if (ccampo >= 10) {
                    if (decimalMode == 0) {
                        // Overlong calendar results move into the first operand under the same
                        // rule as in clock mode, with a dialog listing years, months and days.
                        displayField1.setText(numf.format(anni).replace("-", "\u2212"));
                        displayField3.setText(numf.format(mesi).replace("-", "\u2212"));
                        displayField5.setText(numf.format(giorni).replace(".", dcmctr1).replace("-", "\u2212"));
                        displayField6.setText("");
                        displayField7.setText("");
                        displayField8.setText("");
                        displayField9.setText("");
                        displayField10.setText("");
                        displayField11.setText("");
                        displayField12.setText("");
                        displayField13.setText("");
                        displayField14.setText("");
                        displayField15.setText("");
                        displayField16.setText("");
                        displayField17.setText("0");
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Calc_tempoActivity.this);
                        builder.setTitle(builder.getContext().getText(R.string.spazio_display));
                        builder.setMessage("\n" + getString(R.string.anni) + " " + numf.format(anni).replace("-", "\u2212") + "\n\n" +
                                getString(R.string.mesi) + " " + numf.format(mesi).replace("-", "\u2212") + "\n\n" +
                                getString(R.string.giorni) + " " + numf.format(giorni).replace(".", dcmctr1).replace("-", "\u2212"));
                        builder.setCancelable(true);
                        builder.setPositiveButton("OK", new CronoDismissListener(1));
                        builder.show();
                    }
                }

                if (operatore.equals("\u00F7 ") && decimalMode == 1) {

                    // Ratio division in calendar mode writes two spaces to field 12, the marker
                    // onCreate reads as calendar mode.
                    displayField12.setText("  ");
                    displayField13.setText("");
                    displayField14.setText("");
                    displayField15.setText("");
                    displayField16.setText("");

                    // The ratio keeps up to five decimals because decimalMode is 1 on this path.
                    displayField17.setText(numf.format(risultato).replace(".", dcmctr1).replace("-", "\u2212"));

                    if (String.valueOf((numf.format(risultato).charAt((displayField17.length() - 1)))).equals(".")) {
                        displayField17.setText(String.valueOf(Math.round(risultato)).replace("-", "\u2212"));
                    }
                }
            }

            // Only non-zero results are logged. Because the texts are read back from the views
            // after the updates above, an overlong result is logged as its rewritten first operand
            // with blank labels.
            if (risultato != 0) {

                ////////////// PER LA MEMORIA \\\\\\\\\\\\\\\

                String display_field_1, display_field_2, display_field_3, display_field_4, display_field_5, display_field_6, display_field_7,
                        display_field_8, display_field_9, display_field_10, display_field_11, display_field_12, display_field_13, display_field_14, display_field_15,
                        display_field_16, display_field_17;

                display_field_1 = displayField1.getText().toString();
                display_field_2 = displayField2.getText().toString();
                display_field_3 = displayField3.getText().toString();
                display_field_4 = displayField4.getText().toString();
                display_field_5 = displayField5.getText().toString();
                display_field_6 = displayField6.getText().toString();
                display_field_7 = displayField7.getText().toString();
                display_field_8 = displayField8.getText().toString();
                display_field_9 = displayField9.getText().toString();
                display_field_10 = displayField10.getText().toString();
                display_field_11 = displayField11.getText().toString();
                display_field_12 = displayField12.getText().toString();
                display_field_13 = displayField13.getText().toString();
                display_field_14 = displayField14.getText().toString();
                display_field_15 = displayField15.getText().toString();
                display_field_16 = displayField16.getText().toString();
                display_field_17 = displayField17.getText().toString();

                // History paths mirror the memoria_calc_tempo file names under crono_calc_tempo.
                // onCreate creates that directory and its empty files when they are missing.
                File file_text_field_1 = new File(getFilesDir() + "/crono_calc_tempo/textView_1.txt");
                File file_text_field_2 = new File(getFilesDir() + "/crono_calc_tempo/textView_2.txt");
                File file_text_field_3 = new File(getFilesDir() + "/crono_calc_tempo/textView_3.txt");
                File file_text_field_4 = new File(getFilesDir() + "/crono_calc_tempo/textView_4.txt");
                File file_text_field_5 = new File(getFilesDir() + "/crono_calc_tempo/textView_5.txt");
                File file_text_field_6 = new File(getFilesDir() + "/crono_calc_tempo/textView_6.txt");
                File file_text_field_7 = new File(getFilesDir() + "/crono_calc_tempo/textView_7.txt");
                File file_text_field_8 = new File(getFilesDir() + "/crono_calc_tempo/textView_8.txt");
                File file_text_field_9 = new File(getFilesDir() + "/crono_calc_tempo/textView_9.txt");
                File file_text_field_10 = new File(getFilesDir() + "/crono_calc_tempo/textView_10.txt");
                File file_text_field_11 = new File(getFilesDir() + "/crono_calc_tempo/textView_11.txt");
                File file_text_field_12 = new File(getFilesDir() + "/crono_calc_tempo/textView_12.txt");
                File file_text_field_13 = new File(getFilesDir() + "/crono_calc_tempo/textView_13.txt");
                File file_text_field_14 = new File(getFilesDir() + "/crono_calc_tempo/textView_14.txt");
                File file_text_field_15 = new File(getFilesDir() + "/crono_calc_tempo/textView_15.txt");
                File file_text_field_16 = new File(getFilesDir() + "/crono_calc_tempo/textView_16.txt");
                File file_text_field_17 = new File(getFilesDir() + "/crono_calc_tempo/textView_17.txt");

                // Accoda ogni campo al proprio file della cronologia
                try {
                    // Each file is opened with append set to true and gets one line per logged
                    // result, so line n of every file belongs to the same entry while all appends
                    // succeed. An exception skips the remaining appends.
                    BufferedWriter writer_text_1 = new BufferedWriter(new FileWriter(file_text_field_1, true));
                    writer_text_1.write(display_field_1 + "\n");
                    writer_text_1.flush();
                    writer_text_1.close();

                    BufferedWriter writer_text_2 = new BufferedWriter(new FileWriter(file_text_field_2, true));
                    writer_text_2.write(display_field_2 + "\n");
                    writer_text_2.flush();
                    writer_text_2.close();

                    BufferedWriter writer_text_3 = new BufferedWriter(new FileWriter(file_text_field_3, true));
                    writer_text_3.write(display_field_3 + "\n");
                    writer_text_3.flush();
                    writer_text_3.close();

                    BufferedWriter writer_text_4 = new BufferedWriter(new FileWriter(file_text_field_4, true));
                    writer_text_4.write(display_field_4 + "\n");
                    writer_text_4.flush();
                    writer_text_4.close();

                    BufferedWriter writer_text_5 = new BufferedWriter(new FileWriter(file_text_field_5, true));
                    writer_text_5.write(display_field_5 + "\n");
                    writer_text_5.flush();
                    writer_text_5.close();

                    BufferedWriter writer_text_6 = new BufferedWriter(new FileWriter(file_text_field_6, true));
                    writer_text_6.write(display_field_6 + "\n");
                    writer_text_6.flush();
                    writer_text_6.close();

                    BufferedWriter writer_text_7 = new BufferedWriter(new FileWriter(file_text_field_7, true));
                    writer_text_7.write(display_field_7 + "\n");
                    writer_text_7.flush();
                    writer_text_7.close();

                    BufferedWriter writer_text_8 = new BufferedWriter(new FileWriter(file_text_field_8, true));
                    writer_text_8.write(display_field_8 + "\n");
                    writer_text_8.flush();
                    writer_text_8.close();

                    BufferedWriter writer_text_9 = new BufferedWriter(new FileWriter(file_text_field_9, true));
                    writer_text_9.write(display_field_9 + "\n");
                    writer_text_9.flush();
                    writer_text_9.close();

                    BufferedWriter writer_text_10 = new BufferedWriter(new FileWriter(file_text_field_10, true));
                    writer_text_10.write(display_field_10 + "\n");
                    writer_text_10.flush();
                    writer_text_10.close();

                    BufferedWriter writer_text_11 = new BufferedWriter(new FileWriter(file_text_field_11, true));
                    writer_text_11.write(display_field_11 + "\n");
                    writer_text_11.flush();
                    writer_text_11.close();

                    BufferedWriter writer_text_12 = new BufferedWriter(new FileWriter(file_text_field_12, true));
                    writer_text_12.write(display_field_12 + "\n");
                    writer_text_12.flush();
                    writer_text_12.close();

                    BufferedWriter writer_text_13 = new BufferedWriter(new FileWriter(file_text_field_13, true));
                    writer_text_13.write(display_field_13 + "\n");
                    writer_text_13.flush();
                    writer_text_13.close();

                    BufferedWriter writer_text_14 = new BufferedWriter(new FileWriter(file_text_field_14, true));
                    writer_text_14.write(display_field_14 + "\n");
                    writer_text_14.flush();
                    writer_text_14.close();

                    BufferedWriter writer_text_15 = new BufferedWriter(new FileWriter(file_text_field_15, true));
                    writer_text_15.write(display_field_15 + "\n");
                    writer_text_15.flush();
                    writer_text_15.close();

                    BufferedWriter writer_text_16 = new BufferedWriter(new FileWriter(file_text_field_16, true));
                    writer_text_16.write(display_field_16 + "\n");
                    writer_text_16.flush();
                    writer_text_16.close();

                    BufferedWriter writer_text_17 = new BufferedWriter(new FileWriter(file_text_field_17, true));
                    writer_text_17.write(display_field_17 + "\n");
                    writer_text_17.flush();
                    writer_text_17.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Runs after a computed result, and also when resultState was already 1. The unit keys go
        // grey, later calls skip the computation until clearAll, and decimalMode returns to 0.
        disableUnitButtons();
        resultState = 1;
        decimalMode = 0;
    }

    /**
     * In-app destinations first call showInterstitialIfDue, then start their activity with
     * NEW_TASK and CLEAR_TOP and finish this one, whose onPause saves the display. The other
     * entries open a store page through a market: URI. Two of them first try
     * getLaunchIntentForPackage for another installed package, and this activity stays open for
     * those entries.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {

        int id_items = menuItem.getItemId();

        // Any exception from starting an activity, such as no handler for a market URI, is
        // swallowed, so closeDrawer below still runs.
        try {
            if (id_items == R.id.calcolatrice) {

                // When an ad is due, it is shown before this screen is left, and the same call
                // resets the count file.
                showInterstitialIfDue();
                Intent nt = new Intent(this, CalcolatriceActivity.class);
                nt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nt);
                // finish closes this screen once the next one is started. onPause still runs and
                // writes the display files.
                finish();

            } else if (id_items == R.id.diff_date) {

                showInterstitialIfDue();
                Intent nti = new Intent(this, Diff_dateActivity.class);
                nti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nti);
                finish();

            } else if (id_items == R.id.aggiungi) {

                showInterstitialIfDue();
                Intent ntiA = new Intent(this, AggiungiActivity.class);
                ntiA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ntiA);
                finish();

            } else if (id_items == R.id.convertitore) {

                showInterstitialIfDue();
                Intent nC = new Intent(this, ConvertitoreActivity.class);
                nC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nC);
                finish();

            } else if (id_items == R.id.tempo_mondo) {

                showInterstitialIfDue();
                Intent nC = new Intent(this, Tempo_mondoActivity.class);
                nC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nC);
                finish();

            } else if (id_items == R.id.cronometro) {

                showInterstitialIfDue();
                Intent nC = new Intent(this, CronometroActivity.class);
                nC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nC);
                finish();

            } else if (id_items == R.id.senza_pubb) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator")));

            } else if (id_items == R.id.calcolatrice_avanzata) {

                // getLaunchIntentForPackage returns null when the package is not installed, which
                // selects the store fallback below.
                Intent intent1 = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");

                if (intent1 != null) {

                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);

                } else {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice")));

                }

            } else if (id_items == R.id.ricorda_date) {

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.alarm")));
                }

            }
        } catch (Exception ignored) {
        }
        // The drawer is closed for every item, including ones that started nothing. Returning true
        // marks the item as handled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * All ad callbacks are empty, so load failures and display events for both ad types change
     * nothing in this activity.
     */
    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onBackPressed() {
        // When drawerLayout.isDrawerOpen(GravityCompat.START) holds, back only calls closeDrawer. Otherwise it returns to
        // MainActivity and finishes this activity.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            Intent nti = new Intent(this, MainActivity.class);
            nti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nti);
            finish();
        }
    }

    /**
     * Order matters here. The transition override comes before super.onCreate, setTheme runs
     * before setContentView, and views are looked up only after setContentView. Storage
     * directories are created with default files only when missing, then the saved display and
     * settings are read, and finally views are sized, filled and wired to listeners, and the ads
     * are loaded.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);


        ///////////// SE NON ESISTE CREA LA MEMORIA DELL'AREA DI VISUALIZZAZIONE \\\\\\\\\\\\\

        File dir_main_3 = new File(getFilesDir() + "/memoria_calc_tempo");

        if (!dir_main_3.exists()) {
            // Default files are written only when the directory itself is missing. They hold 0,
            // ':', 0, ':', 0 for the first row, empty text for fields 6 to 16, and "0" for field
            // 17.
            dir_main_3.mkdirs();

            File display_file_user1 = new File(dir_main_3 + "/textView_1.txt");
            File display_file_user2 = new File(dir_main_3 + "/textView_2.txt");
            File display_file_user3 = new File(dir_main_3 + "/textView_3.txt");
            File display_file_user4 = new File(dir_main_3 + "/textView_4.txt");
            File display_file_user5 = new File(dir_main_3 + "/textView_5.txt");
            File display_file_user6 = new File(dir_main_3 + "/textView_6.txt");
            File display_file_user7 = new File(dir_main_3 + "/textView_7.txt");
            File display_file_user8 = new File(dir_main_3 + "/textView_8.txt");
            File display_file_user9 = new File(dir_main_3 + "/textView_9.txt");
            File display_file_user10 = new File(dir_main_3 + "/textView_10.txt");
            File display_file_user11 = new File(dir_main_3 + "/textView_11.txt");
            File display_file_user12 = new File(dir_main_3 + "/textView_12.txt");
            File display_file_user13 = new File(dir_main_3 + "/textView_13.txt");
            File display_file_user14 = new File(dir_main_3 + "/textView_14.txt");
            File display_file_user15 = new File(dir_main_3 + "/textView_15.txt");
            File display_file_user16 = new File(dir_main_3 + "/textView_16.txt");
            File display_file_user17 = new File(dir_main_3 + "/textView_17.txt");

            try {
                BufferedWriter writer_user1 = new BufferedWriter(new FileWriter(display_file_user1));
                writer_user1.write("0");
                writer_user1.flush();
                writer_user1.close();

                BufferedWriter writer_user2 = new BufferedWriter(new FileWriter(display_file_user2));
                writer_user2.write(":");
                writer_user2.flush();
                writer_user2.close();

                BufferedWriter writer_user3 = new BufferedWriter(new FileWriter(display_file_user3));
                writer_user3.write("0");
                writer_user3.flush();
                writer_user3.close();

                BufferedWriter writer_user4 = new BufferedWriter(new FileWriter(display_file_user4));
                writer_user4.write(":");
                writer_user4.flush();
                writer_user4.close();

                BufferedWriter writer_user5 = new BufferedWriter(new FileWriter(display_file_user5));
                writer_user5.write("0");
                writer_user5.flush();
                writer_user5.close();

                BufferedWriter writer_user6 = new BufferedWriter(new FileWriter(display_file_user6));
                writer_user6.write("");
                writer_user6.flush();
                writer_user6.close();

                BufferedWriter writer_user7 = new BufferedWriter(new FileWriter(display_file_user7));
                writer_user7.write("");
                writer_user7.flush();
                writer_user7.close();

                BufferedWriter writer_user8 = new BufferedWriter(new FileWriter(display_file_user8));
                writer_user8.write("");
                writer_user8.flush();
                writer_user8.close();

                BufferedWriter writer_user9 = new BufferedWriter(new FileWriter(display_file_user9));
                writer_user9.write("");
                writer_user9.flush();
                writer_user9.close();

                BufferedWriter writer_user10 = new BufferedWriter(new FileWriter(display_file_user10));
                writer_user10.write("");
                writer_user10.flush();
                writer_user10.close();

                BufferedWriter writer_user11 = new BufferedWriter(new FileWriter(display_file_user11));
                writer_user11.write("");
                writer_user11.flush();
                writer_user11.close();

                BufferedWriter writer_user12 = new BufferedWriter(new FileWriter(display_file_user12));
                writer_user12.write("");
                writer_user12.flush();
                writer_user12.close();

                BufferedWriter writer_user13 = new BufferedWriter(new FileWriter(display_file_user13));
                writer_user13.write("");
                writer_user13.flush();
                writer_user13.close();

                BufferedWriter writer_user14 = new BufferedWriter(new FileWriter(display_file_user14));
                writer_user14.write("");
                writer_user14.flush();
                writer_user14.close();

                BufferedWriter writer_user15 = new BufferedWriter(new FileWriter(display_file_user15));
                writer_user15.write("");
                writer_user15.flush();
                writer_user15.close();

                BufferedWriter writer_user16 = new BufferedWriter(new FileWriter(display_file_user16));
                writer_user16.write("");
                writer_user16.flush();
                writer_user16.close();

                BufferedWriter writer_user17 = new BufferedWriter(new FileWriter(display_file_user17));
                writer_user17.write("0");
                writer_user17.flush();
                writer_user17.close();

            } catch (Exception ignored) {
            }

        }

        //////////// FINE DELLA MEMORIA DELL'AREA DI VISUALIZZAZIONE \\\\\\\\\\\\\

        //////////// SE NON ESISTE CREA LA MEMORIA DEL CALCOLATORE CALENDARIO/OROLOGIO \\\\\\\\\\\\\\\\\\\\

        File dir_main_5 = new File(getFilesDir() + "/memoria_cal_orol");

        if (!dir_main_5.exists()) {

            // cal_orol.txt starts as "0", which restores clock mode when no label was saved. Apart
            // from this first write, this class only reads the file.
            dir_main_5.mkdirs();

            File display_file_user17oro = new File(dir_main_5 + "/cal_orol.txt");

            try {
                BufferedWriter writer_user17oro = new BufferedWriter(new FileWriter(display_file_user17oro));
                writer_user17oro.write("0");
                writer_user17oro.flush();
                writer_user17oro.close();

            } catch (Exception ignored) {
            }
        }

        //////////// FINE DELLA MEMORIA DEL CALCOLATORE CALENDARIO/OROLOGIO \\\\\\\\\\\\\\\\\\\\

        //////////////// SE NON ESISTE CREA LA MEMORIA VISUALIZZAZIONE AVVISO \\\\\\\\\\\\\\\\\\

        File dir_main_2 = new File((getFilesDir() + "/avviso_calc_tempo"));

        if (!dir_main_2.exists()) {
            // text_avviso.txt starts as "1", and the read below copies its last line into
            // avvisoText.
            dir_main_2.mkdirs();

            File avviso_file_user = new File(dir_main_2 + "/text_avviso.txt");

            try {
                BufferedWriter writer_avviso_user = new BufferedWriter(new FileWriter(avviso_file_user));
                writer_avviso_user.write("1");
                writer_avviso_user.flush();
                writer_avviso_user.close();

            } catch (Exception ignored) {
            }

        }

        /////////// FINE MEMORIA VISUALIZZAZIONE AVVISO \\\\\\\\\\\\\\\\\\\\\\

        ////////// FILE CON GLI ULTIMI RISULTATI \\\\\\\\\\\\\\\

        File display_file_1 = new File(getFilesDir() + "/memoria_calc_tempo/textView_1.txt");
        File display_file_2 = new File(getFilesDir() + "/memoria_calc_tempo/textView_2.txt");
        File display_file_3 = new File(getFilesDir() + "/memoria_calc_tempo/textView_3.txt");
        File display_file_4 = new File(getFilesDir() + "/memoria_calc_tempo/textView_4.txt");
        File display_file_5 = new File(getFilesDir() + "/memoria_calc_tempo/textView_5.txt");
        File display_file_6 = new File(getFilesDir() + "/memoria_calc_tempo/textView_6.txt");
        File display_file_7 = new File(getFilesDir() + "/memoria_calc_tempo/textView_7.txt");
        File display_file_8 = new File(getFilesDir() + "/memoria_calc_tempo/textView_8.txt");
        File display_file_9 = new File(getFilesDir() + "/memoria_calc_tempo/textView_9.txt");
        File display_file_10 = new File(getFilesDir() + "/memoria_calc_tempo/textView_10.txt");
        File display_file_11 = new File(getFilesDir() + "/memoria_calc_tempo/textView_11.txt");
        File display_file_12 = new File(getFilesDir() + "/memoria_calc_tempo/textView_12.txt");
        File display_file_13 = new File(getFilesDir() + "/memoria_calc_tempo/textView_13.txt");
        File display_file_14 = new File(getFilesDir() + "/memoria_calc_tempo/textView_14.txt");
        File display_file_15 = new File(getFilesDir() + "/memoria_calc_tempo/textView_15.txt");
        File display_file_16 = new File(getFilesDir() + "/memoria_calc_tempo/textView_16.txt");
        File display_file_17 = new File(getFilesDir() + "/memoria_calc_tempo/textView_17.txt");

        File display_file_17oro = new File(getFilesDir() + "/memoria_cal_orol/cal_orol.txt");

        File avviso_file = new File(getFilesDir() + "/avviso_calc_tempo/text_avviso.txt");

        // Each value starts as "", so a field whose file cannot be read is restored as empty text.
        String datisalv_1 = "", datisalv_2 = "", datisalv_3 = "", datisalv_4 = "", datisalv_5 = "", datisalv_6 = "", datisalv_7 =
                "", datisalv_8 = "", datisalv_9 = "", datisalv_10 = "", datisalv_11 = "", datisalv_12 = "", datisalv_13 = "",
                datisalv_14 = "", datisalv_15 = "", datisalv_16 = "", datisalv_17 = "", datisalv_17oro = "";

        // Every read shares this one try in file order, so a missing or unreadable file stops the
        // restore there and the later values keep "". Each loop keeps only the last line, which
        // matches the single-line files written by onPause.
        try {

            //////////// TEXT FIELD 1 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_1 = new BufferedReader(new FileReader(display_file_1));

            String dati_buffer_1;

            // Example: a file holding "0" yields "0". An empty file yields no line, so the value
            // stays "".
            while ((dati_buffer_1 = buffer_for_text_field_1.readLine()) != null) {
                datisalv_1 = dati_buffer_1;
            }

            buffer_for_text_field_1.close();

            //////////// FINE TEXT FIELD 1 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 2 \\\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_2 = new BufferedReader(new FileReader(display_file_2));

            String dati_buffer_2;

            while ((dati_buffer_2 = buffer_for_text_field_2.readLine()) != null) {
                datisalv_2 = dati_buffer_2;
            }

            buffer_for_text_field_2.close();

            //////////// FINE TEXT FIELD 2 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 3 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_3 = new BufferedReader(new FileReader(display_file_3));

            String dati_buffer_3;

            while ((dati_buffer_3 = buffer_for_text_field_3.readLine()) != null) {
                datisalv_3 = dati_buffer_3;
            }

            buffer_for_text_field_3.close();

            //////////// FINE TEXT FIELD 3 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 4 \\\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_4 = new BufferedReader(new FileReader(display_file_4));

            String dati_buffer_4;

            while ((dati_buffer_4 = buffer_for_text_field_4.readLine()) != null) {
                datisalv_4 = dati_buffer_4;
            }

            buffer_for_text_field_4.close();

            //////////// FINE TEXT FIELD 4 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 5 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_5 = new BufferedReader(new FileReader(display_file_5));

            String dati_buffer_5;

            while ((dati_buffer_5 = buffer_for_text_field_5.readLine()) != null) {
                datisalv_5 = dati_buffer_5;
            }

            buffer_for_text_field_5.close();

            //////////// FINE TEXT FIELD 5 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 6 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_6 = new BufferedReader(new FileReader(display_file_6));

            String dati_buffer_6;

            while ((dati_buffer_6 = buffer_for_text_field_6.readLine()) != null) {
                datisalv_6 = dati_buffer_6;
            }

            buffer_for_text_field_6.close();

            //////////// FINE TEXT FIELD 6 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 7 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_7 = new BufferedReader(new FileReader(display_file_7));

            String dati_buffer_7;

            while ((dati_buffer_7 = buffer_for_text_field_7.readLine()) != null) {
                datisalv_7 = dati_buffer_7;
            }

            buffer_for_text_field_7.close();

            //////////// FINE TEXT FIELD 7 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 8 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_8 = new BufferedReader(new FileReader(display_file_8));

            String dati_buffer_8;

            while ((dati_buffer_8 = buffer_for_text_field_8.readLine()) != null) {
                datisalv_8 = dati_buffer_8;
            }

            buffer_for_text_field_8.close();

            //////////// FINE TEXT FIELD 8 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 9 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_9 = new BufferedReader(new FileReader(display_file_9));

            String dati_buffer_9;

            while ((dati_buffer_9 = buffer_for_text_field_9.readLine()) != null) {
                datisalv_9 = dati_buffer_9;
            }

            buffer_for_text_field_9.close();

            //////////// FINE TEXT FIELD 9 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 10 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_10 = new BufferedReader(new FileReader(display_file_10));

            String dati_buffer_10;

            while ((dati_buffer_10 = buffer_for_text_field_10.readLine()) != null) {
                datisalv_10 = dati_buffer_10;
            }

            buffer_for_text_field_10.close();

            //////////// FINE TEXT FIELD 10 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 11 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_11 = new BufferedReader(new FileReader(display_file_11));

            String dati_buffer_11;

            while ((dati_buffer_11 = buffer_for_text_field_11.readLine()) != null) {
                datisalv_11 = dati_buffer_11;
            }

            buffer_for_text_field_11.close();

            //////////// FINE TEXT FIELD 11 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 12 \\\\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_12 = new BufferedReader(new FileReader(display_file_12));

            String dati_buffer_12;

            while ((dati_buffer_12 = buffer_for_text_field_12.readLine()) != null) {
                datisalv_12 = dati_buffer_12;
            }

            buffer_for_text_field_12.close();

            //////////// FINE TEXT FIELD 12 \\\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 13 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_13 = new BufferedReader(new FileReader(display_file_13));

            String dati_buffer_13;

            while ((dati_buffer_13 = buffer_for_text_field_13.readLine()) != null) {
                datisalv_13 = dati_buffer_13;
            }

            buffer_for_text_field_13.close();

            //////////// FINE TEXT FIELD 13 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 14 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_14 = new BufferedReader(new FileReader(display_file_14));

            String dati_buffer_14;

            while ((dati_buffer_14 = buffer_for_text_field_14.readLine()) != null) {
                datisalv_14 = dati_buffer_14;
            }

            buffer_for_text_field_14.close();

            //////////// FINE TEXT FIELD 14 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 15 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_15 = new BufferedReader(new FileReader(display_file_15));

            String dati_buffer_15;

            while ((dati_buffer_15 = buffer_for_text_field_15.readLine()) != null) {
                datisalv_15 = dati_buffer_15;
            }

            buffer_for_text_field_15.close();

            //////////// FINE TEXT FIELD 15 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 16 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_16 = new BufferedReader(new FileReader(display_file_16));

            String dati_buffer_16;

            while ((dati_buffer_16 = buffer_for_text_field_16.readLine()) != null) {
                datisalv_16 = dati_buffer_16;
            }

            buffer_for_text_field_16.close();

            //////////// FINE TEXT FIELD 16 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 17 \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_17 = new BufferedReader(new FileReader(display_file_17));

            String dati_buffer_17;

            while ((dati_buffer_17 = buffer_for_text_field_17.readLine()) != null) {
                datisalv_17 = dati_buffer_17;
            }

            buffer_for_text_field_17.close();

            //////////// FINE TEXT FIELD 17 \\\\\\\\\\\\\\\\\\\

            //////////// TEXT FIELD 17 CALENDARIO/OROLOGIO \\\\\\\\\\\\\\\

            BufferedReader buffer_for_text_field_17oro = new BufferedReader(new FileReader(display_file_17oro));

            String dati_buffer_17oro;

            // The mode file is read after the seventeen display files, so it is reached only when
            // all of them opened.
            while ((dati_buffer_17oro = buffer_for_text_field_17oro.readLine()) != null) {
                datisalv_17oro = dati_buffer_17oro;
            }

            buffer_for_text_field_17oro.close();

            //////////// FINE TEXT FIELD 17 CALENDARIO/OROLOGIO \\\\\\\\\\\\\\\\\\\

            //////////// TEXT AVVISO \\\\\\\\\\\\\\\

            BufferedReader buffer_for_avviso = new BufferedReader(new FileReader(avviso_file));

            String dati_buffer_avviso;

            while ((dati_buffer_avviso = buffer_for_avviso.readLine()) != null) {
                // The notice text is stored straight into the avvisoText field and, like the other
                // values, keeps only the final line.
                avvisoText = dati_buffer_avviso;
            }

            buffer_for_avviso.close();

            //////////// FINE TEXT AVVISO \\\\\\\\\\\\\\\\\\\

        } catch (Exception ignored) {
        }

        ////////// FINE FILE CON GLI ULTIMI RISULTATI \\\\\\\\\\\\\\\

        /////////////// FILE IMPOSTAZIONI \\\\\\\\\\\\\\\\\\\\\\\

        File font_store = new File(getFilesDir() + "/memoria_impostaz/font.txt");
        File keyboard_store = new File(getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File screen_store = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
        File display_store = new File(getFilesDir() + "/memoria_impostaz/display.txt");
        File key_theme_store = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
        // adCount is reset before the read, so a missing count_ads.txt leaves it as "0".
        adCount = "0";
        File count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

        // The settings files in memoria_impostaz are not created here. A missing one stops the
        // reads in this try, leaving the later settings as "": light theme, no key-theme style,
        // default typeface, no vibration and no keep-screen-on.
        String font_saved = "", keyboard_saved = "", screen_saved = "", display_saved = "", key_theme_saved = "",
                count_ads_saved;

        try {
            BufferedReader buffer_set_font = new BufferedReader(new FileReader(font_store));

            String font_setting_read;

            while ((font_setting_read = buffer_set_font.readLine()) != null) {
                font_saved = font_setting_read;
            }

            buffer_set_font.close();

            ///////// KEYBOARD STORE \\\\\\\\\\\

            BufferedReader buffer_set_keyboard = new BufferedReader(new FileReader(keyboard_store));

            String keyboard_setting_read;

            while ((keyboard_setting_read = buffer_set_keyboard.readLine()) != null) {
                keyboard_saved = keyboard_setting_read;
            }

            buffer_set_keyboard.close();

            ////////// SCREEN STORE \\\\\\\\\\\

            BufferedReader buffer_set_screen = new BufferedReader(new FileReader(screen_store));

            String screen_setting_read;

            while ((screen_setting_read = buffer_set_screen.readLine()) != null) {
                screen_saved = screen_setting_read;
            }

            buffer_set_screen.close();

            ////////// DISPLAY STORE \\\\\\\\\\\\

            BufferedReader buffer_set_display = new BufferedReader(new FileReader(display_store));

            String display_setting_read;

            while ((display_setting_read = buffer_set_display.readLine()) != null) {
                display_saved = display_setting_read;
            }

            buffer_set_display.close();


            ////////// KEY THEME STORE \\\\\\\\\\\\

            BufferedReader buffer_set_key_theme = new BufferedReader(new FileReader(key_theme_store));

            String key_theme_setting_read;

            while ((key_theme_setting_read = buffer_set_key_theme.readLine()) != null) {
                key_theme_saved = key_theme_setting_read;
            }

            buffer_set_key_theme.close();

            //////////// COUNT ADS \\\\\\\\\\\\

            BufferedReader buffer_count_ads = new BufferedReader(new FileReader(count_ads));

            String count_ads_read;

            while ((count_ads_read = buffer_count_ads.readLine()) != null) {
                adCount = count_ads_read;
            }

            buffer_count_ads.close();

        } catch (Exception ignored) {
        }
        /////////////// FINE FILE IMPOSTAZIONI \\\\\\\\\\\\\\\\\\\\\\\

        /////////// SE NON ESISTE CREA LA MEMORIA CRONOMETRO \\\\\\\\\\\\\\\\\\\\

        File dir_main_1 = new File(getFilesDir() + "/crono_calc_tempo");

        // The history directory gets seventeen empty files only when the directory is missing.
        // evaluateResult then appends to them.
        if (!dir_main_1.exists()) {
            dir_main_1.mkdirs();

            File crono_file_user1 = new File(dir_main_1 + "/textView_1.txt");
            File crono_file_user2 = new File(dir_main_1 + "/textView_2.txt");
            File crono_file_user3 = new File(dir_main_1 + "/textView_3.txt");
            File crono_file_user4 = new File(dir_main_1 + "/textView_4.txt");
            File crono_file_user5 = new File(dir_main_1 + "/textView_5.txt");
            File crono_file_user6 = new File(dir_main_1 + "/textView_6.txt");
            File crono_file_user7 = new File(dir_main_1 + "/textView_7.txt");
            File crono_file_user8 = new File(dir_main_1 + "/textView_8.txt");
            File crono_file_user9 = new File(dir_main_1 + "/textView_9.txt");
            File crono_file_user10 = new File(dir_main_1 + "/textView_10.txt");
            File crono_file_user11 = new File(dir_main_1 + "/textView_11.txt");
            File crono_file_user12 = new File(dir_main_1 + "/textView_12.txt");
            File crono_file_user13 = new File(dir_main_1 + "/textView_13.txt");
            File crono_file_user14 = new File(dir_main_1 + "/textView_14.txt");
            File crono_file_user15 = new File(dir_main_1 + "/textView_15.txt");
            File crono_file_user16 = new File(dir_main_1 + "/textView_16.txt");
            File crono_file_user17 = new File(dir_main_1 + "/textView_17.txt");

            try {
                BufferedWriter writer_user1 = new BufferedWriter(new FileWriter(crono_file_user1));
                writer_user1.write("");
                writer_user1.flush();
                writer_user1.close();

                BufferedWriter writer_user2 = new BufferedWriter(new FileWriter(crono_file_user2));
                writer_user2.write("");
                writer_user2.flush();
                writer_user2.close();

                BufferedWriter writer_user3 = new BufferedWriter(new FileWriter(crono_file_user3));
                writer_user3.write("");
                writer_user3.flush();
                writer_user3.close();

                BufferedWriter writer_user4 = new BufferedWriter(new FileWriter(crono_file_user4));
                writer_user4.write("");
                writer_user4.flush();
                writer_user4.close();

                BufferedWriter writer_user5 = new BufferedWriter(new FileWriter(crono_file_user5));
                writer_user5.write("");
                writer_user5.flush();
                writer_user5.close();

                BufferedWriter writer_user6 = new BufferedWriter(new FileWriter(crono_file_user6));
                writer_user6.write("");
                writer_user6.flush();
                writer_user6.close();

                BufferedWriter writer_user7 = new BufferedWriter(new FileWriter(crono_file_user7));
                writer_user7.write("");
                writer_user7.flush();
                writer_user7.close();

                BufferedWriter writer_user8 = new BufferedWriter(new FileWriter(crono_file_user8));
                writer_user8.write("");
                writer_user8.flush();
                writer_user8.close();

                BufferedWriter writer_user9 = new BufferedWriter(new FileWriter(crono_file_user9));
                writer_user9.write("");
                writer_user9.flush();
                writer_user9.close();

                BufferedWriter writer_user10 = new BufferedWriter(new FileWriter(crono_file_user10));
                writer_user10.write("");
                writer_user10.flush();
                writer_user10.close();

                BufferedWriter writer_user11 = new BufferedWriter(new FileWriter(crono_file_user11));
                writer_user11.write("");
                writer_user11.flush();
                writer_user11.close();

                BufferedWriter writer_user12 = new BufferedWriter(new FileWriter(crono_file_user12));
                writer_user12.write("");
                writer_user12.flush();
                writer_user12.close();

                BufferedWriter writer_user13 = new BufferedWriter(new FileWriter(crono_file_user13));
                writer_user13.write("");
                writer_user13.flush();
                writer_user13.close();

                BufferedWriter writer_user14 = new BufferedWriter(new FileWriter(crono_file_user14));
                writer_user14.write("");
                writer_user14.flush();
                writer_user14.close();

                BufferedWriter writer_user15 = new BufferedWriter(new FileWriter(crono_file_user15));
                writer_user15.write("");
                writer_user15.flush();
                writer_user15.close();

                BufferedWriter writer_user16 = new BufferedWriter(new FileWriter(crono_file_user16));
                writer_user16.write("");
                writer_user16.flush();
                writer_user16.close();

                BufferedWriter writer_user17 = new BufferedWriter(new FileWriter(crono_file_user17));
                writer_user17.write("");
                writer_user17.flush();
                writer_user17.close();

            } catch (Exception ignored) {
            }

        }

        /////////// FINE MEMORIA CRONOMETRO \\\\\\\\\\\\\\\\\\\\

        //////////////// Tema \\\\\\\\\\\\\\\\\\\\\\\\

        int nav_color;

        // display.txt "1" selects the dark styles and any other value the light ones.
        // key_theme.txt "0" to "3" picks the accent variant; any other value calls no setTheme and
        // leaves the activity's default theme. nav_color is applied to the separator line after
        // setContentView.
        switch (display_saved) {

            case "1":

                switch (key_theme_saved) {

                    case "0":

                        setTheme(R.style.DarkTema);

                        break;

                    case "1":

                        setTheme(R.style.DarkTema_pink);

                        break;

                    case "2":

                        setTheme(R.style.DarkTema_green);

                        break;

                    case "3":

                        setTheme(R.style.DarkTema_orange);

                        break;

                }

                nav_color = Color.parseColor("#27373F");

                // darkTheme is read later by onCreateOptionsMenu to pick the dark menu resource.
                darkTheme = 1;
                break;

            case "0":

                switch (key_theme_saved) {

                    case "0":

                        setTheme(R.style.AppTheme);

                        break;

                    case "1":

                        setTheme(R.style.AppTheme_pink);

                        break;

                    case "2":

                        setTheme(R.style.AppTheme_green);

                        break;

                    case "3":

                        setTheme(R.style.AppTheme_orange);

                        break;

                }

                nav_color = Color.parseColor("#CFD2D4");
                darkTheme = 0;
                break;

            default:

                switch (key_theme_saved) {

                    case "0":

                        setTheme(R.style.AppTheme);

                        break;

                    case "1":

                        setTheme(R.style.AppTheme_pink);

                        break;

                    case "2":

                        setTheme(R.style.AppTheme_green);

                        break;

                    case "3":

                        setTheme(R.style.AppTheme_orange);

                        break;

                }

                nav_color = Color.parseColor("#CFD2D4");
                darkTheme = 0;
                break;

        }

        int api_v = Build.VERSION.SDK_INT;

        // StatusBarHelper.apply runs only on API 21 and 22.
        if (api_v < Build.VERSION_CODES.M && api_v >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(getWindow());
        }

        setContentView(R.layout.activity_calc_tempo);

        ////////////// Colore della linea \\\\\\\\\\\

        View linea_view;
        linea_view = findViewById(R.id.linea);
        // The line colour follows the display setting, one colour for the dark theme and another
        // for the rest.
        linea_view.setBackgroundColor(nav_color);

        ////////////// Fine colore linea \\\\\\\\\\\

        ////////////////// Contatore annunci \\\\\\\\\\\\\\\\\\\

        int count_ads_today;
        // Every visit adds one to the stored counter. Example: a file holding "4" is rewritten as
        // "5" while adCount keeps "4", so the interstitial becomes due on the next visit. adCount
        // must parse as an int or this line throws.
        count_ads_today = Integer.parseInt(adCount);
        count_ads_today++;

        count_ads_saved = String.valueOf(count_ads_today);

        File count_ads_store = new File(Calc_tempoActivity.this.getFilesDir() + "/memoria_impostaz/count_ads.txt");

        try {
            // Writing without append replaces the old count. A failure is ignored, and the next
            // visit reads the old value again.
            BufferedWriter writer_count_ads = new BufferedWriter(new FileWriter(count_ads_store));
            writer_count_ads.write(count_ads_saved);
            writer_count_ads.flush();
            writer_count_ads.close();
        } catch (Exception ignored) {
        }

        ////////////// LUCE ALWAYS ON \ SCHERMO SPENTO \\\\\\\\\\

        if (screen_saved.equals("0")) {
            // Only the value "0" in screen.txt keeps the screen on while this activity is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ////////////// FINE LUCE ALWAYS ON / SCHERMO SPENTO \\\\\\\\\\

        ////////////// Toolbar dell'app \\\\\\\\\\\\\\

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setContentInsetStartWithNavigation(0);

        // The title colour follows display.txt: light text on the dark theme and dark text
        // otherwise.
        if (display_saved.equals("1")) {

            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));

        } else {

            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));

        }

        String originalTitle = getResources().getString(R.string.calc_tempo);
        SpannableString ss1 = new SpannableString(originalTitle);
        // The span covers the whole title and draws it at 90% of the normal title size.
        ss1.setSpan(new RelativeSizeSpan(0.9f), 0, originalTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(ss1);

        ////////////// Fine della sua toolbar \\\\\\\\\\\\\\

        ////////////// Drawer Layout \\\\\\\\\\\\\\\\\\

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the drawer to the toolbar's navigation icon, and syncState draws the
        // icon to match the drawer's state. The transparent scrim leaves the content undimmed
        // while the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setScrimColor(Color.TRANSPARENT);

        drawer.addDrawerListener(toggle);

        toggle.syncState();

        ////////////// Fine del drawer \\\\\\\\\\\\\

        ///////////// Navigation View \\\\\\\\\\\\\

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        // Marks the second menu entry as the current screen, so this depends on the order of the
        // menu resource.
        MenuItem menuItem = menu.getItem(1);

        menuItem.setChecked(true);

        ///////////// Fine della sua Navigation View \\\\\\\\\\\\\

        Point dot_point = new Point();
        Display dot_window = getWindowManager().getDefaultDisplay();
        DisplayMetrics dotmetrics = getResources().getDisplayMetrics();

        // getRealSize gives the full physical size and is used only for the aspect ratio. The
        // DisplayMetrics width, height and density size the fonts and the LCD image.
        dot_window.getRealSize(dot_point);

        int height1;
        int width1;
        int width2;
        int height2;
        int densityDpi;
        height1 = dot_point.y;
        width1 = dot_point.x;
        width2 = dotmetrics.widthPixels;
        height2 = dotmetrics.heightPixels;
        densityDpi = dotmetrics.densityDpi;

        double x, y, rs, rapporto;

        // rs is the long side over the short side. rapporto scales the fonts down on screens
        // squarer than 16:9 and is capped at 1. Example: 1280×800 gives rs 1.6 and rapporto 0.9,
        // while 2400×1080 gives rs 2.22, capped to 1.
        x = width1 > height1 ? width1 : height1;
        y = width1 < height1 ? width1 : height1;
        rs = x / y;
        rapporto = rs / (16.0 / 9.0);

        if (rapporto >= 1.00) {

            rapporto = 1.00;
        }

        int v_ehigh = 4;

        // The LCD background takes a quarter of the metrics height. Example: heightPixels 2400
        // gives 600 px.
        int alt_lcd = (int) Math.round(height2 / (double) v_ehigh);

        double label_font;
        double result_font;
        double operand_font;
        double larg;
        // larg is the screen width in dp, using the 160 dpi baseline. Example: 1080 px at 420 dpi
        // gives 411.43 dp, so result_font = round(48.01) = 48, operand_font = round(21.72) = 22 and
        // label_font = round(18.29) = 18. label_font comes out smaller than result_font.
        larg = width2 * 160.0 / densityDpi;
        result_font = Math.round((larg / 8.57) * rapporto);
        operand_font = Math.round((larg / 18.94) * rapporto);
        label_font = Math.round((larg / 22.5) * rapporto);

        int t_high = 0;
        int v_high = 0;
        double high_font1_2;
        double high_font3;
        double high_font3_3;
        int h_cord = 0;

        // Extra top margin, bottom padding and LCD bottom margin apply only to tall screens with a
        // ratio of 2 or more; other screens keep 0. Example: height2 2400 gives t_high and v_high
        // of 14 and h_cord of 40.
        if (rs >= 2) {

            high_font1_2 = height2 / 168.0;
            t_high = (int) Math.round(high_font1_2);
            high_font3 = height2 / 168.0;

            v_high = (int) Math.round(high_font3);
            high_font3_3 = height2 / 60.0;
            h_cord = (int) Math.round(high_font3_3);

        }

        Bitmap lcd;

        // The LCD bitmap is chosen by display.txt alone, independent of the key theme.
        if (display_saved.equals("1")) {

            lcd = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_dark_lcd);

        } else {

            lcd = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_light_lcd);

        }

        // The bitmap is stretched to the full metrics width and to alt_lcd in height.
        lcd = Bitmap.createScaledBitmap(lcd, width2, alt_lcd, true);

        ImageView img = findViewById(R.id.imageView_1);

        ViewGroup.MarginLayoutParams mlp;

        mlp = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
        // Only the bottom margin changes, to h_cord. The left and right margins are kept and the
        // top margin is forced to 0.
        mlp.setMargins(mlp.leftMargin, 0, mlp.rightMargin, h_cord);

        img.setImageBitmap(lcd);

        ///////////// TEXT FIELD 1 \ 2 \ 3 \ 4 \ 5 \ 6 \ 7 \ 8 \ 9 \ 10 \ 11 \ 12 \ 13 \ 14 \ 15 16 e 17 \\\\\\\\\\\\

        displayField1 = findViewById(R.id.textView_1);
        displayField2 = findViewById(R.id.textView_2);
        displayField3 = findViewById(R.id.textView_3);
        displayField4 = findViewById(R.id.textView_4);
        displayField5 = findViewById(R.id.textView_5);

        displayField6 = findViewById(R.id.textView_6);

        displayField7 = findViewById(R.id.textView_7);
        displayField8 = findViewById(R.id.textView_8);
        displayField9 = findViewById(R.id.textView_9);
        displayField10 = findViewById(R.id.textView_10);
        displayField11 = findViewById(R.id.textView_11);

        displayField12 = findViewById(R.id.textView_12);

        displayField13 = findViewById(R.id.textView_13);
        displayField14 = findViewById(R.id.textView_14);
        displayField15 = findViewById(R.id.textView_15);
        displayField16 = findViewById(R.id.textView_16);

        displayField17 = findViewById(R.id.textView_17);

        // Only the number slots are made selectable; separators, operators and labels are not.
        displayField1.setTextIsSelectable(true);
        displayField3.setTextIsSelectable(true);
        displayField5.setTextIsSelectable(true);
        displayField7.setTextIsSelectable(true);
        displayField9.setTextIsSelectable(true);
        displayField11.setTextIsSelectable(true);
        displayField13.setTextIsSelectable(true);
        displayField15.setTextIsSelectable(true);
        displayField17.setTextIsSelectable(true);

        //////////// Font Dim. campo TIPO 1 \\\\\

        ///////// TEXT FIELD 1 \\\\\\\\\\

        displayField1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);
        // The cast assumes fields 1 to 5 sit in a LinearLayout. Their top margin t_high is nonzero
        // only on tall screens.
        ViewGroup.MarginLayoutParams mp1 = (LinearLayout.LayoutParams) displayField1.getLayoutParams();
        mp1.setMargins(0, t_high, 0, 0);
        displayField1.setLayoutParams(mp1);

        /////////// FINE TEXT FIELD 1 \\\\\\\\\\\\

        /////////// TEXT FIELD 2 \\\\\\\\\\

        displayField2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);
        ViewGroup.MarginLayoutParams mp2 = (LinearLayout.LayoutParams) displayField2.getLayoutParams();
        mp2.setMargins(0, t_high, 0, 0);
        displayField2.setLayoutParams(mp2);

        /////////// FINE TEXT FIELD 2 \\\\\\\\\\\\

        /////////// TEXT FIELD 3 \\\\\\\\\\

        displayField3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);
        ViewGroup.MarginLayoutParams mp3 = (LinearLayout.LayoutParams) displayField3.getLayoutParams();
        mp3.setMargins(0, t_high, 0, 0);
        displayField3.setLayoutParams(mp3);

        /////////// FINE TEXT FIELD 3 \\\\\\\\\\\\

        /////////// TEXT FIELD 4 \\\\\\\\\\

        displayField4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);
        ViewGroup.MarginLayoutParams mp4 = (LinearLayout.LayoutParams) displayField4.getLayoutParams();
        mp4.setMargins(0, t_high, 0, 0);
        displayField4.setLayoutParams(mp4);

        /////////// FINE TEXT FIELD 4 \\\\\\\\\\\\

        /////////// TEXT FIELD 5 \\\\\\\\\\

        displayField5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);
        ViewGroup.MarginLayoutParams mp5 = (LinearLayout.LayoutParams) displayField5.getLayoutParams();
        mp5.setMargins(0, t_high, 0, 0);
        displayField5.setLayoutParams(mp5);

        /////////// FINE TEXT FIELD 5 \\\\\\\\\\\\

        /////////// TEXT FIELD 6 \\\\\\\\\\\

        displayField6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 6 \\\\\\\\\\\\\\

        /////////// TEXT FIELD 7 \\\\\\\\\\

        displayField7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 7 \\\\\\\\\\\\

        /////////// TEXT FIELD 8 \\\\\\\\\\

        displayField8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 8 \\\\\\\\\\\\

        /////////// TEXT FIELD 9 \\\\\\\\\\

        displayField9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 9 \\\\\\\\\\\\\\

        /////////// TEXT FIELD 10 \\\\\\\\\\

        displayField10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 10 \\\\\\\\\\\\\\

        /////////// TEXT FIELD 11 \\\\\\\\\\

        displayField11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) operand_font);

        /////////// FINE TEXT FIELD 11 \\\\\\\\\\\\\\\

        ////////////// Font Dim. campo TIPO 2 \\\\\\\\\\\\\\\\\\\\\\

        Typeface roboto_black = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        // roboto_medium.ttf feeds the unit labels. dgt_b.ttf is used for the result numbers only
        // when font.txt holds "0", and any other value uses the default typeface.
        Typeface dgt_black = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");

        /////////// TEXT FIELD 12 \\\\\\\\\\

        displayField12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) label_font);
        // Labels get the same v_high bottom padding as the result numbers they sit beside.
        displayField12.setPadding(0, 0, 0, v_high);
        displayField12.setTypeface(roboto_black);

        /////////// FINE TEXT FIELD 12 \\\\\\\\\\\\

        /////////// TEXT FIELD 14 \\\\\\\\\\

        displayField14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) label_font);
        displayField14.setPadding(0, 0, 0, v_high);
        displayField14.setTypeface(roboto_black);

        /////////// FINE TEXT FIELD 14 \\\\\\\\\\\\

        /////////// TEXT FIELD 16 \\\\\\\\\\

        displayField16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) label_font);
        displayField16.setPadding(0, 0, 0, v_high);
        displayField16.setTypeface(roboto_black);

        /////////// FINE TEXT FIELD 16 \\\\\\\\\\\\\\

        ////////////// Font Dim. campo TIPO 3 \\\\\\\\\\\

        if (font_saved.equals("0")) {

            /////////// TEXT FIELD 13 \\\\\\\\\\

            displayField13.setTypeface(dgt_black);

            displayField13.setPadding(0, 0, 0, v_high);

            displayField13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

            /////////// FINE TEXT FIELD 13 \\\\\\\\\\\\\\

            //////////// TEXT FIELD 15 \\\\\\\\

            displayField15.setTypeface(dgt_black);

            displayField15.setPadding(0, 0, 0, v_high);

            displayField15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

            //////////// FINE TEXT FIELD 15 \\\\\\\\\\\\

            //////////// TEXT FIELD 17 \\\\\\\\\\

            displayField17.setTypeface(dgt_black);
            displayField17.setPadding(0, 0, 0, v_high);
            displayField17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

            ///////// FINE TEXT FIELD 17 \\\\\\\\\

        } else {

            /////////// TEXT FIELD 13 \\\\\\\\\\

            displayField13.setTypeface(Typeface.DEFAULT);

            displayField13.setPadding(0, 0, 0, v_high);

            displayField13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

            /////////// FINE TEXT FIELD 13 \\\\\\\\\\\\\\

            //////////// TEXT FIELD 15 \\\\\\\\\\\

            displayField15.setTypeface(Typeface.DEFAULT);

            displayField15.setPadding(0, 0, 0, v_high);

            displayField15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

            //////////// FINE TEXT FIELD 15 \\\\\\\\\\\

            //////////// TEXT FIELD 17 \\\\\\\\\\

            displayField17.setTypeface(Typeface.DEFAULT);
            displayField17.setPadding(0, 0, 0, v_high);
            displayField17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) result_font);

        }

        //////////////// FINE Font Dim. campo TIPO 3 \\\\\\\\\\\\\\\\\\\\\\\\

        ////////////////// SETTO I CAMPI DI VISUALIZZAZIONE \\\\\\\\\\\\\\\\\\\\\\\\\

        displayField1.setText(datisalv_1);
        // Restored text goes in only after sizing. Field 17 gets whatever was saved, which is "0"
        // on a fresh install.
        displayField2.setText(datisalv_2);
        displayField3.setText(datisalv_3);
        displayField4.setText(datisalv_4);
        displayField5.setText(datisalv_5);
        displayField6.setText(datisalv_6);
        displayField7.setText(datisalv_7);
        displayField8.setText(datisalv_8);
        displayField9.setText(datisalv_9);
        displayField10.setText(datisalv_10);
        displayField11.setText(datisalv_11);
        displayField12.setText(datisalv_12);
        displayField13.setText(datisalv_13);
        displayField14.setText(datisalv_14);
        displayField15.setText(datisalv_15);
        displayField16.setText(datisalv_16);

        displayField17.setText(datisalv_17);

        ////////////////// FINE SETTAGGIO CAMPI DI VISUALIZZAZIONE \\\\\\\\\\\\\\\\\\\\\\\\\

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // keyboard.txt "0" turns on the 45 ms key vibration. The Vibrator itself is handed to
        // every key listener.
        if (keyboard_saved.equals("0")) {
            vibrationMs = 45;
        } else {
            vibrationMs = 0;
        }

        //////////////// BUTTONS \\\\\\\\\\\\\\\\\\

        primaryButton = findViewById(R.id.button_primo);
        // The unit keys are kept in fields because clearAll, enableUnitButtons and
        // disableUnitButtons use them. The other keys are local to onCreate.
        secondaryButton = findViewById(R.id.button_secondo);
        tertiaryButton = findViewById(R.id.button_terzo);

        ImageButton calendar_button = findViewById(R.id.button_calendario);
        ImageButton clock_button = findViewById(R.id.button_orologio);

        ImageButton clear_button = findViewById(R.id.button_cancella);
        ImageButton delete_button = findViewById(R.id.button_indietro);

        ImageButton division_button = findViewById(R.id.button_diviso);
        ImageButton multiplication_button = findViewById(R.id.button_per);
        ImageButton subtraction_button = findViewById(R.id.button_meno);
        ImageButton addition_button = findViewById(R.id.button_piu);
        ImageButton equal_button = findViewById(R.id.button_uguale);

        ImageButton one_button = findViewById(R.id.button_uno);
        ImageButton two_button = findViewById(R.id.button_due);
        ImageButton three_button = findViewById(R.id.button_tre);
        ImageButton four_button = findViewById(R.id.button_quattro);
        ImageButton five_button = findViewById(R.id.button_cinque);
        ImageButton six_button = findViewById(R.id.button_sei);
        ImageButton seven_button = findViewById(R.id.button_sette);
        ImageButton eight_button = findViewById(R.id.button_otto);
        ImageButton nine_button = findViewById(R.id.button_nove);
        ImageButton zero_button = findViewById(R.id.button_zero);
        ImageButton decimal_button = findViewById(R.id.button_virgola);

        // Each key gets one of three listener classes plus an integer code. No class-and-code pair
        // repeats across the 23 keys, so the pair singles out each key.
        primaryButton.setOnClickListener(new CalcKeyListener(this, vibrator, 3));
        secondaryButton.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 5));
        tertiaryButton.setOnClickListener(new CalcKeyListener(this, vibrator, 5));
        calendar_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 5));
        clock_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 6));
        clear_button.setOnClickListener(new CalcKeyListener(this, vibrator, 6));
        delete_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 6));
        division_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 7));
        multiplication_button.setOnClickListener(new CalcKeyListener(this, vibrator, 7));
        subtraction_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 0));
        addition_button.setOnClickListener(new CalcKeyListener(this, vibrator, 0));
        equal_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 0));
        one_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 1));
        two_button.setOnClickListener(new CalcKeyListener(this, vibrator, 1));
        three_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 1));
        four_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 2));
        five_button.setOnClickListener(new CalcKeyListener(this, vibrator, 2));
        six_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 2));
        seven_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 3));
        eight_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 3));
        nine_button.setOnClickListener(new CalcTempoKeyListener(this, vibrator, 4));
        zero_button.setOnClickListener(new CalcKeyListener(this, vibrator, 4));
        decimal_button.setOnClickListener(new CalcKeyListener2(this, vibrator, 4));

        // Only the unit, mode and operator keys get the accent background. Digits, clear, delete
        // and the decimal key keep the layout's background. A value outside "0" to "3" changes
        // none of them.
        switch (key_theme_saved) {

            case "0":

                primaryButton.setBackgroundResource(R.drawable.button_blu);
                secondaryButton.setBackgroundResource(R.drawable.button_blu);
                tertiaryButton.setBackgroundResource(R.drawable.button_blu);
                calendar_button.setBackgroundResource(R.drawable.button_blu);
                clock_button.setBackgroundResource(R.drawable.button_blu);
                division_button.setBackgroundResource(R.drawable.button_blu);
                multiplication_button.setBackgroundResource(R.drawable.button_blu);
                subtraction_button.setBackgroundResource(R.drawable.button_blu);
                addition_button.setBackgroundResource(R.drawable.button_blu);
                equal_button.setBackgroundResource(R.drawable.button_blu);

                break;

            case "1":

                primaryButton.setBackgroundResource(R.drawable.button_pink);
                secondaryButton.setBackgroundResource(R.drawable.button_pink);
                tertiaryButton.setBackgroundResource(R.drawable.button_pink);
                calendar_button.setBackgroundResource(R.drawable.button_pink);
                clock_button.setBackgroundResource(R.drawable.button_pink);
                division_button.setBackgroundResource(R.drawable.button_pink);
                multiplication_button.setBackgroundResource(R.drawable.button_pink);
                subtraction_button.setBackgroundResource(R.drawable.button_pink);
                addition_button.setBackgroundResource(R.drawable.button_pink);
                equal_button.setBackgroundResource(R.drawable.button_pink);

                break;

            case "2":

                primaryButton.setBackgroundResource(R.drawable.button_green);
                secondaryButton.setBackgroundResource(R.drawable.button_green);
                tertiaryButton.setBackgroundResource(R.drawable.button_green);
                calendar_button.setBackgroundResource(R.drawable.button_green);
                clock_button.setBackgroundResource(R.drawable.button_green);
                division_button.setBackgroundResource(R.drawable.button_green);
                multiplication_button.setBackgroundResource(R.drawable.button_green);
                subtraction_button.setBackgroundResource(R.drawable.button_green);
                addition_button.setBackgroundResource(R.drawable.button_green);
                equal_button.setBackgroundResource(R.drawable.button_green);

                break;

            case "3":

                primaryButton.setBackgroundResource(R.drawable.button_orange);
                secondaryButton.setBackgroundResource(R.drawable.button_orange);
                tertiaryButton.setBackgroundResource(R.drawable.button_orange);
                calendar_button.setBackgroundResource(R.drawable.button_orange);
                clock_button.setBackgroundResource(R.drawable.button_orange);
                division_button.setBackgroundResource(R.drawable.button_orange);
                multiplication_button.setBackgroundResource(R.drawable.button_orange);
                subtraction_button.setBackgroundResource(R.drawable.button_orange);
                addition_button.setBackgroundResource(R.drawable.button_orange);
                equal_button.setBackgroundResource(R.drawable.button_orange);

                break;

        }

        // ==============================================================
        // STATO OPERATORI + LABEL ORA/MINUTI/SECONDI O ANNI/MESI/GIORNI
        // ==============================================================

        if (!datisalv_12.isEmpty()) {

            // A non-empty saved label means a result was on show, so the unit keys are greyed and
            // resultState is set to 1 to keep evaluateResult from recomputing it. Calendar mode is
            // recognised by a label starting with the first letter of the years string or by the
            // two-space ratio marker. Anything else, including the one-space clock marker,
            // restores clock mode.
            String label1 = String.valueOf((getResources().getString(R.string.anni)).charAt(0));

            disableUnitButtons();

            resultState = 1;

            if (datisalv_12.startsWith(label1) || datisalv_12.equals("  ")) {

                timeMode = 1;
                primaryButton.setText(getString(R.string.anni));

                secondaryButton.setText(getString(R.string.mesi));

                tertiaryButton.setText(getString(R.string.giorni));

            } else {

                timeMode = 0;
                primaryButton.setText(getString(R.string.ore));

                secondaryButton.setText(getString(R.string.minuti));

                tertiaryButton.setText(getString(R.string.secondi));

            }

        } else {

            // With no saved label, the mode comes from cal_orol.txt. "0" means clock mode; any
            // other value, including "" when the file could not be read, means calendar mode.
            if (datisalv_17oro.equals("0")) {

                timeMode = 0;
                primaryButton.setText(getString(R.string.ore));

                secondaryButton.setText(getString(R.string.minuti));

                tertiaryButton.setText(getString(R.string.secondi));

            } else {

                timeMode = 1;
                primaryButton.setText(getString(R.string.anni));

                secondaryButton.setText(getString(R.string.mesi));

                tertiaryButton.setText(getString(R.string.giorni));

            }

        }

        // The restored operator text sets more state. A division or multiplication sign in field
        // 10 greys the unit keys, while a division sign in field 6 restores decimalMode 1 for a
        // ratio division.
        if (datisalv_10.equals("÷ ") || datisalv_10.equals("× ")) {

            disableUnitButtons();

        } else if (datisalv_6.equals("÷ ")) {

            decimalMode = 1;

        }

        // Ads load last, after the layout exists, because loadBannerAd adds its view to the
        // content root.
        loadBannerAd();

        loadInterstitialAd();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // darkTheme is set in onCreate before the menu is created, so the menu variant matches the
        // theme in use.
        if (darkTheme == 1) {

            getMenuInflater().inflate(R.menu.menu_crono_dark, menu);

        } else {

            getMenuInflater().inflate(R.menu.menu_crono, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The history item saves the display the same way onPause does, then opens
        // Crono_calc_tempoActivity and finishes. onPause then writes the same values again.
        if (id == R.id.crono) {

            String display_field_1, display_field_2, display_field_3, display_field_4, display_field_5, display_field_6, display_field_7, display_field_8, display_field_9,
                    display_field_10, display_field_11, display_field_12, display_field_13, display_field_14, display_field_15, display_field_16, display_field_17;

            display_field_1 = displayField1.getText().toString();
            display_field_2 = displayField2.getText().toString();
            display_field_3 = displayField3.getText().toString();
            display_field_4 = displayField4.getText().toString();
            display_field_5 = displayField5.getText().toString();
            display_field_6 = displayField6.getText().toString();
            display_field_7 = displayField7.getText().toString();
            display_field_8 = displayField8.getText().toString();
            display_field_9 = displayField9.getText().toString();
            display_field_10 = displayField10.getText().toString();
            display_field_11 = displayField11.getText().toString();
            display_field_12 = displayField12.getText().toString();
            display_field_13 = displayField13.getText().toString();
            display_field_14 = displayField14.getText().toString();
            display_field_15 = displayField15.getText().toString();
            display_field_16 = displayField16.getText().toString();
            display_field_17 = displayField17.getText().toString();

            File file_text_field_1 = new File(getFilesDir() + "/memoria_calc_tempo/textView_1.txt");
            File file_text_field_2 = new File(getFilesDir() + "/memoria_calc_tempo/textView_2.txt");
            File file_text_field_3 = new File(getFilesDir() + "/memoria_calc_tempo/textView_3.txt");
            File file_text_field_4 = new File(getFilesDir() + "/memoria_calc_tempo/textView_4.txt");
            File file_text_field_5 = new File(getFilesDir() + "/memoria_calc_tempo/textView_5.txt");
            File file_text_field_6 = new File(getFilesDir() + "/memoria_calc_tempo/textView_6.txt");
            File file_text_field_7 = new File(getFilesDir() + "/memoria_calc_tempo/textView_7.txt");
            File file_text_field_8 = new File(getFilesDir() + "/memoria_calc_tempo/textView_8.txt");
            File file_text_field_9 = new File(getFilesDir() + "/memoria_calc_tempo/textView_9.txt");
            File file_text_field_10 = new File(getFilesDir() + "/memoria_calc_tempo/textView_10.txt");
            File file_text_field_11 = new File(getFilesDir() + "/memoria_calc_tempo/textView_11.txt");
            File file_text_field_12 = new File(getFilesDir() + "/memoria_calc_tempo/textView_12.txt");
            File file_text_field_13 = new File(getFilesDir() + "/memoria_calc_tempo/textView_13.txt");
            File file_text_field_14 = new File(getFilesDir() + "/memoria_calc_tempo/textView_14.txt");
            File file_text_field_15 = new File(getFilesDir() + "/memoria_calc_tempo/textView_15.txt");
            File file_text_field_16 = new File(getFilesDir() + "/memoria_calc_tempo/textView_16.txt");
            File file_text_field_17 = new File(getFilesDir() + "/memoria_calc_tempo/textView_17.txt");

            try {
                // Files are overwritten rather than appended, and no newline is added, so each
                // holds one line that onCreate's last-line read restores unchanged. An empty field
                // leaves an empty file.
                BufferedWriter writer_text_1 = new BufferedWriter(new FileWriter(file_text_field_1));
                writer_text_1.write(display_field_1);
                writer_text_1.flush();
                writer_text_1.close();

                BufferedWriter writer_text_2 = new BufferedWriter(new FileWriter(file_text_field_2));
                writer_text_2.write(display_field_2);
                writer_text_2.flush();
                writer_text_2.close();

                BufferedWriter writer_text_3 = new BufferedWriter(new FileWriter(file_text_field_3));
                writer_text_3.write(display_field_3);
                writer_text_3.flush();
                writer_text_3.close();

                BufferedWriter writer_text_4 = new BufferedWriter(new FileWriter(file_text_field_4));
                writer_text_4.write(display_field_4);
                writer_text_4.flush();
                writer_text_4.close();

                BufferedWriter writer_text_5 = new BufferedWriter(new FileWriter(file_text_field_5));
                writer_text_5.write(display_field_5);
                writer_text_5.flush();
                writer_text_5.close();

                BufferedWriter writer_text_6 = new BufferedWriter(new FileWriter(file_text_field_6));
                writer_text_6.write(display_field_6);
                writer_text_6.flush();
                writer_text_6.close();

                BufferedWriter writer_text_7 = new BufferedWriter(new FileWriter(file_text_field_7));
                writer_text_7.write(display_field_7);
                writer_text_7.flush();
                writer_text_7.close();

                BufferedWriter writer_text_8 = new BufferedWriter(new FileWriter(file_text_field_8));
                writer_text_8.write(display_field_8);
                writer_text_8.flush();
                writer_text_8.close();

                BufferedWriter writer_text_9 = new BufferedWriter(new FileWriter(file_text_field_9));
                writer_text_9.write(display_field_9);
                writer_text_9.flush();
                writer_text_9.close();

                BufferedWriter writer_text_10 = new BufferedWriter(new FileWriter(file_text_field_10));
                writer_text_10.write(display_field_10);
                writer_text_10.flush();
                writer_text_10.close();

                BufferedWriter writer_text_11 = new BufferedWriter(new FileWriter(file_text_field_11));
                writer_text_11.write(display_field_11);
                writer_text_11.flush();
                writer_text_11.close();

                BufferedWriter writer_text_12 = new BufferedWriter(new FileWriter(file_text_field_12));
                writer_text_12.write(display_field_12);
                writer_text_12.flush();
                writer_text_12.close();

                BufferedWriter writer_text_13 = new BufferedWriter(new FileWriter(file_text_field_13));
                writer_text_13.write(display_field_13);
                writer_text_13.flush();
                writer_text_13.close();

                BufferedWriter writer_text_14 = new BufferedWriter(new FileWriter(file_text_field_14));
                writer_text_14.write(display_field_14);
                writer_text_14.flush();
                writer_text_14.close();

                BufferedWriter writer_text_15 = new BufferedWriter(new FileWriter(file_text_field_15));
                writer_text_15.write(display_field_15);
                writer_text_15.flush();
                writer_text_15.close();

                BufferedWriter writer_text_16 = new BufferedWriter(new FileWriter(file_text_field_16));
                writer_text_16.write(display_field_16);
                writer_text_16.flush();
                writer_text_16.close();

                BufferedWriter writer_text_17 = new BufferedWriter(new FileWriter(file_text_field_17));
                writer_text_17.write(display_field_17);
                writer_text_17.flush();
                writer_text_17.close();

            } catch (Exception ignored) {
            }

            Intent cronoIntent = new Intent(this, Crono_calc_tempoActivity.class);
            cronoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cronoIntent);
            finish();

            return true;
        }
        // Items other than the history entry are left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves every display slot so the next onCreate can restore the screen after a menu jump, a
     * history visit or a return from the background. super.onPause runs first.
     */
    @Override
    public final void onPause() {
        super.onPause();

        String display_field_1, display_field_2, display_field_3, display_field_4, display_field_5, display_field_6, display_field_7,
                display_field_8, display_field_9, display_field_10, display_field_11, display_field_12, display_field_13, display_field_14, display_field_15,
                display_field_16, display_field_17;

        display_field_1 = displayField1.getText().toString();
        display_field_2 = displayField2.getText().toString();
        display_field_3 = displayField3.getText().toString();
        display_field_4 = displayField4.getText().toString();
        display_field_5 = displayField5.getText().toString();
        display_field_6 = displayField6.getText().toString();
        display_field_7 = displayField7.getText().toString();
        display_field_8 = displayField8.getText().toString();
        display_field_9 = displayField9.getText().toString();
        display_field_10 = displayField10.getText().toString();
        display_field_11 = displayField11.getText().toString();
        display_field_12 = displayField12.getText().toString();
        display_field_13 = displayField13.getText().toString();
        display_field_14 = displayField14.getText().toString();
        display_field_15 = displayField15.getText().toString();
        display_field_16 = displayField16.getText().toString();
        display_field_17 = displayField17.getText().toString();

        File file_text_field_1 = new File(getFilesDir() + "/memoria_calc_tempo/textView_1.txt");
        File file_text_field_2 = new File(getFilesDir() + "/memoria_calc_tempo/textView_2.txt");
        File file_text_field_3 = new File(getFilesDir() + "/memoria_calc_tempo/textView_3.txt");
        File file_text_field_4 = new File(getFilesDir() + "/memoria_calc_tempo/textView_4.txt");
        File file_text_field_5 = new File(getFilesDir() + "/memoria_calc_tempo/textView_5.txt");
        File file_text_field_6 = new File(getFilesDir() + "/memoria_calc_tempo/textView_6.txt");
        File file_text_field_7 = new File(getFilesDir() + "/memoria_calc_tempo/textView_7.txt");
        File file_text_field_8 = new File(getFilesDir() + "/memoria_calc_tempo/textView_8.txt");
        File file_text_field_9 = new File(getFilesDir() + "/memoria_calc_tempo/textView_9.txt");
        File file_text_field_10 = new File(getFilesDir() + "/memoria_calc_tempo/textView_10.txt");
        File file_text_field_11 = new File(getFilesDir() + "/memoria_calc_tempo/textView_11.txt");
        File file_text_field_12 = new File(getFilesDir() + "/memoria_calc_tempo/textView_12.txt");
        File file_text_field_13 = new File(getFilesDir() + "/memoria_calc_tempo/textView_13.txt");
        File file_text_field_14 = new File(getFilesDir() + "/memoria_calc_tempo/textView_14.txt");
        File file_text_field_15 = new File(getFilesDir() + "/memoria_calc_tempo/textView_15.txt");
        File file_text_field_16 = new File(getFilesDir() + "/memoria_calc_tempo/textView_16.txt");
        File file_text_field_17 = new File(getFilesDir() + "/memoria_calc_tempo/textView_17.txt");

        try {
            // The format is the same as for the history item: one overwrite per file and no
            // trailing newline. An exception skips the remaining files.
            BufferedWriter writer_text_1 = new BufferedWriter(new FileWriter(file_text_field_1));
            writer_text_1.write(display_field_1);
            writer_text_1.flush();
            writer_text_1.close();

            BufferedWriter writer_text_2 = new BufferedWriter(new FileWriter(file_text_field_2));
            writer_text_2.write(display_field_2);
            writer_text_2.flush();
            writer_text_2.close();

            BufferedWriter writer_text_3 = new BufferedWriter(new FileWriter(file_text_field_3));
            writer_text_3.write(display_field_3);
            writer_text_3.flush();
            writer_text_3.close();

            BufferedWriter writer_text_4 = new BufferedWriter(new FileWriter(file_text_field_4));
            writer_text_4.write(display_field_4);
            writer_text_4.flush();
            writer_text_4.close();

            BufferedWriter writer_text_5 = new BufferedWriter(new FileWriter(file_text_field_5));
            writer_text_5.write(display_field_5);
            writer_text_5.flush();
            writer_text_5.close();

            BufferedWriter writer_text_6 = new BufferedWriter(new FileWriter(file_text_field_6));
            writer_text_6.write(display_field_6);
            writer_text_6.flush();
            writer_text_6.close();

            BufferedWriter writer_text_7 = new BufferedWriter(new FileWriter(file_text_field_7));
            writer_text_7.write(display_field_7);
            writer_text_7.flush();
            writer_text_7.close();

            BufferedWriter writer_text_8 = new BufferedWriter(new FileWriter(file_text_field_8));
            writer_text_8.write(display_field_8);
            writer_text_8.flush();
            writer_text_8.close();

            BufferedWriter writer_text_9 = new BufferedWriter(new FileWriter(file_text_field_9));
            writer_text_9.write(display_field_9);
            writer_text_9.flush();
            writer_text_9.close();

            BufferedWriter writer_text_10 = new BufferedWriter(new FileWriter(file_text_field_10));
            writer_text_10.write(display_field_10);
            writer_text_10.flush();
            writer_text_10.close();

            BufferedWriter writer_text_11 = new BufferedWriter(new FileWriter(file_text_field_11));
            writer_text_11.write(display_field_11);
            writer_text_11.flush();
            writer_text_11.close();

            BufferedWriter writer_text_12 = new BufferedWriter(new FileWriter(file_text_field_12));
            writer_text_12.write(display_field_12);
            writer_text_12.flush();
            writer_text_12.close();

            BufferedWriter writer_text_13 = new BufferedWriter(new FileWriter(file_text_field_13));
            writer_text_13.write(display_field_13);
            writer_text_13.flush();
            writer_text_13.close();

            BufferedWriter writer_text_14 = new BufferedWriter(new FileWriter(file_text_field_14));
            writer_text_14.write(display_field_14);
            writer_text_14.flush();
            writer_text_14.close();

            BufferedWriter writer_text_15 = new BufferedWriter(new FileWriter(file_text_field_15));
            writer_text_15.write(display_field_15);
            writer_text_15.flush();
            writer_text_15.close();

            BufferedWriter writer_text_16 = new BufferedWriter(new FileWriter(file_text_field_16));
            writer_text_16.write(display_field_16);
            writer_text_16.flush();
            writer_text_16.close();

            BufferedWriter writer_text_17 = new BufferedWriter(new FileWriter(file_text_field_17));
            writer_text_17.write(display_field_17);
            writer_text_17.flush();
            writer_text_17.close();

        } catch (Exception ignored) {
        }

    }

    ////////////// UTILITY \\\\\\\\\

    public final void enableUnitButtons() {
        // Called by clearAll. White text goes with the enabled state, as grey text does in
        // disableUnitButtons.
        primaryButton.setEnabled(true);
        primaryButton.setTextColor(Color.parseColor("#FFFFFF"));
        secondaryButton.setEnabled(true);
        secondaryButton.setTextColor(Color.parseColor("#FFFFFF"));
        tertiaryButton.setEnabled(true);
        tertiaryButton.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Called after each result, when a result is restored in onCreate, and when the restored field
     * 10 holds a multiplication or division sign.
     */
    public final void disableUnitButtons() {
        primaryButton.setEnabled(false);
        primaryButton.setTextColor(Color.parseColor("#CCCCCC"));
        secondaryButton.setEnabled(false);
        secondaryButton.setTextColor(Color.parseColor("#CCCCCC"));
        tertiaryButton.setEnabled(false);
        tertiaryButton.setTextColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * Builds a banner and adds it straight onto android.R.id.content as a child pinned to the
     * bottom, with this activity as its listener. A new banner is added on each onCreate.
     */
    public final void loadBannerAd() {
        String applovinBannerId = "YOUR_BANNER_AD_UNIT_ID";
        MaxAdView adView = new MaxAdView(applovinBannerId, this);

        // The height comes from a dimension resource, converted to pixels, so it scales with the
        // screen density.
        int heightPx = this.getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setListener(this);

        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));

        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView(adView);

        adView.loadAd();

    }

    /**
     * A new interstitial is created and loaded on every onCreate. It may not be ready when a
     * drawer item is tapped, and then showInterstitialIfDue shows nothing.
     */
    public final void loadInterstitialAd() {
        String applovinInterstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        interstitialAd = new MaxInterstitialAd(applovinInterstitialId, this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    public final void showInterstitialIfDue() {

        // The ad is due once the count read in onCreate is 5 or more and the ad is ready. Only
        // then is count_ads.txt reset to "0", while the adCount field itself is left unchanged.
        // Until an ad is shown, the file counter keeps growing on each visit.
        if (Integer.parseInt(adCount) >= 5 && interstitialAd.isReady()) {

            interstitialAd.showAd();

            File store_ads = new File(Calc_tempoActivity.this.getFilesDir() + "/memoria_impostaz/count_ads.txt");

            try {
                BufferedWriter writer_store = new BufferedWriter(new FileWriter(store_ads));
                // A failed write is ignored, so the old count remains and the ad stays due on the
                // next attempt.
                writer_store.write("0");
                writer_store.flush();
                writer_store.close();

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the calculator to a fresh state: zeros in the first operand, empty operator, second
     * operand, labels and result numbers, "0" in field 17, enabled unit keys and every flag back
     * to 0. Fields 2 and 4 are not touched.
     */
    public final void clearAll() {
        // Resetting decimalMode here makes the next division a plain duration division again.
        lengthNoticeShown = 0;
        decimalMode = 0;
        enableUnitButtons();

        displayField1.setBackgroundResource(0);
        displayField3.setBackgroundResource(0);
        displayField5.setBackgroundResource(0);
        displayField7.setBackgroundResource(0);
        displayField9.setBackgroundResource(0);
        displayField11.setBackgroundResource(0);

        // The first operand restarts as 0 in each part, matching the fresh-install defaults
        // written by onCreate.
        displayField1.setText("0");
        displayField3.setText("0");
        displayField5.setText("0");
        displayField6.setText("");
        displayField7.setText("");
        displayField8.setText("");
        displayField9.setText("");
        displayField10.setText("");
        displayField11.setText("");
        displayField12.setText("");
        displayField13.setText("");
        displayField14.setText("");
        displayField15.setText("");
        displayField16.setText("");
        displayField17.setText("0");
        primarySlotActive = 0;
        secondarySlotActive = 0;
        tertiarySlotActive = 0;
        // resultState 0 lets the next evaluateResult call compute again instead of only greying
        // the keys.
        resultState = 0;
    }
}
