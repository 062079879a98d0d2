// Stand-in for Google Play services' GoogleApiClient with the Play Games sign-in service in-process:
// connect() signs the client's player (its account) in and reports on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** While not SUCCESS, the sign-in service refuses with this ConnectionResult code (only a test sets it). */
	public static int signInError = ConnectionResult.SUCCESS;

	public static class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failed;
		private String accountName = "player";

		/**
		 * The context is ignored and no API need be added; the real Builder requires addApi before
		 * build.
		 */
		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
			this.callbacks = callbacks;
			this.failed = failed;
		}

		public Builder setAccountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	/** The player of this client: the game server knows players by their account. */
	public final String accountName;
	private final Builder builder;
	private boolean connecting, connected;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
		accountName = builder.accountName;
	}

	public void connect() {
		if (connecting || connected) return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!connecting) return;
			connecting = false;
			if (signInError != ConnectionResult.SUCCESS) {
				builder.failed.onConnectionFailed(new ConnectionResult(signInError));
			} else {
				connected = true;
				builder.callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connecting = connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
