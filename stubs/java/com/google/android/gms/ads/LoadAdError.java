/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the package registry
 * does not serve and whose ad service is not rebuilt here. The stand-in always loads, so nothing raises one.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
