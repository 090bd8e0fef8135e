package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.GtdActivity_S;

import org.junit.Test;

/** The shop with cart controls (GtdActivity_S): add a goods, +, −, delete at one; the counts follow. */
public class CartShopTest extends ShopsTestCase {
	private static final String APPLE = "红富士苹果 5斤";

	@Test
	public void theCartControlsChangeTheCartAndTheCounts() throws Exception {
		GtdActivity_S shop = cartShop();
		assertEquals("鲜果坊", text(shop, R.id.tvName));
		assertEquals("0", text(shop, R.id.tvNum));
		assertEquals(View.VISIBLE, row(shop, R.id.vHot, APPLE).findViewById(R.id.iv_cart).getVisibility());

		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.iv_cart));
		waitFor("the count", () -> "1".equals(text(shop, R.id.tvNum)));
		waitFor("the row", () -> texts(row(shop, R.id.vHot, APPLE)).contains("1"));
		assertEquals(View.VISIBLE, row(shop, R.id.vHot, APPLE).findViewById(R.id.ll_operate).getVisibility());
		assertEquals("1", cart("1").optString("buycount"));

		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageMore));
		waitFor("plus one", () -> "2".equals(text(shop, R.id.tvNum)));
		assertEquals("2", cart("1").optString("buycount"));
		waitFor("the row", () -> texts(row(shop, R.id.vHot, APPLE)).contains("2"));
		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageLess));
		waitFor("minus one", () -> "1".equals(text(shop, R.id.tvNum)));
		waitFor("the row", () -> texts(row(shop, R.id.vHot, APPLE)).contains("1"));
		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageLess));
		waitFor("the delete", () -> "0".equals(text(shop, R.id.tvNum)));
		assertNull(cart("1"));
		waitFor("the row", () -> row(shop, R.id.vHot, APPLE).findViewById(R.id.iv_cart).getVisibility() == View.VISIBLE);

		click(shop, R.id.tv_good_detail_shop_cart);
		assertEquals(CartActivity_S.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showAllUnfoldsAndFoldsTheHotGoods() throws Exception {
		GtdActivity_S shop = cartShop();
		assertEquals("展开全部", text(shop, R.id.tvShowAll));
		assertFalse(texts(shop.findViewById(R.id.vHot)).contains("皇冠梨 3斤"));
		click(shop, R.id.tvShowAll);
		assertTrue(texts(shop.findViewById(R.id.vHot)).contains("皇冠梨 3斤"));
		assertEquals("收起", text(shop, R.id.tvShowAll));
	}
}
