/*
 * Handles the number, time-mode and calculation keys of AggiungiActivity, one listener per button
 * chosen by buttonId, and reads and writes the activity's fields and flags directly. Digit keys
 * build the amount in thirdText. Id 3 switches the screen to time mode and opens a time picker. Id
 * 4 computes a result from firstText, signChar, unitSelection and thirdText. After a result is
 * shown, id 4 appends the start value, unit text, amount and result as one line to each of four
 * history files, in a date or a time folder chosen by displayMode. The fields pickerUsed,
 * spareFlag and skipResultCopy are shared with AggiungiOptionsListener, which sets them back.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * The listener keeps no state of its own; everything it changes lives in the activity.
 */
public final class AggiungiButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 are the digits 3, 6 and 9, 3 is the time-mode key,
     * 4 is the calculation, and any other id is the digit 1.
     */
    public final int buttonId;
    public final AggiungiActivity activity;
    public final Vibrator vibrator;

    public AggiungiButtonListener(AggiungiActivity activity, Vibrator vibrator, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick(View v) {
        switch (this.buttonId) {
            // Digit key. The digit is appended only while pickerUsed is "0" and both a start value
            // and a unit are set, so typing before those exist does nothing.
            case 0:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!first.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("3");
                    }
                    // The length check runs after the append and only warns. spareFlag limits the
                    // warning to one toast until a key sets spareFlag back to 0. For example, the
                    // tenth digit makes the length 10, shows the toast and sets spareFlag to 1; an
                    // eleventh digit is still appended, with no second toast.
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
                        this.activity.thirdText.append("6");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.spareFlag++;
                    }
                }

                break;
            case 2:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!first.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("9");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.spareFlag++;
                    }
                }

                break;
            // Time-mode key. displayMode "1" selects the time branches in case 4 and in
            // AggiungiOptionsListener, and "1" is also written to data_ora.txt.
            case 3:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                this.activity.displayMode = "1";
                this.activity.spareFlag = 0;
                File memory14 = new File(this.activity.getFilesDir() + "/memoria_aggiungi/data_ora.txt");
                try {
                    // FileWriter without the append flag replaces the file's contents. A write
                    // failure is ignored, and the mode change still applies in memory.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(memory14));
                    writer.write("1");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                }
                this.activity.applyDisplayFont();
                // Clearing all three fields and showing "0" starts a new calculation, because "0"
                // is the value case 4 treats as no time result yet.
                this.activity.firstText.setText("");
                this.activity.unitText.setText("");
                this.activity.thirdText.setText("");
                this.activity.displayText.setPadding(0, 0, 0, this.activity.timeBottomPadding);
                this.activity.displayText.setText("0");
                // The picker opens on the current hour and minute, in 12-hour or 24-hour style to
                // match the device. The chosen time goes to MultiTimeSetListener together with the
                // device time format.
                Calendar c4 = Calendar.getInstance();
                int hour4 = c4.get(Calendar.HOUR_OF_DAY);
                int minute4 = c4.get(Calendar.MINUTE);
                boolean is24Hour = DateFormat.is24HourFormat(this.activity);
                java.text.DateFormat format3 = DateFormat.getTimeFormat(this.activity);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.activity, this.activity.pickerStyle, new MultiTimeSetListener(this.activity, format3, 0), hour4, minute4, is24Hour);
                // The custom three-line title is set only when pickerStyle is non-zero and the
                // dialog has a window; otherwise the dialog keeps its default title.
                if (this.activity.pickerStyle != 0 && timePickerDialog.getWindow() != null) {
                    TextView text2 = new TextView(this.activity);
                    text2.setMinLines(3);
                    text2.setGravity(Gravity.CENTER_HORIZONTAL);
                    text2.setText("\n" + this.activity.getString(R.string.imposta_ora_spinner));
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                    timePickerDialog.setCustomTitle(text2);
                }

                timePickerDialog.show();
                break;
            // Calculation key. Nothing happens while signChar is empty.
            case 4:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (!this.activity.signChar.isEmpty()) {
                    // Once an amount exists, pickerUsed "1" blocks the digit keys of both
                    // listeners until AggiungiOptionsListener sets it back to "0".
                    if (!this.activity.thirdText.getText().toString().isEmpty()) {
                        this.activity.pickerUsed = "1";
                    }


                    Date date8;
                    // displayMode "0" means date arithmetic; any other value means time-of-day
                    // arithmetic.
                    if (this.activity.displayMode.equals("0")) {
                        // skipResultCopy is 1 only right after a delete in the options listener.
                        // The copy of the result is then skipped once, and the flag is cleared at
                        // the end of this block.
                        if (!this.activity.displayText.getText().toString().equals("− − −") && this.activity.skipResultCopy == 0) {
                            // The previous result becomes the new start value only when an amount
                            // is present. Pressing again with the same amount therefore chains the
                            // step, adding the amount once more to the last result on each press.
                            if (!this.activity.thirdText.getText().toString().isEmpty()) {
                                this.activity.firstText.setText(this.activity.displayText.getText().toString());
                            }
                        }

                        String t1 = this.activity.firstText.getText().toString();
                        String t3 = this.activity.thirdText.getText().toString();
                        // Without a start value or an amount the display is left as it is, and no
                        // history line is appended below.
                        if (!t1.isEmpty() && !t3.isEmpty()) {
                            int amount;
                            // Integer.parseInt throws above 2147483647, for example on
                            // "3000000000". The method then returns before anything is written to
                            // history and before skipResultCopy is cleared.
                            try {
                                if (this.activity.signChar.equals("+")) {
                                    amount = Integer.parseInt(t3);
                                } else {
                                    amount = -Integer.parseInt(t3);
                                }
                            } catch (Exception e) {
                                Toast.makeText(this.activity, "Overflow", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Date d;
                            // The start value is parsed in the default locale's FULL date style,
                            // the same style the result is written in below, so a result copied
                            // back into firstText parses again. Text that does not parse falls
                            // back to the current date and time.
                            java.text.DateFormat format8Z = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());
                            try {
                                d = format8Z.parse(t1);
                            } catch (ParseException e) {
                                d = new Date();
                            }

                            Calendar cal8 = Calendar.getInstance();
                            Objects.requireNonNull(d);
                            cal8.setTime(d);
                            // At most one of these branches matches: unitSelection "0" to "6"
                            // select years, months, weeks, days, hours, minutes and seconds.
                            // Calendar.add carries into larger fields, so adding 13 with unit "1"
                            // moves the date one year and one month ahead. Any other value leaves
                            // the date unchanged.
                            if (this.activity.unitSelection.equals("0")) {
                                cal8.add(Calendar.YEAR, amount);
                            }

                            if (this.activity.unitSelection.equals("1")) {
                                cal8.add(Calendar.MONTH, amount);
                            }

                            if (this.activity.unitSelection.equals("2")) {
                                cal8.add(Calendar.WEEK_OF_YEAR, amount);
                            }

                            if (this.activity.unitSelection.equals("3")) {
                                cal8.add(Calendar.DAY_OF_MONTH, amount);
                            }

                            if (this.activity.unitSelection.equals("4")) {
                                cal8.add(Calendar.HOUR, amount);
                            }

                            if (this.activity.unitSelection.equals("5")) {
                                cal8.add(Calendar.MINUTE, amount);
                            }

                            if (this.activity.unitSelection.equals("6")) {
                                cal8.add(Calendar.SECOND, amount);
                            }

                            // The FULL date instance shows no time of day, so added hours, minutes
                            // or seconds are visible only when they cross into another day. From a
                            // parsed date, which starts at midnight, adding 23 hours leaves the
                            // shown date unchanged and adding 24 moves it one day.
                            String data8 = format8Z.format(cal8.getTime());
                            this.activity.displayText.setText(data8);
                        }
                    } else {
                        // Unlike the date branch, the result is copied back even when thirdText is
                        // empty; here "0" is the placeholder that is never copied.
                        if (!this.activity.displayText.getText().toString().equals("0") && this.activity.skipResultCopy == 0) {
                            this.activity.firstText.setText(this.activity.displayText.getText().toString());
                        }

                        String t2 = this.activity.firstText.getText().toString();
                        String t4 = this.activity.thirdText.getText().toString();
                        if (!t2.isEmpty() && !t4.isEmpty()) {
                            // d2 starts as the current time and keeps it when the start value does
                            // not parse in the device time format.
                            Date d2 = new Date();
                            java.text.DateFormat formatD2 = DateFormat.getTimeFormat(this.activity);
                            try {
                                d2 = formatD2.parse(t2);
                            } catch (ParseException e) {
                            }

                            Calendar cal = Calendar.getInstance();
                            int minuteAmount;
                            int amPm;
                            String oreS;
                            int amount;
                            Objects.requireNonNull(d2);
                            cal.setTime(d2);
                            // In time mode the unitSelection values differ from date mode: "0" is
                            // hours and minutes, "1" hours, "2" minutes and "3" seconds.
                            if (this.activity.unitSelection.equals("0")) {
                                // Amount entered as "hours:minutes"
                                oreS = "";
                                // minutiS defaults to "0" so that an amount with no colon adds
                                // whole hours. In that case split returns one element and reading
                                // index 1 throws, which leaves oreS set and minutiS at "0".
                                String minutiS = "0";

                                try {
                                    // A value such as "2:30" gives 2 hours and 30 minutes, and a
                                    // typed "5" 5 hours. With a minus sign both parts are negated,
                                    // so 10:00 minus "2:30" is 7:30.
                                    oreS = t4.split(":")[0];
                                    minutiS = t4.split(":")[1];
                                } catch (Exception e) {
                                }

                                // Any part that is not a number also reaches this catch and shows
                                // the same toast. For example, ":30" gives an empty hour part.
                                try {
                                    if (this.activity.signChar.equals("+")) {
                                        amount = Integer.parseInt(oreS);
                                        minuteAmount = Integer.parseInt(minutiS);
                                    } else {
                                        amount = -Integer.parseInt(oreS);
                                        minuteAmount = -Integer.parseInt(minutiS);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(this.activity, "Overflow", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Calendar.add moves past midnight into another day, but only the
                                // time of day is shown, so 23:00 plus 2 hours shows 1:00.
                                cal.add(Calendar.HOUR, amount);
                                cal.add(Calendar.MINUTE, minuteAmount);
                            } else {
                                // A single number is used here for the hour, minute or second
                                // units, and the same overflow rule as above applies.
                                try {
                                    if (this.activity.signChar.equals("+")) {
                                        amount = Integer.parseInt(t4);
                                    } else {
                                        amount = -Integer.parseInt(t4);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(this.activity, "Overflow", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if (this.activity.unitSelection.equals("1")) {
                                    cal.add(Calendar.HOUR, amount);
                                }

                                if (this.activity.unitSelection.equals("2")) {
                                    cal.add(Calendar.MINUTE, amount);
                                }

                                if (this.activity.unitSelection.equals("3")) {
                                    cal.add(Calendar.SECOND, amount);
                                }
                            }

                            String data9 = formatD2.format(cal.getTime());
                            if (!DateFormat.is24HourFormat(this.activity)) {
                                // Shrink the AM/PM marker
                                amPm = cal.get(Calendar.AM_PM);
                                // The marker is taken from the default-locale symbols at the
                                // result's AM_PM index, so both the pattern that ends with it and
                                // the one that starts with it can be handled below.
                                String[] amPmStrings = (new DateFormatSymbols()).getAmPmStrings();
                                String displayAmPm = amPmStrings[amPm];
                                String dataA = data9.replace(displayAmPm, "");
                                // A leading digit means the marker comes at the end. dataA is the
                                // text without the marker, so its length is where the marker
                                // starts: for "7:30 PM", dataA is "7:30 " with length 5, and the
                                // span covers characters 5 to 7.
                                if (Character.isDigit(data9.charAt(0))) {
                                    SpannableString sb1 = new SpannableString(data9);
                                    sb1.setSpan(new RelativeSizeSpan(0.5F), dataA.length(), data9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    this.activity.displayText.setText(sb1);
                                } else {
                                    // Otherwise the marker is taken to lead the text, and the span
                                    // covers its first displayAmPm.length() characters.
                                    SpannableString sb2 = new SpannableString(data9);
                                    sb2.setSpan(new RelativeSizeSpan(0.5F), 0, displayAmPm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    this.activity.displayText.setText(sb2);
                                }
                            } else {
                                this.activity.displayText.setText(data9);
                            }
                        }
                    }

                    // data2 is the unit text as shown and is written without conversion.
                    String data1 = this.activity.firstText.getText().toString();
                    String data2 = this.activity.unitText.getText().toString();
                    String data3 = this.activity.thirdText.getText().toString();
                    String data4 = this.activity.displayText.getText().toString();
                    // With no start value or no amount, no history is written and skipResultCopy
                    // stays set.
                    if (data1.isEmpty() || data3.isEmpty()) {
                        return;
                    }
                    // History stores dates in the US MEDIUM style and times as 24-hour "H:mm", so
                    // the stored text does not depend on the device's locale or clock setting.
                    java.text.DateFormat format1 = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.US);
                    java.text.DateFormat format2 = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());
                    java.text.DateFormat format3Z = DateFormat.getTimeFormat(this.activity);
                    SimpleDateFormat formatZ2 = new SimpleDateFormat("H:mm", Locale.US);
                    File h;
                    if (this.activity.displayMode.equals("0")) {
                        try {
                            // Both the start value and the result are converted from the on-screen
                            // FULL style; text that does not parse is stored as an empty string.
                            date8 = format2.parse(data1);
                            Objects.requireNonNull(date8);
                            data1 = format1.format(date8);
                        } catch (ParseException e) {
                            data1 = "";
                        }

                        try {
                            date8 = format2.parse(data4);
                            Objects.requireNonNull(date8);
                            data4 = format1.format(date8);
                        } catch (ParseException e) {
                            data4 = "";
                        }

                        // The four files are appended in step, one line each, so the same line
                        // number in each file describes one calculation. All four writes share one
                        // try, so a failure stops the remaining writes for this entry.
                        h = new File(this.activity.getFilesDir() + "/crono_aggiungi_date/textView_1.txt");
                        File h2 = new File(this.activity.getFilesDir() + "/crono_aggiungi_date/textView_2.txt");
                        File h3 = new File(this.activity.getFilesDir() + "/crono_aggiungi_date/textView_3.txt");
                        File h4 = new File(this.activity.getFilesDir() + "/crono_aggiungi_date/textView_4.txt");
                        try {
                            BufferedWriter writer1 = new BufferedWriter(new FileWriter(h, true));
                            writer1.write(data1 + "\n");
                            writer1.flush();
                            writer1.close();
                            BufferedWriter writer2 = new BufferedWriter(new FileWriter(h2, true));
                            writer2.write(data2 + "\n");
                            writer2.flush();
                            writer2.close();
                            BufferedWriter writer3 = new BufferedWriter(new FileWriter(h3, true));
                            writer3.write(data3 + "\n");
                            writer3.flush();
                            writer3.close();
                            BufferedWriter writer4 = new BufferedWriter(new FileWriter(h4, true));
                            writer4.write(data4 + "\n");
                            writer4.flush();
                            writer4.close();
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // getText().toString() returns the result without its size span, so
                            // the device time format parses it like any other time text.
                            date8 = format3Z.parse(data1);
                            Objects.requireNonNull(date8);
                            data1 = formatZ2.format(date8);
                        } catch (ParseException e) {
                            data1 = "";
                        }

                        try {
                            date8 = format3Z.parse(data4);
                            Objects.requireNonNull(date8);
                            data4 = formatZ2.format(date8);
                        } catch (ParseException e) {
                            data4 = "";
                        }

                        h = new File(this.activity.getFilesDir() + "/crono_aggiungi_ore/textView_1.txt");
                        File h2 = new File(this.activity.getFilesDir() + "/crono_aggiungi_ore/textView_2.txt");
                        File h3 = new File(this.activity.getFilesDir() + "/crono_aggiungi_ore/textView_3.txt");
                        File h4 = new File(this.activity.getFilesDir() + "/crono_aggiungi_ore/textView_4.txt");
                        try {
                            BufferedWriter writer1 = new BufferedWriter(new FileWriter(h, true));
                            writer1.write(data1 + "\n");
                            writer1.flush();
                            writer1.close();
                            BufferedWriter writer2 = new BufferedWriter(new FileWriter(h2, true));
                            writer2.write(data2 + "\n");
                            writer2.flush();
                            writer2.close();
                            BufferedWriter writer3 = new BufferedWriter(new FileWriter(h3, true));
                            writer3.write(data3 + "\n");
                            writer3.flush();
                            writer3.close();
                            BufferedWriter writer4 = new BufferedWriter(new FileWriter(h4, true));
                            writer4.write(data4 + "\n");
                            writer4.flush();
                            writer4.close();
                        } catch (Exception e) {
                        }
                    }

                    // The flag is cleared only here, after history is written; the early returns
                    // above leave it set for the next press.
                    this.activity.skipResultCopy = 0;
                }

                break;
            // Any other buttonId is the digit 1, with the same rules as case 0.
            default:
                this.vibrator.vibrate(this.activity.vibrateMillis);
                if (this.activity.pickerUsed.equals("0")) {
                    String first = this.activity.firstText.getText().toString();
                    String unit = this.activity.unitText.getText().toString();
                    if (!first.isEmpty() && !unit.isEmpty()) {
                        this.activity.thirdText.append("1");
                    }
                    if (this.activity.thirdText.length() >= 10 && this.activity.spareFlag == 0) {
                        Toast.makeText(this.activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        this.activity.spareFlag++;
                    }
                }
        }
    }
}
