/*
 * Exercises the two goods detail screens against the server store. The first test opens a goods
 * from the plain shop screen and checks its fields and reviews. It adds the goods to the cart and
 * waits for the reload that the cart broadcast triggers. It then checks that the cart button opens
 * the cart, that buy now starts order confirmation and that directions wait for a location. The
 * second test raises the count on the cart-aware screen, goes back to the shop and opens the goods
 * again from its row. The third starts both screens with an unknown id and checks that no button
 * starts a screen.
 */
package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.ConfirmOrderActivity;
import com.welvatro.hm_cjml.activity.CustomerValueActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity;
import com.welvatro.hm_cjml.activity.GoodsDetailActivity_S;
import com.welvatro.hm_cjml.activity.GtdActivity_S;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;
import com.welvatro.hm_cjml.model.GoodGet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goods screens: GoodsDetailActivity (from the shop) and the cart-aware GoodsDetailActivity_S. */
public class GoodsDetailTest extends ShopsTestCase {
	/**
	 * The goods with id 1, found by its shown name on the shop and goods screens.
	 */
	private static final String APPLE = "红富士苹果 5斤";

	@Test
	public void aGoodsShowsItsDataAddsToTheCartThenGoesToIt() throws Exception {
		ShopDetailActivity shop = shop();
		tap(shop, APPLE);
		GoodsDetailActivity goods = follow(shop);
		// The fields are read only after the two review rows of this goods have been built.
		waitFor("the reviews", () -> ((ViewGroup) goods.findViewById(R.id.vValue)).getChildCount() == 2);
		assertEquals("¥29.90", text(goods, R.id.tvPrice));
		assertEquals("门市价：¥39.90", text(goods, R.id.tvShopPrice));
		assertEquals(APPLE, text(goods, R.id.tvName));
		assertEquals("鲜果坊", text(goods, R.id.tvShopName));

		// all its reviews: the shop's, of this goods only
		click(goods, R.id.tv_talent_detail_open);
		CustomerValueActivity reviews = follow(goods);
		waitFor("the reviews", () -> texts(reviews.findViewById(R.id.listview)).contains("送货很快，苹果新鲜。"));
		assertFalse(texts(reviews.findViewById(R.id.listview)).contains("香蕉熟度刚好。"));
		// pressBack returns the screen that comes back on top, so this proves the reviews list
		// returns to the goods.
		assertSame(goods, pressBack(reviews));

		click(goods, R.id.tv_good_detail_shop_cart);
		waitFor("the cart", () -> cart("1") != null);
		// the goods reloads after the "cart" broadcast, under its progress dialog
		waitFor("the reload", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "cart".equals(i.getAction()))
				&& !ShadowDialog.getLatestDialog().isShowing());
		// With the goods already in the cart, the same button now opens the cart instead of adding
		// again, so buycount stays 1.
		click(goods, R.id.tv_good_detail_shop_cart);
		assertEquals(CartActivity_S.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", cart("1").optString("buycount"));

		click(goods, R.id.tvBuyNow);
		Intent buy = shadowOf(goods).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
		// The order screen receives the loaded goods as the serializable extra named object, not
		// only its id.
		assertEquals("1", ((GoodGet) buy.getSerializableExtra("object")).getId());

		// the way to the shop with Baidu Map needs a start point; none is known here
		installBaiduMap();
		click(goods, R.id.tvAddr);
		assertEquals("定位中，请稍等", latestToast());
	}

	@Test
	public void theCartButtonRaisesTheCountOfAGoodsAlreadyInTheCart() throws Exception {
		GtdActivity_S shop = cartShop();
		tap(shop, APPLE);
		GoodsDetailActivity_S goods = follow(shop);
		// answered() makes sure no earlier call is still waiting for its reply, so the count of 0
		// comes from this screen's own load.
		waitFor("the goods", () -> answered() && ((ViewGroup) goods.findViewById(R.id.vValue)).getChildCount() == 2);
		assertEquals("0", text(goods, R.id.tvNum));
		click(goods, R.id.tv_good_detail_shop_cart);
		// Waiting for every reply before the second click keeps a late reload from overwriting the
		// next count.
		waitFor("the add", () -> answered() && "1".equals(text(goods, R.id.tvNum)));
		click(goods, R.id.tv_good_detail_shop_cart);
		waitFor("plus one", () -> "2".equals(text(goods, R.id.tvNum)));
		assertEquals("2", cart("1").optString("buycount"));

		// back on the shop its row has the count; from there the goods comes with its cart id
		assertSame(shop, pressBack(goods));
		waitFor("the row", () -> answered() && texts(row(shop, R.id.vHot, APPLE)).contains("2"));
		tap(shop, APPLE);
		GoodsDetailActivity_S inCart = follow(shop);
		waitFor("the goods and its count", () -> answered()
				&& ((ViewGroup) inCart.findViewById(R.id.vValue)).getChildCount() == 2 && "2".equals(text(inCart, R.id.tvNum)));
		click(inCart, R.id.tv_good_detail_shop_cart);
		waitFor("plus one", () -> "3".equals(text(inCart, R.id.tvNum)));
		// Still one cart row: the button raised its count from 2 to 3 instead of adding a second
		// row.
		assertEquals(1, rows("carts").size());
		assertEquals("3", cart("1").optString("buycount"));

		installBaiduMap();
		click(inCart, R.id.tvAddr);
		assertEquals("定位中，请稍等", latestToast());
	}

	@Test
	public void theButtonsOfAGoodsThatFailedToLoadDoNothing() throws Exception {
		launchLoggedIn();
		for (Class<?> screen : new Class<?>[] { GoodsDetailActivity.class, GoodsDetailActivity_S.class }) {
			// No goods has the id 999, so the load fails.
			Activity goods = start(new Intent(context(), screen).putExtra("id", "999"), -1);
			// Waits for both the failure toast and the closing of the progress dialog, so the
			// clicks below act on a screen that has finished loading.
			waitFor("the failure", () -> "商品不存在".equals(latestToast()) && !ShadowDialog.getLatestDialog().isShowing());
			for (int id : new int[] { R.id.imgCall, R.id.img_info, R.id.iv_good_detai_shop, R.id.tvBuyNow, R.id.tv_good_detail_shop_cart })
				click(goods, id);
			// getNextStartedActivity gives null when nothing has been started, so none of the five
			// buttons opened a screen.
			assertNull(shadowOf(goods).getNextStartedActivity());
		}
	}

	private void installBaiduMap() {
		// Registers a package under that name with Robolectric's package manager, so the app's
		// check for an installed map app finds it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.baidu.BaiduMap";
		shadowOf(context().getPackageManager()).installPackage(info);
	}
}
