/*
 * Tests registration from the login screen. It covers the number and agreement checks on
 * RegisterActivity, the code and password checks on SetPwdActivity, the agreement page, and a full
 * sign-up that ends logged in on the mall home. openSetPwd always registers NEW_PHONE, a number
 * the server has no user for, so its number check passes. hash and smsCode are shared with
 * PasswordTest.
 */
package com.welvatro.hm_cjml.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.activity.RegisterActivity;
import com.welvatro.hm_cjml.activity.SetPwdActivity;
import com.welvatro.hm_cjml.activity.WebViewActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyUntil;

import org.json.JSONObject;
import org.junit.Test;

import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;

/** Registering: login screen → RegisterActivity → SetPwdActivity → the mall home, logged in. */
public class RegisterTest extends AppTestCase {
	private static final String NEW_PHONE = "13900000002";

	/** The password as the app sends it. */
	static String hash(String password) {
		// Hashes twice: DATAKEY is prefixed to the MD5 of the plain password and the result is
		// hashed again. The server stores and compares only this form.
		return Md5Util.getMd5(XtomConfig.DATAKEY + Md5Util.getMd5(password));
	}

	/** The code the stand-in "sent" to the phone (it prints it to its log), or null. */
	static String smsCode(String phone) {
		synchronized (server) {
			JSONObject row = server.store().find("sms_codes", "username", phone);
			// The null fallback keeps a row without a code from passing as a code, so callers can
			// wait for a non-null result.
			return row == null ? null : row.optString("code", null);
		}
	}

	private RegisterActivity openRegister() throws Exception {
		FirstActivity home = launchHome();
		click(home, R.id.imgPersonal);
		LoginActivity login = follow(home);
		click(login, R.id.tvRegister);
		return follow(login);
	}

	/** Through the register screen with a new number to the SetPwd screen. */
	private SetPwdActivity openSetPwd() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.edPhone, NEW_PHONE);
		((CheckBox) register.findViewById(R.id.checkbox1)).setChecked(true);
		click(register, R.id.btnNext);
		// The next screen opens only after the server's number check answers, so the test waits
		// for a started activity before following.
		waitFor("the number check", () -> shadowOf(register).peekNextStartedActivity() != null);
		return follow(register);
	}

	@Test
	public void aNewUserRegistersAndLandsOnTheMallHomeLoggedIn() throws Exception {
		SetPwdActivity setPwd = openSetPwd();
		click(setPwd, R.id.txtSendCode);
		// The countdown shows once the send-code request has succeeded; by then the server holds
		// the code that smsCode reads.
		waitFor("the countdown", () -> setPwd.findViewById(R.id.layoutTimer).getVisibility() == View.VISIBLE);
		type(setPwd, R.id.edCode, smsCode(NEW_PHONE));
		type(setPwd, R.id.edPwd, "abc123");
		type(setPwd, R.id.edPwd1, "abc123");
		// The server resolves this invite code to user 1, which is checked below as referee_id.
		type(setPwd, R.id.edInvite, "A00001");
		click(setPwd, R.id.btnHand);
		waitFor("the login", MyUntil::IsLogin);

		// Registration finishes SetPwd and opens the mall home rather than the home screen.
		FirstActivity_Commend mall = follow(setPwd);
		assertTrue(setPwd.isFinishing());
		assertEquals(NEW_PHONE, XtomSharedPreferencesUtil.get(mall, "username"));
		synchronized (server) {
			JSONObject user = server.store().find("users", "username", NEW_PHONE);
			assertEquals(user.optString("id"), MyApplication.getInstance().getCurrentUser().getId());
			assertEquals(hash("abc123"), user.optString("password"));
			assertEquals("1", user.optString("referee_id"));
		}
	}

	@Test
	public void theAgreementLinkOpensTheAgreementPage() throws Exception {
		RegisterActivity register = openRegister();
		click(register, R.id.tv1);
		WebViewActivity page = follow(register);
		assertEquals("注册协议", text(page, R.id.tvtitle));
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The agreement page loads the web-service path with parm/protocal, built from the server
		// root.
		assertEquals(server.getRoot() + "index.php/webservice/index/webview/parm/protocal", url);
	}

	@Test
	public void theRegisterScreenChecksTheNumberAndRefusesARegisteredOne() throws Exception {
		RegisterActivity register = openRegister();
		click(register, R.id.btnNext);
		assertEquals("请输入手机号", latestToast());
		type(register, R.id.edPhone, PHONE);
		click(register, R.id.btnNext);
		// The checks run in a fixed order: empty number, agreement box, number format, and finally
		// the server's registered check. Only that last check needs a wait.
		assertEquals("请先同意注册协议", latestToast());
		((CheckBox) register.findViewById(R.id.checkbox1)).setChecked(true);
		type(register, R.id.edPhone, "1380000");
		click(register, R.id.btnNext);
		assertEquals("您输入的手机号不正确", latestToast());
		type(register, R.id.edPhone, PHONE);
		click(register, R.id.btnNext);
		waitFor("the number check", () -> "该手机号已经被注册了".equals(latestToast()));
		// No activity was started, so a registered number never reaches SetPwd.
		assertNull(shadowOf(register).peekNextStartedActivity());
	}

	@Test
	public void setPwdChecksEachFieldAndTheSmsCode() throws Exception {
		SetPwdActivity setPwd = openSetPwd();
		click(setPwd, R.id.btnHand);
		assertEquals("请输入验证码", latestToast());
		type(setPwd, R.id.edCode, "000000");
		click(setPwd, R.id.btnHand);
		assertEquals("请设置密码", latestToast());
		type(setPwd, R.id.edPwd, "12345");
		click(setPwd, R.id.btnHand);
		assertEquals("请再次输入密码", latestToast());
		type(setPwd, R.id.edPwd1, "12345");
		click(setPwd, R.id.btnHand);
		// "12345" passes the empty checks but fails the 6–20 length rule, which runs before the
		// match check; "123456" then passes the length rule but differs from the confirm field.
		assertEquals("请设置6～20位密码", latestToast());
		type(setPwd, R.id.edPwd, "123456");
		click(setPwd, R.id.btnHand);
		assertEquals("两次输入密码不一致", latestToast());

		type(setPwd, R.id.edPwd1, "123456");
		click(setPwd, R.id.txtSendCode);
		waitFor("the code", () -> smsCode(NEW_PHONE) != null);
		click(setPwd, R.id.btnHand); // "000000": never a code the stand-in sends
		waitFor("the code check", () -> "验证码错误".equals(latestToast()));
		synchronized (server) {
			// A rejected code leaves no user row behind.
			assertNull(server.store().find("users", "username", NEW_PHONE));
		}
	}
}
