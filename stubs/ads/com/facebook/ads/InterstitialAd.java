package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/** Stand-in interstitial (see Ad): a plain full-screen dialog with a Close button. */
public class InterstitialAd extends Ad {
    /**
     * Takes only a placement id here, while the real SDK's constructor also takes a Context.
     */
    public InterstitialAd(String placementId) {
        super(placementId);
    }

    public void show(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(context);
        close.setText("Close ad " + placementId);
        close.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.setOnDismissListener(d -> {
            loaded = false;
            listener.onAdDismissed(this);
        });
        dialog.show();
    }
}
