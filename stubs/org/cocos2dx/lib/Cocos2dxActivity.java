// Stand-in for the Java side of the Cocos2d-x engine: an Activity that shows the view from onCreateView().
// No renderer. The game's native library stand-in (stubs/cocos2dcpp.c) hands each line it is told to told().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Cocos2dxActivity extends Activity {
	/** What the engine was told, one line a native call, as "Name(args)". */
	public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
	private static Context sContext;

	/**
	 * Only keeps this activity for getContext() and shows the view; the Cocos2d-x onCreate also
	 * sets up the engine's helpers before showing its view.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext() {
		return sContext;
	}

	static void told(String line) {
		told.add(line);
	}
}
