// Stand-in for AdMob's rewarded video: it loads on the main looper; shown, it opens, starts, completes,
// rewards and then closes. It keeps whether it is paused or destroyed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	public boolean paused, destroyed;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		handler.post(() -> {
			loaded = adUnitId != null;
			if (loaded) listener.onRewardedVideoAdLoaded();
			else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Completes and rewards on the next main-looper turn unwatched; AdMob rewards only a video
	 * watched through.
	 */
	public void show() {
		if (!loaded) return;
		loaded = false;
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		handler.post(() -> {
			listener.onRewardedVideoCompleted();
			listener.onRewarded(new RewardItem());
			listener.onRewardedVideoAdClosed();
		});
	}

	public void pause(Context context) {
		paused = true;
	}

	public void resume(Context context) {
		paused = false;
	}

	public void destroy(Context context) {
		destroyed = true;
	}
}
