/*
 * Handles the converter keys that clear the value and those that enter the digits 3, 6 and 9, with
 * each listener bound to one key by the index given to its constructor. A digit goes into the
 * activity's secondDisplay, replacing a lone "0", and then recalculate is called so the converted
 * value updates. The reset of both value displays is done here for AC, while CE hands it to the
 * activity's resetDisplays.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;


import com.dorsalia.datescalculator.ConvertitoreActivity;
import com.dorsalia.datescalculator.R;

/**
 * Listener per i tasti di azzeramento e per le cifre "3", "6", "9"
 * di {@link ConvertitoreActivity}.
 */
public final class ConverterClearKeyListener implements OnClickListener {

    /**
     * Key indices for the constructor. Any index outside 0 to 3 falls through to the default and
     * acts as the "9" key.
     */
    public static final int IDX_AC  = 0;
    public static final int IDX_CE  = 1;
    public static final int IDX_3   = 2;
    public static final int IDX_6   = 3;
    public static final int IDX_9   = 4;

    public final int                  keyIndex;
    public final ConvertitoreActivity activity;
    public final Vibrator             vibrator;

    public ConverterClearKeyListener(ConvertitoreActivity activity, Vibrator v, int keyIndex) {
        this.keyIndex = keyIndex;
        this.activity = activity;
        this.vibrator = v;
    }

    @Override
    public final void onClick(View view) {
        switch (keyIndex) {

            case IDX_AC: {
                vibrator.vibrate(activity.vibrateDuration);
                // Both value displays go back to "0". decimalEntered is cleared so the decimal key
                // can append again. This branch does not call recalculate.
                activity.secondDisplay.setText("0");
                activity.fourthDisplay.setText("0");
                activity.decimalEntered = 0;
                break;
            }

            case IDX_CE: {
                vibrator.vibrate(activity.vibrateDuration);
                // resetDisplays is called without touching decimalEntered here.
                activity.resetDisplays();
                break;
            }

            case IDX_3: {
                vibrator.vibrate(activity.vibrateDuration);
                // Replaces a placeholder "0" so that "0" followed by "3" gives "3" rather than
                // "03".
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                activity.secondDisplay.append("3");
                // The warning comes after the digit is appended and removes nothing, so the text
                // can grow past ten characters.
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                // The converted value is recomputed after every digit.
                activity.recalculate();
                break;
            }

            case IDX_6: {
                vibrator.vibrate(activity.vibrateDuration);
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                activity.secondDisplay.append("6");
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }

            case IDX_9:
            default: {
                vibrator.vibrate(activity.vibrateDuration);
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                // Same steps as the "3" and "6" keys, with only the appended digit different.
                activity.secondDisplay.append("9");
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }
        }
    }
}
