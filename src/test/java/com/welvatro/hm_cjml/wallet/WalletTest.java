/*
 * Tests the wallet screens of the seeded user against the server store. It covers the balance and
 * its history, a withdrawal that lowers the balance, and the checks a withdrawal makes on its
 * input and password. It also covers the red packet tabs through a recreation and a pull to
 * refresh, and the registration packets claimed from the mall home. Screens are reached by
 * clicking a view and following the activity it starts. Lists are read through their adapters, so
 * rows off screen are counted too. The store is seeded and checked while holding the server lock.
 */
package com.welvatro.hm_cjml.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.AliWithDrawActivity;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.MyBalanceActivity;
import com.welvatro.hm_cjml.activity.MyWalletActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The balance and its history, withdrawing to Alipay, red packets. */
public class WalletTest extends AppTestCase {

	@Test
	public void balanceShowsItsHistoryAndWithdrawingTakesTheAmountFromIt() throws Exception {
		MyBalanceActivity balance = follow(personal(), R.id.tvMoney);
		// rows flattens every text of every row into one list, so 9 counts texts, three for each
		// history entry, not entries.
		waitFor("the balance and its history", () -> "100.00".equals(text(balance, R.id.tvBalance))
				&& rows(balance, R.id.listview).size() == 9);
		assertEquals("退款入账", rows(balance, R.id.listview).get(0));
		assertTrue(rows(balance, R.id.listview).containsAll(List.of("+¥30.00", "现金红包", "注册红包", "+¥20.00")));
		AliWithDrawActivity withdraw = follow(balance, R.id.tvWithdraw);
		// tvAll shows the same balance as tvBalance, but with a currency sign.
		waitFor("the balance", () -> "¥100.00".equals(text(withdraw, R.id.tvAll)));
		enterAccount(withdraw, "pay@example.com");
		type(withdraw, R.id.edScore, "30");
		// The password is the inherited PASSWORD, the right one, so the withdrawal goes through.
		confirm(withdraw, PASSWORD);
		waitFor("the withdrawal", withdraw::isFinishing);
		assertEquals("提现操作成功！", latestToast());
		// The store lowers the balance by the amount, 100.00 − 30 = 70.00, and keeps the account
		// that was entered.
		assertEquals("70.00", user().getString("feeaccount"));
		assertEquals("pay@example.com", user().getString("alipay_account"));
		// resumeTop returns the activity now on top, the same balance instance the withdrawal was
		// opened from.
		assertTrue(resumeTop() == balance);
		waitFor("the reload", () -> "70.00".equals(text(balance, R.id.tvBalance)));
		// 12 texts: the withdrawal added one entry of three texts to the 9.
		waitFor("the new row", () -> rows(balance, R.id.listview).size() == 12);
		assertEquals("余额提现", rows(balance, R.id.listview).get(0));
		// The newest entry's texts come first: its title at 0 and its amount at 2.
		assertEquals("-¥30.00", rows(balance, R.id.listview).get(2));
	}

	@Test
	public void theWithdrawalChecksItsInputAndThePassword() throws Exception {
		AliWithDrawActivity withdraw = follow(follow(personal(), R.id.tvMoney), R.id.tvWithdraw);
		// Each click shows the first check that fails: the account, then an empty amount, then an
		// amount that is not a number.
		click(withdraw, R.id.imgHand);
		assertEquals("请填写支付宝账号", latestToast());
		enterAccount(withdraw, "pay@example.com");
		click(withdraw, R.id.imgHand);
		assertEquals("请输入兑换积分数", latestToast());
		type(withdraw, R.id.edScore, "a1");
		click(withdraw, R.id.imgHand);
		assertEquals("请填写正确的兑换积分数", latestToast());
		type(withdraw, R.id.edScore, "30");
		confirm(withdraw, "654321");
		// The toast is asserted at once, with no wait for a reply.
		assertEquals("密码错误！", latestToast());
		// 100.01 is one cent more than the 100.00 balance, so it passes the screen's checks and
		// the server refuses it, leaving the balance unchanged.
		type(withdraw, R.id.edScore, "100.01");
		confirm(withdraw, PASSWORD);
		waitFor("the server's msg", () -> "余额不足".equals(latestToast()));
		assertFalse(withdraw.isFinishing());
		assertEquals("100.00", user().getString("feeaccount"));
	}

	@Test
	public void theWalletShowsUnusedUsedAndExpiredPacketsAndRefreshes() throws Exception {
		// Status 1 shows in the unused tab and status 2 in the used one; the third has status 1
		// but an earlier end date and shows as expired.
		card("新人红包", "2030-12-31", "1");
		card("满减红包", "2030-12-31", "2");
		card("国庆红包", "2025-10-31", "1");
		MyWalletActivity wallet = follow(personal(), R.id.vwallet);
		waitFor("the unused packets", () -> tab(wallet, 0).contains("新人红包"));
		// One packet's texts in row order: amount, name, threshold, validity and state.
		assertEquals(List.of("¥5", "新人红包", "满30使用", "有效期：2025-10-01～2030-12-31", "未使用"), tab(wallet, 0));
		waitFor("the used packets", () -> tab(wallet, 1).contains("满减红包"));
		assertEquals("已使用", tab(wallet, 1).get(4));
		waitFor("the expired packets", () -> tab(wallet, 2).contains("国庆红包"));
		assertEquals("已过期", tab(wallet, 2).get(4));
		// each tab keeps its packets when the screen is recreated (a rotation)
		MyWalletActivity turned = recreateTop();
		waitFor("the used packets", () -> tab(turned, 1).contains("满减红包"));
		card("双十二红包", "2030-12-31", "1");
		// This packet was added after the tab loaded, so it appears only once the pull has
		// refreshed tab 0.
		pull(page(turned, 0).findViewById(R.id.refreshLoadmoreLayout));
		waitFor("the refresh", () -> tab(turned, 0).contains("双十二红包"));
	}

	@Test
	public void theRegistrationPacketIsClaimedFromTheMallHome() throws Exception {
		// Both registration flags are set with their amounts, so the mall home shows one popup for
		// each.
		synchronized (server) {
			server.store().find("users", "id", "1").put("xcard_flag", "1").put("xprice", "10")
					.put("fcard_flag", "1").put("fprice", "15");
		}
		FirstActivity home = launchLoggedIn();
		FirstActivity_Commend mall = follow(home, R.id.imgGift);
		waitFor("the two popups", () -> packetPopups().size() == 2);
		assertEquals("10", ((TextView) packetPopups().get(0).findViewById(R.id.tv_money)).getText().toString());
		// performClick is called without idling the looper, so the popup count below is checked
		// before any reply.
		packetPopups().get(0).findViewById(R.id.iv_get).performClick();
		// the ¥10 popup closes, the ¥15 one stays
		assertEquals(1, packetPopups().size());
		assertEquals("15", ((TextView) packetPopups().get(0).findViewById(R.id.tv_money)).getText().toString());
		waitFor("the claim", () -> "领取成功！".equals(latestToast()));
		// The claimed packet's flag is now 0.
		assertEquals("0", user().getString("xcard_flag"));
		// The claim starts the wallet screen, which is taken from the mall.
		MyWalletActivity wallet = follow(mall);
		waitFor("the new packet", () -> tab(wallet, 0).contains("¥10"));
		List<String> row = tab(wallet, 0);
		assertEquals(List.of("¥10", "新人红包", "满30使用"), row.subList(0, 3));
		assertEquals("未使用", row.get(4));
		// The used tab has no packets, so its list holds only the empty text.
		waitFor("an empty tab", () -> tab(wallet, 1).equals(List.of("╭(╯^╰)╮暂无红包")));
	}

	/** A red packet of the seeded user: ¥5 from ¥30, valid from 2025-10-01 to enddate. */
	private static void card(String name, String enddate, String status) throws Exception {
		synchronized (server) {
			// regdate ends in the number of cards already stored, so each card added is one second
			// later than the one before; for example, the third card gets seconds 02.
			server.store().add("cards", new JSONObject().put("client_id", "1").put("name", name).put("totalprice", "30")
					.put("price", "5").put("startdate", "2025-10-01").put("enddate", enddate).put("status", status)
					.put("regdate", "2025-10-01 10:00:0" + server.store().table("cards").size()));
		}
	}

	/** The windows of the registration packet popups now showing, oldest first. */
	private static List<View> packetPopups() {
		List<View> popups = new ArrayList<>();
		// Scans every window root the window manager holds, keeping those that contain a tv_money
		// view.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			if (root.findViewById(R.id.tv_money) != null)
				popups.add(root);
		}
		return popups;
	}

	/** The fragment view of the wallet's tab (selected first, so that it exists). */
	private static View page(MyWalletActivity wallet, int position) {
		((ViewPager) wallet.findViewById(R.id.viewPager)).setCurrentItem(position);
		// Idling lets the pager create the fragment for the newly selected page before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page fragment with android:switcher, the pager id and the
		// position; this is how the page is found.
		Fragment fragment = wallet.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
		return fragment.getView();
	}

	private static List<String> tab(MyWalletActivity wallet, int position) {
		return rows(page(wallet, position).findViewById(R.id.listView));
	}

	/** The personal screen of the seeded user, from the launcher. */
	private PersonalActivity personal() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		return follow(home);
	}

	/** Clicks the view and follows the screen it starts. */
	private <T extends Activity> T follow(Activity from, int id) throws Exception {
		click(from, id);
		return follow(from);
	}

	private static JSONObject user() {
		synchronized (server) {
			return server.store().find("users", "id", "1");
		}
	}

	/** The Alipay account through InputActivity. */
	private void enterAccount(AliWithDrawActivity withdraw, String account) throws Exception {
		// The account is typed on its own input screen; saving closes it, and resumeTop brings the
		// withdrawal back so its tvAli shows the account.
		Activity input = follow(withdraw, R.id.vCount);
		assertEquals("支付宝信息", text(input, R.id.tvtitle));
		type(input, R.id.edContent, account);
		click(input, R.id.imgSave);
		resumeTop();
		assertEquals(account, text(withdraw, R.id.tvAli));
	}

	/** Opens the password popup and confirms it with the password. */
	private static void confirm(Activity activity, String password) {
		click(activity, R.id.imgHand);
		// The popup read is the last one shown, which is the one the click on imgHand just opened.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) pop.findViewById(R.id.edPhone)).setText(password);
		pop.findViewById(R.id.tvRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the list's rows, as its adapter draws them. */
	static List<String> rows(View list) {
		List<String> all = new ArrayList<>();
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		// A list without an adapter gives an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			all.addAll(texts(adapter.getView(i, null, (AdapterView<?>) list)));
		return all;
	}

	static List<String> rows(Activity activity, int id) {
		return rows(activity.findViewById(id));
	}
}
