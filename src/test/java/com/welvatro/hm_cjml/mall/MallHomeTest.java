/*
 * Drives the mall home, reached from the home screen's gift through openMall. It checks the
 * pagers, the category grid, the recommended goods and their cart buttons, choosing a city, and
 * paging with reloads. Store edits and cart reads happen while holding the server's lock, and each
 * is followed by a wait for the list to reload. The location property that one test sets is
 * cleared after every test by noLocation, because a system property outlives the test.
 */
package com.welvatro.hm_cjml.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.SelectCityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** The mall home: its lists, choosing a city, a category, paging. */
public class MallHomeTest extends MallTestCase {

	@After
	public void noLocation() {
		System.clearProperty("location");
	}

	@Test
	public void theMallHomeShowsAdsCategoriesAndRecommendationsATileOpensItsShopThenBackTwiceExits() throws Exception {
		FirstActivity_Commend mall = openMall(launchLoggedIn());
		// The ad pager has two pages and the middle pager has one.
		assertEquals(2, ((ViewPager) mall.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) mall.findViewById(R.id.vp_mid)).getAdapter().getCount());
		assertEquals(Arrays.asList("水果", "蔬菜", "肉禽蛋"), rows(mall, R.id.shop_gv));
		List<String> goods = rows(mall, R.id.listview);
		assertEquals(6, goods.size());
		// A row's text is all of its texts joined with single spaces.
		assertEquals("红富士苹果 5斤 ¥29.90 门店价：¥39.90", goods.get(0));
		// a row's cart button adds one; the list reloads with the user's count
		AdapterView<?> list = (AdapterView<?>) mall.findViewById(R.id.listview);
		// Adapter position 1 is the row that rows() returns as get(0), since the list has one
		// header view.
		assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_cart).performClick());
		waitFor("the count", () -> rows(mall, R.id.listview).get(0).equals("红富士苹果 5斤 ¥29.90 门店价：¥39.90 − 1 +"));
		synchronized (server) {
			assertEquals("1", server.store().find("carts", "goods_id", "1").getString("buycount"));
		}
		// + twice: each change reloads the list, so the row follows the cart
		for (String count : new String[] { "2", "3" }) {
			// A fresh view of the row each time, because the list reloaded after the previous
			// change. imageMore is the + button.
			assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.imageMore).performClick());
			waitFor("the count " + count, () -> rows(mall, R.id.listview).get(0).endsWith("− " + count + " +"));
		}
		synchronized (server) {
			assertEquals("3", server.store().find("carts", "goods_id", "1").getString("buycount"));
		}
		// logged in: one unread notice
		waitFor("the notices badge", () -> shadowOf(((ImageView) mall.findViewById(R.id.imgMsg)).getDrawable())
				.getCreatedFromResId() == R.drawable.cjml_msg_mall_new);
		// Tile 1 of the category grid opens the shop with id 2.
		pick(mall, R.id.shop_gv, 1);
		Intent shop = shadowOf(mall).getNextStartedActivity();
		assertEquals(GtdActivity_S.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("id"));

		// The first back press only shows the toast. The second one finishes the screen.
		pressBack(mall);
		assertTrue(latestToast().startsWith("再按一次退出"));
		assertFalse(mall.isFinishing());
		pressBack(mall);
		assertTrue(mall.isFinishing());
	}

	@Test
	public void aChosenCityIsSavedAndItsRecommendationsShown() throws Exception {
		// The location is given as latitude, longitude, city and address. Its city is what the
		// select screen shows as the current city.
		System.setProperty("location", "32.05,118.79,南京市,玄武区中山路1号");
		FirstActivity_Commend mall = openMall(launchHome());
		// with no network the opened cities fail: the wait ends and the failure is shown
		offline(() -> {
			click(mall, R.id.tvCity);
			SelectCityActivity failed = follow(mall);
			waitFor("the failure", () -> "获取数据失败".equals(latestToast()));
			// After the failure, the wait dialog is no longer showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			click(failed, R.id.img_back);
			// Brings the mall back on top once the failed select screen has been closed.
			resumeTop();
		});
		click(mall, R.id.tvCity);
		SelectCityActivity select = follow(mall);
		waitFor("the opened cities", () -> rows(select, R.id.gdOpened).size() > 0);
		assertEquals("当前城市：南京市", text(select, R.id.tvLocation));
		// 上海市 is not opened: it is not offered
		assertEquals(Arrays.asList("杭州市", "南京市"), rows(select, R.id.gdOpened));
		// There are no recent cities before the first pick.
		assertEquals(Arrays.asList(), rows(select, R.id.gdRecent));
		// Position 1 of the opened cities is 南京市. Picking it finishes the select screen and saves
		// the city.
		pick(select, R.id.gdOpened, 1);
		assertTrue(resumeTop() == mall);
		assertEquals("南京市", text(mall, R.id.tvCity));
		assertEquals("南京市", XtomSharedPreferencesUtil.get(context(), "city"));
		waitFor("Nanjing's goods", () -> rows(mall, R.id.listview).size() == 1);
		assertTrue(rows(mall, R.id.listview).get(0).startsWith("苹果 3斤"));

		click(mall, R.id.tvCity);
		SelectCityActivity again = follow(mall);
		// The recent row appears only after a city has been picked once.
		waitFor("the visited cities", () -> rows(again, R.id.gdRecent).size() > 0);
		assertEquals(Arrays.asList("南京市"), rows(again, R.id.gdRecent));
	}

	@Test
	public void loadMoreGoesToTheLastPageAndRestartsAfterAReload() throws Exception {
		synchronized (server) {
			// With the six goods seeded for the first test, there are 18 recommended goods: a full
			// page of 10 and a short page of 8.
			for (int i = 0; i < 12; i++)
				server.store().add("goods", new JSONObject().put("shop_id", "2").put("name", "白菜" + i)
						.put("present_price", "2.00").put("original_price", "3.00").put("recommend", "1"));
		}
		FirstActivity_Commend mall = openMall(launchHome());
		assertEquals(10, rows(mall, R.id.listview).size());
		drag(mall, false);
		waitFor("page 2", () -> rows(mall, R.id.listview).size() == 18);
		drag(mall, false); // the last page was short: no more
		assertEquals(18, rows(mall, R.id.listview).size());

		// a reload of the first page (a cart change), then load-more asks for the second page again
		context().sendBroadcast(new Intent("cart"));
		// The cart broadcast reloads only the first page, dropping page 2.
		waitFor("page 1 again", () -> rows(mall, R.id.listview).size() == 10);
		drag(mall, false);
		waitFor("page 2 again", () -> rows(mall, R.id.listview).size() == 18);

		// a refresh shows a category added meanwhile
		synchronized (server) {
			server.store().add("classifies", new JSONObject().put("name", "粮油").put("parentid", "0").put("shop_id", "3"));
		}
		// A refresh reloads the category grid as well as the goods.
		drag(mall, true);
		waitFor("the new category", () -> rows(mall, R.id.shop_gv).contains("粮油"));

		// a page lost on the way is asked for again on the next load-more, not skipped
		waitFor("page 1 again", () -> rows(mall, R.id.listview).size() == 10);
		// From here on, every shoporgood_list call throws and gets no reply. asked records the
		// page parameter of each try.
		List<String> asked = failing("shoporgood_list", true);
		// Keeps dragging up until two tries have been recorded. A failed load-more must end for
		// the next drag to start another.
		waitFor("a second try", () -> { drag(mall, false); return asked.size() >= 2; });
		// Every try carried the same page value, so the lost page was retried and never skipped.
		assertEquals(Collections.nCopies(asked.size(), "1"), asked);
	}
}
