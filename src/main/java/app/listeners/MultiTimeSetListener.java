/*
 * Receives the time chosen in a TimePickerDialog for one of two screens, and kind decides which
 * screen. Both branches build an "H:m" string, parse it with a US "H:mm" pattern and format it
 * with the DateFormat from the constructor. Kind 0 writes to AggiungiActivity.firstText and makes
 * that text selectable only while it fits the screen width. Any other kind writes to
 * Diff_dateActivity.firstTimeText, sets its padding and calls fitTextViews. The target must be the
 * activity type that kind names, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorsalia.datescalculator.AggiungiActivity;
import com.dorsalia.datescalculator.Diff_dateActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class MultiTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    // 0: target is an AggiungiActivity, otherwise a Diff_dateActivity
    public final int kind;
    public final AppCompatActivity target;
    public final DateFormat format;

    public MultiTimeSetListener(AppCompatActivity target, DateFormat format, int kind) {
        this.kind = kind;
        this.target = target;
        this.format = format;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        switch (kind) {
            case 0:
                // Cast for kind 0. It fails if the listener was built with a Diff_dateActivity.
                AggiungiActivity act = (AggiungiActivity) target;
                String time = hourOfDay + ":" + minute;
                DateFormat fromEdit = new SimpleDateFormat("H:mm", Locale.US);
                Date date = new Date();
                try {
                    date = fromEdit.parse(time);
                } catch (ParseException e) {
                }
                Objects.requireNonNull(date);
                String formattedEditTxt = format.format(date);
                act.firstText.setText(formattedEditTxt);
                // 68 dp: 480 dpi gives 3 × 68 = 204 px, so a 1080 px screen leaves 876 px.
                int maxWidth = act.screenWidth - act.screenDensity * 68 / 160;
                // Measures the displayed string in pixels with the view's own Paint, so font size
                // and typeface are taken into account.
                int textWidth = (int) act.firstText.getPaint().measureText(act.firstText.getText().toString());
                // The text is selectable only while it fits the available width
                act.firstText.setTextIsSelectable(textWidth <= maxWidth);
                return;
            default:
                // Every kind other than 0 takes this branch and casts to Diff_dateActivity.
                Diff_dateActivity act2 = (Diff_dateActivity) target;
                String time2 = hourOfDay + ":" + minute;
                DateFormat fromEdit2 = new SimpleDateFormat("H:mm", Locale.US);
                Date date2 = new Date();
                try {
                    date2 = fromEdit2.parse(time2);
                } catch (ParseException e2) {
                }
                Objects.requireNonNull(date2);
                String formattedEditTxt2 = format.format(date2);
                // Unlike the second time field in DiffTimeSetListener, this one also gets
                // topPadding at the top, along with sideMargin on the left.
                act2.firstTimeText.setPadding(act2.sideMargin, act2.topPadding, 0, 0);
                act2.firstTimeText.setText(formattedEditTxt2);
                act2.fitTextViews();
                return;
        }
    }
}
