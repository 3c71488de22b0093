/*
 * Robolectric tests for the navigation drawer shared by the eight main screens, and for the ad
 * counter file that screens change when they are created. The long test opens each screen in turn
 * and checks several things. Its own drawer item is checked. Back closes an open drawer first. The
 * store entry and the two companion-app entries launch an installed app or fall back to its store
 * page. Switching to another screen starts it with NEW_TASK|CLEAR_TOP and finishes the current
 * one. The other tests check that self-reposting handler callbacks are removed on destroy, and how
 * history screens count the ad counter down, including from an empty file.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    /**
     * Both flags must be set on every screen switch and on the way home; only these two bits are
     * compared when an app is launched.
     */
    private static final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    /**
     * SCREENS and ITEMS are parallel: ITEMS[i] is the drawer item for SCREENS[i], and index 0
     * holds 0 because the home screen has no item, so the loops start at 1.
     */
    private static final Class<?>[] SCREENS = {MainActivity.class, CalcolatriceActivity.class, Calc_tempoActivity.class,
            Diff_dateActivity.class, AggiungiActivity.class, ConvertitoreActivity.class, Tempo_mondoActivity.class,
            CronometroActivity.class};
    private static final int[] ITEMS = {0, R.id.calcolatrice, R.id.calc_tempo, R.id.diff_date, R.id.aggiungi,
            R.id.convertitore, R.id.tempo_mondo, R.id.cronometro};
    /**
     * Each pair is a package name and its drawer item id, kept as a string and turned back with
     * Integer.parseInt.
     */
    private static final String[][] APPS = {{"dorsalia.calcolatrice", "" + R.id.calcolatrice_avanzata},
            {"dorsalia.alarm", "" + R.id.ricorda_date}};

    /** Opens a screen as the drawer does; stops the clocks that repost themselves. */
    static Activity open(Class<?> screen) {
        @SuppressWarnings("unchecked")
        Activity a = Robolectric.buildActivity((Class<Activity>) screen).create().start().resume().get();
        // Removing the repeating clock callbacks keeps later looper idles from running them
        // without end.
        if (a instanceof MainActivity) ((MainActivity) a).handler.removeCallbacks(((MainActivity) a).clockUpdater);
        if (a instanceof Tempo_mondoActivity) ((Tempo_mondoActivity) a).handler.removeCallbacks(((Tempo_mondoActivity) a).clockTicker);
        return a;
    }

    private static void install(ShadowPackageManager pm, String pkg) {
        // Registers the package together with a launcher activity named after it that answers
        // MAIN/LAUNCHER, so a launcher query for that package resolves to this component.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Each screen's drawer: the ad counter is at the interstitial threshold, the stand-in ad never ready. */
    @Test
    public void drawerOnEveryScreenSwitchesOpensStoreOrCompanionAppAndBackGoesHome() throws Exception {
        TestFiles.seedSettings();
        ShadowPackageManager pm = shadowOf(TestFiles.app().getPackageManager());
        for (int s = 0; s < SCREENS.length; s++) {
            String name = SCREENS[s].getSimpleName();
            // The alarm app is installed throughout, the calculator app from the fifth screen on.
            if (s == 0 || s == 4) install(pm, APPS[s == 0 ? 1 : 0][0]);
            // Reset before every screen so each screen's change to the counter is measured from
            // the same value.
            TestFiles.write("/memoria_impostaz/count_ads.txt", "5");
            Activity a = open(SCREENS[s]);
            ShadowActivity sa = shadowOf(a);
            // Each tool screen adds one to the ad counter; the home screen leaves it.
            assertEquals(name, s == 0 ? "5" : "6", TestFiles.read("/memoria_impostaz/count_ads.txt"));
            DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
            Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
            for (int i = 1; i < ITEMS.length; i++) {
                // Only the current screen's item is checked; on the home screen none is.
                assertEquals(name + " item " + i, i == s, menu.findItem(ITEMS[i]).isChecked());
            }

            // Back with the drawer open only closes it.
            drawer.openDrawer(GravityCompat.START, false);
            // With the drawer open, back closes it and neither finishes the screen nor starts
            // another.
            a.onBackPressed();
            assertFalse(name, drawer.isDrawerOpen(GravityCompat.START));
            assertNull(name, sa.getNextStartedActivity());

            drawer.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(R.id.senza_pubb, 0);
            Intent store = sa.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The item for this app's store page opens it with ACTION_VIEW and closes the drawer.
            assertEquals("market://details?id=dorsalia.datescalculator", store.getDataString());
            assertFalse(name, drawer.isDrawerOpen(GravityCompat.START));
            for (String[] app : APPS) {
                menu.performIdentifierAction(Integer.parseInt(app[1]), 0);
                Intent started = sa.getNextStartedActivity();
                // From the fifth screen on both apps are installed and are launched directly;
                // before that only the alarm app is, and the calculator entry opens its store
                // page.
                if (s >= 4 || app[0].equals("dorsalia.alarm")) {
                    assertEquals(name, new ComponentName(app[0], app[0] + ".Start"), started.getComponent());
                    assertEquals(name, FLAGS, started.getFlags() & FLAGS);
                } else {
                    assertEquals(name, "market://details?id=" + app[0], started.getDataString());
                }
            }
            // None of these entries finishes the current screen.
            assertFalse(name, a.isFinishing());

            for (int i = 1; i < ITEMS.length; i++) {
                drawer.openDrawer(GravityCompat.START, false);
                menu.performIdentifierAction(ITEMS[i], 0);
                assertFalse(name, drawer.isDrawerOpen(GravityCompat.START));
                Intent next = sa.getNextStartedActivity();
                // Choosing the current screen's own item starts nothing.
                if (i == s) {
                    assertNull(name, next);
                    continue;
                }
                assertEquals(name + " -> " + i, SCREENS[i].getName(), next.getComponent().getClassName());
                assertEquals(FLAGS, next.getFlags());
                // Any other item starts that screen with exactly the two flags and finishes this
                // one.
                assertTrue(name, a.isFinishing());
            }

            // Back with the drawer closed: a tool screen goes home, the home screen closes.
            Activity b = open(SCREENS[s]);
            b.onBackPressed();
            assertTrue(name, b.isFinishing());
            Intent home = shadowOf(b).getNextStartedActivity();
            if (s == 0) {
                // The home screen closes on back without starting anything; tool screens start the
                // home screen with the same flags.
                assertNull(home);
            } else {
                assertEquals(name, MainActivity.class.getName(), home.getComponent().getClassName());
                assertEquals(FLAGS, home.getFlags());
            }
        }
    }

    @Test
    public void selfRepostingClocksStopWhenTheirScreenIsDestroyed() {
        TestFiles.seedSettings();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Each clock is queued once its screen is resumed and must be gone after destroy; the
        // stopwatch queues its ticker only after it is started.
        assertTrue(home.get().handler.hasCallbacks(home.get().clockUpdater));
        home.pause().stop().destroy();
        assertFalse(home.get().handler.hasCallbacks(home.get().clockUpdater));
        ActivityController<Tempo_mondoActivity> world = Robolectric.buildActivity(Tempo_mondoActivity.class).create().start().resume();
        assertTrue(world.get().handler.hasCallbacks(world.get().clockTicker));
        world.pause().stop().destroy();
        assertFalse(world.get().handler.hasCallbacks(world.get().clockTicker));
        ActivityController<CronometroActivity> stopwatch = Robolectric.buildActivity(CronometroActivity.class).create().start().resume();
        stopwatch.get().startPauseButton.performClick();
        assertTrue(stopwatch.get().handler.hasCallbacks(stopwatch.get().ticker));
        stopwatch.pause().stop().destroy();
        assertFalse(stopwatch.get().handler.hasCallbacks(stopwatch.get().ticker));
    }

    @Test
    public void eachHistoryScreenTakesOneFromAdCounter() throws Exception {
        TestFiles.seedSettings();
        // From 9, each history screen takes one, so the seven screens leave 8 down to 2.
        TestFiles.write("/memoria_impostaz/count_ads.txt", "9");
        Class<?>[] histories = {Crono_calcolatriceActivity.class, Crono_calc_tempoActivity.class, Crono_diff_dateActivity.class,
                Crono_aggiungiActivity.class, Crono_convertitoreActivity.class, Crono_tempo_mondoActivity.class,
                Crono_cronometroActivity.class};
        for (int i = 0; i < histories.length; i++) {
            open(histories[i]);
            assertEquals(histories[i].getSimpleName(), "" + (8 - i), TestFiles.read("/memoria_impostaz/count_ads.txt"));
        }
        // An empty counter, as a failed write leaves it, counts from 0 on every screen.
        for (Class<?> screen : histories) {
            TestFiles.write("/memoria_impostaz/count_ads.txt", "");
            open(screen);
            // An empty file counts as 0, so one history screen leaves -1.
            assertEquals(screen.getSimpleName(), "-1", TestFiles.read("/memoria_impostaz/count_ads.txt"));
        }
        // Every main screen must also open without failing when the counter file is empty; nothing
        // is asserted beyond that.
        for (Class<?> screen : SCREENS) {
            TestFiles.write("/memoria_impostaz/count_ads.txt", "");
            open(screen);
        }
    }
}
