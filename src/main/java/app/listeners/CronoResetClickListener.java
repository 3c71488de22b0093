package app.listeners;

import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;

import com.dorsalia.datescalculator.CronometroActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * mode 0 performs a full stopwatch reset, and any other value does nothing.
 */
public final class CronoResetClickListener implements View.OnClickListener {
   public final Object owner;
   public final Object data;
   public final int mode;

   public CronoResetClickListener(Object owner, int mode, Object data) {
      this.mode = mode;
      this.owner = owner;
      this.data = data;
   }

   @Override
   public final void onClick(View v) {
      switch (mode) {

         case 0:

            CronometroActivity crono = (CronometroActivity) owner;
            Vibrator resetVibrator = (android.os.Vibrator) data;

            //viene fatta partire la vibrazione
            resetVibrator.vibrate(crono.vibrateDuration);

            //azzero tutto
            crono.elapsedMillis1 = 0;
            crono.elapsedMillis2 = 0;
            crono.startTime1 = 0;
            crono.startTime2 = 0;
            crono.savedMillis1 = 0;
            crono.savedMillis2 = 0;
            crono.totalMillis1 = 0;
            crono.totalMillis2 = 0;

            //resetto i valori di millesimi, secondi, minuti e ore
            crono.millisPart1 = 0;
            crono.millisPart2 = 0;
            crono.secondsPart1 = 0;
            crono.secondsPart2 = 0;
            crono.minutesPart1 = 0;
            crono.minutesPart2 = 0;
            crono.hoursPart1 = 0;
            crono.hoursPart2 = 0;

            //resetto i tempi di pausa
            crono.pausedMillis1 = 0;
            crono.pausedMillis2 = 0;

            //resetto la lap count
            crono.lapCount = 0;

            //svuoto la lap list ed aggiorno la lap Adapter
            crono.lapList.clear();
            // The adapter is notified right after clearing so the list shows no stale laps.
            crono.lapAdapter.notifyDataSetChanged();

            //ricollocare il display principale e il display di counting al valore default
            crono.mainDisplay.setText("00:00.000");
            crono.subDisplay.setText("00:00.000");

            crono.subDisplay.setTextSize(crono.displayTextSize);

            //... e al pulsante resetter il colore grigio
            crono.resetButton.setEnabled(false);
            // The reset button stays disabled until the next pause enables it.
            crono.resetButton.setTextColor(Color.parseColor("#AAAAAA"));

            //resetto la memoria
            File crono_memoria_file3 = new File(crono.getFilesDir() + "/memoria_cronometro/memoria_lap.txt");
            File crono_memoria_file5 = new File(crono.getFilesDir() + "/memoria_cronometro/memoria_counter.txt");
            try {
               // Without append, writing "" empties the lap file. The counter file then gets "0",
               // since lapCount was just zeroed.
               BufferedWriter output_file3 = new BufferedWriter(new FileWriter(crono_memoria_file3));
               output_file3.write("");
               output_file3.flush();
               output_file3.close();
               BufferedWriter output_file5 = new BufferedWriter(new FileWriter(crono_memoria_file5));
               output_file5.write(String.valueOf(crono.lapCount));
               output_file5.flush();
               output_file5.close();
            } catch (Exception ignored) {
            }
            return;

      }
   }
}
