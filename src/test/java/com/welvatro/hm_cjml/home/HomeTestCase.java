package com.welvatro.hm_cjml.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvatro.hm_cjml.AppTestCase;

import org.junit.After;

import xtom.frame.XtomActivityManager;

/**
 * Ends the test's screens (their receivers and EventBus subscriptions go with them) and lets the replies still on
 * their way land in this test, not in the next one.
 */
abstract class HomeTestCase extends AppTestCase {

	@After
	public void endTheScreens() throws InterruptedException {
		XtomActivityManager.finishAll();
		resumeTop();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
