/*
 * Collects purchases and product details by SKU as queryInventory adds them; the adders are
 * package-private, so only the billing code fills it.
 */
package com.alnorix.fsquadM3.iabutil;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases and the product details that an inventory query found. */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<>();
	private final Map<String, SkuDetails> details = new HashMap<>();

	void add(Purchase purchase) {
		// A second purchase with the same SKU replaces the first.
		purchases.put(purchase.getSku(), purchase);
	}

	void add(SkuDetails skuDetails) {
		details.put(skuDetails.sku, skuDetails);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasDetails(String sku) {
		return details.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}
