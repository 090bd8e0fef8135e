package com.welvatro.hm_cjml;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process (one per Robolectric sandbox, since
 * MyHttpInformation reads the sys_root setting once), its state is reseeded before each test, and the app is
 * started from the launcher that the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static BackendServer server;

	@Before
	public void startBackend() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("sys_root", server.getRoot());
		}
		server.reset();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as Android does: the launcher activity of the manifest. */
	protected Activity launch() throws ClassNotFoundException {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** The activity that {@code from} started last, created and shown as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		return (T) start(intent);
	}

	/** Hands the result that {@code child} finished with back to {@code parent}, which started it for a result. */
	protected void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Runs the main looper until the condition holds (replies arrive on a background thread). */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
