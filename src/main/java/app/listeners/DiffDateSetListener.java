/*
 * Receives the date chosen in a DatePickerDialog and shows it in the activity's secondDateText as
 * a full-style date in the device locale. The picked fields are joined into a US month/day/year
 * string, parsed with the US short format, then reformatted. fitTextViews is called after the text
 * changes.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorsalia.datescalculator.Diff_dateActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DiffDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Diff_dateActivity activity;

    public DiffDateSetListener(Diff_dateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so 0 becomes "1" to match the one-based month expected
        // by the US parse.
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);
        String yearStr = String.valueOf(year);
        String dataStr = monthStr + "/" + dayStr + "/" + yearStr;
        // SHORT in US order matches the string above. On a parse failure, date keeps the
        // current time.
        DateFormat fromEdit = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        DateFormat rightFormatted = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        Date date = new Date();
        try {
            date = fromEdit.parse(dataStr);
        } catch (ParseException e) {
        }
        Objects.requireNonNull(date);
        String rightFormattedEditTxt = rightFormatted.format(date);
        // The text is set before fitTextViews so that the fitting works on the new date string.
        activity.secondDateText.setText(rightFormattedEditTxt);
        activity.fitTextViews();
    }
}
