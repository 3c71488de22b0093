/*
 * Shows two date-and-time entries and six result rows, and keeps their text in files under the
 * app's files directory between launches. onCreate reads the setting files and the saved entries,
 * then applies theme, sizes and fonts. It converts stored dates (US medium style) and times
 * ("H:mm") into the device's full date and time formats, then attaches click listeners, each built
 * with this activity, the Vibrator and an int code. onPause and the toolbar action run the reverse
 * conversion and overwrite the same files, while setDateMode and setTimeMode record the mode in
 * data_ora.txt, and appendToCronometro adds one line per record to two parallel folders of record
 * files. onCreate must assign the text views before fitTextViews, setTimeMode or any listener uses
 * them, and loadInterstitialAd must run before showInterstitialAd.
 */
package com.dorsalia.datescalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.listeners.DateCalcClickListener;
import app.listeners.DiffDateClickListener;
import app.listeners.DiffDateActionListener;

/**
 * Handles the drawer menu and listens to both the banner and the interstitial ad. Every ad
 * callback below is empty, so the only ad state this class ever checks is interstitialAd.isReady()
 * in showInterstitialAd.
 */
public class Diff_dateActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        MaxAdViewAdListener {

    /**
     * Variabili globali
     */
    public RadioButton dateModeRadio;
    /**
     * The two mode radios. onCreate checks exactly one of them from data_ora.txt and gives both
     * the same themed top drawable that matches the picker buttons.
     */
    public RadioButton timeModeRadio;
    /**
     * Picker buttons for the first and second entry. setDateMode gives them calendar icons and
     * setTimeMode clock icons, and their backgrounds follow the key_theme setting.
     */
    public ImageButton firstPickerButton;
    public ImageButton secondPickerButton;
    /**
     * Year, month, week and day buttons. setDateMode always enables them with a fixed text colour.
     * setTimeMode disables and recolours them only when either date text is empty, and otherwise
     * leaves them in their current state.
     */
    public Button yearsButton;
    public Button monthsButton;
    public Button weeksButton;
    public Button daysButton;

    /**
     * Created by loadInterstitialAd at the end of onCreate. showInterstitialAd dereferences it, so
     * it must not be called before onCreate has finished.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Launch counter as read from count_ads.txt before this screen incremented it: "0" when the
     * file is missing, empty or unread. Both onCreate and showInterstitialAd parse it with
     * Integer.parseInt, so it must hold a decimal integer.
     */
    public String adCount;

    /**
     * Entry rows. These four show dates in the default locale's full style and times in the device
     * time format, never in the stored form. The two date views decide the time-mode button state,
     * and together with the time views they decide selectability in fitTextViews.
     */
    public TextView firstDateText;
    public TextView firstTimeText;
    public TextView secondDateText;
    public TextView secondTimeText;
    /**
     * Six result rows, restored verbatim from textView_3.txt to textView_8.txt and written back
     * verbatim. The fourth, sixth and eighth use the large value size; the third, fifth and
     * seventh use the label size.
     */
    public TextView thirdValueText;
    public TextView fourthValueText;
    public TextView fifthValueText;
    public TextView sixthValueText;
    public TextView seventhValueText;
    public TextView eighthValueText;

    /**
     * Set in onCreate from the keyboard setting: 45 when it reads "0", otherwise 0. It is public
     * and is not read inside this class.
     */
    public int vibrateDuration;

    /**
     * 1 when the display setting is "1", else 0. onCreateOptionsMenu uses it to choose between the
     * dark and the light toolbar menu.
     */
    public int darkTheme;

    /**
     * topPadding stays 0 unless the real screen's long-to-short ratio is at least 2. It then
     * becomes the usable display height over 168, rounded, so 2200 px gives 13.
     */
    public int topPadding;
    /**
     * One fifteenth of the screen width in px, rounded, so 1080 px gives 72. It is both the left
     * padding of a non-empty time view and the gap that fitTextViews adds when a time is shown.
     */
    public int sideMargin;
    /**
     * densityDpi from the display metrics. Together with screenWidthPx it converts widths to dp as
     * px × 160 / dpi.
     */
    public int screenDensityDpi;

    /**
     * "0" for date mode, "1" for time mode. onCreate sets it to match whichever of setDateMode or
     * setTimeMode it calls.
     */
    public String mode = "0";

    /**
     * Picker style resource. It stays 0 unless the picker setting is "1"; in that case the dark or
     * light picker style is chosen by the same display test as the window theme.
     */
    public int pickerStyleRes = 0;

    /**
     * Usable window width in px from DisplayMetrics, not the real display width. onCreate must set
     * it before fitTextViews and the bitmap scaling use it.
     */
    public int screenWidthPx;

    /**
     * Text stays selectable only when a date row fits on one line. maxWidth is the screen width
     * minus 68 dp: at 480 dpi that is 3 × 68 = 204 px, and at 240 dpi 1.5 × 68 = 102 px.
     */
    public final void fitTextViews() {
        // Integer arithmetic: densityDpi × 68 is divided by 160 and truncated. At 420 dpi that is
        // 28560 / 160 = 178 px, so a 1080 px screen gives maxWidth 902.
        int maxWidth = screenWidthPx - screenDensityDpi * 68 / 160;

        // Widths are measured with each view's own Paint, so the text size set in onCreate must
        // already be applied; each width is truncated to whole px.
        int firstDateLength = (int) firstDateText.getPaint().measureText(firstDateText.getText().toString());
        int secondDateLength = (int) secondDateText.getPaint().measureText(secondDateText.getText().toString());

        int firstTimeLength = (int) firstTimeText.getPaint().measureText(firstTimeText.getText().toString());
        int secondTimeLength = (int) secondTimeText.getPaint().measureText(secondTimeText.getText().toString());

        // With no time shown, only the date must fit. Otherwise the date, the time and the
        // sideMargin padding in front of the time share the row. Example with maxWidth 902 and
        // sideMargin 72: a 600 px date plus a 150 px time gives 822, so the date stays selectable;
        // a 700 px date gives 922 and turns selection off.
        if (firstTimeText.getText().toString().isEmpty()) {
            firstDateText.setTextIsSelectable(firstDateLength <= maxWidth);
        } else {
            firstDateText.setTextIsSelectable((firstDateLength + firstTimeLength + sideMargin) <= maxWidth);
        }
        if (secondTimeText.getText().toString().isEmpty()) {
            secondDateText.setTextIsSelectable(secondDateLength <= maxWidth);
        } else {
            secondDateText.setTextIsSelectable((secondDateLength + secondTimeLength + sideMargin) <= maxWidth);
        }
    }

    /**
     * Gestione della selezione di una voce del menu laterale
     *
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Inizio try
        try {
            // Six in-app destinations follow the same path. Each may show an interstitial, starts
            // the target with CLEAR_TOP and NEW_TASK, then finishes this screen, which runs
            // onPause and its save.
            int id = item.getItemId();

            // showInterstitialAd runs before startActivity and finish(). It shows something only
            // when both its counter check and its readiness check pass.
            if (id == R.id.calcolatrice) {
                showInterstitialAd();

                // Intent di spostamento
                Intent myIntent = new Intent(this, CalcolatriceActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.calc_tempo) {
                showInterstitialAd();

                // Intent di spostamento
                Intent myIntent = new Intent(this, Calc_tempoActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.aggiungi) {
                showInterstitialAd();

                // Intent di spostamento
                Intent myIntent = new Intent(this, AggiungiActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.convertitore) {
                showInterstitialAd();

                // Intent di spostamento
                Intent myIntent = new Intent(this, ConvertitoreActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.tempo_mondo) {
                showInterstitialAd();

                Intent myIntent = new Intent(this, Tempo_mondoActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.cronometro) {
                showInterstitialAd();

                Intent myIntent = new Intent(this, CronometroActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                finish();
            } else if (id == R.id.senza_pubb) {
                // This item only opens a store listing. It leaves this screen open and shows no
                // interstitial.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator")));
            } else if (id == R.id.calcolatrice_avanzata) {
                // The last two items launch another installed app by package name. They fall back
                // to its store listing when getLaunchIntentForPackage returns null. Any exception
                // from startActivity, such as no app being able to handle the store link, is
                // absorbed by the catch below.
                Intent myIntent = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
                if (myIntent != null) {
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice")));
                }
            } else if (id == R.id.ricorda_date) {
                Intent myIntent = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (myIntent != null) {
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.alarm")));
                }
            }

            // Gestione eccezioni
        } catch (Exception e) {
        }

        // Il drawer deve chiudersi dopo il click su un elemento
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reached in every case, including after an exception or finish(), so the drawer always
        // closes. Returning true marks the item as handled and selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * Back closes an open drawer first. Otherwise it returns to MainActivity with CLEAR_TOP and
     * NEW_TASK and finishes this screen instead of doing the default pop.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Intent di spostamento
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * Order matters here. Files are read and the theme chosen before setContentView, because
     * setTheme only affects views inflated afterwards. Views are looked up and texts set before
     * fitTextViews and the mode methods run, and listeners and ads come last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Animazioni di transizione
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);

        // Stringhe di lettura dei file
        String count = "";
        // Each countN only receives readLine results. The matching valore_* or mode_1 keeps the
        // last line read, so a file that is missing, unreadable or empty leaves its value as "".
        String count_1 = "";
        String count_2 = "";
        String count_3 = "";
        String count_4 = "";
        String count_5 = "";
        String count_6 = "";
        String count_7 = "";
        String count_8 = "";
        String valore_1 = "";
        String valore_1_file_ora = "";
        String valore_2 = "";
        String valore_2_file_ora = "";
        String valore_3 = "";
        String valore_4 = "";
        String valore_5 = "";
        String valore_6 = "";
        String valore_7 = "";
        String valore_8 = "";
        String mode_1 = "";
        // Controllo la memoria dell'activity
        File cartella = new File(getFilesDir() + "/memoria_diff_date");
        // The folder exists only after a first run, so its absence triggers creation of nine
        // files. textView_1 to textView_7 are empty, while textView_8 and data_ora.txt hold "0". A
        // fresh install therefore opens in date mode with "0" in the eighth row.
        boolean success = (cartella).exists();
        if (!success) {
            // Creazione della cartella
            cartella.mkdirs();
            File myFile_1 = new File(cartella + "/textView_1.txt");
            File myFile_2 = new File(cartella + "/textView_2.txt");
            File myFile_3 = new File(cartella + "/textView_3.txt");
            File myFile_4 = new File(cartella + "/textView_4.txt");
            File myFile_5 = new File(cartella + "/textView_5.txt");
            File myFile_6 = new File(cartella + "/textView_6.txt");
            File myFile_7 = new File(cartella + "/textView_7.txt");
            File myFile_8 = new File(cartella + "/textView_8.txt");
            File myFile_mode = new File(cartella + "/data_ora.txt");
            try {
                // Scrittura iniziale per il file 1
                BufferedWriter bw_1 = new BufferedWriter(new FileWriter(myFile_1));
                bw_1.write("");
                bw_1.flush();
                bw_1.close();

                // Scrittura iniziale per il file 2
                BufferedWriter bw_2 = new BufferedWriter(new FileWriter(myFile_2));
                bw_2.write("");
                bw_2.flush();
                bw_2.close();

                // Scrittura iniziale per il file 3
                BufferedWriter bw_3 = new BufferedWriter(new FileWriter(myFile_3));
                bw_3.write("");
                bw_3.flush();
                bw_3.close();

                // Scrittura iniziale per il file 4
                BufferedWriter bw_4 = new BufferedWriter(new FileWriter(myFile_4));
                bw_4.write("");
                bw_4.flush();
                bw_4.close();

                // Scrittura iniziale per il file 5
                BufferedWriter bw_5 = new BufferedWriter(new FileWriter(myFile_5));
                bw_5.write("");
                bw_5.flush();
                bw_5.close();

                // Scrittura iniziale per il file 6
                BufferedWriter bw_6 = new BufferedWriter(new FileWriter(myFile_6));
                bw_6.write("");
                bw_6.flush();
                bw_6.close();

                // Scrittura iniziale per il file 7
                BufferedWriter bw_7 = new BufferedWriter(new FileWriter(myFile_7));
                bw_7.write("");
                bw_7.flush();
                bw_7.close();

                // Scrittura iniziale per il file 8
                BufferedWriter bw_8 = new BufferedWriter(new FileWriter(myFile_8));
                bw_8.write("0");
                bw_8.flush();
                bw_8.close();

                // Scrittura iniziale per il file data_ora
                BufferedWriter bw_9 = new BufferedWriter(new FileWriter(myFile_mode));
                bw_9.write("0");
                bw_9.flush();
                bw_9.close();
            } catch (Exception e) {
            }
        }
        // Controllo se esiste il file textView_1_ora.txt, altrimenti lo creo
        File myFile_ora_1 = new File(cartella + "/textView_1_ora.txt");
        // The two time files are checked one by one rather than through the folder. A folder
        // created without them still gets an empty file for each before the reads below.
        boolean ora_1_check = myFile_ora_1.exists();
        if (!ora_1_check) {
            // Scrittura iniziale per l'ora del file 1
            try {
                BufferedWriter bw_1 = new BufferedWriter(new FileWriter(myFile_ora_1));
                bw_1.write("");
                bw_1.flush();
                bw_1.close();
            } catch (Exception e) {
            }
        }
        // Controllo se esiste il file textView_2_ora.txt, altrimenti lo creo
        File myFile_ora_2 = new File(cartella + "/textView_2_ora.txt");
        boolean ora_2_check = myFile_ora_2.exists();
        if (!ora_2_check) {
            // Scrittura iniziale per l'ora del file 2
            try {
                BufferedWriter bw_2 = new BufferedWriter(new FileWriter(myFile_ora_2));
                bw_2.write("");
                bw_2.flush();
                bw_2.close();
            } catch (Exception e) {
            }
        }
        // Files di lettura
        File count_file_1 = new File(getFilesDir() + "/memoria_diff_date/textView_1.txt");
        File count_file_1_ora = new File(getFilesDir() + "/memoria_diff_date/textView_1_ora.txt");
        File count_file_2 = new File(getFilesDir() + "/memoria_diff_date/textView_2.txt");
        File count_file_2_ora = new File(getFilesDir() + "/memoria_diff_date/textView_2_ora.txt");
        File count_file_3 = new File(getFilesDir() + "/memoria_diff_date/textView_3.txt");
        File count_file_4 = new File(getFilesDir() + "/memoria_diff_date/textView_4.txt");
        File count_file_5 = new File(getFilesDir() + "/memoria_diff_date/textView_5.txt");
        File count_file_6 = new File(getFilesDir() + "/memoria_diff_date/textView_6.txt");
        File count_file_7 = new File(getFilesDir() + "/memoria_diff_date/textView_7.txt");
        File count_file_8 = new File(getFilesDir() + "/memoria_diff_date/textView_8.txt");
        File count_file_mode = new File(getFilesDir() + "/memoria_diff_date/data_ora.txt");
        // Each loop overwrites its value with every line, so only the last line of a file
        // survives. The writers store one line without a newline, so normally that line is the
        // whole file. All eleven reads share one try, and after a failure the rest keep "". For
        // example, a missing textView_3.txt leaves valore_3 to valore_8 and mode_1 empty, and an
        // empty mode_1 opens the screen in time mode.
        try {
            // Primo file di lettura
            BufferedReader br = new BufferedReader(new FileReader(count_file_1));
            // Ciclo di lettura dal primo file
            while ((count = br.readLine()) != null) {
                valore_1 = count;
            }
            // Chiusura del reader
            br.close();

            // Apro un nuovo reader
            BufferedReader br_1_ora = new BufferedReader(new FileReader(count_file_1_ora));
            // Ciclo di lettura dal file
            while ((count_1 = br_1_ora.readLine()) != null) {
                valore_1_file_ora = count_1;
            }
            // Chiusura del reader
            br_1_ora.close();

            // Apro un nuovo reader
            BufferedReader br_2 = new BufferedReader(new FileReader(count_file_2));
            // Ciclo di lettura dal file
            while ((count_2 = br_2.readLine()) != null) {
                valore_2 = count_2;
            }
            // Chiusura del reader
            br_2.close();

            // Apro un nuovo reader
            BufferedReader br_3 = new BufferedReader(new FileReader(count_file_2_ora));
            // Ciclo di lettura dal file
            while ((count_3 = br_3.readLine()) != null) {
                valore_2_file_ora = count_3;
            }
            // Chiusura del reader
            br_3.close();

            // Apro un nuovo reader
            BufferedReader br_4 = new BufferedReader(new FileReader(count_file_3));
            // Ciclo di lettura dal file
            while ((count_4 = br_4.readLine()) != null) {
                valore_3 = count_4;
            }
            // Chiusura del reader
            br_4.close();

            // Apro un nuovo reader
            BufferedReader br_5 = new BufferedReader(new FileReader(count_file_4));
            // Ciclo di lettura dal file
            while ((count_5 = br_5.readLine()) != null) {
                valore_4 = count_5;
            }
            // Chiusura del reader
            br_5.close();

            // Apro un nuovo reader
            BufferedReader br_6 = new BufferedReader(new FileReader(count_file_5));
            // Ciclo di lettura dal file
            while ((count_6 = br_6.readLine()) != null) {
                valore_5 = count_6;
            }
            // Chiusura del reader
            br_6.close();

            // Apro un nuovo reader
            BufferedReader br_7 = new BufferedReader(new FileReader(count_file_6));
            // Ciclo di lettura dal file
            while ((count_6 = br_7.readLine()) != null) {
                valore_6 = count_6;
            }
            // Chiusura del reader
            br_7.close();

            // Apro un nuovo reader
            BufferedReader br_8 = new BufferedReader(new FileReader(count_file_7));
            // Ciclo di lettura dal file
            while ((count_7 = br_8.readLine()) != null) {
                valore_7 = count_7;
            }
            // Chiusura del reader
            br_8.close();

            // Apro un nuovo reader
            BufferedReader br_9 = new BufferedReader(new FileReader(count_file_8));
            // Ciclo di lettura dal file
            while ((count_7 = br_9.readLine()) != null) {
                valore_8 = count_7;
            }
            // Chiusura del reader
            br_9.close();

            // Apro un nuovo reader
            BufferedReader br_10 = new BufferedReader(new FileReader(count_file_mode));
            // Ciclo di lettura dal file della modalita'
            while ((count_8 = br_10.readLine()) != null) {
                mode_1 = count_8;
            }
            // Chiusura del reader
            br_10.close();
        } catch (Exception e) {
        }

        // FILE MEMORIA IMPOSTAZIONI
        // Scrivo, se presente, il valore del font scelto dall'utente
        String font = "";
        // Scrivo, se presente, il valore del tipo di tastiera scelto dall'utente
        String keyboard = "";
        // Scrivo, se presente, il valore dello screen scelto dall'utente
        String screen = "";
        // Scrivo, se presente, il valore del display scelto dall'utente
        String display = "";
        // Scrivo, se presente, il valore del tipo di picker scelto dall'utente
        String picker = "";
        // Scrivo, se presente, il valore del colore dei tasti scelto dall'utente
        String key_theme = "";
        // Scrivo, se presente, il valore del contatore degli ads
        adCount = "0";
        // Controllo la memoria delle impostazioni
        // File di lettura
        File file_font = new File(getFilesDir() + "/memoria_impostaz/font.txt");
        // This class only reads these seven setting files and never creates them, so missing ones
        // fall back to defaults. Display "" selects the light theme, font "" selects the default
        // typeface, keyboard "" turns vibration off, and screen "" leaves the screen timeout
        // alone.
        File file_keyboard = new File(getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File file_screen = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
        File file_display = new File(getFilesDir() + "/memoria_impostaz/display.txt");
        File file_picker = new File(getFilesDir() + "/memoria_impostaz/picker.txt");
        File file_key_theme = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
        File file_count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        // Same last-line rule for the settings. A failure on one file leaves every later setting
        // at "", and adCount at "0".
        try {
            // Primo file di lettura
            BufferedReader br_1 = new BufferedReader(new FileReader(file_font));
            // Ciclo di lettura dal primo file
            while ((count = br_1.readLine()) != null) {
                font = count;
            }
            // Chiusura del reader
            br_1.close();

            // Apro un nuovo reader
            BufferedReader br_2 = new BufferedReader(new FileReader(file_keyboard));
            // Ciclo di lettura dal file
            while ((count_1 = br_2.readLine()) != null) {
                keyboard = count_1;
            }
            // Chiusura del reader
            br_2.close();

            // Apro un nuovo reader
            BufferedReader br_3 = new BufferedReader(new FileReader(file_screen));
            // Ciclo di lettura dal file
            while ((count_2 = br_3.readLine()) != null) {
                screen = count_2;
            }
            // Chiusura del reader
            br_3.close();

            // Apro un nuovo reader
            BufferedReader br_4 = new BufferedReader(new FileReader(file_display));
            // Ciclo di lettura dal file
            while ((count_3 = br_4.readLine()) != null) {
                display = count_3;
            }
            // Chiusura del reader
            br_4.close();

            // Apro un nuovo reader
            BufferedReader br_5 = new BufferedReader(new FileReader(file_picker));
            // Ciclo di lettura dal file
            while ((count_4 = br_5.readLine()) != null) {
                picker = count_4;
            }
            // Chiusura del reader
            br_5.close();

            // Apro un nuovo reader
            BufferedReader br_6 = new BufferedReader(new FileReader(file_key_theme));
            // Ciclo di lettura dal file
            while ((count_5 = br_6.readLine()) != null) {
                key_theme = count_5;
            }
            // Chiusura del reader
            br_6.close();

            // Apro un nuovo reader
            BufferedReader br_7 = new BufferedReader(new FileReader(file_count_ads));
            // Ciclo di lettura dal file
            while ((count_6 = br_7.readLine()) != null) {
                adCount = count_6;
            }
            // Chiusura del reader
            br_7.close();
        } catch (Exception e) {
        }

        // ***** CONTROLLO DEL FILE DEL CRONOMETRO - DATE  *****
        File cronometro = new File(getFilesDir() + "/crono_diff_date_date");
        // Record store in two parallel folders, crono_diff_date_date and crono_diff_date_ore. Each
        // folder is created with eight empty files only when it is missing. appendToCronometro
        // later appends to date files 1 to 8 and to time files 1 and 2.
        boolean success_crono = (cronometro).exists();
        if (!success_crono) {
            // Creazione della cartella
            cronometro.mkdirs();
            File myFile_crono_1 = new File(cronometro + "/textView_1.txt");
            File myFile_crono_2 = new File(cronometro + "/textView_2.txt");
            File myFile_crono_3 = new File(cronometro + "/textView_3.txt");
            File myFile_crono_4 = new File(cronometro + "/textView_4.txt");
            File myFile_crono_5 = new File(cronometro + "/textView_5.txt");
            File myFile_crono_6 = new File(cronometro + "/textView_6.txt");
            File myFile_crono_7 = new File(cronometro + "/textView_7.txt");
            File myFile_crono_8 = new File(cronometro + "/textView_8.txt");
            try {
                // Scrittura iniziale per il file 1
                BufferedWriter bw_crono_1 = new BufferedWriter(new FileWriter(myFile_crono_1));
                bw_crono_1.write("");
                bw_crono_1.flush();
                bw_crono_1.close();

                // Scrittura iniziale per il file 2
                BufferedWriter bw_crono_2 = new BufferedWriter(new FileWriter(myFile_crono_2));
                bw_crono_2.write("");
                bw_crono_2.flush();
                bw_crono_2.close();

                // Scrittura iniziale per il file 3
                BufferedWriter bw_crono_3 = new BufferedWriter(new FileWriter(myFile_crono_3));
                bw_crono_3.write("");
                bw_crono_3.flush();
                bw_crono_3.close();

                // Scrittura iniziale per il file 4
                BufferedWriter bw_crono_4 = new BufferedWriter(new FileWriter(myFile_crono_4));
                bw_crono_4.write("");
                bw_crono_4.flush();
                bw_crono_4.close();

                // Scrittura iniziale per il file 5
                BufferedWriter bw_crono_5 = new BufferedWriter(new FileWriter(myFile_crono_5));
                bw_crono_5.write("");
                bw_crono_5.flush();
                bw_crono_5.close();

                // Scrittura iniziale per il file 6
                BufferedWriter bw_crono_6 = new BufferedWriter(new FileWriter(myFile_crono_6));
                bw_crono_6.write("");
                bw_crono_6.flush();
                bw_crono_6.close();

                // Scrittura iniziale per il file 7
                BufferedWriter bw_crono_7 = new BufferedWriter(new FileWriter(myFile_crono_7));
                bw_crono_7.write("");
                bw_crono_7.flush();
                bw_crono_7.close();

                // Scrittura iniziale per il file 8
                BufferedWriter bw_crono_8 = new BufferedWriter(new FileWriter(myFile_crono_8));
                bw_crono_8.write("");
                bw_crono_8.flush();
                bw_crono_8.close();
            } catch (Exception e) {
            }
        }

        // ***** CONTROLLO DEL FILE DEL CRONOMETRO - ORE  *****
        File cronometro_ore = new File(getFilesDir() + "/crono_diff_date_ore");
        boolean success_crono_ore = (cronometro_ore).exists();
        if (!success_crono_ore) {
            // Creazione della cartella
            cronometro_ore.mkdirs();
            File myFile_crono_ore_1 = new File(cronometro_ore + "/textView_1.txt");
            File myFile_crono_ore_2 = new File(cronometro_ore + "/textView_2.txt");
            File myFile_crono_ore_3 = new File(cronometro_ore + "/textView_3.txt");
            File myFile_crono_ore_4 = new File(cronometro_ore + "/textView_4.txt");
            File myFile_crono_ore_5 = new File(cronometro_ore + "/textView_5.txt");
            File myFile_crono_ore_6 = new File(cronometro_ore + "/textView_6.txt");
            File myFile_crono_ore_7 = new File(cronometro_ore + "/textView_7.txt");
            File myFile_crono_ore_8 = new File(cronometro_ore + "/textView_8.txt");
            try {
                // Scrittura iniziale per il file 1
                BufferedWriter bw_crono_ore_1 = new BufferedWriter(new FileWriter(myFile_crono_ore_1));
                bw_crono_ore_1.write("");
                bw_crono_ore_1.flush();
                bw_crono_ore_1.close();

                // Scrittura iniziale per il file 2
                BufferedWriter bw_crono_ore_2 = new BufferedWriter(new FileWriter(myFile_crono_ore_2));
                bw_crono_ore_2.write("");
                bw_crono_ore_2.flush();
                bw_crono_ore_2.close();

                // Scrittura iniziale per il file 3
                BufferedWriter bw_crono_ore_3 = new BufferedWriter(new FileWriter(myFile_crono_ore_3));
                bw_crono_ore_3.write("");
                bw_crono_ore_3.flush();
                bw_crono_ore_3.close();

                // Scrittura iniziale per il file 4
                BufferedWriter bw_crono_ore_4 = new BufferedWriter(new FileWriter(myFile_crono_ore_4));
                bw_crono_ore_4.write("");
                bw_crono_ore_4.flush();
                bw_crono_ore_4.close();

                // Scrittura iniziale per il file 5
                BufferedWriter bw_crono_ore_5 = new BufferedWriter(new FileWriter(myFile_crono_ore_5));
                bw_crono_ore_5.write("");
                bw_crono_ore_5.flush();
                bw_crono_ore_5.close();

                // Scrittura iniziale per il file 6
                BufferedWriter bw_crono_ore_6 = new BufferedWriter(new FileWriter(myFile_crono_ore_6));
                bw_crono_ore_6.write("");
                bw_crono_ore_6.flush();
                bw_crono_ore_6.close();

                // Scrittura iniziale per il file 7
                BufferedWriter bw_crono_ore_7 = new BufferedWriter(new FileWriter(myFile_crono_ore_7));
                bw_crono_ore_7.write("");
                bw_crono_ore_7.flush();
                bw_crono_ore_7.close();

                // Scrittura iniziale per il file 8
                BufferedWriter bw_crono_ore_8 = new BufferedWriter(new FileWriter(myFile_crono_ore_8));
                bw_crono_ore_8.write("");
                bw_crono_ore_8.flush();
                bw_crono_ore_8.close();
            } catch (Exception e) {
            }
        }


        // Quello che accade alla prima avvio dell'app
        File cancella_crono = new File(getFilesDir() + "/cancella_crono");
        // One-time repair flag. The folder and check_crono.txt holding "0" appear only when the
        // folder is missing. The block further down rewrites the flag to "1" after aligning the
        // record files.
        boolean success_cancel = (cancella_crono).exists();
        if (!success_cancel) {
            // Creazione della cartella
            cancella_crono.mkdirs();
            File myFile_crono = new File(cancella_crono + "/check_crono.txt");

            try {
                // Scrittura iniziale per il file della partenza
                BufferedWriter bw_crono = new BufferedWriter(new FileWriter(myFile_crono));
                bw_crono.write("0");
                bw_crono.flush();
                bw_crono.close();
            } catch (Exception e) {
            }
        }

        // File di lettura
        String counter_crono;
        String counter_cronometro = "";
        // A missing or unreadable flag leaves counter_cronometro as "", which skips the repair
        // just as "1" does.
        File cronometro_check = new File(getFilesDir() + "/cancella_crono/check_crono.txt");
        try {
            // Primo file di lettura
            BufferedReader br_crono = new BufferedReader(new FileReader(cronometro_check));
            // Ciclo di lettura dal primo file
            while ((counter_crono = br_crono.readLine()) != null) {
                counter_cronometro = counter_crono;
            }
            // Chiusura del reader
            br_crono.close();
        } catch (Exception e) {
        }

        // Se non sono stati ancora cancellati i risultati del cronometro
        if (counter_cronometro.equals("0")) {
            // Line counts of the first date record file and the first time record file. A read
            // failure leaves that count at 0.
            File file_crono_date_1 = new File(getFilesDir() + "/crono_diff_date_date/textView_1.txt");
            int lunghezza_date_righe = 0;
            try {
                BufferedReader br_date_f1 = new BufferedReader(new FileReader(file_crono_date_1));
                while (br_date_f1.readLine() != null) {
                    lunghezza_date_righe++;
                }
                br_date_f1.close();
            } catch (Exception e) {
            }
            File file_crono_ore_1 = new File(getFilesDir() + "/crono_diff_date_ore/textView_1.txt");
            int lunghezza_ore_righe = 0;
            try {
                BufferedReader br_ore_f1 = new BufferedReader(new FileReader(file_crono_ore_1));
                while (br_ore_f1.readLine() != null) {
                    lunghezza_ore_righe++;
                }
                br_ore_f1.close();
            } catch (Exception e) {
            }

            // Date files 3 to 8 are truncated here, which drops any saved result lines, before
            // being refilled with blank lines below.
            File myFile_crono_date_3 = new File(getFilesDir() + "/crono_diff_date_date/textView_3.txt");
            File myFile_crono_date_4 = new File(getFilesDir() + "/crono_diff_date_date/textView_4.txt");
            File myFile_crono_date_5 = new File(getFilesDir() + "/crono_diff_date_date/textView_5.txt");
            File myFile_crono_date_6 = new File(getFilesDir() + "/crono_diff_date_date/textView_6.txt");
            File myFile_crono_date_7 = new File(getFilesDir() + "/crono_diff_date_date/textView_7.txt");
            File myFile_crono_date_8 = new File(getFilesDir() + "/crono_diff_date_date/textView_8.txt");
            try {
                // Scrittura vuota per il file 3
                BufferedWriter bw_crono_3 = new BufferedWriter(new FileWriter(myFile_crono_date_3));
                bw_crono_3.write("");
                bw_crono_3.flush();
                bw_crono_3.close();

                // Scrittura vuota per il file 4
                BufferedWriter bw_crono_4 = new BufferedWriter(new FileWriter(myFile_crono_date_4));
                bw_crono_4.write("");
                bw_crono_4.flush();
                bw_crono_4.close();

                // Scrittura vuota per il file 5
                BufferedWriter bw_crono_5 = new BufferedWriter(new FileWriter(myFile_crono_date_5));
                bw_crono_5.write("");
                bw_crono_5.flush();
                bw_crono_5.close();

                // Scrittura vuota per il file 6
                BufferedWriter bw_crono_6 = new BufferedWriter(new FileWriter(myFile_crono_date_6));
                bw_crono_6.write("");
                bw_crono_6.flush();
                bw_crono_6.close();

                // Scrittura vuota per il file 7
                BufferedWriter bw_crono_7 = new BufferedWriter(new FileWriter(myFile_crono_date_7));
                bw_crono_7.write("");
                bw_crono_7.flush();
                bw_crono_7.close();

                // Scrittura vuota per il file 8
                BufferedWriter bw_crono_8 = new BufferedWriter(new FileWriter(myFile_crono_date_8));
                bw_crono_8.write("");
                bw_crono_8.flush();
                bw_crono_8.close();
            } catch (Exception e) {
            }


            // Time files 3 to 8 are truncated and then stay empty, because the padding loop below
            // only fills date files.
            File myFile_crono_ore_3 = new File(getFilesDir() + "/crono_diff_date_ore/textView_3.txt");
            File myFile_crono_ore_4 = new File(getFilesDir() + "/crono_diff_date_ore/textView_4.txt");
            File myFile_crono_ore_5 = new File(getFilesDir() + "/crono_diff_date_ore/textView_5.txt");
            File myFile_crono_ore_6 = new File(getFilesDir() + "/crono_diff_date_ore/textView_6.txt");
            File myFile_crono_ore_7 = new File(getFilesDir() + "/crono_diff_date_ore/textView_7.txt");
            File myFile_crono_ore_8 = new File(getFilesDir() + "/crono_diff_date_ore/textView_8.txt");
            try {
                // Scrittura vuota per il file 3
                BufferedWriter bw_crono_ore_3 = new BufferedWriter(new FileWriter(myFile_crono_ore_3));
                bw_crono_ore_3.write("");
                bw_crono_ore_3.flush();
                bw_crono_ore_3.close();

                // Scrittura vuota per il file 4
                BufferedWriter bw_crono_ore_4 = new BufferedWriter(new FileWriter(myFile_crono_ore_4));
                bw_crono_ore_4.write("");
                bw_crono_ore_4.flush();
                bw_crono_ore_4.close();

                // Scrittura vuota per il file 5
                BufferedWriter bw_crono_ore_5 = new BufferedWriter(new FileWriter(myFile_crono_ore_5));
                bw_crono_ore_5.write("");
                bw_crono_ore_5.flush();
                bw_crono_ore_5.close();

                // Scrittura vuota per il file 6
                BufferedWriter bw_crono_ore_6 = new BufferedWriter(new FileWriter(myFile_crono_ore_6));
                bw_crono_ore_6.write("");
                bw_crono_ore_6.flush();
                bw_crono_ore_6.close();

                // Scrittura vuota per il file 7
                BufferedWriter bw_crono_ore_7 = new BufferedWriter(new FileWriter(myFile_crono_ore_7));
                bw_crono_ore_7.write("");
                bw_crono_ore_7.flush();
                bw_crono_ore_7.close();

                // Scrittura vuota per il file 8
                BufferedWriter bw_crono_ore_8 = new BufferedWriter(new FileWriter(myFile_crono_ore_8));
                bw_crono_ore_8.write("");
                bw_crono_ore_8.flush();
                bw_crono_ore_8.close();
            } catch (Exception e) {
            }

            // Creo un check di lunghezza tra le due righe dei due textView principali
            int cicli = Math.max(lunghezza_date_righe, lunghezza_ore_righe);
            // Each of date files 3 to 8 receives cicli blank lines, with one append-mode open per
            // line, so all six match the longer of the two first files. Example: 4 date rows and 6
            // time rows give cicli 6, so each of these files ends with six empty lines.
            try {
                for (int x = 0; x < cicli; x++) {
                    BufferedWriter bw_crono_date_3 = new BufferedWriter(new FileWriter(myFile_crono_date_3, true));
                    bw_crono_date_3.write("\n");
                    bw_crono_date_3.flush();
                    bw_crono_date_3.close();

                    BufferedWriter bw_crono_date_4 = new BufferedWriter(new FileWriter(myFile_crono_date_4, true));
                    bw_crono_date_4.write("\n");
                    bw_crono_date_4.flush();
                    bw_crono_date_4.close();

                    BufferedWriter bw_crono_date_5 = new BufferedWriter(new FileWriter(myFile_crono_date_5, true));
                    bw_crono_date_5.write("\n");
                    bw_crono_date_5.flush();
                    bw_crono_date_5.close();

                    BufferedWriter bw_crono_date_6 = new BufferedWriter(new FileWriter(myFile_crono_date_6, true));
                    bw_crono_date_6.write("\n");
                    bw_crono_date_6.flush();
                    bw_crono_date_6.close();

                    BufferedWriter bw_crono_date_7 = new BufferedWriter(new FileWriter(myFile_crono_date_7, true));
                    bw_crono_date_7.write("\n");
                    bw_crono_date_7.flush();
                    bw_crono_date_7.close();

                    BufferedWriter bw_crono_date_8 = new BufferedWriter(new FileWriter(myFile_crono_date_8, true));
                    bw_crono_date_8.write("\n");
                    bw_crono_date_8.flush();
                    bw_crono_date_8.close();
                }
            } catch (Exception e) {
            }

            // Controllo le lunghezze delle righe per scoprire quale file fosse piu' corto
            // Se il file delle ore e' piu' corto delle date
            if (lunghezza_ore_righe < lunghezza_date_righe) {
                // Differenza delle righe tra le date e le ore
                int differenza_righe_ore = lunghezza_date_righe - lunghezza_ore_righe;
                // Ciclo per aggiungere le righe ai file delle ore
                File cronometro_ore_a_1 = new File(getFilesDir() + "/crono_diff_date_ore/textView_1.txt");
                File cronometro_ore_a_2 = new File(getFilesDir() + "/crono_diff_date_ore/textView_2.txt");
                try {
                    int a = 0;
                    while (a < differenza_righe_ore) {
                        BufferedWriter bw_ore_a_1 = new BufferedWriter(new FileWriter(cronometro_ore_a_1, true));
                        bw_ore_a_1.write("\n");
                        bw_ore_a_1.flush();
                        bw_ore_a_1.close();

                        BufferedWriter bw_ore_a_2 = new BufferedWriter(new FileWriter(cronometro_ore_a_2, true));
                        bw_ore_a_2.write("\n");
                        bw_ore_a_2.flush();
                        bw_ore_a_2.close();

                        a++;
                    }
                } catch (Exception e) {
                }
            }

            // Se il file delle date e' piu' corto delle ore
            if (lunghezza_date_righe < lunghezza_ore_righe) {
                // Differenza delle righe tra le ore e le date
                int differenza_righe_date = lunghezza_ore_righe - lunghezza_date_righe;
                // Ciclo per aggiungere le righe ai file delle date
                File cronometro_date_a_1 = new File(getFilesDir() + "/crono_diff_date_date/textView_1.txt");
                // Mirror case: when the time records are longer, date files 1 and 2 get the
                // missing lines. Equal counts skip both branches.
                File cronometro_date_a_2 = new File(getFilesDir() + "/crono_diff_date_date/textView_2.txt");
                try {
                    int b = 0;
                    while (b < differenza_righe_date) {
                        BufferedWriter bw_date_a_1 = new BufferedWriter(new FileWriter(cronometro_date_a_1, true));
                        bw_date_a_1.write("\n");
                        bw_date_a_1.flush();
                        bw_date_a_1.close();

                        BufferedWriter bw_date_a_2 = new BufferedWriter(new FileWriter(cronometro_date_a_2, true));
                        bw_date_a_2.write("\n");
                        bw_date_a_2.flush();
                        bw_date_a_2.close();

                        b++;
                    }
                } catch (Exception e) {
                }
            }

            // Scrivo la memoria finale
            File myFile_fine = new File(cancella_crono + "/check_crono.txt");
            // The flag becomes "1" even when earlier writes failed, because each write group has
            // its own try. The repair therefore does not run again on later launches.
            try {
                // Scrittura della partenza
                BufferedWriter bw_fine = new BufferedWriter(new FileWriter(myFile_fine));
                bw_fine.write("1");
                bw_fine.flush();
                bw_fine.close();
            } catch (Exception e) {
            }
        }

        // Colour of the divider view under the toolbar. It is picked in the same branch as the
        // theme below.
        int tab_color;

        // Scegliamo il tema di questa finestra
        if (display.equals("1")) {
            // key_theme "0" to "3" maps to four dark styles. Any other value, including "", leaves
            // theme at -1, so setTheme is not called and the activity keeps the theme it already
            // has.
            int theme = -1;
            switch (key_theme) {
                case "0":
                    theme = 0;
                    break;
                case "1":
                    theme = 1;
                    break;
                case "2":
                    theme = 2;
                    break;
                case "3":
                    theme = 3;
                    break;
            }
            switch (theme) {
                case 0:
                    this.setTheme(R.style.DarkTema);
                    break;
                case 1:
                    this.setTheme(R.style.DarkTema_pink);
                    break;
                case 2:
                    this.setTheme(R.style.DarkTema_green);
                    break;
                case 3:
                    this.setTheme(R.style.DarkTema_orange);
                    break;
            }
            // The dark branch also fixes the divider colour and sets darkTheme, which later picks
            // the toolbar menu.
            tab_color = Color.parseColor("#27373F");
            darkTheme = 1;
            // The picker style is set only when the picker setting is "1"; otherwise
            // pickerStyleRes stays 0.
            if (picker.equals("1")) {
                pickerStyleRes = R.style.pers_picker_dark;
            }
        } else {
            // Light branch, taken for any display value other than "1". It uses the same key_theme
            // mapping, onto the four light styles.
            int theme = -1;
            switch (key_theme) {
                case "0":
                    theme = 0;
                    break;
                case "1":
                    theme = 1;
                    break;
                case "2":
                    theme = 2;
                    break;
                case "3":
                    theme = 3;
                    break;
            }
            switch (theme) {
                case 0:
                    this.setTheme(R.style.AppTheme);
                    break;
                case 1:
                    this.setTheme(R.style.AppTheme_pink);
                    break;
                case 2:
                    this.setTheme(R.style.AppTheme_green);
                    break;
                case 3:
                    this.setTheme(R.style.AppTheme_orange);
                    break;
            }
            tab_color = Color.parseColor("#CFD2D4");
            darkTheme = 0;
            if (picker.equals("1")) {
                pickerStyleRes = R.style.pers_picker;
            }
        }

        // Solo su Lollipop e Lollipop MR1 la finestra viene adattata
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on API 21 and 22, that is from Lollipop up to but not including
            // Marshmallow.
            StatusBarHelper.apply(getWindow());
        }

        // Inflated only after setTheme, so the chosen style applies to these views.
        setContentView(R.layout.activity_diff_date);

        // The divider takes tab_color, so it always matches the branch chosen by the display
        // setting.
        findViewById(R.id.linea).setBackgroundColor(tab_color);

        // Riscrittura del valore degli ads
        String final_count_ads = String.valueOf(Integer.parseInt(adCount) + 1);
        // Every creation of this screen stores the count it read plus one, so "4" becomes "5".
        // adCount itself keeps the value from before the increment, and that is what
        // showInterstitialAd compares. adCount must be numeric, because Integer.parseInt runs here
        // outside any try.
        File count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
            // Scrittura del contatore
            BufferedWriter bw = new BufferedWriter(new FileWriter(count_ads));
            bw.write(final_count_ads);
            bw.flush();
            bw.close();
        } catch (Exception e) {
        }

        // Impostazione screen "sempre acceso"
        if (screen.equals("0")) {
            // Keep-screen-on applies only when the screen setting is exactly "0"; this class never
            // clears the flag.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu fills it. A zero inset places
        // the title right next to the navigation icon.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        // The title colour follows the same display test as the theme.
        if (display.equals("1")) {
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }
        String title = getResources().getString(R.string.diff_data_ora);
        // The title is wrapped in a span scaled to 0.9 across its full length, so it shows at 90%
        // of the toolbar's title size.
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setTitle(spannableString);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A transparent scrim leaves the content undimmed while the drawer is open. syncState
        // aligns the toggle icon with the drawer's current state.
        drawer.setScrimColor(Color.TRANSPARENT);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Only the listener is registered here; the highlighted item is picked by position in the
        // next step.
        navigationView.setNavigationItemSelectedListener(this);
        // Selezione del menu item
        navigationView.getMenu().getItem(2).setChecked(true);

        // Dettagli dello schermo
        Display displ = getWindowManager().getDefaultDisplay();

        // Two measurements are taken. getRealSize gives the full display in px, while
        // DisplayMetrics gives the area the app can use, which can exclude system bars. The ratio
        // uses the first, and every size and bitmap below uses the second.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int realHeight;
        int realWidth;

        Point size = new Point();

        displ.getRealSize(size);

        realHeight = size.y;
        realWidth = size.x;

        int displHeight = metrics.heightPixels;
        // Both values are kept in fields because fitTextViews reads them again after onCreate has
        // set the texts.
        screenWidthPx = metrics.widthPixels;
        screenDensityDpi = metrics.densityDpi;

        // rapporto is long side over short side, so orientation does not matter. It is divided by
        // 16/9 and capped at 1. Example: 2340 × 1080 gives 2.17, which over 1.78 is 1.22 and is
        // capped to 1. 1280 × 800 gives 1.6, so diff_rapporto is 0.9 and the text sizes below
        // shrink by 10%.
        double rapporto = (double) Math.max(realHeight, realWidth) / (double) Math.min(realHeight, realWidth);
        double diff_rapporto = rapporto / 1.7777777777777777777777;
        if (diff_rapporto >= 1) {
            diff_rapporto = 1;
        }

        sideMargin = (int) Math.round(screenWidthPx / 15.0);

        // Calcolo del ridimensionamento dell'immagine in base all'altezza del display
        int ridimensionamento_altezza = (int) Math.round((double) displHeight / 4.0);
        // Screen width in dp divided by a fixed factor, times diff_rapporto. At 1080 px and 420
        // dpi the width is 411.4 dp, so text_valori = 48, text_date = 22 and text_etichette = 18.
        float text_valori = (float) Math.round(((((double) screenWidthPx * 160.0) / (double) screenDensityDpi) / 8.57) * diff_rapporto);
        float text_date = (float) Math.round(((((double) screenWidthPx * 160.0) / (double) screenDensityDpi) / 18.94) * diff_rapporto);
        float text_etichette = (float) Math.round(((((double) screenWidthPx * 160.0) / (double) screenDensityDpi) / 22.5) * diff_rapporto);

        // Calcolo delle proporzioni tra i textView
        int padding = 0;
        // The paddings stay 0 on screens with a ratio below 2. At 2 or more, with a 2200 px usable
        // height, padding and topPadding become 2200 / 168 = 13 and padding_last becomes 2200 / 60
        // = 37.
        int padding_last = 0;
        topPadding = 0;
        if (rapporto >= 2) {

            double padding_top_calc = (double) displHeight / 168;
            topPadding = (int) Math.round(padding_top_calc);
            padding = (int) Math.round(padding_top_calc);

            double padding_last_calc = (double) displHeight / 60;
            padding_last = (int) Math.round(padding_last_calc);
        }

        // Bitmap dell'immagine
        Bitmap bitmap_ridimensionato;
        // The backdrop image is scaled to the full usable width and a quarter of the usable
        // height, without keeping its aspect ratio. A 2200 px height gives 1080 × 550. Filtering
        // is on for the scaling.
        if (display.equals("1")) {
            Bitmap bitmap_originale = BitmapFactory.decodeResource(getResources(), R.drawable.dis_dark_lcd);
            bitmap_ridimensionato = Bitmap.createScaledBitmap(bitmap_originale, screenWidthPx, ridimensionamento_altezza, true);
        } else {
            Bitmap bitmap_originale = BitmapFactory.decodeResource(getResources(), R.drawable.dis_light_lcd);
            bitmap_ridimensionato = Bitmap.createScaledBitmap(bitmap_originale, screenWidthPx, ridimensionamento_altezza, true);
        }


        ImageView iv = (ImageView) findViewById(R.id.imageView_1);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        // Only the vertical margins change: the top margin is forced to 0 and padding_last goes
        // below the image. The side margins are kept from the layout.
        mlp.setMargins(mlp.leftMargin, 0, mlp.rightMargin, padding_last);
        iv.setImageBitmap(bitmap_ridimensionato);

        // Riferimenti ai TextView
        firstDateText = findViewById(R.id.textView_1);
        // All ten fields are assigned here, before any size, padding or text is set. They stay
        // null until this point, so nothing earlier in onCreate may use them.
        firstTimeText = findViewById(R.id.textView_1_ora);
        secondDateText = findViewById(R.id.textView_2);
        secondTimeText = findViewById(R.id.textView_2_ora);
        thirdValueText = findViewById(R.id.textView_3);
        fourthValueText = findViewById(R.id.textView_4);
        fifthValueText = findViewById(R.id.textView_5);
        sixthValueText = findViewById(R.id.textView_6);
        seventhValueText = findViewById(R.id.textView_7);
        eighthValueText = findViewById(R.id.textView_8);

        // Rendo selezionabili i textView delle ore e i tre textView in basso
        firstTimeText.setTextIsSelectable(true);
        // The time views and the three large value rows are always selectable. The two date views
        // are not set here, because fitTextViews decides for them once their text is known.
        secondTimeText.setTextIsSelectable(true);
        fourthValueText.setTextIsSelectable(true);
        sixthValueText.setTextIsSelectable(true);
        eighthValueText.setTextIsSelectable(true);

        //Impostazioni delle dimensioni del testo
        firstDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_date);
        // Only the first date row gets topPadding here; the second date row keeps its layout
        // padding.
        firstDateText.setPadding(0, topPadding, 0, 0);
        firstTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_date);
        // Time views get left padding only when their stored time is non-empty, so an absent time
        // adds no gap. The test uses the stored string, not the converted text.
        if (!valore_1_file_ora.isEmpty())
            firstTimeText.setPadding(sideMargin, topPadding, 0, 0);
        secondDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_date);
        secondTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_date);
        if (!valore_2_file_ora.isEmpty())
            secondTimeText.setPadding(sideMargin, topPadding, 0, 0);
        // Both typefaces are loaded from the app's assets on each creation. roboto_medium labels
        // rows 3, 5 and 7, and dgt_b is used for rows 4, 6 and 8 only when the font setting is
        // "0".
        Typeface skw = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        Typeface dgt = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");
        // TextView intermedie
        thirdValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_etichette);
        thirdValueText.setPadding(0, 0, 0, padding);
        thirdValueText.setTypeface(skw);
        fifthValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_etichette);
        fifthValueText.setPadding(0, 0, 0, padding);
        fifthValueText.setTypeface(skw);
        seventhValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_etichette);
        seventhValueText.setPadding(0, 0, 0, padding);
        seventhValueText.setTypeface(skw);
        // TextView piccoli in basso
        if (font.equals("0")) {
            // Font "0" gives rows 4, 6 and 8 the dgt_b typeface. Any other value, including "",
            // uses the default typeface.
            fourthValueText.setTypeface(dgt);
            sixthValueText.setTypeface(dgt);
            eighthValueText.setTypeface(dgt);
        } else {
            fourthValueText.setTypeface(Typeface.DEFAULT);
            sixthValueText.setTypeface(Typeface.DEFAULT);
            eighthValueText.setTypeface(Typeface.DEFAULT);
        }
        fourthValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_valori);
        fourthValueText.setPadding(0, 0, 0, padding);
        sixthValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_valori);
        sixthValueText.setPadding(0, 0, 0, padding);
        eighthValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_valori);
        eighthValueText.setPadding(0, 0, 0, padding);

        // Oggetti necessari alla conversione delle stringhe salvate nel formato visualizzato
        DateFormat visual_format_date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
        // Storage and display use different formats. Dates are saved in US medium style and shown
        // in the default locale's full style. Times are saved as 24-hour "H:mm" and shown in the
        // device's time format, so with a 12-hour device setting the stored "14:05" appears as
        // "2:05 PM".
        DateFormat pretty_format_date = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        DateFormat pretty_format_time = android.text.format.DateFormat.getTimeFormat(this);
        DateFormat visual_format_time = new SimpleDateFormat("H:mm", Locale.US);
        // Stringhe che rappresentano i termini del DateCalculator
        String entry_data_1 = "";
        String entry_time_1 = "";
        String entry_data_2 = "";
        String entry_time_2 = "";
        String valore_finale_1 = null;
        String valore_finale_2 = null;
        String valore_finale_3 = null;
        String valore_finale_4 = null;
        String valore_finale_5 = null;
        String valore_finale_6 = null;
        // Each conversion has its own try, so one unparseable value blanks only its own row. An
        // empty stored string fails to parse and also leaves "" on screen.
        try {
            Date tmp = visual_format_date.parse(valore_1);
            entry_data_1 = pretty_format_date.format(tmp);
        } catch (ParseException e) {
        }
        try {
            Date tmp = visual_format_time.parse(valore_1_file_ora);
            entry_time_1 = pretty_format_time.format(tmp);
        } catch (ParseException e) {
        }
        try {
            Date tmp_1 = visual_format_date.parse(valore_2);
            entry_data_2 = pretty_format_date.format(tmp_1);
        } catch (ParseException e) {
        }
        try {
            Date tmp_1 = visual_format_time.parse(valore_2_file_ora);
            entry_time_2 = pretty_format_time.format(tmp_1);
        } catch (ParseException e) {
        }
        // Valori testuali del DateCalculator
        valore_finale_1 = valore_3;
        // Result rows are shown exactly as stored, without any conversion.
        valore_finale_2 = valore_4;
        valore_finale_3 = valore_5;
        valore_finale_4 = valore_6;
        valore_finale_5 = valore_7;
        valore_finale_6 = valore_8;

        // Imposto il testo dalle rispettive variabili di stringa
        firstDateText.setText(entry_data_1);
        firstTimeText.setText(entry_time_1);
        secondDateText.setText(entry_data_2);
        secondTimeText.setText(entry_time_2);
        thirdValueText.setText(valore_finale_1);
        fourthValueText.setText(valore_finale_2);
        fifthValueText.setText(valore_finale_3);
        sixthValueText.setText(valore_finale_4);
        seventhValueText.setText(valore_finale_5);
        eighthValueText.setText(valore_finale_6);
        // Rendo selezionabili i valori delle ore e dei textView in basso
        firstTimeText.setTextIsSelectable(true);
        // Set again after setText. The date views are still left to fitTextViews on the next line.
        secondTimeText.setTextIsSelectable(true);
        fourthValueText.setTextIsSelectable(true);
        sixthValueText.setTextIsSelectable(true);
        eighthValueText.setTextIsSelectable(true);

        // This class calls it only here, after texts and sizes are in place, so later text changes
        // do not update the date views' selectability from this class.
        fitTextViews();

        // Vibrazione al tocco
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Abilito la vibrazione se l'utente la ha scelta
        if (keyboard.equals("0")) {
            // Vibration length is chosen by the keyboard setting. Any value other than "0",
            // including one left "" by a missing file, gives 0.
            vibrateDuration = 45;
        } else {
            vibrateDuration = 0;
        }

        // Riferimenti ai radiobutton
        dateModeRadio = (RadioButton) findViewById(R.id.radio_0);
        timeModeRadio = (RadioButton) findViewById(R.id.radio_1);

        // Riferimenti ai bottoni
        firstPickerButton = (ImageButton) findViewById(R.id.button_data_ora_1);
        secondPickerButton = (ImageButton) findViewById(R.id.button_data_ora_2);
        yearsButton = (Button) findViewById(R.id.button_anni);
        monthsButton = (Button) findViewById(R.id.button_mesi);
        weeksButton = (Button) findViewById(R.id.button_settimane);
        daysButton = (Button) findViewById(R.id.button_giorni);
        // Hours, minutes, seconds and the two delete buttons stay local, because after their
        // listeners are set this class does not touch them again. Every listener below is built
        // with this activity, the Vibrator and an int code; what each code selects is defined in
        // the listener classes.
        Button hoursButton = (Button) findViewById(R.id.button_ore);
        Button minutesButton = (Button) findViewById(R.id.button_minuti);
        Button secondsButton = (Button) findViewById(R.id.button_secondi);
        Button deleteDateButton = (Button) findViewById(R.id.button_cancella_data);
        Button deleteTimeButton = (Button) findViewById(R.id.button_cancella_ora);

        // Disattiviamo il disegno di default del radioButton
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before API 21, an empty StateListDrawable replaces the radio's default button
            // drawable. On newer versions the default stays. Both radios get a themed top drawable
            // further down.
            dateModeRadio.setButtonDrawable(new StateListDrawable());
            timeModeRadio.setButtonDrawable(new StateListDrawable());
        }

        // Impostiamo il corretto mode all'apertura della finestra
        if (mode_1.equals("0")) {
            // mode_1 "0" chooses date mode, and any other value, including "" after a failed read,
            // chooses time mode. Both branches call a mode method that rewrites data_ora.txt.
            // setTimeMode reads the date views, so this must follow the setText calls above.
            dateModeRadio.setChecked(true);
            timeModeRadio.setChecked(false);
            setDateMode();
            // The field is set after the mode method, so it matches what data_ora.txt now holds.
            mode = "0";
        } else {
            timeModeRadio.setChecked(true);
            dateModeRadio.setChecked(false);
            setTimeMode();
            mode = "1";
        }

        // Listener del radiobutton della modalita' data
        dateModeRadio.setOnClickListener(new DiffDateClickListener(this, v, 1));

        // Listener del radiobutton della modalita' ora
        timeModeRadio.setOnClickListener(new DiffDateActionListener(this, v, 1));

        // Listener del picker data/ora 1
        firstPickerButton.setOnClickListener(new DateCalcClickListener(this, v, 2));

        // Listener del picker data/ora 2
        secondPickerButton.setOnClickListener(new DiffDateClickListener(this, v, 2));

        // Listener del calcolo degli anni
        yearsButton.setOnClickListener(new DiffDateActionListener(this, v, 2));

        // Listener del calcolo dei mesi
        monthsButton.setOnClickListener(new DateCalcClickListener(this, v, 3));

        // Listener del calcolo delle settimane
        weeksButton.setOnClickListener(new DiffDateClickListener(this, v, 3));

        // Listener del calcolo dei giorni
        daysButton.setOnClickListener(new DiffDateActionListener(this, v, 3));

        // Listener del calcolo delle ore
        hoursButton.setOnClickListener(new DateCalcClickListener(this, v, 4));

        // Listener del calcolo dei minuti
        minutesButton.setOnClickListener(new DateCalcClickListener(this, v, 0));

        // Listener del calcolo dei secondi
        secondsButton.setOnClickListener(new DiffDateClickListener(this, v, 0));

        // Listener del bottone per la cancellazione dei campi data
        deleteDateButton.setOnClickListener(new DiffDateActionListener(this, v, 0));

        // Listener del bottone per la cancellazione dei campi ora
        deleteTimeButton.setOnClickListener(new DateCalcClickListener(this, v, 1));

        // Scelta del tema della tastiera in base alla stringa salvata precedentemente
        int button_theme = -1;
        // Same key_theme mapping as the window theme. An unknown value leaves the layout's default
        // backgrounds and radio drawables.
        switch (key_theme) {
            case "0":
                button_theme = 0;
                break;
            case "1":
                button_theme = 1;
                break;
            case "2":
                button_theme = 2;
                break;
            case "3":
                button_theme = 3;
                break;
        }
        switch (button_theme) {
            case 0:
                firstPickerButton.setBackgroundResource(R.drawable.button_blu);
                secondPickerButton.setBackgroundResource(R.drawable.button_blu);
                dateModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio, 0, 0);
                timeModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio, 0, 0);
                break;
            case 1:
                firstPickerButton.setBackgroundResource(R.drawable.button_pink);
                secondPickerButton.setBackgroundResource(R.drawable.button_pink);
                dateModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_pink, 0, 0);
                timeModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_pink, 0, 0);
                break;
            case 2:
                firstPickerButton.setBackgroundResource(R.drawable.button_green);
                secondPickerButton.setBackgroundResource(R.drawable.button_green);
                dateModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_green, 0, 0);
                timeModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_green, 0, 0);
                break;
            case 3:
                firstPickerButton.setBackgroundResource(R.drawable.button_orange);
                secondPickerButton.setBackgroundResource(R.drawable.button_orange);
                dateModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_orange, 0, 0);
                timeModeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.radio_orange, 0, 0);
                break;
        }

        // Ads come last. The banner is added to the content root, which exists only after
        // setContentView, and loading the interstitial here makes interstitialAd non-null before
        // any drawer click can reach showInterstitialAd.
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Metodo creazione del menu nella Toolbar
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // The system asks for the options menu after onCreate, so darkTheme is already set and the
        // menu matches the chosen theme.
        if (darkTheme == 1) {
            getMenuInflater().inflate(R.menu.menu_crono_dark, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_crono, menu);
        }
        return true;
    }

    /**
     * Gestore dei click dei pulsanti della Toolbar
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The record-screen item saves exactly as onPause does, then opens Crono_diff_dateActivity
        // with CLEAR_TOP and NEW_TASK. The finish() that follows runs onPause, which writes the
        // same files again.
        if (id == R.id.crono) {

            // Salvataggio dei valori correnti e transizione tra activities
            String diff_date_1 = firstDateText.getText().toString();
            String diff_time_1 = firstTimeText.getText().toString();
            String diff_date_2 = secondDateText.getText().toString();
            String diff_time_2 = secondTimeText.getText().toString();
            String anni_value = thirdValueText.getText().toString();
            String mesi_value = fourthValueText.getText().toString();
            String settimane_value = fifthValueText.getText().toString();
            String giorni_value = sixthValueText.getText().toString();
            String ore_value = seventhValueText.getText().toString();
            String minuti_value = eighthValueText.getText().toString();

            // Oggetti necessari alla conversione delle stringhe nel formato di salvataggio
            DateFormat visual_format_date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            DateFormat pretty_format_date = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
            DateFormat pretty_format_time = android.text.format.DateFormat.getTimeFormat(this);
            DateFormat visual_format_time = new SimpleDateFormat("H:mm", Locale.US);
            // Stringhe che rappresentano i termini del DateCalculator
            String entry_data_1 = "";
            String entry_time_1 = "";
            String entry_data_2 = "";
            String entry_time_2 = "";
            String valore_finale_1 = "";
            String valore_finale_2 = "";
            String valore_finale_3 = "";
            String valore_finale_4 = "";
            String valore_finale_5 = "";
            String valore_finale_6 = "";
            try {
                // This reverses onCreate's conversion: displayed text is parsed with the display
                // formats and reformatted with the storage formats, so "2:05 PM" goes back to
                // "14:05". Text that does not parse, including "", is saved as "".
                Date tmp = pretty_format_date.parse(diff_date_1);
                Objects.requireNonNull(tmp);
                entry_data_1 = visual_format_date.format(tmp);
            } catch (ParseException e) {
            }
            try {
                Date tmp = pretty_format_time.parse(diff_time_1);
                Objects.requireNonNull(tmp);
                entry_time_1 = visual_format_time.format(tmp);
            } catch (ParseException e) {
            }
            try {
                Date tmp_1 = pretty_format_date.parse(diff_date_2);
                Objects.requireNonNull(tmp_1);
                entry_data_2 = visual_format_date.format(tmp_1);
            } catch (ParseException e) {
            }
            try {
                Date tmp_1 = pretty_format_time.parse(diff_time_2);
                Objects.requireNonNull(tmp_1);
                entry_time_2 = visual_format_time.format(tmp_1);
            } catch (ParseException e) {
            }
            // Valori testuali del DateCalculator
            valore_finale_1 = anni_value;
            valore_finale_2 = mesi_value;
            valore_finale_3 = settimane_value;
            valore_finale_4 = giorni_value;
            valore_finale_5 = ore_value;
            valore_finale_6 = minuti_value;

            // FileWriter without append truncates each file, and no newline is written, so the
            // next onCreate reads back exactly one line per file.
            File file_1 = new File(getFilesDir() + "/memoria_diff_date/textView_1.txt");
            File file_1_ora = new File(getFilesDir() + "/memoria_diff_date/textView_1_ora.txt");
            File file_2 = new File(getFilesDir() + "/memoria_diff_date/textView_2.txt");
            File file_2_ora = new File(getFilesDir() + "/memoria_diff_date/textView_2_ora.txt");
            File file_3 = new File(getFilesDir() + "/memoria_diff_date/textView_3.txt");
            File file_4 = new File(getFilesDir() + "/memoria_diff_date/textView_4.txt");
            File file_5 = new File(getFilesDir() + "/memoria_diff_date/textView_5.txt");
            File file_6 = new File(getFilesDir() + "/memoria_diff_date/textView_6.txt");
            File file_7 = new File(getFilesDir() + "/memoria_diff_date/textView_7.txt");
            File file_8 = new File(getFilesDir() + "/memoria_diff_date/textView_8.txt");

            // All ten writes share one try. A failure stops the remaining writes, while the files
            // already written keep their new content.
            try {
                // Scrittura per il primo file
                BufferedWriter bw_1 = new BufferedWriter(new FileWriter(file_1));
                bw_1.write(entry_data_1);
                bw_1.flush();
                bw_1.close();

                // Scrittura per il primo file ore
                BufferedWriter bw_1_ora = new BufferedWriter(new FileWriter(file_1_ora));
                bw_1_ora.write(entry_time_1);
                bw_1_ora.flush();
                bw_1_ora.close();

                // Scrittura per il secondo file
                BufferedWriter bw_2 = new BufferedWriter(new FileWriter(file_2));
                bw_2.write(entry_data_2);
                bw_2.flush();
                bw_2.close();

                // Scrittura per il secondo file ore
                BufferedWriter bw_2_ora = new BufferedWriter(new FileWriter(file_2_ora));
                bw_2_ora.write(entry_time_2);
                bw_2_ora.flush();
                bw_2_ora.close();

                // Scrittura per il terzo file
                BufferedWriter bw_3 = new BufferedWriter(new FileWriter(file_3));
                bw_3.write(valore_finale_1);
                bw_3.flush();
                bw_3.close();

                // Scrittura per il quarto file
                BufferedWriter bw_4 = new BufferedWriter(new FileWriter(file_4));
                bw_4.write(valore_finale_2);
                bw_4.flush();
                bw_4.close();

                // Scrittura per il quinto file
                BufferedWriter bw_5 = new BufferedWriter(new FileWriter(file_5));
                bw_5.write(valore_finale_3);
                bw_5.flush();
                bw_5.close();

                // Scrittura per il sesto file
                BufferedWriter bw_6 = new BufferedWriter(new FileWriter(file_6));
                bw_6.write(valore_finale_4);
                bw_6.flush();
                bw_6.close();

                // Scrittura per il settimo file
                BufferedWriter bw_7 = new BufferedWriter(new FileWriter(file_7));
                bw_7.write(valore_finale_5);
                bw_7.flush();
                bw_7.close();

                // Scrittura per il ottavo file
                BufferedWriter bw_8 = new BufferedWriter(new FileWriter(file_8));
                bw_8.write(valore_finale_6);
                bw_8.flush();
                bw_8.close();

            } catch (Exception e) {
            }

            // Passaggio all'activity del cronometro
            Intent myIntent = new Intent(this, Crono_diff_dateActivity.class);
            // CLEAR_TOP with NEW_TASK and the finish() below mean this screen does not stay in the
            // back stack under the record screen.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
            finish();

            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Runs each time the screen leaves the foreground, including after every finish() above,
        // so the files hold the last displayed state. The save mirrors the toolbar action, while
        // data_ora.txt is left to the mode methods.
        super.onPause();
        // Valori correnti di date e giorni
        String diff_date_1 = firstDateText.getText().toString();
        String diff_time_1 = firstTimeText.getText().toString();
        String diff_date_2 = secondDateText.getText().toString();
        String diff_time_2 = secondTimeText.getText().toString();
        String anni_value = thirdValueText.getText().toString();
        String mesi_value = fourthValueText.getText().toString();
        String settimane_value = fifthValueText.getText().toString();
        String giorni_value = sixthValueText.getText().toString();
        String ore_value = seventhValueText.getText().toString();
        String minuti_value = eighthValueText.getText().toString();

        // Oggetti necessari alla conversione delle stringhe nel formato di salvataggio
        DateFormat visual_format_date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
        DateFormat pretty_format_date = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        DateFormat pretty_format_time = android.text.format.DateFormat.getTimeFormat(this);
        DateFormat visual_format_time = new SimpleDateFormat("H:mm", Locale.US);
        // Stringhe che rappresentano i termini del DateCalculator
        String entry_data_1 = "";
        String entry_time_1 = "";
        String entry_data_2 = "";
        String entry_time_2 = "";
        String valore_finale_1 = "";
        String valore_finale_2 = "";
        String valore_finale_3 = "";
        String valore_finale_4 = "";
        String valore_finale_5 = "";
        String valore_finale_6 = "";
        // Each value is converted independently, from display format to storage format, with ""
        // for anything that fails to parse.
        try {
            Date tmp = pretty_format_date.parse(diff_date_1);
            Objects.requireNonNull(tmp);
            entry_data_1 = visual_format_date.format(tmp);
        } catch (ParseException e) {
        }
        try {
            Date tmp = pretty_format_time.parse(diff_time_1);
            Objects.requireNonNull(tmp);
            entry_time_1 = visual_format_time.format(tmp);
        } catch (ParseException e) {
        }
        try {
            Date tmp_1 = pretty_format_date.parse(diff_date_2);
            Objects.requireNonNull(tmp_1);
            entry_data_2 = visual_format_date.format(tmp_1);
        } catch (ParseException e) {
        }
        try {
            Date tmp_1 = pretty_format_time.parse(diff_time_2);
            Objects.requireNonNull(tmp_1);
            entry_time_2 = visual_format_time.format(tmp_1);
        } catch (ParseException e) {
        }
        // Valori testuali del DateCalculator
        valore_finale_1 = anni_value;
        valore_finale_2 = mesi_value;
        valore_finale_3 = settimane_value;
        valore_finale_4 = giorni_value;
        valore_finale_5 = ore_value;
        valore_finale_6 = minuti_value;

        File file_1 = new File(getFilesDir() + "/memoria_diff_date/textView_1.txt");
        File file_1_ora = new File(getFilesDir() + "/memoria_diff_date/textView_1_ora.txt");
        File file_2 = new File(getFilesDir() + "/memoria_diff_date/textView_2.txt");
        File file_2_ora = new File(getFilesDir() + "/memoria_diff_date/textView_2_ora.txt");
        File file_3 = new File(getFilesDir() + "/memoria_diff_date/textView_3.txt");
        File file_4 = new File(getFilesDir() + "/memoria_diff_date/textView_4.txt");
        File file_5 = new File(getFilesDir() + "/memoria_diff_date/textView_5.txt");
        File file_6 = new File(getFilesDir() + "/memoria_diff_date/textView_6.txt");
        File file_7 = new File(getFilesDir() + "/memoria_diff_date/textView_7.txt");
        File file_8 = new File(getFilesDir() + "/memoria_diff_date/textView_8.txt");

        // Same overwrite of the ten memoria_diff_date files as the toolbar path; one failed write
        // skips the later ones.
        try {
            // Scrittura per il primo file
            BufferedWriter bw_1 = new BufferedWriter(new FileWriter(file_1));
            bw_1.write(entry_data_1);
            bw_1.flush();
            bw_1.close();

            // Scrittura per il primo file ore
            BufferedWriter bw_1_ora = new BufferedWriter(new FileWriter(file_1_ora));
            bw_1_ora.write(entry_time_1);
            bw_1_ora.flush();
            bw_1_ora.close();

            // Scrittura per il secondo file
            BufferedWriter bw_2 = new BufferedWriter(new FileWriter(file_2));
            bw_2.write(entry_data_2);
            bw_2.flush();
            bw_2.close();

            // Scrittura per il secondo file ore
            BufferedWriter bw_2_ora = new BufferedWriter(new FileWriter(file_2_ora));
            bw_2_ora.write(entry_time_2);
            bw_2_ora.flush();
            bw_2_ora.close();

            // Scrittura per il terzo file
            BufferedWriter bw_3 = new BufferedWriter(new FileWriter(file_3));
            bw_3.write(valore_finale_1);
            bw_3.flush();
            bw_3.close();

            // Scrittura per il quarto file
            BufferedWriter bw_4 = new BufferedWriter(new FileWriter(file_4));
            bw_4.write(valore_finale_2);
            bw_4.flush();
            bw_4.close();

            // Scrittura per il quinto file
            BufferedWriter bw_5 = new BufferedWriter(new FileWriter(file_5));
            bw_5.write(valore_finale_3);
            bw_5.flush();
            bw_5.close();

            // Scrittura per il sesto file
            BufferedWriter bw_6 = new BufferedWriter(new FileWriter(file_6));
            bw_6.write(valore_finale_4);
            bw_6.flush();
            bw_6.close();

            // Scrittura per il settimo file
            BufferedWriter bw_7 = new BufferedWriter(new FileWriter(file_7));
            bw_7.write(valore_finale_5);
            bw_7.flush();
            bw_7.close();

            // Scrittura per il ottavo file
            BufferedWriter bw_8 = new BufferedWriter(new FileWriter(file_8));
            bw_8.write(valore_finale_6);
            bw_8.flush();
            bw_8.close();

        } catch (Exception e) {
        }
    }

    /**
     * Scrive in memoria la modalita' data
     */
    public final void setDateMode() {
        // Switches the pickers to calendar icons and re-enables the four calendar-unit buttons
        // with a fixed text colour, then records "0" in data_ora.txt. If that write fails, the
        // screen still switches but the saved mode stays unchanged.
        firstPickerButton.setImageResource(R.drawable.calendar1);
        secondPickerButton.setImageResource(R.drawable.calendar2);
        yearsButton.setEnabled(true);
        yearsButton.setTextColor(Color.parseColor("#000000"));
        monthsButton.setEnabled(true);
        monthsButton.setTextColor(Color.parseColor("#000000"));
        weeksButton.setEnabled(true);
        weeksButton.setTextColor(Color.parseColor("#000000"));
        daysButton.setEnabled(true);
        daysButton.setTextColor(Color.parseColor("#000000"));

        // Overwrites the mode file on every call, and onCreate reads it on the next launch to
        // choose the mode.
        File myFile = new File(getFilesDir() + "/memoria_diff_date/data_ora.txt");
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(myFile));
            bw.write("0");
            bw.flush();
            bw.close();
        } catch (Exception e) {
        }
    }

    /**
     * The MAX listener callbacks below are all empty: nothing reacts to load, display, click or
     * failure events. showInterstitialAd checks isReady() instead.
     */
    @Override
    public final void onAdLoaded(MaxAd ad) {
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
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    /**
     * Carica il banner che verra visualizzato nella parte bassa della finestra.
     */
    public final void loadBannerAd() {
        // Crea il banner e imposta l'ad unit ID
        MaxAdView adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);

        // Built in code: a banner of the dimension's height that fills the parent's width. It is
        // pinned to the bottom of the content root and added as its last child, so it lies above
        // the layout's lower edge.
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Configura il Listener
        adView.setListener(this);

        // Imposta larghezza e altezza in pixel
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = bannerHeight;

        // Imposto la gravita'
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);

        // Imposto i parametri
        adView.setLayoutParams(params);

        // Aggiungo la view
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The content root must already exist, so this runs only after setContentView. Each call
        // adds another banner view.
        rootView.addView(adView);

        // Carica l'ad
        adView.loadAd();
    }

    /**
     * Metodo per caricare l'annuncio intersitial
     */
    public final void loadInterstitialAd() {
        // A new interstitial is created and loaded on every onCreate, with this activity as its
        // listener. This class does not load it again after it is shown.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Scrive in memoria la modalita' ora
     */
    public final void setTimeMode() {
        // Switches the pickers to clock icons, then records "1" in data_ora.txt. The four
        // calendar-unit buttons change only in the branch below.
        firstPickerButton.setImageResource(R.drawable.clock1);
        secondPickerButton.setImageResource(R.drawable.clock2);
        String first_date = firstDateText.getText().toString();
        String second_date = secondDateText.getText().toString();
        // Either empty date row is enough to disable and recolour the four buttons. With both
        // dates present, they keep whatever state they had.
        if (first_date.isEmpty() || second_date.isEmpty()) {
            yearsButton.setEnabled(false);
            yearsButton.setTextColor(Color.parseColor("#A0A0A0"));
            monthsButton.setEnabled(false);
            monthsButton.setTextColor(Color.parseColor("#A0A0A0"));
            weeksButton.setEnabled(false);
            weeksButton.setTextColor(Color.parseColor("#A0A0A0"));
            daysButton.setEnabled(false);
            daysButton.setTextColor(Color.parseColor("#A0A0A0"));
        }

        // Overwrites the mode file with "1" on every call, including the call made from onCreate.
        File myFile = new File(getFilesDir() + "/memoria_diff_date/data_ora.txt");
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(myFile));
            bw.write("1");
            bw.flush();
            bw.close();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    /**
     * Mostro l'annuncio intersitial
     */
    public final void showInterstitialAd() {
        // Shows the interstitial only when the stored counter had reached 5 before this screen's
        // increment and the ad has loaded. Example from a reset: successive creations write 1, 2,
        // 3, 4, 5, 6, and the sixth reads "5", so a drawer navigation from it can show the ad.
        // adCount itself is not reset.
        if (Integer.parseInt(adCount) >= 5) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();

                // Only a shown ad resets the file. When the ad is not ready, the counter keeps
                // growing on each creation and the next navigation tries again.
                File count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
                try {
                    // Azzeramento del contatore
                    BufferedWriter bw = new BufferedWriter(new FileWriter(count_ads));
                    bw.write("0");
                    bw.flush();
                    bw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Metodo per inserire i valori alla fine della memoria del cronometro
     */
    public final void appendToCronometro() {
        // Prelevo le stringhe attuali dai TextView
        String str_1 = firstDateText.getText().toString();
        // Appends the current row set as one new line in each of ten record files. Both dates go
        // to date files 1 and 2, both times to time files 1 and 2, and the six result texts to
        // date files 3 to 8. Line i of every file belongs to the same record, and onCreate's
        // one-time repair pads the files to restore this alignment.
        String str_2 = firstTimeText.getText().toString();
        String str_3 = secondDateText.getText().toString();
        String str_4 = secondTimeText.getText().toString();
        String str_5 = thirdValueText.getText().toString();
        String str_6 = fourthValueText.getText().toString();
        String str_7 = fifthValueText.getText().toString();
        String str_8 = sixthValueText.getText().toString();
        String str_9 = seventhValueText.getText().toString();
        String str_10 = eighthValueText.getText().toString();

        //Controllo del TextView necessario ad almeno 1 riga di testo
        if (!str_9.isEmpty()) {
            // Oggetti necessari alla conversione delle stringhe nel formato di salvataggio
            DateFormat visual_format_date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            // Nothing is appended unless the seventh row has text, so an empty result never adds a
            // record.
            DateFormat pretty_format_date = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
            DateFormat pretty_format_time = android.text.format.DateFormat.getTimeFormat(this);
            DateFormat visual_format_time = new SimpleDateFormat("H:mm", Locale.US);
            // Stringhe che rappresentano i termini del DateCalculator
            String entry_data_1 = "";
            String entry_time_1 = "";
            String entry_data_2 = "";
            String entry_time_2 = "";
            String valore_finale_1 = "";
            String valore_finale_2 = "";
            String valore_finale_3 = "";
            String valore_finale_4 = "";
            String valore_finale_5 = "";
            String valore_finale_6 = "";
            // Dates and times go through the same display-to-storage conversion as onPause, so
            // record lines use the US medium and "H:mm" forms. An unparseable value appends an
            // empty line.
            try {
                Date tmp = pretty_format_date.parse(str_1);
                Objects.requireNonNull(tmp);
                entry_data_1 = visual_format_date.format(tmp);
            } catch (ParseException e) {
            }
            try {
                Date tmp = pretty_format_time.parse(str_2);
                Objects.requireNonNull(tmp);
                entry_time_1 = visual_format_time.format(tmp);
            } catch (ParseException e) {
            }
            try {
                Date tmp_1 = pretty_format_date.parse(str_3);
                Objects.requireNonNull(tmp_1);
                entry_data_2 = visual_format_date.format(tmp_1);
            } catch (ParseException e) {
            }
            try {
                Date tmp_1 = pretty_format_time.parse(str_4);
                Objects.requireNonNull(tmp_1);
                entry_time_2 = visual_format_time.format(tmp_1);
            } catch (ParseException e) {
            }
            // Valori testuali del DateCalculator
            valore_finale_1 = str_5;
            valore_finale_2 = str_6;
            valore_finale_3 = str_7;
            valore_finale_4 = str_8;
            valore_finale_5 = str_9;
            valore_finale_6 = str_10;

            // Creo gli oggetti file che mi serviranno per la scrittura
            File file_crono_1 = new File(getFilesDir() + "/crono_diff_date_date/textView_1.txt");
            // file_crono_2 and file_crono_4 point into the time folder; the other eight point into
            // the date folder.
            File file_crono_2 = new File(getFilesDir() + "/crono_diff_date_ore/textView_1.txt");
            File file_crono_3 = new File(getFilesDir() + "/crono_diff_date_date/textView_2.txt");
            File file_crono_4 = new File(getFilesDir() + "/crono_diff_date_ore/textView_2.txt");
            File file_crono_5 = new File(getFilesDir() + "/crono_diff_date_date/textView_3.txt");
            File file_crono_6 = new File(getFilesDir() + "/crono_diff_date_date/textView_4.txt");
            File file_crono_7 = new File(getFilesDir() + "/crono_diff_date_date/textView_5.txt");
            File file_crono_8 = new File(getFilesDir() + "/crono_diff_date_date/textView_6.txt");
            File file_crono_9 = new File(getFilesDir() + "/crono_diff_date_date/textView_7.txt");
            File file_crono_10 = new File(getFilesDir() + "/crono_diff_date_date/textView_8.txt");
            // Every file is opened in append mode and each value ends with a newline. A failure
            // part-way leaves the earlier files one line longer than the later ones.
            try {
                // Scrittura del primo file date
                BufferedWriter bw_1 = new BufferedWriter(new FileWriter(file_crono_1, true));
                bw_1.write(entry_data_1 + "\n");
                bw_1.flush();
                bw_1.close();

                // Scrittura del primo file ora
                BufferedWriter bw_2 = new BufferedWriter(new FileWriter(file_crono_2, true));
                bw_2.write(entry_time_1 + "\n");
                bw_2.flush();
                bw_2.close();

                // Scrittura del secondo file date
                BufferedWriter bw_3 = new BufferedWriter(new FileWriter(file_crono_3, true));
                bw_3.write(entry_data_2 + "\n");
                bw_3.flush();
                bw_3.close();

                // Scrittura del secondo file ora
                BufferedWriter bw_4 = new BufferedWriter(new FileWriter(file_crono_4, true));
                bw_4.write(entry_time_2 + "\n");
                bw_4.flush();
                bw_4.close();

                // Scrittura del terzo file date
                BufferedWriter bw_5 = new BufferedWriter(new FileWriter(file_crono_5, true));
                bw_5.write(valore_finale_1 + "\n");
                bw_5.flush();
                bw_5.close();

                // Scrittura del quarto file date
                BufferedWriter bw_6 = new BufferedWriter(new FileWriter(file_crono_6, true));
                bw_6.write(valore_finale_2 + "\n");
                bw_6.flush();
                bw_6.close();

                // Scrittura del quinto file date
                BufferedWriter bw_7 = new BufferedWriter(new FileWriter(file_crono_7, true));
                bw_7.write(valore_finale_3 + "\n");
                bw_7.flush();
                bw_7.close();

                // Scrittura del sesto file date
                BufferedWriter bw_8 = new BufferedWriter(new FileWriter(file_crono_8, true));
                bw_8.write(valore_finale_4 + "\n");
                bw_8.flush();
                bw_8.close();

                // Scrittura del settimo file date
                BufferedWriter bw_9 = new BufferedWriter(new FileWriter(file_crono_9, true));
                bw_9.write(valore_finale_5.concat("\n"));
                bw_9.flush();
                bw_9.close();

                // Scrittura dell'ottavo file date
                BufferedWriter bw_10 = new BufferedWriter(new FileWriter(file_crono_10, true));
                bw_10.write(valore_finale_6 + "\n");
                bw_10.flush();
                bw_10.close();
            } catch (Exception e) {
            }
        }
    }
}
