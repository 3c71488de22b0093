/*
 * Stand-in for the AppLovin MAX ad SDK (an outside ad service that is not rebuilt here): only the
 * members the app calls. The SDK initialisation calls its listener back; no ad ever becomes ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {}

    public void setListener(MaxAdListener listener) {}

    public void loadAd() {}

    /**
     * Always false here, unlike the SDK once an ad has loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd() {}
}
