/*
 * Shows the current time and date of one stored time zone beside the device's own zone, with the
 * offset between them, on a drawer screen that also carries ads. onCreate reads small text files
 * under the app's files directory for the stored zone and display settings, writing defaults when
 * a folder is absent. It then picks a theme, sizes text from the screen metrics, fills the labels
 * and posts clockTicker, which reads timeZoneId and textSize on every run until onDestroy removes
 * it. Each creation adds one to the count in count_ads.txt, and showAdIfDue, called before the
 * drawer leaves for another screen, shows an interstitial and writes "0" back once the count read
 * at creation is 5 or more.
 */
package com.dorsalia.datescalculator;

import android.annotation.SuppressLint;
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
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import app.listeners.ActionClickListener;
import app.listeners.CronoLapClickListener;

/**
 * Implements both the drawer item listener and the banner ad listener, so the activity itself is
 * passed as the listener to the navigation view and to both ad objects.
 */
public class Tempo_mondoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaxAdViewAdListener {

    /**
     * Set in onCreate to 1 when display.txt holds "1" (dark styles) and to 0 otherwise;
     * onCreateOptionsMenu uses it to pick the menu resource.
     */
    public int themeMode = 0;
    /**
     * Clock text size in dp, computed in onCreate before clockTicker is first posted; the ticker
     * applies it again on every run.
     */
    public float textSize = 0;

    /**
     * Zone ID taken from the last line of zone_2.txt; TimeZone.getTimeZone falls back to GMT for
     * an ID it does not recognise.
     */
    public String timeZoneId = "";

    public MaxInterstitialAd interstitialAd;
    /**
     * Last line of count_ads.txt as read at creation, before onCreate writes the incremented
     * value; it stays "0" if reading stops before that file. Both users parse it with
     * Integer.parseInt, which throws on non-numeric text.
     */
    public String adCount;

    /**
     * Set in onCreate to 45 when keyboard.txt holds "0" and to 0 otherwise.
     */
    public int vibrateDuration;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * clockTicker runs there and may update views.
     */
    public final Handler handler = new Handler();
    public TextView timeView;
    public Calendar calendar;
    /**
     * Rebuilds the clock text from scratch on each run. It takes hour and minute in the stored
     * zone, parses them back into a Date in the device's default zone, and formats that Date with
     * the device's time format, so the digits shown are the stored zone's wall time. It then posts
     * itself again with no delay, so it runs again on the next pass of the main message queue
     * until onDestroy removes it.
     */
    public final Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            // The view is looked up again on every run instead of relying on the assignment made
            // in onCreate.
            timeView = (findViewById(R.id.textView_4));
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // The minute is not zero-padded, e.g. 21 and 7 give "21:7"; "H:mm" still parses this
            // because numeric fields accept fewer digits when parsing, giving 21:07 on 1 January
            // 1970 in the default zone.
            String timeString = hour+":"+minute;
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(Tempo_mondoActivity.this);
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.US);

            Date dt = new Date();

            // On a ParseException dt keeps the current moment from new Date(), so the device's own
            // time is formatted instead.
            try { dt = sdf.parse(timeString); } catch(ParseException ignored) {}
            Objects.requireNonNull(dt);
            String formattedTime = timeFormat.format(dt);

            // In 12-hour mode the AM/PM marker is drawn at 40% size. Its index comes from
            // Calendar.AM_PM of the parsed Date, its text from the default locale's
            // DateFormatSymbols, and removing that text shows how much of the string is the time
            // itself.
            if(!android.text.format.DateFormat.is24HourFormat(Tempo_mondoActivity.this)){
                Calendar now = Calendar.getInstance();
                now.setTime(dt);
                int amPmCode = now.get(Calendar.AM_PM);

                String amPmSymbol = new DateFormatSymbols().getAmPmStrings()[amPmCode];
                String timeWithoutAmPm = formattedTime.replace(amPmSymbol, "");

                // A leading digit means the marker follows the time: for "9:05 PM" the text
                // without marker is "9:05 " (length 5), so characters 5 to 7, "PM", are shrunk.
                // Otherwise the marker is taken to open the string and its first
                // amPmSymbol.length() characters are shrunk.
                if(Character.isDigit(formattedTime.charAt(0))){
                    SpannableString ss = new SpannableString(formattedTime);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
                    ss.setSpan(sizeSpan, timeWithoutAmPm.length(), formattedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeView.setText(ss);
                }else{
                    SpannableString ss = new SpannableString(formattedTime);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
                    ss.setSpan(sizeSpan, 0, amPmSymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeView.setText(ss);
                }
            }else{
                timeView.setText(formattedTime);
            }
            handler.post(this);
        }
    };

    // The clock stops with the screen, so a finished activity is no longer kept by its loop.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(clockTicker);
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        int lineColor = 0;
        String timeColor = "";

        //CREA FILE MEMORIA ORARIO ZONA
        File imposta_memoria_zona = new File(getFilesDir() + "/memoria_time_zone");
        // Defaults are written only when the folder is absent: "0" into zone_1.txt and "GMT" into
        // zone_2.txt. If the folder exists but a file is gone, nothing is recreated, and the read
        // below leaves riga_zone_second at its initial value.
        if(!imposta_memoria_zona.exists()){
            imposta_memoria_zona.mkdirs();
            File zone_1 = new File(imposta_memoria_zona + "/zone_1.txt");
            File zone_2 = new File(imposta_memoria_zona + "/zone_2.txt");
            try {
                BufferedWriter imposta = new BufferedWriter(new FileWriter(zone_1));
                imposta.write("0");
                imposta.flush();
                imposta.close();
                BufferedWriter imposta6 = new BufferedWriter(new FileWriter(zone_2));
                imposta6.write("GMT");
                imposta6.flush();
                imposta6.close();
            } catch (Exception ignored) {}
        }
        // Reads zone_2.txt and keeps only its last line; zone_1.txt is not read in this activity.
        File zone_2 = new File(getFilesDir()+"/memoria_time_zone/zone_2.txt");
        String riga_zone_second="";
        try{
            BufferedReader zone_second = new BufferedReader(new FileReader(zone_2));
            String riga6="";
            while((riga6 = zone_second.readLine()) != null){
                riga_zone_second = riga6;
            }
            zone_second.close();
        }catch(Exception ignored){}

        //LEGGE FILE MEMORIA DI PROGRAMMA (FONT/SCHERMO/TASTIERA/DISPLAY/COLORE)
        File memoria_1 = new File(getFilesDir()+"/memoria_impostaz/font.txt");
        File memoria_2 = new File(getFilesDir()+"/memoria_impostaz/keyboard.txt");
        File memoria_3 = new File(getFilesDir()+"/memoria_impostaz/screen.txt");
        File memoria_4 = new File(getFilesDir()+"/memoria_impostaz/display.txt");
        File memoria_5 = new File(getFilesDir()+"/memoria_impostaz/key_theme.txt");
        adCount = "0";
        File memoria_7 = new File(getFilesDir() +"/memoria_impostaz/count_ads.txt");
        String fontType = "";
        String keyboard = "";
        String screen = "";
        String display = "";
        String key_theme = "";
        try {
            String riga="";

            BufferedReader linea = new BufferedReader(new FileReader(memoria_1));
            while((riga = linea.readLine()) != null){fontType = riga;}
            linea.close();

            BufferedReader linea1 = new BufferedReader(new FileReader(memoria_2));
            while((riga = linea1.readLine()) != null){keyboard = riga;}
            linea1.close();

            BufferedReader linea2 = new BufferedReader(new FileReader(memoria_3));
            while((riga = linea2.readLine()) != null){screen = riga;}
            linea2.close();

            BufferedReader linea3 = new BufferedReader(new FileReader(memoria_4));
            while((riga = linea3.readLine()) != null){display = riga;}
            linea3.close();

            BufferedReader linea4 = new BufferedReader(new FileReader(memoria_5));
            while((riga = linea4.readLine()) != null){key_theme = riga;}
            linea4.close();

            BufferedReader linea6 = new BufferedReader(new FileReader(memoria_7));
            while((riga = linea6.readLine()) != null){adCount = riga;}
            linea6.close();
        }catch(Exception ignored){}

        //CREA FILE MEMORIA CRONOMETRO
        File memdir = new File(getFilesDir()+"/crono_tempo_mondo");
        // Creates crono_tempo_mondo holding two empty files on first run; this activity never
        // reads them.
        if(!memdir.exists()){
            memdir.mkdirs();
            File crono_zone_1 = new File(memdir+"/zone_1.txt");
            File crono_zone_2 = new File(memdir + "/zone_2.txt");
            try{
                BufferedWriter crono = new BufferedWriter(new FileWriter(crono_zone_1));
                crono.write("");
                crono.flush();
                crono.close();
                BufferedWriter crono_2 = new BufferedWriter(new FileWriter(crono_zone_2));
                crono_2.write("");
                crono_2.flush();
                crono_2.close();
            }catch(Exception ignored){}
        }

        //CONTROLLA TEMA
        if (display.equals("1")) {
            switch (key_theme) {
                case "0": super.setTheme(R.style.DarkTema); break;
                case "1": super.setTheme(R.style.DarkTema_pink); break;
                case "2": super.setTheme(R.style.DarkTema_green); break;
                case "3": super.setTheme(R.style.DarkTema_orange); break;
            }
            // lineColor colours the divider view and timeColor both zone-name labels; themeMode
            // later chooses the menu.
            lineColor = Color.parseColor("#27373F");
            themeMode = 1;
            timeColor = "#ECEFF1";
        } else {
            switch (key_theme) {
                case "0": super.setTheme(R.style.AppTheme); break;
                case "1": super.setTheme(R.style.AppTheme_pink); break;
                case "2": super.setTheme(R.style.AppTheme_green); break;
                case "3": super.setTheme(R.style.AppTheme_orange); break;
            }
            lineColor = Color.parseColor("#CFD2D4");
            themeMode = 0;
            timeColor = "#1F1F1F";
        }

        // StatusBarHelper is applied only on API levels 21 and 22.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            StatusBarHelper.apply(window);
        }

        setContentView(R.layout.activity_tempo_mondo);
        findViewById(R.id.linea).setBackgroundColor(lineColor);

        //AGGIORNA CONTATORE ADS
        int count = Integer.parseInt(adCount);
        int new_count = count + 1;
        String ads_count = String.valueOf(new_count);
        File memoria_7_2 = new File( getFilesDir() +"/memoria_impostaz/count_ads.txt");
        try{
            BufferedWriter ads = new BufferedWriter(new FileWriter(memoria_7_2));
            ads.write(ads_count);
            ads.flush();
            ads.close();
        }catch(Exception ignored){}

        //IMPOSTA SCHERMO
        if(screen.equals("0")){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

        //IMPOSTA TOOLBAR
        Toolbar tool = findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        tool.setContentInsetStartWithNavigation(0);
        if(display.equals("1")){
            tool.setTitleTextColor(Color.parseColor("#ECEFF1"));
        }else{
            tool.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }

        String title_page = getResources().getString(R.string.orologio_mondiale);
        SpannableString spannableString_tit = new SpannableString(title_page);
        // The whole title is drawn at 90% size through a span covering every character.
        final RelativeSizeSpan sizeSpan_tit = new RelativeSizeSpan(0.9f);
        spannableString_tit.setSpan(sizeSpan_tit, 0, title_page.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spannableString_tit);

        //IMPOSTA TEMA DRAWER_LAYOUT
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState shows the icon
        // that matches the drawer's current state.
        ActionBarDrawerToggle listener = new ActionBarDrawerToggle(
                this, drawer, tool, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A scrim colour of 0 is fully transparent, so content behind the open drawer is not
        // dimmed.
        drawer.setScrimColor(0);
        drawer.addDrawerListener(listener);
        listener.syncState();

        //IMPOSTA NAV_VIEW
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the menu item at index 5 as current, which depends on the item order in the
        // navigation menu.
        navigationView.getMenu().getItem(5).setChecked(true);

        //CONTROLLA DIMENSIONI SCHERMO
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Point realSize = new Point();
        defaultDisplay.getRealSize(realSize);
        int realHeight = realSize.y;
        int realWidth = realSize.x;
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        int densityDpi = metrics.densityDpi;

        //CALCOLA ASPECT RATIO
        double appareantWidth = Math.max(realHeight, realWidth);
        double appareantHeight = Math.min(realHeight, realWidth);
        double appareantRatio = appareantWidth / appareantHeight;
        double deltaRatio = 16.0 / 9.0;
        double ratio_appRatiodeltaRatio = appareantRatio / deltaRatio;
        double multiRatio = (ratio_appRatiodeltaRatio >= 1.0) ? 1.0 : ratio_appRatiodeltaRatio;
        // lcdHeight is a quarter of the usable height, e.g. 2200 px gives 550 px.
        int lcdHeight = (int) Math.round(screenHeight / 4.0);
        // screenWidth·160/densityDpi is the width in dp. For 1080 px at 440 dpi that is 392.7 dp,
        // so with multiRatio 1 textSize = round(392.7/8.57) = 46, textsize1 = round(392.7/20) = 20
        // and textsize2 = round(392.7/18.94) = 21.
        textSize = Math.round(screenWidth * 160.0 / densityDpi / 8.57 * multiRatio);
        float textsize1 = Math.round(screenWidth * 160.0 / densityDpi / 20.0 * multiRatio);
        float textsize2 = Math.round(screenWidth * 160.0 / densityDpi / 18.94 * multiRatio);

        //CALCOLA LE DIMENSIONI DI OGGETTI VARI
        int score_margin_top = 0, score_margin_down = 0, score_margin_bottom = 0;
        // Extra spacing applies only when the long side is at least twice the short one: a usable
        // height of 2200 gives round(2200/168) = 13 px top and down and round(2200/60) = 37 px
        // bottom. Below a ratio of 2, all three stay 0.
        if(appareantRatio >= 2.0){
            score_margin_top = (int)Math.round(screenHeight / 168.0);
            score_margin_down = (int)Math.round(screenHeight / 168.0);
            score_margin_bottom = (int)Math.round(screenHeight / 60.0);
        }

        //SISTEMA IL DISPLAY
        Bitmap displayBitmap;
        if(display.equals("1")){ displayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dis_dark_lcd);
        }else{ displayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dis_light_lcd); }
        // Stretched to the full usable width and to lcdHeight, without keeping the drawable's
        // proportions.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(displayBitmap, screenWidth, lcdHeight, true);

        //IMPOSTA I MARGINI DEL DISPLAY
        Button sw1, sw2;
        int left, top, right, bottom;
        ImageView imageView = findViewById(R.id.imageView_1);
        // Keeps the layout's left and right margins, sets the top margin to zero and uses
        // score_margin_bottom below the image.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        left = marginParams.leftMargin; top = 0; right = marginParams.rightMargin; bottom = score_margin_bottom;
        marginParams.setMargins(left, top, right, bottom);
        imageView.setImageBitmap(scaledBitmap);

        timeZoneId = riga_zone_second;

        // Underscores become spaces for display, e.g. "America/New_York" becomes "America/New
        // York".
        String cleanZoneName = timeZoneId.replaceAll("_", " ");
        TextView textView1 = Tempo_mondoActivity.this.findViewById(R.id.textView_1);
        TextView textView2 = Tempo_mondoActivity.this.findViewById(R.id.textView_2);
        TextView textView3 = Tempo_mondoActivity.this.findViewById(R.id.textView_3);
        timeView = Tempo_mondoActivity.this.findViewById(R.id.textView_4);
        @SuppressLint({"CutPasteId", "LocalSuppress"}) TextView textZone1 = Tempo_mondoActivity.this.findViewById(R.id.textZone1);
        @SuppressLint({"CutPasteId", "LocalSuppress"}) TextView textZone2 = Tempo_mondoActivity.this.findViewById(R.id.textZone2);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/dgt_b.ttf");

        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize2);
        textView1.setPadding(0,score_margin_top,0,0);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize2);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize2);
        textView3.setPadding(0,0,0,score_margin_down);
        textView3.setTypeface(font);
        if(fontType.equals("0")){timeView.setTypeface(myCustomFont);
        }else{timeView.setTypeface(Typeface.DEFAULT);}
        timeView.setPadding(0,0,0,score_margin_down);
        textZone1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize1);
        textZone1.setTextColor(Color.parseColor(timeColor));
        textZone2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize1);
        textZone2.setTextColor(Color.parseColor(timeColor));
        // textZone2 names the stored zone and textZone1 the device zone, both as long names in the
        // default locale.
        textZone2.setText(TimeZone.getTimeZone(timeZoneId).getDisplayName());
        textZone1.setText(TimeZone.getDefault().getDisplayName());

        TimeZone storedZone = TimeZone.getTimeZone(timeZoneId);
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(storedZone);
        Calendar deviceCal = Calendar.getInstance(tz);
        // The difference between the two zones' offsets at the current moment, so daylight saving
        // is included. With the stored zone at +5:30 and the device at +1:00: 19800000 − 3600000 =
        // 16200000 ms, 4 hours and 270 % 60 = 30 minutes, giving "+04:30". Java's / and % keep the
        // sign, hence abs on both parts; a negative result gets U+2212 and zero gets no sign.
        int tzOffsetInMillis = storedZone.getOffset(cal.getTimeInMillis()) - tz.getOffset(deviceCal.getTimeInMillis());
        String sign = "";
        if (tzOffsetInMillis != 0) {sign = tzOffsetInMillis > 0 ? "+" : "\u2212";}
        int hours = Math.abs(tzOffsetInMillis / 3600000);
        int minutes = Math.abs((tzOffsetInMillis / 60000) % 60);
        String print = String.format(Locale.getDefault(),"%02d:%02d", hours, minutes);
        String result = sign+print;
        textView3.setText(result);

        // The stored zone's calendar day is written as month/day/year and parsed with the US SHORT
        // format, which reads a year of more than two digits literally. That yields local midnight
        // of the same day, which the FULL default-locale format then prints; on a ParseException
        // dt stays the current moment.
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String dmy_string = String.valueOf(month + 1) + "/" + String.valueOf(day) + "/" + String.valueOf(year);

        Date dt;
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);

        dt = new Date();
        String formattedDate;
        DateFormat def = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

        try { dt = df.parse(dmy_string); } catch(ParseException ignored) {}
        Objects.requireNonNull(dt);
        formattedDate = def.format(dt);

        textView1.setText(cleanZoneName);
        textView2.setText(formattedDate);

        // Two 34 dp margins: at 440 dpi 1080 − 2·34·440/160 = 893 px.
        int maxWidth = screenWidth - (2 * densityDpi * 34 / 160);
        // Each text is measured with its view's paint at the size already set; text no wider than
        // maxWidth is made selectable, and wider text is not.
        int textViewWidth1 = (int) textView1.getPaint().measureText(textView1.getText().toString());
        int textViewWidth2 = (int) textView2.getPaint().measureText(textView2.getText().toString());

        if (textViewWidth1 <= maxWidth) {
            textView1.setTextIsSelectable(true);
        } else {
            textView1.setTextIsSelectable(false);
        }

        if (textViewWidth2 <= maxWidth) {
            textView2.setTextIsSelectable(true);
        } else {
            textView2.setTextIsSelectable(false);
        }

        sw1 = findViewById(R.id.timezone1);
        sw2 = findViewById(R.id.timezone2);

        //IMPOSTA LA COLORAZIONE DEI PULSANTI
        switch (key_theme) {
            case "0": sw1.setBackgroundResource(R.drawable.button_blu); break;
            case "1": sw1.setBackgroundResource(R.drawable.button_pink); break;
            case "2": sw1.setBackgroundResource(R.drawable.button_green); break;
            case "3": sw1.setBackgroundResource(R.drawable.button_orange); break;
        }

        //IMPOSTA AZIONE VIBRAZIONE
        Vibrator v =(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if(keyboard.equals("0")){vibrateDuration=45;
        }else{vibrateDuration=0;}
        // Each listener receives this activity, the vibrator and a number; what a click does is
        // decided in those listener classes.
        sw1.setOnClickListener(new ActionClickListener(
                this, v, 2));

        sw2.setOnClickListener(new CronoLapClickListener(
                this, v, 1));

        //AVVIA IL CONTATORE
        handler.post(clockTicker);

        //IMPOSTA GLI ADS
        MaxAdView adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", Tempo_mondoActivity.this);
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setListener(Tempo_mondoActivity.this);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight, Gravity.BOTTOM ));
        @SuppressLint("CutPasteId") ViewGroup rootView = Tempo_mondoActivity.this.findViewById(android.R.id.content);
        rootView.addView(adView);
        adView.loadAd();

        //IMPOSTA I BANNER INTERSTIZIALI
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", Tempo_mondoActivity.this);
        interstitialAd.setListener(Tempo_mondoActivity.this);
        interstitialAd.loadAd();
    }

    /**
     * Every ad callback has an empty body, so ad events change nothing on this screen.
     */
    @Override public final void onAdLoaded(MaxAd ad) {}
    @Override public final void onAdDisplayFailed(MaxAd ad, MaxError error) {}
    @Override public final void onAdHidden(MaxAd ad) {}
    @Override public final void onAdClicked(MaxAd ad) {}
    @Override public final void onAdExpanded(MaxAd ad) {}
    @Override public final void onAdCollapsed(MaxAd ad) {}
    @Override public final void onAdDisplayed(MaxAd ad) {}
    @Override public final void onAdLoadFailed(String adUnitId, MaxError error) {}

    /**
     * Back first closes an open drawer; otherwise it opens MainActivity with CLEAR_TOP, which
     * removes activities above an existing MainActivity in the task, then finishes this one.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Tempo_mondoActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Items for other screens in the app call showAdIfDue first, start the target with CLEAR_TOP
     * and finish this activity. The store and other-package items open an outside activity without
     * finishing. Any exception, such as no activity handling a market: link, is ignored, and the
     * drawer is closed in every case.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        try{
            if (id == R.id.calcolatrice) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, CalcolatriceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.calc_tempo) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, Calc_tempoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.diff_date) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, Diff_dateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.aggiungi) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, AggiungiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.convertitore) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, ConvertitoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.cronometro) {
                showAdIfDue();
                Intent intent = new Intent(Tempo_mondoActivity.this, CronometroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (id == R.id.senza_pubb) {
                // Opens the store page through a market: URI, which needs an installed app that
                // handles that scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.datescalculator")));
            } else if (id == R.id.calcolatrice_avanzata) {
                // Starts the other package's launch activity if it is installed, and otherwise
                // opens its store page.
                Intent intent = getPackageManager().getLaunchIntentForPackage("dorsalia.calcolatrice");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.calcolatrice")));
                }
            } else if (id == R.id.ricorda_date) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("dorsalia.alarm");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dorsalia.alarm")));
                }
            }
        }catch(Exception ignored){}
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Chooses the dark or light menu resource from themeMode, as set in onCreate.
        if (themeMode == 1) {
            getMenuInflater().inflate(R.menu.menu_crono_dark, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_crono, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The crono item replaces this screen with Crono_tempo_mondoActivity; any other item is
        // passed to the superclass.
        if (id == R.id.crono) {
            Intent intent = new Intent(Tempo_mondoActivity.this, Crono_tempo_mondoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tests adCount as read at creation, not the incremented value written then, so a stored "5"
     * read at creation is enough. The file is reset to "0" only when an ad is ready and shown;
     * otherwise the count keeps rising on later creations. The field itself is not reset.
     */
    public final void showAdIfDue() {
        int count = Integer.parseInt(adCount);
        if (count >= 5 && interstitialAd.isReady()) {
            interstitialAd.showAd();
            File memoria_7 = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
            try {
                BufferedWriter ads = new BufferedWriter(new FileWriter(memoria_7));
                ads.write("0");
                ads.flush();
                ads.close();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Starts a new instance of this activity and finishes the current one, so onCreate runs again
     * and rereads the stored zone and every settings file.
     */
    public final void restartActivity() {
        Intent intent = new Intent(Tempo_mondoActivity.this, Tempo_mondoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
