/*
 * Adapts one stored object to many callback interfaces. Each method casts a to the type that
 * callback needs and forwards the call to it. A wrong type fails only when that method runs, with
 * a ClassCastException. onSdkInitialized is the only method with its own logic: it gates ad
 * loading on the consent state.
 */
package com.applovin.exoplayer2.e.b;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.e.p_2;
import com.applovin.exoplayer2.h.s_2;
import com.applovin.exoplayer2.h.u_2;
import com.applovin.exoplayer2.i.k_2;
import com.applovin.exoplayer2.m.m_2;
import com.applovin.impl.sdk.j_2;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.dorsalia.datescalculator.MainActivity;
import com.dorsalia.datescalculator.R;

import callbacks.Callback;

import listeners.DialogClickListener;

public final class c_2 implements com.applovin.exoplayer2.e.a_2.d_2, s_2.a_2, i_2.a_2,
        AppLovinSdk.SdkInitializationListener, Callback, m_2.b_2.a_2, j_2.a_2, com.applovin.impl.privacy.a.c_2.a_2 {

    /**
     * Target of every callback; nothing checks its type at construction.
     */
    public final Object a;

    public c_2(Object obj) {
        this.a = obj;
    }

    @Override
    public s_2 createProgressiveMediaExtractor() {
        return u_2.a_2.b((l_2) a);
    }

    @Override
    public void onBlackViewDetected(View view) {
        com.applovin.impl.adview.activity.b.a_2.h((com.applovin.impl.adview.activity.b.a_2) a, view);
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        m_2.a((m_2) a, display);
    }

    @Override
    public void onFlowCompleted(com.applovin.impl.privacy.a.a_2 result) {
        com.applovin.impl.privacy.a.c_2.d((com.applovin.impl.privacy.a.c_2) a, result);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        MainActivity main = (MainActivity) this.a;
        // Without consent a dialog is shown first; otherwise the interstitial is loaded right away
        if (!AppLovinPrivacySettings.hasUserConsent(main)) {
            // Inflated with no parent because the dialog supplies the container through setView.
            View view = LayoutInflater.from(main).inflate(R.layout.pers_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(main).create();
            dialog.setView(view);
            // Back presses and outside taps cannot close it, so one of the two buttons must be
            // used.
            dialog.setCancelable(false);
            ((TextView) view.findViewById(R.id.text_title)).setText(main.getString(R.string.app_name));
            ((TextView) view.findViewById(R.id.text))
                    .setText("Welcome to " + main.getString(R.string.app_name)
                    + ". This app includes advertising to support its development and to allow it to be used for free.\n_____________________\n\nI have read and agree the privacy policy");
            TextView linkView = (TextView) view.findViewById(R.id.text_link);
            linkView.setText(Html.fromHtml("<a href=\"http://privacy.example/policy\">Privacy Policy</a>"));
            // Without this movement method the anchor is shown but tapping it does nothing.
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            view.findViewById(R.id.btn_1).setOnClickListener(new com.applovin.impl.a.a.b_2(main, 3));
            // This button gets the dialog so its listener can act on it.
            view.findViewById(R.id.btn_2).setOnClickListener(new DialogClickListener(main, dialog, 1));
            dialog.show();
        } else {
            // The ad is kept on the activity so it can be shown later, and main is the listener,
            // so it must implement that listener interface.
            main.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", main);
            main.interstitialAd.setListener(main);
            // Only starts loading; the outcome arrives through the listener set above.
            main.interstitialAd.loadAd();
        }
    }

    @Override
    public void releaseOutputBuffer(i_2 buffer) {
        ((com.applovin.exoplayer2.i.d_2) a).releaseOutputBuffer((k_2) buffer);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // Converts the time through the metadata object's an method.
        return ((p_2) a).an(timeUs);
    }
}
