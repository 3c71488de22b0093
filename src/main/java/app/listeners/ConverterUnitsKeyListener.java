/*
 * Handles more converter keys: the decimal separator, swapping the source and target units, and
 * the digits 2, 5 and 8. Digits follow the same steps as the other keypad listeners: they replace
 * a lone "0", warn at ten characters and call recalculate. The swap moves the converted value into
 * the input display and rebuilds both spinners with their units exchanged, attaching new spinner
 * listeners that share one array of unit names.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.dorsalia.datescalculator.ConvertitoreActivity;
import com.dorsalia.datescalculator.R;

/**
 * Listener per altri tasti di {@link ConvertitoreActivity}: punto decimale,
 * scambio delle unità e cifre "2", "5", "8".
 */
public final class ConverterUnitsKeyListener implements OnClickListener {

    /**
     * Key indices for the constructor. Any value outside 0 to 3 acts as the "8" key.
     */
    public static final int IDX_DECIMAL_UNIT  = 0;
    public static final int IDX_BUTTON_UNIT   = 1;
    public static final int IDX_2             = 2;
    public static final int IDX_5             = 3;
    public static final int IDX_8             = 4;

    public final int                  keyIndex;
    public final ConvertitoreActivity activity;
    public final Vibrator             vibrator;

    public ConverterUnitsKeyListener(ConvertitoreActivity activity, Vibrator v, int keyIndex) {
        this.keyIndex = keyIndex;
        this.activity = activity;
        this.vibrator = v;
    }

    @Override
    public final void onClick(View view) {
        switch (keyIndex) {

            // ----------------------------------------------------------------
            // Punto decimale (aggiunto solo a un numero intero)
            // ----------------------------------------------------------------
            case IDX_DECIMAL_UNIT: {
                vibrator.vibrate(activity.vibrateDuration);
                final String checkTesto = activity.secondDisplay.getText().toString();
                double checkTestoDouble = 0.0;
                try {
                    // Text that cannot be parsed leaves the value at 0.0, so it counts as a whole
                    // number in the check below.
                    checkTestoDouble = Double.parseDouble(checkTesto);
                } catch (Exception ignored) {
                }
                // The separator is added only once and only to a whole number; for example "12"
                // becomes "12" followed by the decimal separator. decimalEntered is set to 1
                // either way, and recalculate is not called.
                if (activity.decimalEntered == 0
                        && (checkTestoDouble % 1) == 0) {
                    final String newText = checkTesto
                            + activity.decimalSeparator;
                    activity.secondDisplay.setText(newText);
                }
                activity.decimalEntered = 1;
                break;
            }

            // ----------------------------------------------------------------
            // Scambia l'unità di partenza con quella di destinazione
            // ----------------------------------------------------------------
            case IDX_BUTTON_UNIT: {
                vibrator.vibrate(activity.vibrateDuration);
                // The converted result becomes the new input value, ready for the reverse
                // conversion.
                activity.secondDisplay.setText(activity.fourthDisplay.getText().toString());
                final TextView firstQuantity = activity.firstDisplay;
                final TextView secondQuantity = activity.thirdDisplay;
                final String str1 = firstQuantity.getText().toString();
                final String str2 = secondQuantity.getText().toString();

                // anni, o unità non riconosciuta
                int position1 = 0;
                // Turns the shown unit name back into its spinner position. The positions 1 to 7
                // match the order of stringArray below, and 0 stands for years.
                if (str1.equals(activity.getString(R.string.mesi)))         position1 = 1;
                if (str1.equals(activity.getString(R.string.settimane)))    position1 = 2;
                if (str1.equals(activity.getString(R.string.giorni)))       position1 = 3;
                if (str1.equals(activity.getString(R.string.ore)))          position1 = 4;
                if (str1.equals(activity.getString(R.string.minuti)))       position1 = 5;
                if (str1.equals(activity.getString(R.string.secondi)))      position1 = 6;
                if (str1.equals(activity.getString(R.string.millisecondi))) position1 = 7;

                // anni, o unità non riconosciuta
                int position2 = 0;
                if (str2.equals(activity.getString(R.string.mesi)))         position2 = 1;
                if (str2.equals(activity.getString(R.string.settimane)))    position2 = 2;
                if (str2.equals(activity.getString(R.string.giorni)))       position2 = 3;
                if (str2.equals(activity.getString(R.string.ore)))          position2 = 4;
                if (str2.equals(activity.getString(R.string.minuti)))       position2 = 5;
                if (str2.equals(activity.getString(R.string.secondi)))      position2 = 6;
                if (str2.equals(activity.getString(R.string.millisecondi))) position2 = 7;

                // The order here sets the positions used above and the indices the new spinner
                // listeners store.
                final String[] stringArray = {
                    activity.getString(R.string.anni),
                    activity.getString(R.string.mesi),
                    activity.getString(R.string.settimane),
                    activity.getString(R.string.giorni),
                    activity.getString(R.string.ore),
                    activity.getString(R.string.minuti),
                    activity.getString(R.string.secondi),
                    activity.getString(R.string.millisecondi)
                };

                final Spinner firstSpinner = activity.findViewById(R.id.spinner1);
                final ArrayAdapter<String> adapter;
                // themeMode 0 uses the light spinner layout, and any other value uses the dark
                // one.
                if (activity.themeMode == 0) {
                    adapter = new ArrayAdapter<>(activity, R.layout.pers_spinner, stringArray);
                } else {
                    adapter = new ArrayAdapter<>(activity, R.layout.pers_spinner_dark, stringArray);
                }
                firstSpinner.setAdapter(adapter);
                // The first spinner takes the old target unit and the second the old source unit,
                // which exchanges the two.
                firstSpinner.setSelection(position2);
                // New listeners are attached with the same array, so a position they report maps
                // to the same unit names as this adapter.
                firstSpinner.setOnItemSelectedListener(
                        new ConverterFirstUnitListener(activity, stringArray));

                final Spinner secondSpinner = activity.findViewById(R.id.spinner2);
                final ArrayAdapter<String> secondAdapter;
                if (activity.themeMode == 0) {
                    secondAdapter = new ArrayAdapter<>(activity, R.layout.pers_spinner, stringArray);
                } else {
                    secondAdapter = new ArrayAdapter<>(activity, R.layout.pers_spinner_dark, stringArray);
                }
                secondSpinner.setAdapter(secondAdapter);
                secondSpinner.setSelection(position1);
                secondSpinner.setOnItemSelectedListener(
                        new ConverterSecondUnitListener(activity, stringArray));

                // Cleared after the swap, whatever separator the copied value contains.
                activity.decimalEntered = 0;
                break;
            }

            // ----------------------------------------------------------------
            // Cifra "2"
            // ----------------------------------------------------------------
            case IDX_2: {
                vibrator.vibrate(activity.vibrateDuration);
                // Replaces a placeholder "0", so "0" followed by "2" gives "2".
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                activity.secondDisplay.append("2");
                // The length warning only informs; the digit stays appended.
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }

            // ----------------------------------------------------------------
            // Cifra "5"
            // ----------------------------------------------------------------
            case IDX_5: {
                vibrator.vibrate(activity.vibrateDuration);
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                activity.secondDisplay.append("5");
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }

            // ----------------------------------------------------------------
            // Cifra "8"
            // ----------------------------------------------------------------
            case IDX_8:
            default: {
                vibrator.vibrate(activity.vibrateDuration);
                if (activity.secondDisplay.getText().toString().equals("0")) {
                    activity.secondDisplay.setText("");
                }
                activity.secondDisplay.append("8");
                if (activity.secondDisplay.length() >= 10) {
                    Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                }
                activity.recalculate();
                break;
            }
        }
    }
}
