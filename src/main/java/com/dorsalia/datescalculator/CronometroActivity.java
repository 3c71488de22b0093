/*
 * Runs two stopwatch readouts on one screen and keeps them across visits through small text files
 * under the app's files directory. onCreate seeds those files on first use, reads back the saved
 * totals, display strings, lap lines and settings, then themes and sizes the screen from them. It
 * also hands the start/pause, lap and reset buttons to listener objects that receive this
 * activity. The ticker runnable derives both totals from SystemClock.elapsedRealtime and the
 * public start, paused and saved fields, then re-posts itself. onPause writes the totals and texts
 * back, so the next onCreate resumes from them. The drawer switches to sibling screens and can
 * show an AppLovin interstitial once an opening counter has reached five.
 */
package com.dorsalia.datescalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.ActionClickListener;
import app.listeners.CronoLapClickListener;
import app.listeners.CronoResetClickListener;

/**
 * Acts as its own drawer item listener and as the listener for both ad objects. All ad callbacks
 * below have empty bodies.
 */
public class CronometroActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

   /**
    * Timer 1 state for mainDisplay. Its total is savedMillis1 plus elapsedMillis1, and
    * elapsedMillis1 is measured from startTime1 and offset by pausedMillis1.
    */
   public long elapsedMillis1, startTime1, savedMillis1;
   /**
    * pausedMillis1 is parsed from memoria_tempo1.txt in onCreate, and totalMillis1 is the value
    * onPause writes back to that file.
    */
   public long totalMillis1, pausedMillis1 = 0L;

   /**
    * Same roles for timer 2, which is shown on subDisplay and saved to memoria_tempo2.txt and
    * cronometro2.txt.
    */
   public long elapsedMillis2, startTime2, savedMillis2;
   public long totalMillis2, pausedMillis2 = 0L;

   /**
    * Clock parts split from the totals on each tick. For example, a total of 65,007 ms gives hours
    * 0, minutes 1, seconds 5 and millis 7.
    */
   public int millisPart1, secondsPart1, minutesPart1, hoursPart1;
   public int millisPart2, secondsPart2, minutesPart2, hoursPart2;
   /**
    * Raw list that backs lapAdapter. It starts as a copy of lapTimes, so the ListView follows
    * changes made to this list, not to lapTimes.
    */
   public ArrayList lapList;
   public Handler handler;
   /**
    * Lines of memoria_lap.txt as read in onCreate. It stays an empty array when that file is empty
    * or could not be read.
    */
   public String[] lapTimes = new String[0];
   public ArrayAdapter<String> lapAdapter;
   /**
    * Restored from memoria_counter.txt with Integer.parseInt, so that file must hold a whole
    * number.
    */
   public int lapCount = 0;
   /**
    * Size in dp for subDisplay. It is kept in a field so the ticker can shrink the text to 90%
    * once timer 2 passes an hour.
    */
   public float displayTextSize = 0;
   public MaxInterstitialAd interstitialAd;
   /**
    * Opening counter as read from count_ads.txt, before this opening's own increment.
    * maybeShowInterstitial compares it with 5.
    */
   public String adCountText = "0";
   /**
    * 1 when display.txt selects the dark look, otherwise 0. It picks the options menu variant.
    */
   public int darkTheme;
   /**
    * Vibration length in ms: 45 when keyboard.txt holds "0", otherwise 0.
    */
   public int vibrateDuration;
   public TextView mainDisplay;
   public TextView subDisplay;
   public ImageButton startPauseButton;
   public Button lapButton;
   public Button resetButton;
   public int runState = 0;

   /**
    * Each in-app destination first offers the interstitial, then starts its activity with
    * CLEAR_TOP and NEW_TASK and finishes this one. The store and companion-app entries leave this
    * screen open. Any exception, such as no app handling a market: link, is swallowed, so the
    * drawer still closes and the item still counts as handled.
    */
   @Override
   public final boolean onNavigationItemSelected(MenuItem menuItem) {

      int id = menuItem.getItemId();

      try {

         if (id == R.id.calcolatrice) {

            maybeShowInterstitial();

            Intent intentCalcolatrice = new Intent(this, CalcolatriceActivity.class);
            intentCalcolatrice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentCalcolatrice);
            finish();

         }

         else if (id == R.id.calc_tempo) {

            maybeShowInterstitial();

            Intent intentCalcTempo = new Intent(this, Calc_tempoActivity.class);
            intentCalcTempo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentCalcTempo);
            finish();

         }

         else if (id == R.id.diff_date) {

            maybeShowInterstitial();

            Intent intentDiffDate = new Intent(this, Diff_dateActivity.class);
            intentDiffDate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentDiffDate);
            finish();

         }

         else if (id == R.id.aggiungi) {

            maybeShowInterstitial();

            Intent intentAggiungi = new Intent(this, AggiungiActivity.class);
            intentAggiungi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentAggiungi);
            finish();

         }

         else if (id == R.id.convertitore) {

            maybeShowInterstitial();

            Intent intentConvertitore = new Intent(this, ConvertitoreActivity.class);
            intentConvertitore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentConvertitore);
            finish();

         }

         else if (id == R.id.tempo_mondo) {

            maybeShowInterstitial();

            Intent intentTempoMondo = new Intent(this, Tempo_mondoActivity.class);
            intentTempoMondo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentTempoMondo);
            finish();

         }

         else if (id == R.id.senza_pubb) {

            // Opens the store page through the market: scheme. If no installed app handles that
            // scheme, startActivity throws and the catch below absorbs it.
            Intent intentSenzaPubb = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "dorsalia.datescalculator"));
            startActivity(intentSenzaPubb);

         }

         else if (id == R.id.calcolatrice_avanzata) {

            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. In that case the store page is opened instead.
            Intent intentCalcolatriceApp = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
            if (intentCalcolatriceApp != null) {
               intentCalcolatriceApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intentCalcolatriceApp);
            } else {
               Intent intentInstallCalcolatrice = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice"));
               startActivity(intentInstallCalcolatrice);
            }

         }

         else if (id == R.id.ricorda_date) {

            // Same installed-or-store choice as the entry above, for a second companion package.
            Intent intentRicordaDate = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
            if (intentRicordaDate != null) {
               intentRicordaDate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intentRicordaDate);
            } else {
               Intent intentInstallRicordaDate = new Intent(Intent.ACTION_VIEW, Uri.parse("market" + "://details?id=dorsalia.alarm"));
               startActivity(intentInstallRicordaDate);
            }

         }

      } catch (Exception ignored) {}

      // Runs after every branch, including those that called finish(), so the drawer is closed and
      // true reports the selection as handled.
      DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
      drawerLayout.closeDrawer(GravityCompat.START);
      return true;

   }

   @Override
   public void onBackPressed() {

      // Back never returns to the previous activity. Unless drawerLayout.isDrawerOpen(GravityCompat.START) holds, it goes to
      // MainActivity and finishes this one.
      DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

      if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
         drawerLayout.closeDrawer(GravityCompat.START);
      } else {

         // CLEAR_TOP clears any activities sitting above an existing MainActivity in the task,
         // instead of stacking another screen on top.
         Intent intentMainActivity = new Intent(this, MainActivity.class);
         intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intentMainActivity);
         finish();

      }

   }

   /**
    * Restores both timers, the laps and the settings from files, and sets the theme before
    * setContentView. It then sizes the readouts to the screen, wires the buttons and loads the
    * ads. The parses near the end need memoria_tempo1.txt, memoria_tempo2.txt and
    * memoria_counter.txt to hold numbers, which the first-run seeding provides.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {

      // Replaces the default window animation for entering this screen with a fade in and fade
      // out.
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      super.onCreate(savedInstanceState);

      File folderMemCrono = new File(getFilesDir() + "/memoria_cronometro");

      // Seeding happens only when the folder is absent, so files already present keep their saved
      // values. A folder that exists but lacks some of these files is not refilled.
      if (!folderMemCrono.exists()) {

         folderMemCrono.mkdirs();

         File memoriaCronometro1Init = new File(folderMemCrono + "/cronometro1.txt");
         File memoriaCronometro2Init = new File(folderMemCrono + "/cronometro2.txt");
         File memoriaTempo1Init = new File(folderMemCrono + "/memoria_tempo1.txt");
         File memoriaTempo2Init = new File(folderMemCrono + "/memoria_tempo2.txt");
         File memoriaLapInit = new File(folderMemCrono + "/memoria_lap.txt");
         File memoriaCounterInit = new File(folderMemCrono + "/memoria_counter.txt");

         try {

            BufferedWriter dataOutMemoriaCronometro1Init = new BufferedWriter(new FileWriter(memoriaCronometro1Init));
            // Both displays start as the zero reading. cronometro2.txt holding exactly this text
            // later disables Reset.
            dataOutMemoriaCronometro1Init.write("00:00.000");
            dataOutMemoriaCronometro1Init.flush();
            dataOutMemoriaCronometro1Init.close();

            BufferedWriter dataOutMemoriaCronometro2Init = new BufferedWriter(new FileWriter(memoriaCronometro2Init));
            dataOutMemoriaCronometro2Init.write("00:00.000");
            dataOutMemoriaCronometro2Init.flush();
            dataOutMemoriaCronometro2Init.close();

            BufferedWriter dataOutMemoriaTempo1Init = new BufferedWriter(new FileWriter(memoriaTempo1Init));
            // Zero milliseconds, parsed later in onCreate into pausedMillis1 and pausedMillis2.
            dataOutMemoriaTempo1Init.write("0");
            dataOutMemoriaTempo1Init.flush();
            dataOutMemoriaTempo1Init.close();

            BufferedWriter dataOutMemoriaTempo2Init = new BufferedWriter(new FileWriter(memoriaTempo2Init));
            dataOutMemoriaTempo2Init.write("0");
            dataOutMemoriaTempo2Init.flush();
            dataOutMemoriaTempo2Init.close();

            BufferedWriter dataOutMemoriaLapInit = new BufferedWriter(new FileWriter(memoriaLapInit));
            // The empty lap file yields no lines, so lapTimes stays an empty array.
            dataOutMemoriaLapInit.write("");
            dataOutMemoriaLapInit.flush();
            dataOutMemoriaLapInit.close();

            BufferedWriter dataOutMemoriaCounterInit = new BufferedWriter(new FileWriter(memoriaCounterInit));
            dataOutMemoriaCounterInit.write("0");
            dataOutMemoriaCounterInit.flush();
            dataOutMemoriaCounterInit.close();

         } catch (Exception ignored) {}

      }

      // Defaults used when reading fails. A failure in one read skips every later read in the same
      // try block, so those values keep their defaults too.
      String lastDisplay1 = "";
      String lastDisplay2 = "";
      String lastTempoMemoria1 = "";
      String lastTempoMemoria2 = "";
      String memoriaCounter = "";

      File memoriaCronometro1 = new File(getFilesDir() + "/memoria_cronometro/cronometro1.txt");
      File memoriaCronometro2 = new File(getFilesDir() + "/memoria_cronometro/cronometro2.txt");
      File memoriaTempo1 = new File(getFilesDir() + "/memoria_cronometro/memoria_tempo1.txt");
      File memoriaTempo2 = new File(getFilesDir() + "/memoria_cronometro/memoria_tempo2.txt");
      File memoriaLapFile = new File(getFilesDir() + "/memoria_cronometro/memoria_lap.txt");
      File memoriaCounterFile = new File(getFilesDir() + "/memoria_cronometro/memoria_counter.txt");

      try {

         BufferedReader dataInDisplay1 = new BufferedReader(new FileReader(memoriaCronometro1));
         String testoDisplay1 = "";

         // Each of these loops keeps only the last line of its file; earlier lines are
         // overwritten.
         while ((testoDisplay1 = dataInDisplay1.readLine()) != null) {
            lastDisplay1 = testoDisplay1;
         }

         dataInDisplay1.close();

         BufferedReader dataInDisplay2 = new BufferedReader(new FileReader(memoriaCronometro2));
         String testoDisplay2 = "";

         while ((testoDisplay2 = dataInDisplay2.readLine()) != null) {
            lastDisplay2 = testoDisplay2;
         }

         dataInDisplay2.close();

         BufferedReader tempoMemoriaInput1 = new BufferedReader(new FileReader(memoriaTempo1));
         String testoTempoMemoria1 = "";

         while ((testoTempoMemoria1 = tempoMemoriaInput1.readLine()) != null) {
            lastTempoMemoria1 = testoTempoMemoria1;
         }

         tempoMemoriaInput1.close();

         BufferedReader tempoMemoriaInput2 = new BufferedReader(new FileReader(memoriaTempo2));
         String testoTempoMemoria2 = "";

         while ((testoTempoMemoria2 = tempoMemoriaInput2.readLine()) != null) {
            lastTempoMemoria2 = testoTempoMemoria2;
         }

         tempoMemoriaInput2.close();

         BufferedReader memoriaLapInput = new BufferedReader(new FileReader(memoriaLapFile));
         String testoMemoriaLap;
         ArrayList lapListTemp = new ArrayList();

         // Every line is one lap entry. The array is rebuilt after each line, so after the loop it
         // holds all lines in file order.
         while ((testoMemoriaLap = memoriaLapInput.readLine()) != null) {
            lapListTemp.add(testoMemoriaLap);
            lapTimes = (String[]) lapListTemp.toArray(new String[0]);
         }

         memoriaLapInput.close();

         BufferedReader memoriaCounterInput = new BufferedReader(new FileReader(memoriaCounterFile));
         String testoMemoriaCounter;

         while ((testoMemoriaCounter = memoriaCounterInput.readLine()) != null) {
            memoriaCounter = testoMemoriaCounter;
         }

         memoriaCounterInput.close();

      } catch (Exception ignored) {}

      // Settings default to empty strings, which match none of the "0"/"1" checks below. For
      // example, with no display.txt the light branch is taken and no accent style is set.
      String screenSetting = "";
      String vibrazioneCrono = "";
      String fontCronoString = "";
      String displayDimString = "";
      String displayCoverThemeString = "";

      File fontCrono = new File(getFilesDir() + "/memoria_impostaz/font.txt");
      File vibrazione = new File(getFilesDir() + "/memoria_impostaz/keyboard.txt");
      File keepScreen = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
      File displayDim = new File(getFilesDir() + "/memoria_impostaz/display.txt");
      File displayCoverTheme = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
      // count_ads.txt is read into the adCountText field rather than a local, so
      // maybeShowInterstitial later sees the value from before this opening's increment.
      File countAds = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

      try {

         BufferedReader dataInFontCrono = new BufferedReader(new FileReader(fontCrono));
         String testoFontCrono = "";

         while ((testoFontCrono = dataInFontCrono.readLine()) != null) {
            fontCronoString = testoFontCrono;
         }

         dataInFontCrono.close();

         BufferedReader dataInVibrazione = new BufferedReader(new FileReader(vibrazione));
         String testoVibrazione = "";

         while ((testoVibrazione = dataInVibrazione.readLine()) != null) {
            vibrazioneCrono = testoVibrazione;
         }

         dataInVibrazione.close();

         BufferedReader dataInKeepScreen = new BufferedReader(new FileReader(keepScreen));
         String testoKeepScreen = "";

         while ((testoKeepScreen = dataInKeepScreen.readLine()) != null) {
            screenSetting = testoKeepScreen;
         }

         dataInKeepScreen.close();

         BufferedReader dataInDisplayDim = new BufferedReader(new FileReader(displayDim));
         String testoDisplayDim;

         while ((testoDisplayDim = dataInDisplayDim.readLine()) != null) {
            displayDimString = testoDisplayDim;
         }

         dataInDisplayDim.close();

         BufferedReader dataInDisplayCoverTheme = new BufferedReader(new FileReader(displayCoverTheme));
         String testoDisplayCoverTheme;

         while ((testoDisplayCoverTheme = dataInDisplayCoverTheme.readLine()) != null) {
            displayCoverThemeString = testoDisplayCoverTheme;
         }

         dataInDisplayCoverTheme.close();

         BufferedReader dataInCountAds = new BufferedReader(new FileReader(countAds));
         String testoCountAds;

         while ((testoCountAds = dataInCountAds.readLine()) != null) {
            adCountText = testoCountAds;
         }

         dataInCountAds.close();

      } catch (Exception ignored) {}

      // Second folder, seeded with four empty files only when the folder does not yet exist.
      File folderCronoCronometro = new File(getFilesDir() + "/crono_cronometro");

      if (!folderCronoCronometro.exists()) {

         folderCronoCronometro.mkdirs();

         File memoriaDisp1Init = new File(folderCronoCronometro + "/disp1.txt");
         File memoriaDisp2Init = new File(folderCronoCronometro + "/disp2.txt");
         File memoriaTempo1Init = new File(folderCronoCronometro + "/tempo1.txt");
         File memoriaTempo2Init = new File(folderCronoCronometro + "/tempo2.txt");

         try {

            BufferedWriter dataOutMemoriaDisp1Init = new BufferedWriter(new FileWriter(memoriaDisp1Init));
            dataOutMemoriaDisp1Init.write("");
            dataOutMemoriaDisp1Init.flush();
            dataOutMemoriaDisp1Init.close();

            BufferedWriter dataOutMemoriaDisp2Init = new BufferedWriter(new FileWriter(memoriaDisp2Init));
            dataOutMemoriaDisp2Init.write("");
            dataOutMemoriaDisp2Init.flush();
            dataOutMemoriaDisp2Init.close();

            BufferedWriter dataOutMemoriaTempo1Init = new BufferedWriter(new FileWriter(memoriaTempo1Init));
            dataOutMemoriaTempo1Init.write("");
            dataOutMemoriaTempo1Init.flush();
            dataOutMemoriaTempo1Init.close();

            BufferedWriter dataOutMemoriaTempo2Init = new BufferedWriter(new FileWriter(memoriaTempo2Init));
            dataOutMemoriaTempo2Init.write("");
            dataOutMemoriaTempo2Init.flush();
            dataOutMemoriaTempo2Init.close();

         } catch (Exception ignored) {}

      }

      // The line colour and darkTheme follow display.txt: "1" selects the dark styles, and any
      // other value selects the light ones.
      int lineaColor = 0;

      if (displayDimString.equals("1")) {

         // The accent comes from the key_theme.txt values "0" to "3". Any other value sets no
         // style, and the activity keeps its default theme.
         switch (displayCoverThemeString) {
            case "0" -> { super.setTheme(R.style.DarkTema); }
            case "1" -> { super.setTheme(R.style.DarkTema_pink); }
            case "2" -> { super.setTheme(R.style.DarkTema_green); }
            case "3" -> { super.setTheme(R.style.DarkTema_orange); }
         }

         lineaColor = Color.parseColor("#27373F");
         darkTheme = 1;

      } else {

         switch (displayCoverThemeString) {
            case "0" -> { super.setTheme(R.style.AppTheme); }
            case "1" -> { super.setTheme(R.style.AppTheme_pink); }
            case "2" -> { super.setTheme(R.style.AppTheme_green); }
            case "3" -> { super.setTheme(R.style.AppTheme_orange); }
         }

         lineaColor = Color.parseColor("#CFD2D4");
         darkTheme = 0;

      }

      // StatusBarHelper is applied only on API levels 21 and 22.
      if (Build.VERSION.SDK_INT < 23) {
         if (Build.VERSION.SDK_INT >= 21) {
            StatusBarHelper.apply(getWindow());
         }
      }

      // Must come after setTheme so the layout inflates with the chosen style.
      setContentView(R.layout.activity_cronometro);

      View linea = findViewById(R.id.linea);
      linea.setBackgroundColor(lineaColor);

      // Every opening increments the stored counter. If count_ads.txt could not be read,
      // adCountText is still "0".
      String adCountStr = String.valueOf(Integer.parseInt(adCountText) + 1);

      // The incremented value goes only to the file; adCountText keeps the value read before it.
      // For example, with "4" in the file at opening, the file becomes "5" and the field stays
      // "4".
      File countAdsF = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

      try {

         BufferedWriter dataOutCountAdsF = new BufferedWriter(new FileWriter(countAdsF));
         dataOutCountAdsF.write(adCountStr);
         dataOutCountAdsF.flush();
         dataOutCountAdsF.close();

      } catch (Exception ignored) {}

      // A screen.txt value of "0" keeps the screen on while this window is visible.
      if (screenSetting.equals("0"))
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      toolbar.setContentInsetStartWithNavigation(0);

      if (displayDimString.equals("1"))
         toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
      else
         toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));

      String toolbarTitle = getResources().getString(R.string.cronometro);
      Spannable spToolbarTitle = new SpannableString(toolbarTitle);
      spToolbarTitle.setSpan(new RelativeSizeSpan(.9f), 0, toolbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      setTitle(spToolbarTitle);

      DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
      // The toggle draws the drawer icon on the toolbar and follows open and close events.
      // syncState aligns the icon with the drawer's current state.
      ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

      // A scrim colour of 0 is fully transparent, so content behind the open drawer is not dimmed.
      drawerLayout.setScrimColor(0);
      drawerLayout.addDrawerListener(mDrawerToggle);
      mDrawerToggle.syncState();
      NavigationView navigationView = findViewById(R.id.nav_view);
      navigationView.setNavigationItemSelectedListener(this);
      Menu cronoNavMenu = navigationView.getMenu();
      // The item at index 6 is marked checked, so that index must match the drawer menu's order.
      MenuItem navCrono = cronoNavMenu.getItem(6);
      navCrono.setChecked(true);

      Display display = getWindowManager().getDefaultDisplay();
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      Point size = new Point();
      // The real size includes system bars, so the ratio describes the whole panel.
      display.getRealSize(size);
      int realHeight = size.y;
      int realWidth = size.x;

      int widthPixels = displayMetrics.widthPixels;
      int heightPixels = displayMetrics.heightPixels;
      int densityDpi = displayMetrics.densityDpi;

      // rapp is the long-to-short side ratio, and dx is rapp divided by 1.7777777777777777, capped
      // at 1. For example, 2400x1080 gives rapp 2.22 and dx 1, while 1280x800 gives rapp 1.6 and
      // dx 0.9, shrinking the text by a tenth.
      double maxDim = Math.max(realHeight, realWidth);
      double minDim = Math.min(realHeight, realWidth);
      double rapp = maxDim / minDim;
      double dx = ((rapp / 1.7777777777777777) < 1) ? (rapp / 1.7777777777777777) : 1;

      double phLim = heightPixels / 4.0; // => porzione di h per il display

      // Padding steps, used only when rapp is at least 2. For example, heightPixels 2274 gives
      // h168 of 13.5, rounded to 14 px, and h60 of 37.9, rounded to 38 px.
      double h168 = heightPixels / 168.0;
      double h60 = heightPixels / 60.0;

      int shiftT1;
      int shiftT2;
      int shiftI;

      // Width in dp, divided by 8.57 and scaled by dx. For example, 1080 px at 420 dpi is 411.4
      // dp, which gives 48 dp here and 27 dp for tempoTextSize, which divides by 15 instead.
      displayTextSize = (float)Math.round(((widthPixels*160.0)/densityDpi/* => dp */) / 8.57 * dx);
      float tempoTextSize = (float)Math.round(((widthPixels*160.0)/densityDpi) / 15 * dx);

      // On tall screens, mainDisplay moves down and subDisplay and the background image move up by
      // the rounded steps. Other screens use no shift.
      if (rapp >= 2.0) {

         shiftT1 = (int)Math.round(h168);
         shiftT2 = (int)Math.round(h168);
         shiftI = (int)Math.round(h60);

      } else {

         shiftT1 = 0;
         shiftT2 = 0;
         shiftI = 0;

      }

      Bitmap bitmap;

      if (displayDimString.equals("1"))
         bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_dark_lcd);

      else
         bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dis_light_lcd);

      // The background bitmap is stretched to the full width and a quarter of the height. For
      // example, heightPixels 2274 gives 1080 x 569, with 568.5 rounded up.
      Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, widthPixels, (int)Math.round(phLim), true);

      ImageView imageView = findViewById(R.id.imageView_1);
      ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
      // Only the bottom margin is set here, to shiftI. The top margin is forced to 0 and the side
      // margins are kept.
      marginParams.setMargins(marginParams.leftMargin, 0, marginParams.rightMargin, shiftI);
      imageView.setImageBitmap(bitmap2);

      mainDisplay = findViewById(R.id.textView_1);
      subDisplay = findViewById(R.id.textView_2);
      startPauseButton = findViewById(R.id.start_pause);
      lapButton = findViewById(R.id.lap);
      resetButton = findViewById(R.id.reset);

      // Start/pause and lap share the accent drawable matching key_theme.txt. Other values keep
      // the layout's own backgrounds.
      switch (displayCoverThemeString) {
         case "0" -> {
            startPauseButton.setBackgroundResource(R.drawable.button_blu);
            lapButton.setBackgroundResource(R.drawable.button_blu);
         }
         case "1" -> {
            startPauseButton.setBackgroundResource(R.drawable.button_pink);
            lapButton.setBackgroundResource(R.drawable.button_pink);
         }
         case "2" -> {
            startPauseButton.setBackgroundResource(R.drawable.button_green);
            lapButton.setBackgroundResource(R.drawable.button_green);
         }
         case "3" -> {
            startPauseButton.setBackgroundResource(R.drawable.button_orange);
            lapButton.setBackgroundResource(R.drawable.button_orange);
         }
      }

      ListView lapListView = findViewById(R.id.listview1);

      // The digital font from the assets applies only to subDisplay, and only when font.txt holds
      // "0".
      Typeface cyberfont = Typeface.createFromAsset(this.getAssets(), "fonts/dgt_b.ttf");
      Typeface cyberFontStl = Typeface.create(cyberfont, Typeface.NORMAL);

      if (fontCronoString.equals("0"))
         subDisplay.setTypeface(cyberFontStl);
      else
         subDisplay.setTypeface(Typeface.DEFAULT);

      mainDisplay.setTextIsSelectable(true);
      subDisplay.setTextIsSelectable(true);

      mainDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempoTextSize);
      mainDisplay.setPadding(0, shiftT1, 0, 0);
      // The saved display strings are shown as plain text until the ticker first runs and
      // overwrites them.
      mainDisplay.setText(lastDisplay1);
      subDisplay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, displayTextSize);
      subDisplay.setPadding(0, 0, 0, shiftT2);
      subDisplay.setText(lastDisplay2);

      // A copy of lapTimes becomes the adapter's list, so any lap entries added later have to go
      // through lapList.
      lapList = new ArrayList<String>(Arrays.asList(lapTimes));
      lapAdapter = new ArrayAdapter<>(this, R.layout.pers_list_item_cronometro, lapList);
      lapListView.setAdapter(lapAdapter);
      lapListView.setBackgroundResource(R.drawable.bordi_crono);
      lapListView.setDivider(new ColorDrawable(0xAA4C4C4C));
      lapListView.setDividerHeight(1);

      // Lap starts disabled and greyed out, whatever the restored state.
      lapButton.setEnabled(false);
      lapButton.setTextColor(Color.parseColor("#CCCCCC"));

      // Reset is disabled only when the saved timer 2 text is exactly the zero reading. Any other
      // saved text, including an empty one, leaves it enabled.
      if (lastDisplay2.equals("00:00.000")) {

         resetButton.setEnabled(false);
         resetButton.setTextColor(Color.parseColor("#AAAAAA"));

      }

      Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

      // A keyboard.txt value of "0" gives 45 ms. Any other value, including the default from an
      // unread file, gives 0.
      if (vibrazioneCrono.equals(("0")))
         vibrateDuration = 45;
      else
         vibrateDuration = 0;

      // Handler bound to the looper of the thread running onCreate, the main thread, so ticker
      // runs there and can update the views.
      handler = new Handler();

      // Both tempo files must hold a whole number of milliseconds. An empty default left by a
      // failed read makes parseLong throw.
      pausedMillis1 = Long.parseLong(lastTempoMemoria1);
      pausedMillis2 = Long.parseLong(lastTempoMemoria2);
      // The shown totals are the stored ones until the ticker runs, so onPause saves them back
      // instead of 0 when the screen is left without starting.
      totalMillis1 = pausedMillis1;
      totalMillis2 = pausedMillis2;
      // Lap numbering resumes from the value in memoria_counter.txt.
      lapCount = Integer.parseInt(memoriaCounter);

      // Each listener receives this activity, the vibrator and a 0 argument. onCreate itself never
      // posts ticker.
      startPauseButton.setOnClickListener(new ActionClickListener(this, vibrator, 0));
      lapButton.setOnClickListener(new CronoLapClickListener(this, vibrator, 0));
      resetButton.setOnClickListener(new CronoResetClickListener (this, 0, vibrator));

      // The banner spans the width at the bottom of the content root, with its height taken from
      // the banner_height dimension.
      final MaxAdView adBanner = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);

      final int height = this.getResources().getDimensionPixelSize(R.dimen.banner_height);
      adBanner.setListener(this);

      adBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

      final ViewGroup rootView = findViewById(android.R.id.content);
      rootView.addView(adBanner);

      adBanner.loadAd();

      // Loaded at creation so that isReady() can already be true when maybeShowInterstitial runs
      // on a later drawer choice.
      interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
      interstitialAd.setListener(this);
      interstitialAd.loadAd();

   }

   /**
    * Shows the interstitial only when the pre-increment counter is at least 5 and an ad has
    * finished loading, then stores "0" as the counter. For example, with "5" in the file at
    * opening the field reads "5", so the next in-app drawer choice can show the ad. If no ad is
    * ready, nothing is reset and the count keeps growing.
    */
   public final void maybeShowInterstitial() {

      if (Integer.parseInt(adCountText) >= 5 && interstitialAd.isReady()) {

         interstitialAd.showAd();

         File countAdsF = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");

         try {

            BufferedWriter dataOutCountAdsF = new BufferedWriter(new FileWriter(countAdsF));
            // Only the file is reset. The next opening counts up from this "0".
            dataOutCountAdsF.write("0");
            dataOutCountAdsF.flush();
            dataOutCountAdsF.close();

         } catch (Exception ignored) {}

      }

   }

   /**
    * Recomputes both totals from the monotonic clock on each run, formats them, and posts itself
    * again with no delay. It keeps refreshing until its callbacks are removed; in this file only
    * onDestroy removes them. elapsedRealtime keeps counting through deep sleep and does not move
    * when the wall clock is changed.
    */
   public final Runnable ticker = new Runnable() {
      public void run() {
         elapsedMillis1 = SystemClock.elapsedRealtime() - startTime1 + pausedMillis1;
         elapsedMillis2 = SystemClock.elapsedRealtime() - startTime2 + pausedMillis2;
         totalMillis1 = savedMillis1 + elapsedMillis1;
         totalMillis2 = savedMillis2 + elapsedMillis2;
         // Splitting example: 3,725,045 ms gives 3725 s and 45 ms. That is seconds 3725 % 60 = 5,
         // minutes 62 % 60 = 2, and hours 1.
         long seconds1 = totalMillis1 / 1000;
         long seconds2 = totalMillis2 / 1000;
         millisPart1 = (int) (totalMillis1 % 1000);
         millisPart2 = (int) (totalMillis2 % 1000);

         String displayText;
         String disp2Text;

         secondsPart1 = (int) (seconds1 % 60);
         secondsPart2 = (int) (seconds2 % 60);
         minutesPart1 = (int) ((seconds1 / 60) % 60);
         minutesPart2 = (int) ((seconds2 / 60) % 60);
         hoursPart1 = (int) ((seconds1 / 60) / 60);
         hoursPart2 = (int) ((seconds2 / 60) / 60);
         String millisSecs1 = "";
         String millisSecs2 = "";
         String secsStr1 = "";
         String secsStr2 = "";
         String minsStr1 = "";
         String minsStr2 = "";
         String hrsStr1 = "";
         String hrsStr2 = "";

         // Millis are left-padded to three digits with zeros in the default locale's number
         // format. For example, 7 gives 007 and 45 gives 045.
         if (millisPart1 <= 9) {
            millisSecs1 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(millisPart1));
         }

         else if (millisPart1 <= 99) {
            millisSecs1 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(millisPart1));
         }

         else {
            millisSecs1 = NumberFormat.getInstance().format(millisPart1);
         }

         if (millisPart2 <= 9) {
            millisSecs2 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(millisPart2));
         }

         else if (millisPart2 <= 99) {
            millisSecs2 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(millisPart2));
         }

         else {
            millisSecs2 = NumberFormat.getInstance().format(millisPart2);
         }

         // Seconds, minutes and hours are padded to two digits the same way, so 5 gives 05.
         if (secondsPart1 <= 9) {
            secsStr1 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(secondsPart1));
         }

         else {
            secsStr1 = NumberFormat.getInstance().format(secondsPart1);
         }

         if (secondsPart2 <= 9) {
            secsStr2 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(secondsPart2));
         }

         else {
            secsStr2 = NumberFormat.getInstance().format(secondsPart2);
         }

         if (minutesPart1 <= 9) {
            minsStr1 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(minutesPart1));
         }

         else {
            minsStr1 = NumberFormat.getInstance().format(minutesPart1);
         }

         if (minutesPart2 <= 9) {
            minsStr2 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(minutesPart2));
         }

         else {
            minsStr2 = NumberFormat.getInstance().format(minutesPart2);
         }

         if (hoursPart1 <= 9) {
            hrsStr1 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(hoursPart1));
         }

         else {
            hrsStr1 = NumberFormat.getInstance().format(hoursPart1);
         }

         if (hoursPart2 <= 9) {
            hrsStr2 = (NumberFormat.getInstance().format(0)) +
                    (NumberFormat.getInstance().format(hoursPart2));
         }

         else {
            hrsStr2 = NumberFormat.getInstance().format(hoursPart2);
         }

         // Below one hour (3,600,000 ms) the text is mm:ss.SSS, so 65,007 ms shows 01:05.007. From
         // one hour on, hours are prefixed, so 3,725,045 ms shows 01:02:05.045.
         if (totalMillis1 < 3600000) {
            displayText = minsStr1 + ":" +
                    secsStr1 + "." + millisSecs1;
            mainDisplay.setText(displayText);
         }

         else {
            displayText = hrsStr1 + ":" +
                    minsStr1 + ":" +
                    secsStr1 + "." +
                    millisSecs1;
            mainDisplay.setText(displayText);
         }

         if (totalMillis2 < 3600000) {
            disp2Text = minsStr2 + ":" +
                    secsStr2 + "." + millisSecs2;
            subDisplay.setText(disp2Text);
         }

         else {
            // Past one hour, subDisplay shrinks to 90% of displayTextSize, for example from 48 to
            // 43. This one-argument setTextSize takes sp, and the size is set again on every tick
            // while the total stays past the hour.
            subDisplay.setTextSize(Math.round(displayTextSize * 0.9));
            disp2Text = hrsStr2 + ":" +
                    minsStr2 + ":" +
                    secsStr2 + "." +
                    millisSecs2;
            subDisplay.setText(disp2Text);
         }

         // A 0 ms delay queues the next run right behind any pending messages, so the loop runs
         // continuously on the main thread.
         handler.postDelayed(this, 0);
      }
   };

   /**
    * Saves both totals and the texts on screen so that onCreate can resume: the totals become
    * pausedMillis next time, and the texts are shown until the ticker runs. It runs on every
    * pause, not only on exit. A write failure is ignored, and the files after it in this sequence
    * are skipped.
    */
   @Override
   public void onPause() {
      super.onPause();

      long tempoMemoria1Val = totalMillis1;
      long tempoMemoria2Val = totalMillis2;
      String display1Val = mainDisplay.getText().toString();
      String display2Val = subDisplay.getText().toString();

      File tempoMemoriaFile1 = new File(getFilesDir() + "/memoria_cronometro/memoria_tempo1.txt");
      File tempoMemoriaFile2 = new File(getFilesDir() + "/memoria_cronometro/memoria_tempo2.txt");
      File dispMemoria1 = new File(getFilesDir() + "/memoria_cronometro/cronometro1.txt");
      File dispMemoria2 = new File(getFilesDir() + "/memoria_cronometro/cronometro2.txt");

      try {

         BufferedWriter dataOutMem1 = new BufferedWriter(new FileWriter(tempoMemoriaFile1));
         dataOutMem1.write(String.valueOf(tempoMemoria1Val));
         dataOutMem1.flush();
         dataOutMem1.close();

         BufferedWriter dataOutMem2 = new BufferedWriter(new FileWriter(tempoMemoriaFile2));
         dataOutMem2.write(String.valueOf(tempoMemoria2Val));
         dataOutMem2.flush();
         dataOutMem2.close();

         BufferedWriter dataOutDispMem1 = new BufferedWriter(new FileWriter(dispMemoria1));
         dataOutDispMem1.write(display1Val);
         dataOutDispMem1.flush();
         dataOutDispMem1.close();

         BufferedWriter dataOutDispMem2 = new BufferedWriter(new FileWriter(dispMemoria2));
         dataOutDispMem2.write(display2Val);
         dataOutDispMem2.flush();
         dataOutDispMem2.close();

      }

      catch (Exception ignored) {}

   }

   /**
    * The ticker stops with the screen, so a finished activity is no longer kept by its loop.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      handler.removeCallbacks(ticker);
   }

   /**
    * The ad callbacks do nothing, so a failed load is not retried from here.
    */
   @Override
   public void onAdLoaded(MaxAd maxAd) {}

   @Override
   public void onAdLoadFailed(String s, MaxError maxError) {}

   @Override
   public void onAdDisplayed(MaxAd maxAd) {}

   @Override
   public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {}

   @Override
   public void onAdHidden(MaxAd maxAd) {}

   @Override
   public void onAdClicked(MaxAd maxAd) {}

   @Override
   public void onAdExpanded(MaxAd maxAd) {}

   @Override
   public void onAdCollapsed(MaxAd maxAd) {}

   /**
    * Chooses the dark or light menu resource from the darkTheme value set in onCreate. Returning
    * true shows the menu.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      if (darkTheme == 1) getMenuInflater().inflate(R.menu.menu_crono_dark, menu);
      else getMenuInflater().inflate(R.menu.menu_crono, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      int id = item.getItemId();

      // The crono item switches to Crono_cronometroActivity and finishes this one; onPause still
      // saves both timers as the activity leaves. Any other item goes to the superclass.
      if (id == R.id.crono) {

         Intent intentCrono = new Intent(this, Crono_cronometroActivity.class);
         intentCrono.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intentCrono);
         finish();

         return true;

      }

      return super.onOptionsItemSelected(item);

   }

}
