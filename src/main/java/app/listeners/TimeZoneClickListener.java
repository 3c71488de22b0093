/*
 * Handles a pick in a time-zone list dialog: the picked entry becomes a zone name that is stored
 * on the activity, saved and logged in app storage, and then the activity is restarted. The entry
 * is cut before its first " (", spaces become underscores, and the result is matched by suffix
 * against zoneNames. Both files are named zone_2.txt: the one under memoria_time_zone is
 * overwritten with the choice, and the one under crono_tempo_mondo gets it appended as a new line.
 */
package app.listeners;

import android.content.DialogInterface;

import com.dorsalia.datescalculator.Tempo_mondoActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public final class TimeZoneClickListener implements DialogInterface.OnClickListener {
    public final Tempo_mondoActivity activity;
    /**
     * Entries in dialog order, looked up by the clicked position which.
     */
    public final ArrayList zones;
    public final String[] zoneNames;

    public TimeZoneClickListener(Tempo_mondoActivity tempo_mondoActivity, ArrayList zones, String[] zoneNames) {
        this.activity = tempo_mondoActivity;
        this.zones = zones;
        this.zoneNames = zoneNames;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String tzString = (String) zones.get(which);
        activity.timeZoneId = tzString;
        try {
            // E.g. "Buenos Aires (x)" becomes "Buenos Aires" and then "Buenos_Aires"; an entry
            // without " (" is kept whole.
            activity.timeZoneId = tzString.split(" \\(")[0];
        } catch (Exception ignored) {
        }
        activity.timeZoneId = activity.timeZoneId.replaceAll(" ", "_");
        // A few picked names are turned into zone ids before the lookup below
        switch (activity.timeZoneId) {
            case "Brazil_Acre":
                activity.timeZoneId = "Brazil/Acre";
                break;
            case "Brazil_East":
                activity.timeZoneId = "Brazil/East";
                break;
            case "Brazil_West":
                activity.timeZoneId = "Brazil/West";
                break;
            case "Australia_North":
                activity.timeZoneId = "Australia/North";
                break;
            case "Australia_West":
                activity.timeZoneId = "Australia/West";
                break;
            default:
                break;
        }
        String[] names = this.zoneNames;
        int i = 0;
        // Every name is checked without stopping, so the last one ending with the id wins; with no
        // match the id stays as built above.
        while (true) {
            if (i >= names.length) {
                break;
            }
            if (names[i].endsWith(activity.timeZoneId)) {
                activity.timeZoneId = names[i];
            }
            i++;
        }
        dialogInterface.dismiss();
        // Opened without append, so the file holds only the latest choice; a write failure, such
        // as when the folder does not exist, is ignored.
        File memoryFile = new File(activity.getFilesDir() + "/memoria_time_zone/zone_2.txt");
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(memoryFile));
            writer.write(activity.timeZoneId);
            writer.flush();
            writer.close();
        } catch (Exception ignored) {
        }
        File historyFile = new File(activity.getFilesDir() + "/crono_tempo_mondo/zone_2.txt");
        try {
            // Opened in append mode, so each choice adds one line.
            BufferedWriter writer2 = new BufferedWriter(new FileWriter(historyFile, true));
            writer2.write(activity.timeZoneId + "\n");
            writer2.flush();
            writer2.close();
        } catch (Exception ignored2) {
        }
        activity.restartActivity();
    }
}
