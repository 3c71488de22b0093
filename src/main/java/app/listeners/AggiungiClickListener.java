/*
 * Handles the button clicks of AggiungiActivity, with the action chosen by mode. Modes 0 and 1
 * append the digits 5 and 8 to the third field. Mode 2 switches to date mode and opens a date
 * picker set to today. Mode 3 starts a subtraction by offering a unit list, and any other value
 * clears the fields. Every mode first vibrates for activity.vibrateMillis. The listener reads and
 * writes the activity's fields directly: mode 3 branches on displayMode, which mode 2 sets to
 * date, and the digit modes rely on pickerUsed, firstText and unitText being set beforehand.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.os.Vibrator;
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
import java.util.Calendar;

public final class AggiungiClickListener implements View.OnClickListener {
    public final AggiungiActivity activity;
    public final Vibrator vibrator;
    public final int mode;

    public AggiungiClickListener(AggiungiActivity activity, Vibrator vibrator, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.vibrator = vibrator;
    }
   
    @Override
    public final void onClick(View v) {
        
        switch (mode) {

            case 0:

                vibrator.vibrate(activity.vibrateMillis);
                
                // Digits are accepted only while pickerUsed is "0", which mode 3 sets; for other
                // values the click does nothing beyond the vibration.
                if (activity.pickerUsed.equals("0")) {                 
                                
                    String numero = activity.firstText.getText().toString();
                    String unita = activity.unitText.getText().toString();
                                    
                    //la cifra viene aggiunta solo se numero e unità sono impostati
                    if (!numero.isEmpty() && !unita.isEmpty()) {
                        activity.thirdText.append("5");
                    }
                                    
                    //l'avviso di lunghezza massima viene mostrato una sola volta
                    if ((activity.thirdText.length() >= 10) && (activity.spareFlag == 0)) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.spareFlag++;
                    }                    
                }
                return;
            
                
            case 1:

                vibrator.vibrate(activity.vibrateMillis);
                
                if (activity.pickerUsed.equals("0")) {                 
                                
                    String numero = activity.firstText.getText().toString();
                    String unita = activity.unitText.getText().toString();
                                    
                    //la cifra viene aggiunta solo se numero e unità sono impostati
                    if (!numero.isEmpty() && !unita.isEmpty()) {
                        // Same rules as mode 0, with the digit 8.
                        activity.thirdText.append("8");
                    }
                                    
                    //l'avviso di lunghezza massima viene mostrato una sola volta
                    if ((activity.thirdText.length() >= 10) && (activity.spareFlag == 0)) {
                        Toast.makeText(activity, R.string.lunghezza_max, Toast.LENGTH_SHORT).show();
                        activity.spareFlag++;
                    }                    
                }
                return;

            
            case 2:

                vibrator.vibrate(activity.vibrateMillis);

                //il valore di default è la modalità data
                activity.displayMode = "0";
                // Clearing spareFlag lets the length warning appear once more in the new entry.
                activity.spareFlag = 0;
                File aggiungi_memoria_file2 = new File(activity.getFilesDir() + "/memoria_aggiungi/data_ora.txt");
                try {
                    // The file is opened without the append flag, so it is overwritten and holds
                    // only the current mode value; a failed write is ignored and the in-memory
                    // mode still changes.
                    BufferedWriter output_file = new BufferedWriter(new FileWriter(aggiungi_memoria_file2));
                    output_file.write(activity.displayMode);
                    output_file.flush();
                    output_file.close();
                } catch (Exception ignored) {
                }
                activity.applyDisplayFont();
                activity.firstText.setText("");
                activity.unitText.setText("");
                activity.thirdText.setText("");
                activity.displayText.setPadding(0, 0, 0, activity.dateBottomPadding);
                // This text marks an empty date display, and mode 3 compares against it to decide
                // whether to copy the display into firstText.
                activity.displayText.setText("\u2212 \u2212 \u2212");


                //viene acceso il calendario
                Calendar oggi = Calendar.getInstance();
                int d, m, a;
                d = oggi.get(Calendar.DAY_OF_MONTH);
                m = oggi.get(Calendar.MONTH);
                a = oggi.get(Calendar.YEAR);
                // DatePickedListener with kind 0 receives the chosen date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, activity.pickerStyle, new DatePickedListener(activity, 0), a, m, d);
                datePickerDialog.setTitle("");

                //viene collocato un titolo personalizzato alla finestra
                //bisogna fare in questo modo per poter modificare a piacere il titolo
                if (activity.pickerStyle != 0) {
                    if (datePickerDialog.getWindow() != null) {
                        TextView TitoloCalendario = new TextView(activity);
                        TitoloCalendario.setMinLines(3);
                        TitoloCalendario.setGravity(Gravity.CENTER_HORIZONTAL);
                        String titolo = "\n" + activity.getString(R.string.imposta_data_spinner);
                        TitoloCalendario.setText(titolo);
                        TitoloCalendario.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                        datePickerDialog.setCustomTitle(TitoloCalendario);
                    }
                }
                datePickerDialog.show();
                return;


            case 3:
                               
                /*a seconda del valore della variabile displayMode
                 vengono utilizzate 2 diverse routine*/

                vibrator.vibrate(activity.vibrateMillis);
                
                activity.spareFlag = 0;
                // signChar and pickerUsed are set before the unit dialog opens, so the digit modes
                // accept input during the subtraction.
                activity.signChar = "−"; //il meno
                activity.pickerUsed = "0";
                // numero is read before firstText may be overwritten below, so the emptiness
                // checks use the number the user entered, not the copied result.
                final String numero = activity.firstText.getText().toString();
                // displayMode "0" means date mode, and any other value takes the time branch.
                if (activity.displayMode.equals("0")) {
                
                    //quindi si è in modalità data
                    if (!numero.isEmpty()) {
                    
                        //se nel display non c'è il valore di default
                        if (!activity.displayText.getText().toString().equals("\u2212 \u2212 \u2212")) {
                            // When the display shows a result rather than the placeholder, that
                            // result becomes the first operand.
                            activity.firstText.setText(activity.displayText.getText().toString());
                        }
                    
                        final String[] Esponenti = new String[7];
                        Esponenti[0] = activity.getString(R.string.anni);
                        Esponenti[1] = activity.getString(R.string.mesi);
                        Esponenti[2] = activity.getString(R.string.settimane);
                        Esponenti[3] = activity.getString(R.string.giorni);
                        Esponenti[4] = activity.getString(R.string.ore);
                        Esponenti[5] = activity.getString(R.string.minuti);
                        Esponenti[6] = activity.getString(R.string.secondi);
                    
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    
                        // The order of the array matters, because the listener receives the chosen
                        // position.
                        AggiungiOptionClickListener optionClickListener = new AggiungiOptionClickListener(activity, Esponenti, 0);
                    
                        alertDialogBuilder.setItems(Esponenti, optionClickListener);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.show();
                    }
                } else {
                
                    //quindi si è in modalità orario
                    if (!numero.equals("")) {
                    
                        // In time mode the empty display reads "0", so that is the placeholder
                        // skipped here.
                        if (!activity.displayText.getText().toString().equals("0")) {
                            activity.firstText.setText(activity.displayText.getText().toString());
                        }
                        String[] exponentes = new String[4];
                        exponentes[0] = activity.getString(R.string.ore_e_minuti);
                        exponentes[1] = activity.getString(R.string.ore);
                        exponentes[2] = activity.getString(R.string.minuti);
                        exponentes[3] = activity.getString(R.string.secondi);
                    
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        // Kind 1 writes the unit with a minus prefix and opens the time picker
                        // when index 0, hours and minutes, is chosen.
                        ChoiceDialogListener listener = new ChoiceDialogListener(activity, 1, exponentes);
                        alertDialogBuilder.setItems(exponentes, listener);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.show();
                    }                
                }           
                return; 
 
            
            default:    
            
                vibrator.vibrate(activity.vibrateMillis);
                
                activity.spareFlag = 0;
            
                //viene fatto un reset generale, sia dei risultati sia del collettore
                activity.firstText.setText("");
                activity.unitText.setText("");
                activity.thirdText.setText("");
        
                // The reset restores the placeholder and bottom padding that belong to the current
                // mode, and leaves displayMode unchanged.
                if (activity.displayMode.equals("0")) {
                    activity.displayText.setPadding(0, 0, 0, activity.dateBottomPadding);
                    activity.displayText.setText("\u2212 \u2212 \u2212");
                } else {
                    activity.displayText.setPadding(0, 0, 0, activity.timeBottomPadding);
                    activity.displayText.setText("0");
                }
        }
    }
}
