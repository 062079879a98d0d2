/*
 * Binds to the Play Store's billing service and makes its version 3 calls for in-app items: setup,
 * inventory query, purchase and consume. startSetup must have connected before the other calls;
 * until then store() throws and each call reports an error. Queries and consumes run on a new
 * thread and post their listener call to the main looper. A purchase starts the store's screen,
 * and the activity must pass the screen's result to handleActivityResult, which answers the
 * listener stored by launchPurchaseFlow; dispose unbinds and forgets that listener.
 */
package com.alnorix.fsquadM3.iabutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Talks to the Play Store's in-app billing service (version 3) for one game. */
public class IabHelper {
	/**
	 * Store response codes used here; any other code the store returns is passed through in
	 * IabResult unchanged.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final String TAG = "IabHelper";
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String gameId;
	/**
	 * Listener calls from the background threads are posted here, so query and consume results
	 * reach their listeners on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set when the service connects and cleared when it disconnects; store() turns null into a
	 * RemoteException, which each call reports as a failure.
	 */
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * Request code and listener of the purchase flow in progress; a null listener means no flow is
	 * pending, and handleActivityResult then ignores results.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String gameId) {
		// Binding goes through the application context, and unbinding in dispose has to use that
		// same context.
		this.context = context.getApplicationContext();
		this.gameId = gameId;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// Asks whether version 3 supports inapp items; 0 means supported, and any
					// other code is handed to the listener as the setup's result.
					response = store().isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				}
				// Android runs ServiceConnection callbacks on the main thread, so setup is
				// answered there as well.
				listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Billing unavailable."));
			}

			@Override public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// The intent is limited to the Play Store's package; when bindService finds nothing to
		// bind, it returns false and the listener hears BILLING_UNAVAILABLE at once instead of
		// waiting for a connection.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!context.bindService(bind, connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service."));
		}
	}

	private IInAppBillingService store() throws RemoteException {
		if (service == null) throw new RemoteException("Billing service not connected.");
		return service;
	}

	public void dispose() {
		// Unbinds only when setup ran; because connection is cleared afterwards, a second dispose
		// does nothing.
		if (connection != null) context.unbindService(connection);
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/** Reads the owned purchases and, when asked, the details of the given SKUs; answers on the main thread. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		new Thread(() -> {
			Inventory inventory = new Inventory();
			IabResult result = queryInventory(querySkuDetails, moreSkus, inventory);
			// The inventory is posted whatever the result, so after a failure part way the
			// listener gets whatever was added before the error.
			handler.post(() -> listener.onQueryInventoryFinished(result, inventory));
		}).start();
	}

	private IabResult queryInventory(boolean querySkuDetails, List<String> moreSkus, Inventory inventory) {
		try {
			// The last argument is the continuation token, passed as null.
			Bundle owned = store().getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != 0) return new IabResult(response, "Error refreshing inventory (querying owned items).");
			// Each purchase JSON becomes a Purchase keyed by its SKU; a malformed one throws
			// JSONException and the whole query ends with ERROR.
			for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) inventory.add(new Purchase(json));
			// With querySkuDetails false, moreSkus is never read, so it may be null.
			if (!querySkuDetails) return new IabResult(0, "Inventory refresh successful.");
			Bundle skus = new Bundle();
			// The SKUs are copied into an ArrayList because putStringArrayList takes only that
			// type.
			skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(moreSkus));
			Bundle details = store().getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, skus);
			response = details.getInt(RESPONSE_CODE);
			if (response != 0) return new IabResult(response, "Error refreshing inventory (querying prices of items).");
			for (String json : details.getStringArrayList("DETAILS_LIST")) inventory.add(new SkuDetails(json));
			return new IabResult(0, "Inventory refresh successful.");
		} catch (RemoteException | JSONException e) {
			return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
		}
	}

	/** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		int response;
		try {
			// The last argument is the developer payload, sent empty.
			Bundle buy = store().getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			response = buy.getInt(RESPONSE_CODE);
			if (response == 0) {
				PendingIntent screen = buy.getParcelable("BUY_INTENT");
				// Stored before the screen starts, so handleActivityResult can match the answer by
				// its request code.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				// The empty fill-in Intent and the zero flags leave the store's own intent
				// unchanged.
				act.startIntentSenderForResult(screen.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (RemoteException | IntentSender.SendIntentException e) {
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		// On any failure no flow is left pending, and the listener hears at once with a null
		// purchase.
		purchaseListener = null;
		listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku + "."), null);
	}

	/** Takes the purchase screen's answer; false when the result is not one of a purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is cleared before it is called, so each flow is answered exactly once and a
		// repeated result returns false.
		if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		// Success needs both RESULT_OK and purchase data; RESULT_OK without data, or with data
		// that fails to parse, is reported as ERROR.
		if (resultCode == Activity.RESULT_OK && json != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(json));
				return true;
			} catch (JSONException e) {
				Log.w(TAG, "Bad purchase data: " + json);
			}
		}
		// For example, RESULT_CANCELED (0) gives USER_CANCELED (1), and any other non-success
		// result code gives ERROR (6).
		int response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED
				: BILLING_RESPONSE_RESULT_ERROR;
		listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
		return true;
	}

	/** Consumes a purchase so that it can be bought again; answers on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(() -> {
			int response;
			try {
				// The purchase is named to the store by its token, not by its SKU.
				response = store().consumePurchase(3, context.getPackageName(), purchase.getToken());
			} catch (RemoteException e) {
				response = BILLING_RESPONSE_RESULT_ERROR;
			}
			IabResult result = new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku()
					: "Error consuming sku " + purchase.getSku());
			handler.post(() -> listener.onConsumeFinished(purchase, result));
		}).start();
	}

	/** Logs a consumed purchase with its price and this game's id. */
	public void sendBillingLog(String purchaseJson, int price) {
		// Only writes a line to the log under tag IabHelper; price is the integer the caller
		// passes.
		Log.i(TAG, "billing log: game " + gameId + ", price " + price + ", purchase " + purchaseJson);
	}
}
