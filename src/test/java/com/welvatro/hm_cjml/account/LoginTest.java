/*
 * Tests logging in from the home screen. A good login keeps a token, saves the phone number under
 * "username" in shared preferences and leaves the home screen on top. Missing fields are refused
 * on the screen itself, and a wrong password shows the server's message and sets no user.
 */
package com.welvatro.hm_cjml.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.base.MyApplication;

import org.junit.Test;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Logging in from the home screen. */
public class LoginTest extends AppTestCase {

	@Test
	public void logInReturnsToTheHomeScreenLoggedIn() throws Exception {
		FirstActivity home = launchLoggedIn();
		assertNotNull(MyApplication.getInstance().getCurrentUser().getToken());
		assertEquals(PHONE, XtomSharedPreferencesUtil.get(context(), "username"));
		assertSame(home, resumeTop());
	}

	@Test
	public void aWrongPasswordShowsTheServersMsg() throws Exception {
		FirstActivity home = launchHome();
		click(home, R.id.imgPersonal);
		LoginActivity login = follow(home);
		// The first two clicks are refused before any reply is awaited, phone first and then
		// password, so each toast is read straight after its click; only the wrong-password case
		// needs waitFor.
		click(login, R.id.btnLogin);
		assertEquals("请输入手机号", latestToast());
		type(login, R.id.edPhone, PHONE);
		click(login, R.id.btnLogin);
		assertEquals("请输入密码", latestToast());
		type(login, R.id.edPwd, "wrong");
		click(login, R.id.btnLogin);
		waitFor("the reply", () -> "用户名或密码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		assertNull(MyApplication.getInstance().getCurrentUser());
	}
}
