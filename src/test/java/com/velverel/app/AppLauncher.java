/*
 * Launches the app against the harness backend, or against the backend.url system property when it
 * is set and not empty. It then prints the on-screen texts and saves a PNG of the window. The
 * native graphics mode on the class makes drawing produce real pixels.
 */
package com.velverel.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app command: starts the app from main, prints the texts on screen and writes target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHarness {
	@Test
	public void launch() throws Exception {
		startApp();
		String url = System.getProperty("backend.url");
		if (url != null && !url.isEmpty()) {
			main._rdclink = url + "/rdc";
			main._apiurl = url;
		}
		System.out.println("On screen: " + String.join(" | ", texts()));
		screenshot("target/screen.png");
	}

	static void screenshot(View decor, String file) throws Exception {
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void screenshot(String file) throws Exception {
		idle();
		screenshot(activity.getWindow().getDecorView(), file);
	}
}
