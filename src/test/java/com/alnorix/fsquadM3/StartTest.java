/*
 * Starts the game under a set locale and network country, awaits the engine lines for storage,
 * language and country, and checks the first content view and GetContry.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.util.Locale;

public class StartTest extends GameTest {
	@Test public void startTellsTheEngineWhereAndWhoThePlayerIs() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		// Both are set before controller.setup() runs the lifecycle; finally restores the locale
		// for later tests.
		try {
			launch();
			shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
			controller.setup();
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(await("StorageDirectory(").endsWith("Download)"));
		await("LanguageMy(zht)");
		await("ContryKr(1)");
		await("ContryMy(kr)");
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("YES", blmtwo.GetContry());
	}
}
