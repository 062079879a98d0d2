/*
 * Parses a purchase JSON from the store and keeps the raw text together with its productId and
 * purchaseToken fields; if either field is missing, the constructor throws JSONException.
 */
package com.alnorix.fsquadM3.iabutil;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store hands it over, in its original JSON. */
public class Purchase {
	private final String originalJson;
	private final String sku;
	private final String token;

	public Purchase(String json) throws JSONException {
		JSONObject purchase = new JSONObject(json);
		originalJson = json;
		sku = purchase.getString("productId");
		token = purchase.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}
}
