/*
 * Handles a tap on a list entry. It finds the entry's two stored time values in tempo1.txt and
 * tempo2.txt and writes them, with the two parts of the tapped item text, into the
 * memoria_cronometro files. It then opens CronometroActivity and finishes the current screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsalia.datescalculator.Crono_cronometroActivity;
import com.dorsalia.datescalculator.CronometroActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class CronoItemClickListener implements AdapterView.OnItemClickListener {
    public final Crono_cronometroActivity activity;

    public CronoItemClickListener(Crono_cronometroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String cliccato = parent.getItemAtPosition(position).toString();
        String tempoMemoria1 = "";
        File tempo1 = new File(this.activity.getFilesDir() + "/crono_cronometro/tempo1.txt");
        File tempo2 = new File(this.activity.getFilesDir() + "/crono_cronometro/tempo2.txt");
        String tempoMemoria2 = "";

        try {
            // A first pass only counts the lines, so that the tapped position can be mapped to a
            // line index in the second pass.
            BufferedReader lineCounter = new BufferedReader(new FileReader(tempo1));

            int lineCount;
            for (lineCount = 0; lineCounter.readLine() != null; ++lineCount) {
            }

            lineCounter.close();
            BufferedReader bufferedReader_t1 = new BufferedReader(new FileReader(tempo1));
            BufferedReader bufferedReader_t2 = new BufferedReader(new FileReader(tempo2));
            // i_t is the current line index. With 5 lines, position 0 selects index 4, the last
            // line, and position 4 selects index 0.
            int i_t = 0;

            String linea1;
            while ((linea1 = bufferedReader_t1.readLine()) != null) {
                // tempo2 is read in step with tempo1, so both values come from the same line
                // number. If tempo2 is shorter, tempoMemoria2 becomes null.
                String linea2 = bufferedReader_t2.readLine();
                // The list shows the file lines in reverse order
                if (i_t == (lineCount - position) - 1) {
                    tempoMemoria1 = linea1;
                    tempoMemoria2 = linea2;
                }

                ++i_t;
            }

            bufferedReader_t1.close();
            bufferedReader_t2.close();
        } catch (Exception e) {
        }

        // The item text must contain a blank line. The part before it goes to cronometro1.txt and
        // the part after it to cronometro2.txt. Without a blank line, index 1 does not exist and
        // the call throws, because it is outside the try.
        String split = cliccato.split("\n\n")[0];
        String time = cliccato.split("\n\n")[1];

        File memory10 = new File(this.activity.getFilesDir() + "/memoria_cronometro/cronometro1.txt");
        File memory11 = new File(this.activity.getFilesDir() + "/memoria_cronometro/cronometro2.txt");
        File memory12 = new File(this.activity.getFilesDir() + "/memoria_cronometro/memoria_tempo1.txt");
        File memory13 = new File(this.activity.getFilesDir() + "/memoria_cronometro/memoria_tempo2.txt");
        // These writes replace the files' contents. If reading failed above, tempoMemoria1 and
        // tempoMemoria2 are still empty and are written as such.
        try {
            BufferedWriter writer1 = new BufferedWriter(new FileWriter(memory10));
            writer1.write(split);
            writer1.flush();
            writer1.close();
            BufferedWriter writer2 = new BufferedWriter(new FileWriter(memory11));
            writer2.write(time);
            writer2.flush();
            writer2.close();
            BufferedWriter writer3 = new BufferedWriter(new FileWriter(memory12));
            writer3.write(tempoMemoria1);
            writer3.flush();
            writer3.close();
            BufferedWriter writer4 = new BufferedWriter(new FileWriter(memory13));
            writer4.write(tempoMemoria2);
            writer4.flush();
            writer4.close();
        } catch (Exception e) {
        }

        Intent intent4 = new Intent(this.activity, CronometroActivity.class);
        // CLEAR_TOP removes any activities above an existing CronometroActivity in the task, and
        // finish closes this list, so going back does not return to it.
        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent4);
        this.activity.finish();
    }
}
