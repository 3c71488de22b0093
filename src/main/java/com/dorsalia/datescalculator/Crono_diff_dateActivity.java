/*
 * Shows the history of date-difference calculations as a list, newest first, and lets the user
 * delete it after confirming. onCreate first decrements the counter in count_ads.txt, then reads
 * three one-line settings files to pick the light or dark theme, its colour variant and the
 * keep-screen-on flag, and only then inflates the layout. The history is kept as ten line-aligned
 * text files: eight under crono_diff_date_date and two under crono_diff_date_ore, where line n of
 * every file belongs to entry n. Each entry is reformatted into one list row.
 * onOptionsItemSelected truncates those same ten files, and onBackPressed returns to
 * Diff_dateActivity.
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

import app.listeners.RecallDateClickListener;

public class Crono_diff_dateActivity extends AppCompatActivity {
	
	/**
	 * Last line of crono_diff_date_date/textView_1.txt, or "" if the file is missing or empty;
	 * used with timeText only as a flag for whether any history exists.
	 */
	public String dateText;
	public String timeText;
	/**
	 * 1 when display.txt holds "1", else 0; onCreateOptionsMenu compares it with DEFAULT_MODE to
	 * choose the light or dark menu.
	 */
	public int darkMode;
	/**
	 * The no_crono label, kept as a field so the delete dialog's callback can show the
	 * empty-history text after onCreate has returned.
	 */
	public TextView emptyView;
	public static final int DEFAULT_MODE = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		// -1 means no accent chosen; it stays -1 unless key_theme.txt holds exactly "0" to "3".
		int key_theme_index = -1;
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		//aggiorna il num. di advertising presente
       	File file = new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
       	// Used when the counter file is missing or empty, so the first run writes "-1".
       	String riga = "0";
		try {
			BufferedReader reader_ads = new BufferedReader(new FileReader(file));
			String zeileText;
			// Only the last line is kept, so a file with several lines acts as if it held just its
			// final one.
			while ((zeileText = reader_ads.readLine()) != null) {
					riga = zeileText;
				}
			reader_ads.close();
			}
			catch (Exception e) {	
			}
		// For example, a stored "5" becomes 4 and is written back as "4"; each creation of this
		// screen lowers the counter by one.
		int conta_off = Integer.parseInt(riga);
		conta_off = conta_off - 1;
		riga = String.valueOf(conta_off);
		
		File file_write= new File(getFilesDir() + "/memoria_impostaz/count_ads.txt");
		try {
			// FileWriter without the append flag replaces the whole file with the new single
			// value.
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
		// The three reads share one try, so if screen.txt is missing, display.txt and
		// key_theme.txt are not read either, and the screen falls back to the light theme with no
		// accent chosen.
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
		
		//set style	
		if (riga_theme.equals("1")) {
				darkMode = 1;
				switch (riga_key_theme){
					case "0":key_theme_index=0; break;
					case "1":key_theme_index=1; break;
					case "2":key_theme_index=2; break;
					case "3":key_theme_index=3; break;
				}
				// With key_theme_index still -1, no case matches, no setTheme call is made, and
				// the activity keeps the theme it already had.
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
		// setTheme above must run before this inflation, because views take their theme attributes
		// when they are created.
		setContentView(R.layout.activity_crono_diff_date);
		// "0" in screen.txt keeps the display awake while this activity is visible; any other
		// value, or a missing file, leaves the default.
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
		// Draws the whole title at 90% of its normal text size.
		s.setSpan(new RelativeSizeSpan(0.9f), 0, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setTitle(s);

		dateText = "";
		timeText = "";
		File file_date = new File(getFilesDir() + "/crono_diff_date_date/textView_1.txt");

		File file_ore = new File(getFilesDir() + "/crono_diff_date_ore/textView_1.txt");

		try {
  	        BufferedReader readerDate = new BufferedReader(new FileReader(file_date));
  	        String zeileText;
  	        while ((zeileText = readerDate.readLine()) != null) {
  	        	dateText = zeileText;
  	        	}
  	        BufferedReader readerOre = new BufferedReader(new FileReader(file_ore));
  	        String zeileText_ore;
  	        while ((zeileText_ore = readerOre.readLine()) != null) {
  	        	timeText = zeileText_ore;
  	        	}
  	        readerDate.close();
  	        readerOre.close();
		}
		catch (Exception e) {	
		}

		ListView listView = (ListView) findViewById(R.id.listView1);
		emptyView = (TextView) findViewById(R.id.no_crono);
		// Both first-line files empty means there is no history, so the list gets only its border
		// and the label shows the no-history text.
		if (dateText.isEmpty() & timeText.isEmpty()) {
			listView.setBackgroundResource(R.drawable.bordi_crono);
			emptyView.setTextColor(Color.parseColor("#4C4C4C"));
			emptyView.setText(getString(R.string.no_crono));
		} 
		else {	
			File file_date1 = new File(getFilesDir() + "/crono_diff_date_date/textView_1.txt");
			File file_ore1  = new File(getFilesDir() + "/crono_diff_date_ore/textView_1.txt");
			File file_date2 = new File(getFilesDir() + "/crono_diff_date_date/textView_2.txt");
			File file_ore2  = new File(getFilesDir() + "/crono_diff_date_ore/textView_2.txt");
			File file_date3 = new File(getFilesDir() + "/crono_diff_date_date/textView_3.txt");
			File file_date4 = new File(getFilesDir() + "/crono_diff_date_date/textView_4.txt");
			File file_date5 = new File(getFilesDir() + "/crono_diff_date_date/textView_5.txt");
			File file_date6 = new File(getFilesDir() + "/crono_diff_date_date/textView_6.txt");
			File file_date7 = new File(getFilesDir() + "/crono_diff_date_date/textView_7.txt");
			File file_date8 = new File(getFilesDir() + "/crono_diff_date_date/textView_8.txt");
			// All ten files must open; if any one is missing, the exception is caught below and
			// the list is left without an adapter.
			try {
  	        BufferedReader b_1d = new BufferedReader(new FileReader(file_date1));
  	        BufferedReader b_1t = new BufferedReader(new FileReader(file_ore1));
  	        BufferedReader b_2d = new BufferedReader(new FileReader(file_date2));
  	        BufferedReader b_2t = new BufferedReader(new FileReader(file_ore2));
  	        BufferedReader b_3d = new BufferedReader(new FileReader(file_date3));
  	        BufferedReader b_4d = new BufferedReader(new FileReader(file_date4));
  	        BufferedReader b_5d = new BufferedReader(new FileReader(file_date5));
  	        BufferedReader b_6d = new BufferedReader(new FileReader(file_date6));
  	        BufferedReader b_7d = new BufferedReader(new FileReader(file_date7));
  	        BufferedReader b_8d = new BufferedReader(new FileReader(file_date8));
  	        String zeileText = "";
  	        String zeileText_ore = "";
  	        String zeileText2 = "";
  	        String zeileText3 = "";
  	        String zeileText4 = "";
  	        String zeileText5 = "";
  	        String zeileText6 = "";
  	        String zeileText7 = "";
  	        String zeileText8 = "";
  	        String zeileText9 = "";
  	        List<String> l = new ArrayList<String>();
  	        // each history entry is one line in every one of the parallel files
  	        while ((zeileText = b_1d.readLine()) != null) {
  	        	zeileText_ore = b_1t.readLine();
  	        	zeileText2 = b_2d.readLine();
  	        	zeileText3 = b_2t.readLine();
  	        	zeileText4 = b_3d.readLine();
  	        	zeileText5 = b_4d.readLine();
  	        	zeileText6 = b_5d.readLine();
  	        	zeileText7 = b_6d.readLine();
  	        	zeileText8 = b_7d.readLine();
  	        	zeileText9 = b_8d.readLine();
  	        	// Stored dates are parsed as US medium dates and shown in the device locale's full
  	        	// style, so "Jan 5, 2024" becomes something like "Friday, January 5, 2024".
  	        	DateFormat inFormat1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
  	        	DateFormat inFormat2 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
  	        	DateFormat df_1 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
  	        	SimpleDateFormat inFormat_h1 = new SimpleDateFormat("H:mm", Locale.US);
  	        	java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(this);
  	        	String invio1 = "";
  	        	try {
					// A line that fails to parse leaves invio1 as "", and the row is still added.
					Date date = inFormat1.parse(zeileText);
					Objects.requireNonNull(date);
					invio1 = df_1.format(date);
				} catch (ParseException e) {
				}
	  	        String ora = "";
	  	        try {
					// Times are stored in 24-hour "H:mm"; "14:05" is shown as "2:05 PM" on a
					// device set to 12-hour time, or unchanged on a 24-hour device.
					Date date = inFormat_h1.parse(zeileText_ore);
					Objects.requireNonNull(date);
					ora = time.format(date);
				} catch (ParseException e) {
				}
	  	        String invio2 = "";
	  	        try {
					Date date = inFormat2.parse(zeileText2);
					Objects.requireNonNull(date);
					invio2 = df_1.format(date);
				} catch (ParseException e) {
				}
				String ora2 = "";
				try {
					Date date = inFormat_h1.parse(zeileText3);
					Objects.requireNonNull(date);
					ora2 = time.format(date); 
				} catch (ParseException e) {
				}						
				// Joins files 3 to 8 in pairs, with one space inside each pair and three spaces
				// between pairs: "a b   c d   e f".
				String sum = zeileText4 + " " + zeileText5 + "   "+ zeileText6 + " " + zeileText7 + "   " + zeileText8 + " " + zeileText9;
  	        	// When the first time is empty, both times are left out, so the row shows only the
  	        	// two dates and the summary.
  	        	if (!ora.isEmpty()){
				l.add(invio1 + "  " + ora + "\n" + invio2 + "  " + ora2 + "\n" + "\n" + sum);
  	        	}else{
				l.add(invio1 + "\n" + invio2 + "\n" + "\n" + sum);
  	        	}
  	        	}
  	        
  	        b_1d.close();
  	        b_1t.close();
  	        b_2d.close();
  	        b_2t.close();
  	        b_3d.close();
  	        b_4d.close();
  	        b_5d.close();
  	        b_6d.close();
  	        b_7d.close();
  	        b_8d.close();
  	        
  	        ListView listView1 = (ListView) findViewById(R.id.listView1);
  	        
  	        String[] result1 = new String[l.size()];
  	        result1 = l.toArray(result1);
  	        List l1 = Arrays.asList(result1);
  	        // Arrays.asList is backed by result1, so this reverses it in place; the last line
  	        // appended to the files becomes the first row.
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
			// The listener receives the row count and the value 1; rows are reversed, so a click
			// position of 0 corresponds to the last line in the files.
			listView1.setOnItemClickListener(new RecallDateClickListener(this,cnt,1));
		}
		catch (Exception e) {
			
		}
		}
	}
	
	@Override
	public final void onBackPressed(){
		Intent i_back = new Intent(this, Diff_dateActivity.class);
		// CLEAR_TOP removes any activities above an existing Diff_dateActivity instead of stacking
		// a new copy on top; finish() then drops this screen.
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
			 // Non-empty first-line files mean there is history, so deletion is confirmed through
			 // a dialog; otherwise the empty-history label is just shown again.
			 if (!dateText.isEmpty() | !timeText.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.cancella_crono))
				.setCancelable(true)
				.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Clears date files textView_1 to textView_8 (count 1 through 8).
							for (int count = 1;  count < 9; count++){
								File dateFile = new File(getFilesDir() + "/crono_diff_date_date/textView_" + count + ".txt");
								PrintWriter pWriter;
									try {							
										// Opening a PrintWriter on a File truncates it to zero
										// length, or creates it if it is absent.
										pWriter = new PrintWriter(dateFile);
										pWriter.print("");
										pWriter.close();
									} catch (FileNotFoundException e) {
									}
								
							}
							// Clears the two time files, textView_1 and textView_2.
							for (int count = 1;  count < 3; count++){
								File timeFile = new File(getFilesDir() + "/crono_diff_date_ore/textView_" + count + ".txt");
								PrintWriter pWriter_1;
									try {
										pWriter_1 = new PrintWriter(timeFile);
										pWriter_1.print("");
										pWriter_1.close();
										} catch (FileNotFoundException e) {
									}
								
							}
						ListView listView = (ListView) findViewById(R.id.listView1);
						// Removing the adapter empties the list without re-reading the now-empty
						// files.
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
				// After going back, control falls through to the superclass call, whose result is
				// returned.
				onBackPressed();
		 }
		 return super.onOptionsItemSelected(item);
	    }
}
