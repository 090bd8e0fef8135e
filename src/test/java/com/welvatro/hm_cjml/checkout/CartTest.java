/*
 * Tests the cart screen, filled through the mall home by openCart. It checks the rows grouped by
 * shop and ticking single goods, whole shops or everything. It also checks the total these give,
 * the ids and total handed to the pay screen, and a count change saved on the server.
 */
package com.welvatro.hm_cjml.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CartActivity_S;
import com.welvatro.hm_cjml.activity.PayActivity;
import com.welvatro.hm_cjml.adapter.CartAdapter;
import com.welvatro.hm_cjml.model.CartList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The cart: what is ticked, counted and handed to the pay screen. */
public class CartTest extends CheckoutTestCase {

	@Test
	public void theCartTotalsTheTickedGoodsAndChecksThemOut() throws Exception {
		CartActivity_S cart = openCart(APPLE, "2", BANANA, "1", GREENS, "1");
		assertEquals(3, list(cart).getAdapter().getCount());
		// Apple and banana share a shop, so only the first of them shows the shop name; greens
		// start a second shop.
		assertTrue(texts(row(cart, 0)).containsAll(List.of("鲜果坊", APPLE, "¥29.90", "2")));
		assertFalse(texts(row(cart, 1)).contains("鲜果坊"));
		assertTrue(texts(row(cart, 2)).containsAll(List.of("绿叶菜园", GREENS, "¥3.50", "1")));
		click(cart, R.id.tvHand);
		assertEquals("请选择要结算的商品", latestToast());

		row(cart, 0).findViewById(R.id.ck_all).performClick();
		// Ticking the shop ticks both of its goods: 2 × 29.90 = 59.80, plus the banana, gives
		// 72.30, so the banana is 12.50; ticking all adds 3.50 for 75.80.
		assertEquals("合计：¥72.30", text(cart, R.id.tvTotalPrice));
		assertTrue(((CheckBox) row(cart, 1).findViewById(R.id.checkbox1)).isChecked());
		click(cart, R.id.ckAll);
		assertEquals("合计：¥75.80", text(cart, R.id.tvTotalPrice));
		row(cart, 0).findViewById(R.id.checkbox1).performClick();
		// Unticking the apple leaves 12.50 + 3.50 = 16.00 and clears both the shop box and the all
		// box.
		assertEquals("合计：¥16.00", text(cart, R.id.tvTotalPrice));
		assertFalse(((CheckBox) cart.findViewById(R.id.ckAll)).isChecked());
		assertFalse(((CheckBox) row(cart, 0).findViewById(R.id.ck_all)).isChecked());

		click(cart, R.id.tvHand);
		Intent pay = shadowOf(cart).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("16.00", pay.getStringExtra("total"));
		// Cart ids follow the order of adding, apple 1, banana 2 and greens 3, so the two ticked
		// rows send "2,3".
		assertEquals("2,3", pay.getStringExtra("cartid"));

		// goods of no shop (no shop_id), as the screen builds its adapter: one header, and a tick
		ArrayList<CartList> loose = new ArrayList<>();
		for (String id : new String[] { "8", "9" })
			loose.add(new CartList(new JSONObject().put("id", id).put("name", "赠品").put("price", "0").put("buycount", "1")));
		View gift = new CartAdapter(cart, cart, loose).getView(1, null, list(cart));
		assertEquals(View.GONE, gift.findViewById(R.id.v_all).getVisibility());
		gift.findViewById(R.id.checkbox1).performClick();
		assertTrue(loose.get(1).isFlag());
	}

	@Test
	public void aCountChangeIsSavedAndTheCartReloads() throws Exception {
		CartActivity_S cart = openCart(APPLE, "2", GREENS, "1");
		row(cart, 0).findViewById(R.id.checkbox1).performClick();
		// One more apple makes 3 × 29.90 = 89.70 for the ticked row, and a "cart" broadcast is
		// sent.
		row(cart, 0).findViewById(R.id.imageMore).performClick();
		waitFor("the new count", () -> texts(row(cart, 0)).contains("3"));
		assertEquals("合计：¥89.70", text(cart, R.id.tvTotalPrice));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "cart".equals(i.getAction())));
		// Lowering greens from a count of 1 removes them, so the server keeps only cart 1 with a
		// count of 3.
		row(cart, 1).findViewById(R.id.imageLess).performClick();
		waitFor("the removal", () -> list(cart).getAdapter().getCount() == 1);
		synchronized (server) {
			assertEquals(1, server.store().table("carts").size());
			assertEquals("3", server.store().find("carts", "id", "1").getString("buycount"));
		}
	}
}
