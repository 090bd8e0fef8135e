package com.welvatro.hm_cjml.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvatro.hm_cjml.AppTestCase;

import org.junit.After;

/** Lets the replies still on their way land in the test that asked for them, not in the next one. */
abstract class HomeTestCase extends AppTestCase {

	@After
	public void letRepliesLand() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
