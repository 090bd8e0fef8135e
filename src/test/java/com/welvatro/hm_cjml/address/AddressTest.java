/*
 * Tests the delivery address screens against rows held by the test server. It covers the list with
 * its default flag and refresh, adding an address whose area comes from a dialog, editing a
 * prefilled form, and moving the default and passing it on when an address is deleted. rows and
 * row read the list's adapter directly; row builds a fresh view each time, so it sees the
 * adapter's data even before layout.
 */
package com.welvatro.hm_cjml.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.AddNewAddrActivity;
import com.welvatro.hm_cjml.activity.AddressListActivity;
import com.welvatro.hm_cjml.activity.CompileAddressActivity;
import com.welvatro.hm_cjml.activity.FirstActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Fail;

/** Delivery addresses: from the personal screen to the list, the add and edit forms. */
public class AddressTest extends AppTestCase {

	@Test
	public void theListShowsTheAddressesWithTheDefaultTickedAndRefreshes() throws Exception {
		AddressListActivity list = openAddresses();
		// Row 0 is user 1's seeded default address: its label reads as the default and its box is
		// ticked.
		assertTrue(texts(row(list, 0)).containsAll(List.of("收件人：张三", "电话：13800000001", "浙江省杭州市西湖区文三路100号", "默认地址")));
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox1)).isChecked());
		synchronized (server) {
			// This address is added on the server only; the list picks it up on the pull refresh,
			// so rows is polled until it reaches 2.
			server.store().add("addresses", new JSONObject().put("client_id", "1").put("name", "李四").put("tel", "13900000002")
					.put("address", "江苏省南京市玄武区中山路1号").put("defaultflag", "0"));
		}
		pull(list.findViewById(R.id.refreshLoadmoreLayout));
		waitFor("the refreshed list", () -> rows(list) == 2);
		assertTrue(texts(row(list, 1)).containsAll(List.of("收件人：李四", "设置为默认地址")));
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.checkbox1)).isChecked());

		// With address_list replaced by a Fail, the next refresh gets that message as an error,
		// and the app shows it as a toast.
		server.on("address_list", r -> {
			throw new Fail("服务器忙");
		});
		pull(list.findViewById(R.id.refreshLoadmoreLayout));
		waitFor("the failure", () -> "服务器忙".equals(latestToast()));
	}

	@Test
	public void anAddressIsAddedWithItsAreaFromTheDialog() throws Exception {
		AddressListActivity list = openAddresses();
		click(list, R.id.vAdd);
		AddNewAddrActivity add = follow(list);
		waitFor("the areas", () -> add.getApplicationContext().getCityInfo() != null);
		type(add, R.id.edName, "李四");
		type(add, R.id.edPhone, "13900000002");
		click(add, R.id.tvLocation);
		Dialog area = ShadowDialog.getLatestDialog();
		// Province 1 and then district 0 give the Jiangsu, Nanjing, Xuanwu area; the city list is
		// left as it is.
		pick(area, R.id.lv_area_province, 1);
		pick(area, R.id.lv_area_district, 0);
		area.findViewById(R.id.tv_area_ok).performClick();
		assertEquals("江苏省南京市玄武区", text(add, R.id.tvLocation));
		type(add, R.id.edDetail, "中山路1号");
		click(add, R.id.btn_save);
		waitFor("the save", add::isFinishing);
		assertEquals("添加成功", latestToast());
		// Bringing the list back to the front makes it reload; the new address comes second with
		// the set-as-default label.
		resumeTop();
		waitFor("the reloaded list", () -> rows(list) == 2);
		assertTrue(texts(row(list, 1)).containsAll(List.of("收件人：李四", "江苏省南京市玄武区中山路1号", "设置为默认地址")));
		synchronized (server) {
			JSONObject saved = server.store().find("addresses", "name", "李四");
			// The ids 5, 6 and 7 are the area ids the three picks map to, saved with the detail
			// text and a flag of 0.
			assertEquals("5,6,7,中山路1号,0", saved.getString("province_id") + "," + saved.getString("city_id") + ","
					+ saved.getString("district_id") + "," + saved.getString("detail_address") + "," + saved.getString("defaultflag"));
		}
	}

	@Test
	public void eachEmptyFieldOfTheAddFormIsNamed() throws Exception {
		AddressListActivity list = openAddresses();
		click(list, R.id.vAdd);
		AddNewAddrActivity add = follow(list);
		waitFor("the areas", () -> add.getApplicationContext().getCityInfo() != null);
		click(add, R.id.btn_save);
		assertEquals("请填写收货人姓名", latestToast());
		type(add, R.id.edName, "李四");
		click(add, R.id.btn_save);
		assertEquals("请填写手机号", latestToast());
		type(add, R.id.edPhone, "13900000002");
		click(add, R.id.btn_save);
		assertEquals("请选择省市区", latestToast());
		click(add, R.id.vAddress);
		// Confirming without any pick takes the first entry of each list.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_area_ok).performClick();
		assertEquals("浙江省杭州市西湖区", text(add, R.id.tvLocation));
		click(add, R.id.btn_save);
		assertEquals("请填写详细收货地址", latestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void anAddressIsEditedInItsPrefilledForm() throws Exception {
		AddressListActivity list = openAddresses();
		row(list, 0).findViewById(R.id.tvEdit).performClick();
		CompileAddressActivity edit = follow(list);
		// The edit form is filled from the clicked row, with the area shown as a single joined
		// string.
		assertEquals("张三,13800000001,浙江省杭州市西湖区,文三路100号", text(edit, R.id.edName) + "," + text(edit, R.id.edPhone)
				+ "," + text(edit, R.id.tvLocation) + "," + text(edit, R.id.edDetail));
		type(edit, R.id.edDetail, "文三路200号");
		click(edit, R.id.btn_save);
		waitFor("the save", edit::isFinishing);
		assertEquals("修改成功", latestToast());
		resumeTop();
		waitFor("the reloaded list", () -> texts(row(list, 0)).contains("浙江省杭州市西湖区文三路200号"));
		synchronized (server) {
			// Editing keeps the address as the default.
			assertEquals("1", server.store().find("addresses", "id", "1").getString("defaultflag"));
		}
	}

	@Test
	public void anotherAddressBecomesTheDefaultAndDeletingTheDefaultPassesItOnTillNoneIsLeft() throws Exception {
		synchronized (server) {
			server.store().add("addresses", new JSONObject().put("client_id", "1").put("name", "李四").put("defaultflag", "0"));
		}
		AddressListActivity list = openAddresses();
		((CheckBox) row(list, 1).findViewById(R.id.checkbox1)).performClick();
		waitFor("the new default", () -> texts(row(list, 0)).contains("收件人：李四"));
		assertEquals("默认地址", ((android.widget.TextView) row(list, 0).findViewById(R.id.tvSetDefault)).getText().toString());
		synchronized (server) {
			assertEquals("0", server.store().find("addresses", "id", "1").getString("defaultflag"));
		}

		// Deleting the default passes the default flag to the address that remains.
		row(list, 0).findViewById(R.id.tvDel).performClick();
		waitFor("the deletion", () -> rows(list) == 1 && texts(row(list, 0)).contains("收件人：张三"));
		assertTrue(texts(row(list, 0)).contains("默认地址"));
		synchronized (server) {
			assertEquals(1, server.store().table("addresses").size());
			assertEquals("1", server.store().find("addresses", "id", "1").getString("defaultflag"));
		}
		row(list, 0).findViewById(R.id.tvDel).performClick();
		// With no address left, the list shows one row with the no-data text.
		waitFor("the empty list", () -> texts(row(list, 0)).equals(List.of("暂无数据")));
	}

	private AddressListActivity openAddresses() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		Activity personal = follow(home);
		// Waiting for the badge lets the personal screen's own requests finish before the list
		// opens.
		waitFor("the unread badge", () -> personal.findViewById(R.id.imgNew).getVisibility() == View.VISIBLE);
		click(personal, R.id.vAddress);
		AddressListActivity list = follow(personal);
		waitFor("the list", () -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
		return list;
	}

	private static int rows(Activity a) {
		// Idling the main looper first applies any posted UI updates, so the count reflects
		// replies that have already arrived.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
	}

	private static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter().getView(i, null, list);
	}

	/** Picks the item of one of the area dialog's lists. */
	private static void pick(Dialog dialog, int id, int position) {
		ListView list = dialog.findViewById(id);
		// The item click is sent with a null view, and the position doubles as the id.
		list.performItemClick(null, position, position);
	}
}
