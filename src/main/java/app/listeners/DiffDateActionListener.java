/*
 * Handles taps on the Diff_dateActivity controls, with the branch picked by the action code given
 * at construction. Code 0 clears the results and date fields, 1 switches to time mode, 2 computes
 * years, months and days, and any other value computes days, or days and hours. The computing
 * branches first classify each input pair (the date fields and the time fields) as both empty,
 * both filled or mixed. They then parse the dates in FULL style for the device locale and the
 * times in the device time format, write labels into the third, fifth and seventh slots and
 * numbers into the fourth, sixth and eighth, and call appendToCronometro. Any other combination of
 * inputs shows a toast.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;


import com.dorsalia.datescalculator.Diff_dateActivity;
import com.dorsalia.datescalculator.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DiffDateActionListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0, 1 and 2 have their own cases, and every other value runs the
     * default branch.
     */
    public final int action;
    public final Vibrator vibrator;
    /**
     * Every branch reads and writes the activity's public fields directly, so they must already be
     * bound when a tap arrives.
     */
    public final Diff_dateActivity activity;

    public DiffDateActionListener(Diff_dateActivity activity, Vibrator vibrator, int action) {
        this.activity = activity;
        this.vibrator = vibrator;
        this.action = action;
    }

    /**
     * The tapped view is not used; all input comes from the activity's date and time TextViews.
     */
    @Override
    public final void onClick(View view) {
        String data_vuoto = "date_vuoto";
        switch (action) {
            case 0:
                // The vibration comes before the emptiness check, so a tap gives feedback even
                // when nothing is cleared.
                vibrator.vibrate(activity.vibrateDuration);

                boolean dateVuote = false;
                // Clearing is skipped only when both date fields are empty.
                if (activity.firstDateText.getText().toString().isEmpty() && activity.secondDateText.getText().toString().isEmpty()) {
                    dateVuote = true;
                }

                // The result slots and both date fields are reset, but firstTimeText and
                // secondTimeText keep their text. The eighth slot gets "0" instead of an empty
                // string, the same value that DiffDateClickListener case 2 writes.
                if (!dateVuote) {
                    activity.firstDateText.setText("");
                    activity.secondDateText.setText("");
                    activity.thirdValueText.setText("");
                    activity.fifthValueText.setText("");
                    activity.sixthValueText.setText("");
                    activity.fourthValueText.setText("");
                    activity.seventhValueText.setText("");
                    activity.eighthValueText.setText("0");
                    // In time mode, "1" being the value case 1 stores, setTimeMode runs again
                    // after the fields are cleared.
                    if (activity.mode.equals("1"))
                        activity.setTimeMode();
                }
                return;
            case 1:
                vibrator.vibrate(activity.vibrateDuration);
                // Both radios are set explicitly so only the time radio ends up checked. mode
                // changes to "1" after setTimeMode returns, so setTimeMode still sees the previous
                // mode.
                activity.dateModeRadio.setChecked(false);
                activity.timeModeRadio.setChecked(true);
                activity.setTimeMode();
                activity.mode = "1";
                return;
            case 2:
                // Dichiarazione stringhe relative alle date
                vibrator.vibrate(activity.vibrateDuration);
                String stringDataAggiungiSpin = activity.firstDateText.getText().toString();
                String stringDataSottraggiSpin = activity.secondDateText.getText().toString();
                // The date state is "date_vuoto" when both fields are empty and "date_pieno" when
                // both are filled. It stays "" when only one is filled, which leads to the toast.
                String data_ora_da_mostrare6 = "";
                if (stringDataAggiungiSpin.isEmpty() && stringDataSottraggiSpin.isEmpty()) {
                    data_ora_da_mostrare6 = "date_vuoto";
                } else {
                    if (!stringDataAggiungiSpin.isEmpty() && !stringDataSottraggiSpin.isEmpty()) {
                        data_ora_da_mostrare6 = "date_pieno";
                    }
                }
                // Dichiarazione stringhe relative alle ore
                String stringaOraAggiungiSpin = activity.firstTimeText.getText().toString();
                String stringaOraSottraggiSpin = activity.secondTimeText.getText().toString();
                String stringDataSottraggi;
                // The same three-way split for the time pair, with "" marking a single filled
                // time.
                if (stringaOraAggiungiSpin.isEmpty() && stringaOraSottraggiSpin.isEmpty()) {
                    stringDataSottraggi = "ore_vuoto";
                } else {
                    stringDataSottraggi = (stringaOraAggiungiSpin.isEmpty() || stringaOraSottraggiSpin.isEmpty()) ? "" : "ore_pieno";
                }

                // Date and Time difference calculation
                long mTimeDiff;
                // The time difference in ms is the second time minus the first, with both parsed
                // by the device time format onto the same base day. For example, 18:00 then 09:00
                // gives -32400000. With no times it is zero, so the day adjustment below never
                // applies.
                if (stringDataSottraggi.equals("ore_pieno")) {
                    // parse only time
                    DateFormat format3 = android.text.format.DateFormat.getTimeFormat(activity);
                    Date date_da5 = new Date();
                    Date date_a5 = new Date();
                    // The catch takes any exception, and a string that does not parse leaves that
                    // Date at the instant of the tap.
                    try {
                        date_da5 = format3.parse(stringaOraAggiungiSpin);
                        date_a5 = format3.parse(stringaOraSottraggiSpin);
                    } catch (Exception ignored) {
                    }
                    mTimeDiff = date_a5.getTime() - date_da5.getTime();
                } else {
                    mTimeDiff = 0;
                }
                // Se ho come stato e.g. ore_vuoto e date_piene
                if (data_ora_da_mostrare6.equals("date_pieno")) {
                    // Computation needs both dates, with the times either both filled or both
                    // empty. A single time goes to the toast at the else.
                    if (stringDataSottraggi.equals("ore_pieno") || stringDataSottraggi.equals("ore_vuoto")) {
                        // format parse only date
                        DateFormat format4 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da6 = new Date();
                        Date date_a6 = new Date();
                        try {
                            date_da6 = format4.parse(stringDataAggiungiSpin);
                            date_a6 = format4.parse(stringDataSottraggiSpin);
                        } catch (ParseException ignored2) {
                        }
                        Objects.requireNonNull(date_a6);
                        // compareTo is negative when the second date is earlier. The swap then
                        // makes date_da6 the earlier date, so all the differences below are
                        // counted forward. confronta_date keeps the sign from before the swap for
                        // the day adjustment.
                        int confronta_date = date_a6.compareTo(date_da6);
                        if (confronta_date < 0) {
                            Date data_tmp = date_a6;
                            date_a6 = date_da6;
                            date_da6 = data_tmp;
                        }
                        Calendar dt_start3 = Calendar.getInstance();
                        Objects.requireNonNull(date_da6);
                        dt_start3.setTime(date_da6);
                        int startYear = dt_start3.get(Calendar.YEAR);
                        // Calendar months are zero-based, and +1 gives 1 to 12. Only differences
                        // are used, so the offset cancels out.
                        int startMonth = dt_start3.get(Calendar.MONTH) + 1;
                        int startDate = dt_start3.get(Calendar.DAY_OF_MONTH);
                        Calendar dt_end = Calendar.getInstance();
                        Objects.requireNonNull(date_a6);
                        dt_end.setTime(date_a6);
                        int stopYear = dt_end.get(Calendar.YEAR);
                        int stopMonth = dt_end.get(Calendar.MONTH) + 1;
                        int stopDay = dt_end.get(Calendar.DAY_OF_MONTH);
                        // An end time earlier than the start time removes one day from the end
                        // day: a negative time difference on a later second date, or a positive
                        // one when the dates were swapped (confronta_date < 0).
                        if (mTimeDiff < 0 && confronta_date > 0 || mTimeDiff > 0 && confronta_date < 0) {
                            // Example: from 10 Mar 18:00 to 12 Mar 09:00 the time difference is
                            // negative and the second date is later, so stopDay drops from 12 to
                            // 11 and the result is 1 day, not 2. A stopDay of 1 becomes 0, which
                            // forces the month borrow below.
                            stopDay = stopDay - 1;
                        }
                        // This is the length of the end month, read from dt_end, so the stopDay
                        // decrement does not affect it.
                        int mMonthDayNumber_stop = dt_end.getActualMaximum(Calendar.DAY_OF_MONTH);
                        Calendar dt_end_prev_month = (Calendar) dt_end.clone();
                        // roll changes only the month field, so January rolls to December of the
                        // same year, which has 31 days as in any year.
                        dt_end_prev_month.roll(Calendar.MONTH, -1);
                        int mMonthDayNumber_prev = dt_end_prev_month.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int mMonthDayNumber_diff = 0;
                        // This is the part of the start day that does not exist in the previous
                        // month, and it is added back when days are borrowed. From 31 Jan to 1 Mar
                        // 2023, February has 28 days, so the value is 3.
                        if (startDate > mMonthDayNumber_prev) {
                            mMonthDayNumber_diff = startDate - mMonthDayNumber_prev;
                        }
                        int mDiffDays2 = stopDay - startDate;
                        // A start day past the end month's length, with the end on that month's
                        // last day, counts as a full month. From 31 Jan to 30 Apr the days are
                        // 30-31=-1, plus 1 gives 0, and the months are 3.
                        if (startDate > mMonthDayNumber_stop && stopDay == mMonthDayNumber_stop) {
                            mDiffDays2 += startDate - mMonthDayNumber_stop;
                        }
                        int mDiffMonths2 = stopMonth - startMonth;
                        // Borrow a month when the day count is negative. From 31 Jan to 1 Mar 2023
                        // the days are 1-31=-30, then -30+3+28=1, and the months go from 2 to 1.
                        // The result is 1 month and 1 day.
                        if (mDiffDays2 < 0) {
                            mDiffDays2 += mMonthDayNumber_diff + mMonthDayNumber_prev;
                            mDiffMonths2--;
                        }
                        int mDiffYears2 = stopYear - startYear;
                        // Borrow a year when the month count is negative. From 15 Nov 2020 to 10
                        // Feb 2021 the days are -5+31=26, the months are 2-11-1=-10+12=2, and the
                        // years are 1-1=0.
                        if (mDiffMonths2 < 0) {
                            mDiffMonths2 += 12;
                            mDiffYears2--;
                        }
                        // The six-digit case below takes substring(0, 2) of each label, so every
                        // label must be at least two characters long or it throws.
                        String s_per_anno2 = activity.getResources().getString(R.string.anni);
                        String s_per_mese2 = activity.getResources().getString(R.string.mesi);
                        String s_per_giorno2 = activity.getResources().getString(R.string.giorni);
                        // The label form depends on the total digit count of the three numbers.
                        // For example, 12 years, 11 months and 30 days make 6 digits and use
                        // the first 2 characters plus "... ". 4 or 5 digits keep 3 characters for
                        // labels longer than three characters. Fewer digits add a space.
                        int n_caratteri = String.valueOf(mDiffYears2).length() + String.valueOf(mDiffMonths2).length() + String.valueOf(mDiffDays2).length();
                        String s_per_anno;
                        String s_per_mese;
                        String s_per_giorno;
                        if (n_caratteri >= 6) {
                            s_per_anno = s_per_anno2.substring(0, 2) + "... ";
                            s_per_mese = s_per_mese2.substring(0, 2) + "... ";
                            s_per_giorno = s_per_giorno2.substring(0, 2) + "... ";
                        } else if (n_caratteri >= 4) {
                            String s_per_anno_piccolo;
                            String s_per_mese_piccolo;
                            String s_per_giorno_piccolo;
                            // Labels of three characters or fewer are kept whole with a space,
                            // because cutting them to three characters would save no room.
                            if (s_per_anno2.length() > 3) {
                                s_per_anno_piccolo = s_per_anno2.substring(0, 3) + "... ";
                            } else {
                                s_per_anno_piccolo = s_per_anno2 + " ";
                            }
                            if (s_per_mese2.length() > 3) {
                                s_per_mese_piccolo = s_per_mese2.substring(0, 3) + "... ";
                            } else {
                                s_per_mese_piccolo = s_per_mese2 + " ";
                            }
                            if (s_per_giorno2.length() > 3) {
                                s_per_giorno_piccolo = s_per_giorno2.substring(0, 3) + "... ";
                            } else {
                                s_per_giorno_piccolo = s_per_giorno2 + " ";
                            }
                            s_per_anno = s_per_anno_piccolo;
                            s_per_mese = s_per_mese_piccolo;
                            s_per_giorno = s_per_giorno_piccolo;
                        } else {
                            s_per_anno = s_per_anno2 + " ";
                            s_per_mese = s_per_mese2 + " ";
                            s_per_giorno = s_per_giorno2 + " ";
                        }
                        // All six slots are written, so nothing from an earlier result or mode
                        // remains visible.
                        activity.thirdValueText.setText(s_per_anno);
                        activity.fifthValueText.setText(s_per_mese);
                        activity.seventhValueText.setText(s_per_giorno);
                        // The fourth, sixth and eighth slots hold the numbers for years, months and
                        // days, beside the labels in the third, fifth and seventh slots.
                        activity.fourthValueText.setText(String.valueOf(mDiffYears2));
                        activity.sixthValueText.setText(String.valueOf(mDiffMonths2));
                        activity.eighthValueText.setText(String.valueOf(mDiffDays2));
                        // appendToCronometro is reached only after a result has been written. The
                        // toast paths skip it.
                        activity.appendToCronometro();
                    } else {
                        // The dates are filled but only one time is.
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dates are empty or only one is filled, whatever the times hold.
                    Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                }
                return;
            // Default action: a day count when no times are given, or days plus hours when both
            // times are given.
            default:
                // Dichiarazione stringhe relative alle date
                vibrator.vibrate(activity.vibrateDuration);
                String stringDataAggiungiSpin2 = activity.firstDateText.getText().toString();
                String stringDataSottraggiSpin2 = activity.secondDateText.getText().toString();
                String data_ora_da_mostrare5;
                if (stringDataAggiungiSpin2.isEmpty() && stringDataSottraggiSpin2.isEmpty()) {
                    // The same three-way date classification as case 2, through the data_vuoto
                    // local.
                    data_ora_da_mostrare5 = data_vuoto;
                } else {
                    data_ora_da_mostrare5 = (stringDataAggiungiSpin2.isEmpty() || stringDataSottraggiSpin2.isEmpty()) ? "" : "date_pieno";
                }
                // Dichiarazione stringhe relative alle ore
                String stringaOraAggiungiSpin2 = activity.firstTimeText.getText().toString();
                String stringaOraSottraggiSpin2 = activity.secondTimeText.getText().toString();
                String data_ora_da_mostrare3;
                if (stringaOraAggiungiSpin2.isEmpty() && stringaOraSottraggiSpin2.isEmpty()) {
                    data_ora_da_mostrare3 = "ore_vuoto";
                } else {
                    data_ora_da_mostrare3 = (stringaOraAggiungiSpin2.isEmpty() || stringaOraSottraggiSpin2.isEmpty()) ? "" : "ore_pieno";
                }

                // Day difference calculation
                // Se ho come stato e.g. ore_vuoto e date_piene
                if (data_ora_da_mostrare3.equals("ore_vuoto")) {
                    if (data_ora_da_mostrare5.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format5 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da7 = new Date();
                        Date date_a7 = new Date();
                        try {
                            date_da7 = format5.parse(stringDataAggiungiSpin2);
                            date_a7 = format5.parse(stringDataSottraggiSpin2);
                        } catch (ParseException ignored3) {
                        }

                        // The ms difference is truncated to whole hours, then divided by 24.0,
                        // made absolute and rounded. A 23- or 25-hour gap, such as across a
                        // daylight-saving change, still counts as 1 day, and the order of the
                        // dates does not matter.
                        long mTimeDiff_ore_da_aggiungere2 = (date_a7.getTime() - date_da7.getTime()) / 3600000;
                        long mDiffDays4 = Math.round(Math.abs(mTimeDiff_ore_da_aggiungere2 / 24.0d));
                        String stringaDiffDays4 = activity.getResources().getString(R.string.giorni) + " ";
                        // Only the seventh and eighth slots carry this result. The others are
                        // blanked so no earlier years or months stay on screen.
                        activity.thirdValueText.setText("");
                        activity.fifthValueText.setText("");
                        activity.seventhValueText.setText(stringaDiffDays4);
                        activity.fourthValueText.setText("");
                        activity.sixthValueText.setText("");
                        activity.eighthValueText.setText(String.valueOf(mDiffDays4));
                        activity.appendToCronometro();
                    } else {
                        Toast.makeText(activity, "Invalid date or time", Toast.LENGTH_SHORT).show();
                    }
                } else if (data_ora_da_mostrare3.equals("ore_pieno")) {
                    if (data_ora_da_mostrare5.equals("date_pieno")) {
                        // format parse only date
                        DateFormat format6 = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
                        Date date_da8 = new Date();
                        Date date_a8 = new Date();
                        try {
                            date_da8 = format6.parse(stringDataAggiungiSpin2);
                            date_a8 = format6.parse(stringDataSottraggiSpin2);
                        } catch (ParseException ignored4) {
                        }
                        long mTimeDiff_ore_da_aggiungere3 = date_a8.getTime() - date_da8.getTime();
                        // The date gap is rounded to whole days and then turned back into ms, so a
                        // 23-hour gap between two dates becomes exactly 86400000.
                        long mTimeDiff_ore_da_impostare = Math.round(mTimeDiff_ore_da_aggiungere3 / 3600000.0d / 24.0d) * 24 * 3600000;
                        // parse only time
                        DateFormat format7 = android.text.format.DateFormat.getTimeFormat(activity);
                        Date date_da9 = new Date();
                        Date date_a9 = new Date();
                        try {
                            date_da9 = format7.parse(stringaOraAggiungiSpin2);
                            date_a9 = format7.parse(stringaOraSottraggiSpin2);
                        } catch (Exception ignored5) {
                        }
                        // The second time minus the first is added before abs, so an earlier end
                        // time shortens the span. From Mon 10:00 to Wed 08:00 the sum is
                        // 172800000-7200000=165600000, which is 46 hours, shown as 1 day and 22
                        // hours.
                        long mTimeDiff_ore_da_aggiungere4 = date_a9.getTime() - date_da9.getTime();
                        long mDiffHours = Math.abs(mTimeDiff_ore_da_impostare + mTimeDiff_ore_da_aggiungere4) / 3600000;
                        long mDiffDays5 = mDiffHours / 24;
                        String stringaDiffOre = activity.getResources().getString(R.string.ore) + " ";
                        String stringaDiffDays5 = activity.getResources().getString(R.string.giorni) + " ";
                        activity.thirdValueText.setText("");
                        activity.fifthValueText.setText(stringaDiffDays5);
                        activity.seventhValueText.setText(stringaDiffOre);
                        activity.fourthValueText.setText("");
                        activity.sixthValueText.setText(String.valueOf(mDiffDays5));
                        // These are the hours left over after whole days, always from 0 to 23.
                        activity.eighthValueText.setText(String.valueOf(mDiffHours - (24 * mDiffDays5)));
                        activity.appendToCronometro();
                    } else {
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
