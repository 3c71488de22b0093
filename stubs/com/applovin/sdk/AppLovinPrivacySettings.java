/*
 * Stand-in for the AppLovin MAX ad SDK (an outside ad service that is not rebuilt here): only the
 * members the app calls. The SDK initialisation calls its listener back; no ad ever becomes ready.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * These setters store nothing here; the SDK keeps the flags.
 */
public final class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {}

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {}

    public static void setDoNotSell(boolean doNotSell, Context context) {}
}
