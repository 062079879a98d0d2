// Stand-in for the Play Store's billing service, the one that IabHelper binds to. It knows the six fs_gold SKUs
// and their prices and keeps the purchases not yet consumed. Its purchase screen answers unpaid (cancelled)
// unless a test's own call pays; a test may also make it answer every request with an error code.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStore extends IInAppBillingService.Stub {
	private static final int[] PRICES = {1100, 5500, 11000, 33000, 55000, 99000};
	private static final int ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

	/** While not 0, the response code of every request (only a test sets it). */
	public int error;
	private final Context context;
	private final Map<String, JSONObject> owned = new LinkedHashMap<>();
	private JSONObject onScreen;
	private boolean paying;
	private int orders;

	public PlayStore(Context context) {
		this.context = context;
	}

	/** A test's own call: the person pays on the purchase screen that is open. */
	public void pay() {
		paying = true;
	}

	/** The purchase screen closes: the data that the app gets back, or null when it was cancelled (unpaid). */
	public Intent closePurchaseScreen() {
		JSONObject purchase = onScreen;
		onScreen = null;
		if (purchase == null || !paying) return null;
		paying = false;
		owned.put(purchase.optString("productId"), purchase);
		// No INAPP_DATA_SIGNATURE extra, which the Play Store's result carries.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
	}

	private static int price(String sku) {
		for (int i = 0; i < PRICES.length; i++) {
			if (("fs_gold_" + (i + 1)).equals(sku)) return PRICES[i];
		}
		return -1;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	/**
	 * Ignores the API version and type and answers error, 0 by default, for any; the Play Store
	 * answers per version and type.
	 */
	@Override public int isBillingSupported(int apiVersion, String packageName, String type) {
		return error;
	}

	@Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (price(sku) < 0) continue;
			details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"₩" + String.format("%,d", price(sku))
					+ "\",\"price_amount_micros\":" + price(sku) * 1000000L + ",\"price_currency_code\":\"KRW\"}");
		}
		Bundle bundle = response(error);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		if (error != 0) return response(error);
		if (price(sku) < 0) return response(ITEM_UNAVAILABLE);
		if (owned.containsKey(sku)) return response(ITEM_ALREADY_OWNED);
		try {
			onScreen = new JSONObject().put("orderId", "GPA.0000-" + ++orders).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload).put("purchaseToken", "token." + sku + "." + orders);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orders, screen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/**
	 * All unconsumed purchases in one page, with no INAPP_PURCHASE_ITEM_LIST or
	 * INAPP_DATA_SIGNATURE_LIST, which the Play Store also returns.
	 */
	@Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> purchases = new ArrayList<>();
		for (JSONObject purchase : owned.values()) purchases.add(purchase.toString());
		Bundle bundle = response(error);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
		return bundle;
	}

	@Override public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		if (error != 0) return error;
		return owned.values().removeIf(purchase -> purchase.optString("purchaseToken").equals(purchaseToken))
				? 0 : ITEM_NOT_OWNED;
	}
}
