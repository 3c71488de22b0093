/*
 * Stand-in for the AppLovin MAX ad SDK (an outside ad service that is not rebuilt here): only the
 * members the app calls. The SDK initialisation calls its listener back; no ad ever becomes ready.
 */
package com.applovin.mediation;

/**
 * Empty here, unlike the SDK's MaxAd.
 */
public interface MaxAd {}
