// Part of the stand-in of the app's backend (stubs/backend): delivery addresses and the area tree.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses of a user (seed "addresses": id, client_id, name, tel, province_id, city_id, district_id, namepath,
 * detail_address, address, defaultflag "1"/"0"; one default per user) and the province / city / district tree
 * built from seed "cities" (parentid "0" = a province).
 */
class AddressApi {
	/** The keys of an address that the app reads (AddressList). */
	private static final String[] KEYS = { "name", "tel", "province_id", "city_id", "district_id", "namepath",
			"detail_address", "address" };

	static void register(BackendServer s) {
		s.on("district_all_get", r -> {
			JSONObject root = new JSONObject().put("id", "0").put("name", "全国");
			return root.put("children", children(s.store(), "0"));
		});
		s.on("address_list", r -> {
			List<JSONObject> list = new ArrayList<>(s.store().findAll("addresses", "client_id", s.store().user(r).getString("id")));
			list.sort((a, b) -> b.optString("defaultflag").compareTo(a.optString("defaultflag")));
			return list;
		});
		s.on("address_save", r -> {
			JSONObject user = s.store().user(r);
			String uid = user.getString("id");
			JSONObject address;
			if ("1".equals(r.param("keytype"))) {
				boolean first = s.store().findAll("addresses", "client_id", uid).isEmpty();
				address = s.store().add("addresses", new JSONObject().put("client_id", uid).put("defaultflag", first ? "1" : "0"));
			} else {
				address = s.store().own("addresses", r.param("id"), user, "地址不存在");
			}
			for (String key : KEYS)
				address.put(key, r.param(key) == null ? "" : r.param(key));
			return Reply.ok("保存成功");
		});
		s.on("address_operate", r -> {
			JSONObject user = s.store().user(r);
			JSONObject address = s.store().own("addresses", r.param("id"), user, "地址不存在");
			List<JSONObject> all = s.store().findAll("addresses", "client_id", user.getString("id"));
			if ("1".equals(r.param("keytype"))) {
				s.store().table("addresses").remove(address);
				all.remove(address);
				// the default goes to the oldest address left
				if ("1".equals(address.optString("defaultflag")) && !all.isEmpty())
					all.get(0).put("defaultflag", "1");
			} else {
				for (JSONObject a : all)
					a.put("defaultflag", a == address ? "1" : "0");
			}
			return Reply.ok("设置成功");
		});
	}

	private static JSONArray children(Store st, String parentid) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject c : st.findAll("cities", "parentid", parentid))
			list.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
					.put("children", children(st, c.getString("id"))));
		return list;
	}
}
