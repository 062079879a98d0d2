/*
 * Builds a message dialog with a single OK button on an activity, shows it at once, and returns
 * the shown dialog to the caller.
 */
package com.alnorix.fsquadM3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Small helpers of the game's Google Play Games screens. */
public class BaseGameUtils {
	/** Shows a plain alert with the text and an OK button. */
	public static Dialog makeSimpleDialog(Activity activity, String text) {
		// The neutral button has a null listener, so pressing OK only dismisses the dialog.
		Dialog dialog = new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
		dialog.show();
		return dialog;
	}
}
