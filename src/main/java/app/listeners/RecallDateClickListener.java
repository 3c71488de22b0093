/*
 * Copies one saved entry from a history store into the working store of a calculator screen and
 * then reopens that screen. When a list row is clicked, onItemClick reads the same line from
 * several parallel text files under the app's files directory, one file per field. It writes each
 * value over the matching file in a memoria directory. Mode 0 moves four fields from
 * crono_aggiungi_ore into memoria_aggiungi and opens AggiungiActivity. Any other mode moves ten
 * fields from the crono_diff_date directories into memoria_diff_date and opens Diff_dateActivity.
 * All writes finish before startActivity is called, and the host activity is finished last.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.Crono_aggiungiActivity;
import com.dorsalia.datescalculator.Crono_diff_dateActivity;
import com.dorsalia.datescalculator.Diff_dateActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Holds fixed settings for one list. The click callback derives the line to read from these
 * settings and the clicked row index, and it keeps no other state between clicks.
 */
public final class RecallDateClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch: 0 for the four-field store, any other value for the ten-field store. It
     * must match the runtime type of host, because each branch casts host to a specific activity
     * class and a mismatch throws ClassCastException before any file is touched.
     */
    public final int mode;
    /**
     * Activity that supplies getFilesDir for every path and is finished after the target screen is
     * started.
     */
    public final AppCompatActivity host;
    public final int position;

    public RecallDateClickListener(AppCompatActivity host, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        switch (this.mode) {
            case 0:
                Crono_aggiungiActivity crono_aggiungiActivity = (Crono_aggiungiActivity) this.host;
                // One file per field, read in step line by line so that a single line number gives
                // all fields of one entry.
                File cronoFile1 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_ore/textView_1.txt");
                File cronoFile2 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_ore/textView_2.txt");
                File cronoFile3 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_ore/textView_3.txt");
                File cronoFile4 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_ore/textView_4.txt");
                // All four values start empty. If position - index is zero or negative, or a
                // history file cannot be opened, empty strings are written to the working store.
                String value1 = "";
                String value2 = value1;
                String value3 = value2;
                String value4 = value3;
                try {
                    BufferedReader reader1 = new BufferedReader(new FileReader(cronoFile1));
                    BufferedReader reader2 = new BufferedReader(new FileReader(cronoFile2));
                    BufferedReader reader3 = new BufferedReader(new FileReader(cronoFile3));
                    BufferedReader reader4 = new BufferedReader(new FileReader(cronoFile4));
                    int count = 0;
                    // the clicked row's entry is line (position - index) of each history file
                    while (count < this.position - index) {
                        count++;
                        // Past the end of a file readLine returns null. Writing that null below
                        // throws a NullPointerException, which the surrounding catch absorbs.
                        value1 = reader1.readLine();
                        value2 = reader2.readLine();
                        value3 = reader3.readLine();
                        value4 = reader4.readLine();
                    }
                    reader1.close();
                    reader2.close();
                    reader3.close();
                    reader4.close();
                } catch (Exception e) {
                }
                // Destination files. FileWriter without append truncates each one, so only the
                // single recalled value, with no line break, remains in it.
                File memoryFile1 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_1.txt");
                File memoryFile2 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_2.txt");
                File memoryFile3 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_3.txt");
                File memoryFile4 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_4.txt");
                try {
                    // Each writer is flushed and closed before the next is opened. If one step
                    // throws, the catch skips the rest, leaving earlier files updated, the failing
                    // file possibly truncated, and later files unchanged.
                    BufferedWriter writer1 = new BufferedWriter(new FileWriter(memoryFile1));
                    writer1.write(value1);
                    writer1.flush();
                    writer1.close();
                    BufferedWriter writer2 = new BufferedWriter(new FileWriter(memoryFile2));
                    writer2.write(value2);
                    writer2.flush();
                    writer2.close();
                    BufferedWriter writer3 = new BufferedWriter(new FileWriter(memoryFile3));
                    writer3.write(value3);
                    writer3.flush();
                    writer3.close();
                    BufferedWriter writer4 = new BufferedWriter(new FileWriter(memoryFile4));
                    writer4.write(value4);
                    writer4.flush();
                    writer4.close();
                } catch (Exception e) {
                }
                // Target screen for the four recalled fields, started only after every write
                // attempt above has run.
                Intent intent = new Intent(crono_aggiungiActivity, AggiungiActivity.class);
                // Activities above an existing AggiungiActivity in its task are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                crono_aggiungiActivity.startActivity(intent);
                // Closes the history activity once the target has been launched.
                crono_aggiungiActivity.finish();
                return;
            // Every mode other than 0 lands here, including negative values.
            default:
                Crono_diff_dateActivity crono_diff_dateActivity = (Crono_diff_dateActivity) this.host;
                // Ten parallel histories: dates 1 to 8 from the date directory and the two times
                // from the ore directory, one line per entry in each.
                File cronoDate1File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_1.txt");
                File cronoTime1File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_ore/textView_1.txt");
                File cronoDate2File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_2.txt");
                File cronoTime2File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_ore/textView_2.txt");
                File cronoDate3File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_3.txt");
                File cronoDate4File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_4.txt");
                File cronoDate5File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_5.txt");
                File cronoDate6File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_6.txt");
                File cronoDate7File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_7.txt");
                File cronoDate8File = new File(crono_diff_dateActivity.getFilesDir() + "/crono_diff_date_date/textView_8.txt");
                // The chained assignments start all ten values as empty strings, which is what
                // gets written when no line is read.
                String date1 = "";
                String time1 = date1;
                String date5 = time1;
                String date7 = date5;
                String date8 = date7;
                String date2 = date8;
                String date3 = date2;
                String date4 = date3;
                String date6 = date4;
                String time2 = date6;
                try {
                    BufferedReader date1Reader = new BufferedReader(new FileReader(cronoDate1File));
                    BufferedReader time1Reader = new BufferedReader(new FileReader(cronoTime1File));
                    BufferedReader date2Reader = new BufferedReader(new FileReader(cronoDate2File));
                    BufferedReader time2Reader = new BufferedReader(new FileReader(cronoTime2File));
                    BufferedReader date3Reader = new BufferedReader(new FileReader(cronoDate3File));
                    BufferedReader date4Reader = new BufferedReader(new FileReader(cronoDate4File));
                    BufferedReader date5Reader = new BufferedReader(new FileReader(cronoDate5File));
                    BufferedReader date6Reader = new BufferedReader(new FileReader(cronoDate6File));
                    BufferedReader date7Reader = new BufferedReader(new FileReader(cronoDate7File));
                    BufferedReader date8Reader = new BufferedReader(new FileReader(cronoDate8File));
                    int count = 0;
                    // the clicked row's entry is line (position - index) of each history file
                    while (count < this.position - index) {
                        count++;
                        date1 = date1Reader.readLine();
                        time1 = time1Reader.readLine();
                        date2 = date2Reader.readLine();
                        time2 = time2Reader.readLine();
                        // Only dates 3 to 8 are guarded. If one of these reads throws, the loop
                        // stops: dates 1 and 2, both times and any dates read before the failing
                        // one hold the current line. The remaining dates keep the previous line's
                        // value, or empty on the first pass.
                        try {
                            date3 = date3Reader.readLine();
                            date4 = date4Reader.readLine();
                            date5 = date5Reader.readLine();
                            date6 = date6Reader.readLine();
                            date7 = date7Reader.readLine();
                            date8 = date8Reader.readLine();
                        } catch (Exception e) {
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // The destination layout is flatter than the source. The two times go to
                // textView_1_ora and textView_2_ora beside the date files, instead of a separate
                // directory.
                File memoryDate1File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_1.txt");
                File memoryTime1File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_1_ora.txt");
                File memoryDate2File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_2.txt");
                File memoryTime2File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_2_ora.txt");
                File memoryDate3File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_3.txt");
                File memoryDate4File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_4.txt");
                File memoryDate5File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_5.txt");
                File memoryDate6File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_6.txt");
                File memoryDate7File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_7.txt");
                File memoryDate8File = new File(crono_diff_dateActivity.getFilesDir() + "/memoria_diff_date/textView_8.txt");
                try {
                    // Written in a fixed order. A failure stops the chain, so files before it are
                    // updated and files after it keep their old contents.
                    BufferedWriter date1Writer = new BufferedWriter(new FileWriter(memoryDate1File));
                    date1Writer.write(date1);
                    date1Writer.flush();
                    date1Writer.close();
                    BufferedWriter time1Writer = new BufferedWriter(new FileWriter(memoryTime1File));
                    time1Writer.write(time1);
                    time1Writer.flush();
                    time1Writer.close();
                    BufferedWriter date2Writer = new BufferedWriter(new FileWriter(memoryDate2File));
                    date2Writer.write(date2);
                    date2Writer.flush();
                    date2Writer.close();
                    BufferedWriter time2Writer = new BufferedWriter(new FileWriter(memoryTime2File));
                    time2Writer.write(time2);
                    time2Writer.flush();
                    time2Writer.close();
                    BufferedWriter date3Writer = new BufferedWriter(new FileWriter(memoryDate3File));
                    date3Writer.write(date3);
                    date3Writer.flush();
                    date3Writer.close();
                    BufferedWriter date4Writer = new BufferedWriter(new FileWriter(memoryDate4File));
                    date4Writer.write(date4);
                    date4Writer.flush();
                    date4Writer.close();
                    BufferedWriter date5Writer = new BufferedWriter(new FileWriter(memoryDate5File));
                    date5Writer.write(date5);
                    date5Writer.flush();
                    date5Writer.close();
                    BufferedWriter date6Writer = new BufferedWriter(new FileWriter(memoryDate6File));
                    date6Writer.write(date6);
                    date6Writer.flush();
                    date6Writer.close();
                    BufferedWriter date7Writer = new BufferedWriter(new FileWriter(memoryDate7File));
                    date7Writer.write(date7);
                    date7Writer.flush();
                    date7Writer.close();
                    BufferedWriter date8Writer = new BufferedWriter(new FileWriter(memoryDate8File));
                    date8Writer.write(date8);
                    date8Writer.flush();
                    date8Writer.close();
                } catch (Exception e) {
                }
                // Same launch sequence as mode 0, with Diff_dateActivity as the target.
                Intent diffIntent = new Intent(crono_diff_dateActivity, Diff_dateActivity.class);
                diffIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                crono_diff_dateActivity.startActivity(diffIntent);
                crono_diff_dateActivity.finish();
                return;
        }
    }
}
