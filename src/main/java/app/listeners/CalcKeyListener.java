/*
 * Turns key presses into edits of the text fields and flags held by a Calc_tempoActivity. Each
 * instance handles one key, chosen by the buttonId fixed at construction. Ids 1, 2 and 4 append a
 * digit, 3 and 5 pick the slot that receives digits, and 6 calls clearAll. Id 0 and every other id
 * may evaluate, copy displayField13, 15 and 17 into displayField1, 3 and 5, and reset the rest.
 * Press order matters: a digit needs resultState 0 plus either a set slot flag or a "÷" or "×" in
 * displayField10, and displayField17 mirrors the slot being edited.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;


import com.dorsalia.datescalculator.Calc_tempoActivity;
import com.dorsalia.datescalculator.R;

/**
 * onClick ignores the clicked View and branches only on buttonId, so the listener behaves the same
 * whichever view it is attached to.
 */
public final class CalcKeyListener implements View.OnClickListener {

    /**
     * Key code picked at construction; 0 to 6 each have their own branch, and any other value runs
     * the default reset.
     */
    public final int buttonId;
    /**
     * Owner of every display field and flag this listener reads and writes; nothing is kept in the
     * listener between presses.
     */
    public final Calc_tempoActivity activity;
    /**
     * Used by every branch for a tap of activity.vibrationMs milliseconds before any other work.
     */
    public final Vibrator vibrator;

    /**
     * Stores the three collaborators without checks; a null activity or vibrator only shows up as
     * a NullPointerException on the first click.
     */
    public CalcKeyListener(final Calc_tempoActivity activity, final Vibrator vibrator, final int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick (View view) {
        switch (buttonId) {
            // Reset into the addition layout: evaluates when a second operand is present, copies
            // the result fields into displayField1, 3 and 5, and lays out displayField6 to 11 as
            // "+ 0:0:0" with all slot flags cleared.
            case 0:
                this.vibrator.vibrate(this.activity.vibrationMs);

                // evaluateResult runs only when secondOperandGiven reports true, so pressing this
                // key with no second operand just resets the layout.
                if (this.activity.secondOperandGiven()) {
                    this.activity.evaluateResult();
                }

                // These copies run before displayField13, 15 and 17 are cleared further down. If
                // they ran after the clearing, they would copy the emptied fields.
                if (!this.activity.displayField13.getText().toString().isEmpty()) {
                    this.activity.displayField1.setText(this.activity.displayField13.getText().toString());
                    this.activity.displayField3.setText(this.activity.displayField15.getText().toString());
                    // displayField17, not displayField16, is paired with displayField5, since
                    // displayField16 holds only the unit label that keys 3 and 5 write.
                    this.activity.displayField5.setText(this.activity.displayField17.getText().toString());
                }

                // Drops the bordi_tempo highlight from all six editable fields, because no slot is
                // selected after this reset.
                this.activity.displayField1.setBackgroundResource(0);
                this.activity.displayField3.setBackgroundResource(0);
                this.activity.displayField5.setBackgroundResource(0);
                this.activity.displayField7.setBackgroundResource(0);
                this.activity.displayField9.setBackgroundResource(0);
                this.activity.displayField11.setBackgroundResource(0);

                // Filling displayField6 makes it non-empty, which steers later digit and slot keys
                // to displayField7, 9 and 11 instead of displayField1, 3 and 5. Setting
                // displayField10 to ":" closes the "÷"/"×" route.
                this.activity.displayField6.setText("+ ");
                this.activity.displayField7.setText("0");
                this.activity.displayField8.setText(":");
                this.activity.displayField9.setText("0");
                this.activity.displayField10.setText(":");
                this.activity.displayField11.setText("0");
                this.activity.displayField12.setText("");

                // Emptying displayField13 means a second press of this key copies nothing into
                // displayField1, 3 and 5, unless evaluateResult fills displayField13 again.
                this.activity.displayField13.setText("");
                this.activity.displayField14.setText("");
                this.activity.displayField15.setText("");
                this.activity.displayField16.setText("");
                // displayField17 restarts at "0", the placeholder that the digit keys replace on
                // their first press.
                this.activity.displayField17.setText("0");

                this.activity.enableUnitButtons();

                // With every slot flag at 0 and displayField10 holding ":", digit keys append
                // nothing until key 3 or 5 picks a slot.
                this.activity.primarySlotActive = 0;
                this.activity.secondarySlotActive = 0;
                this.activity.tertiarySlotActive = 0;
                // resultState 0 lets the digit keys work again; they do nothing while it holds any
                // other value.
                this.activity.resultState = 0;
                break;

            // Digit key "2". Ids 2 and 4 repeat this branch step for step with "5" and "0".
            case 1:
                this.vibrator.vibrate(this.activity.vibrationMs);

                if (this.activity.resultState == 0) {
                    // When displayField10 contains "÷" or "×", the digit always goes to
                    // displayField11 and the slot flags are ignored.
                    if (this.activity.displayField10.getText().toString().contains("÷") || this.activity.displayField10.getText().toString().contains("×")) {
                        // E.g. after the default reset, displayField11 is "" and displayField17 is
                        // "0", so pressing 2 and then 5 leaves "25" in both fields.
                        this.activity.displayField11.append("2");
                        // When displayField17 holds "0", it is emptied first, so the
                        // digit replaces its contents rather than being added to them.
                        if (this.activity.displayField17.getText().toString().equals("0"))
                            this.activity.displayField17.setText("");
                        this.activity.displayField17.append("2");
                    } else {
                        // Keys 3 and 5 set exactly one of primarySlotActive to tertiarySlotActive
                        // to 1, so after either of them only one block below runs.
                        if (this.activity.primarySlotActive == 1) {
                            // Whether displayField6 is empty picks the field set. Digits go to
                            // displayField1, 3 and 5 when it holds, and to displayField7, 9 and 11
                            // otherwise.
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                // Leading-zero replacement: a field reading "0" is emptied
                                // together with displayField17, so the digit takes the zero's
                                // place in both. E.g. after key 0 and then key 3, displayField7
                                // and displayField17 both read "0"; pressing 2 gives "2" in each,
                                // and pressing 5 then gives "25".
                                if (this.activity.displayField1.getText().toString().equals("0")) {
                                    this.activity.displayField1.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField1.append("2");
                            } else {
                                if (this.activity.displayField7.getText().toString().equals("0")) {
                                    this.activity.displayField7.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField7.append("2");
                            }
                            // displayField17 gets the same digit as the slot field, so it stays a
                            // copy of that field once key 3 or 5 has synced them.
                            this.activity.displayField17.append("2");
                        }

                        // Same steps for the second slot, writing to displayField3 or
                        // displayField9.
                        if (this.activity.secondarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField3.getText().toString().equals("0")) {
                                    this.activity.displayField3.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField3.append("2");
                            } else {
                                if (this.activity.displayField9.getText().toString().equals("0")) {
                                    this.activity.displayField9.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField9.append("2");
                            }
                            this.activity.displayField17.append("2");
                        }

                        // Same steps for the third slot, writing to displayField5 or
                        // displayField11; key 5 is the key that sets this flag.
                        if (this.activity.tertiarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField5.getText().toString().equals("0")) {
                                    this.activity.displayField5.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField5.append("2");
                            } else {
                                if (this.activity.displayField11.getText().toString().equals("0")) {
                                    this.activity.displayField11.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField11.append("2");
                            }
                            this.activity.displayField17.append("2");
                        }
                    }

                    // The length check warns but does not block, since the digit has already been
                    // appended. The Toast shows once per slot selection, because lengthNoticeShown
                    // stays above 0 until key 3 or 5 resets it.
                    if (this.activity.displayField17.length() >= 7 && this.activity.lengthNoticeShown == 0) {
                        // E.g. typing 2, 5, 2, 5, 2, 5, 2 into a slot that read "0" leaves
                        // displayField17 at "2525252", which has length 7, so the toast appears on
                        // the seventh press; lengthNoticeShown becomes 1 and the eighth press is
                        // silent.
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.lengthNoticeShown++;
                    }
                }
                break;

            // Digit key "5", identical to key 1 except for the digit appended.
            case 2:
                this.vibrator.vibrate(this.activity.vibrationMs);

                // Ignored unless resultState is 0, like the other digit keys.
                if (this.activity.resultState == 0) {
                    if (this.activity.displayField10.getText().toString().contains("÷") || this.activity.displayField10.getText().toString().contains("×")) {
                        this.activity.displayField11.append("5");
                        if (this.activity.displayField17.getText().toString().equals("0"))
                            this.activity.displayField17.setText("");
                        this.activity.displayField17.append("5");
                    } else {
                        if (this.activity.primarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField1.getText().toString().equals("0")) {
                                    this.activity.displayField1.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField1.append("5");
                            } else {
                                if (this.activity.displayField7.getText().toString().equals("0")) {
                                    this.activity.displayField7.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField7.append("5");
                            }
                            this.activity.displayField17.append("5");
                        }

                        if (this.activity.secondarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField3.getText().toString().equals("0")) {
                                    this.activity.displayField3.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField3.append("5");
                            } else {
                                if (this.activity.displayField9.getText().toString().equals("0")) {
                                    this.activity.displayField9.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField9.append("5");
                            }
                            this.activity.displayField17.append("5");
                        }

                        if (this.activity.tertiarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField5.getText().toString().equals("0")) {
                                    this.activity.displayField5.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField5.append("5");
                            } else {
                                if (this.activity.displayField11.getText().toString().equals("0")) {
                                    this.activity.displayField11.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField11.append("5");
                            }
                            this.activity.displayField17.append("5");
                        }
                    }
                    // Same one-time warning as key 1; the digit keys share lengthNoticeShown.
                    if (this.activity.displayField17.length() >= 7 && this.activity.lengthNoticeShown == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.lengthNoticeShown++;
                    }
                }
                break;

            // Selects the first slot. No resultState check is made, so this works after a result
            // too; only highlights, flags, displayField16 and displayField17 change, and no digit
            // is entered.
            case 3:
                this.vibrator.vibrate(this.activity.vibrationMs);

                // Resetting lengthNoticeShown re-arms the one-time length warning for the newly
                // selected slot.
                this.activity.lengthNoticeShown = 0;
                this.activity.primarySlotActive = 1;
                this.activity.secondarySlotActive = 0;
                this.activity.tertiarySlotActive = 0;
                // An empty displayField6 (as the default reset leaves it) means only
                // displayField1, 3 and 5 are in use; otherwise the highlight moves onto
                // displayField7 and all six backgrounds are reset.
                if (this.activity.displayField6.getText().toString().isEmpty()) {
                    this.activity.displayField1.setBackgroundResource(R.drawable.bordi_tempo);
                    this.activity.displayField3.setBackgroundResource(0);
                    this.activity.displayField5.setBackgroundResource(0);
                    // Syncing displayField17 to the selected field lets the digit keys keep both
                    // in step; a field reading "0" makes displayField17 "0" too, so the next digit
                    // replaces it.
                    this.activity.displayField17.setText(this.activity.displayField1.getText().toString());
                } else {
                    this.activity.displayField1.setBackgroundResource(0);
                    this.activity.displayField3.setBackgroundResource(0);
                    this.activity.displayField5.setBackgroundResource(0);
                    this.activity.displayField7.setBackgroundResource(R.drawable.bordi_tempo);
                    this.activity.displayField9.setBackgroundResource(0);
                    this.activity.displayField11.setBackgroundResource(0);
                    this.activity.displayField17.setText(this.activity.displayField7.getText().toString());
                }
                // timeMode picks the unit label for this slot: 0 uses R.string.ore and any other
                // value uses R.string.anni.
                if (this.activity.timeMode == 0)
                    this.activity.displayField16.setText(this.activity.getResources().getString(R.string.ore) + " ");
                else
                    this.activity.displayField16.setText(this.activity.getResources().getString(R.string.anni) + " ");
                break;

            // Digit key "0", built like key 1. On a field reading "0" it empties the field and
            // appends, so the field stays "0" instead of becoming "00", and displayField17
            // likewise.
            case 4:
                this.vibrator.vibrate(this.activity.vibrationMs);

                if (this.activity.resultState == 0) {
                    if (this.activity.displayField10.getText().toString().contains("÷") || this.activity.displayField10.getText().toString().contains("×")) {
                        this.activity.displayField11.append("0");
                        if (this.activity.displayField17.getText().toString().equals("0"))
                            this.activity.displayField17.setText("");
                        this.activity.displayField17.append("0");
                    } else {
                        if (this.activity.primarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField1.getText().toString().equals("0")) {
                                    this.activity.displayField1.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField1.append("0");
                            } else {
                                if (this.activity.displayField7.getText().toString().equals("0")) {
                                    this.activity.displayField7.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField7.append("0");
                            }
                            this.activity.displayField17.append("0");
                        }

                        if (this.activity.secondarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField3.getText().toString().equals("0")) {
                                    this.activity.displayField3.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField3.append("0");
                            } else {
                                if (this.activity.displayField9.getText().toString().equals("0")) {
                                    this.activity.displayField9.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField9.append("0");
                            }
                            this.activity.displayField17.append("0");
                        }

                        if (this.activity.tertiarySlotActive == 1) {
                            if (this.activity.displayField6.getText().toString().isEmpty()) {
                                if (this.activity.displayField5.getText().toString().equals("0")) {
                                    this.activity.displayField5.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField5.append("0");
                            } else {
                                if (this.activity.displayField11.getText().toString().equals("0")) {
                                    this.activity.displayField11.setText("");
                                    this.activity.displayField17.setText("");
                                }
                                this.activity.displayField11.append("0");
                            }
                            this.activity.displayField17.append("0");
                        }
                    }
                    if (this.activity.displayField17.length() >= 7 && this.activity.lengthNoticeShown == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.lengthNoticeShown++;
                    }
                }
                break;

            case 5:
                this.vibrator.vibrate(this.activity.vibrationMs);

                // Key 5 mirrors key 3 for the third slot. It re-arms the length warning and makes
                // tertiarySlotActive the only set flag.
                this.activity.lengthNoticeShown = 0;
                this.activity.primarySlotActive = 0;
                this.activity.secondarySlotActive = 0;
                this.activity.tertiarySlotActive = 1;
                // Same layout test as key 3: with an empty displayField6 the highlight goes to
                // displayField5, otherwise to displayField11, and displayField17 is synced from
                // that field.
                if (this.activity.displayField6.getText().toString().isEmpty()) {
                    this.activity.displayField1.setBackgroundResource(0);
                    this.activity.displayField3.setBackgroundResource(0);
                    this.activity.displayField5.setBackgroundResource(R.drawable.bordi_tempo);
                    this.activity.displayField17.setText(this.activity.displayField5.getText().toString());
                } else {
                    this.activity.displayField1.setBackgroundResource(0);
                    this.activity.displayField3.setBackgroundResource(0);
                    this.activity.displayField5.setBackgroundResource(0);
                    this.activity.displayField7.setBackgroundResource(0);
                    this.activity.displayField9.setBackgroundResource(0);
                    this.activity.displayField11.setBackgroundResource(R.drawable.bordi_tempo);
                    this.activity.displayField17.setText(this.activity.displayField11.getText().toString());
                }
                // timeMode 0 labels this slot with R.string.secondi, and any other value with
                // R.string.giorni.
                if (this.activity.timeMode == 0)
                    this.activity.displayField16.setText(this.activity.getResources().getString(R.string.secondi) + " ");
                else
                    this.activity.displayField16.setText(this.activity.getResources().getString(R.string.giorni) + " ");
                break;

            // The full clear is left to the activity; apart from the vibration, this branch
            // touches no field or flag.
            case 6:
                this.vibrator.vibrate(this.activity.vibrationMs);

                this.activity.clearAll();
                break;

            // Any id outside 0 to 6 lands here. Like key 0 it may evaluate and copies
            // displayField13, 15 and 17 into displayField1, 3 and 5, but then it empties the
            // second-operand fields and sets displayField10 to "× ".
            default:
                this.vibrator.vibrate(this.activity.vibrationMs);

                if (this.activity.secondOperandGiven()) {
                    this.activity.evaluateResult();
                }

                if (!this.activity.displayField13.getText().toString().isEmpty()) {
                    this.activity.displayField1.setText(this.activity.displayField13.getText().toString());
                    this.activity.displayField3.setText(this.activity.displayField15.getText().toString());
                    this.activity.displayField5.setText(this.activity.displayField17.getText().toString());
                }

                this.activity.displayField1.setBackgroundResource(0);
                this.activity.displayField3.setBackgroundResource(0);
                this.activity.displayField5.setBackgroundResource(0);

                // Emptying displayField6 sends keys 3 and 5 back to displayField1 and
                // displayField5.
                this.activity.displayField6.setText("");
                this.activity.displayField7.setText("");
                this.activity.displayField7.setBackgroundResource(0);
                this.activity.displayField8.setText("");
                this.activity.displayField9.setText("");
                this.activity.displayField9.setBackgroundResource(0);
                // "× " contains "×", so every digit key now appends straight to displayField11 and
                // displayField17, whichever slot flag is set.
                this.activity.displayField10.setText("× ");
                this.activity.displayField11.setText("");
                this.activity.displayField11.setBackgroundResource(0);
                this.activity.displayField12.setText("");

                this.activity.displayField13.setText("");
                this.activity.displayField14.setText("");
                this.activity.displayField15.setText("");
                this.activity.displayField16.setText("");
                this.activity.displayField17.setText("0");

                // Unit buttons stay disabled after this reset, and case 0 turns them back on.
                this.activity.disableUnitButtons();

                // Unlike key 0, this branch leaves the slot flags as they were; they have no
                // effect on digits while displayField10 holds "× ".
                this.activity.resultState = 0;
                break;
        }
    }
}
