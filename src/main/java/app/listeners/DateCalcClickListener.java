/*
 * Handles the buttons of the date-difference screen, and the action code fixed at construction
 * decides what a click does. Code 0 shows the gap in minutes, 1 clears the two times, 2 opens the
 * first date or time picker, 3 shows the gap in months and days, and any other code shows hours
 * and minutes. Each computing branch reads the activity's two date fields and two time fields,
 * parses them with the device's formats and writes labels and numbers into the activity's result
 * views. It then calls appendToCronometro. Unusable field combinations show a toast instead.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.datescalculator.Diff_dateActivity;
import com.dorsalia.datescalculator.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DateCalcClickListener implements View.OnClickListener{
public final Diff_dateActivity activity;
public final Vibrator vibrator;
/**
 * Chooses the branch in onClick, so each instance always performs the same action.
 */
public final int action;

public DateCalcClickListener(Diff_dateActivity activity, Vibrator vibrator, int action) {

	this.activity=activity;
	this.vibrator=vibrator;
	this.action=action;
}

/**
 * Exactly one branch runs per click, and each branch first vibrates for the activity's
 * vibrateDuration. Results are written as label and number pairs: the fifth view is the label for
 * the sixth, and the seventh is the label for the eighth. The third and fourth views are emptied.
 */
@Override
public void onClick(View v){
	Diff_dateActivity act=this.activity;
	switch(action){
		case 0:
			//difference in minutes
			vibrator.vibrate(act.vibrateDuration);
			String element1=act.firstDateText.getText().toString();
			String element2=act.secondDateText.getText().toString();
			String element3=act.firstTimeText.getText().toString();
			String element4=act.secondTimeText.getText().toString();
			// A pair with exactly one filled field leaves its state as the empty string. That
			// state matches no branch below, so it ends in the "Invalid date or time" toast, here
			// and in the other computing branches.
			String elementstateDate="";
			if (element1.isEmpty() && element2.isEmpty()) {
				elementstateDate="date_vuoto";
			} else if (!element1.isEmpty() && !element2.isEmpty()) {
				elementstateDate="date_pieno";
			}
			String elementstateTime="";
			if (element3.isEmpty() && element4.isEmpty()) {
				elementstateTime="ore_vuoto";
			} else if (!element3.isEmpty() && !element4.isEmpty()) {
				elementstateTime="ore_pieno";
			}
			// With no times, only whole days count. With both times, the time-of-day gap is added
			// to the day gap. With times but no dates, only the times are used.
			if(elementstateTime.equals("ore_vuoto")) {
				if (elementstateDate.equals("date_pieno")) {
					Date date1=new Date();
					Date date2=new Date();
					// The date fields must hold text in the default locale's FULL date style, or
					// parsing throws.
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL,Locale.getDefault());
					// If parsing throws, any date not yet parsed keeps the current time assigned
					// above, and the computation still runs on it.
					try {
						date1 = dateFormat.parse(element1);
						date2 = dateFormat.parse(element2);
					} catch (ParseException ignored) { }
					long startTime = date1.getTime();
					long endTime = date2.getTime();
					long diffMiliseconds = endTime-startTime;
					// diffMiliseconds/3600000 is long division, so partial hours are dropped
					// before the absolute value. Rounding the hours over 24 then absorbs a
					// one-hour daylight-saving shift: 47 hours gives 1.958, which rounds to 2
					// days.
					double diffHoursD = Math.abs(diffMiliseconds/3600000);
					long diffDays=Math.round(diffHoursD/24.0);
					// Two days becomes 2 * 24 * 60 = 2880 minutes.
					diffDays*= 24 * 60;
					String textright=act.getResources().getString(R.string.minuti)+" ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText("");
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText("");
					act.eighthValueText.setText(String.valueOf(diffDays));
					act.appendToCronometro();
				} else {
					String luck="Invalid date or time";
					Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show(); }
			} else if (elementstateTime.equals("ore_pieno")){
				if (elementstateDate.equals("date_pieno")) {
					Date date1=new Date();
					Date date2=new Date();
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL,Locale.getDefault());
					try {
						date1 = dateFormat.parse(element1);
						date2 = dateFormat.parse(element2);
					} catch (ParseException ignored) { }
					long startTime = date1.getTime();
					long endTime = date2.getTime();
					long  diffMiliseconds = endTime-startTime;
					double diffDaysD = (double)diffMiliseconds/3600000/24;
					long diffDays = Math.round(diffDaysD);
					diffMiliseconds=(diffDays*24*60*60000);
					Date date3=new Date();
					Date date4=new Date();
					// A time-only pattern parses to that time on the same default day. So date4
					// minus date3 is just the time-of-day gap, and it may be negative.
					DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(act);
					try {
						date3 = timeFormat.parse(element3);
						date4 = timeFormat.parse(element4);
					} catch(Exception ignored) { }
					long startTime2 = date3.getTime();
					long endTime2 = date4.getTime();
					long  diffHoursMiliseconds = endTime2-startTime2;
					// From 10 March to 12 March gives 2 days, which is 2880 minutes. Times of
					// 18:00 and 09:00 add -540, so 2340 minutes are shown. The absolute value
					// keeps the count non-negative when the first moment is later.
					long diffMins = (((diffHoursMiliseconds+diffMiliseconds))/60000);
					diffMins=Math.abs(diffMins);
					String textright=act.getResources().getString(R.string.minuti)+" ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText("");
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText("");
					act.eighthValueText.setText(String.valueOf(diffMins));
					act.appendToCronometro();
				} else if (elementstateDate.equals("date_vuoto")) {
					Date date3=new Date();
					Date date4=new Date();
					DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(act);
					try {
						date3 = timeFormat.parse(element3);
						date4 = timeFormat.parse(element4);
					} catch(Exception ignored) { }
					long startTime2 = date3.getTime();
					long endTime2 = date4.getTime();
					long  diffHoursMiliseconds = endTime2-startTime2;
					// With times alone, the second time is taken to follow the first within a day.
					// For example, 22:00 to 01:30 gives -20.5 h + 24 h = 3.5 h, shown as 210
					// minutes.
					if(diffHoursMiliseconds<0){
						diffHoursMiliseconds=diffHoursMiliseconds+86400000; }//correct negative difference across midnight
					long diffMins = diffHoursMiliseconds/60000;
					String textright=act.getResources().getString(R.string.minuti)+" ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText("");
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText("");
					act.eighthValueText.setText(String.valueOf(diffMins));
					act.appendToCronometro();
				} else {
					String luck="Invalid date or time";
					Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show();}
			} else {
				String luck="Invalid date or time";
				Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show(); }
		break;
		case 1:
			//ClearTime
			vibrator.vibrate(act.vibrateDuration);
			// The padding is reset on every click, even when there is nothing to clear.
			act.firstTimeText.setPadding(0, act.topPadding, 0, 0);
			act.secondTimeText.setPadding(0, 0, 0, 0);
			// When both times are already empty, the then-branch is empty and the results are left
			// as they are. Otherwise the results reset to a shown 0, and fitTextViews runs after
			// the texts change.
			if (act.firstTimeText.getText().toString().isEmpty() && act.secondTimeText.getText().toString().isEmpty()) {} else {
				act.firstTimeText.setText("");
				act.secondTimeText.setText("");
				act.thirdValueText.setText("");
				act.fourthValueText.setText("");
				act.fifthValueText.setText("");
				act.sixthValueText.setText("");
				act.seventhValueText.setText("");
				act.eighthValueText.setText("0");
				act.fitTextViews(); }
		break;
		case 2:
			//setDate&Time
			vibrator.vibrate(act.vibrateDuration);
			// Any shown result is reset to 0 before a picker opens.
			act.thirdValueText.setText("");
			act.fourthValueText.setText("");
			act.fifthValueText.setText("");
			act.sixthValueText.setText("");
			act.seventhValueText.setText("");
			act.eighthValueText.setText("0");
			// Mode "0" opens a date picker and any other mode opens a time picker. Either picker
			// starts at the current date or time, and the time picker follows the device's
			// 12/24-hour setting.
			if (act.mode.equals("0")) {
				Calendar c=Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);
				// The index 1 given to the listener matches the " 1" appended to the custom title.
				DatePickerDialog personalDatePickerDialog = new DatePickerDialog(activity, act.pickerStyleRes, new DatePickedListener(activity, 1), year, month, day);
				personalDatePickerDialog.setTitle("");
				// The custom title is set only when a style resource is given. With 0, the date
				// dialog keeps the empty title set above.
				if (act.pickerStyleRes != 0) {
					Window dialogDate = personalDatePickerDialog.getWindow();
					if (dialogDate != null) {
						TextView title = new TextView(activity);
						title.setMinLines(3);
						title.setGravity(Gravity.CENTER_HORIZONTAL);
						String myText = "\n" + activity.getString(R.string.imposta_data_spinner) + " 1";
						title.setText(myText);
						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						personalDatePickerDialog.setCustomTitle(title);
					}
				}
				personalDatePickerDialog.show();
			} else {
				Calendar c=Calendar.getInstance();
				int hours = c.get(Calendar.HOUR_OF_DAY);
				int minutes = c.get(Calendar.MINUTE);
				boolean is24 = android.text.format.DateFormat.is24HourFormat(activity);
				java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
				// The listener receives the locale's time format from getTimeFormat, the same kind
				// of format the computing branches parse with, together with index 1.
				TimePickerDialog personalTimePickerDialog = new TimePickerDialog(activity, act.pickerStyleRes, new MultiTimeSetListener(activity, timeFormat, 1), hours, minutes, is24);
				if (act.pickerStyleRes != 0) {
					Window dialogTime = personalTimePickerDialog.getWindow();
					if (dialogTime != null) {
						TextView titlet = new TextView(activity);
						titlet.setMinLines(3);
						titlet.setGravity(Gravity.CENTER_HORIZONTAL);
						String myText = "\n" + activity.getString(R.string.imposta_ora_spinner) + " 1";
						titlet.setText(myText);
						titlet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						personalTimePickerDialog.setCustomTitle(titlet);
					}
				}
				personalTimePickerDialog.show();
			}
		break;
		case 3:
			//difference in months and days
			vibrator.vibrate(act.vibrateDuration);
			String element1a=act.firstDateText.getText().toString();
			String element2a=act.secondDateText.getText().toString();
			String element3a=act.firstTimeText.getText().toString();
			String element4a=act.secondTimeText.getText().toString();
			String elementstateDate2="";
			if (element1a.isEmpty() && element2a.isEmpty()) {
				elementstateDate2="date_vuoto";
			} else if (!element1a.isEmpty() && !element2a.isEmpty()) {
				elementstateDate2="date_pieno";
			}
			String elementstateTime2="";
			if (element3a.isEmpty() && element4a.isEmpty()) {
				elementstateTime2="ore_vuoto";
			} else if (!element3a.isEmpty() && !element4a.isEmpty()) {
				elementstateTime2="ore_pieno";
			}
			// Stays 0 unless both times are set. Only its sign is used below, to decide whether a
			// day is borrowed.
			long dTotalMilliseconds=0;
			if (elementstateTime2.equals("ore_pieno")) {

				Date date3=new Date();
				Date date4=new Date();
				java.text.DateFormat timeFormat= android.text.format.DateFormat.getTimeFormat(act);
				try {
					date3 = timeFormat.parse(element3a);
					date4 = timeFormat.parse(element4a);
				} catch(Exception ignored) { }
				long startTime2 = date3.getTime();
				long endTime2 = date4.getTime();
				dTotalMilliseconds = endTime2-startTime2;
			}
			if (elementstateDate2.equals("date_pieno")) {
				// Both dates are required. Even with both dates set, a mixed time pair still ends
				// in the toast.
				if (elementstateTime2.equals("ore_pieno")||elementstateTime2.equals("ore_vuoto")) {
					Date selectedDate1=new Date();
					Date selectedDate2=new Date();
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
					try {
						selectedDate1 = dateFormat.parse(element1a);
						selectedDate2 = dateFormat.parse(element2a);
					} catch (ParseException ignored) { }
					// compareResult keeps the sign of the order as entered. The swap below puts
					// the earlier date first, so the year, month and day subtraction always starts
					// from the earlier date.
					int compareResult = Objects.requireNonNull(selectedDate2).compareTo(selectedDate1);
					if (compareResult < 0) {
						Date d1 = selectedDate2;
						selectedDate2 = selectedDate1;
						selectedDate1 = d1;
					}
					Calendar calendarStartDate = Calendar.getInstance();
					calendarStartDate.setTime(selectedDate1);
					int startYear = calendarStartDate.get(Calendar.YEAR);
					int startMonth = calendarStartDate.get(Calendar.MONTH) + 1; // il mese viene indicizzato partendo da 0
					int startDay = calendarStartDate.get(Calendar.DAY_OF_MONTH);
					// Ottieni l'anno, il mese e il giorno dalla data finale
					Calendar calendarEndDate = Calendar.getInstance();
					calendarEndDate.setTime(selectedDate2);
					int endYear = calendarEndDate.get(Calendar.YEAR);
					int endMonth = calendarEndDate.get(Calendar.MONTH) + 1;
					int endDay;
					// When the end date's time is earlier than the start date's, one day is borrowed,
					// in either order. From 10 March 18:00 to 12 March 09:00 this counts 1 day, not 2.
					if(dTotalMilliseconds<0&&compareResult>0||dTotalMilliseconds>0&&compareResult<0) {
						endDay =  calendarEndDate.get(Calendar.DAY_OF_MONTH)-1;
					}else{
						endDay = calendarEndDate.get(Calendar.DAY_OF_MONTH) ;
					}
					// actualMaximum is the length of the end month, and calendarprec holds the
					// month before it. roll changes only the month, so January rolls to December
					// of the same year, which has 31 days either way.
					int actualMaximum = calendarEndDate.getActualMaximum(Calendar.DAY_OF_MONTH);
					Calendar calendarprec = (Calendar) calendarEndDate.clone();
					calendarprec.roll(Calendar.MONTH, -1);
					int maxDaysPrec = calendarprec.getActualMaximum(Calendar.DAY_OF_MONTH);
					int maxdaysi;
					// maxdaysi is how far startDay overshoots the previous month. For example, 31
					// against February's 28 gives 3, and that amount is added back when a month is
					// borrowed.
					if (startDay > maxDaysPrec) {
						maxdaysi = startDay - maxDaysPrec;
					} else {
						maxdaysi = 0;
					}
					int daysDiff = endDay - startDay;
					// This handles the end of a month. From 31 January to 28 February of a
					// non-leap year, daysDiff is 28 - 31 = -3, which is raised to -3 + 31 - 28 =
					// 0, so the span counts as 1 month 0 days.
					if (startDay > actualMaximum && endDay == actualMaximum) {
						daysDiff = daysDiff + startDay - actualMaximum;
					}
					boolean borrowMonth;
					// Borrowing a month adds the length of the month before the end month. From 20
					// March to 5 April, 5 - 20 = -15, and adding March's 31 gives 16 days and 0
					// months.
					if (daysDiff < 0) {
						borrowMonth = true;
						daysDiff = maxDaysPrec + daysDiff + maxdaysi;
					} else {
						borrowMonth = false;
					}
					int monthsDiff = endMonth - startMonth;
					if (borrowMonth) {
						monthsDiff = monthsDiff - 1;
					}
					boolean borrowYear;
					// A negative month count borrows a year. November to February gives 2 - 11 =
					// -9, so the result is 3 months and one year fewer.
					if (monthsDiff < 0) {
						borrowYear = true;
						monthsDiff = monthsDiff + 12;
					} else {
						borrowYear = false;
					}
					int yearsDiff = endYear - startYear;
					if (borrowYear) {
						yearsDiff = yearsDiff - 1;
					}
					// Years are folded into months, so only total months and remaining days are
					// shown.
					int monthf = monthsDiff + (yearsDiff * 12);
					String textleft = act.getResources().getString(R.string.mesi) + " ";
					String textright = act.getResources().getString(R.string.giorni) + " ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText(textleft);
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText(String.valueOf(monthf));
					act.eighthValueText.setText(String.valueOf(daysDiff));
					act.appendToCronometro();
				} else {
					String luck = "Invalid date or time";
					Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show();
				}
			}else {
				String luck="Invalid date or time";
				Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			//difference in hours and minutes
			vibrator.vibrate(act.vibrateDuration);
			String text1=act.firstDateText.getText().toString();
			String text2=act.secondDateText.getText().toString();
			String text3=act.firstTimeText.getText().toString();
			String text4=act.secondTimeText.getText().toString();
			String statedate="";
			if (text1.isEmpty() && text2.isEmpty()) {
				statedate="date_vuoto";
			} else if (!text1.isEmpty() && !text2.isEmpty()) {
				statedate="date_pieno";
			}
			String statetime="";
			if (text3.isEmpty() && text4.isEmpty()) {
				statetime="ore_vuoto";
			} else if (!text3.isEmpty() && !text4.isEmpty()) {
				statetime="ore_pieno";
			}
			if(statetime.equals("ore_vuoto")) {
				if (statedate.equals("date_pieno")) {
					Date date1=new Date();
					Date date2=new Date();
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL,Locale.getDefault());
					try {
						date1 = dateFormat.parse(text1);
						date2 = dateFormat.parse(text2);
					} catch (ParseException ignored) { }
					long startTime = date1.getTime();
					long endTime = date2.getTime();
					long diffMiliseconds = endTime-startTime;
					// As in the minutes branch, partial hours are dropped and the day count is
					// rounded. So only multiples of 24 appear, and one day shows as 24 hours.
					double diffHoursD = Math.abs(diffMiliseconds/3600000);
					long diffDays=Math.round(diffHoursD/24.0);
					diffDays*= 24;
					String textright=act.getResources().getString(R.string.ore)+" ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText("");
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText("");
					act.eighthValueText.setText(String.valueOf(diffDays));
					act.appendToCronometro();
				} else {
					String luck="Invalid date or time";
					Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show();
				}
			} else if (statetime.equals("ore_pieno")){
				if (statedate.equals("date_pieno")) {
					Date date1=new Date();
					Date date2=new Date();
					DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL,Locale.getDefault());
					try {
						date1 = dateFormat.parse(text1);
						date2 = dateFormat.parse(text2);
					} catch (ParseException ignored) { }
					long startTime = date1.getTime();
					long endTime = date2.getTime();
					long  diffMiliseconds = endTime-startTime;
					double diffDaysD = (double)diffMiliseconds/3600000/24;
					long diffDays = Math.round(diffDaysD);
					diffMiliseconds=(diffDays*24*60*60000);
					Date date3=new Date();
					Date date4=new Date();
					java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(act);
					try {
						date3 = timeFormat.parse(text3);
						date4 = timeFormat.parse(text4);
					} catch(Exception ignored){ }
					long startTime2 = date3.getTime();
					long endTime2 = date4.getTime();
					long diffHoursMiliseconds = endTime2-startTime2;
					// The day gap plus the time-of-day gap is made non-negative, then split into
					// whole hours and leftover minutes. From 10 March 18:00 to 12 March 09:30, 48
					// h minus 8.5 h gives 39 hours 30 minutes.
					long convDaysRoundMillisec = diffHoursMiliseconds+diffMiliseconds;
					convDaysRoundMillisec = Math.abs(convDaysRoundMillisec);
					long hours = (convDaysRoundMillisec/3600000);
					long minutes = ((convDaysRoundMillisec-(hours*3600000))/60000);
					String stringtextleft=act.getResources().getString(R.string.ore);
					String stringtextright=act.getResources().getString(R.string.minuti);
					String textleft;
					String textright;
					String sumHours = String.valueOf(hours);
					String sumMinutes = String.valueOf(minutes);
					int suma = sumHours.length();
					int sumb = sumMinutes.length();
					// When hours and minutes together reach six digits, as with 1234 hours and 56
					// minutes, labels longer than three characters are cut to their first three
					// followed by "... ". Shorter results keep the full labels.
					if((suma+sumb)<6) {
						textleft = stringtextleft + " ";
						textright=stringtextright+" ";
					}else{
						textleft = stringtextleft;
						textright=stringtextright;
						if(textleft.length()>3){
							textleft=textleft.substring(0, 3)+"... "; }
						else{
							textleft=textleft+" "; }
						if(textright.length()>3) {
							textright = textright.substring(0, 3) + "... "; }
						else{ textright=textright+" "; }
					}
					act.thirdValueText.setText("");
					act.fifthValueText.setText(textleft);
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText(String.valueOf(hours));
					act.eighthValueText.setText(String.valueOf(minutes));
					act.appendToCronometro();
				} else if (statedate.equals("date_vuoto")) {
					Date date3=new Date();
					Date date4=new Date();
					java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(act);
					try {
						date3 = timeFormat.parse(text3);
						date4 = timeFormat.parse(text4);
					} catch(Exception ignored) { }
					long startTime2 = date3.getTime();
					long endTime2 = date4.getTime();
					long  diffHoursMiliseconds = endTime2-startTime2;
					if(diffHoursMiliseconds<0){
						diffHoursMiliseconds=diffHoursMiliseconds+86400000; }//correct negative difference across midnight
					// Hours and minutes are split after the midnight wrap, so for two parsed times
					// the shown span is under 24 hours.
					long hours = (diffHoursMiliseconds/3600000);
					long minutes = ((diffHoursMiliseconds-(hours*3600000))/60000);
					String textleft=act.getResources().getString(R.string.ore)+" ";
					String textright=act.getResources().getString(R.string.minuti)+" ";
					act.thirdValueText.setText("");
					act.fifthValueText.setText(textleft);
					act.seventhValueText.setText(textright);
					act.fourthValueText.setText("");
					act.sixthValueText.setText(String.valueOf(hours));
					act.eighthValueText.setText(String.valueOf(minutes));
					act.appendToCronometro();
				} else {
					String luck="Invalid date or time";
					Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show();}
			} else {
				String luck="Invalid date or time";
				Toast.makeText(activity, luck, Toast.LENGTH_SHORT).show(); }
		}
	}


}
