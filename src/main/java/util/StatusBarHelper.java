/*
 * setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
 * FLAG_TRANSLUCENT_STATUS is clear, so the flags are changed first.
 */
package util;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window styling that the screens apply before setContentView on API 21 and 22 only, where the
 * status bar cannot have dark icons: the bar gets a dark background so its white icons show.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {}

    public static void apply(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
    }
}
