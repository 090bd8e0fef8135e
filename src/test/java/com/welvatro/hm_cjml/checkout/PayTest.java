/*
 * Drives the app's pay screens under Robolectric, reached from the cart, from buy-now and from an
 * unpaid order's detail. Each test seeds the server store, then taps views and follows each
 * started activity with the helpers of CheckoutTestCase. It then checks toasts, dialogs, the popup
 * and the store's order row "1", the balance and the cart. Direct store reads and writes sit
 * inside synchronized (server), because the app's requests work on the same store. The private
 * helpers at the end bundle the navigations the tests repeat: checking out the whole cart, buying
 * one goods at once, picking a delivery time and checking a red packet.
 */
package com.welvatro.hm_cjml.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.CashPwdManActivity;
import com.welvatro.hm_cjml.activity.ConfirmOrderActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity_S;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.activity.PayActivity;
import com.welvatro.hm_cjml.activity.PayActivity_Now;
import com.welvatro.hm_cjml.activity.PayActivity_Order;
import com.welvatro.hm_cjml.activity.WaitToValueActivity_S;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** The pay screens: placing the order, paying by balance, the payment services' unpaid answers, cancelling. */
public class PayTest extends CheckoutTestCase {

	/**
	 * Pays for a cart of two apples by balance after picking a second address, a delivery time and
	 * the fitting red packet, then checks the stored order, balance, card and cart.
	 */
	@Test
	public void aCartOrderIsPaidByBalanceWithTheChosenAddressTimeAndRedPacket() throws Exception {
		// Two packets, 满30 less 5 and 满100 less 10; only the first can fit the 59.80 order, so the
		// red packet list later holds one row.
		redPacket("30", "5");
		redPacket("100", "10");
		// The added address has defaultflag 0 and is picked by hand from row 1 of the address
		// list.
		synchronized (server) {
			server.store().add("addresses", new JSONObject().put("client_id", "1").put("name", "李四").put("tel", "13900000002")
					.put("address", "江苏省南京市玄武区中山路1号").put("defaultflag", "0"));
		}
		PayActivity pay = checkOut(openCart(APPLE, "2"));
		// Two apples at 29.90 each give ¥59.80.
		assertEquals("¥59.80", text(pay, R.id.tvTotalPrice));
		// Paying before a time is chosen is stopped at once with a toast.
		click(pay, R.id.tvHand);
		assertEquals("请选择预约时间！", latestToast());

		click(pay, R.id.tv_address);
		Activity addresses = follow(pay);
		waitFor("the addresses", () -> list(addresses).getAdapter() != null);
		row(addresses, 1).findViewById(R.id.v_all).performClick();
		resumeTop();
		assertEquals("李四  13900000002\n江苏省南京市玄武区中山路1号", text(pay, R.id.tv_address));
		chooseTime(pay, R.id.tv_third);
		assertEquals("明天上午", text(pay, R.id.tv_time));
		click(pay, R.id.ll_red);
		Activity red = follow(pay);
		waitFor("the red packets", () -> list(red).getAdapter() != null);
		// 59.80 is under 100, so the 满100 packet is not offered.
		assertEquals(1, list(red).getAdapter().getCount());
		assertTrue(texts(row(red, 0)).containsAll(List.of("¥5", "满30使用")));
		row(red, 0).findViewById(R.id.iv_select).performClick();
		click(red, R.id.tvHand);
		resumeTop();
		assertEquals("红包抵扣：5元", text(pay, R.id.tv_red));

		// checkbox1 is the balance method, the one refused later with 余额不足.
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		waitFor("the password", () -> popup() != null);
		enterPayPassword(PASSWORD);
		waitFor("the payment", pay::isFinishing);
		assertEquals("支付成功", latestToast());
		// Status moves from 1 to 2 on payment; allprice 54.80 is 59.80 less the 5.00 redbagfee,
		// and address_id 2 is the address added above.
		JSONObject order = order("1");
		assertEquals("2,2,3,54.80,5.00", order.getString("status") + "," + order.getString("address_id") + ","
				+ order.getString("keytype") + "," + order.getString("allprice") + "," + order.getString("redbagfee"));
		// The balance reads 45.20 once the 54.80 is charged.
		assertEquals("45.20", balance());
		waitForHomeRefresh();
		synchronized (server) {
			// The used packet's card row turns to status 2, and placing the order empties the
			// cart.
			assertEquals("2", server.store().find("cards", "id", "1").getString("status"));
			assertTrue(server.store().table("carts").isEmpty());
		}
	}

	/**
	 * Buys bananas at once, changes the count on the confirm screen, pays by balance and receives
	 * a red packet in the popup.
	 */
	@Test
	public void buyingAtOnceCountsFromOneAndPaysByBalanceEarningARedPacket() throws Exception {
		Activity mall = mall();
		mallRow(mall, BANANA).findViewById(R.id.view0).performClick();
		GoodsDetailActivity_S goods = follow(mall);
		waitFor("the goods", () -> BANANA.equals(text(goods, R.id.tvName)));
		click(goods, R.id.tvBuyNow);
		ConfirmOrderActivity confirm = follow(goods);
		// imageLess at 1 keeps the count at 1 (¥12.50); four imageMore then one imageLess reach 4,
		// and 4 × 12.50 gives ¥50.0.
		click(confirm, R.id.imageLess);
		assertEquals("1¥12.50", text(confirm, R.id.txtCount) + text(confirm, R.id.tvTotalPrice));
		for (int i = 0; i < 4; i++)
			click(confirm, R.id.imageMore);
		click(confirm, R.id.imageLess);
		assertEquals("4¥50.0", text(confirm, R.id.txtCount) + text(confirm, R.id.tvTotalPrice));
		click(confirm, R.id.tvHand);
		PayActivity_Now pay = follow(confirm);
		waitForPayScreen(pay);
		// The pay screen shows the same 50 with two decimals.
		assertEquals("¥50.00", text(pay, R.id.tvTotalPrice));

		chooseTime(pay, R.id.tv_second);
		tick(pay, R.id.checkbox1);
		// Ticking another method unticks balance, so only one method stays ticked; balance is
		// ticked again before paying.
		tick(pay, R.id.checkbox4);
		assertFalse(((CheckBox) pay.findViewById(R.id.checkbox1)).isChecked());
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		waitFor("the password", () -> popup() != null);
		enterPayPassword(PASSWORD);
		// After payment the same popup shows the earned packet's amount in tv_money, so the wait
		// polls for that view.
		waitFor("the earned red packet", () -> popup().getContentView().findViewById(R.id.tv_money) != null);
		assertEquals("5", ((TextView) popup().getContentView().findViewById(R.id.tv_money)).getText().toString());
		JSONObject order = order("1");
		assertEquals("2,2,4,50.00", order.getString("status") + "," + order.getString("keytype") + ","
				+ order.getString("goodsnum") + "," + order.getString("allprice"));
		assertEquals("50.00", balance());
		waitForHomeRefresh();
		synchronized (server) {
			// The earned packet is stored as a card of client 1 with status 1 and price 5.
			assertEquals("1,5", server.store().find("cards", "client_id", "1").getString("status") + ","
					+ server.store().find("cards", "client_id", "1").getString("price"));
		}
		// back from the wallet, the paid order is not offered for cancelling
		popup().getContentView().findViewById(R.id.iv_get).performClick();
		pressBack(follow(pay));
		assertNull(popup().getContentView().findViewById(R.id.tvTip));
	}

	/**
	 * Checks that freight is added to a total under the free-delivery amount, and that the red
	 * packet check uses the goods value, on both the cart and buy-now pay screens.
	 */
	@Test
	public void belowTheFreeDeliveryAmountTheFreightIsAddedAndRedPacketsGoByTheGoods() throws Exception {
		// A 满85 packet; user 1 pays freight 8 below a free-delivery amount of 99.
		redPacket("85", "5");
		synchronized (server) {
			server.store().find("users", "id", "1").put("freight", "8").put("freight_fee", "99");
		}
		PayActivity cartPay = checkOut(openCart(APPLE, "3"));
		// Three apples come to 89.70, which is under 99, so the 8 freight is added: ¥97.70.
		assertEquals("¥97.70", text(cartPay, R.id.tvTotalPrice));
		// The 满85 packet is still offered because the 89.70 of goods reaches 85, even though the
		// freight is not counted.
		assertRedPacketFits(cartPay);
		click(cartPay, R.id.img_back);
		// Back to the cart, back again to the mall, then the same apple is bought at once.
		ConfirmOrderActivity confirm = buyNow(pressBack(resumeTop()), APPLE);
		click(confirm, R.id.imageMore);
		click(confirm, R.id.imageMore);
		// The confirm screen shows 89.7 without freight; the freight appears only on the pay
		// screen.
		assertEquals("3¥89.7", text(confirm, R.id.txtCount) + text(confirm, R.id.tvTotalPrice));
		click(confirm, R.id.tvHand);
		PayActivity_Now pay = follow(confirm);
		waitForPayScreen(pay);
		assertEquals("¥97.70", text(pay, R.id.tvTotalPrice));
		assertRedPacketFits(pay);
		// UnionPay cancelled, then WeChat refused (the order closed meanwhile): the loading dialog goes
		tick(pay, R.id.checkbox3);
		click(pay, R.id.tvHand);
		// UnionPay is started for a result; following it and resuming the pay screen returns with
		// no payment.
		waitFor("UnionPay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		follow(pay);
		resumeTop();
		tick(pay, R.id.checkbox4);
		synchronized (server) {
			order("1").put("status", "5");
		}
		// tvLeft closes the offer to cancel the order and keeps the order (tvRight cancels it, as
		// the last test shows).
		popup().getContentView().findViewById(R.id.tvLeft).performClick();
		// Done once the WEIXINPAY response has been logged under HemaNetWorker and no
		// ProgressDialog is left showing.
		waitFor("WeChat's refusal", () -> ShadowLog.getLogsForTag("HemaNetWorker").stream()
				.anyMatch(l -> l.msg.startsWith(MyHttpInformation.WEIXINPAY.getDescription() + " <- "))
				&& ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void anEmptyBalanceIsTooLittleToPayBy() throws Exception {
		synchronized (server) {
			server.store().find("users", "id", "1").put("feeaccount", "");
		}
		ConfirmOrderActivity confirm = buyNow(mall(), BANANA);
		click(confirm, R.id.tvHand);
		PayActivity_Now pay = follow(confirm);
		waitFor("the address", () -> text(pay, R.id.tv_address).length() > 0);
		chooseTime(pay, R.id.tv_second);
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		// Both the buy-now pay screen and PayActivity_Order on order 1 refuse balance payment with
		// the same toast.
		waitFor("the order", () -> "余额不足，请使用其他支付方式".equals(latestToast()));
		// The toast is cleared so the next check cannot read the old one.
		ShadowToast.reset();
		// Opens the order pay screen directly on order 1, with the 12.50 of one banana as its
		// total.
		PayActivity_Order orderPay = start(new Intent(context(), PayActivity_Order.class).putExtra("order_id", "1")
				.putExtra("total", "12.50"), -1);
		// The address and the red packet line being filled marks the order as loaded.
		waitFor("the order", () -> text(orderPay, R.id.tv_address).length() > 0 && text(orderPay, R.id.tv_red).startsWith("红包抵扣"));
		chooseTime(orderPay, R.id.tv_first);
		tick(orderPay, R.id.checkbox1);
		click(orderPay, R.id.tvHand);
		// Read straight after the tap, with no wait.
		assertEquals("余额不足，请使用其他支付方式", latestToast());
	}

	/**
	 * Leaves a cart order unpaid, reopens it from 我的订单, adds a red packet, resets the payment
	 * password and pays with the new one.
	 */
	@Test
	public void aCartOrderLeftUnpaidIsPaidFromMyOrdersWithARedPacketAndANewPaymentPassword() throws Exception {
		redPacket("20", "5");
		PayActivity cartPay = checkOut(openCart(APPLE, "1"));
		chooseTime(cartPay, R.id.tv_first);
		// With no method ticked, the order is still stored (status 1, allprice 29.90) while the
		// toast asks for a method.
		click(cartPay, R.id.tvHand);
		waitFor("the order", () -> "请选择支付方式".equals(latestToast()));
		assertEquals("1,29.90", order("1").getString("status") + "," + order("1").getString("allprice"));
		click(cartPay, R.id.img_back);
		// Mall, then personal page, then the order list, then the order's detail.
		Activity mall = pressBack(resumeTop());
		click(mall, R.id.imgPersonal);
		Activity personal = follow(mall);
		click(personal, R.id.vOrder);
		OrderManagementActivity orders = follow(personal);
		waitFor("the order", () -> firstOrder(orders) != null);
		firstOrder(orders).findViewById(R.id.v_all).performClick();
		WaitToValueActivity_S detail = follow(orders);
		waitFor("the detail", () -> "待付款".equals(text(detail, R.id.tv_status)));
		// On the detail, tv_red leads to PayActivity_Order.
		click(detail, R.id.tv_red);
		PayActivity_Order pay = follow(detail);
		waitForPayScreen(pay);
		// The order was placed without a packet, so it reads 0.00 until one is chosen.
		waitFor("the order", () -> text(pay, R.id.tv_red).equals("红包抵扣：0.00元"));
		click(pay, R.id.ll_red);
		Activity red = follow(pay);
		waitFor("the red packets", () -> list(red).getAdapter() != null && list(red).getAdapter().getCount() == 1);
		row(red, 0).findViewById(R.id.iv_select).performClick();
		click(red, R.id.tvHand);
		resumeTop();
		assertEquals("红包抵扣：5元", text(pay, R.id.tv_red));
		chooseTime(pay, R.id.tv_first);
		tick(pay, R.id.checkbox1);
		// checkbox2 also unticks checkbox1.
		tick(pay, R.id.checkbox2);
		assertFalse(((CheckBox) pay.findViewById(R.id.checkbox1)).isChecked());
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		// A wrong password is refused and the order stays at status 1.
		enterPayPassword("000000");
		waitFor("the refusal", () -> "支付密码错误".equals(latestToast()));
		assertEquals("1", order("1").getString("status"));

		click(pay, R.id.tvHand);
		// tvInfo in the password popup leads to CashPwdManActivity.
		popup().getContentView().findViewById(R.id.tvInfo).performClick();
		CashPwdManActivity reset = follow(pay);
		// The new password must be typed twice alike, and edOld is checked against the login
		// password: 000000 is refused, PASSWORD is accepted.
		type(reset, R.id.edOld, "000000");
		type(reset, R.id.edPwd, "654321");
		type(reset, R.id.edPwd1, "654320");
		click(reset, R.id.imgHand);
		assertEquals("两次输入密码不一致", latestToast());
		type(reset, R.id.edPwd1, "654321");
		click(reset, R.id.imgHand);
		waitFor("the refusal", () -> "登录密码错误".equals(latestToast()));
		type(reset, R.id.edOld, PASSWORD);
		click(reset, R.id.imgHand);
		waitFor("the new password", reset::isFinishing);
		assertEquals("设置成功", latestToast());
		// The locally saved paypassword hash must equal the one stored for user 1 on the server.
		String hash = XtomSharedPreferencesUtil.get(context(), "paypassword");
		synchronized (server) {
			assertEquals(hash, server.store().find("users", "id", "1").getString("paypassword"));
		}
		resumeTop();

		click(pay, R.id.tvHand);
		enterPayPassword("654321");
		waitFor("the payment", () -> "支付成功".equals(latestToast()));
		assertEquals("2", order("1").getString("status"));
		assertEquals("70.10", balance());
		// The screen closes after a delay, so each poll advances the main looper by 100 ms.
		waitFor("the screen to close a moment later", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return pay.isFinishing();
		});
		waitForHomeRefresh();
	}

	@Test
	public void theServicesLeaveTheOrderUnpaidUntilItIsCancelled() throws Exception {
		synchronized (server) {
			// 10.00 is below the 59.80 of two apples.
			server.store().find("users", "id", "1").put("feeaccount", "10.00");
		}
		PayActivity pay = checkOut(openCart(APPLE, "2"));
		chooseTime(pay, R.id.tv_first);
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		waitFor("the order", () -> "余额不足，请使用其他支付方式".equals(latestToast()));
		assertEquals("1", order("1").getString("status"));

		tick(pay, R.id.checkbox3);
		assertFalse(((CheckBox) pay.findViewById(R.id.checkbox1)).isChecked());
		click(pay, R.id.tvHand);
		waitFor("UnionPay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		follow(pay);
		resumeTop();
		// Coming back from UnionPay unpaid raises a 取消支付 alert and the popup asking whether to
		// cancel the order.
		assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("确定取消该订单吗？", ((TextView) popup().getContentView().findViewById(R.id.tvTip)).getText().toString());

		tick(pay, R.id.checkbox4);
		popup().getContentView().findViewById(R.id.tvLeft).performClick();
		// WeChat refused (the order closed meanwhile): its msg shows and the loading dialog goes
		synchronized (server) {
			order("1").put("status", "5");
		}
		click(pay, R.id.tvHand);
		waitFor("WeChat's refusal", () -> "订单已支付或已关闭"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The server's message is shown in an alert, and the loading dialog is not left showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		synchronized (server) {
			// The order is reopened so Alipay can still be tried.
			order("1").put("status", "1");
		}
		tick(pay, R.id.checkbox2);
		click(pay, R.id.tvHand);
		// Alipay fails with a toast and leaves the status at 1.
		waitFor("Alipay", () -> "支付失败".equals(latestToast()));
		assertEquals("1", order("1").getString("status"));
		// tvRight cancels: the screen finishes and order 1 is gone from the store.
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the cancel", pay::isFinishing);
		assertEquals("取消订单！", latestToast());
		assertNull(order("1"));
	}

	/** The first row of 我的订单's 全部 tab, or null. */
	private static View firstOrder(OrderManagementActivity orders) {
		// FragmentPagerAdapter's tag for page 0 of viewPager.
		Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		ListView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.listView);
		// Returns null until the fragment, its view, its list and a row exist, so it can be polled
		// by waitFor; getView(0, null, list) builds a new row whose click runs that row's
		// listener.
		return list == null || list.getAdapter() == null || list.getAdapter().isEmpty() ? null : list.getAdapter().getView(0, null, list);
	}

	/** From the mall home: the goods' detail, then its buy-now screen. */
	private ConfirmOrderActivity buyNow(Activity mall, String name) throws Exception {
		mallRow(mall, name).findViewById(R.id.view0).performClick();
		GoodsDetailActivity_S goods = follow(mall);
		waitFor("the goods", () -> name.equals(text(goods, R.id.tvName)));
		click(goods, R.id.tvBuyNow);
		return follow(goods);
	}

	/** Opens the pay screen's red packets, checks that the one of 满85 is offered, and goes back. */
	private void assertRedPacketFits(Activity pay) throws Exception {
		click(pay, R.id.ll_red);
		Activity red = follow(pay);
		waitFor("the red packets", () -> list(red).getAdapter() != null);
		assertTrue(texts(row(red, 0)).contains("满85使用"));
		pressBack(red);
	}

	private PayActivity checkOut(CartActivity_S cart) throws Exception {
		// ckAll selects every cart item before tvHand goes on to the pay screen, which is awaited
		// before returning.
		click(cart, R.id.ckAll);
		click(cart, R.id.tvHand);
		PayActivity pay = follow(cart);
		waitForPayScreen(pay);
		return pay;
	}

	/**
	 * time is the view id of one option on the arrival-time screen; confirming returns to the pay
	 * screen, which resumeTop brings back so it shows the choice.
	 */
	private void chooseTime(Activity pay, int time) throws Exception {
		click(pay, R.id.ll_time);
		Activity arrive = follow(pay);
		click(arrive, time);
		click(arrive, R.id.txtConfirm);
		resumeTop();
	}
}
