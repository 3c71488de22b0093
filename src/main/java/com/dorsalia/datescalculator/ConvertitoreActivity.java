/*
 * Converts a typed duration between eight time units, from years to milliseconds, in a themed
 * Android screen with a navigation drawer and ads. Two spinners choose the source and target unit,
 * and their labels go into the first and third TextViews. recalculate converts the number in the
 * second TextView and puts the result in the fourth. onCreate first seeds missing folders under
 * getFilesDir, then reads the saved display texts and settings, applies the theme before
 * setContentView, sizes the display from the screen metrics and wires up the keypad, spinners and
 * ads. The four display texts are written back to memoria_convertitore in onPause and before the
 * history screen opens, and each new conversion appends one line per display to the files in
 * crono_convertitore.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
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

import app.listeners.ConverterClearKeyListener;
import app.listeners.ConverterKeypadListener;
import app.listeners.ConverterUnitsKeyListener;
import app.listeners.DialogButtonListener;
import app.listeners.DialogDismissListener;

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

/**
 * Handles the drawer menu's item selections itself and is the listener for both the banner and the
 * interstitial ad, so every ad callback from either one arrives in the empty methods at the end of
 * the class.
 */
public class ConvertitoreActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

    /**
     * recalculate compares the result with this value: only results above 0 go through the
     * large-number rounding and the switch to exponent notation, while 0 and negative results keep
     * the plain six-decimal pattern.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * firstDisplay and thirdDisplay show the source and target unit labels, secondDisplay holds
     * the number being converted and fourthDisplay the result; recalculate reads the second and
     * writes the fourth.
     */
    public TextView firstDisplay, secondDisplay, thirdDisplay, fourthDisplay;
    /**
     * Spinner position of the source unit as a string, "0" for years to "7" for milliseconds,
     * matching the order of the unita array. It stays empty until the spinner's first selection
     * callback, and an empty value matches no branch in recalculate, which then shows 0.
     */
    public String firstUnitIndex = "";
    /**
     * Same encoding as firstUnitIndex, for the target unit chosen in the second spinner.
     */
    public String secondUnitIndex = "";
    /**
     * Set back to 0 by resetDisplays together with the two number displays; no other method in
     * this class writes or reads it.
     */
    public int decimalEntered = 0;
    /**
     * 45 when keyboard.txt holds "0", otherwise 0, including when the file can't be read. This
     * class only sets it; the button listeners receive the activity itself along with the
     * vibrator.
     */
    public int vibrateDuration;
    /**
     * 1 for the dark display setting and 0 otherwise; onCreateOptionsMenu and every spinner
     * adapter pick their dark or light resource by it.
     */
    public int themeMode;
    /**
     * Launch counter read from count_ads.txt, kept as "0" when that file can't be read. onCreate
     * writes the incremented count back to the file but keeps the value read here, so
     * showInterstitialAd tests the count from before this launch: a file holding "4" becomes "5",
     * yet no interstitial shows until the next launch reads "5".
     */
    public String adCount;
    /**
     * Only the exact value "1" makes recalculate show the average-month notice. The folder seeding
     * writes "1", and an unreadable file leaves this empty, which turns the notice off.
     */
    public String avvisoEnabled = "";
    /**
     * Filled at the end of onCreate from the default locale, for example "," under an Italian
     * locale. recalculate and showAvviso use it to swap between that separator and the "." that
     * Double and the US-locale DecimalFormat use.
     */
    public String decimalSeparator = "";
    /**
     * Created and told to load at the end of onCreate so it can be ready when the user leaves
     * through the drawer; showInterstitialAd shows it only when isReady returns true.
     */
    public MaxInterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // When the drawer is open, only closeDrawer runs and this screen stays. Otherwise it goes
        // back to MainActivity and finishes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task;
            // finish then drops this screen either way, so back does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Order matters here: the default files are created before they are read, setTheme runs before
     * setContentView so the inflated views take the chosen style, and each spinner gets its saved
     * selection before its listener is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replaces the window transition for this screen's entry with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        //crea cartella file memoria convertitore
        File cartella7 = new File(getFilesDir() + "/memoria_convertitore");
        // Seeding happens only when the folder is missing: the unit label files start empty and
        // the number files start at "0", so a first launch shows blank labels over zero values. If
        // the folder exists but a file inside is gone, nothing is recreated and the read below
        // fails.
        if (!cartella7.exists()) {
            cartella7.mkdirs();
            //crea nuovi file grezzi
            File setting31 = new File(cartella7 + "/textView_1.txt");
            File setting41 = new File(cartella7 + "/textView_2.txt");
            File setting51 = new File(cartella7 + "/textView_3.txt");
            File setting61 = new File(cartella7 + "/textView_4.txt");
            //scrive i file grezzi
            try {
                // FileWriter without the append flag creates or truncates, so each file holds
                // exactly the written string; an exception skips the remaining writes.
                BufferedWriter writer = new BufferedWriter(new FileWriter(setting31));
                writer.write("");
                writer.flush();
                writer.close();

                BufferedWriter writer1 = new BufferedWriter(new FileWriter(setting41));
                writer1.write("0");
                writer1.flush();
                writer1.close();

                BufferedWriter writer2 = new BufferedWriter(new FileWriter(setting51));
                writer2.write("");
                writer2.flush();
                writer2.close();

                BufferedWriter writer3 = new BufferedWriter(new FileWriter(setting61));
                writer3.write("0");
                writer3.flush();
                writer3.close();
            } catch (Exception ignored) { }
        }

        //CREA cartella file avviso convertitore dei mesi> 30,436875 giorni
        File cartella8 = new File(getFilesDir() + "/avviso_convertitore");
        // Seeds the notice flag as "1", so the average-month notice is on until something writes
        // another value.
        if (!cartella8.exists()) {
            cartella8.mkdirs();
            //crea nuovi file grezzi
            File setting = new File(cartella8 + "/text_avviso.txt");
            //scrive i file grezzi
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(setting));
                writer.write("1");
                writer.flush();
                writer.close();
            } catch (Exception ignored) { }
        }

        //CREA SEGNALIBRO EVENTUALI VALORI CONVERTITORE SALVATI
        String read31 = "";
        String read41 = "";
        String read51 = "";
        String read61 = "";

        File file1 = new File(getFilesDir() + "/memoria_convertitore/textView_1.txt");
        File file2 = new File(getFilesDir() + "/memoria_convertitore/textView_2.txt");
        File file3 = new File(getFilesDir() + "/memoria_convertitore/textView_3.txt");
        File file4 = new File(getFilesDir() + "/memoria_convertitore/textView_4.txt");

        File file5 = new File(getFilesDir() + "/avviso_convertitore/text_avviso.txt");

        // Each loop keeps only the last line read, so a file with several lines yields its final
        // one and an empty file leaves "". All five reads share one try: when one file can't be
        // opened, the later variables keep their defaults, and avvisoEnabled stays "", which
        // disables the notice.
        try {
            BufferedReader reader3 = new BufferedReader(new FileReader(file1));
            String line;
            while ((line = reader3.readLine()) != null) {
                read31 = line;
            }
            reader3.close();

            BufferedReader reader4 = new BufferedReader(new FileReader(file2));
            while ((line = reader4.readLine()) != null) {
                read41 = line;
            }
            reader4.close();

            BufferedReader reader5 = new BufferedReader(new FileReader(file3));
            while ((line = reader5.readLine()) != null) {
                read51 = line;
            }
            reader5.close();

            BufferedReader reader6 = new BufferedReader(new FileReader(file4));
            while ((line = reader6.readLine()) != null) {
                read61 = line;
            }
            reader6.close();

            BufferedReader reader7 = new BufferedReader(new FileReader(file5));
            while ((line = reader7.readLine()) != null) {
                avvisoEnabled = line;
            }
            reader7.close();
        } catch (Exception ignored) { }

        File file15 = new File(getFilesDir() + "/memoria_impostaz/font.txt");
        File file2s = new File(getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File file3s = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
        File file4s = new File(getFilesDir() + "/memoria_impostaz/display.txt");
        File file5s = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
        // Preset so that a missing or unread count_ads.txt gives a count of zero; it is the last
        // read in the try below, so any earlier failure also leaves it at "0".
        adCount = "0";
        File fileAd = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

        String line;
        String read15 = "";
        String read2s = "";
        String read3s = "";
        String read4s = "";
        String read5s = "";
        // These are settings from memoria_impostaz. A display.txt value of "1" selects the dark
        // themes, key_theme.txt "0" to "3" picks the accent color, screen.txt "0" keeps the screen
        // on, keyboard.txt "0" sets vibrateDuration to 45, and font.txt "0" selects the digital
        // font. This code does not create these files. As above, one failure leaves every later
        // value empty.
        try {
            BufferedReader reader0 = new BufferedReader(new FileReader(file15));
            while ((line = reader0.readLine()) != null) {
                read15 = line;
            }
            reader0.close();

            BufferedReader reader1s = new BufferedReader(new FileReader(file2s));
            while ((line = reader1s.readLine()) != null) {
                read2s = line;
            }
            reader1s.close();

            BufferedReader reader2s = new BufferedReader(new FileReader(file3s));
            while ((line = reader2s.readLine()) != null) {
                read3s = line;
            }
            reader2s.close();

            BufferedReader reader3s = new BufferedReader(new FileReader(file4s));
            while ((line = reader3s.readLine()) != null) {
                read4s = line;
            }
            reader3s.close();

            BufferedReader reader4s = new BufferedReader(new FileReader(file5s));
            while ((line = reader4s.readLine()) != null) {
                read5s = line;
            }
            reader4s.close();

            BufferedReader reader5s = new BufferedReader(new FileReader(fileAd));
            while ((line = reader5s.readLine()) != null) {
                adCount = line;
            }
            reader5s.close();
        } catch (Exception ignored) { }

        // The history folder starts with four empty files. recalculate appends to them in append
        // mode, and nothing in this class clears them afterwards.
        File cartella9 = new File(getFilesDir() + "/crono_convertitore");
        if (!cartella9.exists()) {
            cartella9.mkdirs();
            //crea nuovi file grezzi
            File setting32 = new File(cartella9 + "/textView_1.txt");
            File setting42 = new File(cartella9 + "/textView_2.txt");
            File setting52 = new File(cartella9 + "/textView_3.txt");
            File setting62 = new File(cartella9 + "/textView_4.txt");

            //scrive i file grezzi
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(setting32));
                writer.write("");
                writer.flush();
                writer.close();

                BufferedWriter writer1 = new BufferedWriter(new FileWriter(setting42));
                writer1.write("");
                writer1.flush();
                writer1.close();

                BufferedWriter writer2 = new BufferedWriter(new FileWriter(setting52));
                writer2.write("");
                writer2.flush();
                writer2.close();

                BufferedWriter writer3 = new BufferedWriter(new FileWriter(setting62));
                writer3.write("");
                writer3.flush();
                writer3.close();
            } catch (Exception ignored) { }
        }

        //APPLICA TEMA
        int temaColore;

        // A key_theme value outside "0" to "3", including "" when the file is missing, matches no
        // case, so setTheme is never called and the activity's existing theme stays; themeMode and
        // temaColore are still set from the display setting.
        if (read4s.equals("1")) {
            switch (read5s) {
                case "0": {
                    super.setTheme(R.style.DarkTema);
                    break;
                }
                case "1": {
                    super.setTheme(R.style.DarkTema_pink);
                    break;
                }
                case "2": {
                    super.setTheme(R.style.DarkTema_green);
                    break;
                }
                case "3": {
                    super.setTheme(R.style.DarkTema_orange);
                    break;
                }
            }
            // temaColore is applied later as the background of the R.id.linea view, once the
            // layout exists.
            temaColore = Color.parseColor("#27373F");
            themeMode = 1;
        } else {
            switch (read5s) {
                case "0": {
                    super.setTheme(R.style.AppTheme);
                    break;
                }
                case "1": {
                    super.setTheme(R.style.AppTheme_pink);
                    break;
                }
                case "2": {
                    super.setTheme(R.style.AppTheme_green);
                    break;
                }
                case "3": {
                    super.setTheme(R.style.AppTheme_orange);
                    break;
                }
            }
            temaColore = Color.parseColor("#CFD2D4");
            themeMode = 0;
        }

        // StatusBarHelper is applied only on API 21 and 22; older and newer versions skip it.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(this.getWindow());
        }

        // Must follow setTheme so the layout inflates with the selected style, and every
        // findViewById call below depends on this layout.
        setContentView(R.layout.activity_convertitore);

        //APPLICA TEMA
        findViewById(R.id.linea).setBackgroundColor(temaColore);
        // Adds one to the stored launch count and writes it back, so "4" becomes "5". adCount
        // itself keeps the old value, and that value is what showInterstitialAd tests.
        String adCounti = String.valueOf(Integer.parseInt(adCount) + 1);
        File fileAd1 = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
            BufferedWriter writer1 = new BufferedWriter(new FileWriter(fileAd1));
            writer1.write(adCounti);
            writer1.flush();
            writer1.close();
        } catch (Exception ignored) { }

        // screen.txt "0" keeps the screen on while this window is visible; any other value, or an
        // unreadable file, leaves the normal timeout.
        if (read3s.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With a zero inset the title starts right after the drawer icon instead of at the
        // toolbar's default navigation inset.
        toolbar.setContentInsetStartWithNavigation(0);
        // The title color follows the same display setting that chose the dark or light theme, so
        // it contrasts with the toolbar.
        if (read4s.equals("1")) {
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }

        String title = getResources().getString(R.string.convertitore);
        // The span covers the whole title and draws it at 90 percent of the toolbar's normal title
        // size.
        SpannableString s = new SpannableString(title);
        s.setSpan(new RelativeSizeSpan(0.9f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(s);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A transparent scrim means the content behind the open drawer is not dimmed.
        drawer.setScrimColor(Color.TRANSPARENT); //colore navigation drawer
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //check navigationview
        Menu m2 = navigationView.getMenu();
        // Marks the fifth item of the drawer menu as the current screen. The index is positional,
        // so reordering the menu changes which entry is checked.
        MenuItem menu_item2 = m2.getItem(4);
        menu_item2.setChecked(true);

        //SISTEMA ALCUNI ASPETTI VISUALIZZAZIONE
        //RISOLUZIONE SCHERMO
        Display display = getWindowManager().getDefaultDisplay();
        // The real size from getRealSize is used only for the aspect ratio; the DisplayMetrics
        // width, height and density are what size the views below.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Point point = new Point();
        display.getRealSize(point);
        int realHeight = point.y;
        int realWidth = point.x;
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        double screenDiagonal = Math.max(realHeight, realWidth);
        double screenDiagonal2 = Math.min(realHeight, realWidth);
        // d1 is the long side over the short side, and d3 compares it with 16:9, capped at 1, so
        // only screens squarer than 16:9 shrink the text. Example: 1080x1920 gives d1 = 1.7778 and
        // d3 = 1; 1200x1920 gives d1 = 1.6 and d3 = 0.9; 1080x2400 gives d1 = 2.2222, and d3 =
        // 1.25 is capped to 1.
        double d1 = screenDiagonal / screenDiagonal2;
        double d2 = 1.7777777777777777;
        double d3 = d1 / d2; // 16:9 ratio
        if (d3 >= 1) d3 = 1;

        //RIDIMENSIONA DISPLAY
        int height4 = (int) Math.round(heightPixels / 4.0);
        float textSize1 = (float) Math.round(widthPixels * 160.0 / densityDpi / 8.57 * d3);
        float textSize2 = (float) Math.round(widthPixels * 160.0 / densityDpi / 22.5 * d3);

        float marginText = 0;
        int padding1 = 0;
        int padding2 = 0;

        // Only tall screens, with a long-to-short ratio of 2 or more, get padding and a bottom
        // margin under the display. For a heightPixels of 2016 that is 12 px of padding and a
        // margin of 34 px (33.6 rounded); other screens keep 0 for all three.
        if (d1 >= 2) {
            padding1 = (int) Math.round(heightPixels / 168.0);
            padding2 = (int) Math.round(heightPixels / 168.0);
            marginText = (int) Math.round(heightPixels / 60.0);
        }

        // The background image is picked by the display setting, then scaled with filtering to the
        // full app width and a quarter of the height; the scaled bitmap replaces the decoded one.
        Bitmap dis;
        if (read4s.equals("1")) {
            dis = BitmapFactory.decodeResource(getResources(), R.drawable.dis_dark_lcd);
        } else {
            dis = BitmapFactory.decodeResource(getResources(), R.drawable.dis_light_lcd);
        }
        dis = Bitmap.createScaledBitmap(dis, widthPixels, height4, true);
        ImageView imageView = (ImageView) findViewById(R.id.imageView_1);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // The same params object is edited in place: the left and right margins are kept, the top
        // margin is forced to 0 and the bottom takes marginText.
        params.setMargins(params.leftMargin, 0, params.rightMargin, (int) marginText);
        imageView.setImageBitmap(dis);

        // Top padding goes on the first two views and bottom padding on the last two; all of it is
        // 0 except on tall screens. The two number views are made selectable so their text can be
        // selected and copied.
        firstDisplay = (TextView) findViewById(R.id.textView_1);
        firstDisplay.setPadding(0, padding1, 0, 0);
        secondDisplay = (TextView) findViewById(R.id.textView_2);
        secondDisplay.setTextIsSelectable(true);
        secondDisplay.setPadding(0, padding1, 0, 0);
        thirdDisplay = (TextView) findViewById(R.id.textView_3);
        thirdDisplay.setPadding(0, 0, 0, padding2);
        fourthDisplay = (TextView) findViewById(R.id.textView_4);
        fourthDisplay.setTextIsSelectable(true);
        fourthDisplay.setPadding(0, 0, 0, padding2);

        // Both typefaces load from the app's assets. Roboto always goes on the two label views,
        // and the digital face goes on the number views only when font.txt holds "0".
        Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        Typeface digital = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");

        if (read15.equals("0")) {
            //set font digital
            secondDisplay.setTypeface(digital);
            fourthDisplay.setTypeface(digital);
        } else {
            //remove font digital
            secondDisplay.setTypeface(Typeface.DEFAULT);
            fourthDisplay.setTypeface(Typeface.DEFAULT);
        }

        //RECUPERA DATA
        firstDisplay.setText(read31);
        secondDisplay.setText(read41);
        firstDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize2);
        firstDisplay.setTypeface(roboto);
        secondDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize1);
        thirdDisplay.setText(read51);
        thirdDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize2);
        thirdDisplay.setTypeface(roboto);
        fourthDisplay.setText(read61);
        fourthDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize1);

        //BUTTONS
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // "0" in keyboard.txt means 45, and any other value, or a missing file, gives 0.
        if (read2s.equals("0")) {
            vibrateDuration = 45;
        } else {
            vibrateDuration = 0;
        }
        final ImageButton buttonNumero1 = findViewById(R.id.button_uno);
        ImageButton buttonNumero2 = findViewById(R.id.button_due);
        ImageButton buttonNumero3 = findViewById(R.id.button_tre);
        ImageButton buttonNumero4 = findViewById(R.id.button_quattro);
        ImageButton buttonNumero5 = findViewById(R.id.button_cinque);
        ImageButton buttonNumero6 = findViewById(R.id.button_sei);
        ImageButton buttonNumero7 = findViewById(R.id.button_sette);
        ImageButton buttonNumero8 = findViewById(R.id.button_otto);
        ImageButton buttonNumero9 = findViewById(R.id.button_nove);
        ImageButton buttonNumero0 = findViewById(R.id.button_zero);
        ImageButton buttonVirgola = findViewById(R.id.button_virgola);
        ImageButton buttonCancella = findViewById(R.id.button_cancella);
        ImageButton buttonIndietro = findViewById(R.id.button_indietro);
        ImageButton buttonInverti = findViewById(R.id.button_inverti);
        ImageButton buttonReset = findViewById(R.id.button_home);
        // The fifteen keys are split among three listener classes: the 1, 4, 7, 0 and delete keys
        // use ConverterKeypadListener, the 2, 5, 8, decimal and invert keys use
        // ConverterUnitsKeyListener, and the 3, 6, 9, AC and home keys use
        // ConverterClearKeyListener. Each listener receives this activity, the shared vibrator and
        // an index constant from its own class.
        buttonNumero1.setOnClickListener(new ConverterKeypadListener(this, vibrator, ConverterKeypadListener.IDX_1));
        buttonNumero2.setOnClickListener(new ConverterUnitsKeyListener(this, vibrator, ConverterUnitsKeyListener.IDX_2));
        buttonNumero3.setOnClickListener(new ConverterClearKeyListener(this, vibrator, ConverterClearKeyListener.IDX_3));
        buttonNumero4.setOnClickListener(new ConverterKeypadListener(this, vibrator, ConverterKeypadListener.IDX_4));
        buttonNumero5.setOnClickListener(new ConverterUnitsKeyListener(this, vibrator, ConverterUnitsKeyListener.IDX_5));
        buttonNumero6.setOnClickListener(new ConverterClearKeyListener(this, vibrator, ConverterClearKeyListener.IDX_6));
        buttonNumero7.setOnClickListener(new ConverterKeypadListener(this, vibrator, ConverterKeypadListener.IDX_7));
        buttonNumero8.setOnClickListener(new ConverterUnitsKeyListener(this, vibrator, ConverterUnitsKeyListener.IDX_8));
        buttonNumero9.setOnClickListener(new ConverterClearKeyListener(this, vibrator, ConverterClearKeyListener.IDX_9));
        buttonNumero0.setOnClickListener(new ConverterKeypadListener(this, vibrator, ConverterKeypadListener.IDX_0));
        buttonVirgola.setOnClickListener(new ConverterUnitsKeyListener(this, vibrator, ConverterUnitsKeyListener.IDX_DECIMAL_UNIT));
        buttonCancella.setOnClickListener(new ConverterClearKeyListener(this, vibrator, ConverterClearKeyListener.IDX_AC));
        buttonIndietro.setOnClickListener(new ConverterKeypadListener(this, vibrator, ConverterKeypadListener.IDX_DELETE));
        buttonInverti.setOnClickListener(new ConverterUnitsKeyListener(this, vibrator, ConverterUnitsKeyListener.IDX_BUTTON_UNIT));
        buttonReset.setOnClickListener(new ConverterClearKeyListener(this, vibrator, ConverterClearKeyListener.IDX_CE));

        // Only the invert and home keys take the accent color; with a key_theme value outside "0"
        // to "3" they keep the background from the layout.
        switch (read5s) {
            case "0": {
                buttonInverti.setBackgroundResource(R.drawable.button_blu);
                buttonReset.setBackgroundResource(R.drawable.button_blu);
                break;
            }
            case "1": {
                buttonInverti.setBackgroundResource(R.drawable.button_pink);
                buttonReset.setBackgroundResource(R.drawable.button_pink);
                break;
            }
            case "2": {
                buttonInverti.setBackgroundResource(R.drawable.button_green);
                buttonReset.setBackgroundResource(R.drawable.button_green);
                break;
            }
            case "3": {
                buttonInverti.setBackgroundResource(R.drawable.button_orange);
                buttonReset.setBackgroundResource(R.drawable.button_orange);
                break;
            }
        }

        //CREA SPINNER SELEZIONE UNITÀ MISURA
        //CREA ADAPTER
        final Spinner spinner = findViewById(R.id.spinner1);
        // There is no case for "0", so with the default accent the spinner keeps the background
        // from the layout.
        switch (read5s) {
            case "1": {
                spinner.setBackgroundResource(R.drawable.bordi_spinner_pink);
                break;
            }
            case "2": {
                spinner.setBackgroundResource(R.drawable.bordi_spinner_green);
                break;
            }
            case "3": {
                spinner.setBackgroundResource(R.drawable.bordi_spinner_orange);
                break;
            }
        }

        // The array order defines the indices recalculate switches on: 0 years, 1 months, 2 weeks,
        // 3 days, 4 hours, 5 minutes, 6 seconds, 7 milliseconds. Reordering it would change every
        // conversion.
        final String unita[] = {getString(R.string.anni), getString(R.string.mesi), getString(R.string.settimane), getString(R.string.giorni),
                getString(R.string.ore), getString(R.string.minuti), getString(R.string.secondi), getString(R.string.millisecondi)};

        ArrayAdapter<String> localeArrayAdapter;
        // Each spinner item uses the light or dark item layout chosen by themeMode.
        if (themeMode == 0) {
            //LIGHT
            localeArrayAdapter = new ArrayAdapter<>(this, R.layout.pers_spinner, unita);
        } else {
            //DARK
            localeArrayAdapter = new ArrayAdapter<>(this, R.layout.pers_spinner_dark, unita);
        }

        spinner.setAdapter(localeArrayAdapter);

        //solo per impostare il primo valore (misura), la data viene recuperata da appena sopra
        if (read31.equals(getString(R.string.anni))) {
            spinner.setSelection(0);
        }
        if (read31.equals(getString(R.string.mesi))) {
            spinner.setSelection(1);
        }
        if (read31.equals(getString(R.string.settimane))) {
            spinner.setSelection(2);
        }
        if (read31.equals(getString(R.string.giorni))) {
            spinner.setSelection(3);
        }
        if (read31.equals(getString(R.string.ore))) {
            spinner.setSelection(4);
        }
        if (read31.equals(getString(R.string.minuti))) {
            spinner.setSelection(5);
        }
        if (read31.equals(getString(R.string.secondi))) {
            spinner.setSelection(6);
        }
        if (read31.equals(getString(R.string.millisecondi))) {
            spinner.setSelection(7);
        }

        //SPINNER REAGISCE CON SELEZIONE
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recalculates only when the label actually changes. On a normal start the
                // restored label equals the selected one, so the saved result stays as it was; on
                // first launch "" becomes the years label and recalculate runs on the input "0".
                String giorno1 = firstDisplay.getText().toString();
                firstDisplay.setText(unita[position]);
                firstUnitIndex = String.valueOf(position);
                if (!(giorno1.equals(firstDisplay.getText().toString()))) {
                    recalculate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        //CREA SPINNER2 SELEZIONE UNITÀ MISURA
        //CREA ADAPTER
        final Spinner spinner1 = findViewById(R.id.spinner2);
        switch (read5s) {
            case "1": {
                spinner1.setBackgroundResource(R.drawable.bordi_spinner_pink);
                break;
            }
            case "2": {
                spinner1.setBackgroundResource(R.drawable.bordi_spinner_green);
                break;
            }
            case "3": {
                spinner1.setBackgroundResource(R.drawable.bordi_spinner_orange);
                break;
            }
        }

        // The second spinner is built the same way for the target unit; its adapter is given the
        // unita array, which holds the same eight labels as unita1.
        final String unita1[] = {getString(R.string.anni), getString(R.string.mesi), getString(R.string.settimane), getString(R.string.giorni),
                getString(R.string.ore), getString(R.string.minuti), getString(R.string.secondi), getString(R.string.millisecondi)};

        ArrayAdapter<String> localeArrayAdapter1;
        if (themeMode == 0) {
            //LIGHT
            localeArrayAdapter1 = new ArrayAdapter<>(this, R.layout.pers_spinner, unita);
        } else {
            //DARK
            localeArrayAdapter1 = new ArrayAdapter<>(this, R.layout.pers_spinner_dark, unita);
        }

        spinner1.setAdapter(localeArrayAdapter1);

        //solo per impostare il primo valore (misura), la data viene recuperata da appena sopra
        if (read51.equals(getString(R.string.anni))) {
            spinner1.setSelection(0);
        }
        if (read51.equals(getString(R.string.mesi))) {
            spinner1.setSelection(1);
        }
        if (read51.equals(getString(R.string.settimane))) {
            spinner1.setSelection(2);
        }
        if (read51.equals(getString(R.string.giorni))) {
            spinner1.setSelection(3);
        }
        if (read51.equals(getString(R.string.ore))) {
            spinner1.setSelection(4);
        }
        if (read51.equals(getString(R.string.minuti))) {
            spinner1.setSelection(5);
        }
        if (read51.equals(getString(R.string.secondi))) {
            spinner1.setSelection(6);
        }
        if (read51.equals(getString(R.string.millisecondi))) {
            spinner1.setSelection(7);
        }

        //SPINNER REAGISCE CON SELEZIONE
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same check as for the first spinner, against the target label, before
                // recalculate runs.
                String giorno2 = thirdDisplay.getText().toString();
                thirdDisplay.setText(unita1[position]);
                secondUnitIndex = String.valueOf(position);
                if (!(giorno2.equals(thirdDisplay.getText().toString()))) {
                    recalculate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Taken from the default locale, so "2,5" typed under a comma locale is read correctly by
        // recalculate.
        decimalSeparator = String.valueOf(new DecimalFormatSymbols().getDecimalSeparator());

        // Create the ad view.
        MaxAdView adView2 = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        int height2 = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView2.setListener(this);
        adView2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2, Gravity.BOTTOM));
        ((ViewGroup) findViewById(android.R.id.content)).addView(adView2);
        adView2.loadAd();

        // Loaded up front so it may be ready when a drawer item calls showInterstitialAd; nothing
        // is shown here.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * themeMode picks the dark or light variant of the menu, and returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (themeMode == 1) {
            getMenuInflater().inflate(R.menu.menu_crono_dark, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_crono, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves the four current display texts to memoria_convertitore, overwriting them as
        // onPause does, and only then starts Crono_convertitoreActivity and finishes this one. Any
        // other item falls through to super.
        if (item.getItemId() == R.id.crono) {
            String txt1 = firstDisplay.getText().toString();
            String txt2 = secondDisplay.getText().toString();
            String txt3 = thirdDisplay.getText().toString();
            String txt4 = fourthDisplay.getText().toString();

            File file6 = new File(getFilesDir() + "/memoria_convertitore/textView_1.txt");
            File file7 = new File(getFilesDir() + "/memoria_convertitore/textView_2.txt");
            File file8 = new File(getFilesDir() + "/memoria_convertitore/textView_3.txt");
            File file9 = new File(getFilesDir() + "/memoria_convertitore/textView_4.txt");

            try {
                BufferedWriter writer1 = new BufferedWriter(new FileWriter(file6));
                writer1.write(txt1);
                writer1.flush();
                writer1.close();

                BufferedWriter writer2 = new BufferedWriter(new FileWriter(file7));
                writer2.write(txt2);
                writer2.flush();
                writer2.close();

                BufferedWriter writer3 = new BufferedWriter(new FileWriter(file8));
                writer3.write(txt3);
                writer3.flush();
                writer3.close();

                BufferedWriter writer4 = new BufferedWriter(new FileWriter(file9));
                writer4.write(txt4);
                writer4.flush();
                writer4.close();
            } catch (Exception ignored) { }

            Intent intent = new Intent(this, Crono_convertitoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen leaves the foreground. The four files are overwritten, not
     * appended, so onCreate later restores exactly the last texts shown; a failed write is ignored
     * and leaves the remaining files unchanged.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        String txt1 = firstDisplay.getText().toString();
        String txt2 = secondDisplay.getText().toString();
        String txt3 = thirdDisplay.getText().toString();
        String txt4 = fourthDisplay.getText().toString();

        File file6 = new File(getFilesDir() + "/memoria_convertitore/textView_1.txt");
        File file7 = new File(getFilesDir() + "/memoria_convertitore/textView_2.txt");
        File file8 = new File(getFilesDir() + "/memoria_convertitore/textView_3.txt");
        File file9 = new File(getFilesDir() + "/memoria_convertitore/textView_4.txt");

        try {
            BufferedWriter writer1 = new BufferedWriter(new FileWriter(file6));
            writer1.write(txt1);
            writer1.flush();
            writer1.close();

            BufferedWriter writer2 = new BufferedWriter(new FileWriter(file7));
            writer2.write(txt2);
            writer2.flush();
            writer2.close();

            BufferedWriter writer3 = new BufferedWriter(new FileWriter(file8));
            writer3.write(txt3);
            writer3.flush();
            writer3.close();

            BufferedWriter writer4 = new BufferedWriter(new FileWriter(file9));
            writer4.write(txt4);
            writer4.flush();
            writer4.close();
        } catch (Exception ignored) { }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every exception from a launch is swallowed, so the drawer still closes afterwards.
        // The store and external-app branches show no interstitial. For the two external apps, the
        // installed app opens if it has a launch intent; otherwise its store page opens.
        int id = item.getItemId();
        try {
            // Each in-app destination first calls showInterstitialAd, which shows an ad only when
            // the count and readiness allow. It then starts the target screen with the same flags
            // as the back button and finishes this one.
            if (id == R.id.calcolatrice) {
                showInterstitialAd();
                Intent intent = new Intent(this, CalcolatriceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            else if (id == R.id.calc_tempo) {
                showInterstitialAd();
                Intent intent = new Intent(this, Calc_tempoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            else if (id == R.id.diff_date) {
                showInterstitialAd();
                Intent intent = new Intent(this, Diff_dateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            else if (id == R.id.aggiungi) {
                showInterstitialAd();
                Intent intent = new Intent(this, AggiungiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else if (id == R.id.tempo_mondo) {
                showInterstitialAd();
                Intent intent = new Intent(this, Tempo_mondoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            else if (id == R.id.cronometro) {
                showInterstitialAd();
                Intent intent = new Intent(this, CronometroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            else if (id == R.id.senza_pubb) {
                // A market URI opens the store listing; if no app can handle it, startActivity
                // throws and the catch below swallows the exception.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator")));
            } else if (id == R.id.calcolatrice_avanzata) {
                Intent i = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
                if (i != null) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=dorsalia.calcolatrice")));
                }
            } else if (id == R.id.ricorda_date) {
                Intent i = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (i != null) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=dorsalia.alarm")));
                }
            }
        } catch (Exception ignored) { }

        // Runs after every branch, including those that have already called finish.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //AVVISO DURATA MEDIA DEI MESI IN GIORNI
    public void showAvviso() {
        // The US locale makes the formatter emit "."; the replace then turns "30.436875" into
        // "30,436875" when the locale separator is ",". The pattern allows up to six decimals,
        // exactly enough for this value.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#.######");
        String day;
        day = decimalFormat.format(30.436875);
        day = day.replace(".", decimalSeparator);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The message puts the formatted number between two localized strings, with a trailing
        // newline.
        String text4 = getString(R.string.avviso_mesi) + " " + day + " " + getString(R.string.giorni_avviso) + "\n";
        builder.setMessage(text4);
        // Cancelable, so back or a touch outside also closes the dialog. The positive button gets
        // a DialogDismissListener with the converter index, and the R.string.non_mostrare button
        // gets a DialogButtonListener with this activity and 3.
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogDismissListener(DialogDismissListener.IDX_CONV));
        builder.setNegativeButton(getString(R.string.non_mostrare), new DialogButtonListener(this, 3));
        builder.show();
    }

    /**
     * An ad is shown only when the count from before this launch is at least 5 and the
     * interstitial has finished loading, and only then is count_ads.txt reset to "0". If the ad is
     * not ready, nothing is written, so the stored count keeps growing with each launch: a stored
     * "7" with no ad loaded is still above 5 next time.
     */
    public void showInterstitialAd() {
        if (Integer.parseInt(adCount) >= 5) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();

                File fileAd = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(fileAd));
                    writer.write("0");
                    writer.flush();
                    writer.close();
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Puts both numbers back to "0" and rebuilds both spinner adapters. Setting a new adapter
     * returns each spinner to its first item, years, and the new listeners call recalculate on
     * every selection without the label-change check used in onCreate.
     */
    public void resetDisplays() {
        secondDisplay.setText("0");
        fourthDisplay.setText("0");
        decimalEntered = 0;

        // Both rebuilt adapters are given the unita array, so the position-to-unit order is the
        // same as in onCreate.
        final Spinner spinner = findViewById(R.id.spinner1);
        final String unita[] = {getString(R.string.anni), getString(R.string.mesi), getString(R.string.settimane), getString(R.string.giorni),
                getString(R.string.ore), getString(R.string.minuti), getString(R.string.secondi), getString(R.string.millisecondi)};

        ArrayAdapter<String> localeArrayAdapter;
        if (themeMode == 0) {
            //LIGHT
            localeArrayAdapter = new ArrayAdapter<>(this, R.layout.pers_spinner, unita);
        } else {
            //DARK
            localeArrayAdapter = new ArrayAdapter<>(this, R.layout.pers_spinner_dark, unita);
        }

        spinner.setAdapter(localeArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                firstDisplay.setText(unita[position]);
                firstUnitIndex = String.valueOf(position);
                recalculate();
            }

            public void onNothingSelected(AdapterView<?> parent) { }
        });

        final Spinner spinner1 = findViewById(R.id.spinner2);
        final String unita1[] = {getString(R.string.anni), getString(R.string.mesi), getString(R.string.settimane), getString(R.string.giorni),
                getString(R.string.ore), getString(R.string.minuti), getString(R.string.secondi), getString(R.string.millisecondi)};

        ArrayAdapter<String> localeArrayAdapter1;
        if (themeMode == 0) {
            //LIGHT
            localeArrayAdapter1 = new ArrayAdapter<>(this, R.layout.pers_spinner, unita);
        } else {
            //DARK
            localeArrayAdapter1 = new ArrayAdapter<>(this, R.layout.pers_spinner_dark, unita);
        }

        spinner1.setAdapter(localeArrayAdapter1);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                thirdDisplay.setText(unita1[position]);
                secondUnitIndex = String.valueOf(position);
                recalculate();
            }

            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Converts the number in secondDisplay from the unit at firstUnitIndex to the one at
     * secondUnitIndex, writes the formatted result to fourthDisplay and, for a new conversion,
     * appends all four display texts to the history files. The spinner listeners and
     * resetDisplays' replacement listeners call it.
     */
    public void recalculate() {
        //gestione separatore decimale con virgola
        String h = secondDisplay.getText().toString();
        double val = 0.0;
        // The two replaces turn the locale separator into ".", so "2,5" becomes "2dcl5" and then
        // "2.5"; with "." as the separator the text comes through unchanged.
        h = h.replace(decimalSeparator, "dcl");
        h = h.replace("dcl", ".");

        // Text that is not a number, such as an empty display or a lone separator, shows the error
        // toast and resets the displays; val stays 0.0 and the method goes on with it.
        try {
            val = Double.parseDouble(h);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getResources().getString(R.string.errore), Toast.LENGTH_LONG).show();
            resetDisplays();
        }

        //formato con al massimo 6 cifre decimali
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#.######");

        // Stays 0 when either index is empty or outside "0" to "7", since no branch below then
        // matches.
        double diff = 0;

        //DIFFERENZA ANNI
        if (firstUnitIndex.equals("0")) {
            if (secondUnitIndex.equals("0")) {
                diff = val;
            }
            if (secondUnitIndex.equals("1")) {
                diff = val * 12;
            }
            if (secondUnitIndex.equals("2")) {
                diff = (365.2425 * val) / 7;
            }
            if (secondUnitIndex.equals("3")) {
                diff = 365.2425 * val;
            }
            if (secondUnitIndex.equals("4")) {
                diff = 365.2425 * val * 24;
            }
            if (secondUnitIndex.equals("5")) {
                diff = 365.2425 * val * 1440;
            }
            if (secondUnitIndex.equals("6")) {
                diff = 365.2425 * val * 86400;
            }
            if (secondUnitIndex.equals("7")) {
                diff = 365.2425 * val * 86400000;
            }
        }

        //DIFFERENZA MESI
        if (firstUnitIndex.equals("1")) {
            if (secondUnitIndex.equals("0")) {
                diff = val / 12;
            }
            if (secondUnitIndex.equals("1")) {
                diff = val;
            }
            if (secondUnitIndex.equals("2")) {
                diff = (30.436875 * val) / 7;
            }
            if (secondUnitIndex.equals("3")) {
                diff = 30.436875 * val;
            }
            if (secondUnitIndex.equals("4")) {
                diff = 30.436875 * val * 24;
            }
            if (secondUnitIndex.equals("5")) {
                diff = 30.436875 * val * 1440;
            }
            if (secondUnitIndex.equals("6")) {
                diff = 30.436875 * val * 86400;
            }
            if (secondUnitIndex.equals("7")) {
                diff = 30.436875 * val * 86400000;
            }

            // The notice appears for conversions from months to weeks, days, hours, minutes,
            // seconds or milliseconds, because those use the average month; months to years (val /
            // 12) and months to months skip it. It shows again on each such recalculation while
            // avvisoEnabled is "1".
            if (!secondUnitIndex.equals("0") & !secondUnitIndex.equals("1")) {
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
        }

        //DIFFERENZA SETTIMANE
        if (firstUnitIndex.equals("2")) {
            // Weeks convert through 7 days: 52 weeks are 364 / 365.2425, about 0.996598 years, and
            // 1 week is 168 hours or 604800 seconds.
            if (secondUnitIndex.equals("0")) {
                diff = (val * 7) / 365.2425;
            }
            if (secondUnitIndex.equals("1")) {
                diff = (val / 30.436875 * 7);
                // Every conversion into months from a smaller unit also depends on the average
                // month, so it shows the same notice.
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val * 7;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val * 168;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val * 10080;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val * 604800;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val * 604800000;
            }
        }

        //DIFFERENZA GIORNI
        if (firstUnitIndex.equals("3")) {
            // Example: 45 days are 45 / 30.436875, about 1.478 months, or 1080 hours.
            if (secondUnitIndex.equals("0")) {
                diff = val / 365.2425;
            }
            if (secondUnitIndex.equals("1")) {
                diff = val / 30.436875;
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val / 7;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val * 24;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val * 1440;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val * 86400;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val * 86400000;
            }
        }

        //DIFFERENZA ORE
        if (firstUnitIndex.equals("4")) {
            // Hours go to days by dividing by 24 first, so 36 hours are 1.5 days, 2160 minutes or
            // 129600 seconds.
            if (secondUnitIndex.equals("0")) {
                diff = val / 24 / 365.2425;
            }
            if (secondUnitIndex.equals("1")) {
                diff = (val / 30.436875 / 24);
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val / 24 / 7;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val / 24;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val * 60;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val * 3600;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val * 3600000;
            }
        }

        //DIFFERENZA MINUTI
        if (firstUnitIndex.equals("5")) {
            // 90 minutes are 1.5 hours or 5400 seconds; for years the value is divided by 24, 60
            // and 365.2425 in turn.
            if (secondUnitIndex.equals("0")) {
                diff = val / 24 / 60 / 365.2425;
            }
            if (secondUnitIndex.equals("1")) {
                diff = (val / 30.436875 / 24 / 60);
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val / 7 / 24 / 60;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val / 24 / 60;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val / 60;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val * 60;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val * 60000;
            }
        }

        //DIFFERENZA SECONDI
        if (firstUnitIndex.equals("6")) {
            // 3600 seconds are 1 hour, 60 minutes or 3600000 milliseconds.
            if (secondUnitIndex.equals("0")) {
                diff = val / 365.2425 / 24 / 60 / 60;
            }
            if (secondUnitIndex.equals("1")) {
                diff = (val / 30.436875 / 24 / 60 / 60);
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val / 7 / 24 / 60 / 60;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val / 24 / 60 / 60;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val / 60 / 60;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val / 60;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val * 1000;
            }
        }

        //DIFFERENZA MILLISECONDI
        if (firstUnitIndex.equals("7")) {
            // 86400000 milliseconds are exactly 1 day.
            if (secondUnitIndex.equals("0")) {
                diff = val / 365.2425 / 24 / 60 / 60 / 1000;
            }
            if (secondUnitIndex.equals("1")) {
                diff = (val / 30.436875 / 24 / 60 / 60 / 1000);
                if (avvisoEnabled.equals("1")) {
                    showAvviso();
                }
            }
            if (secondUnitIndex.equals("2")) {
                diff = val / 7 / 24 / 60 / 60 / 1000;
            }
            if (secondUnitIndex.equals("3")) {
                diff = val / 24 / 60 / 60 / 1000;
            }
            if (secondUnitIndex.equals("4")) {
                diff = val / 60 / 60 / 1000;
            }
            if (secondUnitIndex.equals("5")) {
                diff = val / 60 / 1000;
            }
            if (secondUnitIndex.equals("6")) {
                diff = val / 1000;
            }
            if (secondUnitIndex.equals("7")) {
                diff = val;
            }
        }

        //stampa con 6 decimali, esponente se necessario, arrotondato oltre 1E08
        if (diff > DEFAULT_VALUE) {
            if ((diff % 1 != 0) & (diff > 1E08)) {
                // Rounds half up like Math.round, but an infinite diff stays infinite (Math.round
                // gave Long.MAX_VALUE), so the "∞" check below can show the error.
                diff = Math.floor(diff + 0.5);
            }
            // For example, 1 year in milliseconds, 31556952000, prints as "3.1557E10", and 1
            // millisecond in years, about 3.16888E-11, prints in exponent form instead of as 0
            // under the six-decimal pattern.
            if (diff < 1e-08 | diff > 1E09) {
                decimalFormat.applyPattern("#.#####E0");
            }
        }

        // Swaps the formatter's "." for the locale separator, so "3.1557E10" becomes "3,1557E10"
        // under a comma locale.
        String strDate = decimalFormat.format(diff);
        strDate = strDate.replace(".", "dcl");
        strDate = strDate.replace("dcl", decimalSeparator);

        // DecimalFormat renders an infinite value as "∞", which happens when the product exceeds
        // the double range, for example with a huge year count converted to milliseconds; that
        // case shows the error toast and resets the displays.
        if(strDate.equals("∞")){
            Toast.makeText(this, getResources().getString(R.string.errore), Toast.LENGTH_LONG).show();
            resetDisplays();
        }

        fourthDisplay.setText(strDate);

        //AGGIUNGE alla memoria le nuove date create
        if (!h.equals("0")) {
            if (!h.equals(strDate.replace(decimalSeparator, "."))) {
                //RECUPERA DATA
                String txt1 = firstDisplay.getText().toString();
                String txt2 = secondDisplay.getText().toString();
                String txt3 = thirdDisplay.getText().toString();
                String txt4 = fourthDisplay.getText().toString();

                File file6 = new File(getFilesDir() + "/crono_convertitore/textView_1.txt");
                File file7 = new File(getFilesDir() + "/crono_convertitore/textView_2.txt");
                File file8 = new File(getFilesDir() + "/crono_convertitore/textView_3.txt");
                File file9 = new File(getFilesDir() + "/crono_convertitore/textView_4.txt");

                try {
                    // Append mode adds one line to each of the four files per entry, so line n of
                    // every file belongs to the same conversion; a failed write part way through
                    // leaves the files with different line counts.
                    BufferedWriter writer1 = new BufferedWriter(new FileWriter(file6, true));
                    writer1.write(txt1 + "\n");
                    writer1.flush();
                    writer1.close();

                    BufferedWriter writer2 = new BufferedWriter(new FileWriter(file7, true));
                    writer2.write(txt2 + "\n");
                    writer2.flush();
                    writer2.close();

                    BufferedWriter writer3 = new BufferedWriter(new FileWriter(file8, true));
                    writer3.write(txt3 + "\n");
                    writer3.flush();
                    writer3.close();

                    BufferedWriter writer4 = new BufferedWriter(new FileWriter(file9, true));
                    writer4.write(txt4 + "\n");
                    writer4.flush();
                    writer4.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Both the banner and the interstitial report to this activity, and all eight callbacks have
     * empty bodies, so load, display and click events change nothing on this screen and a failed
     * load is not retried here.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }
}
