package app.listeners;

import android.content.DialogInterface;


import com.dorsalia.datescalculator.AggiungiActivity;

/**
 * Kinds 0 and 1 set the AggiungiActivity unit label with a "+ " or "− " prefix. Any other kind does
 * nothing. data must be the array shown in the dialog so that which indexes it.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object data;
    public final int kind;

    public ChoiceDialogListener(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:

                AggiungiActivity activity = (AggiungiActivity) owner;
                String[] elementi0 = (String[]) data;

                activity.unitText.setText("+ " + elementi0[which] + "  ");
                // Choosing a unit clears the digits already typed.
                activity.thirdText.setText("");

                activity.unitSelection = String.valueOf(which);

                dialog.dismiss();
                return;


            case 1:

                AggiungiActivity activityOrario = (AggiungiActivity) owner;
                String[] elementi = (String[]) data;
                activityOrario.unitText.setText("\u2212 " + elementi[which] + "  ");
                activityOrario.thirdText.setText("");
                activityOrario.unitSelection = String.valueOf(which);
                // Index 0 is hours and minutes, which are entered through the time picker rather
                // than as digits.
                if (which == 0) { //il doppio punto
                    activityOrario.showTimePicker();
                }
                dialog.dismiss();
                return;

        }
    }
}
