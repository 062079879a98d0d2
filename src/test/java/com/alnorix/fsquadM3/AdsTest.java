/*
 * Robolectric tests of blmtwo's ads: two banners in the window's view tree, interstitials that
 * report each close to the engine, a rewarded video, and banners that follow pause, resume and
 * destroy. Each test starts the game through GameTest and then polls with until, because the
 * game's answers appear only as the main looper runs.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameTest {
	/** The banners in the view tree, in order: the bottom banner, then the medium rectangle. */
	private static List<AdView> banners(View view, List<AdView> found) {
		// Walks the tree depth first and adds a view before its children, so found keeps the order
		// of the tree.
		if (view instanceof AdView) found.add((AdView) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			banners(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	private static long closes() {
		// Counts the interstitial close reports among the lines the engine was told; a line must
		// equal InterstitialAdClose(1) exactly.
		return Cocos2dxActivity.told.stream().filter("InterstitialAdClose(1)"::equals).count();
	}

	@Test public void bannersAreAddedHiddenAndShownOnDemand() {
		// The qualifiers are set before start because they apply to the activity created
		// afterwards.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		start();
		List<AdView> banners = banners(game.getWindow().getDecorView(), new ArrayList<>());
		AdView bottom = banners.get(0), middle = banners.get(1);
		assertEquals(AdSize.SMART_BANNER, bottom.getAdSize());
		assertEquals(AdSize.MEDIUM_RECTANGLE, middle.getAdSize());
		assertTrue(bottom.getVisibility() == View.GONE && middle.getVisibility() == View.GONE);
		blmtwo.ShowADMob();
		blmtwo.ShowADMob_Mid();
		until(() -> bottom.getVisibility() == View.VISIBLE && middle.getVisibility() == View.VISIBLE);
		blmtwo.HideADMob();
		blmtwo.HideADMob_Mid();
		until(() -> bottom.getVisibility() == View.GONE && middle.getVisibility() == View.GONE);
	}

	@Test public void interstitialsShowWhenLoadedAndTellTheEngineWhenClosed() {
		start();
		blmtwo.showMediatedIntersConfig(); // shown; the next one is loading
		blmtwo.showMediatedIntersConfig(); // none loaded: closed at once
		// The second call reported its close without the looper running; the first one's close
		// arrives later.
		assertEquals(1, closes());
		until(() -> closes() == 2);
		blmtwo.setConfigJSONOnJAVA("{\"mediationArray\":[],\"videomediArray\":[]}");
		// A valid config with empty arrays leaves the interstitial order empty.
		assertEquals(0, blmtwo.mIntersMediationArray.length());
		// Malformed JSON reaches no exception to the caller, and the video order stays empty.
		blmtwo.setConfigJSONOnJAVA("{bad");
		assertEquals(0, blmtwo.mVideoMediationArray.length());
		blmtwo.showMediatedIntersConfig(); // no order: the default
		until(() -> closes() == 3);
	}

	@Test public void aRewardedVideoRewardsAndLoadsTheNext() {
		start();
		until(blmtwo::isMediatedVideoAdReady);
		blmtwo.showMediatedVideoAdConfig();
		// Showing the video uses it up, so nothing is ready until the next one has loaded.
		assertFalse(blmtwo.isMediatedVideoAdReady());
		await("cppOKtoGiveV4VCReward()");
		until(blmtwo::isMediatedVideoAdReady);
	}

	@Test public void adsFollowTheActivityLifecycle() {
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		start();
		List<AdView> banners = banners(game.getWindow().getDecorView(), new ArrayList<>());
		controller.pause();
		// Pausing and resuming the activity reaches both banners.
		assertTrue(banners.get(0).paused && banners.get(1).paused);
		controller.resume();
		assertFalse(banners.get(0).paused || banners.get(1).paused);
		controller.pause().stop().destroy();
		// controller is cleared so that the stop after the test does not destroy the activity a
		// second time.
		controller = null;
		assertTrue(banners.get(0).destroyed && banners.get(1).destroyed);
	}
}
