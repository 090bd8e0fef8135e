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
import com.welvatro.hm_cjml.model.HotgGoodList;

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
		waitForCount(shop, "1");
		assertEquals(View.VISIBLE, row(shop, R.id.vHot, APPLE).findViewById(R.id.ll_operate).getVisibility());
		assertEquals("1", cart("1").optString("buycount"));

		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageMore));
		waitForCount(shop, "2");
		assertEquals("2", cart("1").optString("buycount"));
		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageLess));
		waitForCount(shop, "1");
		click(row(shop, R.id.vHot, APPLE).findViewById(R.id.imageLess));
		waitFor("the delete", () -> "0".equals(text(shop, R.id.tvNum)));
		assertNull(cart("1"));
		waitFor("the row", () -> row(shop, R.id.vHot, APPLE).findViewById(R.id.iv_cart).getVisibility() == View.VISIBLE);

		click(shop, R.id.tv_good_detail_shop_cart);
		assertEquals(CartActivity_S.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Waits for the replies of a cart change: every call answered (a reload sent before the next change must not land
	 * after it), the cart's count and the apple's row rebuilt with it (a +/− shows the new count at once, on the old
	 * row, whose data a click would send).
	 */
	private void waitForCount(GtdActivity_S shop, String count) {
		waitFor("the count " + count, () -> answered() && count.equals(text(shop, R.id.tvNum))
				&& count.equals(((HotgGoodList) row(shop, R.id.vHot, APPLE).findViewById(R.id.imageLess).getTag()).getNum())
				&& texts(row(shop, R.id.vHot, APPLE)).contains(count));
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
