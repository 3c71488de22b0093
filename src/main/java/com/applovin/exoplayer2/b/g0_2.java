package com.applovin.exoplayer2.b;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The calculator's posted scroll, picked by code: 16 scrolls a display line to its right end,
 * so the newest characters show.
 */
public final class g0_2 implements Runnable {

    public final int code;
    public final View scrollView;

    public g0_2(Object host, int code, View scrollView) {
        this.code = code;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (code) {
            case 16:
                ((HorizontalScrollView) scrollView).fullScroll(View.FOCUS_RIGHT);
                break;
        }
    }
}
