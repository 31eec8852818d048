/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the package registry
 * does not serve and whose ad service is not rebuilt here.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
