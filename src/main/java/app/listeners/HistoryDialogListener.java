/*
 * Runs the confirming button of history dialogs. Code 2 opens the calculator history, and every
 * other code empties a history's four files through DialogButtonListener.clearHistory, casting the
 * stored Activity to the matching screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorsalia.datescalculator.Crono_aggiungiActivity;
import com.dorsalia.datescalculator.Crono_calcolatriceActivity;
import com.dorsalia.datescalculator.Crono_convertitoreActivity;

/**
 * Dialog buttons picked by code: 2 opens the calculator history, 3 and 4 delete the date history
 * of the add screen and the converter history.
 */
public final class HistoryDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final int code;

    public HistoryDialogListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 2: {
                Intent intent = new Intent(activity, Crono_calcolatriceActivity.class);
                // NEW_TASK with CLEAR_TOP brings up Crono_calcolatriceActivity and closes any
                // activities above an existing copy of it. finish() then closes the calling
                // screen, so Back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 3: {
                Crono_aggiungiActivity a = (Crono_aggiungiActivity) activity;
                // Only the date history under crono_aggiungi_date is emptied here; the time
                // history in crono_aggiungi_ore keeps its files, as AggiungiTest checks.
                String dir = a.getFilesDir() + "/crono_aggiungi_date";
                DialogButtonListener.clearHistory(a, a.no_crono_view, dir + "/textView_1.txt", dir + "/textView_2.txt", dir + "/textView_3.txt", dir + "/textView_4.txt");
                break;
            }
            // Every code other than 2 and 3 lands here and needs a Crono_convertitoreActivity.
            default: {
                Crono_convertitoreActivity a = (Crono_convertitoreActivity) activity;
                String dir = a.getFilesDir() + "/crono_convertitore";
                DialogButtonListener.clearHistory(a, a.emptyView, dir + "/textView_1.txt", dir + "/textView_2.txt", dir + "/textView_3.txt", dir + "/textView_4.txt");
            }
        }
    }
}
