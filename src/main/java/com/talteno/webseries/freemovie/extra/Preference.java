package com.talteno.webseries.freemovie.extra;

public class Preference {
    /** While false, a recreated home screen shows the interstitial. */
    public static boolean FbAdsFirstTme;
}
