package f;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The calculator's posted scroll, picked by code: 20 scrolls a display line to its right end,
 * so the newest characters show.
 */
public final class x implements Runnable {

    public final int code;
    public final HorizontalScrollView scrollView;

    public x(Object host, int code, HorizontalScrollView scrollView) {
        this.code = code;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (code) {
            case 20:
                scrollView.fullScroll(View.FOCUS_RIGHT);
                break;
        }
    }
}
