/*
 * Covers the rush-buy flow. This includes the offer and message dialogs the mall home shows
 * according to the user's keytype, the rush area with its countdown and actions, choosing another
 * rush good, and a registration notification. The helpers edit user 1 and add or read the first
 * rushcarts entry while holding the server's lock. Each test seeds the store before opening
 * screens, then asserts on both the screen and the store. dialogWith and started read the latest
 * dialog and the next started activity from Robolectric's shadows, so that waits can poll them.
 */
package com.welvatro.hm_cjml.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.ConfirmGoodActivity_S;
import com.welvatro.hm_cjml.activity.CountDownActivity;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.FlashSaleActivity;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.LoginActivity;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.getui.PushModel;
import com.welvatro.hm_cjml.model.RushGoodListModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** Rush-buy offers: the mall home's dialogs, the rush area's countdown, changing the rush good. */
public class RushTest extends MallTestCase {

	/**
	 * Edits the row of user 1 in the store. It is called before the login or mall opening whose
	 * reply should carry the value.
	 */
	private static void setUser(String key, String value) throws Exception {
		synchronized (server) {
			server.store().find("users", "id", "1").put(key, value);
		}
	}

	/** The user's rush area entry with rush good 1, taken the given seconds ago (24 hours to order). */
	private static void taken(String status, long secondsAgo) throws Exception {
		// regdate is the current time minus secondsAgo in the store's format. With 0 the full 24
		// hours remain, with 24*3600-2 two seconds remain, and with 2*24*3600 the time is already
		// past.
		String regdate = LocalDateTime.now().minusSeconds(secondsAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		synchronized (server) {
			server.store().add("rushcarts", new JSONObject().put("client_id", "1").put("rushgood_id", "1")
					.put("status", status).put("regdate", regdate).put("hour", "24"));
		}
	}

	private static String rushcart(String key) {
		synchronized (server) {
			List<JSONObject> carts = server.store().table("rushcarts");
			// Null while no entry exists. optString gives an empty string for a missing key.
			return carts.isEmpty() ? null : carts.get(0).optString(key);
		}
	}

	/** The dialog shown last if it is showing and has the view. */
	private static Dialog dialogWith(int viewId) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null unless the dialog is showing and holds the view, so it can serve directly
		// as a wait condition.
		return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
	}

	private CountDownActivity openRushArea() throws Exception {
		FirstActivity_Commend mall = openMall(launchLoggedIn());
		click(mall, R.id.imgFlashSale);
		CountDownActivity rush = follow(mall);
		// Waits for the single rush row and a visible confirm button, meaning the area has loaded
		// its entry.
		waitFor("the rush area", () -> rows(rush, R.id.listView).size() == 1 && rush.findViewById(R.id.txtConfirm).getVisibility() == View.VISIBLE);
		return rush;
	}

	private static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class name with its package stripped, plus the id extra when present, e.g.
		// "GtdActivity_S 1".
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.hasExtra("id") ? " " + next.getStringExtra("id") : "");
	}

	@Test
	public void afterLoginTheOfferIsShownAndBought() throws Exception {
		// keytype 2 makes the mall show the offer dialog with its buy button.
		setUser("keytype", "2");
		FirstActivity_Commend mall = openMall(launchHome());
		click(mall, R.id.imgPersonal);
		LoginActivity login = follow(mall);
		type(login, R.id.edPhone, PHONE);
		type(login, R.id.edPwd, PASSWORD);
		click(login, R.id.btnLogin);
		waitFor("the offer", () -> dialogWith(R.id.btn_invite_buy) != null);
		Dialog offer = dialogWith(R.id.btn_invite_buy);
		// The dialog's texts in view order: title, good, price and both buttons.
		assertEquals(Arrays.asList("邀请好友拼团", "红富士苹果 5斤", "¥9.90", "直接购买", "邀请好友"), texts(offer.getWindow().getDecorView()));

		assertTrue(offer.findViewById(R.id.btn_invite_buy).performClick());
		assertFalse(offer.isShowing());
		// taken into the rush area, then into the cart, linked to its rush record; the cart opens
		waitFor("the cart", () -> shadowOf(mall).peekNextStartedActivity() != null);
		// Buying leaves the rushcarts entry at status 1. The invite test below leaves status 2,
		// and an ended offer has status 3.
		assertEquals("1", rushcart("status"));
		assertEquals("1", rushcart("rushgood_id"));
		synchronized (server) {
			// Once the offer is taken, the user's keytype is back to 1.
			assertEquals("1", server.store().find("users", "id", "1").optString("keytype"));
			JSONObject row = server.store().table("carts").get(0);
			// The cart row holds one of good 1, and its keyid is the id of the rushcarts entry.
			assertEquals(Arrays.asList("1", "1", rushcart("id")), Arrays.asList(row.get("goods_id"), row.get("buycount"), row.get("keyid")));
		}
		CartActivity_S cart = follow(mall);
		waitFor("the cart's goods", () -> rows(cart, R.id.listview).size() == 1);
		assertTrue(rows(cart, R.id.listview).get(0).contains("红富士苹果 5斤"));
	}

	@Test
	public void anInviteOpensTheRushAreaToShare() throws Exception {
		// keytype 4 shows the offer with its buy button hidden, so only the invite remains.
		setUser("keytype", "4");
		FirstActivity_Commend mall = openMall(launchLoggedIn());
		waitFor("the offer", () -> dialogWith(R.id.btn_invite_buy) != null);
		Dialog offer = dialogWith(R.id.btn_invite_buy);
		assertEquals(View.GONE, offer.findViewById(R.id.btn_invite_buy).getVisibility());
		assertTrue(offer.findViewById(R.id.btn_invite_invite).performClick());
		waitFor("the rush area", () -> shadowOf(mall).peekNextStartedActivity() != null);
		assertFalse(offer.isShowing());
		assertEquals("2", rushcart("status"));

		CountDownActivity rush = follow(mall);
		// An invited entry shows the invite action and hides the countdown text.
		waitFor("the invite", () -> "邀请好友".equals(text(rush, R.id.txtConfirm)));
		assertEquals(View.GONE, rush.findViewById(R.id.txtAction).getVisibility());
		click(rush, R.id.txtConfirm);
		assertNotNull(dialogWith(R.id.btnCancel)); // the share dialog
	}

	@Test
	public void theRushAreaCountsDownAndLeadsToTheShop() throws Exception {
		// Taken just now, so nearly all 24 hours remain.
		taken("1", 0);
		CountDownActivity rush = openRushArea();
		// The row ends with the 换商品 button that the change test picks.
		assertEquals(Arrays.asList("红富士苹果 5斤 ¥9.90 数量：1 换商品"), rows(rush, R.id.listView));
		// With 24 hours less a few seconds left, the text reads 0 days 23 hours 59 minutes and
		// 50-odd seconds. 5\d allows any second from 50 to 59.
		waitFor("the time left", () -> text(rush, R.id.txtAction).matches("0天23时59分5\\d秒内下单\n可再抢购一次"));
		String before = text(rush, R.id.txtAction);
		// A changed text shows that the countdown is ticking.
		waitFor("a tick", () -> !text(rush, R.id.txtAction).equals(before));
		click(rush, R.id.txtConfirm);
		// Confirm opens GtdActivity_S with id 1 for the rush good's page.
		assertEquals("GtdActivity_S 1", started(rush));
	}

	@Test
	public void theCountdownReachingZeroEndsTheOffer() throws Exception {
		// Two seconds left. Reaching zero must both write status 3 to the store and show the
		// expired text.
		taken("1", 24 * 3600 - 2);
		CountDownActivity rush = openRushArea();
		waitFor("the end", () -> "3".equals(rushcart("status")) && text(rush, R.id.txtAction).startsWith("抢购区的商品已过期"));
		assertEquals("下单抢购", text(rush, R.id.txtConfirm));
	}

	@Test
	public void anExpiredOfferIsEndedOnOpening() throws Exception {
		// Past its 24 hours already, so opening the area ends it.
		taken("1", 2 * 24 * 3600);
		CountDownActivity rush = openRushArea();
		waitFor("the end", () -> text(rush, R.id.txtAction).startsWith("抢购区的商品已过期"));
		assertEquals("3", rushcart("status"));
		click(rush, R.id.txtConfirm);
		// Even ended, confirm still leads to GtdActivity_S with id 1.
		assertEquals(GtdActivity_S.class.getSimpleName() + " 1", started(rush));
	}

	@Test
	public void anotherRushGoodIsChosenFromTheRushArea() throws Exception {
		synchronized (server) {
			// Ten rush goods on top of the three seeded make 13: a page of 10, then a last page of
			// 3.
			for (int i = 0; i < 10; i++)
				server.store().add("rushgoods", new JSONObject().put("goods_id", "2").put("price", "5.00").put("hour", "24"));
		}
		taken("1", 0);
		CountDownActivity rush = openRushArea();
		pick(rush, R.id.listView, 0); // 换商品
		FlashSaleActivity sale = follow(rush);
		assertEquals("抢购商品", text(sale, R.id.tvtitle));
		waitFor("the rush goods", () -> rows(sale, R.id.listview).size() == 10);
		drag(sale, false);
		waitFor("the last page", () -> rows(sale, R.id.listview).size() == 13);
		pick(sale, R.id.listview, 1); // 上海青
		// Picking a good finishes the sale screen, which hands the choice back to the rush area.
		assertTrue(sale.isFinishing());
		resumeTop();
		// The rush area's entry now points at rush good 2, and its row shows that good.
		waitFor("the changed good", () -> "2".equals(rushcart("rushgood_id")) && rows(rush, R.id.listView).get(0).startsWith("上海青 1斤 ¥0.99"));
	}

	@Test
	public void aRushListThatFailsToLoadIsShownAndPulledAgain() throws Exception {
		launchLoggedIn();
		JSONObject gone; // a rush good whose goods is no longer there: the list call fails
		synchronized (server) {
			gone = server.store().add("rushgoods", new JSONObject().put("goods_id", "999").put("price", "1.00").put("hour", "24"));
		}
		FlashSaleActivity sale = start(new Intent(context(), FlashSaleActivity.class), -1);
		// The failure ends the spinner and shows the refresh layout, so the list can be pulled.
		waitFor("the list, not the spinner", () -> sale.findViewById(R.id.progressbar).getVisibility() == View.GONE
				&& sale.findViewById(R.id.refreshLoadmoreLayout).getVisibility() == View.VISIBLE);
		synchronized (server) {
			server.store().table("rushgoods").remove(gone);
		}
		// With the broken rush good gone, a pull loads the three seeded ones.
		drag(sale, true);
		waitFor("the rush goods", () -> rows(sale, R.id.listview).size() == 3);
	}

	@Test
	public void theOfferDialogTakesAChangedGood() throws Exception {
		setUser("keytype", "2");
		openMall(launchLoggedIn());
		waitFor("the offer", () -> dialogWith(R.id.btn_invite_buy) != null);
		Dialog offer = dialogWith(R.id.btn_invite_buy);
		// The CHANGE_GOODS event carries the new good. The dialog is checked right after the post.
		EventBus.getDefault().post(new EventBusModel(EventBusConfig.CHANGE_GOODS, new RushGoodListModel(
				new JSONObject().put("id", "3").put("name", "土鸡蛋 30枚").put("img", "").put("price", "19.90"))));
		assertTrue(texts(offer.getWindow().getDecorView()).contains("土鸡蛋 30枚"));
		assertTrue(offer.findViewById(R.id.btn_invite_buy).performClick());
		// Buying from the dialog takes the posted good, id 3, not the one first shown.
		waitFor("the rush good taken", () -> "3".equals(rushcart("rushgood_id")));
	}

	@Test
	public void anInviteAcceptedShowsItsMessageThenTheCartAndAnAppointmentTheRushArea() throws Exception {
		// keytype 3 with a content shows that content in a message dialog instead of the offer.
		setUser("keytype", "3");
		setUser("content", "好友已接受邀请");
		FirstActivity_Commend mall = openMall(launchLoggedIn());
		waitFor("the message", () -> dialogWith(R.id.btn_dialog_right) != null);
		Dialog message = dialogWith(R.id.btn_dialog_right);
		assertEquals(Arrays.asList("好友已接受邀请", "取消", "查看购物车"), texts(message.getWindow().getDecorView()));
		// Showing the message resets the user's keytype to 1 in the store.
		waitFor("the status saved", () -> "1".equals(server.store().find("users", "id", "1").optString("keytype")));
		assertTrue(message.findViewById(R.id.btn_dialog_right).performClick());
		assertEquals(CartActivity_S.class.getSimpleName(), started(mall));

		// An appointment push event opens the rush area.
		EventBus.getDefault().post(new EventBusModel(EventBusConfig.NEW_MESSAGE_APPOINT_TIME, new PushModel("33", "0", "抢购时间到")));
		assertEquals(CountDownActivity.class.getSimpleName(), started(mall));
	}

	@Test
	public void aRegistrationRewardShowsTheNoticeAsANotification() throws Exception {
		// The flag makes the mall post its notice as a single notification.
		setUser("zhuce_score_flag", "1");
		openMall(launchLoggedIn());
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("欢迎来到果蔬商城，新用户下单立减！", shadowOf(n).getContentText());
	}

	@Test
	public void theOrderConfirmationShowsItsHeader() throws Exception {
		launchHome();
		// Started with no extras; the header still shows the title and the add-address entry.
		ConfirmGoodActivity_S confirm = start(new Intent(context(), ConfirmGoodActivity_S.class), -1);
		assertEquals("提交订单", text(confirm, R.id.tvtitle));
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_add_address).getVisibility());
	}
}
