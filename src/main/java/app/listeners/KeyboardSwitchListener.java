/*
 * Saves a settings switch's checked state as a single character in keyboard.txt under the app's
 * files directory, but only for opcode 0. The file is rewritten on every change.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.dorsalia.datescalculator.ImpostazActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Shared switch listener. Opcode 0 needs an ImpostazActivity as callback; any other value does
 * nothing.
 */
public final class KeyboardSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final KeyEvent.Callback callback;
    public final int opcode;

    public KeyboardSwitchListener(KeyEvent.Callback callback, int opcode) {
        this.opcode = opcode;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (opcode) {

            case 0 :
                // The cast throws ClassCastException if the callback given with opcode 0 is not an
                // ImpostazActivity.
                final ImpostazActivity activity = (ImpostazActivity) callback;
                File memoryFile = new File(activity.getFilesDir() + "/memoria_impostaz/keyboard.txt");
                String bit = "1";
                // The value is inverted: checked writes "0" and unchecked writes "1".
                if (isChecked) bit = "0";
                try{
                    // The memoria_impostaz directory must already exist; a failed write is dropped
                    // by the empty catch.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
                    bw.write(bit);
                    bw.flush();
                    bw.close();
                }catch(Exception e){}
                break;

        }
    }
}
