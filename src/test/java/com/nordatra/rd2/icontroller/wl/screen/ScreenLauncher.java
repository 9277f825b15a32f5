/*
 * Finds a screen the way the launcher would: it queries the app's launcher activities and picks
 * the one whose class name ends in the given simple name. It then builds that activity with setup,
 * using the launch intent, and throws ClassNotFoundException when nothing matches. show draws the
 * started window into a bitmap and saves it.
 */
package com.nordatra.rd2.icontroller.wl.screen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts the screen named by -Dscreen (default iConWL) through its
 * launcher entry under Robolectric, on the 480x320 dp landscape display of robolectric.properties,
 * and writes what it shows to target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

	/** Starts the manifest's launcher entry whose class is named screen, as the launcher does. */
	static <T extends Activity> ActivityController<T> start(String screen) throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0)) {
			String name = entry.activityInfo.name;
			// The leading dot keeps "iConWL" from matching a name such as "xiConWL", and a name
			// like ".iConWLCamera" does not end in ".iConWL".
			if (name.endsWith("." + screen)) {
				@SuppressWarnings("unchecked")
				Class<T> type = (Class<T>) Class.forName(name);
				// A copy of the launch intent gets the found class, so the activity sees the same
				// action and category.
				return Robolectric.buildActivity(type, new Intent(launch).setClassName(entry.activityInfo.packageName, name)).setup();
			}
		}
		throw new ClassNotFoundException("no launcher entry " + screen);
	}

	@Test
	public void show() throws Exception {
		String screen = System.getProperty("screen", "iConWL");
		View root = start(screen).get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target", screen + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// compress returns false when it cannot encode the bitmap, and the run then fails
			// here.
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}
}
