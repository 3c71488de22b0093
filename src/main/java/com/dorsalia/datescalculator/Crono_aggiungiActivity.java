/*
 * Shows the history of earlier "add" calculations, in either date mode or time mode, from
 * plain-text files under the app's files directory. onCreate first decrements a counter in
 * count_ads.txt and reads the screen, display and accent settings, which must be applied before
 * setContentView. It then reads the mode and builds list rows from four parallel history files,
 * newest first, and attaches a click listener. The fields set in onCreate (mode, last entries,
 * dark flag) are read later by the menu callbacks to choose the menu variant and the clear-history
 * dialog, so onCreate must run before them.
 */
package com.dorsalia.datescalculator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import util.StatusBarHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.listeners.DeleteHistoryListener;
import app.listeners.DialogDismissListener;
import app.listeners.HistoryDialogListener;
import app.listeners.RecallDateClickListener;
import app.listeners.RecallItemClickListener;
import app.listeners.TempoDismissListener;

public class Crono_aggiungiActivity extends AppCompatActivity {

    /**
     * dateMode "0" selects date history; any other value, including "" when the file is missing,
     * selects time history. lastDate and lastTime hold the last line of each mode's textView_3
     * file, and an empty value means that mode has no history.
     */
    public String dateMode, lastDate, lastTime;
    /**
     * 1 when the display setting is "1", otherwise 0; it picks which of the two menus is inflated.
     */
    public int darkTheme;
    public TextView no_crono_view;

    /**
     * Back always reopens AggiungiActivity with CLEAR_TOP and finishes this screen, instead of
     * popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AggiungiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fade transition is requested before super.onCreate so it applies to this screen's
        // entrance.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        String num_ads;
        String key_theme, schermo, sfondo;

        // num pubb
        num_ads = "0";
        // Only the last line of the file is kept, and a missing file leaves the value at "0". The
        // value must parse as an integer, because the subtraction below is outside any try.
        File num_ads1 = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(num_ads1));
            String line;
            while ((line = reader.readLine()) != null) {
                num_ads = line;
            }
            reader.close();
        }catch (Exception ignored) {}
        // tolgo un conteggio pubblicità
        String num_pubb = String.valueOf(Integer.parseInt(num_ads) - 1);
        // salvo
        File num_ads2 = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        // FileWriter truncates the file, so it ends up holding just the decremented number. For
        // example, "5" becomes "4", and a missing file ends as "-1". Write failures are ignored.
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(num_ads2));
            bufferedWriter.write(num_pubb);
            bufferedWriter.flush();
            bufferedWriter.close();
        }catch (Exception ignored) {}

        File screen = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
        File display = new File(getFilesDir() + "/memoria_impostaz/display.txt");
        File key_theme1 = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");

        schermo = "";
        sfondo = "";
        key_theme = "";
        // All three settings share one try, so if screen.txt is missing the other two are not read
        // either. sfondo and key_theme then stay empty, which gives the light branch with no
        // setTheme call.
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(screen));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                schermo = line;
            }
            bufferedReader.close();
            BufferedReader bufferedReader1 = new BufferedReader(new FileReader(display));
            while ((line = bufferedReader1.readLine()) != null) {
                sfondo = line;
            }
            bufferedReader1.close();
            BufferedReader bufferedReader2 = new BufferedReader(new FileReader(key_theme1));
            while ((line = bufferedReader2.readLine()) != null) {
                key_theme = line;
            }
            bufferedReader2.close();
        }catch (Exception ignored) {}

        // TEMA
        if (sfondo.equals("1")) {
            darkTheme=1;
            // key_theme "0" to "3" picks an accent style. Any other value, including "", calls no
            // setTheme, leaving the theme declared for the activity.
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
        }
        else {
            darkTheme=0;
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
        }

        // ICONA STATUSBAR
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarHelper.apply(getWindow());
        }

        // VISUALIZZAZIONE
        setContentView(R.layout.activity_crono_aggiungi);
        // The screen setting "0" keeps the display on while this screen is visible.
        if (schermo.equals("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title colour follows the dark or light setting. The title string is then shrunk to
        // 90% by a RelativeSizeSpan covering its whole length.
        toolbar.setContentInsetStartWithNavigation(0);
        if (sfondo.equals("1")) {
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        }
        else {
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        }
        String titolo = getResources().getString(R.string.cronologia);
        SpannableString spannableString = new SpannableString(titolo);
        spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, titolo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spannableString);

        // CARICO DATA/ORA
        dateMode = "";
        // As with the settings, only the last line counts, and a missing file leaves dateMode
        // empty, which means time mode.
        File file_data_ora = new File(getFilesDir() + "/memoria_aggiungi/data_ora.txt");
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file_data_ora));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                dateMode = line;
            }
            bufferedReader.close();
        }catch (Exception ignored) {}

        // DETERMINO L'ULTIMA DATA/ORA INSERITA
        lastDate = "";
        lastTime = "";
        // textView_3 supplies the last-entry values tested below. Both readers are in one try, so
        // if the date file is missing the time file is not read and lastTime stays empty.
        File date_crono1 = new File(getFilesDir() + "/crono_aggiungi_date/textView_3.txt");
        File ore_crono1 = new File(getFilesDir() + "/crono_aggiungi_ore/textView_3.txt");
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(date_crono1));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                lastDate = line;
            }
            BufferedReader bufferedReader1 = new BufferedReader(new FileReader(ore_crono1));
            while ((line = bufferedReader1.readLine()) != null) {
                lastTime = line;
            }
            bufferedReader.close();
            bufferedReader1.close();
        }catch (Exception ignored) {}

        // SE NON CI SONO CRONOLOGIE, IMPOSTO LA SCRITTA
        no_crono_view = findViewById(R.id.no_crono);

        // Date mode shows a list only when lastDate is non-empty; otherwise it falls to the
        // empty-history message.
        if (dateMode.equals("0")) {
            if (!lastDate.isEmpty()) {
                // caricamento e visualizzazione
                File datecrono1 = new File(getFilesDir() + "/crono_aggiungi_date/textView_1.txt");
                // Each record is spread over four parallel files, with line i of every file
                // belonging to record i.
                File datecrono2 = new File(getFilesDir() + "/crono_aggiungi_date/textView_2.txt");
                File datecrono3 = new File(getFilesDir() + "/crono_aggiungi_date/textView_3.txt");
                File datecrono4 = new File(getFilesDir() + "/crono_aggiungi_date/textView_4.txt");
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(datecrono1));
                    String line;
                    BufferedReader bufferedReader1 = new BufferedReader(new FileReader(datecrono2));
                    // All four files must open, or the exception skips the whole block, leaving
                    // neither a list nor the empty message.
                    BufferedReader bufferedReader2 = new BufferedReader(new FileReader(datecrono3));
                    BufferedReader bufferedReader3 = new BufferedReader(new FileReader(datecrono4));
                    ArrayList<String> itemList = new ArrayList<>();
                    // textView_1 drives the loop and the other three readers advance in step with
                    // it. A shorter file yields null for its part.
                    while ((line = bufferedReader.readLine()) != null) {
                        String line2 = bufferedReader1.readLine();
                        String line3 = bufferedReader2.readLine();
                        String line4 = bufferedReader3.readLine();

                        String data1 = "";
                        // Stored dates are parsed as US medium-style dates and reformatted in the
                        // device's locale, full style. A ParseException leaves that date as "".
                        // Any other exception, such as parsing a null line, ends the outer try and
                        // no adapter is set.
                        DateFormat sdf1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
                        DateFormat sdf2 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        try {
                            Date data = sdf1.parse(line);
                            Objects.requireNonNull(data);
                            data1 = sdf2.format(data);
                        }catch (ParseException ignored) {}

                        String data2 = "";
                        try {
                            Date data = sdf1.parse(line4);
                            Objects.requireNonNull(data);
                            data2 = sdf2.format(data);
                        }catch (ParseException ignored) {}

                        // stampare elemento
                        String stampa = data1 + "\n" + line2 + line3 + "\n\n" + data2;
                        // A row reads: the first date, then line2 and line3 joined with no
                        // separator, a blank line, and the second date.
                        itemList.add(stampa);
                    }
                    bufferedReader.close();
                    bufferedReader1.close();
                    bufferedReader2.close();
                    bufferedReader3.close();
                    // dichiarare la lista
                    ListView listView = findViewById(R.id.listView1);
                    // Arrays.asList wraps the array, so reversing it puts the last record written
                    // first. For example, records A, B, C in the files are shown as C, B, A.
                    List<String> listItems = Arrays.asList(itemList.toArray(new String[0]));
                    Collections.reverse(listItems);
                    // After setAdapter, getCount equals the number of records, and that count is
                    // passed to RecallItemClickListener with 0.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pers_list_item, listItems);
                    // graficare degli bordi_crono
                    listView.setBackgroundResource(R.drawable.bordi_crono);
                    // incollare i divider
                    ColorDrawable cd = new ColorDrawable(-1437840308);
                    // The divider is a one-pixel line of a fixed ARGB colour.
                    listView.setDivider(cd);
                    listView.setDividerHeight(1);
                    // associare la lista all'adapter
                    listView.setAdapter(adapter);
                    // permettere la selezione singola-sola
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    // ottenere le dimensioni in item
                    int num = listView.getCount();
                    // gestire il click
                    listView.setOnItemClickListener(new RecallItemClickListener(this, num, 0));
                }catch (Exception ignored) {}
            }
            else {
                // With no history, the bordered list stays empty and no_crono_view shows the
                // no-history text in grey.
                ListView listView = findViewById(R.id.listView1);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                no_crono_view.setTextColor(Color.parseColor("#4C4C4C"));
                no_crono_view.setText(getString(R.string.no_crono));
            }
        }
        else {
            // Time mode follows the same steps as date mode, but tests lastTime and reads the
            // crono_aggiungi_ore files.
            if (!lastTime.isEmpty()) {
                // caricamento
                File oracrono1 = new File(getFilesDir() + "/crono_aggiungi_ore/textView_1.txt");
                File oracrono2 = new File(getFilesDir() + "/crono_aggiungi_ore/textView_2.txt");
                File oracrono3 = new File(getFilesDir() + "/crono_aggiungi_ore/textView_3.txt");
                File oracrono4 = new File(getFilesDir() + "/crono_aggiungi_ore/textView_4.txt");
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(oracrono1));
                    String line;
                    BufferedReader bufferedReader1 = new BufferedReader(new FileReader(oracrono2));
                    BufferedReader bufferedReader2 = new BufferedReader(new FileReader(oracrono3));
                    BufferedReader bufferedReader3 = new BufferedReader(new FileReader(oracrono4));
                    ArrayList<String> itemList = new ArrayList<>();
                    while ((line = bufferedReader.readLine()) != null) {
                        String line2 = bufferedReader1.readLine();
                        String line3 = bufferedReader2.readLine();
                        String line4 = bufferedReader3.readLine();

                        String data1 = "";
                        DateFormat sdf1, sdf2;
                        // Stored times are parsed as 24-hour "H:mm" and shown in the device's time
                        // format. For example, "21:30" shows as "9:30 PM" when the device uses a
                        // 12-hour clock. Parse failures leave that time as "".
                        sdf2 = android.text.format.DateFormat.getTimeFormat(this);
                        sdf1 = new SimpleDateFormat("H:mm", Locale.US);
                        try {
                            Date data = sdf1.parse(line);
                            Objects.requireNonNull(data);
                            data1 = sdf2.format(data);
                        }catch (ParseException ignored) {}

                        String data2 = "";
                        try {
                            Date data = sdf1.parse(line4);
                            Objects.requireNonNull(data);
                            data2 = sdf2.format(data);
                        }catch (ParseException ignored) {}

                        // stampare l'elemento
                        String stampa=data1 + "\n" + line2 + line3 + "\n\n" + data2;
                        // Rows are built in the same layout as in date mode: first time, joined
                        // middle lines, blank line, second time.
                        itemList.add(stampa);
                    }
                    bufferedReader.close();
                    bufferedReader1.close();
                    bufferedReader2.close();
                    bufferedReader3.close();
                    // dichiarare la lista
                    ListView listView = findViewById(R.id.listView1);
                    // Rows are reversed here too, and the click handler is
                    // RecallDateClickListener, given the same item count and 0.
                    List<String> listItems = Arrays.asList(itemList.toArray(new String[0]));
                    Collections.reverse(listItems);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pers_list_item, listItems);
                    // graficare degli bordi_crono
                    listView.setBackgroundResource(R.drawable.bordi_crono);
                    // incollare i divider
                    ColorDrawable cd = new ColorDrawable(-1437840308);
                    listView.setDivider(cd);
                    listView.setDividerHeight(1);
                    // associare la view all'adapter
                    listView.setAdapter(adapter);
                    // permettere la selezione singola-sola
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    // ottenere le dimensioni in item
                    int num = listView.getCount();
                    // gestire il click
                    listView.setOnItemClickListener(new RecallDateClickListener(this, num, 0));
                }catch (Exception ignored) {}
            }
            else {
                // This is the same empty-history display as in date mode.
                ListView listView = findViewById(R.id.listView1);
                listView.setBackgroundResource(R.drawable.bordi_crono);
                no_crono_view.setTextColor(Color.parseColor("#4C4C4C"));
                no_crono_view.setText(getString(R.string.no_crono));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // darkTheme was fixed in onCreate, so the menu matches the theme that was applied there.
        if (darkTheme==0) {
            getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
        }
        else  {
            getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);
        }
        return true;
    }

    /**
     * Clearing history only opens a confirmation dialog when the current mode had entries at
     * onCreate; otherwise it re-shows the empty message. The mode and last-entry fields are not
     * reread here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.elimina_crono) {
            if (dateMode.equals("0")) {
                if (!lastDate.isEmpty()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    String titolo = getString(R.string.cancella_crono);
                    alert.setMessage(titolo);
                    alert.setCancelable(true);
                    String cancella = getString(R.string.si), non_cancella = getString(R.string.no);
                    // Date mode wires HistoryDialogListener with 3 to "yes", and
                    // DialogDismissListener with IDX_AGG to "no".
                    alert.setPositiveButton(cancella, new HistoryDialogListener(this, 3));
                    alert.setNegativeButton(non_cancella, new DialogDismissListener(DialogDismissListener.IDX_AGG));
                    alert.show();
                }
                else {
                    ListView listView = this.findViewById(R.id.listView1);
                    listView.setBackgroundResource(R.drawable.bordi_crono);
                    no_crono_view.setTextColor(Color.parseColor("#4C4C4C"));
                    no_crono_view.setText(getString(R.string.no_crono));
                }
            }
            else {
                if (!lastTime.isEmpty()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    String titolo = getString(R.string.cancella_crono);
                    alert.setMessage(titolo);
                    alert.setCancelable(true);
                    String cancella = getString(R.string.si), non_cancella = getString(R.string.no);
                    // Time mode wires DeleteHistoryListener with 2 to "yes", and
                    // TempoDismissListener with 1 to "no".
                    alert.setPositiveButton(cancella, new DeleteHistoryListener(this, 2));
                    alert.setNegativeButton(non_cancella, new TempoDismissListener(1));
                    alert.show();
                }
                else {
                    ListView listView = this.findViewById(R.id.listView1);
                    listView.setBackgroundResource(R.drawable.bordi_crono);
                    no_crono_view.setTextColor(Color.parseColor("#4C4C4C"));
                    no_crono_view.setText(getString(R.string.no_crono));
                }
            }
            return true;
        }
        // The toolbar's home button takes the same route as Back. super.onOptionsItemSelected
        // still runs afterwards and supplies the return value.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
