/*
 * Runs the home screen: a live clock showing the time, seconds, AM/PM marker and full date, a
 * navigation drawer leading to other screens and apps, and an interstitial ad. onCreate first
 * makes sure the settings files under memoria_impostaz exist. It then reads them to pick the
 * theme, colours, font and keep-screen-on, sizes the clock text from the screen, and starts
 * clockUpdater on the handler. clockUpdater uses the size and view fields that onCreate fills, and
 * it reposts itself until onDestroy removes it. Once the ad SDK reports that it is initialised,
 * createInterstitialAd loads an ad, and drawer choices for internal screens go through
 * showInterstitialAd before the screen switches.
 */
package com.dorsalia.datescalculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdk.SdkInitializationListener;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import util.StatusBarHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

    /**
     * The light themeMode value.
     */
    public static final int LIGHT_THEME_MODE = 0;
    /**
     * Set in onCreate from display.txt: 1 when that file's last line is "1", otherwise
     * LIGHT_THEME_MODE. onCreateOptionsMenu reads it to choose the menu resource, so it must be
     * set before the menu is built.
     */
    public int themeMode;

    /**
     * The clock views: onCreate looks them up after setContentView, and clockUpdater looks them up
     * again on every run.
     */
    public TextView timeView;
    public TextView secondsView;
    public TextView amPmView;
    public TextView dateView;
    /**
     * Text sizes in dp, computed once in onCreate from the screen size and applied by clockUpdater
     * on each run. They are filled before the clock is first posted, so no tick sees the initial
     * 0.
     */
    public float timeTextSize;
    public float secondsTextSize;
    public float amPmTextSize;
    public float dateTextSize;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper;
     * clockUpdater runs on it, and onDestroy removes it from it.
     */
    public final Handler handler = new Handler();

    // N.B. Le pubblicità sono visibili in questa classe

    // N.B. MAX PUBBLICITA Inizio Dichiarazioni Variabili globali MAX
    public String adCount;
    /**
     * Assigned only by createInterstitialAd, which runs from the SDK initialisation callback;
     * until then it is null.
     */
    public MaxInterstitialAd interstitialAd;
    // N.B. Fine Dichiarazioni Variabili globali MAX

    // N.B. MAX PUBBLICITA Inizio carica pubblicità Max
    private void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        // The listener is registered before loadAd so that load results reach the callbacks below.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }
    // N.B. MAX PUBBLICITA Fine carica pubblicità Max

    // N.B. MAX PUBBLICITA Inizio Funzione Call backs
    @Override
    public final void onAdLoaded(final MaxAd maxAd) {}
    /**
     * All these listener callbacks do nothing; whether an ad can be shown is instead checked by
     * polling isReady in showInterstitialAd.
     */
    @Override
    public final void onAdDisplayed(final MaxAd maxAd) {}
    @Override
    public final void onAdHidden(final MaxAd maxAd) {}
    @Override
    public final void onAdClicked(final MaxAd maxAd) {}
    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error) {}
    @Override
    public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {}
    @Override
    public final void onAdExpanded(final MaxAd maxAd) {}
    @Override
    public final void onAdCollapsed(final MaxAd maxAd) {}
    // N.B. MAX PUBBLICITA Fine Funzione Call backs

    @Override
    public final boolean onNavigationItemSelected(MenuItem itemSelezionato) {
        // Every branch sits in one try block. If showInterstitialAd or startActivity throws, the
        // rest of that branch is skipped and the exception is dropped, but the drawer is still
        // closed and true is returned below.
        int id = itemSelezionato.getItemId();
        try{
            // For internal screens the ad gate runs first. The target then starts with NEW_TASK
            // and CLEAR_TOP and this activity finishes, so it does not stay underneath the new
            // screen.
            if (id == R.id.calcolatrice) {
                showInterstitialAd();
                Intent intent = new Intent(this, CalcolatriceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.calc_tempo) {
                showInterstitialAd();
                Intent intent = new Intent(this, Calc_tempoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.diff_date) {
                showInterstitialAd();
                Intent intent = new Intent(this, Diff_dateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.aggiungi) {
                showInterstitialAd();
                Intent intent = new Intent(this, AggiungiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.convertitore) {
                showInterstitialAd();
                Intent intent = new Intent(this, ConvertitoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.tempo_mondo) {
                showInterstitialAd();
                Intent intent = new Intent(this, Tempo_mondoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.cronometro) {
                showInterstitialAd();
                Intent intent = new Intent(this, CronometroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else if (id == R.id.senza_pubb) {
                // Opens the store listing through a market: URI. If no app can handle it,
                // startActivity throws, and the catch drops the exception.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=dorsalia.datescalculator")));
            }else if(id == R.id.calcolatrice_avanzata){
                // getLaunchIntentForPackage returns null when that package has no launch activity
                // on the device, and then its store page opens instead. No ad is shown on this
                // path or on the ricorda_date one.
                Intent intent = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=dorsalia.calcolatrice")));
                }
            }else if(id == R.id.ricorda_date) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=dorsalia.alarm")));
                }
            }
        } catch (Exception ignored){}
        // Reached on every path, including after a swallowed exception, so a drawer selection
        // always ends with the drawer closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it fall
        // through to the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clock tick: it refreshes all four views, then posts itself again with no delay. It therefore
     * runs on each pass of the main looper rather than once a second, until onDestroy removes it.
     */
    public final Runnable clockUpdater = new Runnable() {

        @SuppressLint({"SetTextI18n", "SimpleDateFormat", "DefaultLocale"})
        @Override
        public void run() {

            // Views and text sizes are reapplied on every run, so the sizes computed in onCreate
            // take effect from the first tick.
            timeView = findViewById(R.id.text_orario);
            secondsView = findViewById(R.id.text_secondi);
            amPmView = findViewById(R.id.text_am_pm);
            dateView = findViewById(R.id.text_data);

            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
            secondsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, secondsTextSize);
            amPmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, amPmTextSize);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);

            Date dt = new Date();
            // Follows the device's 12/24-hour setting; in 12-hour mode the AM/PM marker is split
            // off further down.
            java.text.DateFormat dfo = android.text.format.DateFormat.getTimeFormat(MainActivity.this);
            String ore = dfo.format(dt);
            timeView.setText(ore);

            String second;
            Calendar calendar = Calendar.getInstance();
            int seconds = calendar.get(Calendar.SECOND);
            // Pads to two digits using locale digits: at 7 seconds the text is
            // format(0)+format(7), which is "07" with Western digits, while 10 to 59 are formatted
            // as they are.
            if(seconds <= 9){
                second = NumberFormat.getInstance().format(0) + "" + NumberFormat.getInstance().format(seconds);
            }
            else{
                second = NumberFormat.getInstance().format(seconds);
            }
            secondsView.setText(second);

            Date utilDate = new Date();
            // FULL style in the default locale, so the weekday and month name are spelled out.
            java.text.DateFormat date = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());
            String giorno = date.format(utilDate);
            dateView.setText(giorno);

            // In 12-hour mode the marker comes from the calendar's AM_PM field (0 or 1), looked up
            // in the default locale's symbols and removed from the time text. For example "3:45
            // PM" becomes "3:45 " and then "3:45", and "PM" goes to amPmView.
            if (!android.text.format.DateFormat.is24HourFormat(MainActivity.this)) {
                int amPmCode = calendar.get(Calendar.AM_PM);
                String amPmSymbol = new DateFormatSymbols().getAmPmStrings()[amPmCode];
                String timeWithoutAmPm = ore.replace(amPmSymbol, "");
                // Strips every space in the time text, not just the one next to the marker.
                String ORA = timeWithoutAmPm.replace(" ", "");
                timeView.setText(ORA);
                amPmView.setText(amPmSymbol);
            } else {
                // In 24-hour mode no marker is shown; the view gets only blank spaces.
                amPmView.setText("   ");
            }
            handler.post(clockUpdater);
        }
    };

    // The clock stops with the screen, so a finished activity is no longer kept by its loop.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(clockUpdater);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Dark mode uses menu_main_dark; themeMode has already been set in onCreate when the menu
        // is created.
        if (themeMode==LIGHT_THEME_MODE) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main_dark, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Settings opens ImpostazActivity and this activity finishes, so changes made there show
        // only when MainActivity starts again and onCreate rereads the files.
        if (id == R.id.impostazioni) {
            Intent intent = new Intent(this,ImpostazActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onCreate(Bundle state) {
        // Sets the fade animation for the transition into this screen, before super.onCreate runs.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(state);

        // N.B. Azioni per l'avvio (Creo la memoria impostazioni e inizio a scrivervi dentro le impostazioni iniziali)

        // N.B. -----------Inizio Azioni Memoria impostazioni------------

        File memoriaimpostaz = new File(getFilesDir()+"/memoria_impostaz");                            //Instanzio la cartella impostazioni
        // Runs only when the folder is missing. The defaults written are display.txt "0" (light),
        // font_size.txt "1", font.txt "0" (asset font), keyboard.txt "1" and an empty screen.txt,
        // which leaves keep-screen-on off. A failed write skips the later writes in this try, and
        // the error is dropped.
        if(!memoriaimpostaz.exists()){                                                        //controllo l'esistenza (il programma viene eseguito per la prima volta
            memoriaimpostaz.mkdirs();                                                         //creo fisicamente la cartella e scrivo i dati di default

            File display = new File(memoriaimpostaz+"/display.txt");                          //instanzio il file
            File fsize = new File(memoriaimpostaz+"/font_size.txt");                          //instanzio il file
            File ffont = new File(memoriaimpostaz+"/font.txt");                               //instanzio il file
            File kkey = new File(memoriaimpostaz+"/keyboard.txt");                            //instanzio il file
            File sscreen = new File(memoriaimpostaz+"/screen.txt");                           //instanzio il file

            try {
                BufferedWriter scrittore_don = new BufferedWriter(new FileWriter(display));   //Prova a scrivere dentro il file
                scrittore_don.write(("0"));                                            //scrive ----0----
                scrittore_don.flush();
                scrittore_don.close();

                BufferedWriter scrittore_dp = new BufferedWriter(new FileWriter(fsize));      //Prova a scrivere dentro il file
                scrittore_dp.write(("1"));                                             //scrive -----1-----
                scrittore_dp.flush();
                scrittore_dp.close();

                BufferedWriter scrittore_eng = new BufferedWriter(new FileWriter(ffont));     //Prova a scrivere dentro il file
                scrittore_eng.write(("0"));                                            //scrive ----0----
                scrittore_eng.flush();
                scrittore_eng.close();

                BufferedWriter scrittore_oss_mu = new BufferedWriter(new FileWriter(kkey));   //Prova a scrivere dentro il file
                scrittore_oss_mu.write(("1"));                                         //scrive -----1-----
                scrittore_oss_mu.flush();
                scrittore_oss_mu.close();

                BufferedWriter scrittore_ora = new BufferedWriter(new FileWriter(sscreen));   //Prova a scrivere dentro il file
                scrittore_ora.write("");
                scrittore_ora.flush();
                scrittore_ora.close();


            } catch (Exception ignored) {
            }
        }

        // These three files are checked one by one on every start, so each gets its "0" default
        // whenever it is missing, even if the folder already existed.
        File picker = new File(memoriaimpostaz+"/picker.txt");                          //instanzio il file
        File kkey_theme = new File(memoriaimpostaz+"/key_theme.txt");                   //instanzio il file
        File count_ads = new File(memoriaimpostaz+"/count_ads.txt");                    //instanzio il file

        if(!picker.exists()){
            try {
                BufferedWriter scrittore_texttime = new BufferedWriter(new FileWriter(picker));  //Prova a scrivere dentro il file
                scrittore_texttime.write(("0"));                                           //scrive ----0----
                scrittore_texttime.flush();
                scrittore_texttime.close();
            } catch (Exception ignored) {
            }
        }
        if(!kkey_theme.exists()){
            try {
                BufferedWriter scrittore_tt = new BufferedWriter(new FileWriter(kkey_theme));         //Prova a scrivere dentro il file
                scrittore_tt.write(("0"));                                                   //scrive ----0----
                scrittore_tt.flush();
                scrittore_tt.close();
            } catch (Exception ignored) {
            }
        }
        if(!count_ads.exists()){
            try {
                BufferedWriter scrittore_tt = new BufferedWriter(new FileWriter(count_ads));         //Prova a scrivere dentro il file
                scrittore_tt.write(("0"));                                                   //scrive ----0----
                scrittore_tt.flush();
                scrittore_tt.close();
            } catch (Exception ignored) {
            }
        }

        // These paths are rebuilt from getFilesDir and point at the same files as above.
        File lettore_count_ads = new File(getFilesDir()+"/memoria_impostaz/count_ads.txt"); //Instanzio il lettore
        File lettore_font = new File(getFilesDir()+"/memoria_impostaz/font.txt");                       //Instanzio il lettore
        File lettore_display_onoff = new File(getFilesDir()+"/memoria_impostaz/screen.txt");            //Instanzio il lettore
        File lettore_display = new File(getFilesDir()+"/memoria_impostaz/display.txt");                 //Instanzio il lettore
        File k_theme = new File(getFilesDir()+"/memoria_impostaz/key_theme.txt");                       //Instanzio il lettore
        //int Theme Colour         //0 blu - 1 rosa - 2 verde - 3 arancio

        String letto_font = "";
        String letto_schermo_on_off = "";
        String letto_display = "";
        String letto_theme_colour = "";
        // adCount starts at "0", so showInterstitialAd has a number to parse when count_ads.txt
        // cannot be read.
        adCount = "0";
        // Each loop keeps only the last line of its file, and an empty file leaves the value as
        // "". Files are read in the order font, screen, display, key_theme, count_ads, and the
        // first failure skips every later read, so those values keep their defaults.
        try {
            BufferedReader leggo_lui = new BufferedReader(new FileReader(lettore_font));
            String linea;
            while ((linea = leggo_lui.readLine()) != null) {
                letto_font = linea;
            }
            leggo_lui.close();

            BufferedReader leggo_lui_1 = new BufferedReader(new FileReader(lettore_display_onoff));
            String linea1;
            while ((linea1 = leggo_lui_1.readLine()) != null) {
                letto_schermo_on_off = linea1;
            }
            leggo_lui_1.close();

            BufferedReader leggo_lui_2 = new BufferedReader(new FileReader(lettore_display));
            String linea2;
            while ((linea2 = leggo_lui_2.readLine()) != null) {
                letto_display = linea2;
            }
            leggo_lui_2.close();

            BufferedReader leggo_lui_4 = new BufferedReader(new FileReader(k_theme));
            String linea4;
            while ((linea4 = leggo_lui_4.readLine()) != null) {
                letto_theme_colour = linea4;
            }
            leggo_lui_4.close();

            BufferedReader leggo_lui_5 = new BufferedReader(new FileReader(lettore_count_ads));
            String linea5;
            while ((linea5 = leggo_lui_5.readLine()) != null) {
                adCount = linea5;
            }
            leggo_lui_5.close();

        }catch (Exception ignored){}

        // N.B. -----------Fine Azioni Memoria impostazioni------------

        // N.B. -----------Inzio Impostazioni Always on screen ------------

        if(letto_schermo_on_off.equals("0")){

            // Only "0" in screen.txt keeps the screen on; the empty first-run value leaves screen
            // timeout to the system.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        // N.B. -----------Fine Impostazioni Always on screen ------------

        // N.B. Inizio Azione Visualizzo il display

        if(letto_display.equals("1")){

            // The theme is set before setContentView so the layout inflates with it. "1" in
            // display.txt selects the dark style; anything else, including "", selects the light
            // one.
            super.setTheme(R.style.DarkTema);
            themeMode = 1;

        }else {

            super.setTheme(R.style.AppTheme);
            themeMode = LIGHT_THEME_MODE;

        }

        if(Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 21 ){
            // StatusBarHelper is applied only on API 21 and 22.
            StatusBarHelper.apply(getWindow());
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        timeView = findViewById(R.id.text_orario);
        secondsView = findViewById(R.id.text_secondi);
        amPmView = findViewById(R.id.text_am_pm);
        dateView = findViewById(R.id.text_data);
        LinearLayout linearLayout = findViewById(R.id.mostra_ora);

        // Colours come from key_theme.txt ("0" to "3") within the dark or light set. Any other
        // value, including "" after a failed read, matches no case and keeps the layout's own
        // colours and background. The toolbar title colour is set either way.
        if(letto_display.equals("1")){

            switch (letto_theme_colour) {
                case "0":
                    timeView.setTextColor(Color.parseColor("#DBF9FF"));
                    secondsView.setTextColor(Color.parseColor("#DBF9FF"));
                    amPmView.setTextColor(Color.parseColor("#DBF9FF"));
                    dateView.setTextColor(Color.parseColor("#DBF9FF"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_blu_dark);
                    break;
                case "1":
                    timeView.setTextColor(Color.parseColor("#FFEEF9"));
                    secondsView.setTextColor(Color.parseColor("#FFEEF9"));
                    amPmView.setTextColor(Color.parseColor("#FFEEF9"));
                    dateView.setTextColor(Color.parseColor("#FFEEF9"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_rosa_dark);
                    break;
                case "2":
                    timeView.setTextColor(Color.parseColor("#E0FFE7"));
                    secondsView.setTextColor(Color.parseColor("#E0FFE7"));
                    amPmView.setTextColor(Color.parseColor("#E0FFE7"));
                    dateView.setTextColor(Color.parseColor("#E0FFE7"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_verde_dark);
                    break;
                case "3":
                    timeView.setTextColor(Color.parseColor("#FFF5E2"));
                    secondsView.setTextColor(Color.parseColor("#FFF5E2"));
                    amPmView.setTextColor(Color.parseColor("#FFF5E2"));
                    dateView.setTextColor(Color.parseColor("#FFF5E2"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_arancio_dark);
                    break;
            }
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));

        }else{

            switch (letto_theme_colour) {
                case "0":
                    timeView.setTextColor(Color.parseColor("#1C4A97"));
                    secondsView.setTextColor(Color.parseColor("#1C4A97"));
                    amPmView.setTextColor(Color.parseColor("#1C4A97"));
                    dateView.setTextColor(Color.parseColor("#1C4A97"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_blu);
                    break;
                case "1":
                    timeView.setTextColor(Color.parseColor("#C1165A"));
                    secondsView.setTextColor(Color.parseColor("#C1165A"));
                    amPmView.setTextColor(Color.parseColor("#C1165A"));
                    dateView.setTextColor(Color.parseColor("#C1165A"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_rosa);
                    break;
                case "2":
                    timeView.setTextColor(Color.parseColor("#1D720E"));
                    secondsView.setTextColor(Color.parseColor("#1D720E"));
                    amPmView.setTextColor(Color.parseColor("#1D720E"));
                    dateView.setTextColor(Color.parseColor("#1D720E"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_verde);
                    break;
                case "3":
                    timeView.setTextColor(Color.parseColor("#CF3109"));
                    secondsView.setTextColor(Color.parseColor("#CF3109"));
                    amPmView.setTextColor(Color.parseColor("#CF3109"));
                    dateView.setTextColor(Color.parseColor("#CF3109"));
                    linearLayout.setBackgroundResource(R.drawable.bordi_main_arancio);
                    break;
            }
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));

        }
        // A span over the whole title draws it at 90% of the toolbar's usual text size.
        final String title = getResources().getString(R.string.app_name);
        SpannableString spannableString = new SpannableString(title);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.9f);
        spannableString.setSpan(relativeSizeSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spannableString);

        // N.B. QUI Fine Azione Visualizzo il display

        // N.B. Inizio Azioni Navigation Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A scrim colour of 0 is fully transparent, so the content behind the open drawer is not
        // dimmed.
        drawer.setScrimColor(0);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // N.B. Fine Azioni Navigation Drawer

        // N.B. -----------Inizio identificazione dimensioni screen------------
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Point sizePoint = new Point();
        // getRealSize gives the full display size, system bars included, and is used only for the
        // aspect ratio. The width used for sizing is the app window width from displayMetrics.
        display.getRealSize(sizePoint);
        final int height = sizePoint.y;
        final int width = sizePoint.x;
        final int windowWidth = displayMetrics.widthPixels;
        final int densityDpi = displayMetrics.densityDpi;

        final double longEdgePx	= Math.max(height, width);
        final double shortEdgePx = Math.min(height, width);

        // Long edge over short edge, relative to 16:9 and capped at 1, so screens squarer than
        // 16:9 get proportionally smaller text while taller ones are not enlarged. A 2048x1536
        // screen gives 1.333/1.778 = 0.75; a 1080x2340 screen gives 1.219, which is capped to 1.
        double aspectRatio = (longEdgePx / shortEdgePx) / (16d / 9d);
        if (aspectRatio >= 1) {
            aspectRatio = 1;
        }

        // Window width converted to dp (px * 160 / dpi): 1080 px at 440 dpi is about 392.7 dp.
        final double widthDpEquivalent = ((windowWidth * 160.0) / densityDpi);

        // Each size is a fraction of that width. With 392.7 dp and a factor of 1, time is
        // 392.7/7.5 = 52.4, rounded to 52; seconds /10 gives 39; AM/PM /20 gives 20; date /15
        // gives 26. Math.round returns a long here, which is widened into the float fields.
        double gigante = (widthDpEquivalent / 7.5) * aspectRatio;
        double grande = (widthDpEquivalent / 10) * aspectRatio;
        double medio = (widthDpEquivalent / 20) * aspectRatio;
        double piccolo = (widthDpEquivalent / 15) * aspectRatio;
        timeTextSize = Math.round(gigante);
        secondsTextSize = Math.round(grande);
        amPmTextSize = Math.round(medio);
        dateTextSize = Math.round(piccolo);

        // N.B. -----------Fine identificazione dimensioni screen------------

        // N.B. Inizio Font Style e Font Size

        Typeface custom_font_bd = Typeface.create(Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf"), Typeface.NORMAL);

        // font.txt "0", the first-run default, selects the font loaded from assets; any other
        // value, including "" after a failed read, uses the system default.
        if(letto_font.equals("0")){
            timeView.setTypeface(custom_font_bd);
            secondsView.setTypeface(custom_font_bd);
            dateView.setTypeface(custom_font_bd);
            amPmView.setTypeface(custom_font_bd);
        }else{
            timeView.setTypeface(Typeface.DEFAULT);
            secondsView.setTypeface(Typeface.DEFAULT);
            dateView.setTypeface(Typeface.DEFAULT);
            amPmView.setTypeface(Typeface.DEFAULT);
        }
        // N.B. Fine Font Style e Font Size

        // N.B. Far partire l'orologio
       handler.post(clockUpdater);

        // N.B. Inizio Inizializzazione pubblicità Max
        AppLovinSdk.getInstance(this.getApplicationContext()).setMediationProvider("max");
        // The mediation provider is set before initialisation starts, and the interstitial is
        // created only inside the callback below.
        AppLovinSdk.initializeSdk(this.getApplicationContext(), new SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // N.B. AppLovin SDK is initialized, start loading ads
                createInterstitialAd();

            }
        });
        // N.B. Fine Inizializzazione pubblicità Max
    }

    public final void showInterstitialAd(){
        // adCount must hold an integer. A non-numeric value makes parseInt throw, and
        // interstitialAd stays null until the SDK init callback has run. The ad shows only after
        // the stored count reaches 5 and an ad has loaded.
        if ((Integer.parseInt(adCount) >= 5) && (interstitialAd.isReady())) {
            // Once the ad is shown, the stored count in count_ads.txt is reset to "0". The adCount
            // field is left as it is here and is reread from that file in onCreate.
            interstitialAd.showAd();
            File count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
            try {
                BufferedWriter scrittore_tt = new BufferedWriter(new FileWriter(count_ads));         //Prova a scrivere dentro il file
                scrittore_tt.write(("0"));                                                   //scrive ----0----
                scrittore_tt.flush();
                scrittore_tt.close();
            } catch (Exception ignored) {
            }
        }
    }

}
