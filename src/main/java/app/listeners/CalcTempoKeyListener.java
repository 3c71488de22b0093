/*
 * Handles one key of the time calculator by editing the activity's display TextViews and its
 * public counters directly, so every effect of a click shows up on the activity's screen or
 * fields. Each instance is bound to one activity and one kind value, and on every click it
 * vibrates for activity.vibrationMs before branching. Digit keys depend on state that other keys
 * set: the minus key puts text in displayField6 and so moves input to the second row, and key 5
 * sets the slot flags. resultState gates digit entry, and lengthNoticeShown limits the length
 * warning. displayField17 mirrors the number being typed, and key 6 and the default key hand off
 * to activity.clearAll and to dialog listeners in this package.
 */
package app.listeners;


import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorsalia.datescalculator.Calc_tempoActivity;
import com.dorsalia.datescalculator.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Click handler for the time calculator keys. kind picks the key: 0 is minus, 1 to 4
 * enter the digits 1, 4, 7 and 9, and 5 selects the middle field. 6 resets the modes and the
 * stored value, and any other value opens the division dialog.
 */
public final class CalcTempoKeyListener implements View.OnClickListener {
    /**
     * Fixed at construction, so a given listener instance always performs the same key action; the
     * switch in onClick reads it on every click.
     */
    public final int kind;
    public final Calc_tempoActivity activity;
    public final Vibrator vibrator;

    /**
     * The activity is shared with every other key listener, so all state changed here is visible
     * to them on their next click.
     */
    public CalcTempoKeyListener(Calc_tempoActivity activity, Vibrator vibrator, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick(View view) {
        // Each branch vibrates first, so a key press gives feedback even when resultState later
        // blocks the digit from being entered.
        switch (kind) {
            case 0:
                vibrator.vibrate(activity.vibrationMs);
                // Runs evaluateResult while the previous operands are still on screen, because the
                // lines below overwrite fields 7 to 17.
                if (activity.secondOperandGiven()) {
                    activity.evaluateResult();
                }
                // When displayField13 has text, fields 13, 15 and 17 are copied into the first row
                // (1, 3, 5) so they become the first row of the new minus operation. When 13 is
                // empty, the first row is left as it was.
                if (!activity.displayField13.getText().toString().isEmpty()) {
                    activity.displayField1.setText(activity.displayField13.getText().toString());
                    activity.displayField3.setText(activity.displayField15.getText().toString());
                    activity.displayField5.setText(activity.displayField17.getText().toString());
                }
                // Removes every highlight and sets up "− 0:0:0". Fields 7, 9, 11 and 17 show "0",
                // field 6 shows "− ", fields 8 and 10 show ":", and fields 12 to 16 are empty.
                activity.displayField1.setBackgroundResource(0);
                activity.displayField3.setBackgroundResource(0);
                activity.displayField5.setBackgroundResource(0);
                activity.displayField7.setBackgroundResource(0);
                activity.displayField9.setBackgroundResource(0);
                activity.displayField11.setBackgroundResource(0);
                // A non-empty displayField6 is what makes the digit keys write into the second row
                // (7, 9, 11) instead of the first.
                activity.displayField6.setText("− ");
                activity.displayField7.setText("0");
                activity.displayField8.setText(":");
                activity.displayField9.setText("0");
                activity.displayField10.setText(":");
                activity.displayField11.setText("0");
                activity.displayField12.setText("");
                activity.displayField13.setText("");
                activity.displayField14.setText("");
                activity.displayField15.setText("");
                activity.displayField16.setText("");
                // The lone "0" left here is dropped by the digit keys before their first digit, so
                // typing 4 shows "4" and not "04".
                activity.displayField17.setText("0");
                // Slot flags and resultState go back to 0. The digit keys accept input only
                // while resultState is 0.
                activity.enableUnitButtons();
                // With all three flags at 0, a digit key appends nothing until a key such as 5
                // sets a flag to 1, unless displayField10 holds ÷ or ×.
                activity.primarySlotActive = 0;
                activity.secondarySlotActive = 0;
                activity.tertiarySlotActive = 0;
                activity.resultState = 0;
                return;
            case 1:
                vibrator.vibrate(activity.vibrationMs);
                // With resultState not 0, the key only vibrates. No field changes and no length
                // warning is shown.
                if (activity.resultState == 0) {
                    // With ÷ or × in displayField10, the digit always goes to displayField11,
                    // whatever the slot flags say. displayField17 drops a lone "0" first.
                    if (activity.displayField10.getText().toString().contains("÷") || activity.displayField10.getText().toString().contains("×")) {
                        activity.displayField11.append("1");
                        // Example: displayField17 holds "0", so after key 1 it reads "1". If it
                        // held "12", it becomes "121".
                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("1");
                    } else {
                        // Otherwise each slot flag equal to 1 selects a field. The check on
                        // displayField6 chooses the first row (1, 3, 5) or the second (7, 9, 11).
                        // With several flags at 1, every selected field gets the digit, and
                        // displayField17 gets it once per flag. With none at 1, nothing is
                        // appended.
                        if (activity.primarySlotActive == 1) {
                            // Trace with primarySlotActive 1, displayField6 empty and
                            // displayField1 "0": field1 and field17 are cleared, then both get
                            // "1". If field1 were "3" instead, it becomes "31" and displayField17
                            // keeps its text with "1" added.
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("1");
                            } else {
                                // This is the second row, reached after the minus key put "− " in
                                // displayField6. The same zero-dropping applies to displayField7.
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("1");
                            }
                            activity.displayField17.append("1");
                        }
                        // Same pattern for the middle field: displayField3 in the first row,
                        // displayField9 in the second. Key 5 sets only this flag, so after key 5
                        // this is the only block that runs.
                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("1");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("1");
                            }
                            activity.displayField17.append("1");
                        }
                        // Same pattern for the last field: displayField5 in the first row,
                        // displayField11 in the second.
                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("1");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("1");
                            }
                            activity.displayField17.append("1");
                        }
                    }
                    // Warns once displayField17 reaches 7 characters. lengthNoticeShown stops
                    // repeat warnings until key 5 or key 6 sets it back to 0. The digit is already
                    // appended at this point.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                return;
            // Key for the digit 4. It runs the same steps as the digit 1 key: resultState gate,
            // the ÷/× route to displayField11, the slot-flag blocks and the length warning.
            case 2:
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    // With ÷ or × shown, the digit goes only to displayField11 and displayField17,
                    // and the slot flags are not read.
                    if (activity.displayField10.getText().toString().contains("÷") || activity.displayField10.getText().toString().contains("×")) {
                        activity.displayField11.append("4");
                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("4");
                    } else {
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("4");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("4");
                            }
                            activity.displayField17.append("4");
                        }
                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("4");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("4");
                            }
                            activity.displayField17.append("4");
                        }
                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("4");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("4");
                            }
                            activity.displayField17.append("4");
                        }
                    }
                    // Example: displayField17 "123456" plus this digit gives 7 characters, so the
                    // notice appears and lengthNoticeShown becomes 1. An eighth digit is still
                    // appended, but no second notice appears.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                return;
            // Key for the digit 7. Its steps match the digit 1 key, with "7" appended.
            case 3:
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    if (activity.displayField10.getText().toString().contains("÷") || activity.displayField10.getText().toString().contains("×")) {
                        activity.displayField11.append("7");
                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("7");
                    } else {
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("7");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("7");
                            }
                            activity.displayField17.append("7");
                        }
                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("7");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("7");
                            }
                            activity.displayField17.append("7");
                        }
                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("7");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("7");
                            }
                            activity.displayField17.append("7");
                        }
                    }
                    // The check runs after appending, so the character count includes the digit
                    // just typed.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                return;
            // Key for the digit 9. Its steps match the digit 1 key, with "9" appended.
            case 4:
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    if (activity.displayField10.getText().toString().contains("÷") || activity.displayField10.getText().toString().contains("×")) {
                        activity.displayField11.append("9");
                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("9");
                    } else {
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("9");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("9");
                            }
                            activity.displayField17.append("9");
                        }
                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("9");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("9");
                            }
                            activity.displayField17.append("9");
                        }
                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("9");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("9");
                            }
                            activity.displayField17.append("9");
                        }
                    }
                    // lengthNoticeShown is only read as equal to 0 here. The ++ makes it 1, and
                    // only keys 5 and 6 set it back to 0.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                return;
            case 5:
                vibrator.vibrate(activity.vibrationMs);
                // Selects only the middle field, so later digits go to displayField3 or
                // displayField9. Clearing lengthNoticeShown re-arms the length warning.
                activity.lengthNoticeShown = 0;
                activity.primarySlotActive = 0;
                activity.secondarySlotActive = 1;
                activity.tertiarySlotActive = 0;
                // An empty displayField6 means the first row is being edited, so only
                // displayField3 gets the border. Otherwise all six fields of both rows lose their
                // highlight and displayField9 gets it.
                if (activity.displayField6.getText().toString().isEmpty()) {
                    activity.displayField1.setBackgroundResource(0);
                    activity.displayField3.setBackgroundResource(R.drawable.bordi_tempo);
                    activity.displayField5.setBackgroundResource(0);
                    // displayField17 takes the selected field's current text, so later digits
                    // extend that value. Example: field3 "45", then key 5 and key 7 give field3
                    // "457" and displayField17 "457".
                    activity.displayField17.setText(activity.displayField3.getText().toString());
                } else {
                    activity.displayField1.setBackgroundResource(0);
                    activity.displayField3.setBackgroundResource(0);
                    activity.displayField5.setBackgroundResource(0);
                    activity.displayField7.setBackgroundResource(0);
                    activity.displayField9.setBackgroundResource(R.drawable.bordi_tempo);
                    activity.displayField11.setBackgroundResource(0);
                    activity.displayField17.setText(activity.displayField9.getText().toString());
                }
                // The label in displayField16 follows timeMode: 0 shows R.string.minuti and any
                // other value shows R.string.mesi, each followed by a space.
                if (activity.timeMode == 0) {
                    activity.displayField16.setText(activity.getResources().getString(R.string.minuti) + " ");
                } else {
                    activity.displayField16.setText(activity.getResources().getString(R.string.mesi) + " ");
                }
                return;
            case 6:
                vibrator.vibrate(activity.vibrationMs);
                // All three counters go back to 0, and the unit buttons get the ore/minuti/secondi
                // labels again. The same branch sets timeMode to 0, so labels and mode agree.
                activity.lengthNoticeShown = 0;
                activity.decimalMode = 0;
                activity.timeMode = 0;
                activity.primaryButton.setText(activity.getString(R.string.ore));
                activity.secondaryButton.setText(activity.getString(R.string.minuti));
                activity.tertiaryButton.setText(activity.getString(R.string.secondi));
                // Overwrites the stored value in the app's files directory with "0". FileWriter
                // truncates the existing content first.
                File file = new File(activity.getFilesDir() + "/memoria_cal_orol/cal_orol.txt");
                try {
                    // Any exception here, for example when the memoria_cal_orol folder does not
                    // exist, is ignored and the reset continues.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                    writer.write("0");
                    writer.flush();
                    writer.close();
                } catch (Exception exception) {
                }
                // clearAll runs after the file write, so it runs whether or not the write
                // succeeded.
                activity.clearAll();
                return;
            default:
                vibrator.vibrate(activity.vibrationMs);
                // Any kind other than 0 to 6 lands here. The dialog's message is
                // R.string.divisione_per followed by a newline.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String message = activity.getString(R.string.divisione_per) + "\n";
                builder.setMessage(message);
                // Cancelable, so the back key closes the dialog without running either button
                // listener.
                builder.setCancelable(true);
                // The positive button uses CalcDialogListener with 0, and the negative button uses
                // DialogButtonListener with 1.
                builder.setPositiveButton(activity.getString(R.string.numero), new CalcDialogListener(activity, 0));
                builder.setNegativeButton(activity.getString(R.string.tempo), new DialogButtonListener(activity, 1));
                builder.show();
        }
    }
}
