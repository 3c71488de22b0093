/*
 * Runs a four-function calculator screen that keeps its input line, its expression and its result
 * across launches in text files under the app's files directory. onCreate seeds missing files,
 * reads the saved texts and the settings files, picks the theme, sizes the LCD-style display from
 * the screen metrics, and binds each keypad button to a listener that receives this activity. It
 * then re-evaluates the saved expression with evaluateExpression to set the justEvaluated and
 * errorFlag fields, and finally loads a banner and an interstitial ad. The public views and flags
 * are the state the keypad listeners work on. onPause writes the three texts back.
 * applyFormatToLastNumber regroups the last number typed. The drawer and the back key move to the
 * app's other screens.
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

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

import app.listeners.CalcButtonListener;
import app.listeners.CalculatorKeyListener;
import app.listeners.DialogButtonListener;
import app.listeners.HistoryDialogListener;
import app.listeners.KeypadClickListener;

/**
 * The activity is both the drawer's item listener and the ad listener for the banner and the
 * interstitial created in onCreate.
 */
@SuppressWarnings({"deprecation", "CaughtExceptionImmediatelyRethrown", "ConstantConditions", "StatementWithEmptyBody", "ResultOfMethodCallIgnored"})
public class CalcolatriceActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

    // Set in onCreate to 45 when the keyboard setting is "0" and to 0 otherwise. The listeners get
    // the vibrator, and this field gives the length of the buzz.
    public int vibrationDuration;
    // 1 when the display setting is "1" and 0 otherwise. onCreate sets it before the options menu
    // is built, so onCreateOptionsMenu can pick the matching icon set.
    public int darkTheme;
    // The formatted input line (textView_1). It shows numbers with the device's grouping and
    // decimal separators, and is saved to textView_1.txt on pause.
    public TextView inputView;
    // The raw expression (textView_2) that evaluateExpression parses. Numbers in it use '.' as the
    // decimal point and have no grouping, so the parser can read them back.
    public TextView expressionView;
    // The result line (textView_4). onCreate compares its saved text with the re-evaluated
    // expression.
    public TextView resultView;
    // Created only at the end of onCreate. It stays null when the saved expression fails to parse
    // and onCreate returns early.
    public MaxInterstitialAd interstitialAd;
    // The ad counter as text, read from count_ads.txt, with "0" when that file can't be read. It
    // keeps the value read before onCreate writes the incremented count back.
    public String adCount;
    public int spareCounter = 0;
    // Set to 1 in onCreate when the saved result matches the re-evaluated expression and the input
    // does not end in a space.
    public int justEvaluated = 0;
    // Nonzero when the result shows an infinity or the error text, or when the saved expression
    // failed to parse. applyFormatToLastNumber does nothing while it is set.
    public int errorFlag = 0;
    public int tapeCounter = 0;
    public int cursorOffset = 0;

    // Recursive-descent evaluator for the display syntax: + − × ÷ %, and functions such as sqrt
    public static double evaluateExpression(String expression) {
        // The parser state lives in an anonymous object, so each call gets its own cursor and the
        // static method stays reentrant.
        return new Object() {
            final String expressionToEvaluate = expression;
            // Holds the character under the cursor as an int, or -1 past the end. The -1 never
            // equals a digit, a letter or an operator, so every loop stops at the end of the
            // input.
            int current;
            // Starts at -1 so that the first advance() in parseExpression lands on index 0.
            int position = -1;

            // Skips blanks before testing, so spaces between tokens never matter. The character is
            // consumed only when it matches.
            boolean accept(char charToAccept) {
                while (current == ' ') advance();
                if (current == charToAccept) {
                    advance();
                    return true;
                }
                return false;
            }

            void advance() {
                current = ++position < expressionToEvaluate.length() ? expressionToEvaluate.charAt(position) : -1;
            }

            // Handles × and ÷ above + and −, so 2+3×4 gives 14. A % after an operand divides it by
            // 100: 50% gives 0.5.
            double parseTerm() {
                double value = parseUnary();
                while (true) {
                    if (accept('%')) value = value / 100;
                    if (accept('×')) {
                        value *= parseUnary();
                        // A % after a product scales the whole product. 200×10% is (200×10)/100 =
                        // 20, the same as 200×0.1.
                        if (accept('%')) value = value / 100;
                    } else if (accept('÷')) {
                        value /= parseUnary();
                        // After a division the % multiplies instead. 200÷10% is (200/10)×100 =
                        // 2000, the same as 200÷0.1.
                        if (accept('%')) value *= 100;
                    } else return value;
                }
            }

            // Signs nest: −−5 gives 5. Only the Unicode minus '−' is a sign here; the ASCII hyphen
            // is not read as one.
            double parseUnary() {
                if (accept('+')) return parseUnary();
                if (accept('−')) return -parseUnary();

                int startPosition = this.position;
                // Reads a run of digits and dots. A second dot, as in "1.2.3", makes
                // Double.parseDouble throw NumberFormatException, which the callers catch. A
                // grouping comma ends the number, so "1,000" reads only 1.
                if ((current >= '0' && current <= '9') || current == '.') {
                    while ((current >= '0' && current <= '9') || current == '.')
                        advance();
                    return Double.parseDouble(expressionToEvaluate.substring(startPosition, this.position));
                }
                // A run of lowercase letters names a function, and the next unary operand is its
                // argument, so "sqrt9" and "sqrt 9" both give 3. sqrt of a negative gives NaN. Any
                // other name returns its argument unchanged.
                if (current >= 'a' && current <= 'z') {
                    while (current >= 'a' && current <= 'z') advance();
                    String functionName = expressionToEvaluate.substring(startPosition, this.position);
                    double functionArg = parseUnary();
                    return functionName.equals("sqrt") ? Math.sqrt(functionArg) : functionArg;
                }
                // Anything else, such as an empty string, a parenthesis or the end of the input,
                // gives 0.0 without consuming it. So evaluateExpression("") is 0.
                return 0.0;
            }

            // Priming advance() loads the first character. The loop ends at the first character
            // that is neither + nor −, and any text after it is ignored. Division by zero yields
            // an infinite double rather than an exception.
            double parseExpression() {
                advance();
                double value = parseTerm();
                while (true) {
                    if (accept('+')) {
                        value += parseTerm();
                    } else if (accept('−')) {
                        value -= parseTerm();
                    } else return value;
                }
            }
        }.parseExpression();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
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

        // Opens the calculator history screen and finishes this one, so back from there does not
        // return to this instance.
        if (id == R.id.crono) {
            Intent a = new Intent(this, Crono_calcolatriceActivity.class);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first. Otherwise the main screen is started and this
        // one finished, in place of the default back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent a = new Intent(this, MainActivity.class);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);
            finish();
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The catch swallows failures such as ActivityNotFoundException when no app handles the
        // store link, so the drawer still closes below.
        try {

            if (id == R.id.calc_tempo) {
                // Each in-app destination first gets a chance to show the interstitial, then
                // replaces this screen with NEW_TASK|CLEAR_TOP and finish().
                showInterstitialIfDue();

                Intent a = new Intent(this, Calc_tempoActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.diff_date) {
                showInterstitialIfDue();

                Intent a = new Intent(this, Diff_dateActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.aggiungi) {
                showInterstitialIfDue();

                Intent a = new Intent(this, AggiungiActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.convertitore) {
                showInterstitialIfDue();

                Intent a = new Intent(this, ConvertitoreActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.tempo_mondo) {
                showInterstitialIfDue();

                Intent a = new Intent(this, Tempo_mondoActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.cronometro) {
                showInterstitialIfDue();

                Intent a = new Intent(this, CronometroActivity.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            } else if (id == R.id.senza_pubb) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator")));

            } else if (id == R.id.calcolatrice_avanzata) {

                // Launches the other app when its package is installed, and otherwise opens its
                // store page.
                Intent calcolatrice = this.getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
                if (calcolatrice != null) {
                    calcolatrice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(calcolatrice);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice")));
                }

            } else if (id == R.id.ricorda_date) {

                Intent calendario = this.getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (calendario != null) {
                    calendario.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(calendario);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.alarm")));
                }

            }
        } catch (Exception ignored) {
        }

        // Runs after every choice, including ones that threw, and returns true so the item counts
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets the fade transition for this screen's entrance before the activity is built.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        // Empty defaults make any missing settings file fall through to the default branches of
        // the checks below.
        String textView_1 = "";
        String textView_2 = "";
        String textView_4 = "";
        String font = "";
        String keyboard = "";
        String screen = "";
        String display = "";
        String key_theme = "";
        int key_colore;

        File path_memoria_calcolatrice = new File(getFilesDir() + "/memoria_main");

        // First run: creates the directory and seeds an empty input and a "0" result.
        if (!path_memoria_calcolatrice.exists()) {

            path_memoria_calcolatrice.mkdirs();

            File textView_1_default = new File(path_memoria_calcolatrice + "/textView_1.txt");
            File textView_4_default = new File(path_memoria_calcolatrice + "/textView_4.txt");

            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(textView_1_default));
                buf.write("");

                buf.flush();
                buf.close();

                BufferedWriter buf_2 = new BufferedWriter(new FileWriter(textView_4_default));
                buf_2.write("0");

                buf_2.flush();
                buf_2.close();

            } catch (Exception ignored) {
            }
        }

        File textView_2_default = new File(path_memoria_calcolatrice + "/textView_2.txt");

        // Checked on its own, so the expression file is created even when the directory already
        // exists without it.
        if (!textView_2_default.exists()) {
            try {
                BufferedWriter buf_3 = new BufferedWriter(new FileWriter(textView_2_default));
                buf_3.write("");

                buf_3.flush();
                buf_3.close();

            } catch (Exception ignored) {
            }
        }

        File textView_1_file = new File(getFilesDir() + "/memoria_main/textView_1.txt");
        File textView_2_file = new File(getFilesDir() + "/memoria_main/textView_2.txt");
        File textView_4_file = new File(getFilesDir() + "/memoria_main/textView_4.txt");

        // Each loop keeps only the last line of its file, so multi-line text comes back as its
        // final line. A single try covers all three reads, so a failure on one file leaves the
        // later ones at their defaults.
        try {
            BufferedReader buf_4 = new BufferedReader(new FileReader(textView_1_file));
            String line_4;
            while ((line_4 = buf_4.readLine()) != null) {
                textView_1 = line_4;
            }
            buf_4.close();

            BufferedReader buf_5 = new BufferedReader(new FileReader(textView_2_file));
            while ((line_4 = buf_5.readLine()) != null) {
                textView_2 = line_4;
            }
            buf_5.close();

            BufferedReader buf_6 = new BufferedReader(new FileReader(textView_4_file));
            while ((line_4 = buf_6.readLine()) != null) {
                textView_4 = line_4;
            }
            buf_6.close();

        } catch (Exception ignored) {
        }

        // A saved result containing the letter "u" resets all three texts to a fresh state: empty
        // input, empty expression and "0".
        if (textView_4.contains("u")) {
            textView_1 = "";
            textView_2 = "";
            textView_4 = "0";
        }

        File font_file = new File(getFilesDir() + "/memoria_impostaz/font.txt");
        File keyboard_file = new File(getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File screen_file = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
        File display_file = new File(getFilesDir() + "/memoria_impostaz/display.txt");
        File key_theme_file = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
        adCount = "0";
        File count_ads_file = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

        // The settings files are only read here, never created. As above, the first one that can't
        // be read stops the rest, including the ad counter.
        try {

            BufferedReader buf_7 = new BufferedReader(new FileReader(font_file));
            String line_7;
            while ((line_7 = buf_7.readLine()) != null) {
                font = line_7;
            }
            buf_7.close();

            BufferedReader buf_8 = new BufferedReader(new FileReader(keyboard_file));
            while ((line_7 = buf_8.readLine()) != null) {
                keyboard = line_7;
            }
            buf_8.close();

            BufferedReader buf_9 = new BufferedReader(new FileReader(screen_file));
            while ((line_7 = buf_9.readLine()) != null) {
                screen = line_7;
            }
            buf_9.close();

            BufferedReader buf_10 = new BufferedReader(new FileReader(display_file));
            while ((line_7 = buf_10.readLine()) != null) {
                display = line_7;
            }
            buf_10.close();

            BufferedReader buf_11 = new BufferedReader(new FileReader(key_theme_file));
            while ((line_7 = buf_11.readLine()) != null) {
                key_theme = line_7;
            }
            buf_11.close();

            BufferedReader buf_13 = new BufferedReader(new FileReader(count_ads_file));
            while ((line_7 = buf_13.readLine()) != null) {
                adCount = line_7;
            }
            buf_13.close();

        } catch (Exception ignored) {
        }

        File path_crono_calcolatrice = new File(getFilesDir() + "/crono_calcolatrice");

        // Seeds the history directory with empty calcolo.txt and ris.txt the first time.
        if (!path_crono_calcolatrice.exists()) {

            path_crono_calcolatrice.mkdirs();

            File calcolo_file_default = new File(path_crono_calcolatrice + "/calcolo.txt");
            File ris_file_default = new File(path_crono_calcolatrice + "/ris.txt");

            try {
                BufferedWriter buf_1 = new BufferedWriter(new FileWriter(calcolo_file_default));
                buf_1.write("");

                buf_1.flush();
                buf_1.close();

                BufferedWriter buf_2 = new BufferedWriter(new FileWriter(ris_file_default));
                buf_2.write("");

                buf_2.flush();
                buf_2.close();

            } catch (Exception ignored) {
            }
        }

        File calcolo_file_2_default = new File(path_crono_calcolatrice + "/calcolo2.txt");

        if (!calcolo_file_2_default.exists()) {
            try {
                BufferedWriter buf_7 = new BufferedWriter(new FileWriter(calcolo_file_2_default));
                buf_7.write("");

                buf_7.flush();
                buf_7.close();

            } catch (Exception ignored) {
            }
        }

        File canc_crono_default = new File(path_crono_calcolatrice + "/canc_crono.txt");

        // canc_crono.txt starts at "0", which arms the history check below.
        if (!canc_crono_default.exists()) {
            try {
                BufferedWriter buf_5 = new BufferedWriter(new FileWriter(canc_crono_default));
                buf_5.write("0");

                buf_5.flush();
                buf_5.close();

            } catch (Exception ignored) {
            }
        }

        File canc_crono = new File(getFilesDir() + "/crono_calcolatrice/canc_crono.txt");
        String canc_crono_line = "";

        try {
            BufferedReader buf_8 = new BufferedReader(new FileReader(canc_crono));
            String line_5;
            while ((line_5 = buf_8.readLine()) != null) {
                canc_crono_line = line_5;
            }
            buf_8.close();

        } catch (Exception ignored) {
        }

        // While the flag is "0", a non-empty history brings up a dialog that can't be dismissed.
        // An empty history flips the flag to "1" so the check stops running.
        if (canc_crono_line.equals("0")) {

            File calcolo_crono_file = new File(getFilesDir() + "/crono_calcolatrice/calcolo.txt");
            String calcolo_crono = "";

            try {
                BufferedReader buf_9 = new BufferedReader(new FileReader(calcolo_crono_file));
                String line_5;
                while ((line_5 = buf_9.readLine()) != null) {
                    calcolo_crono = line_5;
                }
                buf_9.close();

            } catch (Exception ignored) {
            }

            if (!calcolo_crono.isEmpty()) {

                androidx.appcompat.app.AlertDialog.Builder dialog_cron = new androidx.appcompat.app.AlertDialog.Builder(this);

                String ok = "OK";
                String cancella_crono = getString(R.string.obbligo_cancella_crono) + "\n\n" + getString(R.string.cancella_crono);

                dialog_cron.setMessage(cancella_crono);

                // Not cancelable, so the user must choose either OK or the history button. Both
                // listeners get mode 2 and this activity.
                dialog_cron.setCancelable(false);
                dialog_cron.setPositiveButton(ok, new DialogButtonListener(this, 2));
                dialog_cron.setNegativeButton(getString(R.string.cronologia), new HistoryDialogListener(this, 2));
                dialog_cron.show();

            } else {

                File canc_crono_ = new File(getFilesDir() + "/crono_calcolatrice/canc_crono.txt");
                try {
                    BufferedWriter buf_6 = new BufferedWriter(new FileWriter(canc_crono_));
                    buf_6.write("1");

                    buf_6.flush();
                    buf_6.close();

                } catch (Exception ignored) {
                }
            }
        }

        // The theme must be set before setContentView so the inflated views use it. A key_theme
        // outside "0"–"3" leaves the manifest theme in place. key_colore later tints the divider
        // line.
        switch (display) {

            case "1":
                switch (key_theme) {
                    case "0":
                        super.setTheme(R.style.DarkTema);
                        break;
                    case "1":
                        super.setTheme(R.style.DarkTema_pink);
                        break;
                    case "2":
                        super.setTheme(R.style.DarkTema_green);
                        break;
                    case "3":
                        super.setTheme(R.style.DarkTema_orange);
                        break;
                }

                key_colore = Color.parseColor("#27373F");
                darkTheme = 1;
                break;

            default:
                switch (key_theme) {
                    case "0":
                        super.setTheme(R.style.AppTheme);
                        break;
                    case "1":
                        super.setTheme(R.style.AppTheme_pink);
                        break;
                    case "2":
                        super.setTheme(R.style.AppTheme_green);
                        break;
                    case "3":
                        super.setTheme(R.style.AppTheme_orange);
                        break;
                }

                key_colore = Color.parseColor("#CFD2D4");
                darkTheme = 0;
                break;
        }

        // StatusBarHelper is applied only on API levels 21 and 22.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(getWindow());
        }

        setContentView(R.layout.activity_calcolatrice);
        findViewById(R.id.linea).setBackgroundColor(key_colore);

        // adCount must hold an integer, since parseInt here is outside any try. The incremented
        // count goes to the file while the field keeps the old value, which showInterstitialIfDue
        // reads.
        int i_ads = Integer.parseInt(adCount);
        String new_ads_count = String.valueOf(i_ads + 1);
        File count_ads_file_ = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

        try {
            BufferedWriter buf_12 = new BufferedWriter(new FileWriter(count_ads_file_));
            buf_12.write(new_ads_count);

            buf_12.flush();
            buf_12.close();

        } catch (Exception ignored) {
        }

        // A screen setting of "0" keeps the display awake while this screen is visible.
        if (screen.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        switch (display) {

            case "1":
                toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
                break;

            default:
                toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
                break;
        }

        String custom_title = getResources().getString(R.string.calcolatrice);

        SpannableString s = new SpannableString(custom_title);
        // Shrinks the toolbar title to 90 % of its normal size.
        s.setSpan(new RelativeSizeSpan(0.9f), 0, custom_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setTitle(s);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The transparent scrim leaves the keypad undimmed while the drawer is open.
        drawer.setScrimColor(Color.TRANSPARENT);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Marks the first drawer item as the current screen.
        final MenuItem menuItem = navigationView.getMenu().getItem(0);
        menuItem.setChecked(true);

        Display display_ = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Point point = new Point();
        int w;
        int h;
        int width;
        int height;
        int densDPI;
        double screenDiagonal;
        double heightInches;
        double widthInches;
        double smartphoneProportion;

        //misure schermo smartphone
        display_.getRealSize(point);
        h = point.y;
        w = point.x;

        width = metrics.widthPixels;
        height = metrics.heightPixels;
        densDPI = metrics.densityDpi;

        // screenDiagonal first holds the long side and heightInches the short side, both in
        // pixels.
        screenDiagonal = Math.max(h, w);
        heightInches = Math.min(h, w);
        smartphoneProportion = screenDiagonal / heightInches;
        // Reused as a text scale: the aspect ratio over 16:9. For 2400×1080, 2.22/1.78 = 1.25,
        // clamped to 1. For 1280×800, 1.6/1.78 ≈ 0.9, so text shrinks to 90 %. Only panels squarer
        // than 16:9 get a scale below 1.
        screenDiagonal = smartphoneProportion / 1.7777777777777777;

        if (screenDiagonal >= 1) {
            screenDiagonal = 1;
        }

        //font textView_4
        final double textView_4SizeReducer = 8.57;

        //font textView_1
        final double textView_1SizeReducer = 15;

        //imageView_1
        final double screenHeightUseImageView = 0.25;

        //padding textView_1 and textView_4
        final double textView_1PaddingTop = 168;

        //bottom margin imageView_1
        final double imageView_1MarginBottom = 60;

        double widthDp;
        int heightImageView = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int marginBottom = 0;

        // From here both variables hold the window size in pixels from DisplayMetrics, not inches.
        heightInches = height;
        widthInches = width;

        // The LCD image takes a quarter of the window height: 2200 px gives 550.
        heightImageView = (int) Math.round((screenHeightUseImageView * heightInches));

        // The window width in dp: 1080 px at 420 dpi gives 1080 × 160 / 420 ≈ 411.4.
        widthDp = widthInches * 160 / densDPI;

        // Text sizes follow the width in dp, and setTextSize below takes dp. With 411.4 dp
        // and a scale of 1 the result text is round(411.4 / 8.57) = 48 and the input text
        // round(411.4 / 15) = 27.
        float textSize4 = Math.round((widthDp / textView_4SizeReducer) * screenDiagonal);
        float textSize1 = Math.round((widthDp / textView_1SizeReducer) * screenDiagonal);

        //smartphone proportion
        if (smartphoneProportion >= 2) {
            paddingTop = (int) Math.round(heightInches / textView_1PaddingTop);
            paddingBottom = (int) Math.round(heightInches / textView_1PaddingTop);
            marginBottom = (int) Math.round(heightInches / imageView_1MarginBottom);
        }

        Bitmap bitmap;
        if (display.equals("1")) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_dark_lcd);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_light_lcd);
        }

        // The bitmap is stretched to the full window width and the computed height, so its aspect
        // ratio is not kept.
        Bitmap imageDisplay = Bitmap.createScaledBitmap(bitmap, width, heightImageView, true);

        ImageView imageView_1 = findViewById(R.id.imageView_1);
        // Assumes the ImageView's layout params are MarginLayoutParams. Only the top and bottom
        // margins change.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView_1.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, 0, marginLayoutParams.rightMargin, marginBottom);
        imageView_1.setImageBitmap(imageDisplay);

        inputView = findViewById(R.id.textView_1);
        expressionView = findViewById(R.id.textView_2);
        resultView = findViewById(R.id.textView_4);

        inputView.setTextIsSelectable(true);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize1);
        inputView.setPadding(0, paddingTop, 0, 0);

        inputView.setText(textView_1);

        // The input may be wider than its scroll view, so the view is scrolled to show the newest
        // characters.
        scrollInputToEnd();

        expressionView.setText(textView_2);

        resultView.setTextIsSelectable(true);
        resultView.setPadding(0, 0, 0, paddingBottom);

        // A font setting of "0" uses the LCD typeface from assets. Any other value, including ""
        // when the file is missing, uses the default typeface.
        Typeface lcd = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");
        if (font.equals("0")) {
            resultView.setTypeface(lcd);
        } else {
            resultView.setTypeface(Typeface.DEFAULT);
        }

        resultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize4);

        resultView.setText(textView_4);

        // An infinite or error result sets errorFlag, so later reformatting stays off until the
        // listeners clear it.
        if (textView_4.equals("∞") || textView_4.equals("−∞") || textView_4.equals(getResources().getString(R.string.errore))) {
            resultView.setText(textView_4);
            errorFlag = 1;
        }

        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        if (keyboard.equals("0")) {
            vibrationDuration = 45;
        } else vibrationDuration = 0;

        ImageButton button_radice = findViewById(R.id.button_radice);
        ImageButton button_cancella = findViewById(R.id.button_cancella);
        ImageButton button_indietro = findViewById(R.id.button_indietro);
        ImageButton button_diviso = findViewById(R.id.button_diviso);
        ImageButton button_per = findViewById(R.id.button_per);
        ImageButton button_meno = findViewById(R.id.button_meno);
        ImageButton button_piu = findViewById(R.id.button_piu);
        ImageButton button_uguale = findViewById(R.id.button_uguale);
        ImageButton button_uno = findViewById(R.id.button_uno);
        ImageButton button_due = findViewById(R.id.button_due);
        ImageButton button_tre = findViewById(R.id.button_tre);
        ImageButton button_quattro = findViewById(R.id.button_quattro);
        ImageButton button_cinque = findViewById(R.id.button_cinque);
        ImageButton button_sei = findViewById(R.id.button_sei);
        ImageButton button_sette = findViewById(R.id.button_sette);
        ImageButton button_otto = findViewById(R.id.button_otto);
        ImageButton button_nove = findViewById(R.id.button_nove);
        ImageButton button_zero = findViewById(R.id.button_zero);
        ImageButton button_virgola = findViewById(R.id.button_virgola);
        ImageButton button_percento = findViewById(R.id.button_percento);

        // Three listener classes split the keys, and each gets an index. The pair of class and
        // index identifies a key: index 0 is the = key for KeypadClickListener but the 2 key for
        // CalculatorKeyListener.
        button_radice.setOnClickListener(new CalculatorKeyListener(this, vibrator, 4));
        button_cancella.setOnClickListener(new KeypadClickListener(this, vibrator, 5));
        button_indietro.setOnClickListener(new CalcButtonListener(this, vibrator, 4));
        button_diviso.setOnClickListener(new CalculatorKeyListener(this, vibrator, 5));
        button_per.setOnClickListener(new KeypadClickListener(this, vibrator, 6));
        button_meno.setOnClickListener(new CalcButtonListener(this, vibrator, 5));
        button_piu.setOnClickListener(new CalculatorKeyListener(this, vibrator, 6));
        button_uguale.setOnClickListener(new KeypadClickListener(this, vibrator, 0));
        button_uno.setOnClickListener(new CalcButtonListener(this, vibrator, 0));
        button_due.setOnClickListener(new CalculatorKeyListener(this, vibrator, 0));
        button_tre.setOnClickListener(new KeypadClickListener(this, vibrator, 1));
        button_quattro.setOnClickListener(new CalcButtonListener(this, vibrator, 1));
        button_cinque.setOnClickListener(new CalculatorKeyListener(this, vibrator, 1));
        button_sei.setOnClickListener(new KeypadClickListener(this, vibrator, 2));
        button_sette.setOnClickListener(new CalcButtonListener(this, vibrator, 2));
        button_otto.setOnClickListener(new CalculatorKeyListener(this, vibrator, 2));
        button_nove.setOnClickListener(new KeypadClickListener(this, vibrator, 3));
        button_zero.setOnClickListener(new CalculatorKeyListener(this, vibrator, 3));
        button_virgola.setOnClickListener(new KeypadClickListener(this, vibrator, 4));
        button_percento.setOnClickListener(new CalcButtonListener(this, vibrator, 3));

        // Only the six operator keys are recoloured for the key theme. The digits keep their
        // layout backgrounds.
        switch (key_theme) {
            case "0":
                button_radice.setBackgroundResource(R.drawable.button_blu);
                button_diviso.setBackgroundResource(R.drawable.button_blu);
                button_per.setBackgroundResource(R.drawable.button_blu);
                button_meno.setBackgroundResource(R.drawable.button_blu);
                button_piu.setBackgroundResource(R.drawable.button_blu);
                button_uguale.setBackgroundResource(R.drawable.button_blu);

                break;
            case "1":
                button_radice.setBackgroundResource(R.drawable.button_pink);
                button_diviso.setBackgroundResource(R.drawable.button_pink);
                button_per.setBackgroundResource(R.drawable.button_pink);
                button_meno.setBackgroundResource(R.drawable.button_pink);
                button_piu.setBackgroundResource(R.drawable.button_pink);
                button_uguale.setBackgroundResource(R.drawable.button_pink);

                break;
            case "2":
                button_radice.setBackgroundResource(R.drawable.button_green);
                button_diviso.setBackgroundResource(R.drawable.button_green);
                button_per.setBackgroundResource(R.drawable.button_green);
                button_meno.setBackgroundResource(R.drawable.button_green);
                button_piu.setBackgroundResource(R.drawable.button_green);
                button_uguale.setBackgroundResource(R.drawable.button_green);

                break;
            case "3":
                button_radice.setBackgroundResource(R.drawable.button_orange);
                button_diviso.setBackgroundResource(R.drawable.button_orange);
                button_per.setBackgroundResource(R.drawable.button_orange);
                button_meno.setBackgroundResource(R.drawable.button_orange);
                button_piu.setBackgroundResource(R.drawable.button_orange);
                button_uguale.setBackgroundResource(R.drawable.button_orange);

                break;
        }

        // Formatting always runs in Locale.US, with ',' grouping and '.' decimal, and the
        // separators are then swapped for the device's. Placeholders are needed because the two
        // swaps would collide when the device uses them the other way round: 1,234.5 → 1mgl234dcl5
        // → 1.234,5.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        String decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
        String thousandSeparator = String.valueOf(symbols.getGroupingSeparator());
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#,###.#");
        decimalFormat.setMaximumFractionDigits(11);

        double result_display;

        try {
            // Magnitudes above 1e11 switch to scientific notation with up to six fraction digits.
            // Nonzero magnitudes below 1e-11 are shown as 0.
            result_display = evaluateExpression(textView_2);

            if (result_display > 0) {
                if (result_display > 100000000000.0) {
                    decimalFormat.applyPattern("#.######E0");
                }
                if (result_display < 0.00000000001) {
                    result_display = 0;
                }
            }

            if (result_display < 0) {
                if (result_display < -100000000000.0) {
                    decimalFormat.applyPattern("#.######E0");
                }
                if (result_display > -0.00000000001) {
                    result_display = 0;
                }
            }

            String temp_result = decimalFormat.format(result_display);
            temp_result = temp_result.replace(",", "mgl");
            temp_result = temp_result.replace(".", "dcl");
            temp_result = temp_result.replace("mgl", thousandSeparator);
            temp_result = temp_result.replace("dcl", decimalSeparator);
            // Converts the ASCII hyphen to the Unicode minus the parser and the display use.
            temp_result = temp_result.replace("-", "−");

            // The input ending in a space means an operator was the last thing typed.
            if (temp_result.equals(textView_4) && !inputView.getText().toString().endsWith(" ")) {
                justEvaluated = 1;
            }

        } catch (Exception parseError) {
            // The early return also skips the banner, so a screen whose expression can't be parsed
            // shows no ads at all.
            errorFlag = 1;
            return;
        }

        // The banner is added over the content root at the bottom, with its height from a
        // dimension resource.
        MaxAdView adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        int height_banner = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setListener(this);
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height_banner, Gravity.BOTTOM));
        ((ViewGroup) this.findViewById(android.R.id.content)).addView(adView);
        adView.loadAd();

        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        // Loaded at creation so that an ad can be ready by the time a drawer choice calls
        // showInterstitialIfDue.
        interstitialAd.loadAd();
    }

    // The ad callbacks are required by MaxAdViewAdListener, and none of them react. A failed load
    // only leaves isReady() false.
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
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    // Saves the three texts on every pause so the next onCreate restores them. Each write replaces
    // the file's contents.
    @Override
    public final void onPause() {
        super.onPause();

        String textView_1 = inputView.getText().toString();
        String textView_2 = expressionView.getText().toString();
        String textView_4 = resultView.getText().toString();

        File textView_1_file = new File(getFilesDir() + "/memoria_main/textView_1.txt");
        File textView_2_file = new File(getFilesDir() + "/memoria_main/textView_2.txt");
        File textView_4_file = new File(getFilesDir() + "/memoria_main/textView_4.txt");

        try {
            BufferedWriter buf_1 = new BufferedWriter(new FileWriter(textView_1_file));
            buf_1.write(textView_1);

            buf_1.flush();
            buf_1.close();

            BufferedWriter buf_2 = new BufferedWriter(new FileWriter(textView_2_file));
            buf_2.write(textView_2);

            buf_2.flush();
            buf_2.close();

            BufferedWriter buf_4 = new BufferedWriter(new FileWriter(textView_4_file));
            buf_4.write(textView_4);

            buf_4.flush();
            buf_4.close();

        } catch (Exception ignored) {
        }
    }

    // Replaces the last number of the expression with a grouped form in the input and result
    // views, and with a plain form in the expression.
    public final void applyFormatToLastNumber() {

        if (errorFlag != 0) {
            return;
        }

        final String textView_1 = inputView.getText().toString();
        final String textView_2 = expressionView.getText().toString();

        double last_num_value = 0;
        String strippedTextView_2 = "";
        String strippedTextView_4 = "";
        String last_num_string = "";

        // An empty expression, or one ending in a space or '−', has no finished last number to
        // format.
        if (textView_2.endsWith(" ") || textView_2.endsWith("−") || textView_2.isEmpty()) {
            Toast.makeText(this, "Error format number", Toast.LENGTH_SHORT).show();
        } else {

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();

            String thousandSeparator = String.valueOf(symbols.getGroupingSeparator());
            String decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
            Locale lang = Locale.US;
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(lang);
            decimalFormat.applyPattern("#,###.#");
            decimalFormat.setMaximumFractionDigits(11);

            DecimalFormat decimalFormat_2 = (DecimalFormat) NumberFormat.getInstance(lang);
            decimalFormat_2.applyPattern("#.#");
            decimalFormat_2.setMaximumFractionDigits(100);

            int length = textView_2.length();
            int spacesCounter = 0;

            // Counts every space. split(" ") keeps inner empty strings and drops only trailing
            // ones, and the expression does not end in a space here, so the count is always the
            // index of the last token: "12 + 3" gives 2 → "3".
            for (int position = -1; position++ < length - 1; ) {
                char s = textView_2.charAt(position);
                if (s == ' ') {
                    ++spacesCounter;
                }
            }

            try {
                last_num_string = textView_2.split(" ")[spacesCounter];
                // The token can still fail, for example "1.2.3", and then the error text is shown
                // and nothing changes.
                last_num_value = evaluateExpression(last_num_string);

            } catch (Exception parseError) {
                Toast.makeText(this, getString(R.string.errore), Toast.LENGTH_SHORT).show();
                return;
            }

            // format_num, such as "1,234.5", is grouped for the input and result views.
            // format_num_2, such as "1234.5", has no grouping and up to 100 fraction digits so the
            // parser can read it back.
            String format_num = decimalFormat.format(last_num_value).replace("-", "−");
            String format_num_2 = decimalFormat_2.format(last_num_value).replace("-", "−");

            try {
                // Replacing the token within itself makes this simply format_num.
                strippedTextView_2 = textView_2.split(" ")[spacesCounter].replace(last_num_string, format_num);

            } catch (Exception parseError) {
            }

            try {
                strippedTextView_4 = textView_2.split(" ")[spacesCounter].replace(last_num_string, format_num_2);

            } catch (Exception parseError) {
            }

            String format_strippedTextView_2;
            String format_strippedTextView_4;

            // The input must contain a space here too, since its prefix is taken up to its own
            // last space. The expression keeps its prefix, followed by the plain number.
            if (textView_2.contains(" ")) {
                format_strippedTextView_2 = strippedTextView_2;
                format_strippedTextView_2 = format_strippedTextView_2.replace(",", "mgl");
                format_strippedTextView_2 = format_strippedTextView_2.replace(".", "dcl");
                format_strippedTextView_2 = format_strippedTextView_2.replace("mgl", thousandSeparator);
                format_strippedTextView_2 = format_strippedTextView_2.replace("dcl", decimalSeparator);
                format_strippedTextView_2 = textView_1.substring(0, textView_1.lastIndexOf(" ")) + " " + format_strippedTextView_2;

                strippedTextView_2 = textView_2.substring(0, textView_2.lastIndexOf(" ")) + " " + strippedTextView_4;

            } else {
                // With no spaces the token is the whole expression, so both strings become the
                // formatted number.
                format_strippedTextView_2 = textView_2.replace(last_num_string, format_num);
                format_strippedTextView_2 = format_strippedTextView_2.replace(",", "mgl");
                format_strippedTextView_2 = format_strippedTextView_2.replace(".", "dcl");
                format_strippedTextView_2 = format_strippedTextView_2.replace("mgl", thousandSeparator);
                format_strippedTextView_2 = format_strippedTextView_2.replace("dcl", decimalSeparator);

                strippedTextView_2 = textView_2.replace(last_num_string, format_num_2);
            }

            format_strippedTextView_4 = format_num;
            format_strippedTextView_4 = format_strippedTextView_4.replace(",", "mgl");
            format_strippedTextView_4 = format_strippedTextView_4.replace(".", "dcl");
            format_strippedTextView_4 = format_strippedTextView_4.replace("mgl", thousandSeparator);
            format_strippedTextView_4 = format_strippedTextView_4.replace("dcl", decimalSeparator);

            // With a German device, "1234.50" shows as "1.234,5" in the input and result views,
            // while the expression holds "1234.5".
            inputView.setText(format_strippedTextView_2);
            expressionView.setText(strippedTextView_2);
            resultView.setText(format_strippedTextView_4);
        }
    }

    // post() defers the scroll until the new text has been laid out, so fullScroll reaches the
    // true right edge.
    public final void scrollResultToEnd() {
        final HorizontalScrollView scroll_view_4 = findViewById(R.id.scrollView_4);
        scroll_view_4.post(() -> scroll_view_4.fullScroll(View.FOCUS_RIGHT));
    }

    public final void scrollInputToEnd() {
        final HorizontalScrollView scroll_view = findViewById(R.id.scrollView);
        scroll_view.post(() -> scroll_view.fullScroll(View.FOCUS_RIGHT));
    }

    // Shows an interstitial only once the counter reaches 5 and an ad is loaded. The file counter
    // goes back to "0" only when an ad was shown. If none was ready, the counter keeps growing and
    // the next navigation tries again. The in-memory adCount is not reset; the callers in the
    // drawer handler finish the activity right after. A screen whose saved expression did not
    // parse has no interstitial, and navigates without one.
    public final void showInterstitialIfDue() {
        // With the file at 5 when this screen opened, adCount is 5 and the ad is due, while the
        // file already holds 6.
        if (Integer.parseInt(adCount) >= 5 && interstitialAd != null) {

            if (interstitialAd.isReady()) {
                interstitialAd.showAd();

                File count_ads_file = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

                try {
                    BufferedWriter buf_15 = new BufferedWriter(new FileWriter(count_ads_file));
                    buf_15.write("0");

                    buf_15.flush();
                    buf_15.close();

                } catch (Exception ignored) {
                }
            }
        }
    }
}
