package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ways to the shop and goods screens from the launcher, and finding rows by their texts. */
abstract class ShopsTestCase extends AppTestCase {

	/** Logged in, the mall home (home screen → imgGift). */
	protected Activity mall() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgGift);
		return follow(home);
	}

	/** The mall's category "水果" (shop 1 鲜果坊) opens the shop with cart controls, loaded. */
	protected GtdActivity_S cartShop() throws Exception {
		return cartShop(mall());
	}

	protected GtdActivity_S cartShop(Activity mall) throws Exception {
		tap(mall, "水果");
		GtdActivity_S shop = follow(mall);
		waitFor("the shop's reviews", () -> ((ViewGroup) shop.findViewById(R.id.vValue)).getChildCount() > 0);
		return shop;
	}

	/** Search in the mall (hot word "苹果"): the results, 鲜果坊 among them. */
	protected Activity found() throws Exception {
		Activity mall = mall();
		click(mall, R.id.tvtitle);
		Activity search = follow(mall);
		tap(search, "苹果");
		Activity found = follow(search);
		waitFor("the results", () -> find(found.getWindow().getDecorView(), "鲜果坊") != null);
		return found;
	}

	/** The search result 鲜果坊 → the shop screen, loaded. */
	protected ShopDetailActivity shop() throws Exception {
		Activity found = found();
		tap(found, "鲜果坊");
		ShopDetailActivity shop = follow(found);
		waitFor("the shop's reviews", () -> ((ViewGroup) shop.findViewById(R.id.vValue)).getChildCount() > 0);
		return shop;
	}

	/** Waits for a shown text under the screen, then clicks the nearest clickable view holding it. */
	protected void tap(Activity a, String text) {
		waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child of the list whose texts hold the text. */
	protected static View row(Activity a, int list, String text) {
		ViewGroup group = a.findViewById(list);
		for (int i = 0; i < group.getChildCount(); i++)
			if (texts(group.getChildAt(i)).contains(text))
				return group.getChildAt(i);
		fail("no row " + text);
		return null;
	}

	protected static void click(View v) {
		if (!v.performClick())
			fail("nothing happens on a click");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The content of the popup shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Whether every call has its reply (the net layer logs each call, its URL first, and each reply or failure; one of
	 * an earlier test may be answered in this one). A wait before a cart change asks for it: a reply to an older call
	 * landing after the change would show the old count.
	 */
	protected static boolean answered() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HemaNetWorker"))
			n += item.msg.startsWith("http") ? 1 : item.msg.contains(" <- ") || item.msg.equals("request failed") ? -1 : 0;
		return n <= 0;
	}

	/** The user's cart row of the goods in the stand-in, or null. */
	protected static JSONObject cart(String goodsId) {
		synchronized (server) {
			return server.store().find("carts", "goods_id", goodsId);
		}
	}

	protected static List<JSONObject> rows(String table) {
		synchronized (server) {
			return new ArrayList<>(server.store().table(table));
		}
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
