/*
 * Shows a list of saved entries read from four line-parallel text files under crono_convertitore,
 * newest first, and offers a menu action that asks for confirmation before clearing them. onCreate
 * first decrements a stored counter, then reads the screen, display and theme settings so the
 * theme is set before the layout is inflated. It keeps the last line of textView_4.txt in
 * lastEntry, and onOptionsItemSelected checks that field to choose between the confirm dialog and
 * redrawing the empty state with emptyView. themeMode, set in onCreate, picks the light or dark
 * menu. Back and the toolbar home button both lead to ConvertitoreActivity.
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

import app.listeners.HistoryDialogListener;
import app.listeners.RecallItemClickListener;
import app.listeners.TempoDismissListener;

public class Crono_convertitoreActivity extends AppCompatActivity {

    /**
     * 1 when display.txt holds "1" (dark styles), otherwise 0; read later by onCreateOptionsMenu.
     */
    public int themeMode;
    /**
     * Last line of textView_4.txt, or empty when the file is missing or empty; a non-empty value
     * is what marks the list as having entries.
     */
    public String lastEntry;
    /**
     * Placeholder text shown in place of the list when lastEntry is empty.
     */
    public TextView emptyView;

    /**
     * Starts ConvertitoreActivity with CLEAR_TOP, so any activities above an existing instance in
     * the task are removed, then finishes this one.
     */
    @Override
    public  void onBackPressed() {
        Intent intent = new Intent(Crono_convertitoreActivity.this, ConvertitoreActivity.class);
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
        // Starts at "0", so a missing file gives 0 - 1 and writes "-1"; the loop keeps only the
        // file's last line.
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
        // FileWriter truncates the file, so it ends up holding only the new value, e.g. "5"
        // becomes "4".
        String resultCount = String.valueOf(numero - 1);
        File filesave = new File(this.getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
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

        // All three reads share one try block: if screen.txt is missing, display.txt and
        // key_theme.txt are not read either, and those settings keep their empty defaults.
        try {

            String linea;

            BufferedReader br = new BufferedReader(new FileReader(file_screen));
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

        // Any value but "1", including the empty default, selects the light styles; a theme key
        // outside "0" to "3" leaves the theme as it is. setTheme must run before setContentView to
        // take effect.
        if (save_display.equals("1")) {
            themeMode = 1;
            switch (save_theme_key) {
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
                default:
                    break;
            }
        } else {
            themeMode = 0;
            switch (save_theme_key) {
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
                default:
                    break;
            }
        }

        // Only API levels 21 and 22 take this branch.
        if (Build.VERSION.SDK_INT < 23 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(getWindow());
        }

        setContentView(R.layout.activity_crono_convertitore);

        //-----Screen On ----------------
        if (save_screen.equals("0")) {
            // Only the value "0" in screen.txt keeps the display awake; a missing file leaves the
            // default behaviour.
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
        // Shrinks the whole title to 90% of its normal size.
        str.setSpan(new RelativeSizeSpan(0.9f), 0, text_cron.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(str);

        lastEntry = "";
        File file0r = new File(getFilesDir() + "/crono_convertitore/textView_4.txt");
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

        // A non-empty lastEntry is taken to mean the four files hold entries; otherwise the empty
        // placeholder is shown.
        if (!lastEntry.isEmpty()) {

            File file0 = new File(getFilesDir() + "/crono_convertitore/textView_1.txt");
            File file1 = new File(getFilesDir() + "/crono_convertitore/textView_2.txt");
            File file2 = new File(getFilesDir() + "/crono_convertitore/textView_3.txt");
            File file3 = new File(getFilesDir() + "/crono_convertitore/textView_4.txt");

            try {
                BufferedReader br0 = new BufferedReader(new FileReader(file0));
                BufferedReader br1 = new BufferedReader(new FileReader(file1));
                BufferedReader br2 = new BufferedReader(new FileReader(file2));
                BufferedReader br3 = new BufferedReader(new FileReader(file3));
                String linea0;
                String linea1;
                String linea2;
                String linea3;
                List<String> list = new ArrayList<>();
                // textView_1.txt drives the loop, and line i of each other file is paired with it;
                // a shorter companion file puts the text "null" in that slot. Example: lines "A",
                // "B", "C", "D" become "A   B", a blank line, then "C   D".
                while ((linea0 = br0.readLine()) != null) {
                    linea1 = br1.readLine();
                    linea2 = br2.readLine();
                    linea3 = br3.readLine();
                    list.add(linea0 + "   " + linea1 + "\n\n" + linea2 + "   " + linea3);
                }
                br0.close();
                br1.close();
                br2.close();
                br3.close();

                ListView listView = findViewById(R.id.listView1);
                // Arrays.asList gives a fixed-size list over the new array; Collections.reverse
                // only swaps elements, which such a list allows, so the files' last line shows at
                // the top.
                List<String> entries = Arrays.asList(list.toArray(new String[list.size()]));
                // most recent entries first
                Collections.reverse(entries);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.pers_list_item, entries);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                listView.setDivider(new ColorDrawable(0xAA4C4C4C));
                listView.setDividerHeight(1);
                listView.setAdapter(arrayAdapter);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // The count is taken once, after the adapter is set, and passed to the listener
                // with the activity.
                final int itemcount = listView.getCount();

                listView.setOnItemClickListener(new RecallItemClickListener(this, itemcount, 1));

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
        // themeMode is set only in onCreate, so the menu variant matches the theme chosen there.
        if (themeMode == 0) {
            getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
        } else{getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.elimina_crono) {

            // The dialog is offered only when onCreate found entries; otherwise the empty state is
            // drawn again.
            if (!lastEntry.isEmpty()) {
                androidx.appcompat.app.AlertDialog.Builder builder4 = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder4.setMessage(getString(R.string.cancella_crono));
                builder4.setCancelable(true);
                builder4.setPositiveButton(
                        getString(R.string.si),
                        new HistoryDialogListener(this, 4));
                builder4.setNegativeButton(
                        getString(R.string.no),
                        new TempoDismissListener(2));
                builder4.show();

            } else {
                //lista vuota
                ListView listView = findViewById(R.id.listView1);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                emptyView.setTextColor(Color.parseColor("#4C4C4C"));
                emptyView.setText(getString(R.string.no_crono));
            }
            // Returning true consumes the delete action, so super never receives it.
            return true;
        }
        // The toolbar's up arrow acts like the back button; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
