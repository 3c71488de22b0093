package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.Diff_dateActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Writes a picked date into the first date field. Action 0 expects an AggiungiActivity and any
 * other value a Diff_dateActivity; any other activity type fails with ClassCastException.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final int action;
    public final AppCompatActivity activity;

    public DatePickedListener(AppCompatActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, hence month + 1. The month/day/year order matches the
        // SHORT Locale.US format used to parse the string.
        String stringa_data = String.valueOf(month + 1) + "/" + String.valueOf(day) + "/" + String.valueOf(year);
        // format parse only date
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        // The date is shown in FULL style in the device locale, the same style the difference
        // listeners parse back.
        DateFormat outputFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        Date date_t = new Date();
        try {
            date_t = format.parse(stringa_data);
        } catch (ParseException e) {
        }
        Objects.requireNonNull(date_t);
        String data_da_mostrare = outputFormat.format(date_t);
        switch (action) {
            case 0:
                ((AggiungiActivity)activity).firstText.setText(data_da_mostrare);
                // Text is selectable only when it fits in the available width
                int larghezza_max = ((AggiungiActivity)activity).screenWidth - 68 * ((AggiungiActivity)activity).screenDensity / 160;
                int textWidth = (int) ((AggiungiActivity)activity).firstText.getPaint().measureText(((AggiungiActivity)activity).firstText.getText().toString());
                ((AggiungiActivity)activity).firstText.setTextIsSelectable(!(textWidth > larghezza_max));
                break;
            default:
                ((Diff_dateActivity)activity).firstDateText.setText(data_da_mostrare);
                ((Diff_dateActivity)activity).fitTextViews();
                break;
        }
    }
}
