/*
 * Parses a product-details JSON into its productId and price strings and throws JSONException if
 * either is missing; sku is package-visible so that Inventory can key the details by it.
 */
package com.alnorix.fsquadM3.iabutil;

import org.json.JSONException;
import org.json.JSONObject;

/** What the store tells of a product: its SKU and its price, formatted for the buyer. */
public class SkuDetails {
	final String sku;
	private final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject details = new JSONObject(json);
		sku = details.getString("productId");
		price = details.getString("price");
	}

	public String getPrice() {
		return price;
	}
}
