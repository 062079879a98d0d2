/*
 * Tests of blmtwo's in-app billing against the PlayStore that GameTest binds as the billing
 * service: the prices reported to the engine, unpaid, paid and unconsumed purchases, and a store
 * error. buy plays the part of the purchase screen, then hands its answer to the activity with the
 * request code RC_BILLING.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BillingTest extends GameTest {
	/** purchaseIAB(index), then the store's purchase screen answers, paid or not. */
	private void buy(int index, boolean pay) {
		game.purchaseIAB(index);
		if (pay) store.pay();
		Intent data = store.closePurchaseScreen();
		// No data from closing the screen is passed on as a cancel; otherwise the store's data
		// comes with RESULT_OK.
		shadowOf(game).callOnActivityResult(blmtwo.RC_BILLING, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	@Test public void theEngineIsToldTheStorePrices() {
		start();
		assertEquals("cppPriceSet(₩1,100, ₩5,500, ₩11,000, ₩33,000, ₩55,000, ₩99,000)", told("cppPriceSet("));
	}

	@Test public void anUnpaidPurchaseFails() {
		start();
		buy(0, false);
		await("InAppBillingResult(2)");
	}

	@Test public void aPaidPurchaseIsConsumedAndLogged() {
		start();
		buy(2, true);
		await("InAppBillingResult(1)");
		String log = ShadowLog.getLogsForTag("IabHelper").get(0).msg;
		// For example, buying index 2 logs price 11000, the ₩11,000 product, with productId
		// fs_gold_3 in the purchase JSON.
		assertTrue(log, log.contains("YOUR_GAME_ID") && log.contains("price 11000") && log.contains("\"productId\":\"fs_gold_3\""));
		Cocos2dxActivity.told.clear();
		buy(2, true); // consumed, so it can be bought again
		await("InAppBillingResult(1)");
	}

	@Test public void aPurchaseLeftUnconsumedIsConsumedAtTheNextStart() {
		start();
		game.purchaseIAB(1);
		store.pay();
		store.closePurchaseScreen(); // the game is gone before the answer reaches it
		stop();
		start();
		// The answer was lost with the stopped activity, so success here comes from the next start
		// finding the unconsumed purchase.
		await("InAppBillingResult(1)");
	}

	@Test public void aStoreErrorLeavesThePricesUnsetAndFailsPurchases() {
		// The error code is set before launch, so it is in place when the game first reaches the
		// store.
		store.error = 6;
		launch().setup();
		game.purchaseIAB(0);
		await("InAppBillingResult(2)");
		assertNull(told("cppPriceSet("));
	}
}
