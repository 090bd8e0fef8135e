package com.welvatro.hm_cjml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvatro.hm_cjml.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Fail;

/** The net layer every screen rests on, seen through the launcher: failed replies, a dead server, error_code 102. */
public class NetLayerTest extends AppTestCase {

	@Test
	public void aFailedReplyReachesServerFailedWithItsMsg() throws Exception {
		server.on("init", r -> {
			throw new Fail("系统维护中");
		});
		Activity launcher = launch();
		waitFor("the msg", () -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MyApplication.getInstance().getSysInitInfo());
		// After a plain refusal the launcher stays open, unlike the 102 case below.
		assertTrue(!launcher.isFinishing());
	}

	@Test
	public void aDeadServerReachesGetDataFailed() throws Exception {
		offline(() -> {
			launch();
			waitFor("the network failure", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void errorCode102ClosesEveryScreen() throws Exception {
		server.on("init", r -> {
			throw new Fail(102, "验证失败,请重新登录");
		});
		Activity launcher = launch();
		waitFor("the forced logout", launcher::isFinishing);
		// The forced logout is silent: no toast has been shown.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
