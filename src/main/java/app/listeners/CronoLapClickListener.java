/*
 * Handles two buttons, chosen by mode. Mode 0 records a stopwatch lap on CronometroActivity. Any
 * other value resets the world clock zone on Tempo_mondoActivity to GMT and restarts that
 * activity. host is cast to the activity each mode expects. A lap restarts the first counter from
 * zero, keeps the second running, adds the lap to the list view and saves it.
 */
package app.listeners;

import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsalia.datescalculator.CronometroActivity;
import com.dorsalia.datescalculator.Tempo_mondoActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class CronoLapClickListener implements View.OnClickListener {
   public final AppCompatActivity host;
   public final Vibrator vibrator;
   public final int mode;

   public CronoLapClickListener(AppCompatActivity host, Vibrator vibrator, int mode) {
      this.mode = mode;
      this.host = host;
      this.vibrator = vibrator;
   }

   @Override
   public final void onClick(View v) {

      switch (mode) {

         case 0:

            CronometroActivity crono = (CronometroActivity) host;

            //viene fatta partire la vibrazione
            vibrator.vibrate(crono.vibrateDuration);

            //resetto il contatore dei millisecondi
            crono.elapsedMillis1 = 0;
            // Only the first counter is cleared; savedMillis2 and totalMillis2 are kept, so the
            // second display carries on across laps.
            crono.savedMillis1 = 0;
            crono.totalMillis1 = 0;

            //resetto i valori di millesimi, secondi, minuti e ore
            crono.millisPart1 = 0;
            crono.secondsPart1 = 0;
            crono.minutesPart1 = 0;
            crono.hoursPart1 = 0;

            //resetto i tempi di pausa dei display 1 e 2
            crono.pausedMillis1 = 0;
            crono.pausedMillis2 = 0;

            //riparte il conteggio
            crono.startTime1 = SystemClock.elapsedRealtime();
            // Backdating startTime2 by elapsedMillis2 lets the second counter continue from its
            // current value; e.g. with 90000 ms elapsed, its start moves 90000 ms into the past.
            crono.startTime2 = SystemClock.elapsedRealtime() - crono.elapsedMillis2;

            //viene composta una stringa di memoria
            crono.lapCount += 1;

            // The entry has the form "(3)   01:25.300", using lapCount after the increment and the
            // current text of subDisplay.
            String mem_orario = "(" + crono.lapCount + ")   " + crono.subDisplay.getText().toString();

            //l'elemento della stringa viene aggiunto alla lista di array
            crono.lapList.add(mem_orario);

            //viene aggiornata la ListView
            crono.lapAdapter.notifyDataSetChanged();

            //viene salvato il lap in memoria... basta il salvataggio dell'ultimo tempo
            File crono_memoria_file3 = new File(crono.getFilesDir() + "/memoria_cronometro/memoria_lap.txt");
            File crono_memoria_file5 = new File(crono.getFilesDir() + "/memoria_cronometro/memoria_counter.txt");
            try {
               // The lap file is appended to, while the counter file is overwritten with only the
               // latest count; on any failure the exception is ignored and the lap stays only in
               // memory.
               BufferedWriter output_file3 = new BufferedWriter(new FileWriter(crono_memoria_file3, true));
               output_file3.write(mem_orario + "\n");
               output_file3.flush();
               output_file3.close();
               BufferedWriter output_file5 = new BufferedWriter(new FileWriter(crono_memoria_file5));
               output_file5.write(String.valueOf(crono.lapCount));
               output_file5.flush();
               output_file5.close();
            } catch (Exception ignored) {
            }

            return;

         default:

            Tempo_mondoActivity tempoMondo = (Tempo_mondoActivity) host;

            vibrator.vibrate(tempoMondo.vibrateDuration);

            // "GMT" overwrites zone_2.txt before the restart, and the restart still happens if the
            // write fails.
            tempoMondo.timeZoneId = "GMT";

            //aggiorno la memoria col valore default
            File tempo_mondo_file02 = new File(tempoMondo.getFilesDir() + "/memoria_time_zone/zone_2.txt");
            try {
               BufferedWriter output_file2 = new BufferedWriter(new FileWriter(tempo_mondo_file02));
               output_file2.write(tempoMondo.timeZoneId);
               output_file2.flush();
               output_file2.close();
            } catch (Exception ignored) {
            }
            tempoMondo.restartActivity();
      }

   }
}
