/*
 * Runs the points features end to end: my points and converting them to balance, the points mall's
 * goods and coupons, paying for a coupon in each payment way, and the exchange records. Each test
 * starts from the seeded user with 500 points and a 100.00 balance, and it reads the user back
 * through user() under the server lock after each step. Screens are reached by clicking and then
 * following the started intent. List content is read by asking each adapter for its views, so rows
 * outside the screen count too. Popups are found through the latest PopupWindow that is still
 * showing.
 */
package com.welvatro.hm_cjml.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CouponDetailActivity;
import com.welvatro.hm_cjml.activity.CouponListActivity;
import com.welvatro.hm_cjml.activity.ExchangeCouponDetailActivity;
import com.welvatro.hm_cjml.activity.ExchangeRecordActivity;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.activity.MypointActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;
import com.welvatro.hm_cjml.activity.PointsExchangeActivity;
import com.welvatro.hm_cjml.activity.ToPayCounponActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** My points, the points mall, coupons, exchange records. */
public class PointsTest extends AppTestCase {

	@Test
	public void myPointsShowTheirHistoryAndTurnIntoBalance() throws Exception {
		// Six texts are two history entries of three texts each (title, date, amount), newest
		// first.
		MypointActivity points = follow(personal(), R.id.tvScore);
		waitFor("the points and their history", () -> "500".equals(text(points, R.id.tvScore))
				&& rows(points, R.id.listview).size() == 6);
		assertEquals(List.of("推广奖励", "2026-11-15 10:00:00", "+200"), rows(points, R.id.listview).subList(0, 3));
		// Converting 200 points takes the score from 500 to 300 and puts a third entry (nine
		// texts) at the top, and feeaccount goes from 100.00 to 102.00, so 100 points give 1.00
		// here.
		type(points, R.id.edScore, "200");
		click(points, R.id.tvChange);
		waitFor("the conversion", () -> "300".equals(text(points, R.id.tvScore)) && rows(points, R.id.listview).size() == 9);
		assertEquals("积分转化", rows(points, R.id.listview).get(0));
		assertEquals("-200", rows(points, R.id.listview).get(2));
		assertEquals("102.00", user().getString("feeaccount"));
		assertTrue(follow(points, R.id.tvMall) instanceof PointsExchangeActivity);
	}

	@Test
	public void thePointsMallExchangesAGoodsForPointsWhenThereAreEnough() throws Exception {
		PointsExchangeActivity mall = mall();
		ViewPager banner = mall.findViewById(R.id.viewpager);
		waitFor("the banner", () -> banner.getAdapter() != null);
		// The banner holds one page, and the goods grid's first cell reads name, price in points
		// and the exchange button.
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(View.VISIBLE, mall.findViewById(R.id.tv_more).getVisibility());
		assertTrue(rows(mall, R.id.listview).containsAll(List.of("满50减10元券", "100 + ￥5.00", "有效期至：2030-12-31")));
		assertEquals(List.of("保温杯", "300积分", "兑换"), rows(mall, R.id.gd).subList(0, 3));
		// too few points: the earn-points popup
		exchange(mall, 2, "13900000000");
		// The goods at position 2 costs 2000 points against 500, so the popup says the points are
		// short and offers ways to earn them; the score is left at 500.
		waitFor("the popup", () -> popup() != null && texts(popup().getContentView()).contains("*您当前积分不足，无法兑换"));
		assertTrue(texts(popup().getContentView()).containsAll(List.of("兑换该商品将消耗您2000积分", "分享赚积分", "抽奖赚积分")));
		assertEquals(500, user().getInt("score"));

		// An empty phone is refused with a toast, and the same popup is returned so a number can
		// be typed and confirmed again.
		View pop = exchange(mall, 0, "");
		assertEquals("请填写有效的手机号码", latestToast());
		((TextView) pop.findViewById(R.id.edPhone)).setText("13900000000");
		pop.findViewById(R.id.tvRight).performClick();
		// The goods at position 0 costs 300 points, so the score goes from 500 to 200, and the
		// exchange row records the phone.
		waitFor("the success popup", () -> popup() != null && texts(popup().getContentView()).contains("兑换成功，可在兑换记录中查看"));
		assertEquals(200, user().getInt("score"));
		synchronized (server) {
			assertEquals("13900000000", server.store().table("exchanges").get(0).getString("mobile"));
		}

		// a failed refresh of the goods says so and ends, so the next pull asks again
		refreshFailsThenAsksAgain("goods_list", mall.findViewById(R.id.refreshLoadmoreLayout));
	}

	@Test
	public void theCouponListRefreshesAndAnAffordableCouponOrderStaysUnpaidByAlipayThenIsPaidByBalance() throws Exception {
		CouponListActivity coupons = follow(mall(), R.id.tv_more);
		waitFor("the coupons", () -> rows(coupons, R.id.listview).contains("进口水果8折券"));
		synchronized (server) {
			// A copy of coupon 1 with id 5 and a new name is added to the store; it must show up
			// only after the pull.
			server.store().add("coupons", new JSONObject(server.store().find("coupons", "id", "1").toString()).put("id", "5").put("name", "蔬菜3元券"));
		}
		pull(coupons.findViewById(R.id.refreshLoadmoreLayout));
		waitFor("the new coupon", () -> rows(coupons, R.id.listview).contains("蔬菜3元券"));

		// The coupon at position 3 costs more points than the user has, so its popup shows only a
		// tip; tvRight closes it before going back.
		CouponDetailActivity dear = openCoupon(coupons, 3);
		waitFor("the coupon", () -> "进口水果8折券".equals(text(dear, R.id.tv_name)));
		tapExchange(dear);
		assertEquals("积分不足！", ((TextView) popup().getContentView().findViewById(R.id.tvTip)).getText().toString());
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		pressBack(dear);

		CouponDetailActivity detail = openCoupon(coupons, 0);
		waitFor("the coupon", () -> "满50减10元券".equals(text(detail, R.id.tv_name)));
		assertEquals("100+ ￥5.00", text(detail, R.id.tvTotalPrice));
		// At a count of 1, imageLess raises an alert instead of going lower; imageMore then raises
		// the count to 2.
		click(detail, R.id.imageLess);
		assertEquals("抱歉，优惠券数量最少为1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(detail, R.id.imageMore);
		assertEquals("2", text(detail, R.id.txtCount));
		tapExchange(detail);
		View pop = popup().getContentView();
		// For two coupons at 100 points + ¥5.00 each, the popup asks 2×100 = 200 points and 2×5.00
		// = ¥10.00.
		assertEquals("将扣除您200积分，您还需要支付￥10.00\n优惠券即可生效", ((TextView) pop.findViewById(R.id.tvSuccess)).getText().toString());
		pop.findViewById(R.id.tvRight).performClick();
		waitFor("the order", detail::isFinishing);
		ToPayCounponActivity pay = follow(detail);
		waitFor("the balance", () -> "100.00".equals(text(pay, R.id.tvBalance)));
		// checkbox2 chooses Alipay; its answer here is a failure toast, and the card order stays
		// at status "0".
		pay.findViewById(R.id.checkbox2).performClick();
		click(pay, R.id.tvHand);
		waitFor("Alipay's answer", () -> "支付失败".equals(latestToast()));
		synchronized (server) {
			assertEquals("0", server.store().find("cardorders", "card_id", "1").getString("status"));
			server.store().find("cardorders", "card_id", "1").put("status", "1");
		}
		// WeChat refused (the order paid meanwhile): the loading dialog goes
		pay.findViewById(R.id.checkbox4).performClick();
		click(pay, R.id.tvHand);
		// The wait looks for the WEIXINPAY answer in the HemaNetWorker log and for no
		// ProgressDialog still showing.
		waitFor("WeChat's refusal", () -> ShadowLog.getLogsForTag("HemaNetWorker").stream()
				.anyMatch(l -> l.msg.startsWith(MyHttpInformation.WEIXINPAY.getDescription() + " <- "))
				&& ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		synchronized (server) {
			// Status goes back to "0", so the balance payment that follows is accepted.
			server.store().find("cardorders", "card_id", "1").put("status", "0");
		}
		// checkbox1 pays from the balance after asking for the password in a popup.
		pay.findViewById(R.id.checkbox1).performClick();
		click(pay, R.id.tvHand);
		pop = popup().getContentView();
		((TextView) pop.findViewById(R.id.edPwd)).setText(PASSWORD);
		pop.findViewById(R.id.tvRight).performClick();
		waitFor("the payment", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "支付成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// 500 − 200 = 300 points and 100.00 − 10.00 = 90.00 balance, and the order is marked paid.
		assertEquals(300, user().getInt("score"));
		assertEquals("90.00", user().getString("feeaccount"));
		synchronized (server) {
			assertEquals("1", server.store().find("cardorders", "card_id", "1").getString("status"));
		}
	}

	@Test
	public void aCouponThatDidNotLoadIsNotExchangedAndOneWithoutAScoreCostsNoPoints() throws Exception {
		launchHome();
		// Coupon 99 is not in the store, so its detail screen shows an alert; tapping exchange
		// while logged out leads to the login screen.
		CouponDetailActivity missing = start(new Intent(context(), CouponDetailActivity.class).putExtra("id", "99"), -1);
		waitFor("the refusal", () -> "优惠券不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		LoginActivity login = follow(missing, R.id.tv_exchange);
		type(login, R.id.edPhone, PHONE);
		type(login, R.id.edPwd, PASSWORD);
		click(login, R.id.btnLogin);
		waitFor("the login", login::isFinishing);
		resumeTop();
		click(missing, R.id.tv_exchange); // fetches the user's points
		waitFor("the points", () -> !ShadowDialog.getLatestDialog().isShowing());
		// After the points are fetched, a second tap still opens no popup because the coupon never
		// loaded.
		click(missing, R.id.tv_exchange);
		assertNull(popup());

		synchronized (server) {
			// A blank score makes the coupon cost 0 points, leaving ¥5.00 to pay for one coupon.
			server.store().find("coupons", "id", "1").put("score", "");
		}
		CouponDetailActivity free = start(new Intent(context(), CouponDetailActivity.class).putExtra("id", "1"), -1);
		waitFor("the coupon", () -> "满50减10元券".equals(text(free, R.id.tv_name)));
		tapExchange(free);
		assertEquals("将扣除您0积分，您还需要支付￥5.00\n优惠券即可生效", ((TextView) popup().getContentView().findViewById(R.id.tvSuccess)).getText().toString());
	}

	@Test
	public void aCouponPaidByUnionPayReloadsThePersonalScreen() throws Exception {
		PersonalActivity personal = personal();
		CouponDetailActivity detail = openCoupon(follow(mall(personal), R.id.tv_more), 0);
		waitFor("the coupon", () -> "满50减10元券".equals(text(detail, R.id.tv_name)));
		tapExchange(detail);
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the order", detail::isFinishing);
		ToPayCounponActivity pay = follow(detail);
		waitFor("the balance", () -> "100.00".equals(text(pay, R.id.tvBalance)));
		// checkbox3 chooses UnionPay, which is started for result.
		pay.findViewById(R.id.checkbox3).performClick();
		click(pay, R.id.tvHand);
		waitFor("UnionPay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		// UnionPay reports the payment made (its server has told the backend, which took the points)
		user().put("score", "400");
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("pay_result", "success"));
		assertEquals("支付成功", latestToast());
		waitFor("the personal screen's reload", () -> "400".equals(text(personal, R.id.tvScore)));
	}

	@Test
	public void exchangeRecordsShowTheirDetailsAndAreCleared() throws Exception {
		synchronized (server) {
			// One coupon order has two codes, the first used (is_do "1"); one points exchange
			// holds a single goods.
			JSONArray codes = new JSONArray().put(new JSONObject().put("out_no", "0000000101").put("is_do", "1"))
					.put(new JSONObject().put("out_no", "0000000102").put("is_do", "0"));
			server.store().add("cardorders", new JSONObject().put("client_id", "1").put("card_id", "1").put("buycount", "2")
					.put("total", "10.00").put("status", "1").put("out_trade_no", "YH1").put("regdate", "2026-12-01 10:00:00")
					.put("codes", codes));
			JSONObject goods = new JSONObject().put("goodsid", "1").put("name", "保温杯").put("imgurl", "")
					.put("goodsprice", "300").put("buycount", "1");
			server.store().add("exchanges", new JSONObject().put("client_id", "1").put("ordernum", "JF1").put("status", "1")
					.put("allprice", "300").put("goodsnum", "1").put("shopname", "积分商城").put("regdate", "2026-12-02 10:00:00")
					.put("goodsItems", new JSONArray().put(goods)));
		}
		ExchangeRecordActivity records = follow(personal(), R.id.vExchange);
		waitFor("the coupons", () -> rows(records, R.id.listview_shop).contains("满50减10元券"));
		// Two coupons at 100 points + ¥5.00 each show as "200 + ￥10.00" and "2张".
		assertTrue(rows(records, R.id.listview_shop).containsAll(List.of("200 + ￥10.00", "2张", "有效期至：2030-12-31")));

		View row = ((AdapterView<?>) records.findViewById(R.id.listview_shop)).getAdapter().getView(0, null, null);
		row.findViewById(R.id.vAll).performClick();
		ExchangeCouponDetailActivity detail = follow(records);
		waitFor("the detail", () -> "YH1".equals(text(detail, R.id.tv_trade_no)));
		// Codes are numbered from 1, and only the used one is followed by its used mark.
		assertEquals(List.of("券码1", "0000000101", "已兑换", "券码2", "0000000102"), texts(detail.findViewById(R.id.layout_coupon)));
		assertEquals("2张", text(detail, R.id.tv_slod_num));
		pressBack(detail);

		// tv_score switches the screen to the points orders list.
		click(records, R.id.tv_score);
		waitFor("the points orders", () -> rows(records, R.id.listview_service).contains("订单号：JF1"));
		assertTrue(rows(records, R.id.listview_service).containsAll(List.of("积分商城", "保温杯", "300积分")));
		// The first clear empties the list down to its empty message; the second finds nothing
		// left, and the server's message is shown in an alert.
		clear(records);
		waitFor("the cleared list", () -> rows(records, R.id.listview_service).equals(List.of("抱歉，您尚未进行积分兑换")));
		clear(records);
		waitFor("the server's msg", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "暂无可清空的记录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Switching back to the coupon tab and clearing it empties the cardorders table too.
		click(records, R.id.tv_coupon);
		clear(records);
		waitFor("the cleared coupons", () -> rows(records, R.id.listview_shop).equals(List.of("抱歉，您尚未兑换优惠券")));
		synchronized (server) {
			assertTrue(server.store().table("cardorders").isEmpty() && server.store().table("exchanges").isEmpty());
		}
	}

	/**
	 * Unlike mall, this does not wait for the profile to load.
	 */
	private PersonalActivity personal() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		return follow(home);
	}

	/** The points mall through My points, loaded. */
	private PointsExchangeActivity mall() throws Exception {
		return mall(personal());
	}

	private PointsExchangeActivity mall(PersonalActivity personal) throws Exception {
		PointsExchangeActivity mall = follow(follow(personal, R.id.tvScore), R.id.tvMall);
		// The grid must hold nine texts, three per goods, and the coupon list more than four
		// texts, before the mall counts as loaded.
		waitFor("the mall", () -> "500".equals(text(mall, R.id.tv_points)) && rows(mall, R.id.gd).size() == 9
				&& rows(mall, R.id.listview).size() > 4);
		return mall;
	}

	/** Taps the exchange icon of a goods and confirms its popup with the phone; returns the popup. */
	private static View exchange(PointsExchangeActivity mall, int position, String phone) {
		AdapterView<?> grid = mall.findViewById(R.id.gd);
		// The cell is built directly from the adapter, so a goods at any position can be tapped
		// whether or not it is on screen.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgExchange).performClick();
		View pop = popup().getContentView();
		((TextView) pop.findViewById(R.id.edPhone)).setText(phone);
		pop.findViewById(R.id.tvRight).performClick();
		// Idling the main looper runs the work the confirm queued, so the caller sees its toast or
		// popup.
		shadowOf(Looper.getMainLooper()).idle();
		return pop;
	}

	private CouponDetailActivity openCoupon(CouponListActivity coupons, int position) throws Exception {
		// More than four texts means the list has loaded beyond its first coupon before a row view
		// is built and its vAll tapped.
		waitFor("the coupons", () -> rows(coupons, R.id.listview).size() > 4);
		AdapterView<?> list = coupons.findViewById(R.id.listview);
		list.getAdapter().getView(position, null, list).findViewById(R.id.vAll).performClick();
		return follow(coupons);
	}

	/** Taps exchange until a popup shows: a tap before the user's points are known fetches them. */
	private void tapExchange(CouponDetailActivity detail) {
		// The condition clicks only while no popup shows, so the tap that loads the points is
		// repeated but a showing popup is never doubled.
		waitFor("the exchange popup", () -> {
			if (popup() == null)
				click(detail, R.id.tv_exchange);
			return popup() != null;
		});
	}

	/** Taps the clear icon and confirms. */
	private static void clear(ExchangeRecordActivity records) {
		click(records, R.id.imgRight);
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T follow(Activity from, int id) throws Exception {
		click(from, id);
		return follow(from);
	}

	/**
	 * A dismissed popup counts as none, so checks made after one closes see null rather than the
	 * old window.
	 */
	private static PopupWindow popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop != null && pop.isShowing() ? pop : null;
	}

	private static JSONObject user() {
		synchronized (server) {
			return server.store().find("users", "id", "1");
		}
	}

	/**
	 * Gathers the texts of every adapter item built with getView and no recycled view; an empty
	 * list results while the adapter is still unset, so waits can poll before the load.
	 */
	private static List<String> rows(Activity activity, int id) {
		List<String> all = new ArrayList<>();
		AdapterView<?> list = activity.findViewById(id);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			all.addAll(texts(list.getAdapter().getView(i, null, list)));
		return all;
	}
}
