package com.welvatro.hm_cjml;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import com.welvatro.hm_cjml.activity.FirstActivity;

/**
 * The start command (README): the backend stand-in and the app under Robolectric. Launches the launcher of the
 * manifest, waits for the home screen, prints its texts and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		FirstActivity home = launchHome();
		View root = home.getWindow().getDecorView();
		System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
		for (String text : texts(root)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}
}
