package a0;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The calculator's posted scroll, picked by code: 23 scrolls a display line to its right end,
 * so the newest characters show.
 */
public final class l_2 implements Runnable {

    public final int code;
    public final HorizontalScrollView scrollView;

    public l_2(Object host, int code, HorizontalScrollView scrollView) {
        this.code = code;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (code) {
            case 23:
                scrollView.fullScroll(View.FOCUS_RIGHT);
                break;
        }
    }
}
