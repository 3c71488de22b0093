/*
 * When a dialog reports cancellation, calls cancel on it and then restartActivity on the
 * Tempo_mondoActivity passed in at construction.
 */
package app.listeners;

import android.content.DialogInterface;

import com.dorsalia.datescalculator.Tempo_mondoActivity;

public final class TempoMondoCancelListener implements DialogInterface.OnCancelListener {
    public final Tempo_mondoActivity activity;

    public TempoMondoCancelListener(Tempo_mondoActivity tempo_mondoActivity) {
        this.activity = tempo_mondoActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.cancel();
        activity.restartActivity();
    }
}
