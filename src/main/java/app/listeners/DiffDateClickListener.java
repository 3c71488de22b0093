/*
 * Handles taps in Diff_dateActivity, with the branch picked by the action code given at
 * construction. Code 0 shows the difference in seconds, 1 switches to date mode, 2 clears the
 * results and opens a picker for the second value, and any other value shows weeks and days. The
 * computing branches classify the date and time pairs as both empty, both filled or mixed, and
 * parse dates in FULL device-locale style and times in the device time format. They write a label
 * into the seventh slot, or the fifth and seventh, and the numbers beside them, then call
 * appendToCronometro. Unsupported combinations show a toast. The pickers hand results to
 * DiffDateSetListener or DiffTimeSetListener, which are built around the same activity.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import com.dorsalia.datescalculator.Diff_dateActivity;
import com.dorsalia.datescalculator.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DiffDateClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0, 1 and 2 have their own cases, and every other value runs the default
     * branch.
     */
    public final int action;
    public final Vibrator vibrator;
    public final Diff_dateActivity activity;

    public DiffDateClickListener(Diff_dateActivity activity, Vibrator vibrator, int action) {
        this.activity = activity;
        this.vibrator = vibrator;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // This marker tags the both-dates-empty state. Case 0 compares against it to allow a
        // calculation from the times alone.
        String data_vuoto = "date_vuoto";
        switch (action) {
            case 0:
                // Dichiarazione stringhe relative alle date
                vibrator.vibrate(activity.vibrateDuration);
                String stringDataAggiungi = activity.firstDateText.getText().toString();
                String stringDataSottraggi = activity.secondDateText.getText().toString();
                // "date_pieno" when both dates are filled, data_vuoto when both are empty, and ""
                // when only one is filled.
                String data_ora_da_mostrare6;
                if (stringDataAggiungi.isEmpty() && stringDataSottraggi.isEmpty()) {
                    data_ora_da_mostrare6 = data_vuoto;
                } else {
                    data_ora_da_mostrare6 = (stringDataAggiungi.isEmpty() || stringDataSottraggi.isEmpty()) ? "" : "date_pieno";
                }
                // Dichiarazione stringhe relative alle ore
                String stringOraAggiungi = activity.firstTimeText.getText().toString();
                String stringOraSottraggi = activity.secondTimeText.getText().toString();
                String data_ora_da_mostrare7;
                if (stringOraAggiungi.isEmpty() && stringOraSottraggi.isEmpty()) {
                    data_ora_da_mostrare7 = "ore_vuoto";
                } else {
                    data_ora_da_mostrare7 = (stringOraAggiungi.isEmpty() || stringOraSottraggi.isEmpty()) ? "" : "ore_pieno";
                }

                // Se ho come stato e.g. ore_vuoto e date_piene
                if (data_ora_da_mostrare7.equals("ore_vuoto")) {
                    if (data_ora_da_mostrare6.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format4 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da2 = new Date();
                        Date date_a2 = new Date();
                        try {
                            date_da2 = format4.parse(stringDataAggiungi);
                            date_a2 = format4.parse(stringDataSottraggi);
                        } catch (ParseException ignored) {
                        }

                        // Hours are truncated and days rounded as in DiffDateActionListener's
                        // default branch, so a daylight-saving hour disappears. 3 days gives
                        // 3*86400=259200 seconds.
                        long mTimeDiff_ore_da_aggiungere4 = (date_a2.getTime() - date_da2.getTime()) / 3600000;
                        long mDiffDays2 = Math.round(Math.abs(mTimeDiff_ore_da_aggiungere4 / 24.0d));
                        long mTimeDiff2 = mDiffDays2 * 24 * 3600;
                        String mooltiplic = activity.getResources().getString(R.string.secondi);
                        String data_ora_da_mostrare5;
                        // Nine or more digits means at least 100000000 seconds, reached from 1158
                        // days (100051200). From there a label longer than three characters goes
                        // to its first 3 characters and "... " instead of getting a trailing space.
                        if (String.valueOf(mTimeDiff2).length() >= 9) {
                            boolean isLongLabel = mooltiplic.length() > 3;
                            data_ora_da_mostrare5 = isLongLabel ? mooltiplic.substring(0, 3) + "... " : mooltiplic + " ";
                        } else {
                            data_ora_da_mostrare5 = mooltiplic + " ";
                        }
                        // Only the seventh label and eighth number are used. The other slots are
                        // blanked.
                        activity.thirdValueText.setText("");
                        activity.sixthValueText.setText("");
                        activity.seventhValueText.setText(data_ora_da_mostrare5);
                        activity.fifthValueText.setText("");
                        activity.fourthValueText.setText("");
                        activity.eighthValueText.setText(String.valueOf(mTimeDiff2));
                        activity.appendToCronometro();
                    } else {
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else if (data_ora_da_mostrare7.equals("ore_pieno")) {
                    if (data_ora_da_mostrare6.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format5 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da3 = new Date();
                        Date date_a3 = new Date();
                        try {
                            date_da3 = format5.parse(stringDataAggiungi);
                            date_a3 = format5.parse(stringDataSottraggi);
                        } catch (ParseException ignored2) {
                        }
                        long mTimeDiff_ore_da_aggiungere5 = date_a3.getTime() - date_da3.getTime();
                        // The date gap is rounded to whole days before the times are added, so the
                        // seconds count ignores any daylight-saving offset between the dates.
                        long mTimeDiff_ore_da_impostare4 = Math.round(mTimeDiff_ore_da_aggiungere5 / 3600000.0d / 24.0d) * 24 * 3600000;
                        // parse only time
                        DateFormat format6 = android.text.format.DateFormat.getTimeFormat(activity);
                        Date date_da4 = new Date();
                        Date date_a4 = new Date();
                        try {
                            date_da4 = format6.parse(stringOraAggiungi);
                            date_a4 = format6.parse(stringOraSottraggi);
                        } catch (Exception ignored3) {
                        }
                        long mTimeDiff_ore_da_aggiungere6 = date_a4.getTime() - date_da4.getTime();
                        // abs is applied after the sum, so an end time earlier in the day shortens
                        // the span. One day apart, from 10:00 to 09:30, gives
                        // 86400000-1800000=84600000 ms, which is 84600 seconds.
                        long mDiffSeconds = Math.abs(mTimeDiff_ore_da_impostare4 + mTimeDiff_ore_da_aggiungere6) / 1000;
                        String mooltiplic3 = activity.getResources().getString(R.string.secondi);
                        String data_ora_da_mostrare4;
                        // The same nine-digit label shortening as the date-only path above.
                        if (String.valueOf(mDiffSeconds).length() >= 9) {
                            boolean isLongLabel2 = mooltiplic3.length() > 3;
                            data_ora_da_mostrare4 = isLongLabel2 ? mooltiplic3.substring(0, 3) + "... " : mooltiplic3 + " ";
                        } else {
                            data_ora_da_mostrare4 = mooltiplic3 + " ";
                        }
                        activity.thirdValueText.setText("");
                        activity.sixthValueText.setText("");
                        activity.seventhValueText.setText(data_ora_da_mostrare4);
                        activity.fifthValueText.setText("");
                        activity.fourthValueText.setText("");
                        activity.eighthValueText.setText(String.valueOf(mDiffSeconds));
                        activity.appendToCronometro();
                    } else if (data_ora_da_mostrare6.equals(data_vuoto)) {
                        // parse only time
                        DateFormat format7 = android.text.format.DateFormat.getTimeFormat(activity);
                        Date date_da5 = new Date();
                        Date date_a5 = new Date();
                        try {
                            date_da5 = format7.parse(stringOraAggiungi);
                            date_a5 = format7.parse(stringOraSottraggi);
                        } catch (Exception ignored4) {
                        }
                        long mTimeDiff_ore_da_aggiungere7 = date_a5.getTime() - date_da5.getTime();
                        long mDiffMillis;
                        // An end time earlier than the start is read as the next day by adding
                        // 86400000 ms. From 23:00 to 01:00 the difference is
                        // -79200000+86400000=7200000, which is 7200 seconds. The result stays
                        // under 86400, so the label is never shortened.
                        if (mTimeDiff_ore_da_aggiungere7 < 0) {
                            mDiffMillis = mTimeDiff_ore_da_aggiungere7 + 86400000;
                        } else {
                            mDiffMillis = mTimeDiff_ore_da_aggiungere7;
                        }

                        String stringaDiff = activity.getResources().getString(R.string.secondi) + " ";
                        activity.thirdValueText.setText("");
                        activity.sixthValueText.setText("");
                        activity.seventhValueText.setText(stringaDiff);
                        activity.fifthValueText.setText("");
                        activity.fourthValueText.setText("");
                        activity.eighthValueText.setText(String.valueOf(mDiffMillis / 1000));
                        activity.appendToCronometro();
                    } else {
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when exactly one time field is filled.
                    Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                vibrator.vibrate(activity.vibrateDuration);
                // This is the mirror of DiffDateActionListener case 1: only the date radio is
                // checked, and mode is set to "0" after setDateMode returns.
                activity.dateModeRadio.setChecked(true);
                activity.timeModeRadio.setChecked(false);
                activity.setDateMode();
                activity.mode = "0";
                return;
            case 2:
                // Case 2 clears the result slots but leaves the date and time inputs, then opens a
                // picker for the second value.
                vibrator.vibrate(activity.vibrateDuration);

                activity.thirdValueText.setText("");
                activity.fifthValueText.setText("");
                activity.sixthValueText.setText("");
                activity.fourthValueText.setText("");
                activity.seventhValueText.setText("");
                activity.eighthValueText.setText("0");
                // Mode "0" is the date mode stored by case 1. Any other mode value opens the time
                // picker.
                if (activity.mode.equals("0")) {
                    Calendar c = Calendar.getInstance();
                    // MONTH is zero-based, which is what DatePickerDialog expects, so no +1 is
                    // added here.
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    // The picker starts at today, and DiffDateSetListener receives the chosen
                    // date. pickerStyleRes is passed as the dialog theme.
                    DatePickerDialog datePicker = new DatePickerDialog(activity, activity.pickerStyleRes, new DiffDateSetListener(activity), mYear, mMonth, mDay);

                    // The title is emptied first. A custom title replaces it only when a non-zero
                    // style is set and the dialog has a window.
                    datePicker.setTitle("");
                    if (activity.pickerStyleRes != 0) {
                        if (datePicker.getWindow() != null) {
                            // Setup custom dialog title
                            TextView titleTextView = new TextView(activity);
                            titleTextView.setMinLines(3);
                            // The leading newline and the three minimum lines give the title
                            // vertical room.
                            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                            // The title text is the resource string followed by " 2", the same
                            // form the time picker below uses with its own string.
                            titleTextView.setText("\n" + activity.getString(R.string.imposta_data_spinner) + " 2");
                            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                            datePicker.setCustomTitle(titleTextView);
                        }
                    }
                    datePicker.show();
                } else {
                    Calendar c2 = Calendar.getInstance();
                    // The hour passed is always in the range 0–23, whatever is24h says.
                    int mHour = c2.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c2.get(Calendar.MINUTE);
                    // is24h follows the device setting, and format9 is the device time format, the
                    // same one the difference branches use to parse the time fields.
                    boolean is24h = android.text.format.DateFormat.is24HourFormat(activity);
                    DateFormat format9 = android.text.format.DateFormat.getTimeFormat(activity);

                    // DiffTimeSetListener receives the chosen time together with format9.
                    TimePickerDialog timePicker = new TimePickerDialog(activity, activity.pickerStyleRes, new DiffTimeSetListener(activity, format9), mHour, mMinute, is24h);
                    if (activity.pickerStyleRes != 0) {
                        if (timePicker.getWindow() != null) {
                            // Setup custom dialog title
                            TextView titleTextView2 = new TextView(activity);
                            titleTextView2.setMinLines(3);
                            titleTextView2.setGravity(Gravity.CENTER_HORIZONTAL);
                            titleTextView2.setText("\n" + activity.getString(R.string.imposta_ora_spinner) + " 2");
                            titleTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                            timePicker.setCustomTitle(titleTextView2);
                        }
                    }
                    timePicker.show();
                }
                return;
            // Default action: weeks and remaining days between the two dates, with times adding to
            // the span when both are given.
            default:
                // Dichiarazione stringhe relative alle date
                vibrator.vibrate(activity.vibrateDuration);
                String stringDataPiuSpin = activity.firstDateText.getText().toString();
                String stringDataSottraSpin = activity.secondDateText.getText().toString();
                String switchPiuSpin;
                // The same three-way date classification as case 0, written as an else-if chain.
                if (stringDataPiuSpin.isEmpty() && stringDataSottraSpin.isEmpty()) {
                    switchPiuSpin = data_vuoto;
                } else if (!stringDataPiuSpin.isEmpty() && !stringDataSottraSpin.isEmpty()) {
                    switchPiuSpin = "date_pieno";
                } else {
                    switchPiuSpin = "";
                }
                // Dichiarazione stringhe relative alle ore
                String stringaOraPiuSpin = activity.firstTimeText.getText().toString();
                String stringaOraSottraSpin = activity.secondTimeText.getText().toString();
                String switchPiuSpin2;
                if (stringaOraPiuSpin.isEmpty() && stringaOraSottraSpin.isEmpty()) {
                    switchPiuSpin2 = "ore_vuoto";
                } else {
                    switchPiuSpin2 = (stringaOraPiuSpin.isEmpty() || stringaOraSottraSpin.isEmpty()) ? "" : "ore_pieno";
                }

                // Day difference calculation
                // Se ho come stato e.g. ore_vuoto e date_piene
                if (switchPiuSpin2.equals("ore_vuoto")) {
                    if (switchPiuSpin.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format8 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da6 = new Date();
                        Date date_a6 = new Date();
                        try {
                            date_da6 = format8.parse(stringDataPiuSpin);
                            date_a6 = format8.parse(stringDataSottraSpin);
                        } catch (ParseException ignored5) {
                        }

                        // Days are rounded as in case 0, then split into weeks. 17 days gives
                        // 17/7=2 weeks and 17-14=3 days.
                        long mTimeDiff_ore_da_aggiungere8 = (date_a6.getTime() - date_da6.getTime()) / 3600000;
                        long mDiffDays3 = Math.round(Math.abs(mTimeDiff_ore_da_aggiungere8 / 24.0d));
                        long mDiffWeeks2 = mDiffDays3 / 7;
                        long days4 = mDiffDays3 - (7 * mDiffWeeks2);
                        String stringaDiffWeek2 = activity.getResources().getString(R.string.settimane) + " ";
                        String stringaDiffDays2 = activity.getResources().getString(R.string.giorni) + " ";
                        activity.thirdValueText.setText("");
                        activity.fifthValueText.setText(stringaDiffWeek2);
                        activity.seventhValueText.setText(stringaDiffDays2);
                        activity.fourthValueText.setText("");
                        activity.sixthValueText.setText(String.valueOf(mDiffWeeks2));
                        activity.eighthValueText.setText(String.valueOf(days4));
                        activity.appendToCronometro();
                    } else {
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else if (switchPiuSpin2.equals("ore_pieno")) {
                    if (switchPiuSpin.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format9 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da7 = new Date();
                        Date date_a7 = new Date();
                        try {
                            date_da7 = format9.parse(stringDataPiuSpin);
                            date_a7 = format9.parse(stringDataSottraSpin);
                        } catch (ParseException ignored6) {
                        }
                        long mTimeDiff_ore_da_aggiungere9 = date_a7.getTime() - date_da7.getTime();
                        long mTimeDiff_ore_da_impostare5 = Math.round(mTimeDiff_ore_da_aggiungere9 / 3600000.0d / 24.0d) * 24 * 3600000;
                        // parse only time
                        DateFormat format10 = android.text.format.DateFormat.getTimeFormat(activity);
                        Date date_da8 = new Date();
                        Date date_a8 = new Date();
                        try {
                            date_da8 = format10.parse(stringaOraPiuSpin);
                            date_a8 = format10.parse(stringaOraSottraSpin);
                        } catch (Exception ignored7) {
                        }
                        long mTimeDiff_ore_da_aggiungere10 = date_a8.getTime() - date_da8.getTime();
                        // Total hours come from the rounded date gap plus the time difference, as
                        // in the seconds branch. Whole days are hours/24, and the leftover hours
                        // are not shown. For 46 hours that is 1 day, shown as 0 weeks and 1 day.
                        long mDiffHours2 = Math.abs(mTimeDiff_ore_da_impostare5 + mTimeDiff_ore_da_aggiungere10) / 3600000;
                        long mDiffDays5 = mDiffHours2 / 24;
                        long mDiffWeeks3 = mDiffDays5 / 7;
                        long days5 = mDiffDays5 - (7 * mDiffWeeks3);
                        String stringaDiffWeek3 = activity.getResources().getString(R.string.settimane) + " ";
                        String stringaDiffDays3 = activity.getResources().getString(R.string.giorni) + " ";
                        activity.thirdValueText.setText("");
                        activity.fifthValueText.setText(stringaDiffWeek3);
                        activity.seventhValueText.setText(stringaDiffDays3);
                        activity.fourthValueText.setText("");
                        activity.sixthValueText.setText(String.valueOf(mDiffWeeks3));
                        activity.eighthValueText.setText(String.valueOf(days5));
                        activity.appendToCronometro();
                    } else {
                        // This branch toasts when the dates are both empty, unlike case 0, which
                        // computes from the times alone.
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when exactly one time field is filled.
                    Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

}
