// Stand-in for Google's AdMob SDK: a plain ad service, no network. Loads report on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	/**
	 * Empty here; AdMob's starts its SDK.
	 */
	public static void initialize(Context context, String applicationId) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
