// Stand-in for the reward that an AdMob rewarded video gives.
package com.google.android.gms.ads.reward;

/**
 * Lacks AdMob's getType and getAmount.
 */
public class RewardItem {
}
