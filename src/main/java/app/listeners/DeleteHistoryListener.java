/*
 * Empties one of two history screens when its delete dialog is confirmed. The code given at
 * construction picks the activity type and the history files, and
 * DialogButtonListener.clearHistory empties the files and shows the empty state. The stored
 * Activity must match the code, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorsalia.datescalculator.Crono_aggiungiActivity;
import com.dorsalia.datescalculator.Crono_calcolatriceActivity;

/**
 * "Yes" of a delete-history dialog, picked by code: 2 the time history of the add screen, 3 the
 * calculator history.
 */
public final class DeleteHistoryListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final int code;

    public DeleteHistoryListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 2: {
                Crono_aggiungiActivity a = (Crono_aggiungiActivity) activity;
                String dir = a.getFilesDir() + "/crono_aggiungi_ore";
                // crono_aggiungi_ore is the add screen's time history. Its date history in
                // crono_aggiungi_date is cleared by HistoryDialogListener code 3, so each delete
                // leaves the other history's files alone.
                DialogButtonListener.clearHistory(a, a.no_crono_view, dir + "/textView_1.txt", dir + "/textView_2.txt", dir + "/textView_3.txt", dir + "/textView_4.txt");
                break;
            }
            // Every code other than 2 lands here, so the activity must then be a
            // Crono_calcolatriceActivity.
            default: {
                Crono_calcolatriceActivity a = (Crono_calcolatriceActivity) activity;
                String dir = a.getFilesDir() + "/crono_calcolatrice";
                DialogButtonListener.clearHistory(a, a.emptyView, dir + "/calcolo.txt", dir + "/calcolo2.txt", dir + "/ris.txt");
            }
        }
    }
}
