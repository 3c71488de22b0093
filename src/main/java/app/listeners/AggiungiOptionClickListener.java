package app.listeners;

import android.content.DialogInterface;

import com.dorsalia.datescalculator.AggiungiActivity;

import java.io.Serializable;

/**
 * Dialog click handler. Mode 0 applies a unit choice to AggiungiActivity; every other mode does
 * nothing.
 */
public final class AggiungiOptionClickListener implements DialogInterface.OnClickListener {

    // mode selects how callback and calendarListToSet are interpreted
    public final int mode;
    public final Object callback;
    public final Serializable calendarListToSet;

    public AggiungiOptionClickListener(Object callback, Serializable calendarListToSet, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.calendarListToSet = calendarListToSet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Mode 0 requires callback to be an AggiungiActivity and calendarListToSet a
                // String[], or the cast throws.
                final AggiungiActivity a = (AggiungiActivity) callback;
                final String[] textList = (String[]) calendarListToSet;
                a.unitText.setText("\u2212 " + textList[which] + "  ");
                a.thirdText.setText("");
                // Stores the chosen index as text, e.g. "2" for the third option.
                a.unitSelection = "" + which;
                dialog.dismiss();
                break;

        }
    }

}
