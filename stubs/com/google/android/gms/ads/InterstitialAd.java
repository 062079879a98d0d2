// Stand-in for an AdMob interstitial: it loads on the main looper; shown, it opens and then closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {};
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = adUnitId != null;
			if (loaded) listener.onAdLoaded();
			else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Closes itself on the next main-looper turn; AdMob's closes when the person dismisses it.
	 */
	public void show() {
		if (!loaded) return;
		loaded = false;
		listener.onAdOpened();
		handler.post(listener::onAdClosed);
	}
}
