/*
 * Drives the code-based order screens (to pay, codes list, to use, to review, completed) against
 * orders put into the test server's o2orders table, with each screen opened directly by an orderid
 * extra. o2order seeds an order and stored reads it back, both under the server lock. open starts
 * a screen with the id, and each test then reads its views, follows the screens it starts and
 * checks the store after every action. The last test opens each detail screen with an id that has
 * no order and checks that no tap starts a screen or shows a popup.
 */
package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CkxfmActivity;
import com.welvatro.hm_cjml.activity.CompleteActivity;
import com.welvatro.hm_cjml.activity.PayActivity_Order;
import com.welvatro.hm_cjml.activity.ValueActivity;
import com.welvatro.hm_cjml.activity.WaitToPayActivity;
import com.welvatro.hm_cjml.activity.WaitToUseActivity;
import com.welvatro.hm_cjml.activity.WaitToValueActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** The older screens of code-based orders, started with an order id. */
public class CodeOrderScreensTest extends AppTestCase {

	/** A code-based order of goods 1 (2 pieces) for the seeded user; codes as out_no, is_do pairs. */
	private static void o2order(String id, String orderflag, String star, String... codes) throws Exception {
		JSONArray items = new JSONArray();
		// Codes come as out_no, is_do pairs, so the loop steps by two and numbers each code from
		// 1: "8801","1","8802","2" gives id 1 (8801, is_do 1) and id 2 (8802, is_do 2); an odd
		// count throws at codes[i + 1].
		for (int i = 0; i < codes.length; i += 2)
			items.put(new JSONObject().put("id", String.valueOf(i / 2 + 1)).put("out_no", codes[i]).put("is_do", codes[i + 1]));
		// Store access is held on server here, as everywhere in these tests, so seeding does not
		// interleave with requests the app makes.
		synchronized (server) {
			server.store().add("o2orders", new JSONObject().put("id", id).put("client_id", "1")
					.put("out_trade_no", "O2026120100" + id).put("good_id", "1").put("num", "2").put("totalfee", "59.80")
					.put("orderflag", orderflag).put("regdate", "2026-12-01 09:00:00").put("endtime", "2027-01-31")
					.put("remark", "到店出示消费码").put("commentstar", star).put("codes", items));
		}
	}

	private static JSONObject stored(String id) {
		synchronized (server) {
			// Gives null when no order has the id, which the delete test checks for.
			return server.store().find("o2orders", "id", id);
		}
	}

	private <T extends Activity> T open(Class<T> screen, String orderid) throws Exception {
		return start(new Intent(context(), screen).putExtra("orderid", orderid), -1);
	}

	private static String dialogMessage() {
		// The message of the latest AlertDialog the app showed, since the refund and delete
		// results are reported in one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void anUnpaidOrderPaysAndAnUnusedOrderShowsAndRefundsItsCodes() throws Exception {
		// Order 1 is unpaid (orderflag 1) with no codes; order 2 (orderflag 2) has 8801 already
		// used (is_do 1) and 8802 unused (is_do 2).
		o2order("1", "1", "");
		o2order("2", "2", "", "8801", "1", "8802", "2");
		launchLoggedIn();
		WaitToPayActivity toPay = open(WaitToPayActivity.class, "1");
		waitFor("the order", () -> "红富士苹果 5斤".equals(text(toPay, R.id.tvName)));
		assertEquals("鲜果坊", text(toPay, R.id.tvShopName));
		assertEquals("订单号：O20261201001", text(toPay, R.id.tvOrderNumber));
		assertEquals("总价：¥59.80", text(toPay, R.id.tvTotalPrice));
		// Paying hands the order id and total to the pay screen as extras, and only those extras
		// are checked here.
		click(toPay, R.id.vPay);
		PayActivity_Order pay = follow(toPay);
		assertEquals("1", pay.getIntent().getStringExtra("order_id"));
		assertEquals("59.80", pay.getIntent().getStringExtra("total"));

		// The codes list leaves out the used 8801, so it has a single row, 8802.
		CkxfmActivity codes = open(CkxfmActivity.class, "2");
		ListView list = codes.findViewById(R.id.listview);
		waitFor("the codes", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("8802", text(list.getAdapter().getView(0, null, list), R.id.tvCode));

		WaitToUseActivity toUse = open(WaitToUseActivity.class, "2");
		// vHot gets one child per code, used or not, so two children mean both codes have loaded.
		waitFor("the codes", () -> ((android.view.ViewGroup) toUse.findViewById(R.id.vHot)).getChildCount() == 2);
		String shown = String.join(" ", texts(toUse.findViewById(R.id.vHot)));
		assertEquals("消费码1:  8801 已使用 消费码2:  8802 待使用", shown);
		assertEquals("有效期至：2027-01-31", text(toUse, R.id.tvEndTime));
		// Refunding asks in a popup first; tvRight is its confirm button.
		click(toUse, R.id.tvApply);
		PopupWindow tip = ScanPayTest.latestPopup();
		assertEquals("一旦退款将重新购买，本单作废！", text(tip.getContentView(), R.id.tvTip));
		tip.getContentView().findViewById(R.id.tvRight).performClick();
		// 29.90 is half the 59.80 total, one unused code out of the two pieces.
		waitFor("the refund", () -> "退款成功，29.90元已退回余额".equals(dialogMessage()));
		// The screen finishes only after a delay, so the main looper's clock is moved on two
		// seconds before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(toUse.isFinishing());
		synchronized (server) {
			// The refunded code, second in the list, becomes is_do 3, and the 29.90 lands in the
			// user's feeaccount, giving 129.90.
			assertEquals("3", stored("2").getJSONArray("codes").getJSONObject(1).getString("is_do"));
			assertEquals("129.90", server.store().find("users", "id", "1").getString("feeaccount"));
		}
	}

	@Test
	public void aUsedOrderIsReviewedAndACompletedOneDeleted() throws Exception {
		// Order 3 is used but not reviewed (orderflag 3); order 4 is completed (orderflag 4) with
		// a 4-star review.
		o2order("3", "3", "", "8803", "1");
		o2order("4", "4", "4", "8804", "1");
		launchLoggedIn();
		WaitToValueActivity toValue = open(WaitToValueActivity.class, "3");
		waitFor("the order", () -> "消费码1:  8803 已使用".equals(String.join(" ", texts(toValue.findViewById(R.id.vHot)))));
		click(toValue, R.id.tvValue);
		ValueActivity review = follow(toValue);
		assertEquals("3", review.getIntent().getStringExtra("keyid"));
		// Only text is given and no star is picked, yet commentstar becomes 5 and the order moves
		// to orderflag 4.
		type(review, R.id.edContent, "团购很划算");
		click(review, R.id.btnSubmit);
		waitFor("the review", review::isFinishing);
		assertEquals("4", stored("3").getString("orderflag"));
		assertEquals("5", stored("3").getString("commentstar"));

		CompleteActivity complete = open(CompleteActivity.class, "4");
		waitFor("the stars", () -> "4分".equals(text(complete, R.id.tvValue)));
		// Deleting also confirms through a popup; then the screen finishes, a dialog reports
		// success and the order is gone from the store.
		click(complete, R.id.tvDel);
		PopupWindow tip = ScanPayTest.latestPopup();
		assertEquals("确定要删除订单?", text(tip.getContentView(), R.id.tvTip));
		tip.getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the delete", complete::isFinishing);
		assertEquals("删除成功", dialogMessage());
		assertNull(stored("4"));
	}

	@Test
	public void tapsOnAnOrderThatDidNotLoadDoNothing() throws Exception {
		launchLoggedIn();
		// Every tappable view any of the four detail screens may have; a view a screen lacks, or
		// one without a click listener, is skipped.
		int[] views = { R.id.imgCall, R.id.vPay, R.id.layout_good, R.id.tvWebView, R.id.tvValue, R.id.vValue, R.id.tvBuyAgain };
		for (Class<? extends Activity> screen : List.of(WaitToPayActivity.class, WaitToUseActivity.class,
				WaitToValueActivity.class, CompleteActivity.class)) {
			Activity detail = open(screen, "99"); // no such order: the load fails
			for (int id : views)
				if (detail.findViewById(id) != null && detail.findViewById(id).hasOnClickListeners())
					click(detail, id);
			// For each of the four screens in turn, no tap may start a screen or open a popup.
			assertNull(shadowOf(detail).getNextStartedActivity());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		}
	}

	/**
	 * Casts to TextView, so it throws if parent lacks the id or the id names another kind of view.
	 */
	private static String text(android.view.View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}
}
