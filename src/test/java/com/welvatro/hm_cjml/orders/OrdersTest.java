/*
 * Exercises the 我的订单 screen through the OrderTestCase helpers: orders are seeded with given
 * statuses, the screen is reached from the home page, and each tab's rows are read from its
 * fragment's adapter. The tests check which orders each tab lists, then open a row's detail and
 * pay it. They also cancel, delete and confirm receipt from rows and from the detail, and show a
 * server refusal as a toast. After each action they check the stored status and that the
 * still-open list reloads to match.
 */
package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.activity.PayActivity_Order;
import com.welvatro.hm_cjml.activity.WaitToValueActivity_S;

import org.junit.Test;

import java.util.List;

/** My orders: lists by state, the detail, cancel / delete / confirm receipt. */
public class OrdersTest extends OrderTestCase {

	@Test
	public void eachTabListsTheOrdersOfItsState() throws Exception {
		// Orders 1, 2, 3 and 5 take their own number as status; none has status 4, so the 已完成 tab
		// stays empty.
		order("1", "1", "1", "2");
		order("2", "2", "2", "1");
		order("3", "3", "1", "1");
		order("5", "5", "2", "1");
		OrderManagementActivity orders = openOrders();
		waitFor("all orders", () -> shown(orders, 0).size() == 4);
		List<String> all = shown(orders, 0);
		// The list runs from the highest id down: row 0 is order 5 (已关闭) and row 3 is order 1
		// (待付款).
		assertTrue(all.get(0), all.get(0).startsWith("鲜果坊 (订单号：20261201000005) 已关闭 皇冠梨 3斤"));
		assertTrue(all.get(3), all.get(3).contains("待付款 红富士苹果 5斤 ¥29.90 数量：2 评价 共1个商品  合计：¥29.90 运费：¥0.00 取消订单 付款"));
		TabLayout tabs = orders.findViewById(R.id.tabLayout);
		String[] titles = { "全部", "待付款", "待发货", "待评价", "已完成", "已关闭" };
		// Tab t lists orders of status t, e.g. tab 3 待评价 shows order 3; tab 0 was read above.
		for (int tab = 1; tab < 6; tab++) {
			assertEquals(titles[tab], tabs.getTabAt(tab).getText());
			tabs.getTabAt(tab).select();
			final int t = tab;
			waitFor(titles[tab], () -> !rows(orders, t).isEmpty());
			if (tab == 4) {
				// An empty tab still has one row, the 暂无订单 placeholder, which is why the wait for
				// a non-empty tab also ends here.
				assertEquals(List.of("╭(╯^╰)╮暂无订单"), shown(orders, tab));
			} else {
				assertEquals(1, shown(orders, tab).size());
				assertTrue(shown(orders, tab).get(0).contains(titles[tab]));
			}
		}
		// each tab keeps its state when the screen is recreated (a rotation)
		OrderManagementActivity turned = recreateTop();
		waitFor("已关闭", () -> shown(turned, 5).size() == 1 && shown(turned, 5).get(0).contains("已关闭"));
	}

	@Test
	public void aRowOpensTheDetailWhichPaysThroughThePayScreenAndTheListFollows() throws Exception {
		// Order 4 holds goods 1 once and goods 2 twice, and the detail shows both lines; its total
		// is the fixed 29.90 that order() stores.
		order("4", "1", "1", "1", "2", "2");
		OrderManagementActivity orders = openOrders();
		waitFor("the order", () -> shown(orders, 0).get(0).contains("待付款"));
		rows(orders, 0).get(0).findViewById(R.id.v_all).performClick();
		WaitToValueActivity_S detail = follow(orders);
		waitFor("the detail", () -> "待付款".equals(text(detail, R.id.tv_status)));
		String texts = String.join(" ", texts(detail.getWindow().getDecorView()));
		assertTrue(texts, texts.contains("订单号:20261201000004 待付款 收货信息 张三   13800000001 浙江省杭州市西湖区文三路100号 送达时间： 今天上午"));
		assertTrue(texts, texts.contains("红富士苹果 5斤 ¥29.90 数量：1 评价 皇冠梨 3斤 ¥15.80 数量：2 评价"));
		assertTrue(texts, texts.endsWith("下单时间：2026-12-01 09:00:00 数量：1 总价：¥29.90 运费：¥0.00 取消订单 付款"));
		click(detail, R.id.tv_red);
		PayActivity_Order pay = follow(detail);
		assertEquals("29.90", pay.getIntent().getStringExtra("total"));
		waitFor("the pay screen", () -> text(pay, R.id.tvBalance).length() > 5);
		// An arrival time is picked on its own screen (tv_first, then txtConfirm), and resumeTop
		// brings the pay screen back before balance (checkbox1) is chosen.
		click(pay, R.id.ll_time);
		Activity arrive = follow(pay);
		click(arrive, R.id.tv_first);
		click(arrive, R.id.txtConfirm);
		resumeTop();
		ScanPayTest.tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		PopupWindow pwd = ScanPayTest.latestPopup();
		((TextView) pwd.getContentView().findViewById(R.id.edPwd)).setText(PASSWORD);
		pwd.getContentView().findViewById(R.id.tvRight).performClick();
		// Status 2 is paid; the list underneath then shows row 0 as 待发货.
		waitFor("the payment", () -> "2".equals(status("4")));
		waitFor("the list", () -> shown(orders, 0).get(0).contains("待发货"));
	}

	@Test
	public void cancelDeleteAndConfirmReceiptChangeTheOrders() throws Exception {
		order("1", "1", "1", "1");
		order("2", "2", "2", "1");
		// From the top, the rows are order 3 (已关闭), order 2 and order 1, so index 2 is order 1 and
		// index 0 is order 3.
		order("3", "5", "2", "1");
		OrderManagementActivity orders = openOrders();
		waitFor("the orders", () -> shown(orders, 0).size() == 3);
		// tv_black cancels an unpaid order and deletes a closed one; cancelling order 1 sets
		// status 5.
		rows(orders, 0).get(2).findViewById(R.id.tv_black).performClick();
		confirm("确定要取消此订单吗？");
		waitFor("the cancel", () -> shown(orders, 0).get(2).contains("已关闭"));
		assertEquals("5", status("1"));
		rows(orders, 0).get(0).findViewById(R.id.tv_black).performClick();
		confirm("确定要删除此订单吗？");
		waitFor("the delete", () -> shown(orders, 0).size() == 2);
		// A deleted order leaves the store, so status returns null.
		assertNull(status("3"));

		// Row 0 is now order 2 (status 2), whose detail offers 确认收货; confirming it sets status 3.
		rows(orders, 0).get(0).findViewById(R.id.v_all).performClick();
		WaitToValueActivity_S detail = follow(orders);
		waitFor("the detail", () -> "确认收货".equals(text(detail, R.id.tv_red)));
		click(detail, R.id.tv_red);
		confirm("确认收货？");
		waitFor("the receipt", () -> "操作成功".equals(latestToast()));
		assertEquals("3", status("2"));
		waitFor("the list", () -> shown(orders, 0).get(0).contains("待评价"));
	}

	@Test
	public void anOperationTheServerRefusesShowsItsMsg() throws Exception {
		order("1", "1", "1", "1");
		OrderManagementActivity orders = openOrders();
		waitFor("the order", () -> shown(orders, 0).size() == 1);
		synchronized (server) {
			server.store().find("orders", "id", "1").put("status", "2"); // paid meanwhile
		}
		// The row still shows 待付款 from the earlier load, so cancel is offered, but the server
		// refuses and the status stays 2.
		rows(orders, 0).get(0).findViewById(R.id.tv_black).performClick();
		confirm("确定要取消此订单吗？");
		waitFor("the refusal", () -> "订单不能取消".equals(latestToast()));
		assertEquals("2", status("1"));
	}
}
