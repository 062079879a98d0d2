// Stand-in for an AdMob banner: a plain view that loads at once; it keeps whether it is paused or destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	public boolean paused, destroyed;
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener = new AdListener() {};

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Succeeds whenever an ad unit is set; AdMob may also fail with network or no-fill errors.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId == null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			else listener.onAdLoaded();
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
