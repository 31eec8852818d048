/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the package registry
 * does not serve and whose ad service is not rebuilt here: a plain placeholder area that layouts inflate, showing no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
