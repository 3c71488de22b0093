/*
 * Creates two ClockWidget instances from the clock_widget layout through Robolectric's
 * AppWidgetManager shadow and clicks each widget's relative view. Each click must start
 * MainActivity with NEW_TASK and CLEAR_TOP set, and the started Intent is read back from the
 * application shadow.
 */
package com.dorsalia.datescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

    /** The widget host lays out two widgets (RemoteViews inflation refuses views it does not allow); a tap on each opens the home screen. */
    @Test
    public void eachWidgetTapOpensHomeScreen() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(TestFiles.app()));
        // createWidgets inflates the layout for each new id and lets the provider update it, so
        // the provider's click handlers are in place.
        int[] ids = host.createWidgets(ClockWidget.class, R.layout.clock_widget, 2);
        for (int id : ids) {
            host.getViewFor(id).findViewById(R.id.relative).performClick();
            // getNextStartedActivity consumes the Intent it returns, so each pass sees only its
            // own widget's start.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // Only these two flags are masked in, so other flags on the Intent do not affect the
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
