/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the package registry
 * does not serve and whose ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
