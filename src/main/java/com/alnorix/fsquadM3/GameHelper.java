/*
 * Wraps one GoogleApiClient that signs the player in to Google Play Games and reports how each
 * sign-in ended to a listener. setup must run before any other call, since it builds the client
 * that every other method uses. The activity forwards its onStart, onStop and onActivityResult
 * here: onStart reconnects when setGooglePlayStart(true) was set, onStop drops the connection, and
 * onActivityResult finishes a resolution that onConnectionFailed started. mUserInitiated decides
 * whether a failure is resolved with the player or reported at once.
 */
package com.alnorix.fsquadM3;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** Signs the player in to Google Play Games and out again, and tells its listener how a sign-in ended. */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code of the resolution screen; onActivityResult ignores results that carry any other
	 * code.
	 */
	static final int RC_RESOLVE = 9002;

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private Activity mActivity;
	private GameHelperListener mListener;
	private GoogleApiClient mGoogleApiClient;
	private boolean mGooglePlayStart = false;   // the game uses Google Play: sign in again at each start
	private boolean mUserInitiated = false;     // the person asked for the sign-in under way

	/** clientsToUse: flags of the Play services that the game asks for; one GoogleApiClient serves them all. */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		// The helper itself takes both connection callbacks, so every connect() ends in
		// onConnected or onConnectionFailed below.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public boolean isConnecting() {
		return mGoogleApiClient.isConnecting();
	}

	public void setGooglePlayStart(boolean googlePlayStart) {
		mGooglePlayStart = googlePlayStart;
	}

	/** The sign-in that the person asked for: a problem that has a resolution is resolved with them. */
	public void beginUserInitiatedSignIn() {
		mUserInitiated = true;
		mGoogleApiClient.connect();
	}

	/** Signs in without asking the person: any problem is a failure. */
	public void AutoLogIn() {
		mUserInitiated = false;
		mGoogleApiClient.connect();
	}

	public void onStart(Activity activity) {
		// The activity is replaced at each start, so a resolution screen is launched from the
		// current one.
		mActivity = activity;
		if (mGooglePlayStart) AutoLogIn();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) return;
		// RESULT_OK means the player resolved the problem, so the connection is tried again; any
		// other answer, cancel included, is a failure.
		if (responseCode == Activity.RESULT_OK) mGoogleApiClient.connect();
		else mListener.onSignInFailed();
	}

	/** Signs out; the game no longer signs in by itself at its start. */
	public void signOut() {
		mGooglePlayStart = false;
		mGoogleApiClient.disconnect();
	}

	/** Drops the connection that Play Games no longer accepts (RESULT_RECONNECT_REQUIRED): the next action signs in again. */
	public void signOut_ex() {
		mGoogleApiClient.disconnect();
	}

	@Override public void onConnected(Bundle connectionHint) {
		mUserInitiated = false;
		mListener.onSignInSucceeded();
	}

	@Override public void onConnectionSuspended(int cause) {
		// A suspended connection is reconnected at once; the listener hears only when that new
		// attempt ends.
		mGoogleApiClient.connect();
	}

	@Override public void onConnectionFailed(ConnectionResult result) {
		// The flag is read and then cleared, so a failure after the retry from onActivityResult is
		// reported rather than resolved a second time.
		boolean resolve = mUserInitiated && result.hasResolution();
		mUserInitiated = false;
		try {
			if (resolve) {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			// the resolution screen is gone: the sign-in fails
		}
		mListener.onSignInFailed();
	}
}
