/*
 * Shows the calculator history as a list, newest first, built from two parallel files under
 * crono_calcolatrice: calcolo.txt with the expressions and ris.txt with their results. onCreate
 * lowers the counter in count_ads.txt by one, reads the screen, display and theme settings, sets
 * the theme before inflating the layout, then fills the list. The last line of calcolo.txt, kept
 * in last, decides whether the list is built and whether the delete action asks for confirmation.
 * Back and the toolbar home button return to CalcolatriceActivity.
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

import app.listeners.CronoCalcolatriceRestoreListener;
import app.listeners.DeleteHistoryListener;
import app.listeners.DialogDismissListener;

public class Crono_calcolatriceActivity extends AppCompatActivity {
	
	/**
	 * 1 only when display.txt ends with the line "1"; selects the dark menu resource.
	 */
	public int darkTheme;
	
	public TextView emptyView;
	
	
	/**
	 * Last line of calcolo.txt, or empty when that file is missing or empty; empty means no
	 * history here and in the delete action.
	 */
	public String last;

	@Override
    public final void onBackPressed() {
	        Intent intent = new Intent(Crono_calcolatriceActivity.this, CalcolatriceActivity.class);
	        // CLEAR_TOP reuses an existing CalcolatriceActivity in the task and removes what sits
	        // above it; finish closes this screen.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
            finish();
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{   
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		super.onCreate(savedInstanceState);
		
        String countAds = "0";
        File file_count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try{
            BufferedReader in = new BufferedReader(new FileReader(file_count_ads));
            String line;
            while ((line = in.readLine()) != null) countAds = line;
            in.close();
        }
        catch(Exception e){}
        // The stored count drops by one per opening: "3" becomes "2", and a missing file gives
        // "-1".
        countAds = String.valueOf(Integer.parseInt(countAds) - 1);
        file_count_ads = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
        try{
            // The file is truncated and holds only the new value afterwards; write failures are
            // ignored.
            BufferedWriter br = new BufferedWriter(new FileWriter(file_count_ads));
            br.write(countAds);
            br.flush();
            br.close();
        }
        catch(Exception e){}
		
		File impost_screen = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
		File impost_display = new File(getFilesDir() + "/memoria_impostaz/display.txt");
		File impost_key_theme = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");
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
		// The theme must be set before setContentView; keys other than "0" to "3", including the
		// empty default, leave the manifest theme in place.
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
		
		if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 21) StatusBarHelper.apply(getWindow());
	    setContentView(R.layout.activity_crono_calcolatrice);
	    // Only "0" in screen.txt keeps the screen on.
	    if (saved_screen.equals("0")) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        if (saved_display.equals("1"))
            toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
        else
            toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
        String toolbarTitle = this.getResources().getString(R.string.cronologia);
        SpannableString ssbuilder = new SpannableString(toolbarTitle);
        ssbuilder.setSpan(new RelativeSizeSpan(0.9f), 0, toolbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(ssbuilder);
	    
	    last = "";    	    
	    // The same file is read again below to build the entries, so last is also the newest
	    // expression.
	    File file = new File(getFilesDir() + "/crono_calcolatrice/calcolo.txt");     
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
	    	File file1 = new File(getFilesDir() + "/crono_calcolatrice/calcolo.txt");
	    	File file2 = new File(getFilesDir() + "/crono_calcolatrice/ris.txt");
            try{
	            BufferedReader in = new BufferedReader(new FileReader(file1));
	            BufferedReader in2 = new BufferedReader(new FileReader(file2));
	            ArrayList<String> itemList = new ArrayList<>();
	            String l1, l2;
	            // each calculation is paired with the result on the same line of the other file
	            while ((l1 = in.readLine()) != null)
	            {
	            	// ris.txt is read in step with calcolo.txt; only calcolo.txt decides how many
	            	// entries there are.
	            	l2 = in2.readLine();
	            	// An expression "2+3" with result "5" becomes "2+3", a blank line, then "= 5".
	            	itemList.add(l1 +"\n\n="+ " "+ l2);
	            }
	            in.close();
	            in2.close();
	            ListView lv = (ListView) findViewById(R.id.listView1);	            
	            // The fixed-size list backed by the array can be reversed in place.
	            List theList = Arrays.asList(itemList.toArray(new String[0]));
	            // newest entries first
	            Collections.reverse(theList);
	            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pers_list_item, theList);
	            lv.setBackgroundResource(R.drawable.bordi_crono);
	            lv.setDivider(new ColorDrawable(0xAA4C4C4C));
	            lv.setDividerHeight(1);
	            lv.setAdapter(adapter);
	            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	            // The click listener receives only the activity, unlike the time-history screen,
	            // which also passes a count.
	            lv.setOnItemClickListener(new CronoCalcolatriceRestoreListener(this));
            }
            catch(Exception e){}
	    }
	    else
	    {
	    	((ListView) findViewById(R.id.listView1)).setBackgroundResource(R.drawable.bordi_crono);
	    	// No history: the empty view shows the message over the bordered list.
	    	emptyView.setTextColor(Color.parseColor("#4C4C4C"));
	    	emptyView.setText(getString(R.string.no_crono));
	    }
	    
	}
	
	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
	    if (darkTheme == 0)
            getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
	    else
            getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);
        return true;
    }
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.elimina_crono) {
        	// Confirmation is asked only when history exists; otherwise the empty message is shown
        	// again and the event is still consumed.
        	if (!last.isEmpty())
        	{
	            AlertDialog.Builder altra2 = new AlertDialog.Builder(this);
	            altra2.setTitle(getString(R.string.cancella_crono));
	            altra2.setCancelable(true);
	            // Yes and no behaviour lives in the listener classes; the argument values are
	            // passed as they stand.
	            altra2.setPositiveButton(getString(R.string.si), new DeleteHistoryListener(this, 3));
	            altra2.setNegativeButton(getString(R.string.no), new DialogDismissListener(DialogDismissListener.IDX_CAUS));
	            altra2.show();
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
            case android.R.id.home:
                // The toolbar up button reuses onBackPressed so it also returns to
                // CalculatriceActivity's screen.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
  
}
