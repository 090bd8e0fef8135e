/*
 * Checks the app's first start end to end. The launcher runs and the INIT reply from the test
 * server fills the application's SysInitInfo. The URLs built from that reply are checked, and the
 * launcher then hands over to the home screen, which shows 0.00 in tvNum.
 */
package com.welvatro.hm_cjml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.SysInitInfo;

import org.junit.Test;

/** The start: launcher → INIT answered by the stand-in → the home screen. */
public class StartTest extends AppTestCase {

	@Test
	public void launcherInitialisesAndOpensTheHomeScreen() throws Exception {
		Activity launcher = launch();
		// The fields below are read only after this condition holds, because getSysInitInfo is
		// null until the INIT reply has been parsed.
		waitFor("INIT", () -> MyApplication.getInstance().getSysInitInfo() != null);
		SysInitInfo info = MyApplication.getInstance().getSysInitInfo();
		assertEquals(server.getRoot() + "index.php/webservice/index/", info.getSys_web_service());
		assertEquals(10, info.getSys_pagesize());
		// These paths are derived from the reply, not fixed: CLIENT_LOGIN is sys_web_service plus
		// "client_login", and ALIPAY is sys_plugins plus the alipay path, so a different server
		// root moves them too.
		assertEquals(info.getSys_web_service() + "client_login", MyHttpInformation.CLIENT_LOGIN.getUrlPath());
		assertEquals(info.getSys_plugins() + "OnlinePay/Alipay/alipaysign_get.php", MyHttpInformation.ALIPAY.getUrlPath());

		FirstActivity home = follow(launcher);
		assertTrue(launcher.isFinishing());
		assertEquals("0.00", ((TextView) home.findViewById(R.id.tvNum)).getText().toString());
	}
}
