/*
 * Saves which theme rows are checked in the settings list to key_theme.txt, then restarts
 * ImpostazActivity. The file is written before startActivity, so the new instance sees the updated
 * contents.
 */
package app.listeners;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsalia.datescalculator.ImpostazActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    public final ImpostazActivity activity;
    public final ListView listView;

    public ThemeItemClickListener(ImpostazActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        ListView l = listView;
        int nRighe = l.getCount();
        StringBuilder strVerito = new StringBuilder();
        // The ListView needs a choice mode set; in CHOICE_MODE_NONE this returns null and the
        // loop's get would throw.
        SparseBooleanArray elencoVerità = l.getCheckedItemPositions();
        // Store the ids of the checked items, then restart the settings screen
        for (int i = 0; i < nRighe; i++) if (elencoVerità.get(i)) strVerito.append(l.getItemIdAtPosition(i));
        File memoryFile = new File(activity.getFilesDir() + "/memoria_impostaz/key_theme.txt");
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(memoryFile));
            bw.write(strVerito.toString());
            bw.flush();
            bw.close();
        } catch (Exception e){}
        Intent intent = new Intent(activity, ImpostazActivity.class);
        // CLEAR_TOP with NEW_TASK, followed by finish(), replaces the current settings screen with
        // a fresh ImpostazActivity instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
