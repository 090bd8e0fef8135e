/*
 * Exercises the home screen FirstActivity against AppTestCase's server: the wealth and message
 * badge, the draw popup opened by tapping vPeople, and claiming the prize on GetPointActivity or
 * GetMoneyActivity. It also covers the quiz in GussActivity, the route to the prize's shop through
 * map apps, and the login, double-tap and permission paths. onlyPrizes trims the seeded prizes so
 * a draw can land only on the chosen types. draw taps and waits for a new popup, advancing the
 * main looper through later while it polls. Two tests set the location system property, which the
 * @After method clears so it does not reach later tests.
 */
package com.welvatro.hm_cjml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.GetMoneyActivity;
import com.welvatro.hm_cjml.activity.GetPointActivity;
import com.welvatro.hm_cjml.activity.GussActivity;
import com.welvatro.hm_cjml.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** The home page: balance and badge, the prize draw, claiming a prize, the quiz, the way to the prize's shop. */
public class PrizeDrawTest extends AppTestCase {

	/**
	 * Runs after every test, clearing the location property set by the map tests.
	 */
	@After
	public void noLocation() {
		System.clearProperty("location");
	}

	@Test
	public void homeShowsTheWealthAndTheUnreadBadge() throws Exception {
		synchronized (server) {
			user().put("wealth", "12.50");
		}
		FirstActivity home = launchLoggedIn();
		waitFor("the wealth", () -> text(home, R.id.tvNum).equals("12.50"));
		// While notice 1 is unread the personal icon carries the red point; marking it read and
		// sending the app's broadcast refreshes the home page to the plain icon.
		assertEquals(R.drawable.cj_personal_red_point, icon(home));

		synchronized (server) {
			server.store().find("notices", "id", "1").put("looktype", "1");
		}
		home.sendBroadcast(new Intent("com.welvatro.cjml.client"));
		waitFor("the badge", () -> icon(home) == R.drawable.cj_personal_info);
	}

	@Test
	public void claimAPointsPrizeOnce() throws Exception {
		// The type 2 prize is 50 points from 鲜果坊.
		onlyPrizes("2");
		FirstActivity home = launchLoggedIn();
		PopupWindow pop = draw(home);
		assertEquals(Arrays.asList("×", "恭喜您获得", "鲜果坊", "50积分", "点击上方按钮领取"), texts(pop.getContentView()));
		pop.getContentView().findViewById(R.id.imgGet).performClick();
		GetPointActivity getPoint = follow(home);
		waitFor("the shop", () -> text(getPoint, R.id.tvGet).equals("领取50积分"));
		assertEquals("鲜果坊", text(getPoint, R.id.tvCompany));

		click(getPoint, R.id.tvGet);
		// The claim shows a new popup, distinct from the draw's.
		waitFor("the claim", () -> popup() != pop && popup().isShowing());
		assertEquals("积分领取成功！可去“我的积分”中查看", texts(popup().getContentView()).get(0));
		// A second claim is refused with a toast; the score is read after both taps, so a double
		// award would show in it.
		click(getPoint, R.id.tvGet);
		waitFor("the second claim", () -> "该奖品已领取".equals(latestToast()));
		synchronized (server) {
			assertEquals("550", user().getString("score"));
		}

		// tvRight on the success popup finishes the claim screen, and the first broadcast sent
		// carries the app's client action.
		popup().getContentView().findViewById(R.id.tvRight).performClick();
		assertTrue(getPoint.isFinishing());
		assertEquals("com.welvatro.cjml.client",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void claimACashPrize() throws Exception {
		// The type 1 prize is 8.50 in cash.
		onlyPrizes("1");
		FirstActivity home = launchLoggedIn();
		PopupWindow pop = draw(home);
		assertEquals("8.50现金红包", texts(pop.getContentView()).get(3));
		pop.getContentView().findViewById(R.id.imgGet).performClick();
		GetMoneyActivity getMoney = follow(home);
		waitFor("the shop", () -> text(getMoney, R.id.tvMoeny).equals("¥8.50"));
		// Before a location is known, imgLead only shows a toast.
		click(getMoney, R.id.imgLead);
		assertEquals("定位中，请稍等", latestToast());

		click(getMoney, R.id.tvGet);
		waitFor("the claim", () -> popup() != pop && popup().isShowing());
		assertEquals("红包领取成功! \n 可去“我的余额”中查看", texts(popup().getContentView()).get(0));
		synchronized (server) {
			// The claimed 8.50 shows up in the balance as 108.50.
			assertEquals("108.50", user().getString("feeaccount"));
		}
	}

	@Test
	public void nothingWonForANoPrizeOrAZeroScore() throws Exception {
		// Types 2 and 3 are kept and prize 1's score is zeroed, so neither of the two draws wins
		// anything.
		onlyPrizes("2", "3");
		synchronized (server) {
			server.store().find("prizes", "id", "1").put("score", "0");
		}
		FirstActivity home = launchLoggedIn();
		for (int i = 0; i < 2; i++) {
			PopupWindow pop = draw(home);
			assertEquals("很遗憾，没有摇到红包\n下次再来试试吧", texts(pop.getContentView()).get(0));
			pop.getContentView().findViewById(R.id.imgGet).performClick();
			// imgGet closes the no-win popup and the figure stays visible for another draw.
			assertEquals(View.VISIBLE, home.findViewById(R.id.vPeople).getVisibility());
			Thread.sleep(1000); // taps less than a second apart (wall clock) are refused
		}
	}

	@Test
	public void answerTheQuiz() throws Exception {
		// A type 4 prize makes the tap on vPeople open GussActivity instead of a popup.
		onlyPrizes("4");
		FirstActivity home = launchLoggedIn();
		click(home, R.id.vPeople);
		// The quiz opens after a delay, so the looper is advanced on each poll.
		waitFor("the quiz", () -> later(100) && shadowOf(home).peekNextStartedActivity() != null);
		GussActivity guss = follow(home);
		type(guss, R.id.edAnswer, "苹果");
		click(guss, R.id.tvSubmit);
		waitFor("the verdict", () -> text(guss, R.id.tvResult).equals("回答错误"));
		type(guss, R.id.edAnswer, "橘子");
		click(guss, R.id.tvSubmit);
		waitFor("the verdict", () -> text(guss, R.id.tvResult).equals("回答正确"));
	}

	@Test
	public void goToThePrizesShop() throws Exception {
		// The property holds latitude, longitude, city and address; the saved lat and lng drop the
		// trailing zeros (30.2800 becomes 30.28).
		System.setProperty("location", "30.2800,120.1500,杭州市,西湖区文三路1号");
		onlyPrizes("2");
		FirstActivity home = launchLoggedIn();
		draw(home).getContentView().findViewById(R.id.imgGet).performClick();
		GetPointActivity getPoint = follow(home);
		waitFor("the shop", () -> text(getPoint, R.id.tvGet).equals("领取50积分"));
		assertEquals("30.28", XtomSharedPreferencesUtil.get(context(), "lat"));
		assertEquals("120.15", XtomSharedPreferencesUtil.get(context(), "lng"));

		click(getPoint, R.id.imgLead);
		// With no map app installed, an alert asks for one.
		assertEquals("请安装高德或百度地图", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		install("com.baidu.BaiduMap");
		click(getPoint, R.id.imgLead);
		// With Baidu Map installed, the route uses the current address as its origin.
		assertTrue(shadowOf(getPoint).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?origin=name:西湖区文三路1号|latlng:"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a Baidu Map that cannot take the way
		click(getPoint, R.id.imgLead);
		assertEquals("当前版本过低，请更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// With both apps installed, AMap gets the intent; it carries the location as the start and
		// the shop as the destination.
		install("com.autonavi.minimap");
		click(getPoint, R.id.imgLead);
		Intent amap = shadowOf(getPoint).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", amap.getPackage());
		assertTrue(amap.getDataString().contains("&slat=30.28&slon=120.15&sname=西湖区文三路1号&dlat=30.280&dlon=120.130&dname=杭州市西湖区文三路100号"));
	}

	@Test
	public void theWayToThePrizesShopWaitsForTheShop() throws Exception {
		System.setProperty("location", "30.2800,120.1500,杭州市,西湖区文三路1号");
		install("com.autonavi.minimap");
		onlyPrizes("1", "2");
		FirstActivity home = launchLoggedIn();
		for (int i = 0; i < 2; i++) { // a points prize, then a cash prize, whose shop lookup fails
			PopupWindow pop = draw(home);
			// After the popup shows, every draw row is set to type 3, so the claim screen's prize
			// lookup fails.
			synchronized (server) {
				for (JSONObject d : server.store().table("draws"))
					d.put("type", "3");
			}
			pop.getContentView().findViewById(R.id.imgGet).performClick();
			Activity prize = follow(home);
			// Waits for the refusal toast and for the loading dialog to close.
			waitFor("the lookup", () -> "奖品不存在".equals(latestToast()) && !ShadowDialog.getLatestDialog().isShowing());
			click(prize, R.id.imgLead);
			// Without a shop, imgLead starts nothing even though AMap is installed.
			assertNull(shadowOf(prize).getNextStartedActivity());
			pressBack(prize);
			Thread.sleep(1000); // taps less than a second apart (wall clock) are refused
		}
	}

	@Test
	public void aDeniedPermissionIsNotAskedForOnEachReturn() throws Exception {
		// storage and phone state not granted (the package manager grants what the app declares)
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
				.requestedPermissions = new String[0];
		FirstActivity home = launchLoggedIn();
		// The request made when the home page starts.
		PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
		click(home, R.id.imgPersonal);
		pressBack(follow(home));
		PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
		assertNotSame(asked, again); // not answered yet
		// Both requested permissions are denied.
		home.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		click(home, R.id.imgPersonal);
		pressBack(follow(home));
		// After the denial, returning to the home page makes no new request: the last request is
		// the same object.
		assertSame(again, shadowOf(home).getLastRequestedPermission());
	}

	@Test
	public void aFailedDrawAndAFastDoubleTap() throws Exception {
		// Logged out, with a city that has no draw, so the first tap on vPeople goes to login.
		XtomSharedPreferencesUtil.save(context(), "city", "北京市");
		FirstActivity home = launchHome();
		click(home, R.id.vPeople);
		LoginActivity login = follow(home);
		type(login, R.id.edPhone, PHONE);
		type(login, R.id.edPwd, PASSWORD);
		click(login, R.id.btnLogin);
		waitFor("the login", login::isFinishing);
		resumeTop();

		// Two taps 500 ms apart: the second is refused with a toast, and the first ends in the
		// no-draw toast with the figure still shown.
		click(home, R.id.vPeople);
		later(500);
		click(home, R.id.vPeople);
		assertEquals("请勿快速重复点击", latestToast());
		waitFor("the draw", () -> later(100) && "当前城市暂无抽奖活动".equals(latestToast()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.vPeople).getVisibility());
	}

	/** Keeps only the seeded prizes of these types. */
	private void onlyPrizes(String... types) {
		List<String> kept = Arrays.asList(types);
		synchronized (server) {
			// optString gives an empty string for a prize with no type, so such prizes are removed
			// unless that value is listed.
			server.store().table("prizes").removeIf(p -> !kept.contains(p.optString("type")));
		}
	}

	/** Taps the figure and waits for the popup of the draw. */
	private PopupWindow draw(FirstActivity home) {
		// The earlier popup is captured so the wait needs a different one; later advances the
		// looper 100 ms on each poll.
		PopupWindow before = popup();
		click(home, R.id.vPeople);
		waitFor("the draw", () -> later(100) && popup() != before && popup().isShowing());
		return popup();
	}

	/** Lets the given milliseconds pass on the main looper; true. */
	private static boolean later(long millis) {
		// Returns true so it can lead a condition joined with &&.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return true;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static int icon(FirstActivity home) {
		// The resource id the drawable was made from tells which badge is shown.
		return shadowOf(((ImageView) home.findViewById(R.id.imgPersonal)).getDrawable()).getCreatedFromResId();
	}

	private JSONObject user() {
		return server.store().find("users", "id", "1");
	}

	private void install(String packageName) {
		// A bare PackageInfo is enough for the app's check for an installed map app to find the
		// package.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context().getPackageManager()).installPackage(info);
	}
}
