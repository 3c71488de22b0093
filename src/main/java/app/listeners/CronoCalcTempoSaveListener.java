/*
 * Restores one entry of the time-calculation history when it is tapped. Each of seventeen history
 * files under crono_calc_tempo holds one field per line, and the line for the tapped list position
 * is copied into the file of the same name under memoria_calc_tempo. Only after these writes is
 * Calc_tempoActivity started and the history activity finished. The listener keeps the owning
 * activity for file paths and navigation, and lineCount to turn a list position into a file line.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsalia.datescalculator.Calc_tempoActivity;
import com.dorsalia.datescalculator.Crono_calc_tempoActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class CronoCalcTempoSaveListener implements AdapterView.OnItemClickListener {

    public final Crono_calc_tempoActivity activity;
    /**
     * Number of entries in the history files: the entry at list position p is read from 1-based
     * line lineCount - p, so this has to equal the line count for a tap to pick its own entry.
     */
    public final int lineCount;

    public CronoCalcTempoSaveListener(Crono_calc_tempoActivity activity, int lineCount) {
        this.activity = activity;
        this.lineCount = lineCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Crono_calc_tempoActivity a = this.activity;
        // Each lineN holds the value later written to memoria file N. It stays empty when the
        // history files cannot be opened or the loop never runs, and the writes below then leave
        // the memoria files empty.
        String line1 = "";
        String line2 = "";
        String line3 = "";
        String line4 = "";
        String line5 = "";
        String line6 = "";
        String line7 = "";
        String line8 = "";
        String line9 = "";
        String line10 = "";
        String line11 = "";
        String line12 = "";
        String line13 = "";
        String line14 = "";
        String line15 = "";
        String line16 = "";
        String line17 = "";
        try {
			final File file1=new File(a.getFilesDir()+"/crono_calc_tempo/textView_1.txt");
			final File file2=new File(a.getFilesDir()+"/crono_calc_tempo/textView_2.txt");
			final File file3=new File(a.getFilesDir()+"/crono_calc_tempo/textView_3.txt");
			final File file4=new File(a.getFilesDir()+"/crono_calc_tempo/textView_4.txt");
			final File file5=new File(a.getFilesDir()+"/crono_calc_tempo/textView_5.txt");
			final File file6=new File(a.getFilesDir()+"/crono_calc_tempo/textView_6.txt");
			final File file7=new File(a.getFilesDir()+"/crono_calc_tempo/textView_7.txt");
			final File file8=new File(a.getFilesDir()+"/crono_calc_tempo/textView_8.txt");
			final File file9=new File(a.getFilesDir()+"/crono_calc_tempo/textView_9.txt");
			final File file10=new File(a.getFilesDir()+"/crono_calc_tempo/textView_10.txt");
			final File file11=new File(a.getFilesDir()+"/crono_calc_tempo/textView_11.txt");
			final File file12=new File(a.getFilesDir()+"/crono_calc_tempo/textView_12.txt");
			final File file13=new File(a.getFilesDir()+"/crono_calc_tempo/textView_13.txt");
			final File file14=new File(a.getFilesDir()+"/crono_calc_tempo/textView_14.txt");
			final File file15=new File(a.getFilesDir()+"/crono_calc_tempo/textView_15.txt");
			final File file16=new File(a.getFilesDir()+"/crono_calc_tempo/textView_16.txt");
			final File file17=new File(a.getFilesDir()+"/crono_calc_tempo/textView_17.txt");
			// If any of the seventeen files is missing, its FileReader throws and the outer catch
			// skips all reading, so every line stays empty.
			final BufferedReader rd1=new BufferedReader(new FileReader(file1));
			final BufferedReader rd2=new BufferedReader(new FileReader(file2));
			final BufferedReader rd3=new BufferedReader(new FileReader(file3));
			final BufferedReader rd4=new BufferedReader(new FileReader(file4));
			final BufferedReader rd5=new BufferedReader(new FileReader(file5));
			final BufferedReader rd6=new BufferedReader(new FileReader(file6));
			final BufferedReader rd7=new BufferedReader(new FileReader(file7));
			final BufferedReader rd8=new BufferedReader(new FileReader(file8));
			final BufferedReader rd9=new BufferedReader(new FileReader(file9));
			final BufferedReader rd10=new BufferedReader(new FileReader(file10));
			final BufferedReader rd11=new BufferedReader(new FileReader(file11));
			final BufferedReader rd12=new BufferedReader(new FileReader(file12));
			final BufferedReader rd13=new BufferedReader(new FileReader(file13));
			final BufferedReader rd14=new BufferedReader(new FileReader(file14));
			final BufferedReader rd15=new BufferedReader(new FileReader(file15));
			final BufferedReader rd16=new BufferedReader(new FileReader(file16));
			final BufferedReader rd17=new BufferedReader(new FileReader(file17));
			// advance each history file to the line of the selected entry
			for (int i=0; i<lineCount-position; i++) {

				// Reading lineCount - position lines and keeping the last one leaves each lineN at
				// that line. With lineCount 5, position 0 reads five lines and keeps the fifth,
				// the newest, while position 4 reads one line and keeps the first. A position
				// above lineCount skips the loop.
				try {
						line1=rd1.readLine();
						line2=rd2.readLine();
						line3=rd3.readLine();
						line4=rd4.readLine();
						line5=rd5.readLine();
						line6=rd6.readLine();
						line7=rd7.readLine();
						line8=rd8.readLine();
						line9=rd9.readLine();
				} catch (Exception e) {
					// A read error ends the loop. Fields already read in this pass keep the newer
					// line, and the rest keep the line from the previous pass.
					break;
				}
				
				// The second group has its own try, so a failure here leaves files 1 to 9 already
				// moved on to this pass's line.
				try {
						line10=rd10.readLine();
						line11=rd11.readLine();
						line12=rd12.readLine();
						line13=rd13.readLine();
						line14=rd14.readLine();
						line15=rd15.readLine();
						line16=rd16.readLine();
						line17=rd17.readLine();
				} catch (Exception e) {
					break;
				}
				
			}
			
		} catch (Exception e) {}
        // The targets mirror the seventeen source names one to one, so field N goes from crono
        // file N to memoria file N.
        File x1 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_1.txt");
        File x2 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_2.txt");
        File x3 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_3.txt");
        File x4 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_4.txt");
        File x5 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_5.txt");
        File x6 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_6.txt");
        File x7 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_7.txt");
        File x8 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_8.txt");
        File x9 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_9.txt");
        File x10 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_10.txt");
        File x11 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_11.txt");
        File x12 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_12.txt");
        File x13 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_13.txt");
        File x14 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_14.txt");
        File x15 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_15.txt");
        File x16 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_16.txt");
        File x17 = new File(a.getFilesDir() + "/memoria_calc_tempo/textView_17.txt");
        Intent intent;
        try {
			BufferedWriter bufw;
			// FileWriter without append truncates, so each memoria file ends up holding only the
			// restored value, with no line terminator. The first exception ends the writes and
			// leaves the later memoria files unchanged.
			bufw=new BufferedWriter(new FileWriter(x1));
			bufw.write(line1);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x2));
			bufw.write(line2);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x3));
			bufw.write(line3);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x4));
			bufw.write(line4);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x5));
			bufw.write(line5);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x6));
			bufw.write(line6);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x7));
			bufw.write(line7);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x8));
			bufw.write(line8);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x9));
			bufw.write(line9);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x10));
			bufw.write(line10);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x11));
			bufw.write(line11);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x12));
			bufw.write(line12);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x13));
			bufw.write(line13);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x14));
			bufw.write(line14);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x15));
			bufw.write(line15);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x16));
			bufw.write(line16);
			bufw.flush();
			bufw.close();
			bufw=new BufferedWriter(new FileWriter(x17));
			bufw.write(line17);
			bufw.flush();
			bufw.close();
        } catch (Exception e) {}
				// Navigation runs whether or not reading and writing succeeded. CLEAR_TOP with
				// NEW_TASK brings up Calc_tempoActivity and closes any activities above it if it
				// is already in the task, and finish removes the history screen.
				intent = new Intent(a, Calc_tempoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
				a.startActivity(intent);
				a.finish();
    }
}
