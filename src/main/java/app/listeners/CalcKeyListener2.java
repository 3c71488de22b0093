/*
 * Turns one calculator key press into edits of the Calc_tempoActivity's text fields and counters.
 * Digit and separator keys write into each of three unit slots whose active flag is 1, in the
 * first field set (1, 3, 5) while displayField6 is empty and in the second set (7, 9, 11)
 * otherwise. When displayField10 holds ÷ or ×, they write only to displayField11. Every accepted
 * keystroke is also mirrored into displayField17, and the seven-character notice and the
 * one-separator rule both check that field. Input keys act only while resultState is 0, which
 * CalcDialogListener restores.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;


import com.dorsalia.datescalculator.Calc_tempoActivity;
import com.dorsalia.datescalculator.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Click handler for one calculator key. Opcode 0 evaluates, 1 to 3 enter the digits 3, 6 and 8, 4
 * enters the decimal separator, 5 switches the time mode, and any other value removes the last
 * character of the fields.
 */
public final class CalcKeyListener2 implements View.OnClickListener {

    /**
     * Shared state: the listener reads and writes the activity's public fields directly.
     */
    public final Calc_tempoActivity activity;
    /**
     * Every branch vibrates for activity.vibrationMs first, even when resultState then blocks the
     * key.
     */
    public final Vibrator vibrator;
    /**
     * Picks the key: 0 evaluates, 1 to 3 are digits, 4 the separator, 5 the mode switch, and the
     * rest delete.
     */
    public final int opcode;

    public CalcKeyListener2(Calc_tempoActivity activity, Vibrator vibrator, int opcode) {
        this.opcode = opcode;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public void onClick(View view) {

        switch (opcode) {

            case 0 :
                vibrator.vibrate(activity.vibrationMs);
                // This branch adds only the vibration; the computation is the activity's.
                activity.evaluateResult();
                break;

            case 1 :
                vibrator.vibrate(activity.vibrationMs);
                // Any resultState other than 0 makes the key do nothing beyond the vibration.
                if (activity.resultState == 0) {
                    // A division or multiplication is pending: the digit goes to the operand field
                    if (activity.displayField10.getText().toString().contains("\u00f7") || activity.displayField10.getText().toString().contains("\u00d7")) {

                        // With ÷ or × pending, the slot flags are ignored and only displayField11
                        // and displayField17 change.
                        activity.displayField11.append("3");

                        // A lone "0" in displayField17 is replaced rather than extended, so the
                        // first digit gives "3", not "03".
                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("3");
                    } else {
                        // The three flags are tested independently, not with else-if, so each slot
                        // whose flag is 1 gets the digit, and displayField17 gets one copy per
                        // such slot.
                        if (activity.primarySlotActive == 1) {
                            // An empty displayField6 selects the first field set; otherwise the
                            // digit goes to the matching field of the second set.
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                // A slot field holding just "0" is cleared together with
                                // displayField17, so "0" followed by 3 shows "3" in both.
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("3");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("3");
                            }
                            // displayField17 gets the digit whichever field of this slot took it,
                            // so its length tracks the entry.
                            activity.displayField17.append("3");
                        }

                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("3");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("3");
                            }
                            activity.displayField17.append("3");
                        }

                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("3");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("3");
                            }
                            activity.displayField17.append("3");
                        }
                    }

                    // The length notice shows only once, since lengthNoticeShown goes to 1 until
                    // case 5 or the default key set it back to 0. The digit is still appended; e.g.
                    // "123456" plus "3" reaches 7 and triggers it.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                break;

            // Same routing as case 1, with the digit 6.
            case 2 :
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    if (activity.displayField10.getText().toString().contains("\u00f7") || activity.displayField10.getText().toString().contains("\u00d7")) {

                        activity.displayField11.append("6");

                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("6");
                    } else {
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("6");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("6");
                            }
                            activity.displayField17.append("6");
                        }

                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("6");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("6");
                            }
                            activity.displayField17.append("6");
                        }

                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("6");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("6");
                            }
                            activity.displayField17.append("6");
                        }
                    }

                    // Same once-only length notice as in case 1.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                break;

            // Same routing as case 1, with the digit 8.
            case 3 :
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    if (activity.displayField10.getText().toString().contains("\u00f7") || activity.displayField10.getText().toString().contains("\u00d7")) {

                        activity.displayField11.append("8");

                        if (activity.displayField17.getText().toString().equals("0")) {
                            activity.displayField17.setText("");
                        }
                        activity.displayField17.append("8");
                    } else {
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField1.append("8");
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField7.append("8");
                            }
                            activity.displayField17.append("8");
                        }

                        if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField3.append("8");
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField9.append("8");
                            }
                            activity.displayField17.append("8");
                        }

                        if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField5.append("8");
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText("");
                                    activity.displayField17.setText("");
                                }
                                activity.displayField11.append("8");
                            }
                            activity.displayField17.append("8");
                        }
                    }

                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                break;

            case 4 :
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    // The locale's decimal separator, added only once per entry
                    final String DECIMAL_SEP = String.valueOf((new DecimalFormatSymbols()).getDecimalSeparator());
                    // zeroDec turns a lone "0" into "0" followed by the separator, e.g. "0." where
                    // the separator is a period; other text just gains the separator.
                    String zeroDec = "0" + DECIMAL_SEP;
                    if (activity.displayField10.getText().toString().contains("\u00f7") || activity.displayField10.getText().toString().contains("\u00d7")) {

                        // The separator test looks at displayField17, so a separator already in
                        // the mirrored entry blocks a second one.
                        if (!activity.displayField17.getText().toString().contains(DECIMAL_SEP)) {
                            if (activity.displayField17.getText().toString().equals("0")) {
                                // When displayField17 still shows the "0" placeholder,
                                // displayField11 is set to zeroDec outright instead of being
                                // appended to.
                                activity.displayField11.setText(zeroDec);
                            } else {
                                activity.displayField11.append(DECIMAL_SEP);
                            }
                            activity.displayField17.append(DECIMAL_SEP);
                        }
                    } else {
                        // Each flag is tested on its own, as with the digits, but each also needs
                        // displayField17 to hold no decimal separator.
                        if (activity.primarySlotActive == 1 && !activity.displayField17.getText().toString().contains(DECIMAL_SEP)) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField1.getText().toString().equals("0")) {
                                    activity.displayField1.setText(zeroDec);
                                } else {
                                    activity.displayField1.append(DECIMAL_SEP);
                                }
                            } else {
                                if (activity.displayField7.getText().toString().equals("0")) {
                                    activity.displayField7.setText(zeroDec);
                                } else {
                                    activity.displayField7.append(DECIMAL_SEP);
                                }
                            }
                            activity.displayField17.append(DECIMAL_SEP);
                        }

                        // If the primary branch ran, displayField17 already contains the separator
                        // and this test fails, so one press adds the separator to at most one
                        // slot.
                        if (activity.secondarySlotActive == 1 && !activity.displayField17.getText().toString().contains(DECIMAL_SEP)) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField3.getText().toString().equals("0")) {
                                    activity.displayField3.setText(zeroDec);
                                } else {
                                    activity.displayField3.append(DECIMAL_SEP);
                                }
                            } else {
                                if (activity.displayField9.getText().toString().equals("0")) {
                                    activity.displayField9.setText(zeroDec);
                                } else {
                                    activity.displayField9.append(DECIMAL_SEP);
                                }
                            }
                            activity.displayField17.append(DECIMAL_SEP);
                        }

                        if (activity.tertiarySlotActive == 1 && !activity.displayField17.getText().toString().contains(DECIMAL_SEP)) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                if (activity.displayField5.getText().toString().equals("0")) {
                                    activity.displayField5.setText(zeroDec);
                                } else {
                                    activity.displayField5.append(DECIMAL_SEP);
                                }
                            } else {
                                if (activity.displayField11.getText().toString().equals("0")) {
                                    activity.displayField11.setText(zeroDec);
                                } else {
                                    activity.displayField11.append(DECIMAL_SEP);
                                }
                            }
                            activity.displayField17.append(DECIMAL_SEP);
                        }
                    }

                    // The separator counts towards the seven-character limit like a digit.
                    if (activity.displayField17.length() >= 7 && activity.lengthNoticeShown == 0) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.lengthNoticeShown++;
                    }
                }
                break;

            case 5 :
                vibrator.vibrate(activity.vibrationMs);
                // Resetting lengthNoticeShown lets the length notice appear again for the next
                // entry.
                activity.lengthNoticeShown = 0;
                activity.decimalMode = 0;
                // The notice is built only while avvisoText is "1". Its negative button runs
                // CalcDialogListener's default branch, which sets avvisoText to "0".
                if (activity.avvisoText.equals("1")) {
                    final String DECIMAL_SEP = String.valueOf((new DecimalFormatSymbols()).getDecimalSeparator());
                    // Locale.US with #.###### gives a period and at most six decimals, and the
                    // period is then swapped for the device's separator. 30.436875 has six
                    // decimals, so it prints in full, e.g. "30,436875" where the separator is a
                    // comma.
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    decimalFormat.applyPattern("#.######");
                    String monthConstString = decimalFormat.format(30.436875).replace(".", DECIMAL_SEP);
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    String msgBody = activity.getString(R.string.avviso_mesi) + " " + monthConstString + " " + activity.getString(R.string.giorni_avviso) + "\n";
                    builder.setMessage(msgBody);
                    builder.setCancelable(true);
                    // OK only dismisses; CronoDismissListener does nothing else for any opcode.
                    builder.setPositiveButton("OK", new CronoDismissListener(0));
                    builder.setNegativeButton(activity.getString(R.string.non_mostrare), new CalcDialogListener(activity,1));
                    builder.show();
                }
                // Switch to years / months / days and store the choice
                activity.timeMode = 1;
                activity.primaryButton.setText(activity.getString(R.string.anni));
                activity.secondaryButton.setText(activity.getString(R.string.mesi));
                activity.tertiaryButton.setText(activity.getString(R.string.giorni));
                // Stores "1" so the mode choice persists; the memoria_cal_orol directory must
                // already exist, and a failed write is ignored.
                File memoryFile = new File(activity.getFilesDir() +  "/memoria_cal_orol/cal_orol.txt");
                try{
                    BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
                    bw.write("1");
                    bw.flush();
                    bw.close();
                }catch(Exception e){}
                // clearAll runs on every mode switch, whether or not the notice was shown.
                activity.clearAll();
                break;

            default:
                vibrator.vibrate(activity.vibrationMs);
                if (activity.resultState == 0) {
                    // Deleting re-arms the length notice, so it can show again when the entry
                    // grows back to seven characters.
                    activity.lengthNoticeShown = 0;
                    // All texts are read before any field is rewritten, so every substring sees
                    // the values from before this press.
                    String val1 = activity.displayField1.getText().toString();
                    String val3 = activity.displayField3.getText().toString();
                    String val5 = activity.displayField5.getText().toString();
                    String val7 = activity.displayField7.getText().toString();
                    String val9 = activity.displayField9.getText().toString();
                    String val11 = activity.displayField11.getText().toString();
                    String val17 = activity.displayField17.getText().toString();
                    if (activity.displayField10.getText().toString().contains("\u00f7") || activity.displayField10.getText().toString().contains("\u00d7")) {

                        // The isEmpty check keeps substring from getting an end index of -1; an
                        // emptied displayField11 stays empty here instead of becoming "0".
                        if (!val11.isEmpty()) {
                            String result = val11.substring(0, val11.length() - 1);
                            if (result.isEmpty()) result = "";
                            activity.displayField11.setText(result);
                        }
                    } else {
                        // Unlike digit entry, the slots here use else-if, so only the first active
                        // slot loses a character.
                        if (activity.primarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                // val1 must be non-empty for this substring; a single character
                                // such as "7" becomes "" and then "0".
                                String result = val1.substring(0, val1.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField1.setText(result);
                            } else {
                                String result = val7.substring(0, val7.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField7.setText(result);
                            }
                        } else if (activity.secondarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                String result = val3.substring(0, val3.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField3.setText(result);
                            } else {
                                String result = val9.substring(0, val9.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField9.setText(result);
                            }
                        } else if (activity.tertiarySlotActive == 1) {
                            if (activity.displayField6.getText().toString().isEmpty()) {
                                String result = val5.substring(0, val5.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField5.setText(result);
                            } else {
                                String result = val11.substring(0, val11.length() - 1);
                                if (result.isEmpty()) result = "0";
                                activity.displayField11.setText(result);
                            }
                        }
                    }
                    // In every path of this branch, displayField17 also loses its last character
                    // and falls back to "0" when emptied, e.g. "12" to "1" to "0"; val17 must be
                    // non-empty.
                    String result = val17.substring(0, val17.length() - 1);
                    if (result.isEmpty()) result = "0";
                    activity.displayField17.setText(result);
                }
        }
    }
}
