/*
 * Closes a dialog when one of its buttons is tapped. The index given to the constructor names the
 * activity the dialog belongs to, but every branch, including the default for unknown values, just
 * dismisses the dialog. Neither the index nor the which argument changes the outcome.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Listener per un pulsante dei dialog: chiude semplicemente il dialog.
 * L'indice indica l'activity a cui appartiene il dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * These indices only tag the owning activity and do not change the behaviour in onClick.
     */
    public static final int IDX_CONV       = 0;
    public static final int IDX_AGG        = 1;
    public static final int IDX_CAUS       = 2;
    public static final int IDX_CRONO_DIFF = 3;
    public static final int IDX_IMPOST     = 4;

    public final int activityIndex;

    public DialogDismissListener(int activityIndex) {
        this.activityIndex = activityIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (activityIndex) {
            case IDX_CONV:
                dialog.dismiss();
                break;
            case IDX_AGG:
                dialog.dismiss();
                break;
            case IDX_CAUS:
                dialog.dismiss();
                break;
            case IDX_CRONO_DIFF:
                dialog.dismiss();
                break;
            case IDX_IMPOST:
            default:
                dialog.dismiss();
                break;
        }
    }
}
