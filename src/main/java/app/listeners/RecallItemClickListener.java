/*
 * Restores one history entry into a working store and returns to the screen that uses it, for
 * three screens selected by mode. On a row click, onItemClick counts down from position by the
 * clicked index to pick a line, reads that line from each history file, and writes each value over
 * the matching memoria file. It then starts the target activity with NEW_TASK and CLEAR_TOP and
 * finishes the history activity. Mode 0 fills memoria_aggiungi from crono_aggiungi_date, the same
 * files RecallDateClickListener fills from crono_aggiungi_ore, so whichever listener runs last
 * decides their contents. Mode 1 copies four converter fields, and any other mode copies one zone
 * line.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.ConvertitoreActivity;
import com.dorsalia.datescalculator.Crono_aggiungiActivity;
import com.dorsalia.datescalculator.Crono_convertitoreActivity;
import com.dorsalia.datescalculator.Crono_tempo_mondoActivity;
import com.dorsalia.datescalculator.Tempo_mondoActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Immutable configuration. Each click recomputes the line number from position and the clicked
 * index.
 */
public final class RecallItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The values 0, 1 or anything else select the branch. Host must be the activity class that
     * branch casts to, or ClassCastException is thrown before any file is touched.
     */
    public final int mode;
    public final AppCompatActivity host;
    /**
     * Number of reads for index 0. Each step down the list reads one line fewer, and an index at
     * or beyond position reads nothing, so empty strings are written.
     */
    public final int position;

    public RecallItemClickListener(AppCompatActivity host, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // Counter used only by the zone branch, declared outside the switch.
        int zoneCount = 0;
        AppCompatActivity baseActivity = this.host;
        switch (this.mode) {
            case 0:
                Crono_aggiungiActivity crono_aggiungiActivity = (Crono_aggiungiActivity) baseActivity;
                // Four files from the date directory, read in step so that one line number yields
                // one entry.
                File cronoFile1 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_date/textView_1.txt");
                File cronoFile2 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_date/textView_2.txt");
                File cronoFile3 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_date/textView_3.txt");
                File cronoFile4 = new File(crono_aggiungiActivity.getFilesDir() + "/crono_aggiungi_date/textView_4.txt");
                // These empty defaults are written when the loop never runs or when opening a
                // history file fails.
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
                    while (count < position - index) {
                        count++;
                        // A short file makes readLine return null. The later write of that null
                        // throws, leaving that memory file truncated to empty and the ones after
                        // it with their old contents.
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
                // Opening each FileWriter truncates the file before writing, so each memory file
                // ends up holding only the recalled value, with no line break.
                File memoryFile1 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_1.txt");
                File memoryFile2 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_2.txt");
                File memoryFile3 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_3.txt");
                File memoryFile4 = new File(crono_aggiungiActivity.getFilesDir() + "/memoria_aggiungi/textView_4.txt");
                try {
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
                // Launched only after the writes above, whether or not they succeeded.
                Intent intent = new Intent(crono_aggiungiActivity, AggiungiActivity.class);
                // Finishing afterwards keeps the history screen out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                crono_aggiungiActivity.startActivity(intent);
                crono_aggiungiActivity.finish();
                return;
            // Converter history: the same four-field read and write, with different directories
            // and a different target.
            case 1:
                Crono_convertitoreActivity crono_convertitoreActivity = (Crono_convertitoreActivity) baseActivity;
                File cronoConvFile1 = new File(crono_convertitoreActivity.getFilesDir() + "/crono_convertitore/textView_1.txt");
                File cronoConvFile2 = new File(crono_convertitoreActivity.getFilesDir() + "/crono_convertitore/textView_2.txt");
                File cronoConvFile3 = new File(crono_convertitoreActivity.getFilesDir() + "/crono_convertitore/textView_3.txt");
                File cronoConvFile4 = new File(crono_convertitoreActivity.getFilesDir() + "/crono_convertitore/textView_4.txt");
                String convValue1 = "";
                String convValue2 = convValue1;
                String convValue3 = convValue2;
                String convValue4 = convValue3;
                try {
                    BufferedReader reader1 = new BufferedReader(new FileReader(cronoConvFile1));
                    BufferedReader reader2 = new BufferedReader(new FileReader(cronoConvFile2));
                    BufferedReader reader3 = new BufferedReader(new FileReader(cronoConvFile3));
                    BufferedReader reader4 = new BufferedReader(new FileReader(cronoConvFile4));
                    int count = 0;
                    // the clicked row's entry is line (position - index) of each history file
                    while (count < position - index) {
                        count++;
                        convValue1 = reader1.readLine();
                        convValue2 = reader2.readLine();
                        convValue3 = reader3.readLine();
                        convValue4 = reader4.readLine();
                    }
                    reader1.close();
                    reader2.close();
                    reader3.close();
                    reader4.close();
                } catch (Exception e) {
                }
                File memoryConvFile1 = new File(crono_convertitoreActivity.getFilesDir() + "/memoria_convertitore/textView_1.txt");
                File memoryConvFile2 = new File(crono_convertitoreActivity.getFilesDir() + "/memoria_convertitore/textView_2.txt");
                File memoryConvFile3 = new File(crono_convertitoreActivity.getFilesDir() + "/memoria_convertitore/textView_3.txt");
                File memoryConvFile4 = new File(crono_convertitoreActivity.getFilesDir() + "/memoria_convertitore/textView_4.txt");
                // A failure here stops the later writes; converter files written earlier already
                // hold the new values.
                try {
                    BufferedWriter writer1 = new BufferedWriter(new FileWriter(memoryConvFile1));
                    writer1.write(convValue1);
                    writer1.flush();
                    writer1.close();
                    BufferedWriter writer2 = new BufferedWriter(new FileWriter(memoryConvFile2));
                    writer2.write(convValue2);
                    writer2.flush();
                    writer2.close();
                    BufferedWriter writer3 = new BufferedWriter(new FileWriter(memoryConvFile3));
                    writer3.write(convValue3);
                    writer3.flush();
                    writer3.close();
                    BufferedWriter writer4 = new BufferedWriter(new FileWriter(memoryConvFile4));
                    writer4.write(convValue4);
                    writer4.flush();
                    writer4.close();
                } catch (Exception e) {
                }
                Intent convIntent = new Intent(crono_convertitoreActivity, ConvertitoreActivity.class);
                convIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                crono_convertitoreActivity.startActivity(convIntent);
                crono_convertitoreActivity.finish();
                return;
            // Any mode other than 0 or 1, including negative values, is treated as the world-time
            // history.
            default:
                Crono_tempo_mondoActivity crono_tempo_mondoActivity = (Crono_tempo_mondoActivity) baseActivity;
                // Single history file. Only zone_2 is recalled, and it is copied to a file of the
                // same name in memoria_time_zone.
                File cronoZoneFile = new File(crono_tempo_mondoActivity.getFilesDir() + "/crono_tempo_mondo/zone_2.txt");
                String zone = "";
                try {
                    BufferedReader zoneReader = new BufferedReader(new FileReader(cronoZoneFile));
                    while (zoneCount < position - index) {
                        zoneCount++;
                        zone = zoneReader.readLine();
                    }
                    zoneReader.close();
                } catch (Exception e) {
                }
                File memoryZoneFile = new File(crono_tempo_mondoActivity.getFilesDir() + "/memoria_time_zone/zone_2.txt");
                try {
                    BufferedWriter zoneWriter = new BufferedWriter(new FileWriter(memoryZoneFile));
                    zoneWriter.write(zone);
                    zoneWriter.flush();
                    zoneWriter.close();
                } catch (Exception e) {
                }
                // Navigation happens even when the zone could not be read or written, in which
                // case the memory file may be empty or unchanged.
                Intent zoneIntent = new Intent(crono_tempo_mondoActivity, Tempo_mondoActivity.class);
                zoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                crono_tempo_mondoActivity.startActivity(zoneIntent);
                crono_tempo_mondoActivity.finish();
                return;
        }
    }
}
