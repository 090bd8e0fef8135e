package com.welvatro.hm_cjml;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Fail;
import xtom.frame.XtomActivityManager;

/**
 * Base of the app's tests. The backend stand-in runs in-process (one per Robolectric sandbox, since
 * MyHttpInformation reads the sys_root setting once) and is reseeded before each test. The app is started from the
 * launcher that the manifest declares, and screens are followed as Android would show them: the one started last
 * comes on top, the one under it is paused; a finished one goes and hands its result to the one under it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** The seeded user (stubs/backend/seed.json) and the password of its hash. */
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";

	protected static BackendServer server;

	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();

	@Before
	public void startBackend() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("sys_root", server.getRoot());
		}
		server.reset();
		XtomActivityManager.finishAll();
	}

	/**
	 * Lets the replies still on their way reach this test's screens, then ends the screens as Android would, so that
	 * none of them (a receiver, an EventBus subscription, a late reply) acts in the next test.
	 */
	@After
	public void endScreens() throws InterruptedException {
		for (int quiet = 0; quiet < 5; quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (i == screens.size() - 1) {
				screens.get(i).pause().stop();
			}
			screens.get(i).destroy();
		}
		screens.clear();
		requestCodes.clear();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as Android does: the launcher activity of the manifest. */
	protected Activity launch() throws ClassNotFoundException {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return start(intent, -1);
	}

	/** Starts the app and waits for the home screen. */
	protected FirstActivity launchHome() throws ClassNotFoundException {
		Activity launcher = launch();
		waitFor("the home screen", () -> peekStarted() != null);
		return follow(launcher);
	}

	/** Starts the app and logs in as the seeded user through the login screen; returns the home screen. */
	protected FirstActivity launchLoggedIn() throws ClassNotFoundException {
		FirstActivity home = launchHome();
		click(home, R.id.imgPersonal);
		LoginActivity login = follow(home);
		type(login, R.id.edPhone, PHONE);
		type(login, R.id.edPwd, PASSWORD);
		click(login, R.id.btnLogin);
		waitFor("the login", login::isFinishing);
		resumeTop();
		return home;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent, int requestCode) throws ClassNotFoundException {
		if (!screens.isEmpty()) {
			ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
			if (!top.get().isFinishing()) {
				top.pause().stop();
			}
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		requestCodes.add(requestCode);
		return (T) controller.get();
	}

	private Intent peekStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** The activity that {@code from} started last, created and shown on top. */
	protected <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		int requestCode = -1;
		if (forResult != null && forResult.intent == intent) {
			shadowOf(from).getNextStartedActivityForResult();
			requestCode = forResult.requestCode;
		}
		return start(intent, requestCode);
	}

	/**
	 * Ends the finished screens, as Android does (one started for a result hands it to the one under it), and resumes
	 * the one now on top, which it returns.
	 */
	protected Activity resumeTop() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean topEnded = false;
		for (int i = screens.size() - 1; i >= 0 && screens.size() > 1; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (!screen.get().isFinishing()) {
				continue;
			}
			boolean isTop = i == screens.size() - 1;
			screens.remove(i);
			int requestCode = requestCodes.remove(i);
			if (isTop) {
				screen.pause().stop();
				topEnded = true;
			}
			screen.destroy();
			Activity under = screens.get(Math.max(i - 1, 0)).get();
			if (isTop && requestCode >= 0 && !under.isFinishing()) {
				Activity child = screen.get();
				shadowOf(under).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
						shadowOf(child).getResultIntent());
			}
		}
		ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
		if (topEnded && !top.get().isFinishing()) {
			top.restart().resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return top.get();
	}

	/** Recreates the screen on top, as Android does on a rotation, and returns the new one. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreateTop() {
		return (T) screens.get(screens.size() - 1).recreate().get();
	}

	/** Test steps that may throw. */
	protected interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the stand-in down (no network) until each call has failed, then starts it anew (seeded). */
	protected void offline(Steps steps) throws Exception {
		int port = server.getPort();
		server.stop();
		try {
			steps.run();
			waitFor("the calls to fail", () -> {
				int n = 0; // the net layer logs each call's URL, then its reply or failure
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HemaNetWorker"))
					n += item.msg.startsWith("http") ? 1 : item.msg.contains(" <- ") || item.msg.equals("request failed") ? -1 : 0;
				return n <= 0;
			});
		} finally {
			server = BackendServer.start(port);
		}
	}

	/** Drags down across the pull-to-refresh layout. */
	protected static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Makes the call fail without a reply, then be refused: a pull says so each time and ends, so the
	 * next pull asks again (the third one included).
	 */
	protected void refreshFailsThenAsksAgain(String call, View layout) {
		int[] asked = { 0 };
		server.on(call, r -> {
			if (++asked[0] == 1)
				throw new JSONException("down"); // HTTP 500
			throw new Fail("服务器忙");
		});
		pull(layout);
		waitFor("the failure", () -> "获取数据失败".equals(latestToast()));
		pull(layout);
		waitFor("the refusal", () -> "服务器忙".equals(latestToast()));
		pull(layout);
		waitFor("a third try", () -> {
			synchronized (server) {
				return asked[0] == 3;
			}
		});
	}

	/** Presses the back key on a screen, then shows what is under it if it closed. */
	protected Activity pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return resumeTop();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			fail("nothing happens on a click of " + activity.getResources().getResourceEntryName(id));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on a background thread). A condition that throws
	 * (a row not shown yet) does not hold yet.
	 */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		RuntimeException last = null;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what, last);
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
