/*
 * Handles taps on calculator dialog buttons by acting directly on the Calc_tempoActivity passed
 * in. Opcode 0 carries any values in fields 13, 15 and 17 into fields 1, 3 and 5. It then clears
 * the other fields, marks displayField10 with the division sign and resets the activity's counters
 * so the key listeners accept input again. Every other opcode writes "0" to a file and sets
 * avvisoText to "0", which CalcKeyListener2 checks before showing its months notice.
 */
package app.listeners;

import android.content.DialogInterface;


import com.dorsalia.datescalculator.Calc_tempoActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Button handler for calculator dialogs: opcode 0 (the division dialog's "number" choice) sets up a
 * division by a plain number, and any other value turns off the notice.
 */
public final class CalcDialogListener implements DialogInterface.OnClickListener {

    /**
     * Activity whose public fields and methods this listener reads and rewrites with no copy.
     */
    public final Calc_tempoActivity activity;
    /**
     * Picks the branch in onClick: 0 sets up the division, any other value hides the notice.
     */
    public final int opcode;

    public CalcDialogListener(Calc_tempoActivity activity, int opcode) {
        this.opcode = opcode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final Calc_tempoActivity ACTIVITY = activity;

        switch (opcode) {

            case 0 :
                // Evaluation runs first, so the check and copies below see its result.
                if (ACTIVITY.secondOperandGiven()) ACTIVITY.evaluateResult();
                // The copies must come before fields 13, 15 and 17 are cleared further down.
                if (!ACTIVITY.displayField13.getText().toString().isEmpty()) {
                    // Copies fields 13, 15 and 17 into fields 1, 3 and 5, so the new division
                    // starts from those values.
                    ACTIVITY.displayField1.setText(ACTIVITY.displayField13.getText().toString());
                    ACTIVITY.displayField3.setText(ACTIVITY.displayField15.getText().toString());
                    ACTIVITY.displayField5.setText(ACTIVITY.displayField17.getText().toString());
                }
                // Resource id 0 removes the background drawable from these fields.
                ACTIVITY.displayField1.setBackgroundResource(0);
                ACTIVITY.displayField3.setBackgroundResource(0);
                ACTIVITY.displayField5.setBackgroundResource(0);
                ACTIVITY.displayField6.setText("");
                ACTIVITY.displayField7.setText("");
                ACTIVITY.displayField7.setBackgroundResource(0);
                ACTIVITY.displayField8.setText("");
                ACTIVITY.displayField9.setText("");
                ACTIVITY.displayField9.setBackgroundResource(0);
                // CalcKeyListener2 tests displayField10 for this sign to send later digits to
                // displayField11 only.
                ACTIVITY.displayField10.setText("÷ ");
                ACTIVITY.displayField11.setText("");
                ACTIVITY.displayField11.setBackgroundResource(0);
                ACTIVITY.displayField12.setText("");
                ACTIVITY.displayField13.setText("");
                ACTIVITY.displayField14.setText("");
                ACTIVITY.displayField15.setText("");
                ACTIVITY.displayField16.setText("");
                // "0" is the placeholder the digit keys replace on their first press.
                ACTIVITY.displayField17.setText("0");

                ACTIVITY.disableUnitButtons();
                // resultState 0 is what lets the digit, separator and delete keys act again.
                ACTIVITY.resultState = 0;
                ACTIVITY.decimalMode = 0;
                dialog.dismiss();
                break;

            default :
                // Remember that the notice should not be shown again
                final String PATH_AVVISO = ACTIVITY.getFilesDir() + "/avviso_calc_tempo";
                // FileWriter needs the avviso_calc_tempo directory to exist already; if the write
                // fails, the catch drops the error.
                File memoryFile = new File(PATH_AVVISO);
                File avvisoTxt = new File(memoryFile + "/text_avviso.txt");
                try{
                    BufferedWriter bw = new BufferedWriter(new FileWriter(avvisoTxt));
                    bw.write("0");
                    bw.flush();
                    bw.close();
                }catch(Exception e){}
                dialog.dismiss();
                // Set even when the write failed, so CalcKeyListener2 case 5 stops showing the
                // notice while this value holds.
                ACTIVITY.avvisoText = "0";
        }
    }
}
