/*
 * Lists the seeded user's paid scan orders on the records screen reached from the personal page,
 * refreshes the list by a pull-down gesture and clears it. paidScanOrder writes a sysorders record
 * straight into the server store. rows reads each list row's texts through the adapter, and
 * pullDown sends a touch drag to the refresh layout. After each step the test checks the list
 * against the store.
 */
package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;
import com.welvatro.hm_cjml.activity.ScanRecordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The records of paid scan orders. */
public class ScanRecordTest extends AppTestCase {

	private void paidScanOrder(String id, String shop, String amount, String tradeNo) throws Exception {
		synchronized (server) {
			server.store().add("sysorders", new JSONObject().put("id", id).put("client_id", "1").put("shop_id", "1")
					.put("shopname", shop).put("out_trade_no", tradeNo).put("amount", amount).put("status", "1")
					.put("regdate", "2026-12-01 10:00:00").put("paytime", "2026-12-01 10:00:05").put("paytype", "0"));
		}
	}

	private static List<String> rows(ScanRecordActivity records) {
		ListView list = records.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// A null adapter gives no rows instead of throwing, so a wait can poll before the list is
		// filled.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
		return rows;
	}

	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		// Down near the top, a move 390 pixels lower within 50 ms, then up at the same point: a
		// drag down that the refresh layout takes as a pull to refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void theRecordsListThePaidScanOrdersAndClearAll() throws Exception {
		paidScanOrder("7", "鲜果坊", "12.50", "20261201000001");
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		click(personal, R.id.vScan);
		ScanRecordActivity records = follow(personal);
		// An empty list still has one row, 暂无记录, so one row alone does not prove the record has
		// loaded.
		waitFor("the records", () -> rows(records).size() == 1 && !rows(records).get(0).contains("暂无记录"));
		String row = rows(records).get(0);
		for (String shown : new String[] { "鲜果坊", "2026-12-01 10:00:05", "12.50", "20261201000001" })
			assertTrue(row, row.contains(shown));

		// Added after the first load, so it appears only after a refresh, and it then shows in row
		// 0.
		paidScanOrder("8", "绿叶菜园", "3.00", "20261201000002");
		pullDown(records.findViewById(R.id.refreshLoadmoreLayout));
		waitFor("the refresh", () -> rows(records).size() == 2);
		assertTrue(rows(records).get(0).contains("绿叶菜园"));

		click(records, R.id.imgRight);
		assertEquals("确定清空记录？", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text)).get(0));
		// Confirming deletes every scan record of the user from the store and leaves only the
		// placeholder row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		waitFor("the cleared list", () -> rows(records).equals(List.of("暂无记录")));
		assertEquals("清除成功", latestToast());
		synchronized (server) {
			assertTrue(server.store().findAll("sysorders", "client_id", "1").isEmpty());
		}
	}
}
