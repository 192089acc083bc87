package com.facebook.ads;

/** Stand-in native ad (see Ad): its text names the placement that it was loaded for. */
public class NativeAd extends Ad {
    public NativeAd(String placementId) {
        super(placementId);
    }

    public String getAdHeadline() {
        return "Sponsored: " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }
}
