/*
 * Shows the history of entries saved under crono_calc_tempo as a list, newest first, after
 * applying display settings stored under memoria_impostaz. onCreate first lowers a counter kept in
 * count_ads.txt by one, then reads the screen, display and theme settings and picks a theme before
 * the layout is inflated. It then builds one list row per line index across seventeen parallel
 * files, textView_1.txt to textView_17.txt. The last line of textView_17.txt, kept in last,
 * decides whether the list is built and whether the delete menu action shows a confirmation
 * dialog. Back and the toolbar home button both return to Calc_tempoActivity.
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

import androidx.appcompat.app.AlertDialog;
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

import app.listeners.CronoCalcTempoSaveListener;
import app.listeners.CronoDismissListener;
import app.listeners.DialogButtonListener;

public class Crono_calc_tempoActivity extends AppCompatActivity {
	
	/**
	 * Set to 1 only when the last line of display.txt is exactly "1", otherwise 0;
	 * onCreateOptionsMenu reads it to choose between the two menu resources.
	 */
	public int darkTheme;
	
	/**
	 * The no_crono text view, which gets the no-history message when last is empty.
	 */
	public TextView emptyView;
	
	/**
	 * Last line of textView_17.txt, or empty when that file is missing or empty; an empty value is
	 * treated as no history both in onCreate and in the delete action.
	 */
	public String last;
	

	@Override
    public final void onBackPressed() {
	        Intent intent = new Intent(Crono_calc_tempoActivity.this, Calc_tempoActivity.class);
	        // CLEAR_TOP removes any activities above an existing Calc_tempoActivity in the task so
	        // going back reuses it instead of stacking a new copy; finish then drops this screen.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
            finish();
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{   
		// Runs before super.onCreate so the fade pair is applied to this activity's entry.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		super.onCreate(savedInstanceState);
		
		// Starts at "0" so a missing counter file is treated as zero; the read loop keeps only the
		// file's last line.
		String countAds = "0";
		File file_count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
		try{
			BufferedReader in = new BufferedReader(new FileReader(file_count_ads));
			String line;
			while ((line = in.readLine()) != null) countAds = line;
			in.close();
		}
		catch(Exception e){}
		// Each time this screen opens the stored count drops by one: a stored "3" becomes "2", and
		// a missing file gives "-1".
		countAds = String.valueOf(Integer.parseInt(countAds) - 1);
		file_count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
		try{
			// FileWriter without append truncates the file, so it ends up holding only the new
			// value; a failed write is ignored.
			BufferedWriter br = new BufferedWriter(new FileWriter(file_count_ads));
			br.write(countAds);
			br.flush();
			br.close();
		}
		catch(Exception e){}
		
		File impost_screen = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
		File impost_display = new File(getFilesDir() + "/memoria_impostaz/display.txt");
		File impost_key_theme = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
		// Empty defaults mean no theme case matches and the screen setting is off when the files
		// cannot be read.
		String saved_screen = "";
		String saved_display = "";
		String saved_key_theme = "";
		// display and theme settings are only read once the screen setting could be read
		try{
			BufferedReader in = new BufferedReader(new FileReader(impost_screen));
			String line;
			while ((line = in.readLine()) != null) saved_screen = line;
			in.close();
			BufferedReader in2 = new BufferedReader(new FileReader(impost_display));
			try{
				String line2;
				while ((line2 = in2.readLine()) != null) saved_display = line2;
				in2.close();
				BufferedReader in3 = new BufferedReader(new FileReader(impost_key_theme));
				String line3;
				while ((line3 = in3.readLine()) != null) saved_key_theme = line3;
				in3.close();
			}
			catch(Exception e){}
		}
		catch(Exception e){}
		
		if (saved_display.equals("1"))
			darkTheme = 1;
		else
			darkTheme = 0;
		// setTheme has to run before setContentView so the inflated views pick up the style; a key
		// outside "0" to "3", including the empty default, keeps the manifest theme.
		if (darkTheme == 1)
		{
			switch (saved_key_theme) {
			case "0": setTheme(R.style.DarkTema); break;
			case "1": setTheme(R.style.DarkTema_pink); break;
			case "2": setTheme(R.style.DarkTema_green); break;
			case "3": setTheme(R.style.DarkTema_orange); break;
			} 
		}
		else
		{
			switch (saved_key_theme) {
			case "0": setTheme(R.style.AppTheme); break;
			case "1": setTheme(R.style.AppTheme_pink); break;
			case "2": setTheme(R.style.AppTheme_green); break;
			case "3": setTheme(R.style.AppTheme_orange); break;
			} 
		}
		
		// The status bar helper is applied only on API levels 21 and 22.
		if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 21) StatusBarHelper.apply(getWindow());
	    setContentView(R.layout.activity_crono_calc_tempo);
	    // Only the value "0" keeps the screen on while this activity is visible.
	    if (saved_screen.equals("0")) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the gap between the navigation icon and the title.
        toolbar.setContentInsetStartWithNavigation(0);
        if (saved_display.equals("1"))
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        else
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        String toolbarTitle = this.getResources().getString(R.string.cronologia);
        SpannableString ssbuilder = new SpannableString(toolbarTitle);
        // The title is drawn at 90% of the normal size by spanning the whole string.
        ssbuilder.setSpan(new RelativeSizeSpan(0.9f), 0, toolbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(ssbuilder);
	    
	    // Reset before reading so a missing file leaves last empty rather than keeping an older
	    // value.
	    last = "";		        	    
	    File file = new File(getFilesDir() + "/crono_calc_tempo/textView_17.txt");     
	    try{
	        BufferedReader in = new BufferedReader(new FileReader(file));
	        String line;
	        while ((line = in.readLine()) != null)
	        	last = line;
	        in.close();
        }
	    catch(Exception e){}
	    
	    emptyView = (TextView) findViewById(R.id.no_crono);
	    
	    if (!last.isEmpty())
	    {
	    	File file1 = new File(getFilesDir() + "/crono_calc_tempo/textView_1.txt");
	    	File file2 = new File(getFilesDir() + "/crono_calc_tempo/textView_2.txt");
	    	File file3 = new File(getFilesDir() + "/crono_calc_tempo/textView_3.txt");
	    	File file4 = new File(getFilesDir() + "/crono_calc_tempo/textView_4.txt");
	    	File file5 = new File(getFilesDir() + "/crono_calc_tempo/textView_5.txt");
	    	File file6 = new File(getFilesDir() + "/crono_calc_tempo/textView_6.txt");
	    	File file7 = new File(getFilesDir() + "/crono_calc_tempo/textView_7.txt");
	    	File file8 = new File(getFilesDir() + "/crono_calc_tempo/textView_8.txt");
	    	File file9 = new File(getFilesDir() + "/crono_calc_tempo/textView_9.txt");
	    	File file10 = new File(getFilesDir() + "/crono_calc_tempo/textView_10.txt");
	    	File file11 = new File(getFilesDir() + "/crono_calc_tempo/textView_11.txt");
	    	File file12 = new File(getFilesDir() + "/crono_calc_tempo/textView_12.txt");
	    	File file13 = new File(getFilesDir() + "/crono_calc_tempo/textView_13.txt");
	    	File file14 = new File(getFilesDir() + "/crono_calc_tempo/textView_14.txt");
	    	File file15 = new File(getFilesDir() + "/crono_calc_tempo/textView_15.txt");
	    	File file16 = new File(getFilesDir() + "/crono_calc_tempo/textView_16.txt");
	    	File file17 = new File(getFilesDir() + "/crono_calc_tempo/textView_17.txt");
            // An exception from any of the seventeen opens or reads skips the rest of this block,
            // so the list then gets no adapter or click listener.
            try{
	            BufferedReader in = new BufferedReader(new FileReader(file1));
	            BufferedReader in2 = new BufferedReader(new FileReader(file2));
	            BufferedReader in3 = new BufferedReader(new FileReader(file3));
	            BufferedReader in4 = new BufferedReader(new FileReader(file4));
	            BufferedReader in5 = new BufferedReader(new FileReader(file5));
	            BufferedReader in6 = new BufferedReader(new FileReader(file6));
	            BufferedReader in7 = new BufferedReader(new FileReader(file7));
	            BufferedReader in8 = new BufferedReader(new FileReader(file8));
	            BufferedReader in9 = new BufferedReader(new FileReader(file9));
	            BufferedReader in10 = new BufferedReader(new FileReader(file10));
	            BufferedReader in11 = new BufferedReader(new FileReader(file11));
	            BufferedReader in12 = new BufferedReader(new FileReader(file12));
	            BufferedReader in13 = new BufferedReader(new FileReader(file13));
	            BufferedReader in14 = new BufferedReader(new FileReader(file14));
	            BufferedReader in15 = new BufferedReader(new FileReader(file15));
	            BufferedReader in16 = new BufferedReader(new FileReader(file16));
	            BufferedReader in17 = new BufferedReader(new FileReader(file17));
	            ArrayList<String> itemList = new ArrayList<String>();
	            String l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12, l13, l14, l15, l16, l17;
	            String sl1, sl2;
	            // each file holds one line per history entry
	            while ((l1 = in.readLine()) != null)
	            {
	            	// File 1 alone decides how many entries there are; the other sixteen are read
	            	// in step so that line n of every file belongs to entry n.
	            	l2 = in2.readLine();
	            	l3 = in3.readLine();
	            	l4 = in4.readLine();
	            	l5 = in5.readLine();
	            	l6 = in6.readLine();
	            	l7 = in7.readLine();
	            	l8 = in8.readLine();
	            	l9 = in9.readLine();
	            	l10 = in10.readLine();
	            	l11 = in11.readLine();
	            	l12 = in12.readLine();
	            	l13 = in13.readLine();
	            	l14 = in14.readLine();
	            	l15 = in15.readLine();
	            	l16 = in16.readLine();
	            	l17 = in17.readLine();
	            	// Fields 1 to 5 form the first row and 6 to 11 the second, joined without
	            	// separators.
	            	sl1 = l1 + l2 + l3 + l4 + l5;
	            	sl2 = l6 + l7 + l8 + l9 + l10 + l11;
	            	// Fields 12 to 17 are paired with one space inside a pair and three spaces
	            	// between pairs: values a, b, c, d, e, f give "a b   c d   e f".
	            	l12 = l12 +" "+ l13 +"   "+ l14 +" "+ l15 +"   "+ l16 +" "+ l17;
	            	// A blank line separates the third row from the first two.
	            	itemList.add(sl1 +"\n"+ sl2 +"\n\n"+ l12);
	            }
	            in.close();
	            in2.close();
	            in3.close();
	            in4.close();
	            in5.close();
	            in6.close();
	            in7.close();
	            in8.close();
	            in9.close();
	            in10.close();
	            in11.close();
	            in12.close();
	            in13.close();
	            in14.close();
	            in15.close();
	            in16.close();
	            in17.close();
	            ListView lv = (ListView) findViewById(R.id.listView1);	            
	            // Arrays.asList returns a fixed-size list backed by the array, which
	            // Collections.reverse can reorder in place.
	            List theList = Arrays.asList(itemList.toArray(new String[0]));
	            // newest entries first
	            Collections.reverse(theList);
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.pers_list_item, theList);
	            lv.setBackgroundResource(R.drawable.bordi_crono);
	            lv.setDivider(new ColorDrawable(0xAA4C4C4C));
	            lv.setDividerHeight(1);
	            lv.setAdapter(adapter);
	            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	            // Taken after the adapter is set, so it equals the number of history entries, and
	            // passed to the click listener.
	            final int count = lv.getCount();
	            lv.setOnItemClickListener(new CronoCalcTempoSaveListener(this, count));
            }
            catch(Exception e){}
	    }
	    else
	    {
	    	((ListView) findViewById(R.id.listView1)).setBackgroundResource(R.drawable.bordi_crono);
	    	// No history: the list keeps its border and the empty view shows the message instead.
	    	emptyView.setTextColor(Color.parseColor("#4C4C4C"));
	    	emptyView.setText(getString(R.string.no_crono));
	    }
	    
	}
	
	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
	    // The dark variant of the menu is used whenever darkTheme is not 0.
	    if (darkTheme == 0)
            getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
	    else
            getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);
        return true;
    }
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The delete item is fully handled here and always consumes the event.
        if (id == R.id.elimina_crono) {
        	// A confirmation is shown only when there is history; otherwise the empty message is
        	// shown again.
        	if (!last.isEmpty())
        	{
	            AlertDialog.Builder altra = new AlertDialog.Builder(this);
	            altra.setTitle(getString(R.string.cancella_crono));
	            altra.setCancelable(true);
	            // What yes and no do lives in the listener classes; the integer arguments are
	            // passed as they stand.
	            altra.setPositiveButton(getString(R.string.si), new DialogButtonListener(this, 4));
	            altra.setNegativeButton(getString(R.string.no), new CronoDismissListener(2));
	            altra.show();
        	}
        	else
    	    {
    	    	((ListView) findViewById(R.id.listView1)).setBackgroundResource(R.drawable.bordi_crono);
    	    	emptyView.setTextColor(Color.parseColor("#4C4C4C"));
    	    	emptyView.setText(getString(R.string.no_crono));
    	    }
        	return true;
        }
        switch (item.getItemId()) {
            // The toolbar up button goes through onBackPressed so it leads to Calc_tempoActivity
            // too.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
  
}
