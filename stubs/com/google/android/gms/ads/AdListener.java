// Stand-in for the Google Mobile Ads listener: the ad service is not rebuilt, so no event ever fires.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
