/*
 * Covers binding a referrer by phone number, sending feedback from the settings screen, and that
 * screen's cache size, cache clearing and info pages. Input checks are asserted as toasts right
 * after the click. Server answers are awaited with waitFor and then checked in the rows of the
 * server's store. Each test starts from openPersonal and reaches its screens by clicking and
 * following the started intent.
 */
package com.welvatro.hm_cjml.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FeedBackActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;
import com.welvatro.hm_cjml.activity.PhoneActivity;
import com.welvatro.hm_cjml.activity.SetActivity;
import com.welvatro.hm_cjml.activity.SoftWareActivity;
import com.welvatro.hm_cjml.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import xtom.frame.image.cache.XtomImageCache;

/** Binding a referrer, the settings screen and feedback. */
public class SettingsAndBindTest extends PersonalTestCase {

	/**
	 * Opened twice in the bind test, so that the second attempt runs in a fresh screen after the
	 * first one finished.
	 */
	private PhoneActivity openBind(PersonalActivity personal) throws Exception {
		click(personal, R.id.vBind);
		return follow(personal);
	}

	@Test
	public void aReferrerIsBoundOnceAndEmptyFieldsAreRefused() throws Exception {
		// Two users exist, so the second bind names a real user and is refused only because a
		// referrer is already bound; first holds the id expected in referee_id.
		String first = addUser("13800000002");
		addUser("13800000003");
		PersonalActivity personal = openPersonal();
		PhoneActivity bind = openBind(personal);
		click(bind, R.id.imgHand);
		assertEquals("请填写手机号", latestToast());
		// A seven-digit number is refused locally, and the user's referee_id stays empty.
		type(bind, R.id.edPhone, "1380000");
		click(bind, R.id.imgHand);
		assertEquals("您输入的手机号不正确", latestToast());
		assertTrue(userField("referee_id").isEmpty());
		type(bind, R.id.edPhone, "13800000002");
		click(bind, R.id.imgHand);
		waitFor("the bind", bind::isFinishing);
		assertEquals("绑定成功", latestToast());
		assertEquals(first, userField("referee_id"));
		resumeTop();
		// After resumeTop a new bind screen is opened; its refusal leaves it open and leaves
		// referee_id at the first user's id.
		PhoneActivity again = openBind(personal);
		type(again, R.id.edPhone, "13800000003");
		click(again, R.id.imgHand);
		waitFor("the refusal", () -> "您已绑定过上级".equals(latestToast()));
		assertFalse(again.isFinishing());
		assertEquals(first, userField("referee_id"));
	}

	@Test
	public void sendFeedbackButNoEmptyOne() throws Exception {
		PersonalActivity personal = openPersonal();
		click(personal, R.id.vSet);
		SetActivity set = follow(personal);
		click(set, R.id.vFeedBack);
		FeedBackActivity feedBack = follow(set);
		// Content of spaces only counts as empty: the screen stays open and the advices table
		// stays empty.
		type(feedBack, R.id.edcontent, "   ");
		click(feedBack, R.id.imgHand);
		assertEquals("请填写相关意见和建议", latestToast());
		assertFalse(feedBack.isFinishing());
		synchronized (server) {
			assertTrue(server.store().table("advices").isEmpty());
		}
		// The surrounding spaces are trimmed before sending; the stored advice also carries
		// client_id "1" and devicetype "2".
		type(feedBack, R.id.edcontent, " 希望多一些有机蔬菜 ");
		click(feedBack, R.id.imgHand);
		waitFor("the feedback", feedBack::isFinishing);
		assertEquals("反馈成功", latestToast());
		synchronized (server) {
			JSONObject advice = server.store().find("advices", "client_id", "1");
			assertEquals("希望多一些有机蔬菜", advice.getString("content"));
			assertEquals("2", advice.getString("devicetype"));
		}
	}

	@Test
	public void settingsClearTheCacheAndOpenTheInfoPages() throws Exception {
		// A 2048-byte file in the image cache shows as "2.0KB   " with trailing spaces; clearing
		// deletes that file and the label becomes "0.0B   ".
		File cached = XtomImageCache.getInstance(context()).getFile("http://example.com/a.png");
		Files.write(cached.toPath(), new byte[2048]);
		PersonalActivity personal = openPersonal();
		click(personal, R.id.vSet);
		SetActivity set = follow(personal);
		assertEquals("2.0KB   ", text(set, R.id.tvCache));
		click(set, R.id.vclean);
		waitFor("the cache cleared", () -> "清除缓存成功！".equals(latestToast()));
		assertEquals("0.0B   ", text(set, R.id.tvCache));
		assertFalse(cached.exists());

		click(set, R.id.vIntroduce);
		SoftWareActivity software = follow(set);
		// Each info row opens WebViewActivity with its Title and a URL made of the server root,
		// the webview path and a page key, for example root + ".../parm/aboutus".
		String web = server.getRoot() + "index.php/webservice/index/webview/parm/";
		int[] rows = { R.id.v0, R.id.v1, R.id.v2 };
		String[][] pages = { { "关于我们", "aboutus" }, { "使用说明", "function_intr" }, { "注册协议", "protocal" } };
		for (int i = 0; i < rows.length; i++) {
			click(software, rows[i]);
			Intent intent = shadowOf(software).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i][0], intent.getStringExtra("Title"));
			assertEquals(web + pages[i][1], intent.getStringExtra("URL"));
		}
	}
}
