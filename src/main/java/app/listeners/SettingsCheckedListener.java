/*
 * Writes one of two settings files when a switch changes. Opcode 0 writes font.txt and any other
 * opcode writes screen.txt, both in memoria_impostaz under the app's files directory. FileWriter
 * replaces the old contents on each write.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.dorsalia.datescalculator.ImpostazActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ImpostazActivity activity;
    public final int opcode;

    public SettingsCheckedListener(ImpostazActivity activity, int opcode) {
        this.opcode = opcode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (opcode) {

            // The braces give each branch its own scope, so both can declare memoryFile and VALUE.
            case 0 : {
                String VALUE = "0";
                File memoryFile = new File(activity.getFilesDir() + "/memoria_impostaz/font.txt");
                // Inverted: checked stores "0" and unchecked stores "1".
                if (!isChecked) VALUE = "1";
                try{
                    BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
                    bw.write(VALUE);
                    bw.flush();
                    bw.close();
                }catch(Exception e){}
                break;
            }

            default: {
                File memoryFile = new File(activity.getFilesDir() + "/memoria_impostaz/screen.txt");
                String VALUE = "0";
                // For screen.txt, unchecked writes an empty string, so the file is left empty
                // rather than holding a value; checked writes "0".
                if (!isChecked) VALUE = "";
                try{
                    BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
                    bw.write(VALUE);
                    bw.flush();
                    bw.close();
                }catch(Exception e){}
            }
        }

    }
}
