/*
 * Shows the world-time history stored in crono_tempo_mondo/zone_2.txt as a list, newest first, and
 * lets the user clear it after confirming. onCreate decrements the counter in count_ads.txt, reads
 * the same three settings files as the other history screens to choose theme, colour variant and
 * keep-screen-on, and inflates the layout. It then loads one list row per line of zone_2.txt.
 * Deleting truncates that file and empties the list, and back navigation returns to
 * Tempo_mondoActivity.
 */
package com.dorsalia.datescalculator;

import android.content.DialogInterface;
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
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.listeners.RecallItemClickListener;

public class Crono_tempo_mondoActivity extends AppCompatActivity {
	
	public int darkMode;
	/**
	 * Last line of zone_2.txt, or "" when the file is missing or empty; it decides both the empty
	 * view in onCreate and whether deletion asks for confirmation.
	 */
	public String zoneText;
	/**
	 * Held as a field so the delete dialog's callback can show the no-history text.
	 */
	public TextView emptyView;
	public static final int DEFAULT_MODE = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		int key_theme_index = -1;
		super.onCreate(savedInstanceState);
		//ottiene num. di advertising presente
       	File file = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
       	// The default when the counter file is absent, which then gets written as "-1".
       	String riga = "0";
		try {
			BufferedReader reader_ads = new BufferedReader(new FileReader(file));
			String zeileText;
			while ((zeileText = reader_ads.readLine()) != null) {
					riga = zeileText;
				}
			reader_ads.close();
			}
			catch (Exception e) {	
			}
		// Each visit lowers the stored counter by one, for example from "3" to "2".
		int conta_off = Integer.parseInt(riga);
		conta_off = conta_off - 1;
		riga = String.valueOf(conta_off);
		
		File file_write= new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
		try {
        	BufferedWriter out_write= new BufferedWriter(new FileWriter(file_write));
	        out_write.write(riga);
	        out_write.flush();
	        out_write.close();
			}
			catch (Exception e) {
			}
		File file_bright = new File(getFilesDir() + "/memoria_impostaz/screen.txt");
		String riga_bright = "";
		File file_theme = new File(getFilesDir() + "/memoria_impostaz/display.txt");	
		File file_key_theme = new File(getFilesDir() + "/memoria_impostaz/key_theme.txt");	
		String riga_theme = "";
		String riga_key_theme = "";
		// A single try means a missing screen.txt also skips the theme files, leaving the light
		// theme with no accent.
		try {
			BufferedReader b_bright = new BufferedReader(new FileReader(file_bright));
			String zeileText;
			while ((zeileText = b_bright.readLine()) != null) {
        		riga_bright = zeileText;
			}
			b_bright.close();
			BufferedReader b_2s = new BufferedReader(new FileReader(file_theme));
			String zeileTexts;
			while ((zeileTexts = b_2s.readLine()) != null) {
         		riga_theme = zeileTexts;
				}
			b_2s.close();
				
			BufferedReader b_2t = new BufferedReader(new FileReader(file_key_theme));
			String zeileTextt;
			while ((zeileTextt = b_2t.readLine()) != null) {
				riga_key_theme = zeileTextt;
		    	}
			b_2t.close();
		}
		catch (Exception e) {	
		}
		
		if (riga_theme.equals("1")) {
				darkMode = 1;
				switch (riga_key_theme){
					case "0":key_theme_index=0; break;
					case "1":key_theme_index=1; break;
					case "2":key_theme_index=2; break;
					case "3":key_theme_index=3; break;
				}
				// Any key_theme.txt value other than "0" to "3" leaves the index at -1, so no
				// setTheme call is made.
				switch (key_theme_index){		
					case 0: setTheme(R.style.DarkTema); break;
					case 1: setTheme(R.style.DarkTema_pink); break;
					case 2: setTheme(R.style.DarkTema_green); break;
					case 3: setTheme(R.style.DarkTema_orange); break;
				}
		} else {
				darkMode = 0;
				switch (riga_key_theme){
					case "0":key_theme_index=0; break;
					case "1":key_theme_index=1; break;
					case "2":key_theme_index=2; break;
					case "3":key_theme_index=3; break;
				}
				switch (key_theme_index){		
					case 0: setTheme(R.style.AppTheme); break;
					case 1: setTheme(R.style.AppTheme_pink); break;
					case 2: setTheme(R.style.AppTheme_green); break;
					case 3: setTheme(R.style.AppTheme_orange); break;
			}
		}
		if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT>=21){
	      	 StatusBarHelper.apply(getWindow());
	    } 
		// Inflated only after setTheme so the views pick up the chosen theme.
		setContentView(R.layout.activity_crono_tempo_mondo);
		if (riga_bright.equals("0")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setContentInsetStartWithNavigation(0);
		if (riga_theme.equals("1")){
			toolbar.setTitleTextColor(Color.parseColor("#ECEFF1"));
		}else{
			toolbar.setTitleTextColor(Color.parseColor("#1F1F1F"));
		}
		
		//setta il titolo
		String t = getResources().getString(R.string.cronologia);
		SpannableString s = new SpannableString(t);
		s.setSpan(new RelativeSizeSpan(0.9f), 0, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setTitle(s);
		
		zoneText = "";
		
		// The whole file is read twice: once here only to learn whether its last line is
		// non-empty, and again below to build the rows.
		File file_zone = new File(getFilesDir() + "/crono_tempo_mondo/zone_2.txt");
		try {
  	        BufferedReader readerZone = new BufferedReader(new FileReader(file_zone));
  	        String zeileText;
  	        while ((zeileText = readerZone.readLine()) != null) {
  	        	zoneText = zeileText;
  	        	}
  	        readerZone.close();
		}
		catch (Exception e) {	
		}
		
		ListView listView = (ListView) findViewById(R.id.listView1);
		emptyView = (TextView) findViewById(R.id.no_crono);
		// A file whose last line is empty counts as no history, even if earlier lines hold text.
		if (zoneText.isEmpty()) {
			listView.setBackgroundResource(R.drawable.bordi_crono);
			emptyView.setTextColor(Color.parseColor("#4C4C4C"));
			emptyView.setText(getString(R.string.no_crono));
		} else {
			File file_1 = new File(getFilesDir() + "/crono_tempo_mondo/zone_2.txt");
			try {
  	        BufferedReader readerList = new BufferedReader(new FileReader(file_1));
  	        String zeileText;
  	        List<String> l = new ArrayList<String>();
  	        // Every line becomes one row, including blank ones.
  	        while ((zeileText = readerList.readLine()) != null) {
  	        	l.add(zeileText);
  	        	}
  	        readerList.close();
  	        
  	        ListView listView1 = (ListView) findViewById(R.id.listView1);
  	        
  	        String[] result1 = new String[l.size()];
  	        result1 = l.toArray(result1);
  	        List l1 = Arrays.asList(result1);
  	        // Reverses the array-backed list in place, so the most recently appended line is shown
  	        // first.
  	        Collections.reverse(l1);
  	        //costruisce il metodo per riempire listview
  	        ArrayAdapter<List> adapter = new ArrayAdapter<List>(this,R.layout.pers_list_item, l1);
  	        //scrive item selezionata
  	        listView1.setBackgroundResource(R.drawable.bordi_crono);
  	        listView1.setDivider(new ColorDrawable(0xAA4C4C4C));
  	        listView1.setDividerHeight(1);
  	        listView1.setAdapter(adapter);
  	        listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
  	        int cnt = listView1.getCount();
			// Receives the row count and the value 2, which selects the listener's behaviour for
			// this screen.
			listView1.setOnItemClickListener(new RecallItemClickListener(this,cnt,2));
		}
		catch (Exception e) {	
		}
		}
	}
	@Override
	public final void onBackPressed(){
		// Returns to the world-time screen, clearing anything above an existing instance of it,
		// and closes this history.
		Intent i_back = new Intent(this, Tempo_mondoActivity.class);
		i_back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(i_back);
    	finish();
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		if (darkMode == DEFAULT_MODE){
			getMenuInflater().inflate(R.menu.menu_elimina_crono, menu);
		}else {
			getMenuInflater().inflate(R.menu.menu_elimina_crono_dark, menu);
		}
    	return true;
    }
		
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.elimina_crono) {
			// Only a non-empty last line triggers the confirmation dialog; otherwise the
			// empty-history label is shown again.
			if (!zoneText.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.cancella_crono))
				.setCancelable(true)
				.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							File zoneFile = new File(getFilesDir() + "/crono_tempo_mondo/zone_2.txt");
							PrintWriter pWriter;
								try {							
									// Truncates zone_2.txt to zero length, creating it if needed.
									pWriter = new PrintWriter(zoneFile);
									pWriter.print("");
									pWriter.close();
								} catch (FileNotFoundException e) {
								}
						ListView listView = (ListView) findViewById(R.id.listView1);
						// Detaching the adapter clears the visible rows without reloading the
						// file.
						listView.setAdapter(null);
						listView.setBackgroundResource(R.drawable.bordi_crono);
						emptyView.setTextColor(Color.parseColor("#4C4C4C"));
						emptyView.setText(getString(R.string.no_crono));
						}
					})
					.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).create().show();
			 }
			 else{
				ListView listView = (ListView) findViewById(R.id.listView1);
				listView.setBackgroundResource(R.drawable.bordi_crono);
				emptyView.setTextColor(Color.parseColor("#4C4C4C"));
				emptyView.setText(getString(R.string.no_crono));
			 }
			 return true;
		 }
		 else if (id == android.R.id.home) {
				// Falls through afterwards and returns the superclass result.
				onBackPressed();
		 }
		 return super.onOptionsItemSelected(item);
	    }
}
