/*
 * Handles the confirming button of several dialogs. The code given at construction decides which
 * screen the stored Activity is cast to and what is done, so code and activity must match or the
 * cast throws ClassCastException. Most branches work on plain text files under getFilesDir(). The
 * static helpers emptyFiles and clearHistory are shared with the other listeners: they empty a
 * history's files and then switch its list to the empty state. File errors are swallowed, so a
 * failed write leaves the screen unchanged with no message.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalia.datescalculator.Calc_tempoActivity;
import com.dorsalia.datescalculator.CalcolatriceActivity;
import com.dorsalia.datescalculator.ConvertitoreActivity;
import com.dorsalia.datescalculator.Crono_calc_tempoActivity;
import com.dorsalia.datescalculator.Crono_cronometroActivity;
import com.dorsalia.datescalculator.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Dialog buttons of several screens, picked by code: 1 divides the time calculator's result by a
 * time, 2 clears the old calculator history, 3 turns off the converter's month notice, 4 and 5
 * delete the time calculator and stopwatch histories.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final int code;

    public DialogButtonListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 1: {
                // "÷ time": the same blank layout as "+", with "÷ " in displayField6. decimalMode 1
                // makes evaluateResult divide by the whole second operand.
                Calc_tempoActivity a = (Calc_tempoActivity) activity;
                // A pending second operand is worked out first, so the division applies to the
                // whole expression entered so far. For example, 1 h + 2 h followed by ÷ time
                // divides 3 hours, as CalcTempoTest checks.
                if (a.secondOperandGiven()) {
                    a.evaluateResult();
                }
                // When there is a result, its three parts in fields 13, 15 and 17 become the first
                // operand in fields 1, 3 and 5. Without a result, the first operand typed so far
                // stays as it is.
                if (!a.displayField13.getText().toString().isEmpty()) {
                    a.displayField1.setText(a.displayField13.getText().toString());
                    a.displayField3.setText(a.displayField15.getText().toString());
                    a.displayField5.setText(a.displayField17.getText().toString());
                }
                // Resource 0 removes any background from the six value fields, so none of them
                // keeps a marking from the previous entry.
                a.displayField1.setBackgroundResource(0);
                a.displayField3.setBackgroundResource(0);
                a.displayField5.setBackgroundResource(0);
                a.displayField7.setBackgroundResource(0);
                a.displayField9.setBackgroundResource(0);
                a.displayField11.setBackgroundResource(0);
                a.displayField6.setText("÷ ");
                a.displayField7.setText("0");
                a.displayField8.setText(":");
                a.displayField9.setText("0");
                a.displayField10.setText(":");
                a.displayField11.setText("0");
                a.displayField12.setText("");
                a.displayField13.setText("");
                a.displayField14.setText("");
                a.displayField15.setText("");
                a.displayField16.setText("");
                a.displayField17.setText("0");
                a.enableUnitButtons();
                // With all slot flags and resultState back at 0, the screen starts entry of a new
                // second operand rather than staying in the result state.
                a.primarySlotActive = 0;
                a.secondarySlotActive = 0;
                a.tertiarySlotActive = 0;
                a.resultState = 0;
                a.decimalMode = 1;
                break;
            }
            case 2: {
                // The old history is emptied and canc_crono.txt set to "1", so the check stops.
                CalcolatriceActivity a = (CalcolatriceActivity) activity;
                String dir = a.getFilesDir() + "/crono_calcolatrice";
                emptyFiles(dir + "/calcolo.txt", dir + "/calcolo2.txt", dir + "/ris.txt");
                try {
                    // canc_crono.txt is written only after the three history files are emptied. If
                    // the write fails, the history is still gone.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(dir + "/canc_crono.txt"));
                    bw.write("1");
                    bw.flush();
                    bw.close();
                } catch (Exception ignored) {
                }
                break;
            }
            case 3: {
                // Remember that the month notice should not be shown again.
                ConvertitoreActivity a = (ConvertitoreActivity) activity;
                try {
                    // The notice file is overwritten with "0". avvisoEnabled is set as well, so
                    // the in-memory flag agrees with the file for the rest of this screen's life.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(a.getFilesDir() + "/avviso_convertitore/text_avviso.txt"));
                    bw.write("0");
                    bw.flush();
                    bw.close();
                } catch (Exception ignored) {
                }
                a.avvisoEnabled = "0";
                break;
            }
            case 4: {
                Crono_calc_tempoActivity a = (Crono_calc_tempoActivity) activity;
                // This history is kept as 17 parallel files, textView_1.txt to textView_17.txt,
                // one per display field. Using i + 1 makes the names 1-based.
                String[] paths = new String[17];
                for (int i = 0; i < 17; i++) {
                    paths[i] = a.getFilesDir() + "/crono_calc_tempo/textView_" + (i + 1) + ".txt";
                }
                clearHistory(a, a.emptyView, paths);
                break;
            }
            // Every code other than 1 to 4 reaches here and expects a Crono_cronometroActivity.
            default: {
                Crono_cronometroActivity a = (Crono_cronometroActivity) activity;
                String dir = a.getFilesDir() + "/crono_cronometro";
                clearHistory(a, a.emptyView, dir + "/disp1.txt", dir + "/disp2.txt", dir + "/tempo1.txt", dir + "/tempo2.txt");
            }
        }
    }

    /** Empties each file; a file that cannot be opened is skipped. */
    public static void emptyFiles(String... paths) {
        // Opening a PrintWriter on a File truncates it to zero length, so printing "" just leaves
        // it empty. A path that cannot be opened, for example in a missing directory, gives
        // FileNotFoundException and is skipped.
        for (String path : paths) {
            try {
                PrintWriter pWriter = new PrintWriter(new File(path));
                pWriter.print("");
                pWriter.close();
            } catch (FileNotFoundException ignored) {
            }
        }
    }

    /** Empties a history's files, then shows the history screen's empty state. */
    public static void clearHistory(Activity a, TextView emptyView, String... paths) {
        // The files are emptied before the list is touched. setAdapter(null) then drops every row,
        // so the list and the files agree until new entries are written.
        emptyFiles(paths);
        // The activity's layout must contain R.id.listView1; otherwise findViewById returns null
        // and setAdapter throws.
        ListView listView = a.findViewById(R.id.listView1);
        listView.setAdapter(null);
        listView.setBackgroundResource(R.drawable.bordi_crono);
        // The empty-state view gets a fixed colour and the no_crono text, which the tests compare
        // with "No history".
        emptyView.setTextColor(Color.parseColor("#4C4C4C"));
        emptyView.setText(a.getString(R.string.no_crono));
    }
}
