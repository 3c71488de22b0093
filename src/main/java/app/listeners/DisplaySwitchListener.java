/*
 * Saves a switch state as "1" or "0" in display.txt under the memoria_impostaz folder of the app's
 * files directory, then restarts ImpostazActivity so the screen is rebuilt.
 */
package app.listeners;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dorsalia.datescalculator.ImpostazActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class DisplaySwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ImpostazActivity activity;

    public DisplaySwitchListener(final ImpostazActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        File ImpDispFile = new File(this.activity.getFilesDir() + "/memoria_impostaz/display.txt");

        String filetext = isChecked ? "1" : "0";

        // FileWriter truncates the file, so a successful write leaves just that one character; a
        // missing folder or a write error is swallowed, and the restart still runs.
        try {
            BufferedWriter output = new BufferedWriter(new FileWriter(ImpDispFile));
            output.write(filetext);
            output.flush();
            output.close();
        } catch (Exception e) {}

        Intent intent = new Intent(activity, ImpostazActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
