/*
 * Handles the converter's numeric keys for the digits 0, 1, 4 and 7, plus a delete key, writing
 * into the activity's secondDisplay and calling recalculate after each change. Delete removes the
 * last character and works out decimalEntered again from what is left, so the decimal key can be
 * used again once its separator has been deleted.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;


import com.dorsalia.datescalculator.ConvertitoreActivity;
import com.dorsalia.datescalculator.R;

/**
 * Listener per i tasti della tastiera numerica di {@link ConvertitoreActivity}:
 * cifre "0", "1", "4", "7" e cancellazione dell'ultimo carattere.
 */
public final class ConverterKeypadListener implements OnClickListener {

    /**
     * Key indices for the constructor. Any value other than IDX_DELETE, including unknown ones, is
     * handled as a digit.
     */
    public static final int IDX_0      = 0;
    public static final int IDX_DELETE = 1;
    public static final int IDX_1      = 2;
    public static final int IDX_4      = 3;
    public static final int IDX_7      = 4;

    public final int                  keyIndex;
    public final ConvertitoreActivity activity;
    public final Vibrator             vibrator;

    public ConverterKeypadListener(ConvertitoreActivity activity, Vibrator v, int keyIndex) {
        this.keyIndex = keyIndex;
        this.activity = activity;
        this.vibrator = v;
    }

    @Override
    public final void onClick(View view) {
        switch (keyIndex) {

            // Cancella l'ultimo carattere; se non resta nulla mostra "0"
            case IDX_DELETE: {
                vibrator.vibrate(activity.vibrateDuration);
                final String testo = activity.secondDisplay.getText().toString();
                // Drops the last character, so "12.5" becomes "12.", and a display left empty
                // shows "0" instead.
                final String number1AggiungTesto = testo.substring(0, testo.length() - 1);
                final String checkTesto = number1AggiungTesto.isEmpty()
                        ? "0" : number1AggiungTesto;
                // decimalEntered records whether a decimal separator is present (1) or not (0). The
                // decimal key appends one only when it is 0.
                if (checkTesto.contains(activity.decimalSeparator)) {
                    activity.decimalEntered = 1;
                } else {
                    activity.decimalEntered = 0;
                }
                activity.secondDisplay.setText(checkTesto);
                activity.recalculate();
                break;
            }

            case IDX_0:
            case IDX_1:
            case IDX_4:
            case IDX_7:
            default: {
                vibrator.vibrate(activity.vibrateDuration);
                // A placeholder "0" is replaced, so "0" followed by "7" gives "7". A typed "0"
                // then gets replaced by the next digit.
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }

                final String digit;
                // The default covers IDX_7 and any unknown index.
                switch (keyIndex) {
                    case IDX_0: digit = "0"; break;
                    case IDX_1: digit = "1"; break;
                    case IDX_4: digit = "4"; break;
                    default:    digit = "7"; break;
                }
                activity.secondDisplay.append(digit);
                // The length warning only informs; the digit stays appended.
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }
        }
    }
}
