/*
 * Handles the remaining calculator keys of AggiungiActivity, selected by buttonId: the digits 4,
 * 7, 0 and 2, a key that starts a new step by asking for the unit, and a delete key. It shares
 * pickerUsed, spareFlag, signChar and skipResultCopy with AggiungiButtonListener. Its unit and
 * delete keys set pickerUsed back to "0" and spareFlag to 0, which turns digit entry and the
 * length warning back on in both listeners.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;


import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.R;

public final class AggiungiOptionsListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 are the digits 4, 7 and 0, 3 opens the unit list, 4 deletes, and any other id is
     * the digit 2.
     */
    public final int buttonId;
    public final AggiungiActivity activity;
    public final Vibrator vibrator;

    public AggiungiOptionsListener(AggiungiActivity activity, Vibrator vibrator, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick(View v) {
        String text;
        switch (this.buttonId) {
            case 0:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                // As in AggiungiButtonListener, the digit is appended only while pickerUsed is "0"
                // and a start value and a unit are both set.
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!first.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("4");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.spareFlag++;
                    }
                }
                break;
            case 1:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!first.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("7");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        ++this.activity.spareFlag;
                    }
                }
                break;
            case 2:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    String amount = this.activity.thirdText.getText().toString();
                    // No leading zero
                    if (!first.isEmpty() && !unit.isEmpty() && !amount.isEmpty()) {
                        this.activity.thirdText.append("0");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        ++this.activity.spareFlag;
                    }
                }
                break;
            // Starts a new step. The sign goes back to "+", and the last result, unless it is the
            // mode's placeholder, becomes the start value before the unit list opens. Nothing else
            // happens while firstText is empty.
            case 3:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                this.activity.spareFlag = 0;
                this.activity.signChar = "+";
                this.activity.pickerUsed = "0";
                String first = this.activity.firstText.getText().toString();
                if (this.activity.displayMode.equals("0")) {
                    if (!first.isEmpty()) {
                        // Seven items for date mode; ChoiceDialogListener receives the same array
                        // along with the id 0.
                        String[] itemsD = new String[]{this.activity.getString(R.string.anni), this.activity.getString(R.string.mesi), this.activity.getString(R.string.settimane), this.activity.getString(R.string.giorni), this.activity.getString(R.string.ore), this.activity.getString(R.string.minuti), this.activity.getString(R.string.secondi)};
                        if (!this.activity.displayText.getText().toString().equals("− − −")) {
                            this.activity.firstText.setText(this.activity.displayText.getText().toString());
                        }

                        androidx.appcompat.app.AlertDialog.Builder windowBD = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        ChoiceDialogListener dialogListener2 = new ChoiceDialogListener(this.activity, 0, itemsD);
                        windowBD.setItems(itemsD, dialogListener2);
                        windowBD.setCancelable(true);
                        windowBD.show();
                    }
                } else if (!first.isEmpty()) {
                    // Four items for time mode, passed to AggiungiChoiceListener along with the
                    // array.
                    String[] itemsO = new String[]{this.activity.getString(R.string.ore_e_minuti), this.activity.getString(R.string.ore), this.activity.getString(R.string.minuti), this.activity.getString(R.string.secondi)};
                    // In time mode "0" is the placeholder, so only a real result is carried over
                    // into firstText.
                    if (!this.activity.displayText.getText().toString().equals("0")) {
                        this.activity.firstText.setText(this.activity.displayText.getText().toString());
                    }

                    androidx.appcompat.app.AlertDialog.Builder windowBO = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                    AggiungiChoiceListener choiceListener = new AggiungiChoiceListener(this.activity, itemsO, 0);
                    windowBO.setItems(itemsO, choiceListener);
                    windowBO.setCancelable(true);
                    windowBO.show();
                }
                break;
            case 4:
                // skipResultCopy = 1 makes the next calculation in AggiungiButtonListener skip
                // copying the result into the first field once.
                this.vibrator.vibrate(this.activity.vibrateMillis);
                // These flags are reset even when thirdText is already empty, so they change on
                // every press of this key.
                this.activity.spareFlag = 0;
                this.activity.skipResultCopy = 1;
                this.activity.pickerUsed = "0";
                text = this.activity.thirdText.getText().toString();
                if (!text.isEmpty()) {
                    String f;
                    // An amount with a colon is an hours-and-minutes value, so it is cleared whole
                    // and the time picker opens to choose it again. A plain number loses its last
                    // digit; for example "120" becomes "12".
                    if (text.contains(":")) {
                        this.activity.thirdText.setText(f = "");
                        this.activity.showTimePicker();
                    } else {
                        f = text.substring(0, text.length() - 1);
                        if (f.isEmpty()) {
                            f = "";
                        }

                        this.activity.thirdText.setText(f);
                    }

                    // Any change to the amount makes the shown result stale, so it is replaced
                    // with the mode's placeholder, which AggiungiButtonListener never copies into
                    // firstText.
                    if (this.activity.displayMode.equals("0")) {
                        this.activity.displayText.setText("− − −");
                    } else {
                        this.activity.displayText.setText("0");
                    }
                }
                break;
            default:
                // Any other buttonId is the digit 2, with the same rules as the other digit keys.
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    text = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!text.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("2");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        ++this.activity.spareFlag;
                    }
                }
        }
    }
}
