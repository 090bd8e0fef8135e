/*
 * Starts the sub-mall, shop-list and category screens directly with the intent extras they read,
 * after launchHome, and checks what their lists show through the helpers inherited from
 * MallTestCase. Each test edits the server's store while holding the server's lock, then uses
 * waitFor until the screen reflects the change. The refresh checks pull a list down with drag, and
 * confirm that a refresh run under offline still ends so that a later drag can load again.
 */
package com.welvatro.hm_cjml.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.MallActivity_Second;
import com.welvatro.hm_cjml.activity.ShopListActivity;
import com.welvatro.hm_cjml.activity.TypeActivity;
import com.welvatro.hm_cjml.adapter.MallFirsAdapter;
import com.welvatro.hm_cjml.model.Shoporgood_list;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** The older category screens that no line starts, started with the extras they read. */
public class CategoryScreensTest extends MallTestCase {

	@Test
	public void theSubMallFiltersItsShopsAndARefreshReloadsWithTheFilters() throws Exception {
		// Saved before launching. The shop that the next test adds with city 杭州市 shows up in this
		// list.
		XtomSharedPreferencesUtil.save(context(), "city", "杭州市");
		launchHome();
		// The id extra picks first-level category 1. The shop added in the next test with
		// one_classify_id 1 is listed here.
		MallActivity_Second second = start(new Intent(context(), MallActivity_Second.class).putExtra("id", "1"), -1);
		waitFor("the shops", () -> names(second).size() == 2);
		assertEquals(Arrays.asList("鲜果坊", "橘子小站"), names(second));
		assertEquals(1, ((ViewPager) second.findViewById(R.id.viewpager)).getAdapter().getCount());
		// In this screen shop_gv holds the classes of the category, not shops.
		assertEquals(Arrays.asList("苹果梨", "柑橘"), rows(second, R.id.shop_gv));

		// The popup shown last before the click, so that the wait below can tell when the district
		// popup replaces it.
		PopupWindow none = latestPopup();
		click(second, R.id.tvAllCity);
		waitFor("the districts", () -> latestPopup() != none);
		// Row 2 of the district popup is 上城区, as the next assertion shows. Picking it reloads only
		// that district's shops.
		pickInPopup(2);
		assertEquals("上城区", text(second, R.id.tvAllCity));
		waitFor("the district's shops", () -> names(second).equals(Arrays.asList("橘子小站")));

		PopupWindow districts = latestPopup();
		click(second, R.id.tvAllType);
		waitFor("the classes", () -> latestPopup() != districts);
		// Row 1 of the class popup narrows the shops to 苹果梨. Together with the district filter,
		// this leaves no shop.
		pickInPopup(1);
		waitFor("no shop of 苹果梨 in 上城区", () -> names(second).isEmpty());

		// a refresh reloads the classes and the shops (with the filters), and opens no popup
		synchronized (server) {
			// A class under parent 1, added on the server. Only a refresh that reloads the classes
			// can show it.
			server.store().add("classifies", new JSONObject().put("name", "浆果").put("parentid", "1").put("shop_id", "4"));
		}
		PopupWindow classes = latestPopup();
		drag(second, true);
		waitFor("the new class", () -> rows(second, R.id.shop_gv).contains("浆果"));
		// The same popup as before the drag shows that the refresh opened none.
		assertSame(classes, latestPopup());
		// a refresh that fails ends, so the next one reloads (the stand-in starts anew, without 浆果)
		offline(() -> drag(second, true));
		drag(second, true);
		// The class list losing 浆果 again shows that the second drag did reach the server.
		waitFor("the reload", () -> !rows(second, R.id.shop_gv).contains("浆果"));
	}

	@Test
	public void aRecycledShopRowShowsOnlyItsOwnGoods() throws Exception {
		synchronized (server) {
			// These edits give the three shops, in list order, the goods that assertRecycled
			// expects: two, then one, then none.
			server.store().find("shops", "id", "4").put("star", "3.5");
			server.store().table("goods").remove(server.store().find("goods", "id", "9"));
			server.store().add("shops", new JSONObject().put("name", "新店").put("city", "杭州市").put("one_classify_id", "1"));
		}
		XtomSharedPreferencesUtil.save(context(), "city", "杭州市");
		launchHome();
		MallActivity_Second second = start(new Intent(context(), MallActivity_Second.class).putExtra("id", "1"), -1);
		waitFor("the shops", () -> names(second).equals(Arrays.asList("鲜果坊", "橘子小站", "新店")));
		ListView list = second.findViewById(R.id.listview);
		// first is the header count, because the ListView's adapter counts header rows in its
		// positions.
		assertRecycled(list.getAdapter(), list.getHeaderViewsCount(), list);
		// the first mall list binds its rows the same way
		ArrayList<Shoporgood_list> shops = new ArrayList<>();
		// Hand-built shops with two, one and no children. org.json accepts the single quotes and
		// unquoted keys.
		for (String json : new String[] { "{star:'5',children:[{},{}]}", "{star:'3.5',children:[{}]}", "{}" })
			shops.add(new Shoporgood_list(new JSONObject(json)));
		// first is 0 because this adapter is used bare, with no header rows.
		assertRecycled(new MallFirsAdapter(second, shops), 0, list);
	}

	/** A row of two goods, recycled for a shop of one good and then for a shop of none. */
	private static void assertRecycled(ListAdapter adapter, int first, ListView list) {
		// A fresh row for a shop with two goods, so view1, the second good's slot, is shown.
		View row = adapter.getView(first, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.view1).getVisibility());
		// Passing row as convertView: the adapter must reuse it, and must hide view1 because this
		// shop has one good.
		assertSame(row, adapter.getView(first + 1, row, list));
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(row.findViewById(R.id.view0).getVisibility(),
				row.findViewById(R.id.view1).getVisibility()));
		// Recycled again for the shop with none. view0 must now be hidden too, so no good from an
		// earlier shop stays visible.
		adapter.getView(first + 2, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.view0).getVisibility());
	}

	@Test
	public void theShopListSortsAndEachRefreshReloads() throws Exception {
		// A saved location lets the list sort by distance, which puts 金陵果蔬 first.
		XtomSharedPreferencesUtil.save(context(), "lat", "32.05");
		XtomSharedPreferencesUtil.save(context(), "lng", "118.79");
		launchHome();
		// id is the second-level class 101, which the shops added below also carry. kind is the
		// label shown in tvAllType.
		ShopListActivity shops = start(new Intent(context(), ShopListActivity.class).putExtra("id", "101")
				.putExtra("first_level_id", "1").putExtra("kind", "苹果梨"), -1);
		assertEquals("苹果梨", text(shops, R.id.tvAllType));
		waitFor("the shops, nearest first", () -> names(shops).equals(Arrays.asList("金陵果蔬", "鲜果坊")));
		click(shops, R.id.tvDistanceFirst);
		// Row 1 of the sort popup sorts by rating, as the wait below checks.
		pickInPopup(1);
		waitFor("the best rated first", () -> names(shops).equals(Arrays.asList("鲜果坊", "金陵果蔬")));

		// Each pass adds one shop and refreshes, so the count must go from 2 to 3 to 4. A refresh
		// that appended or was skipped would fail this.
		for (int n = 3; n <= 4; n++) {
			synchronized (server) {
				server.store().add("shops", new JSONObject().put("name", "新店" + n).put("star", "1")
						.put("two_classify_id", "101"));
			}
			drag(shops, true);
			// An effectively final copy of n for the lambda.
			int size = n;
			waitFor("a refresh", () -> names(shops).size() == size);
		}
		// a refresh that fails ends, so the next one reloads (the stand-in starts anew, without the new shops)
		offline(() -> drag(shops, true));
		drag(shops, true);
		// Back to the two shops the store held before the loop.
		waitFor("the reload", () -> names(shops).size() == 2);
	}

	@Test
	public void allCategoriesAreListed() throws Exception {
		launchHome();
		TypeActivity type = start(new Intent(context(), TypeActivity.class), -1);
		waitFor("the categories", () -> rows(type, R.id.listview).size() == 3);
		assertEquals(Arrays.asList("水果", "蔬菜", "肉禽蛋"), rows(type, R.id.listview));
	}
}
