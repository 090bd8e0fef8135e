package com.welvatro.hm_cjml.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Helpers of the cart and payment tests. */
abstract class CheckoutTestCase extends AppTestCase {

	protected static final String APPLE = "红富士苹果 5斤", BANANA = "进口香蕉 2斤", GREENS = "上海青 1斤";

	/** Logged in, the mall home (home screen → imgGift), its recommendations loaded. */
	protected Activity mall() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgGift);
		Activity mall = follow(home);
		waitFor("the mall's goods", () -> list(mall).getAdapter() != null && mallRow(mall, GREENS) != null);
		return mall;
	}

	/** The mall home's row of the recommended goods (the list's adapter view), or null. */
	protected static View mallRow(Activity mall, String name) {
		ListView list = list(mall);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(name))
				return row;
		}
		return null;
	}

	/**
	 * From the launcher: fills the cart through the mall home's add-to-cart buttons (goods name, count; cart ids 1, 2,
	 * … in this order), then opens it with the mall's cart button; waits for the list.
	 */
	protected CartActivity_S openCart(String... namesAndCounts) throws Exception {
		Activity mall = mall();
		for (int i = 0; i < namesAndCounts.length; i += 2) {
			String name = namesAndCounts[i];
			for (int n = 1; n <= Integer.parseInt(namesAndCounts[i + 1]); n++) {
				mallRow(mall, name).findViewById(R.id.iv_cart).performClick();
				String count = String.valueOf(n);
				waitFor(name + " in the cart", () -> count.equals(cartCount(name)));
			}
		}
		click(mall, R.id.imgPoints);
		CartActivity_S cart = follow(mall);
		waitFor("the cart", () -> list(cart).getAdapter() != null);
		return cart;
	}

	private static String cartCount(String name) {
		synchronized (server) {
			JSONObject cart = server.store().find("carts", "goods_id", server.store().find("goods", "name", name).optString("id"));
			return cart == null ? null : cart.optString("buycount");
		}
	}

	/** Gives the seeded user an unused red packet. */
	protected void redPacket(String totalprice, String price) throws JSONException {
		synchronized (server) {
			server.store().add("cards", new JSONObject().put("client_id", "1").put("name", "红包")
					.put("totalprice", totalprice).put("price", price).put("startdate", "2020-01-01")
					.put("enddate", "2099-12-31").put("status", "1"));
		}
	}

	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/** The row of the screen's list (a fresh view of its adapter). */
	protected static View row(Activity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}

	/** Waits until the pay screen has the user's balance and default address. */
	protected void waitForPayScreen(Activity pay) {
		waitFor("the pay screen", () -> text(pay, R.id.tvBalance).length() > 5 && text(pay, R.id.tv_address).length() > 0);
	}

	/** Ticks a check box (a pay screen's payment type). */
	protected static void tick(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types into the payment password popup and confirms. */
	protected static void enterPayPassword(String password) {
		View popup = popup().getContentView();
		((android.widget.EditText) popup.findViewById(R.id.edPwd)).setText(password);
		popup.findViewById(R.id.tvRight).performClick();
	}

	/**
	 * Waits until the home screen has refreshed after a payment (the "client" broadcast: unread count, then the
	 * client), so that no reply of this test lands in the next one.
	 */
	protected void waitForHomeRefresh() {
		MyHttpInformation[] chain = { MyHttpInformation.FEEACCOUNT_PAY, MyHttpInformation.NOTICE_UNREAD, MyHttpInformation.CLIENT_GET };
		waitFor("the home screen's refresh", () -> {
			int step = 0;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HemaNetWorker"))
				if (step < chain.length && item.msg.startsWith(chain[step].getDescription() + " <- "))
					step++;
			return step == chain.length;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected JSONObject order(String id) {
		synchronized (server) {
			return server.store().find("orders", "id", id);
		}
	}

	protected String balance() {
		synchronized (server) {
			return server.store().find("users", "id", "1").optString("feeaccount");
		}
	}
}
