package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Base of the order tests: orders put into the server, the order screens opened and read. */
public abstract class OrderTestCase extends AppTestCase {

	/** Puts an order of shop 1 with the goods (id, count pairs) for the seeded user into the server. */
	static void order(String id, String status, String... goods) throws Exception {
		JSONArray lines = new JSONArray();
		for (int i = 0; i < goods.length; i += 2) {
			JSONObject g;
			synchronized (server) {
				g = server.store().find("goods", "id", goods[i]);
			}
			lines.put(new JSONObject().put("goodsid", goods[i]).put("name", g.getString("name")).put("imgurl", "")
					.put("goodsprice", g.getString("present_price")).put("buycount", goods[i + 1]));
		}
		synchronized (server) {
			server.store().add("orders", new JSONObject().put("id", id).put("ordernum", "2026120100000" + id)
					.put("client_id", "1").put("shop_id", "1").put("shopname", "鲜果坊").put("status", status)
					.put("allprice", "29.90").put("freight", "0.00").put("goodsnum", "1").put("address_id", "1")
					.put("clientname", "张三").put("tel", PHONE).put("address", "浙江省杭州市西湖区文三路100号")
					.put("keytype", "1").put("remarks", "").put("redbag_id", "").put("redbagfee", "0.00")
					.put("regdate", "2026-12-01 09:00:00").put("goods", lines));
		}
	}

	static String status(String id) {
		synchronized (server) {
			JSONObject order = server.store().find("orders", "id", id);
			return order == null ? null : order.optString("status");
		}
	}

	/** Opens 我的订单 from the home screen's personal page. */
	protected OrderManagementActivity openOrders() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		click(personal, R.id.vOrder);
		return follow(personal);
	}

	/** The rows a tab shows (each row's views, built by its adapter). */
	static List<View> rows(OrderManagementActivity orders, int tab) {
		Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
		List<View> rows = new ArrayList<>();
		if (page == null || page.getView() == null)
			return rows;
		ListView list = page.getView().findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getView(i, null, list));
		return rows;
	}

	/** The texts of a tab's rows, one string a row. */
	static List<String> shown(OrderManagementActivity orders, int tab) {
		List<String> shown = new ArrayList<>();
		for (View row : rows(orders, tab))
			shown.add(String.join(" ", texts(row)));
		return shown;
	}

	static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, texts(dialog.findViewById(R.id.tv_dialog_text)).get(0));
		dialog.findViewById(R.id.btn_dialog_right).performClick();
	}
}
