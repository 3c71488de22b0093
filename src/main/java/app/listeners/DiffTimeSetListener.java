/*
 * Receives the time chosen in a TimePickerDialog and shows it in the activity's secondTimeText. It
 * formats the time with the DateFormat passed to the constructor, then calls fitTextViews. The
 * hour and minute are parsed back into a Date through a fixed "H:mm" US pattern before formatting.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorsalia.datescalculator.Diff_dateActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DiffTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Diff_dateActivity activity;
    public final DateFormat format;

    public DiffTimeSetListener(Diff_dateActivity activity, DateFormat format) {
        this.activity = activity;
        this.format = format;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Minutes are not zero-padded, so 9 and 5 give "9:5". SimpleDateFormat ignores the letter
        // count when parsing a field that isn't next to another number, so "mm" still reads minute
        // 5.
        String time = hourOfDay + ":" + minute;
        DateFormat fromEdit = new SimpleDateFormat("H:mm", Locale.US);
        Date d = new Date();
        try {
            d = fromEdit.parse(time);
        } catch (ParseException e) {
        }
        Objects.requireNonNull(d);
        String formattedEditTxt = format.format(d);
        // Left padding comes from sideMargin and the other sides are 0. It is applied before the
        // text and fitTextViews.
        activity.secondTimeText.setPadding(activity.sideMargin, 0, 0, 0);
        activity.secondTimeText.setText(formattedEditTxt);
        activity.fitTextViews();
    }
}
