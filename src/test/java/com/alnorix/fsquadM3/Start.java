/*
 * A runnable demonstration rather than a check: it asserts nothing, so it passes whatever the
 * engine was told.
 */
package com.alnorix.fsquadM3;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

/** The start (mvn -q test -Dtest=Start): launches blmtwo as Android does and prints what the engine was told. */
public class Start extends GameTest {
	@Test public void launchesTheGame() {
		start();
		System.out.println("blmtwo started and resumed; the engine was told:");
		for (String line : Cocos2dxActivity.told) System.out.println("  " + line);
	}
}
