package com.talteno.webseries.freemovie.admodel;

/**
 * One entry of the server's "bannerAds" array, filled by Gson. No field of it is read.
 */
public class BannerAd {
}
