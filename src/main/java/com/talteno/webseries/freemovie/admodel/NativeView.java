/*
 * Loads a native ad for a placement and builds a small vertical view from it: a headline text
 * above a call-to-action button. That view goes to the caller's callback, and a load error passes
 * the SDK's message instead. A single shared instance, created on first use, serves every caller
 * and holds no state between loads.
 */
package com.talteno.webseries.freemovie.admodel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;

public class NativeView {
    private static NativeView instance;

    public static NativeView getInstance() {
        if (instance == null) {
            instance = new NativeView();
        }
        return instance;
    }

    public interface MyCallback {
        void callbackCallSuccess(View mNativeAdView);
        void callbackCallFail(String error);
        void callbackCallClose();
    }

    /** Loads a native ad for placementId and hands its view to callback. */
    public void NativeAds(final Activity activity, int type, String placementId, final MyCallback callback) {
        // Each call makes its own NativeAd. The listener captures that ad, so the view reads the
        // texts of the ad that just loaded.
        final NativeAd nativeAd = new NativeAd(placementId);
        nativeAd.loadAd(new Ad.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout adView = new LinearLayout(activity);
                adView.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(activity);
                title.setText(nativeAd.getAdHeadline());
                Button action = new Button(activity);
                action.setText(nativeAd.getAdCallToAction());
                adView.addView(title);
                adView.addView(action);
                // The view is handed over without a parent, so the caller must attach it.
                callback.callbackCallSuccess(adView);
            }

            @Override
            public void onError(Ad ad, String message) {
                callback.callbackCallFail(message);
            }
        });
    }
}
