// Stand-in for AdMob's ad sizes, in dp; the smart banner is 32, 50 or 90 dp high by the screen's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
	public static final AdSize SMART_BANNER = new AdSize(-1);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screen = metrics.heightPixels / metrics.density;
		int dp = height >= 0 ? height : screen <= 400 ? 32 : screen <= 720 ? 50 : 90;
		return Math.round(dp * metrics.density);
	}
}
