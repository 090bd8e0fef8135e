/*
 * Tests logging out from the settings screen and what survives a simulated process restart.
 * restart() finishes every activity, runs the application's onCreate again and relaunches, so
 * whatever state remains must have been read back from storage such as the user table. clientGet
 * skips the app and asks the test server directly whether an old token still works.
 */
package com.welvatro.hm_cjml.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;
import com.welvatro.hm_cjml.activity.SetActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.db.UserDBHelper;
import com.welvatro.hm_cjml.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;

/** Logging out from the settings, and what a restarted app remembers. */
public class LogoutTest extends AppTestCase {

	/** The app's process ends and starts again: its screens are gone, the application is created anew. */
	private FirstActivity restart() throws Exception {
		// Closing the activities before onCreate mirrors a dead process, so no screen from before
		// the restart can react afterwards.
		XtomActivityManager.finishAll();
		MyApplication.getInstance().onCreate();
		return launchHome();
	}

	/** A call made with the token, straight to the stand-in: its reply. */
	private static String clientGet(String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getRoot() + "index.php/webservice/index/client_get")
				.openConnection();
		// setDoOutput turns the request into a POST with the token as its form body; the reply is
		// returned as UTF-8 text for the test to search.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + token).getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void loggingOutClosesEveryScreenAndARestartedAppStaysLoggedOut() throws Exception {
		FirstActivity home = launchLoggedIn();
		String token = MyApplication.getInstance().getCurrentUser().getToken();
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		// its calls answered first: one the server took after the logout would fail with 102 and close the screens
		waitFor("the unread badge", () -> personal.findViewById(R.id.imgNew).getVisibility() == View.VISIBLE);
		click(personal, R.id.vSet);
		SetActivity set = follow(personal);
		click(set, R.id.tvLoginOut);
		// The confirmation is a PopupWindow, not a dialog, so it is taken from the application's
		// shadow; tvRight is the button that confirms it.
		PopupWindow pop = shadowOf(set.getApplication()).getLatestPopupWindow();
		assertEquals("确定要退出登录吗？", ((TextView) pop.getContentView().findViewById(R.id.tvTip)).getText());
		pop.getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the logout", set::isFinishing);

		LoginActivity login = follow(set);
		assertTrue(home.isFinishing() && personal.isFinishing());
		assertNull(MyApplication.getInstance().getCurrentUser());
		assertNull(new UserDBHelper(login).select());
		assertEquals("", XtomSharedPreferencesUtil.get(login, "username"));
		// The old token is dead on the server as well, which answers it with error_code 102.
		assertTrue(clientGet(token).contains("\"error_code\":102"));

		FirstActivity restarted = restart();
		click(restarted, R.id.imgPersonal);
		// After the restart the personal icon opens the login screen, which shows that the cleared
		// user row and preferences were what the app read back.
		assertTrue(follow(restarted) instanceof LoginActivity);
	}

	@Test
	public void aLogoutWithNoNetworkSaysSoAndStaysLoggedIn() throws Exception {
		launchLoggedIn();
		SetActivity set = start(new Intent(context(), SetActivity.class), -1);
		// Only the logout runs offline. The failure toast, the closed loading dialog, the
		// unfinished screen and the user that is still set together show that nothing was cleared.
		offline(() -> {
			click(set, R.id.tvLoginOut);
			shadowOf(set.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvRight).performClick();
			waitFor("the failure", () -> "退出登录失败，请检查网络".equals(latestToast()));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(set.isFinishing());
		assertNotNull(MyApplication.getInstance().getCurrentUser());
	}

	@Test
	public void anAppRestartedWhileLoggedInStaysLoggedIn() throws Exception {
		launchLoggedIn();
		User before = MyApplication.getInstance().getCurrentUser();
		FirstActivity home = restart();
		User after = MyApplication.getInstance().getCurrentUser();
		assertNotSame(before, after); // read back from the user table
		assertEquals(before.getToken(), after.getToken());
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		// The masked number appears only once a profile request made with the restored token has
		// succeeded.
		waitFor("the profile", () -> "138****0001".equals(text(personal, R.id.tvPhone)));
	}
}
