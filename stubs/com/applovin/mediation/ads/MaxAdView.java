/*
 * Stand-in for the AppLovin MAX ad SDK (an outside ad service that is not rebuilt here): only the
 * members the app calls. The SDK initialisation calls its listener back; no ad ever becomes ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {}

    /**
     * Does nothing here, so no listener callback ever fires.
     */
    public void loadAd() {}
}
