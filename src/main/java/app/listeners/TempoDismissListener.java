/*
 * Dialog button handler that only dismisses its dialog: every switch branch makes the same call,
 * so the opcode given to the constructor does not change the outcome.
 */
package app.listeners;

import android.content.DialogInterface;

public final class TempoDismissListener implements DialogInterface.OnClickListener {

    public final int opcode;

    public TempoDismissListener(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (opcode) {

            case 0 :
                dialog.dismiss();
                break;

            case 1 :
                dialog.dismiss();
                break;

            case 2 :
                dialog.dismiss();
                break;

            default :
                dialog.dismiss();
        }
    }
}
