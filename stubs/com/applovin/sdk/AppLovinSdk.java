/*
 * Stand-in for the AppLovin MAX ad SDK (an outside ad service that is not rebuilt here): only the
 * members the app calls. The SDK initialisation calls its listener back; no ad ever becomes ready.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String provider) {}

    /**
     * Calls back at once, synchronously, with an empty configuration; the SDK calls back only
     * after it has initialised.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
