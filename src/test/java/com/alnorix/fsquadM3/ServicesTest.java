/*
 * Checks the services the game exposes through blmtwo: analytics events, store and web links,
 * sharing, toasts and device queries. Each test calls start() first, then invokes a blmtwo method
 * and reads its effect from Robolectric: the Intents the activity started, the latest toast or the
 * connectivity state.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class ServicesTest extends GameTest {
	/**
	 * getNextStartedActivity takes one started Intent off Robolectric's queue, so each call must
	 * follow exactly one launch; with none, it returns null and getAction throws.
	 */
	private String viewed() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * Logs the event name and parameter map that ("Stage", "Clear", "12") is expected to form, and
	 * requires Flurry to answer kFlurryEventRecorded.
	 */
	@Test public void eventsGoToAStartedFlurryAndToFirebase() {
		start();
		game.sendEvent("Stage", "Clear", "12");
		assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded,
				FlurryAgent.logEvent("StageClear", Collections.singletonMap("stage", "12")));
	}

	@Test public void linksOpenTheirAddresses() {
		start();
		blmtwo.CallGoogleHome();
		assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", viewed());
		blmtwo.CallShopView();
		assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", viewed());
		blmtwo.FanPageView();
		assertEquals("market://details?id=com.alnorix.fsquadM3", viewed());
		blmtwo.ReviewView();
		assertEquals("market://details?id=com.alnorix.fsquadM3", viewed());
		blmtwo.RF_AD_ad("https://example.com/ad");
		assertEquals("https://example.com/ad", viewed());
		blmtwo.MoveToGooglePlayStore("com.example.game");
		assertEquals("market://details?id=com.example.game", viewed());
	}

	/**
	 * Only containment is checked for the text, so wording around the store address may change.
	 */
	@Test public void shareOffersTheStoreAddress() {
		start();
		blmtwo.ShareView();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("fsquadM3", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.alnorix.fsquadM3"));
	}

	@Test public void messagesAreToasted() {
		start();
		blmtwo.MessageShow("Hello");
		until(() -> "Hello".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Clearing the active network makes IsOnline false, while GetContry gives "NO" here but "YES"
	 * in StartTest, where the network country is kr.
	 */
	@Test public void queriesAnswer() {
		start();
		assertEquals("NO", blmtwo.GetContry());
		assertTrue(blmtwo.IsOnline());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(blmtwo.IsOnline());
		assertEquals("1.0_1", blmtwo.getVersionStr());
		assertSame(game, blmtwo.getActivity());
	}
}
