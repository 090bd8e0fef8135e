package com.welvatro.hm_cjml.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.CashPwdManActivity;
import com.welvatro.hm_cjml.activity.ConfirmOrderActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity_S;
import com.welvatro.hm_cjml.activity.PayActivity;
import com.welvatro.hm_cjml.activity.PayActivity_Now;
import com.welvatro.hm_cjml.activity.PayActivity_Order;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** The pay screens: placing the order, paying by balance, the payment services' unpaid answers, cancelling. */
public class PayTest extends CheckoutTestCase {

	@Test
	public void aCartOrderIsPaidByBalanceWithTheChosenAddressTimeAndRedPacket() throws Exception {
		redPacket("30", "5");
		redPacket("100", "10");
		synchronized (server) {
			server.store().add("addresses", new JSONObject().put("client_id", "1").put("name", "李四").put("tel", "13900000002")
					.put("address", "江苏省南京市玄武区中山路1号").put("defaultflag", "0"));
		}
		PayActivity pay = checkOut(openCart(APPLE, "2"));
		assertEquals("¥59.80", text(pay, R.id.tvTotalPrice));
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
		assertEquals(1, list(red).getAdapter().getCount());
		assertTrue(texts(row(red, 0)).containsAll(List.of("¥5", "满30使用")));
		row(red, 0).findViewById(R.id.iv_select).performClick();
		click(red, R.id.tvHand);
		resumeTop();
		assertEquals("红包抵扣：5元", text(pay, R.id.tv_red));

		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		waitFor("the password", () -> popup() != null);
		enterPayPassword(PASSWORD);
		waitFor("the payment", pay::isFinishing);
		assertEquals("支付成功", latestToast());
		JSONObject order = order("1");
		assertEquals("2,2,3,54.80,5.00", order.getString("status") + "," + order.getString("address_id") + ","
				+ order.getString("keytype") + "," + order.getString("allprice") + "," + order.getString("redbagfee"));
		assertEquals("45.20", balance());
		waitForHomeRefresh();
		synchronized (server) {
			assertEquals("2", server.store().find("cards", "id", "1").getString("status"));
			assertTrue(server.store().table("carts").isEmpty());
		}
	}

	@Test
	public void buyingAtOnceCountsFromOneAndPaysByBalanceEarningARedPacket() throws Exception {
		Activity mall = mall();
		mallRow(mall, BANANA).findViewById(R.id.view0).performClick();
		GoodsDetailActivity_S goods = follow(mall);
		waitFor("the goods", () -> BANANA.equals(text(goods, R.id.tvName)));
		click(goods, R.id.tvBuyNow);
		ConfirmOrderActivity confirm = follow(goods);
		click(confirm, R.id.imageLess);
		assertEquals("1¥12.50", text(confirm, R.id.txtCount) + text(confirm, R.id.tvTotalPrice));
		for (int i = 0; i < 4; i++)
			click(confirm, R.id.imageMore);
		click(confirm, R.id.imageLess);
		assertEquals("4¥50.0", text(confirm, R.id.txtCount) + text(confirm, R.id.tvTotalPrice));
		click(confirm, R.id.tvHand);
		PayActivity_Now pay = follow(confirm);
		waitForPayScreen(pay);
		assertEquals("¥50.00", text(pay, R.id.tvTotalPrice));

		chooseTime(pay, R.id.tv_second);
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		waitFor("the password", () -> popup() != null);
		enterPayPassword(PASSWORD);
		waitFor("the earned red packet", () -> popup().getContentView().findViewById(R.id.tv_money) != null);
		assertEquals("5", ((TextView) popup().getContentView().findViewById(R.id.tv_money)).getText().toString());
		JSONObject order = order("1");
		assertEquals("2,2,4,50.00", order.getString("status") + "," + order.getString("keytype") + ","
				+ order.getString("goodsnum") + "," + order.getString("allprice"));
		assertEquals("50.00", balance());
		waitForHomeRefresh();
		synchronized (server) {
			assertEquals("1,5", server.store().find("cards", "client_id", "1").getString("status") + ","
					+ server.store().find("cards", "client_id", "1").getString("price"));
		}
	}

	@Test
	public void anOrderIsPaidWithANewPaymentPasswordAfterAWrongOne() throws Exception {
		synchronized (server) {
			server.store().add("orders", new JSONObject().put("ordernum", "202612011000001").put("client_id", "1")
					.put("shop_id", "1").put("shopname", "鲜果坊").put("status", "1").put("allprice", "29.90")
					.put("freight", "0.00").put("goodsnum", "1").put("clientname", "张三").put("tel", PHONE)
					.put("address", "文三路100号").put("keytype", "1").put("redbagfee", "0.00")
					.put("regdate", "2026-12-01 10:00:00").put("goods", new JSONArray()));
		}
		// reached from the orders screens of issue 11, not in main yet: opened as they would
		launchLoggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity_Order.class);
		PayActivity_Order pay = start(intent.putExtra("order_id", "1").putExtra("total", "29.90"), -1);
		waitForPayScreen(pay);
		waitFor("the order", () -> text(pay, R.id.tv_red).equals("红包抵扣：0.00元"));
		click(pay, R.id.ll_red);
		click(follow(pay), R.id.tvHand);
		resumeTop();
		assertEquals("红包", text(pay, R.id.tv_red));
		chooseTime(pay, R.id.tv_first);
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		enterPayPassword("000000");
		waitFor("the refusal", () -> "支付密码错误".equals(latestToast()));
		assertEquals("1", order("1").getString("status"));

		click(pay, R.id.tvHand);
		popup().getContentView().findViewById(R.id.tvInfo).performClick();
		CashPwdManActivity reset = follow(pay);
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
		waitFor("the screen to close a moment later", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return pay.isFinishing();
		});
		waitForHomeRefresh();
	}

	@Test
	public void theServicesLeaveTheOrderUnpaidUntilItIsCancelled() throws Exception {
		synchronized (server) {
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
		assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("确定取消该订单吗？", ((TextView) popup().getContentView().findViewById(R.id.tvTip)).getText().toString());

		tick(pay, R.id.checkbox4);
		popup().getContentView().findViewById(R.id.tvLeft).performClick();
		tick(pay, R.id.checkbox2);
		click(pay, R.id.tvHand);
		waitFor("Alipay", () -> "支付失败".equals(latestToast()));
		assertEquals("1", order("1").getString("status"));
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the cancel", pay::isFinishing);
		assertEquals("取消订单！", latestToast());
		assertNull(order("1"));
	}

	private PayActivity checkOut(CartActivity_S cart) throws Exception {
		click(cart, R.id.ckAll);
		click(cart, R.id.tvHand);
		PayActivity pay = follow(cart);
		waitForPayScreen(pay);
		return pay;
	}

	private void chooseTime(Activity pay, int time) throws Exception {
		click(pay, R.id.ll_time);
		Activity arrive = follow(pay);
		click(arrive, time);
		click(arrive, R.id.txtConfirm);
		resumeTop();
	}
}
