/*
 * Drives favourites through the app's screens and checks the server store's loves table after each
 * step. The first test favourites a shop from the cart shop screen and a goods from its detail
 * screen. It then opens the collection screen from the personal screen and recreates it. Next it
 * deletes the shop through a confirm popup, opens the goods favourite and clears the goods tab.
 * The second test favourites from the plain shop screen. The helpers read a heart's state from the
 * resource its drawable came from, and find a tab's list through the fragment manager.
 */
package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CollectManagementActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity_S;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;
import com.welvatro.hm_cjml.fragment.MyCollectFragment;

import org.junit.Test;

import java.util.List;

/** Favourites: the heart on a shop and on a goods, the lists, deleting one, clearing all. */
public class FavouritesTest extends ShopsTestCase {
	/**
	 * Both tabs show this text once their list is empty, so waiting for it means the delete or
	 * clear reply has been applied.
	 */
	private static final String EMPTY = "╭(╯^╰)╮暂无收藏";

	@Test
	public void heartsAddFavouritesThatTheListsShowAndDelete() throws Exception {
		Activity mall = mall();
		GtdActivity_S shop = cartShop(mall);
		click(shop, R.id.imgCollect);
		// The heart changes only after the reply arrives, so the test waits instead of asserting
		// right after the click.
		waitFor("the heart", () -> collected(shop.findViewById(R.id.imgCollect)));
		assertEquals("收藏成功", latestToast());
		tap(shop, "红富士苹果 5斤");
		GoodsDetailActivity_S goods = follow(shop);
		waitFor("the goods", () -> "红富士苹果 5斤".equals(text(goods, R.id.tvName)));
		click(goods, R.id.iv_good_detai_shop);
		waitFor("the heart", () -> collected(goods.findViewById(R.id.iv_good_detai_shop)));
		// One row for each favourite: the shop from the heart above and the goods just now.
		assertEquals(2, rows("loves").size());
		pressBack(goods);
		pressBack(shop);

		click(mall, R.id.imgPersonal);
		Activity personal = follow(mall);
		click(personal, R.id.vCollect);
		CollectManagementActivity first = follow(personal);
		waitFor("the shops", () -> texts(list(first, 0)).contains("鲜果坊"));
		// each tab keeps its list when the screen is recreated (a rotation)
		CollectManagementActivity collect = recreateTop();
		waitFor("the shops", () -> texts(list(collect, 0)).contains("鲜果坊"));
		waitFor("the goods", () -> texts(list(collect, 1)).contains("红富士苹果 5斤"));

		// delete the shop
		click(list(collect, 0).findViewById(R.id.tvDel));
		View pop = popup();
		assertEquals("删除该收藏商家？", texts(pop.findViewById(R.id.tvTip)).get(0));
		click(pop.findViewById(R.id.tvRight));
		waitFor("the shops", () -> texts(list(collect, 0)).contains(EMPTY));
		// The goods favourite is the only row left, and its keytype is 2.
		assertEquals("2", rows("loves").get(0).optString("keytype"));

		// a goods favourite opens the goods
		tap(collect, "红富士苹果 5斤");
		Intent open = shadowOf(collect).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
		// The goods is opened by its id, 1, carried in the extra named id.
		assertEquals("1", open.getStringExtra("id"));

		// clear the goods tab
		((ViewPager) collect.findViewById(R.id.viewPager)).setCurrentItem(1);
		click(collect, R.id.imgRight);
		pop = popup();
		assertEquals("清空收藏的商品？", texts(pop.findViewById(R.id.tvTip)).get(0));
		click(pop.findViewById(R.id.tvRight));
		waitFor("the goods", () -> texts(list(collect, 1)).contains(EMPTY));
		// The whole table is empty now, because the shop row was deleted earlier.
		assertTrue(rows("loves").isEmpty());
	}

	@Test
	public void theShopScreensHeartTurnsOnAfterAFavourite() throws Exception {
		ShopDetailActivity shop = shop();
		click(shop, R.id.imgCollect);
		waitFor("the heart", () -> collected(shop.findViewById(R.id.imgCollect)));
		assertEquals("收藏成功", latestToast());
		// keyid holds the id of the shop that was favourited, 1 here.
		assertEquals("1", rows("loves").get(0).optString("keyid"));
	}

	private static boolean collected(View heart) {
		// Robolectric records the resource a drawable was created from; any icon other than
		// icon_collected counts as not collected.
		return shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId() == R.drawable.icon_collected;
	}

	/** The list of the tab's fragment (0 shops, 1 goods). */
	private static View list(Activity collect, int position) {
		// After a recreation the manager restores the tab fragments and the test holds no
		// references to them, so every attached fragment is searched. getPosition returns a
		// string, hence the "" + position comparison.
		List<Fragment> fragments = ((FragmentActivity) collect).getSupportFragmentManager().getFragments();
		for (Fragment f : fragments)
			if (f instanceof MyCollectFragment && ((MyCollectFragment) f).getPosition().equals("" + position))
				return f.getView().findViewById(R.id.listView);
		// Reached when no attached MyCollectFragment reports that position.
		throw new AssertionError("no tab " + position);
	}
}
