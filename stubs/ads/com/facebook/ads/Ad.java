package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's SDK, which can't be had here: each ad is made on this device from
 * its placement id.
 */
public abstract class Ad {
    public interface AdListener {
        default void onAdLoaded(Ad ad) {
        }
        default void onError(Ad ad, String message) {
        }
        default void onAdDismissed(Ad ad) {
        }
    }

    protected final String placementId;
    protected AdListener listener;
    protected boolean loaded;

    Ad(String placementId) {
        this.placementId = placementId;
    }

    /** Answers on the main looper: loaded, or an error for an empty placement id. */
    public void loadAd(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, "No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
