/*
 * Keeps an interstitial ready and shows it between screens. showad either shows the loaded ad and
 * keeps the callback until the ad is dismissed, or runs the callback at once, so the caller's next
 * step always happens. Each dismissal starts the next load, but the first load must come from
 * loadintertialads.
 */
package com.talteno.webseries.freemovie.admodel;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.talteno.webseries.freemovie.R;

public class fullads {
    private static fullads instance;
    private InterstitialAd interstitialAd;
    private MyCallbackfinal pending;

    public static fullads getInstance() {
        if (instance == null) {
            instance = new fullads();
        }
        return instance;
    }

    public interface MyCallbackfinal {
        void callbackCallfinal();
    }

    private boolean adLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /** Loads an interstitial, unless one is loaded and not shown yet. */
    public void loadintertialads(final Activity activity) {
        if (adLoaded()) {
            return;
        }
        interstitialAd = new InterstitialAd(activity.getString(R.string.fb_interstitial));
        interstitialAd.loadAd(new Ad.AdListener() {
            @Override
            public void onAdDismissed(Ad ad) {
                // showad sets pending before it calls show, so the callback is present when the ad
                // is dismissed.
                pending.callbackCallfinal();
                loadintertialads(activity);
            }
        });
    }

    /** Shows the loaded interstitial, or calls callback at once when none is loaded. */
    public void showad(Activity activity, MyCallbackfinal callback) {
        if (adLoaded()) {
            pending = callback;
            interstitialAd.show(activity);
        } else {
            callback.callbackCallfinal();
        }
    }
}
