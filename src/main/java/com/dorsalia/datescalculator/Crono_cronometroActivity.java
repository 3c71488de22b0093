/*
 * Shows saved entries built from two line-parallel text files under crono_cronometro, newest
 * first, with a menu action that clears them after confirmation. onCreate decrements a stored
 * counter, reads the screen, display and theme settings, and applies the theme before inflating
 * the layout. The last line of disp1.txt goes into lastEntry, and onOptionsItemSelected reuses it
 * together with emptyView to decide whether to show the confirm dialog or the empty state.
 * themeMode selects the light or dark menu, and back or the home button returns to
 * CronometroActivity.
 */
package com.dorsalia.datescalculator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import util.StatusBarHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.listeners.CronoDismissListener;
import app.listeners.CronoItemClickListener;
import app.listeners.DialogButtonListener;

public class Crono_cronometroActivity extends AppCompatActivity{

    /**
     * 1 for the dark styles when display.txt holds "1", otherwise 0; onCreateOptionsMenu reads it.
     */
    public int themeMode;
    /**
     * Last line of disp1.txt, empty when the file is missing or empty; non-empty means there are
     * entries to list.
     */
    public String lastEntry;
    /**
     * Placeholder shown in place of the list when there are no entries.
     */
    public TextView emptyView;

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing CronometroActivity in the task before
        // this activity finishes.
        Intent intent = new Intent(Crono_cronometroActivity.this, CronometroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);

        //-----gestione numero pubblicità---------------------------------------------------------------/
        File fileCount = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
        // A missing file leaves "0", which becomes "-1" after the decrement; only the file's last
        // line is used.
        String count = "0";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileCount));
            String linea;
            while ((linea = br.readLine()) != null) {
                count = linea;
            }
            br.close();
        } catch (Exception ignored) {
        }
        int numero = Integer.parseInt(count);
        String resultCount = String.valueOf(numero - 1);
        File filesave = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
            // FileWriter overwrites the file, so it holds just the new number, e.g. "3" becomes
            // "2".
            BufferedWriter writer = new BufferedWriter(new FileWriter(filesave));
            writer.write(resultCount);
            writer.flush();
            writer.close();
        } catch (Exception ignored) {
        }

        File file_screen = new File(this.getFilesDir() + "/memoria_impostaz/screen.txt");
        File file_display = new File(this.getFilesDir() + "/memoria_impostaz/display.txt");
        File file_key_theme = new File(this.getFilesDir() + "/memoria_impostaz/key_theme.txt");
        String save_screen = "";
        String save_display = "";
        String save_theme_key = "";

        // One try covers all three files, so a missing screen.txt skips the other two reads and
        // leaves every setting empty.
        try {
            BufferedReader br = new BufferedReader(new FileReader(file_screen));
            String linea;
            while ((linea = br.readLine()) != null) {
                save_screen = linea;
            }
            br.close();

            BufferedReader br2 = new BufferedReader(new FileReader(file_display));
            while ((linea = br2.readLine()) != null) {
                save_display = linea;
            }
            br2.close();

            BufferedReader br3 = new BufferedReader(new FileReader(file_key_theme));
            while ((linea = br3.readLine()) != null) {
                save_theme_key = linea;
            }
            br3.close();
        } catch (Exception ignored) {
        }

        // Anything but "1" selects the light styles; a key outside "0" to "3" sets no theme at
        // all.
        if (save_display.equals("1")) {
            themeMode = 1;
            switch (save_theme_key){
                case "0":super.setTheme(R.style.DarkTema); break;
                case "1":super.setTheme(R.style.DarkTema_pink); break;
                case "2":super.setTheme(R.style.DarkTema_green); break;
                case "3":super.setTheme(R.style.DarkTema_orange); break;
                default: break;
            }
        } else {
            themeMode = 0;
            switch (save_theme_key){
                case "0":super.setTheme(R.style.AppTheme); break;
                case "1":super.setTheme(R.style.AppTheme_pink); break;
                case "2":super.setTheme(R.style.AppTheme_green); break;
                case "3":super.setTheme(R.style.AppTheme_orange); break;
                default: break;
            }
        }

        // True only on API 21 and 22.
        if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(getWindow());
        }

        // The theme must already be set when the layout is inflated.
        setContentView(R.layout.activity_crono_cronometro);

        //-----Screen On ----------------
        if (save_screen.equals("0")) {
            // Only "0" keeps the screen on; a missing or different value leaves the default.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setContentInsetStartWithNavigation(0);

        if (save_display.equals("1")) {
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        } else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }

        String text_cron = getResources().getString(R.string.cronologia);
        SpannableString str = new SpannableString(text_cron);
        str.setSpan(new RelativeSizeSpan(0.9f), 0, text_cron.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(str);

        lastEntry = "";

        // Only the final line is kept, so lastEntry is non-empty exactly when disp1.txt's last
        // line has text.
        File file0r = new File(getFilesDir() + "/crono_cronometro/disp1.txt");
        try {
            BufferedReader br = new BufferedReader(new FileReader(file0r));
            String linea0r;
            while((linea0r = br.readLine())!=null){
                lastEntry = linea0r;
            }
            br.close();
        } catch (Exception ignored) {
        }

        emptyView = findViewById(R.id.no_crono);

        // A non-empty lastEntry means entries exist; otherwise the empty placeholder is shown.
        if (!lastEntry.isEmpty()) {

            File file0 = new File(getFilesDir() + "/crono_cronometro/disp1.txt");
            File file1 = new File(getFilesDir() + "/crono_cronometro/disp2.txt");

            try {
                BufferedReader br0 = new BufferedReader(new FileReader(file0));
                BufferedReader br1 = new BufferedReader(new FileReader(file1));
                String linea0;
                String linea1;
                List<String> list = new ArrayList<>();
                // disp1.txt drives the loop; each of its lines is joined to the matching disp2.txt
                // line across a blank line, e.g. "X" and "Y" give "X\n\nY", and a shorter
                // disp2.txt yields the text "null".
                while ((linea0 = br0.readLine()) != null) {
                    linea1 = br1.readLine();
                    list.add(linea0 + "\n\n" + linea1);
                }
                br0.close();
                br1.close();

                ListView listView = findViewById(R.id.listView1);
                // The fixed-size list from Arrays.asList still allows Collections.reverse, which
                // only swaps elements, so the newest line is shown first.
                List<String> entries = Arrays.asList(list.toArray(new String[list.size()]));
                // most recent entries first
                Collections.reverse(entries);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.pers_list_item, entries);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                listView.setDivider(new ColorDrawable(0xAA4C4C4C));
                listView.setDividerHeight(1);
                listView.setAdapter(arrayAdapter);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // CronoItemClickListener gets only the activity, not an item count.
                listView.setOnItemClickListener(new CronoItemClickListener(this));

            } catch (Exception ignored) {
            }

        } else {
            //lista vuota
            ListView listView = findViewById(R.id.listView1);
            listView.setBackgroundResource(R.drawable.bordi_crono);
            emptyView.setTextColor(Color.parseColor("#4C4C4C"));
            emptyView.setText(getString(R.string.no_crono));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Follows themeMode from onCreate, so the menu matches the light or dark theme.
        if (themeMode == 0) {
            getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
        } else{getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.elimina_crono) {

            // Confirmation appears only when onCreate found entries; otherwise the empty state is
            // drawn again.
            if (!lastEntry.isEmpty()) {
                androidx.appcompat.app.AlertDialog.Builder builder4 = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder4.setMessage(getString(R.string.cancella_crono));
                builder4.setCancelable(true);
                    // DialogButtonListener handles the positive button and CronoDismissListener
                    // the negative one, each built with a fixed integer.
                    builder4.setPositiveButton(
                            getString(R.string.si),
                            new DialogButtonListener(this, 5));
                    builder4.setNegativeButton(
                            getString(R.string.no),
                            new CronoDismissListener(3));
                builder4.show();

            } else {
                //lista vuota
                ListView listView = findViewById(R.id.listView1);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                emptyView.setTextColor(Color.parseColor("#4C4C4C"));
                emptyView.setText(getString(R.string.no_crono));
            }
            // Consumes the delete action so super does not handle it.
            return true;
        }
        // The up arrow behaves like back; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
