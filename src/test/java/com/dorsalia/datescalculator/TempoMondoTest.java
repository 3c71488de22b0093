/*
 * Tests the world time screen and its history under a US locale and a UTC device zone. Picking a
 * zone from the dialog stores its id in memoria_time_zone/zone_2.txt, appends it to
 * crono_tempo_mondo/zone_2.txt and restarts the screen. The next start then shows that zone's
 * name, date, offset and time. The history screen lists stored ids newest first, restores one on
 * click and can clear the file. Each screen's clock is stopped on start and ticked by hand.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** World time (Tempo_mondoActivity) and its history (Crono_tempo_mondoActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class TempoMondoTest {

    /**
     * Holds the defaults in force before the test; tearDown restores them because the Locale and
     * TimeZone defaults are JVM-wide.
     */
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        // With UTC as the device zone, the offset shown equals the stored zone's own offset; for
        // example, Kolkata shows +05:30.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestFiles.seedSettings();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** Starts the screen and stops its self-reposting clock before anything idles the looper. */
    private static Tempo_mondoActivity open() {
        Tempo_mondoActivity act = Robolectric.buildActivity(Tempo_mondoActivity.class).create().start().resume().get();
        act.handler.removeCallbacks(act.clockTicker);
        return act;
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Clicks timezone1 and returns the zone list the dialog shows. */
    private static AlertDialog openZoneList(Tempo_mondoActivity act) {
        act.findViewById(R.id.timezone1).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> items(AlertDialog dialog) {
        // Uses each adapter item's toString, which is the label as displayed, such as "Kolkata
        // (GMT +05:30)".
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) list.add(adapter.getItem(i).toString());
        return list;
    }

    private static void pick(Tempo_mondoActivity act, String label) {
        AlertDialog dialog = openZoneList(act);
        // Rows are found by their shown label, so a changed label fails with that label as the
        // message instead of clicking a wrong row.
        int i = items(dialog).indexOf(label);
        assertTrue(label, i >= 0);
        // Clicking through the list view sends the row to the dialog's item handler, as a tap
        // would.
        dialog.getListView().performItemClick(null, i, i);
    }

    private static void assertRestarted(Tempo_mondoActivity act) {
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Tempo_mondoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void pickingAZoneStoresItAndTheNewScreenShowsItsTimeDateAndOffset() throws Exception {
        Tempo_mondoActivity act = open();
        // The seeded zone shows as GMT before any pick.
        assertEquals("GMT", text(act, R.id.textView_1));
        pick(act, "Kolkata (GMT +05:30)");
        assertEquals("Asia/Kolkata", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        // The current-zone file holds the bare id, while the history file gets the id plus a
        // newline, one line per pick.
        assertEquals("Asia/Kolkata\n", TestFiles.read("/crono_tempo_mondo/zone_2.txt"));
        assertRestarted(act);

        TimeZone kolkata = TimeZone.getTimeZone("Asia/Kolkata");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);
        dateFormat.setTimeZone(kolkata);
        // The date is formatted before and after the new screen starts, so a day change in between
        // still matches one of the two.
        String dateBefore = dateFormat.format(new Date());
        Tempo_mondoActivity again = open();
        String date = text(again, R.id.textView_2);
        assertEquals("Asia/Kolkata", text(again, R.id.textView_1));
        assertEquals("+05:30", text(again, R.id.textView_3));
        assertTrue(date, date.equals(dateBefore) || date.equals(dateFormat.format(new Date())));
        // textZone2 shows the picked zone's display name, and textZone1 shows the device zone's.
        assertEquals(kolkata.getDisplayName(), text(again, R.id.textZone2));
        assertEquals(TimeZone.getDefault().getDisplayName(), text(again, R.id.textZone1));

        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(again);
        timeFormat.setTimeZone(kolkata);
        String before = timeFormat.format(new Date());
        // One manual tick fills textView_4 with the time in the picked zone, which is checked
        // against the time formatted before and after the tick.
        again.clockTicker.run();
        again.handler.removeCallbacks(again.clockTicker);
        String shown = text(again, R.id.textView_4);
        assertTrue(shown, shown.equals(before) || shown.equals(timeFormat.format(new Date())));
    }

    @Test
    public void australiaNorthAndWestKeepTheirOwnZones() throws Exception {
        // Labels with the same offset still map to distinct ids: "Australia North" and "Darwin"
        // are both +09:30 but store Australia/North and Australia/Darwin. Each pick is appended to
        // the history in order.
        pick(open(), "Australia North (GMT +09:30)");
        assertEquals("Australia/North", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        pick(open(), "Australia West (GMT +08:00)");
        assertEquals("Australia/West", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        pick(open(), "Darwin (GMT +09:30)");
        assertEquals("Australia/Darwin", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        assertEquals("Australia/North\nAustralia/West\nAustralia/Darwin\n", TestFiles.read("/crono_tempo_mondo/zone_2.txt"));
    }

    @Test
    public void cancellingTheListRestartsUnchanged() throws Exception {
        Tempo_mondoActivity act = open();
        openZoneList(act).cancel();
        // Dialog cancel is delivered through the main looper, so the looper is idled before
        // checking that nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GMT", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        assertEquals("", TestFiles.read("/crono_tempo_mondo/zone_2.txt"));
        assertRestarted(act);
    }

    @Test
    public void resetToGmtStoresGmtAndRestarts() throws Exception {
        open();
        // Writing the file directly sets the zone the next start will show, without going through
        // the dialog.
        TestFiles.write("/memoria_time_zone/zone_2.txt", "Asia/Kolkata");
        Tempo_mondoActivity act = open();
        assertEquals("Asia/Kolkata", text(act, R.id.textView_1));
        // The timezone2 click stores GMT and restarts the screen.
        act.findViewById(R.id.timezone2).performClick();
        assertEquals("GMT", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        assertRestarted(act);
        assertEquals("GMT", text(open(), R.id.textView_1));
    }

    @Test
    public void historyListsPicksNewestFirstRestoresAndDeletes() throws Exception {
        open();
        // Two history lines, oldest first.
        TestFiles.write("/crono_tempo_mondo/zone_2.txt", "Asia/Kolkata\nAmerica/Bogota\n");
        Crono_tempo_mondoActivity history = Robolectric.buildActivity(Crono_tempo_mondoActivity.class).setup().get();
        ListView list = history.findViewById(R.id.listView1);
        // The list reverses the file, so the last line, America/Bogota, sits at position 0.
        assertEquals("America/Bogota", list.getItemAtPosition(0));
        assertEquals("Asia/Kolkata", list.getItemAtPosition(1));
        // Clicking position 1 writes Asia/Kolkata as the current zone and starts the world time
        // screen.
        list.performItemClick(null, 1, 1);
        assertEquals("Asia/Kolkata", TestFiles.read("/memoria_time_zone/zone_2.txt"));
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(Tempo_mondoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asia/Kolkata", text(open(), R.id.textView_1));

        history = Robolectric.buildActivity(Crono_tempo_mondoActivity.class).setup().get();
        history.onOptionsItemSelected(new RoboMenuItem(R.id.elimina_crono));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's handler runs once the looper idles. After that the file is empty, the
        // list has no adapter, and the empty-history text shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", TestFiles.read("/crono_tempo_mondo/zone_2.txt"));
        assertNull(((ListView) history.findViewById(R.id.listView1)).getAdapter());
        assertEquals(history.getString(R.string.no_crono), text(history, R.id.no_crono));
    }

    @Test
    public void offsetTextIsTheStoredZoneMinusTheDeviceZone() throws Exception {
        open();
        // Each case gives the device zone, the stored zone and the expected text, and the shown
        // offset is the stored zone minus the device zone. For example, Tokyo +09:00 and Kolkata
        // +05:30 give −03:30, and Bogota −05:00 and Kathmandu +05:45 give +10:45. Negative values
        // use the U+2212 minus sign, and zero has no sign.
        String[][] cases = {
                {"UTC", "Asia/Kolkata", "+05:30"},
                {"UTC", "America/Bogota", "\u221205:00"},
                {"UTC", "Pacific/Marquesas", "\u221209:30"},
                {"UTC", "GMT", "00:00"},
                {"Asia/Tokyo", "Asia/Kolkata", "\u221203:30"},
                {"America/Bogota", "Asia/Kathmandu", "+10:45"},
        };
        for (String[] c : cases) {
            TimeZone.setDefault(TimeZone.getTimeZone(c[0]));
            TestFiles.write("/memoria_time_zone/zone_2.txt", c[1]);
            assertEquals(c[0] + " / " + c[1], c[2], text(open(), R.id.textView_3));
        }
    }

    @Test
    public void zoneListIsFilteredDeDuplicatedAndSorted() {
        List<String> list = items(openZoneList(open()));
        // A set of the same size means no label repeats.
        assertEquals(list.size(), new HashSet<>(list).size());
        List<String> sorted = new ArrayList<>(list);
        // The list must already be in case-insensitive order.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, list);
        for (String item : list) {
            // Labels starting with these names are dropped, along with GMT, while spellings such
            // as Kathmandu and Asmara stay. Labels keep only the last part of an id, with spaces,
            // so no "/" or "_" remains, as in "Buenos Aires (GMT -03:00)". Unlike the offset text,
            // the list uses an ASCII hyphen.
            for (String dropped : new String[]{"GMT", "Aqtau", "Ashkhabad", "Asmera", "Hongkong", "Katmandu",
                    "Knox IN", "Macau", "Thimbu", "Faeroe"}) {
                assertTrue(item, !item.startsWith(dropped));
            }
            assertTrue(item, !item.contains("/") && !item.contains("_"));
        }
        for (String kept : new String[]{"Buenos Aires (GMT -03:00)", "Brazil East (GMT -03:00)", "Kathmandu (GMT +05:45)",
                "Marquesas (GMT -09:30)", "Bogota (GMT -05:00)", "Asmara (GMT +03:00)", "UTC (GMT +00:00)"}) {
            assertTrue(kept, list.contains(kept));
        }
    }
}
