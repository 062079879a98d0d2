/*
 * Base of the Robolectric tests of blmtwo. launch binds store under the Play Store's billing
 * component and builds the activity; start also waits for the price report, which the tests take
 * as the game being ready. until, told and await poll Cocos2dxActivity.told, the lines the engine
 * was sent, while running the main looper; stop tears the activity down after each test.
 */
package com.alnorix.fsquadM3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.PlayStore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The host's part, as Android does it: the Play Store's billing service reachable, blmtwo launched, loopers run. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	PlayStore store = new PlayStore(RuntimeEnvironment.getApplication());
	ActivityController<blmtwo> controller;
	blmtwo game;

	/** Creates blmtwo, as the launcher does; setup() then starts and resumes it. */
	ActivityController<blmtwo> launch() {
		// told is static and shared by all tests, so it is cleared before each launch.
		Cocos2dxActivity.told.clear();
		// bindService calls for this component get store's binder, so the game's billing setup
		// connects.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		controller = Robolectric.buildActivity(blmtwo.class);
		game = controller.get();
		return controller;
	}

	blmtwo start() {
		launch().setup();
		await("cppPriceSet(");
		return game;
	}

	/** The player signs in to Google Play Games. */
	static void signIn() {
		blmtwo.GoogleLogIn();
		until(() -> blmtwo.GoogleIsSigned() == 1);
	}

	/** Runs the main looper, while other threads work too, until done holds. */
	static void until(BooleanSupplier done) {
		// At most 300 rounds of 10 ms, about 3 seconds, before the test fails and shows the
		// engine's lines.
		for (int i = 0; i < 300; i++) {
			// Idling runs the posted main-thread work, such as IabHelper's listener posts, before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("waited in vain; the engine was told " + Cocos2dxActivity.told);
	}

	/** The first line that the engine was told that starts so, or null. */
	static String told(String start) {
		// The walk holds the list's lock, since other threads may add to told while it is read.
		synchronized (Cocos2dxActivity.told) {
			for (String line : Cocos2dxActivity.told) {
				if (line.startsWith(start)) return line;
			}
		}
		return null;
	}

	static String await(String start) {
		until(() -> told(start) != null);
		return told(start);
	}

	@After public void stop() {
		// controller is null when a test has already destroyed the activity itself.
		if (controller != null) controller.pause().stop().destroy();
	}
}
