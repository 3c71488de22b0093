package app.listeners;

import android.content.DialogInterface;


import com.dorsalia.datescalculator.AggiungiActivity;

import java.io.Serializable;

/**
 * actionId 0 sets the AggiungiActivity unit label with a "+ " prefix, and any other value does
 * nothing. payload must be the array shown in the dialog.
 */
public final class AggiungiChoiceListener implements DialogInterface.OnClickListener {
   public final Object owner;
   public final Serializable payload;
   public final int actionId;
   
   public AggiungiChoiceListener(Object owner, Serializable payload, int actionId) {
      this.owner = owner;
      this.payload = payload;
      this.actionId = actionId;
   }
   
   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
   
      switch (actionId) {
      
         case 0:
      
            AggiungiActivity activity = (AggiungiActivity) owner;
            String[] elementi0 = (String[]) payload;
      
            activity.unitText.setText("+ " + elementi0[i] + "  ");
            activity.thirdText.setText("");
      
            if (i == 0) { //il doppio punto
               activity.showTimePicker();
            }
      
            // unitSelection is set only after showTimePicker returns, unlike ChoiceDialogListener,
            // which sets it first.
            activity.unitSelection = String.valueOf(i);
      
            dialogInterface.dismiss();
            return;
      
      }
   }

}
