/*
 * Tests the reset of a forgotten password, a password change, and a token made stale by another
 * login, checking each against the user row on the test server. Stored passwords are compared
 * through RegisterTest.hash, the form the app sends, and smsCode reads the code the server
 * recorded. openChangePwd logs in and walks home → personal → settings → account.
 */
package com.welvatro.hm_cjml.account;

import static com.welvatro.hm_cjml.account.RegisterTest.hash;
import static com.welvatro.hm_cjml.account.RegisterTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.ChangePwdActivity;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.ForgetPwdActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;
import com.welvatro.hm_cjml.activity.ReSetPwdActivity;
import com.welvatro.hm_cjml.activity.SetActivity;
import com.welvatro.hm_cjml.base.MyUntil;

import org.junit.Test;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Resetting a forgotten password, changing the password, and a token made stale by another login. */
public class PasswordTest extends AppTestCase {

	private static String password() {
		// Every access to the store in these tests locks on the server object; this read does the
		// same.
		synchronized (server) {
			return server.store().find("users", "username", PHONE).optString("password");
		}
	}

	@Test
	public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
		FirstActivity home = launchHome();
		click(home, R.id.imgPersonal);
		LoginActivity login = follow(home);
		click(login, R.id.tvForget);
		ForgetPwdActivity forget = follow(login);
		// An unregistered number is refused with a toast. The same screen then takes the
		// registered number, which opens the reset screen.
		type(forget, R.id.edPhone, "13900000009");
		click(forget, R.id.btnNext);
		waitFor("the number check", () -> "该手机号未注册".equals(latestToast()));
		type(forget, R.id.edPhone, PHONE);
		click(forget, R.id.btnNext);
		waitFor("the number check", () -> shadowOf(forget).peekNextStartedActivity() != null);
		ReSetPwdActivity reset = follow(forget);
		click(reset, R.id.txtSendCode);
		waitFor("the code", () -> smsCode(PHONE) != null);
		type(reset, R.id.edCode, smsCode(PHONE));
		type(reset, R.id.edPwd, "654321");
		type(reset, R.id.edPwd1, "654321");
		click(reset, R.id.btnHand);
		// A successful reset finishes this screen and every screen below it, so the next follow
		// finds a fresh login screen.
		waitFor("the reset", reset::isFinishing);
		assertTrue(home.isFinishing() && login.isFinishing() && forget.isFinishing());
		assertEquals(hash("654321"), password());

		LoginActivity again = follow(reset);
		type(again, R.id.edPhone, PHONE);
		type(again, R.id.edPwd, PASSWORD);
		click(again, R.id.btnLogin);
		waitFor("the old password", () -> "用户名或密码错误".equals(latestToast()));
		type(again, R.id.edPwd, "654321");
		click(again, R.id.btnLogin);
		waitFor("the login", again::isFinishing);
		assertTrue(MyUntil.IsLogin());
		FirstActivity newHome = follow(again); // nothing was under the login screen
		assertEquals(PHONE, XtomSharedPreferencesUtil.get(newHome, "username"));
	}

	private ChangePwdActivity openChangePwd() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		click(personal, R.id.vSet);
		SetActivity set = follow(personal);
		click(set, R.id.vAccount);
		return follow(set);
	}

	@Test
	public void thePasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
		ChangePwdActivity change = openChangePwd();
		type(change, R.id.edOld, "999999");
		type(change, R.id.edPwd, "abcdef");
		type(change, R.id.edPwd1, "abcdef");
		click(change, R.id.imgHand);
		waitFor("the refusal", () -> "原密码不正确".equals(latestToast()));
		assertEquals(hash(PASSWORD), password());
		type(change, R.id.edOld, PASSWORD);
		click(change, R.id.imgHand);
		waitFor("the change", change::isFinishing);
		assertEquals("修改成功", latestToast());
		assertEquals(hash("abcdef"), password());
		// The new hash is also written to preferences under "password".
		assertEquals(hash("abcdef"), XtomSharedPreferencesUtil.get(change, "password"));
	}

	@Test
	public void aTokenMadeStaleByAnotherLoginIsRefusedWith102AndClosesTheScreens() throws Exception {
		ChangePwdActivity change = openChangePwd();
		synchronized (server) { // the same account logs in on another phone
			// The app's token is now no longer the user's current one.
			server.store().newToken(server.store().find("users", "username", PHONE));
		}
		type(change, R.id.edOld, PASSWORD);
		type(change, R.id.edPwd, "abcdef");
		type(change, R.id.edPwd1, "abcdef");
		click(change, R.id.imgHand);
		// The 102 refusal closes this screen and, as a count of 0 shows, every other one; the
		// stored password keeps the old hash.
		waitFor("the refusal", change::isFinishing);
		assertEquals(0, xtom.frame.XtomActivityManager.getCount());
		assertEquals(hash(PASSWORD), password());
	}
}
