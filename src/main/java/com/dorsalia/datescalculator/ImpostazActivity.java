/*
 * Builds the settings screen by reading six one-line preference files from the app's private
 * storage. Their values pick a light or dark theme and palette, tint the section backgrounds, and
 * set the initial state of five switches and a single-choice colour list. Each control hands later
 * changes to a listener object built with this activity, so this class only reads the files. Both
 * the back key and the toolbar home button return to the main activity.
 */
package com.dorsalia.datescalculator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import util.StatusBarHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import app.listeners.DisplaySwitchListener;
import app.listeners.ThemeItemClickListener;
import app.listeners.SettingsCheckedListener;
import app.listeners.PickerSwitchListener;
import app.listeners.KeyboardSwitchListener;

public class ImpostazActivity extends AppCompatActivity {

    /**
     * Captured once, when the activity is constructed, from the running device's API level.
     */
    public final int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    public final void onBackPressed() {
        // CLEAR_TOP brings an existing main activity to the front and drops every activity above
        // it. Calling finish() then ensures this screen is not left behind on the back stack.
        Intent intent = new Intent(ImpostazActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        //Animazione cambiamento activity
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        //Lettura preferenze utente
        String tastiera = "";
        String font = "";
        String schermo = "";
        String display = "";
        String picker = "";
        String key_theme = "";
        // Each path is the private files directory joined with a relative name. A file that does
        // not exist makes its FileReader throw FileNotFoundException, which the catch below
        // swallows.
        File fontListe = new File(this.getFilesDir() + "/memoria_impostaz/font.txt");
        File tastieraListe = new File(this.getFilesDir() + "/memoria_impostaz/keyboard.txt");
        File schermoListe = new File(this.getFilesDir() + "/memoria_impostaz/screen.txt");
        File displayListe = new File(this.getFilesDir() + "/memoria_impostaz/display.txt");
        File pickerListe = new File(this.getFilesDir() + "/memoria_impostaz/picker.txt");
        File keyThemeListe = new File(this.getFilesDir() + "/memoria_impostaz/key_theme.txt");
        // A failure while reading one file leaves the following settings empty
        try {
            BufferedReader fontReader = new BufferedReader(new FileReader(fontListe));
            String font_0 = "";
            // Only the last line survives the loop. For example, a file holding "1" then "0"
            // yields "0", and an empty file leaves the value at "".
            while ((font_0 = fontReader.readLine()) != null) {
                font = font_0;
            }
            fontReader.close();

            BufferedReader tastieraReader = new BufferedReader(new FileReader(tastieraListe));
            String tastiera_0 = "";
            while ((tastiera_0 = tastieraReader.readLine()) != null) {
                tastiera = tastiera_0;
            }
            tastieraReader.close();

            BufferedReader schermoReader = new BufferedReader(new FileReader(schermoListe));
            String schermo_0 = "";
            while ((schermo_0 = schermoReader.readLine()) != null) {
                schermo = schermo_0;
            }
            schermoReader.close();

            BufferedReader displayReader = new BufferedReader(new FileReader(displayListe));
            String display_0 = "";
            while ((display_0 = displayReader.readLine()) != null) {
                display = display_0;
            }
            displayReader.close();

            BufferedReader pickerReader = new BufferedReader(new FileReader(pickerListe));
            String picker_0 = "";
            while ((picker_0 = pickerReader.readLine()) != null) {
                picker = picker_0;
            }
            pickerReader.close();

            BufferedReader keyThemeReader = new BufferedReader(new FileReader(keyThemeListe));
            String key_theme_0 = "";
            while ((key_theme_0 = keyThemeReader.readLine()) != null) {
                key_theme = key_theme_0;
            }
            keyThemeReader.close();
        } catch (Exception e) {}

        final int gruppo_color;

        final int bordo2_color;

        final int text_color;

        final int listLayout;

        // Any value other than "1", including "" when the file was missing, selects the light
        // branch. A key_theme outside "0" to "3" matches no case, so no setTheme call runs and the
        // theme the activity already has stays in effect.
        if(display.equals("1")){

            switch (key_theme){
                case "0": super.setTheme(R.style.DarkTema); break;
                case "1": super.setTheme(R.style.DarkTema_pink); break;
                case "2": super.setTheme(R.style.DarkTema_green); break;
                case "3": super.setTheme(R.style.DarkTema_orange); break;
            }

            listLayout = R.layout.pers_list_item_single_choice_imp_dark;
            gruppo_color = Color.parseColor("#2F3F47");
            bordo2_color = Color.parseColor("#27373F");
            text_color = Color.parseColor("#FFFFFF");
        } else {

            switch (key_theme){
                case "0": super.setTheme(R.style.AppTheme); break;
                case "1": super.setTheme(R.style.AppTheme_pink); break;
                case "2": super.setTheme(R.style.AppTheme_green); break;
                case "3": super.setTheme(R.style.AppTheme_orange); break;
            }

            listLayout = R.layout.pers_list_item_single_choice_imp;
            gruppo_color = Color.parseColor("#DFE2E4");
            bordo2_color = Color.parseColor("#CFD2D4");
            text_color = Color.parseColor("#000000");
        }

        // Declared final so the lambda-free anonymous listeners below can still see the palette,
        // and assigned exactly once in each branch.
        int currentapiVersion  = Build.VERSION.SDK_INT;
        // The helper runs only on API 21 and 22, from LOLLIPOP up to but not including M.
        if (currentapiVersion  >= Build.VERSION_CODES.LOLLIPOP &&
                currentapiVersion <  Build.VERSION_CODES.M){
            StatusBarHelper.apply(this.getWindow());
        }

        // The theme must be set before the layout is inflated here, otherwise the inflated views
        // would not pick up the chosen style.
        setContentView(R.layout.activity_impostaz);

        // Here "0" means keep the screen on, which matches the switch further down that is checked
        // when the value is "0".
        if(schermo.equals("0") == true){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //Tool bar
        Toolbar toolbar = (Toolbar)  findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        if(display.equals("1")){
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }

        String impostazioni = getResources().getString(R.string.impostaz);
        SpannableString impostazioniSpannable = new SpannableString(impostazioni);
        // The span covers the whole title, from 0 to its length, and shrinks it to 90% of the
        // normal size.
        impostazioniSpannable.setSpan(new RelativeSizeSpan(0.9f), 0, impostazioni.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(impostazioniSpannable);

        // The darker border colour goes on every bordo view and also on the list divider. The
        // lighter group colour goes on the section backgrounds.
        findViewById(R.id.bordo1_display).setBackgroundColor(bordo2_color);

        findViewById(R.id.gruppo_display).setBackgroundColor(gruppo_color);

        findViewById(R.id.bordo2_display).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_tema_scuro).setBackgroundColor(bordo2_color);

        findViewById(R.id.gruppo_tema_tastiera).setBackgroundColor(gruppo_color);

        findViewById(R.id.bordo2_tema_tastiera).setBackgroundColor(bordo2_color);

        findViewById(R.id.gruppo_tipo_carattere).setBackgroundColor(gruppo_color);

        findViewById(R.id.bordo2_tipo_carattere).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_digitale).setBackgroundColor(bordo2_color);

        findViewById(R.id.gruppo_sistema).setBackgroundColor(gruppo_color);

        findViewById(R.id.bordo2_sistema).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_picker).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_vibrazione).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_schermo_acceso).setBackgroundColor(bordo2_color);

        Button btn_privacy = (Button) findViewById(R.id.btn_privacy);
        btn_privacy.setTextColor(text_color);
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID";
                // Display of the policy page is handed to whichever installed app handles
                // ACTION_VIEW for the parsed URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        findViewById(R.id.gruppo_privacy).setBackgroundColor(gruppo_color);

        findViewById(R.id.bordo2_privacy).setBackgroundColor(bordo2_color);

        findViewById(R.id.bordo2_btn_privacy).setBackgroundColor(bordo2_color);


        //Risoluzione dello schermo
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // densityDpi is stored as a double so that the division by 160.0 below keeps its fraction
        // before rounding.
        double dpi = displayMetrics.densityDpi;

        SwitchCompat switch_tema_scuro = (SwitchCompat) findViewById(R.id.switch_tema_scuro);
        // Only "1", the value that picks the dark palette above, checks this switch.
        if(display.equals("1") == false){
            switch_tema_scuro.setChecked(false);
        } else {
            switch_tema_scuro.setChecked(true);
        }
        switch_tema_scuro.setOnCheckedChangeListener(new DisplaySwitchListener(this));

        // The entries are ordered to match key_theme indices 0 to 3 and the case order of both
        // theme switches above. The list's checked position therefore lines up with the stored
        // value.
        String[] colori = new String[]{
                getString(R.string.tema_azzurro),
                getString(R.string.tema_rosa),
                getString(R.string.tema_verde),
                getString(R.string.tema_arancio)
        };

        ListAdapter adapterColori = new ArrayAdapter<String>(this,
                listLayout,
                colori);
        ListView listaColori = (ListView) findViewById(R.id.list_tema_tastiera);
        listaColori.setDivider(new ColorDrawable(bordo2_color));
        // Dividing by the 160 dpi baseline gives roughly one density-independent pixel. For
        // example, 480 dpi gives 3 px, and 120 dpi gives 0.75, which rounds to 1. Math.round
        // returns a long, hence the cast to int.
        listaColori.setDividerHeight((int) Math.round(dpi/160.0));
        listaColori.setAdapter(adapterColori);
        // Single-choice mode must be set before setItemChecked, so that checking one row clears
        // the others.
        listaColori.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A stored value outside "0" to "3" leaves no row checked.
        if(key_theme.equals("0")){
            listaColori.setItemChecked(0,true);
        }
        if(key_theme.equals("1")){
            listaColori.setItemChecked(1,true);
        }
        if(key_theme.equals("2")){
            listaColori.setItemChecked(2,true);
        }
        if(key_theme.equals("3")){
            listaColori.setItemChecked(3,true);
        }
        // The listener receives the list itself so it can read which row is checked.
        listaColori.setOnItemClickListener(new ThemeItemClickListener(this,listaColori));

        SwitchCompat switch_carattere = (SwitchCompat) findViewById(R.id.switch_tipo_carattere);
        // As with the keyboard and screen switches below, "0" means enabled. A missing file
        // therefore leaves the switch off.
        switch_carattere.setChecked(font.equals("0"));
        // The second argument is what differs between the font switch (0) and the keep-screen-on
        // switch (1), the two uses of this listener class on this screen.
        switch_carattere.setOnCheckedChangeListener(new SettingsCheckedListener(this,0));

        SwitchCompat switch_picker= (SwitchCompat) findViewById(R.id.switch_picker);
        // The picker uses the opposite encoding: "0" unchecks the switch. Any other value,
        // including "" from a missing file, checks it.
        if(picker.equals("0") == true){
            switch_picker.setChecked(false);
        } else {
            switch_picker.setChecked(true);
        }
        // This is the only listener here that also receives its own switch.
        switch_picker.setOnCheckedChangeListener(new PickerSwitchListener(this,
                                                                    switch_picker));

        SwitchCompat switch_tastiera = (SwitchCompat) findViewById(R.id.switch_vibrazione);
        switch_tastiera.setChecked(tastiera.equals("0"));
        switch_tastiera.setOnCheckedChangeListener(new KeyboardSwitchListener(this,0));

        SwitchCompat switch_schermo = (SwitchCompat) findViewById(R.id.switch_schermo_acceso);
        switch_schermo.setChecked(schermo.equals("0"));
        switch_schermo.setOnCheckedChangeListener(new SettingsCheckedListener(this,1));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // The home arrow reuses the back behaviour. Super is still called afterwards and its
        // result is returned.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
