/*
 * Writes the time chosen in a time picker into the activity's thirdText field as two-digit hour
 * and minute.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dorsalia.datescalculator.AggiungiActivity;

public final class AggiungiTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		public final AggiungiActivity activity;
		public AggiungiTimeSetListener(AggiungiActivity activity) {
				this.activity = activity;
		}

		@Override
		public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// pad single digits with a leading zero
				String hourText = hourOfDay >= 0 && hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay);
				String minuteText = minute >= 0 && minute <= 9 ? "0" + minute : String.valueOf(minute);
				// Uses hourOfDay directly, so the text is always in 24-hour form. For example,
				// hour 7 and minute 5 give "07:05", and hour 19 gives "19:05".
				activity.thirdText.setText(hourText + ":" + minuteText);
		}
}
