/*
 * Drives a screen with a start date or time, a signed amount with a unit such as years or minutes,
 * and a result display, working in either date mode or time mode. onCreate creates the storage
 * folders on first run and reads the saved fields and user preferences from one-line text files.
 * It then picks a theme, sizes the text from the screen geometry, turns the stored values into
 * localized display text and hands each key to a listener object that receives this activity.
 * onPause does the conversion the other way and writes the fields back, so the two methods share
 * the storage formats: a US medium date or an "H:mm" time. Public fields such as displayMode,
 * unitSelection, signChar and pickerUsed are reachable from those listeners through the activity
 * they are given. A launch counter kept with the preferences decides when leaving through the
 * drawer shows an interstitial ad, and a banner ad sits at the bottom of the content view.
 */
package com.dorsalia.datescalculator;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import app.listeners.AggiungiButtonListener;
import app.listeners.AggiungiClickListener;
import app.listeners.AggiungiOptionsListener;
import app.listeners.AggiungiTimeSetListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements the drawer item callback and the ad view listener itself, so both ad loaders can pass
 * this as the listener; every ad callback below is empty.
 */
public class AggiungiActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        MaxAdViewAdListener {

    /**
     * firstText shows the start value, unitText the sign and unit name, thirdText the text saved
     * as textView_3 and displayText the result; onCreate fills them from storage and onPause reads
     * them back.
     */
    public TextView displayText, firstText, unitText, thirdText;
    /**
     * unitSelection holds the index of the matched unit ("0".."6" in date mode, "0".."3" in time
     * mode, "" when nothing matched); displayMode is "0" for dates and "1" for times; pickerUsed
     * becomes "1" once the picker opens or field 3 has text; adCount is the counter as read,
     * before onCreate increments the file.
     */
    public String unitSelection = "", displayMode = "", pickerUsed = "0", signChar = "", adCount;
    /**
     * darkTheme is 1 or 0 and selects the options menu variant; the bottom paddings and
     * vibrateMillis (45 or 0) are set once in onCreate from the screen size and the preferences.
     */
    public int screenDensity, screenWidth, darkTheme, timeBottomPadding, dateBottomPadding,
            vibrateMillis, skipResultCopy = 0, pickerStyle = 0, spareFlag = 0;
    /**
     * Used for both hour and minute, so the time picker always opens at 0:00.
     */
    public static final int initialHourMinute = 0;
    /**
     * Result text sizes in dp for date and time mode, computed in onCreate and reused by
     * applyDisplayFont.
     */
    public float timeTextSize = 0, dateTextSize = 0;
    /**
     * Created by loadInterstitialAd and dereferenced by showInterstitialIfDue, so it has to be
     * created first, which onCreate does as its last step.
     */
    public MaxInterstitialAd interstitialAd;

    /**
     * Builds the whole screen in one pass, and the order matters: storage folders exist before
     * they are read, the theme is set before setContentView inflates the layout, views are sized
     * once the screen metrics are known, and stored values are converted to display text before
     * they are shown. Every file error is swallowed, so a missing or unreadable file leaves its
     * value at the default declared just before the read.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requests a fade transition for this activity's entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        //se la cartella memoria ancora non esiste, crea la cartella e i file contenenti i dati della memoria
        File mioFileMemoriaAggiungi = new File(this.getFilesDir() + "/memoria_aggiungi");
        // Runs only when the folder itself is missing, in practice on first launch; if the folder
        // exists but a file inside it was removed, nothing recreates that file.
        if (!mioFileMemoriaAggiungi.exists()) {
            mioFileMemoriaAggiungi.mkdirs();
            File dati1 = new File(mioFileMemoriaAggiungi + "/textView_1.txt");
            File dati2 = new File(mioFileMemoriaAggiungi + "/textView_2.txt");
            File dati3 = new File(mioFileMemoriaAggiungi + "/textView_3.txt");
            File dati4 = new File(mioFileMemoriaAggiungi + "/textView_4.txt");
            File dati5 = new File(mioFileMemoriaAggiungi + "/data_ora.txt");
            try {
                //dati1
                BufferedWriter datoSalvato1m1 = new BufferedWriter(new FileWriter(dati1));
                datoSalvato1m1.write("");
                datoSalvato1m1.flush();
                datoSalvato1m1.close();
                //dati2
                BufferedWriter datoSalvato1m2 = new BufferedWriter(new FileWriter(dati2));
                datoSalvato1m2.write("");
                datoSalvato1m2.flush();
                datoSalvato1m2.close();
                //dati3
                BufferedWriter datoSalvato1m3 = new BufferedWriter(new FileWriter(dati3));
                datoSalvato1m3.write("");
                datoSalvato1m3.flush();
                datoSalvato1m3.close();
                //dati4
                BufferedWriter datoSalvato1m4 = new BufferedWriter(new FileWriter(dati4));
                // The result is seeded with "0" and the mode file with "1", so a first launch
                // opens in time mode with a result of "0".
                datoSalvato1m4.write("0");
                datoSalvato1m4.flush();
                datoSalvato1m4.close();
                //dati5
                BufferedWriter datoSalvato1m5 = new BufferedWriter(new FileWriter(dati5));
                datoSalvato1m5.write("1");
                datoSalvato1m5.flush();
                datoSalvato1m5.close();
            } catch (Exception ignored) {
            }
        }

        //recupera i dati memorizzati se esiste ancora memoria
        String datoRiletto1m1 = "", datoRiletto1m2 = "", datoRiletto1m3 = "", datoRiletto1m4 = "", datoRiletto1m5 = "";
        File file1ai = new File(this.getFilesDir() + "/memoria_aggiungi/textView_1.txt");
        File file1bi = new File(this.getFilesDir() + "/memoria_aggiungi/textView_2.txt");
        File file1ci = new File(this.getFilesDir() + "/memoria_aggiungi/textView_3.txt");
        File file1di = new File(this.getFilesDir() + "/memoria_aggiungi/textView_4.txt");
        File file1ni = new File(this.getFilesDir() + "/memoria_aggiungi/data_ora.txt");
        // One try covers all five reads: a failure on one file leaves that value and every later
        // one at "", so a missing textView_1.txt also loses the result and the mode.
        try {
            BufferedReader leggo1m1 = new BufferedReader(new FileReader(file1ai));
            String line1m1;
            // Only the last line of each file survives the loop; an empty file leaves the value at
            // "".
            while ((line1m1 = leggo1m1.readLine()) != null) {
                datoRiletto1m1 = line1m1;
            }
            leggo1m1.close();
            BufferedReader leggo1m2 = new BufferedReader(new FileReader(file1bi));
            String line1m2;
            while ((line1m2 = leggo1m2.readLine()) != null) {
                datoRiletto1m2 = line1m2;
            }
            leggo1m2.close();
            BufferedReader leggo1m3 = new BufferedReader(new FileReader(file1ci));
            String line1m3;
            while ((line1m3 = leggo1m3.readLine()) != null) {
                datoRiletto1m3 = line1m3;
            }
            leggo1m3.close();
            BufferedReader leggo1m4 = new BufferedReader(new FileReader(file1di));
            String line1m4;
            while ((line1m4 = leggo1m4.readLine()) != null) {
                datoRiletto1m4 = line1m4;
            }
            leggo1m4.close();
            BufferedReader leggo1m5 = new BufferedReader(new FileReader(file1ni));
            String line1m5;
            while ((line1m5 = leggo1m5.readLine()) != null) {
                datoRiletto1m5 = line1m5;
            }
            leggo1m5.close();
        } catch (Exception ignored) {
        }

        //leggi i file di memoria per alcune preferenze personali
        String fontMemoria = "", keyboardMemoria = "", screenMemoria = "", displayMemoria = "",
                pickerMemoria = "", keyTheme = "";
        // These preference files are only read here, never created. When they are missing every
        // preference stays "", which the checks below treat as light theme, pickerStyle 0, screen
        // not kept on, no key vibration, default typeface for the result, and no accent key
        // backgrounds.
        File fontFile = new File(this.getFilesDir() + "/memoria_impostaz/font.txt");
        File keyboardFile = new File(this.getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File screenFile = new File(this.getFilesDir() + "/memoria_impostaz/screen.txt");
        File displayFile = new File(this.getFilesDir() + "/memoria_impostaz/display.txt");
        File pickerFile = new File(this.getFilesDir() + "/memoria_impostaz/picker.txt");
        File keyThemeFile = new File(this.getFilesDir() + "/memoria_impostaz/key_theme.txt");
        File adCountFile = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
        adCount = "0";
        // Same single-try rule: if an earlier preference file is missing, every later preference
        // keeps "" and the ad count "0".
        try {
            //font
            BufferedReader leggof = new BufferedReader(new FileReader(fontFile));
            String linef;
            while ((linef = leggof.readLine()) != null) {
                fontMemoria = linef;
            }
            leggof.close();
            //tastiera
            BufferedReader leggot = new BufferedReader(new FileReader(keyboardFile));
            String linet;
            while ((linet = leggot.readLine()) != null) {
                keyboardMemoria = linet;
            }
            leggot.close();
            //schermo
            BufferedReader leggos = new BufferedReader(new FileReader(screenFile));
            String lines;
            while ((lines = leggos.readLine()) != null) {
                screenMemoria = lines;
            }
            leggos.close();
            //schermo2 (display)
            BufferedReader leggos2 = new BufferedReader(new FileReader(displayFile));
            String lines2;
            while ((lines2 = leggos2.readLine()) != null) {
                displayMemoria = lines2;
            }
            leggos2.close();
            //picker
            BufferedReader leggop = new BufferedReader(new FileReader(pickerFile));
            String linep;
            while ((linep = leggop.readLine()) != null) {
                pickerMemoria = linep;
            }
            leggop.close();
            //key theme
            BufferedReader leggokt = new BufferedReader(new FileReader(keyThemeFile));
            String linekt;
            while ((linekt = leggokt.readLine()) != null) {
                keyTheme = linekt;
            }
            leggokt.close();
            //ad count
            BufferedReader leggoac = new BufferedReader(new FileReader(adCountFile));
            String lineac;
            while ((lineac = leggoac.readLine()) != null) {
                adCount = lineac;
            }
            leggoac.close();
        } catch (Exception ignored) {
        }

        //se la cartella memoria ancora non esiste, creala e i file contenenti i dati della memoria
        File mioFileMemoriaCrono1 = new File(this.getFilesDir() + "/crono_aggiungi_date");
        // Two more folders with four empty files each are prepared here; nothing in this class
        // reads them.
        if (!mioFileMemoriaCrono1.exists()) {
            mioFileMemoriaCrono1.mkdirs();
            File cdati1 = new File(mioFileMemoriaCrono1 + "/textView_1.txt");
            File cdati2 = new File(mioFileMemoriaCrono1 + "/textView_2.txt");
            File cdati3 = new File(mioFileMemoriaCrono1 + "/textView_3.txt");
            File cdati4 = new File(mioFileMemoriaCrono1 + "/textView_4.txt");
            try {
                //dati1
                BufferedWriter cdatoSalvato1m1 = new BufferedWriter(new FileWriter(cdati1));
                cdatoSalvato1m1.write("");
                cdatoSalvato1m1.flush();
                cdatoSalvato1m1.close();
                //dati2
                BufferedWriter cdatoSalvato1m2 = new BufferedWriter(new FileWriter(cdati2));
                cdatoSalvato1m2.write("");
                cdatoSalvato1m2.flush();
                cdatoSalvato1m2.close();
                //dati3
                BufferedWriter cdatoSalvato1m3 = new BufferedWriter(new FileWriter(cdati3));
                cdatoSalvato1m3.write("");
                cdatoSalvato1m3.flush();
                cdatoSalvato1m3.close();
                //dati4
                BufferedWriter cdatoSalvato1m4 = new BufferedWriter(new FileWriter(cdati4));
                cdatoSalvato1m4.write("");
                cdatoSalvato1m4.flush();
                cdatoSalvato1m4.close();
            } catch (Exception ignored) {
            }
        }

        File mioFileMemoriaCrono2 = new File(this.getFilesDir() + "/crono_aggiungi_ore");
        if (!mioFileMemoriaCrono2.exists()) {
            mioFileMemoriaCrono2.mkdirs();
            File dati1 = new File(mioFileMemoriaCrono2 + "/textView_1.txt");
            File dati2 = new File(mioFileMemoriaCrono2 + "/textView_2.txt");
            File dati3 = new File(mioFileMemoriaCrono2 + "/textView_3.txt");
            File dati4 = new File(mioFileMemoriaCrono2 + "/textView_4.txt");
            try {
                //dati1
                BufferedWriter datoSalvato1m1 = new BufferedWriter(new FileWriter(dati1));
                datoSalvato1m1.write("");
                datoSalvato1m1.flush();
                datoSalvato1m1.close();
                //dati2
                BufferedWriter datoSalvato1m2 = new BufferedWriter(new FileWriter(dati2));
                datoSalvato1m2.write("");
                datoSalvato1m2.flush();
                datoSalvato1m2.close();
                //dati3
                BufferedWriter datoSalvato1m3 = new BufferedWriter(new FileWriter(dati3));
                datoSalvato1m3.write("");
                datoSalvato1m3.flush();
                datoSalvato1m3.close();
                //dati4
                BufferedWriter datoSalvato1m4 = new BufferedWriter(new FileWriter(dati4));
                datoSalvato1m4.write("");
                datoSalvato1m4.flush();
                datoSalvato1m4.close();
            } catch (Exception ignored) {
            }
        }

        //scegli il tema
        int lineaColor;
        // setTheme has to run before setContentView so the inflated views take the chosen theme's
        // attributes; a keyTheme outside "0".."3" skips setTheme entirely.
        if (displayMemoria.equals("1")) { //tema scuro
            switch (keyTheme) {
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
            // lineaColor is applied to the separator view right after the layout is inflated.
            lineaColor = Color.parseColor("#27373F");
            darkTheme = 1;
            if (pickerMemoria.equals("1"))
                pickerStyle = R.style.pers_picker_dark;
        } else { //tema chiaro
            switch (keyTheme) {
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
            lineaColor = Color.parseColor("#CFD2D4");
            darkTheme = 0;
            if (pickerMemoria.equals("1"))
                pickerStyle = R.style.pers_picker;
        }

        //stile della finestra solo per le API 21 e 22
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on API 21 and 22.
            StatusBarHelper.apply(getWindow());
        }

        setContentView(R.layout.activity_aggiungi);
        findViewById(R.id.linea).setBackgroundColor(lineaColor);

        //conteggio numero pubblicita'
        int countContatore = Integer.parseInt(adCount);
        // Counts launches of this screen: a stored "4" is written back as "5", while the field
        // adCount keeps "4" for showInterstitialIfDue. The parse runs outside any try, so a
        // non-numeric stored value throws here.
        countContatore++;
        String adc = String.valueOf(countContatore);
        File adCountFilex = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
            BufferedWriter writeAdCount = new BufferedWriter(new FileWriter(adCountFilex));
            writeAdCount.write(adc);
            writeAdCount.flush();
            writeAdCount.close();
        } catch (Exception ignored) {
        }

        //schermo sempre acceso (se l'utente lo ha deciso)
        if (screenMemoria.equals("0")) {
            Window finestra = this.getWindow();
            finestra.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //toolbar (ActionBar)
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the gap between the drawer toggle and the title.
        toolbar.setContentInsetStartWithNavigation(0);
        if (displayMemoria.equals("1")) {
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }
        // << inizializzazione grandezza del titolo toolbar
        String textoToolbar = getResources().getString(R.string.aggiungi);
        SpannableString s = new SpannableString(textoToolbar);
        s.setSpan(new RelativeSizeSpan(0.9f), 0, textoToolbar.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setTitle(s);//setta il testo che deve contenere il titolo
        // inizializzazione grandezza del titolo toolbar >>

        //drawer menu
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A scrim color of 0 is fully transparent, so the content behind an open drawer is not
        // dimmed.
        drawer.setScrimColor(0);
        drawer.addDrawerListener(toggle);
        // syncState after adding the listener makes the toggle icon match the drawer's current
        // state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the fourth navigation item (index 3) as current, which depends on the order of
        // items in the menu.
        MenuItem choiceItem = navigationView.getMenu().getItem(3);
        choiceItem.setChecked(true);
        //completato drawer menu

        //ottieni la densita' dei pixel e le dimensioni dello schermo
        Display display = getWindowManager().getDefaultDisplay();
        int screenHeight, screenRealWidth, screenHeightWithoutSoftKeys;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Point realSize = new Point();
        // getRealSize includes the system bars and DisplayMetrics excludes them; the aspect ratio
        // uses the real size, the layout sizes use the usable area.
        display.getRealSize(realSize);
        screenHeight = realSize.y;
        screenRealWidth = realSize.x;
        screenWidth = displayMetrics.widthPixels;
        screenHeightWithoutSoftKeys = displayMetrics.heightPixels;
        screenDensity = displayMetrics.densityDpi;

        //tracciamento rapporto altezza/larghezza schermo
        double longSide = Math.max(screenHeight, screenRealWidth);
        double shortSide = Math.min(screenHeight, screenRealWidth);
        // Independent of orientation: long side over short side, so 2400 by 1080 gives 2.22.
        double aspectRatio = longSide / shortSide;

        //text size fixing
        double aspectRatioResult = 0, textResult = 0;
        // Scales text relative to a 16:9 screen and is capped at 1 so taller screens never enlarge
        // it: 2.22 caps to 1, while a 4:3 tablet gives 1.333 / 1.778 = 0.75.
        aspectRatioResult = aspectRatio / 1.7777777777777777;
        if (aspectRatioResult >= 1) {
            aspectRatioResult = 1;
        }

        //dimensione dello schermo LCD
        int lcdHeight = (int) Math.round(screenHeightWithoutSoftKeys / 4.0);

        //dimensioni textView testo alta risoluzione
        textResult = ((screenWidth * 160.0) / screenDensity) / 8.57;
        // Each size is the screen width in dp divided by a fixed factor, then multiplied by the
        // aspect scale. A 1080 px wide, 420 dpi screen is 411.4 dp wide, so with a scale of 1 the
        // time size is 48, the date size 30, the first and third fields 22 and the unit text 18.
        timeTextSize = (float) Math.round(textResult * aspectRatioResult);
        textResult = ((screenWidth * 160.0) / screenDensity) / 13.84;
        dateTextSize = (float) Math.round(textResult * aspectRatioResult);
        textResult = ((screenWidth * 160.0) / screenDensity) / 18.94;
        firstText = findViewById(R.id.textView_1);
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) Math.round(textResult * aspectRatioResult));
        thirdText = findViewById(R.id.textView_3);
        thirdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) Math.round(textResult * aspectRatioResult));
        textResult = ((screenWidth * 160.0) / screenDensity) / 22.5;
        unitText = findViewById(R.id.textView_2);
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) Math.round(textResult * aspectRatioResult));

        //mette il padding tra il testo e la LinearLayout LCD solo se la risoluzione e' alta
        int firstTextTopPadding = 0, lcdBottomMargin = 0;
        // Only screens at 2:1 or taller get the extra paddings. With 2200 px usable height: top
        // 13, time bottom 13, date bottom 23, LCD bottom margin 37. Other screens get time 0 and
        // date 2200 / 172.5 = 13.
        if (aspectRatio >= 2) {
            //tutti padding
            firstTextTopPadding = (int) Math.round(screenHeightWithoutSoftKeys / 168.0);
            timeBottomPadding = (int) Math.round(screenHeightWithoutSoftKeys / 168.0);
            dateBottomPadding = (int) Math.round(screenHeightWithoutSoftKeys / 96.0);
            lcdBottomMargin = (int) Math.round(screenHeightWithoutSoftKeys / 60.0);
        } else {
            timeBottomPadding = 0;
            dateBottomPadding = (int) Math.round(screenHeightWithoutSoftKeys / 172.5);
        }

        //ottieni e adatta la bitmap dello schermo in base all'orientamento dello schermo
        Bitmap mioLcd;
        if (displayMemoria.equals("1")) {
            mioLcd = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_dark_lcd);
        } else {
            mioLcd = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_light_lcd);
        }
        // The LCD background takes the full usable width and a quarter of the usable height,
        // rounded: 2200 px of usable height gives 550 px.
        mioLcd = Bitmap.createScaledBitmap(mioLcd, screenWidth, lcdHeight, true);
        ImageView bkLcd = findViewById(R.id.imageView_1);
        // The top margin is forced to 0 and the left and right margins keep their layout values.
        ViewGroup.MarginLayoutParams paramsLcd = (ViewGroup.MarginLayoutParams) bkLcd.getLayoutParams();
        // lcdBottomMargin is non-zero only on screens of 2:1 or taller.
        paramsLcd.setMargins(paramsLcd.leftMargin, 0, paramsLcd.rightMargin, lcdBottomMargin);
        bkLcd.setImageBitmap(mioLcd);

        //find other views
        displayText = findViewById(R.id.textView_4);
        // Marquee scrolling only runs while the view is selected, hence setSelected(true).
        displayText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        displayText.setSelected(true);
        displayText.setHorizontallyScrolling(true);
        // Storage uses fixed US formats (medium date, 24-hour "H:mm") and the screen uses the
        // device formats (full date in the default locale, system time format); onPause builds the
        // same four formats to convert back.
        DateFormat dateFormatIn = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
        DateFormat dateFormatOut = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        DateFormat timeFormatOut = android.text.format.DateFormat.getTimeFormat(AggiungiActivity.this);
        DateFormat timeFormatIn = new SimpleDateFormat("H:mm", Locale.US);
        // mioText2 and mioText3 start as the stored texts and are blanked below whenever the start
        // value cannot be parsed.
        String mioText1, mioText2 = datoRiletto1m2, mioText3 = datoRiletto1m3, mioText4 = "\u2212 \u2212 \u2212", unitName;
        // Date mode is chosen only for "0"; any other mode text, "" included, selects time mode.
        if (datoRiletto1m5.equals("0")) {
            mioText1 = "";
            try {
                // An empty or unparseable start blanks the unit text and field 3 and forces the
                // result to "− − −", which then fails to parse as well.
                Date date1 = dateFormatIn.parse(datoRiletto1m1);
                mioText1 = dateFormatOut.format(date1);
            } catch (ParseException e) {
                mioText2 = "";
                mioText3 = "";
                datoRiletto1m4 = "\u2212 \u2212 \u2212";
            }
            try {
                // The amount text is read as a sign character at index 0, one separator, the unit
                // name, then the two trailing spaces that are dropped. The name is matched against
                // the current localized unit strings, so a language change between save and load
                // leaves unitSelection as "". Empty text makes charAt throw, which is caught and
                // also leaves unitSelection unset.
                signChar = String.valueOf(mioText2.charAt(0));
                unitName = mioText2.substring(2, mioText2.length() - 2);
                // The labelled block works as an if/else chain: the first unit name that matches
                // sets the index and break leaves the block, and a name matching none falls
                // through to the empty index.
                If:
                {
                    if (unitName.equals(getString(R.string.anni))) {
                        unitSelection = "0";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.mesi))) {
                        unitSelection = "1";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.settimane))) {
                        unitSelection = "2";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.giorni))) {
                        unitSelection = "3";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.ore))) {
                        unitSelection = "4";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.minuti))) {
                        unitSelection = "5";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.secondi))) {
                        unitSelection = "6";
                        break If;
                    }
                    unitSelection = "";
                }
            } catch (Exception ignored) {
            }
            // When the result is not a date, for example "− − −", mioText4 keeps "− − −". The unit
            // is decoded again; if that throws, amount and unit are blanked.
            try {
                Date date2 = dateFormatIn.parse(datoRiletto1m4);
                mioText4 = dateFormatOut.format(date2);
            } catch (ParseException e) {
                try {
                    signChar = String.valueOf(mioText2.charAt(0));
                    unitName = mioText2.substring(2, mioText2.length() - 2);
                    If:
                    {
                        if (unitName.equals(getString(R.string.anni))) {
                            unitSelection = "0";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.mesi))) {
                            unitSelection = "1";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.settimane))) {
                            unitSelection = "2";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.giorni))) {
                            unitSelection = "3";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.ore))) {
                            unitSelection = "4";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.minuti))) {
                            unitSelection = "5";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.secondi))) {
                            unitSelection = "6";
                            break If;
                        }
                        unitSelection = "";
                    }
                } catch (Exception ignored) {
                    mioText2 = "";
                    mioText3 = "";
                }
            }
        } else {
            mioText1 = "";
            try {
                // Time mode parses the start as "H:mm". On failure the stored result becomes "0",
                // which also fails the time parse below, so the display shows "0" and the unit
                // text and field 3 end up empty.
                Date date3 = timeFormatIn.parse(datoRiletto1m1);
                mioText1 = timeFormatOut.format(date3);
            } catch (ParseException e) {
                datoRiletto1m4 = "0";
                mioText3 = "";
                mioText2 = "";
            }
            try {
                signChar = String.valueOf(mioText2.charAt(0));
                unitName = mioText2.substring(2, mioText2.length() - 2);
                If:
                {
                    // Time mode has its own index scale starting with the hours-and-minutes unit,
                    // so one unit name maps differently per mode: the ore string gives "4" in date
                    // mode and "1" here.
                    if (unitName.equals(getString(R.string.ore_e_minuti))) {
                        unitSelection = "0";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.ore))) {
                        unitSelection = "1";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.minuti))) {
                        unitSelection = "2";
                        break If;
                    }
                    if (unitName.equals(getString(R.string.secondi))) {
                        unitSelection = "3";
                        break If;
                    }
                    unitSelection = "";
                }
            } catch (Exception ignored) {
            }
            try {
                // A stored "0" or any text that is not an "H:mm" time makes the display show "0"
                // instead of a time.
                Date date4 = timeFormatIn.parse(datoRiletto1m4);
                mioText4 = timeFormatOut.format(date4);
            } catch (ParseException e) {
                try {
                    mioText4 = "0";
                    signChar = String.valueOf(mioText2.charAt(0));
                    unitName = mioText2.substring(2, mioText2.length() - 2);
                    If:
                    {
                        if (unitName.equals(getString(R.string.ore_e_minuti))) {
                            unitSelection = "0";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.ore))) {
                            unitSelection = "1";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.minuti))) {
                            unitSelection = "2";
                            break If;
                        }
                        if (unitName.equals(getString(R.string.secondi))) {
                            unitSelection = "3";
                            break If;
                        }
                        unitSelection = "";
                    }
                } catch (Exception ignored) {
                    mioText3 = "";
                    mioText2 = "";
                }
            }
        }

        //setta i font direttamente nel codice
        Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        // Both typefaces come from assets on every onCreate; applyDisplayFont loads the digital
        // one again on its own.
        Typeface dgtFont = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");
        // The top padding is non-zero only on screens of 2:1 or taller.
        firstText.setPadding(0, firstTextTopPadding, 0, 0);
        unitText.setTypeface(robotoMedium);
        firstText.setText(mioText1);
        unitText.setText(mioText2);
        thirdText.setText(mioText3);

        //permetti la selezione del testo a seconda della larghezza dello schermo
        int marginLeft = screenDensity * 34 / 160;
        int marginRight = screenDensity * 34 / 160;
        // Reserves 34 dp on each side, converted to px with integer division: at 420 dpi each
        // margin is 89 px, leaving 902 px on a 1080 px wide screen.
        int maxTextWidth = screenWidth - marginLeft - marginRight;
        String textToMeasure = firstText.getText().toString();
        final TextPaint textPaint = firstText.getPaint();
        float textLength = textPaint.measureText(textToMeasure);
        int textPixelLength = (int) textLength;
        // Measured with the paint after setTextSize above, so the comparison uses the final size;
        // only start text that fits in the width becomes selectable.
        boolean isLongText = (textPixelLength > maxTextWidth);
        if (!isLongText){ //se e' un testo breve, permetti la selezione
            firstText.setTextIsSelectable(true);
        }else{ //se e' un testo molto lungo, disabilita la selezione
            firstText.setTextIsSelectable(false);
        }
        thirdText.setTextIsSelectable(true);
        displayText.setTextIsSelectable(true);

        //rendi la font display abbinata alla data
        if (datoRiletto1m5.equals("0")) {
            // Font preference "0" picks the bundled digital font; anything else, a missing file
            // included, uses the default typeface.
            if (fontMemoria.equals("0")) {
                displayText.setTypeface(dgtFont);
            } else {
                displayText.setTypeface(Typeface.DEFAULT);
            }
            // displayMode records the mode so that onPause and applyDisplayFont choose the
            // matching formats and text size.
            displayMode = "0";
            displayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
            displayText.setPadding(0, 0, 0, dateBottomPadding);
            displayText.setText(mioText4);
        } else {//rendi la font display abbinata all'ora
            if (fontMemoria.equals("0")) {
                displayText.setTypeface(dgtFont);
            } else {
                displayText.setTypeface(Typeface.DEFAULT);
            }
            displayMode = "1";
            displayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
            displayText.setPadding(0, 0, 0, timeBottomPadding);
            // With a 12-hour clock the AM/PM marker is drawn at half size; the "0" placeholder and
            // 24-hour times are set as plain text.
            if (!android.text.format.DateFormat.is24HourFormat(AggiungiActivity.this) && !mioText4.equals("0")) {
                Date data = new Date();
                try {
                    // The displayed time is parsed back only to learn whether it is AM or PM; if
                    // parsing fails, data keeps the current time and its AM/PM is used instead.
                    data = timeFormatOut.parse(mioText4);
                } catch (ParseException ignored) {
                }
                Calendar ora = Calendar.getInstance();
                ora.setTime(data);
                int amPm = ora.get(Calendar.AM_PM);
                String oraFinale;
                // The marker comes from the default-locale symbols: "3:45 PM" yields "PM", and
                // removing it leaves "3:45 " with length 5.
                String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
                String displayAmPm = amPmStrings[amPm];
                oraFinale = mioText4.replace(displayAmPm, "");
                // A leading digit means the marker follows the time, so the span runs from 5 to 7
                // over "PM"; otherwise the marker leads and the span covers its length from 0. If
                // the marker is not found in the text, oraFinale equals the whole text and the
                // trailing span is empty.
                if (Character.isDigit(mioText4.charAt(0))) {
                    SpannableString spannableString2 = new SpannableString(mioText4);
                    spannableString2.setSpan(new RelativeSizeSpan(0.5f), oraFinale.length(), mioText4.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    displayText.setText(spannableString2);
                } else {
                    SpannableString spannableString2 = new SpannableString(mioText4);
                    spannableString2.setSpan(new RelativeSizeSpan(0.5f), 0, displayAmPm.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    displayText.setText(spannableString2);
                }
            } else {
                displayText.setText(mioText4);
            }
        }

        //permette la vibrazione ai tasti (se l'utente lo ha deciso)
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Key vibration of 45 ms only when the keyboard preference is "0"; the Vibrator itself
        // goes to every key listener regardless.
        if (keyboardMemoria.equals("0")) {
            vibrateMillis = 45;
        } else {
            vibrateMillis = 0;
        }

        //pulsanti della interfaccia
        ImageButton bData = findViewById(R.id.button_data);
        ImageButton bOra = findViewById(R.id.button_ora);
        ImageButton bPiu = findViewById(R.id.button_piu);
        ImageButton bMeno = findViewById(R.id.button_meno);
        ImageButton bUguale = findViewById(R.id.button_uguale);
        ImageButton bIndietro = findViewById(R.id.button_indietro);
        ImageButton bCancella = findViewById(R.id.button_cancella);
        ImageButton buttonUno = findViewById(R.id.button_uno);
        ImageButton buttonDue = findViewById(R.id.button_due);
        ImageButton buttonTre = findViewById(R.id.button_tre);
        ImageButton buttonQuattro = findViewById(R.id.button_quattro);
        ImageButton buttonCinque = findViewById(R.id.button_cinque);
        ImageButton buttonSei = findViewById(R.id.button_sei);
        ImageButton buttonSette = findViewById(R.id.button_sette);
        ImageButton buttonOtto = findViewById(R.id.button_otto);
        ImageButton buttonNove = findViewById(R.id.button_nove);
        ImageButton buttonZero = findViewById(R.id.button_zero);
        //onclick listener
        bData.setOnClickListener(new AggiungiClickListener(AggiungiActivity.this, vibrator, 2));
        // Each key gets one of three listener classes together with this activity, the shared
        // Vibrator and a code from 0 to 5. Codes repeat across classes, so a key is identified
        // only by its class and code together, and both must move as a pair if buttons are
        // rearranged.
        bOra.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 3));
        bPiu.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 3));
        bMeno.setOnClickListener(new AggiungiClickListener(AggiungiActivity.this, vibrator, 3));
        bUguale.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 4));
        bIndietro.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 4));
        bCancella.setOnClickListener(new AggiungiClickListener(AggiungiActivity.this, vibrator, 4));
        buttonUno.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 5));
        buttonDue.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 5));
        buttonTre.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 0));
        buttonQuattro.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 0));
        buttonCinque.setOnClickListener(new AggiungiClickListener(AggiungiActivity.this, vibrator, 0));
        buttonSei.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 1));
        buttonSette.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 1));
        buttonOtto.setOnClickListener(new AggiungiClickListener(AggiungiActivity.this, vibrator, 1));
        buttonNove.setOnClickListener(new AggiungiButtonListener(AggiungiActivity.this, vibrator, 2));
        buttonZero.setOnClickListener(new AggiungiOptionsListener(AggiungiActivity.this, vibrator, 2));
        // Only the five function keys get an accent background; any other keyTheme leaves the
        // backgrounds from the layout.
        switch (keyTheme) {
            case "0":
                ImageButton[] bluButtons = {bData, bOra, bPiu, bMeno, bUguale};
                for (ImageButton button : bluButtons) {
                    button.setBackgroundResource(R.drawable.button_blu);
                }
                break;
            case "1":
                ImageButton[] pinkButtons = {bData, bOra, bPiu, bMeno, bUguale};
                for (ImageButton button : pinkButtons) {
                    button.setBackgroundResource(R.drawable.button_pink);
                }
                break;
            case "2":
                ImageButton[] greenButtons = {bData, bOra, bPiu, bMeno, bUguale};
                for (ImageButton button : greenButtons) {
                    button.setBackgroundResource(R.drawable.button_green);
                }
                break;
            case "3":
                ImageButton[] orangeButtons = {bData, bOra, bPiu, bMeno, bUguale};
                for (ImageButton button : orangeButtons) {
                    button.setBackgroundResource(R.drawable.button_orange);
                }
                break;
        }

        //segna il picker come usato in base al terzo testo
        if (!thirdText.getText().toString().isEmpty()) {
            // A restored non-empty field 3 sets pickerUsed just as showTimePicker does.
            pickerUsed = "1";
        }

        //load banner
        loadBannerAd();

        //load interstetial ad
        loadInterstitialAd();
    }

    /**
     * Back closes an open drawer first; otherwise it returns to MainActivity, clearing the
     * activities above it, and finishes this one.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (darkTheme == 1) {
            // The dark or light menu variant follows darkTheme, which onCreate sets before the
            // menu is created.
            getMenuInflater().inflate(R.menu.menu_crono_dark, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_crono, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The crono item opens Crono_aggiungiActivity and finishes this screen; any other item
        // falls to the default handling.
        if (id == R.id.crono) {
            Intent intent = new Intent(this, Crono_aggiungiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        //activity da fornire all'intent
        try {
            // In-app destinations call showInterstitialIfDue, then start the target with NEW_TASK
            // and CLEAR_TOP and finish this activity. The store and companion-app entries leave
            // this activity open. Any exception, such as no activity able to handle a store URI,
            // is swallowed, and the drawer is closed in every case.
            if (id == R.id.calcolatrice) {
                // The ad is requested before startActivity, and the switch happens whether or not
                // an ad was shown.
                showInterstitialIfDue();
                Intent intent = new Intent(this, CalcolatriceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.calc_tempo) {
                showInterstitialIfDue();
                Intent intent = new Intent(this, Calc_tempoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.diff_date) {
                showInterstitialIfDue();
                Intent intent = new Intent(this, Diff_dateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.convertitore) {
                showInterstitialIfDue();
                Intent intent = new Intent(this, ConvertitoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.tempo_mondo) {
                showInterstitialIfDue();
                Intent intent = new Intent(this, Tempo_mondoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.cronometro) {
                //richiama l'interstetial ad (se dovuto)
                showInterstitialIfDue();
                //start la activity cronometro
                Intent intent = new Intent(this, CronometroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.senza_pubb) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator"));
                startActivity(intent);
            } else if (id == R.id.calcolatrice_avanzata) {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("dorsalia.calcolatrice");
                // getLaunchIntentForPackage returns null when that package is not installed, which
                // selects the store page instead.
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice"));
                    startActivity(intent);
                }
            } else if (id == R.id.ricorda_date) {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("dorsalia.alarm");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.alarm"));
                    startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The ad callbacks exist only to satisfy the listener interface and do nothing, so a failed
     * load is neither logged nor retried here.
     */
    @Override
    public final void onAdLoaded(MaxAd ad) {
        //not_used
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        //not_used
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        //not_used
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        //not_used
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        //not_used
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        //not_used
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
        //not_used
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
        //not_used
    }

    /**
     * Saves the screen to memoria_aggiungi on every pause, turning the localized texts back into
     * the storage formats onCreate reads. The mode file is not written here, so the next launch
     * uses whatever mode it already holds. Write errors are swallowed.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onPause() {
        super.onPause();
        // toString drops the AM/PM size span, leaving the plain localized time that timeFormatOut
        // can parse.
        String textoTime1 = firstText.getText().toString();
        String textoTime2 = unitText.getText().toString();
        String textoTime3 = thirdText.getText().toString();
        String textoTime4 = displayText.getText().toString();

        // Fallbacks when parsing fails: an empty start and a result of "0"; date mode replaces the
        // result fallback with "− − −".
        String oraRiletta1 = "", oraRiletta2 = "", oraRiletta3 = "", oraRiletta4 = "0";
        Date data4;

        //setta il formato di data/ora
        DateFormat dateFormatIn = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
        DateFormat dateFormatOut = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        DateFormat timeFormatOut = android.text.format.DateFormat.getTimeFormat(AggiungiActivity.this);
        DateFormat timeFormatIn = new SimpleDateFormat("H:mm", Locale.US);

        //parsing del formato data/ora
        if (displayMode.equals("0")) { //se la variabile riguarda una data
            try {
                // The full localized date shown is parsed back and written as a US medium date; an
                // empty start fails and is saved as "".
                data4 = dateFormatOut.parse(textoTime1);
                Objects.requireNonNull(data4);
                oraRiletta1 = dateFormatIn.format(data4);
            } catch (ParseException ignored) {
            }
            try {
                data4 = dateFormatOut.parse(textoTime4);
                Objects.requireNonNull(data4);
                oraRiletta4 = dateFormatIn.format(data4);
            } catch (ParseException ignored) {
                // An unparseable date result is saved as three U+2212 minus signs separated by
                // spaces. On reload that text fails date parsing, so the display keeps "− − −".
                oraRiletta4 = "\u2212 \u2212 \u2212";
            }
        } else { //se la variabile riguarda un'ora
            try {
                // Time mode reverses the system time format into "H:mm"; a display of "0" fails to
                // parse and is saved as "0".
                data4 = timeFormatOut.parse(textoTime1);
                Objects.requireNonNull(data4);
                oraRiletta1 = timeFormatIn.format(data4);
            } catch (ParseException ignored) {
            }
            try {
                data4 = timeFormatOut.parse(textoTime4);
                Objects.requireNonNull(data4);
                oraRiletta4 = timeFormatIn.format(data4);
            } catch (ParseException ignored) {
            }
        }

        // The unit text and field 3 are stored verbatim, so the unit name is saved in the current
        // language and onCreate matches it against the same localized strings.
        oraRiletta2 = textoTime2;
        oraRiletta3 = textoTime3;

        //save the current textViews into the memory file
        File mioDato1m = new File(this.getFilesDir() + "/memoria_aggiungi/textView_1.txt");
        File mioDato2m = new File(this.getFilesDir() + "/memoria_aggiungi/textView_2.txt");
        File mioDato3m = new File(this.getFilesDir() + "/memoria_aggiungi/textView_3.txt");
        File mioDato4m = new File(this.getFilesDir() + "/memoria_aggiungi/textView_4.txt");
        // FileWriter truncates each file before writing; a failure midway leaves the earlier files
        // written and the later ones as they were.
        try {
            //dati1
            BufferedWriter datoSalvato1m1 = new BufferedWriter(new FileWriter(mioDato1m));
            datoSalvato1m1.write(oraRiletta1);
            datoSalvato1m1.flush();
            datoSalvato1m1.close();
            //dati2
            BufferedWriter datoSalvato1m2 = new BufferedWriter(new FileWriter(mioDato2m));
            datoSalvato1m2.write(oraRiletta2);
            datoSalvato1m2.flush();
            datoSalvato1m2.close();
            //dati3
            BufferedWriter datoSalvato1m3 = new BufferedWriter(new FileWriter(mioDato3m));
            datoSalvato1m3.write(oraRiletta3);
            datoSalvato1m3.flush();
            datoSalvato1m3.close();
            //dati4
            BufferedWriter datoSalvato1m4 = new BufferedWriter(new FileWriter(mioDato4m));
            datoSalvato1m4.write(oraRiletta4);
            datoSalvato1m4.flush();
            datoSalvato1m4.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a bottom-aligned banner over the content view: android.R.id.content is a FrameLayout,
     * which is why FrameLayout params with Gravity.BOTTOM position it. Its height comes from the
     * banner_height dimension, and each call adds another banner view.
     */
    public final void loadBannerAd() {
        // Create a MaxAdView instance.
        MaxAdView maxMiniBanner = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        maxMiniBanner.setListener(this);
        maxMiniBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        ((ViewGroup) findViewById(android.R.id.content)).addView(maxMiniBanner);
        maxMiniBanner.loadAd();
    }

    public final void loadInterstitialAd() {
        // Each call replaces the instance held in interstitialAd and starts a new load.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Rereads only the font preference from disk and reapplies the typeface and the current mode's
     * text size to the result display; padding and text are left untouched, and a missing file
     * means the default typeface.
     */
    public final void applyDisplayFont() {
        String fontMemoria = "";
        File fontFile = new File(this.getFilesDir() + "/memoria_impostaz/font.txt");
        try {
            BufferedReader leggof = new BufferedReader(new FileReader(fontFile));
            String linef;
            while ((linef = leggof.readLine()) != null) {
                fontMemoria = linef;
            }
            leggof.close();
        } catch (Exception ignored) {
        }

        //font config
        Typeface dgtFont = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");
        if (displayMode.equals("0")) {
            if (fontMemoria.equals("0")) {
                displayText.setTypeface(dgtFont);
            } else {
                displayText.setTypeface(Typeface.DEFAULT);
            }

            //fisso la size di default
            displayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
        } else {
            if (fontMemoria.equals("0")) {
                displayText.setTypeface(dgtFont);
            } else {
                displayText.setTypeface(Typeface.DEFAULT);
            }

            //fisso la size di default
            displayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
        }
    }

    /**
     * Shows the interstitial when the count read in onCreate is at least 5 and the ad is ready;
     * only then is the stored count reset to "0". A stored "5" gives adCount "5", so the first
     * navigation away shows the ad. If the ad is not ready, nothing is reset and the stored
     * counter keeps growing. The adCount field itself never changes here.
     */
    public final void showInterstitialIfDue() {
        int count = Integer.parseInt(adCount);
        if (count >= 5) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
                //azzera la memoria che indica il tempo di apparizione delle pubblicita'
                File adCountFile = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
                String adc = "0";
                try {
                    BufferedWriter writeAdCount = new BufferedWriter(new FileWriter(adCountFile));
                    writeAdCount.write(adc);
                    writeAdCount.flush();
                    writeAdCount.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    //onclick
    public final void showTimePicker() {
        // Marks the picker as used, then opens a 24-hour picker at 0:00 whose chosen time goes to
        // AggiungiTimeSetListener.
        pickerUsed = "1";
        TimePickerDialog pk = new TimePickerDialog(this, new AggiungiTimeSetListener(AggiungiActivity.this), initialHourMinute, initialHourMinute, true);
        pk.show();
    }
}
