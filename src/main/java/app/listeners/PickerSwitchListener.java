/*
 * Handles the picker switch in ImpostazActivity. When the activity's sdkVersion allows the option,
 * it writes "1" or "0" to picker.txt. Otherwise it forces the switch back off and shows a dialog
 * explaining why.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dorsalia.datescalculator.ImpostazActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class PickerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ImpostazActivity activity;
    public final SwitchCompat pickerSwitch;

    public PickerSwitchListener(ImpostazActivity activity, SwitchCompat pickerSwitch) {
        this.activity = activity;
        this.pickerSwitch = pickerSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // sdkVersion comes from the activity; this listener does not query the platform itself.
        final int SDK_VERSION = this.activity.sdkVersion;

        // The picker option is unavailable below API 21 and on API 24
        if (SDK_VERSION >= 21 & SDK_VERSION != 24 ) {
            File memoryFile = new File(this.activity.getFilesDir() + "/memoria_impostaz/picker.txt");
            String bit = "0";
            // Not inverted, unlike the keyboard switch: checked writes "1".
            if (isChecked) bit = "1";
            try{
                BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
                bw.write(bit);
                bw.flush();
                bw.close();
            }catch(Exception e){}
        } else {
            String alert = "Not available for this version of Android";
            // On API 24 the message gains an extra line naming that release.
            if (SDK_VERSION == 24) alert += "\n\nNougat 7.0";
            // The switch is forced off so it cannot show the option as enabled on these versions.
            this.pickerSwitch.setChecked(false);
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
            builder.setMessage(alert);
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogDismissListener(DialogDismissListener.IDX_IMPOST));
            builder.show();
        }
    }
}
