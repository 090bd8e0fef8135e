// Part of the stand-in of the app's backend (stubs/backend): the catalog's lists (mall home, categories, cities, search).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists read from the seeded catalog: ads (by position: "1" mall top, "2" mall middle, "3" second mall), classifies
 * (parentid "0" = first level), cities (open "1" = opened), hot words, shops (city, district_id, one_classify_id,
 * two_classify_id, lng/lat) and goods (shop_id, recommend "1"). Distances (km) from the lng/lat sent, "" without them.
 * Sort other_type: "1" distance, "2" star, "3" averfee ascending, "4" averfee descending, "5" sales of the shop's goods.
 * ad_list answers the ads of its "position" when sent ("4" the points mall), else "2".
 */
class MallApi {

	static void register(BackendServer s) {
		s.on("one_ad_list", r -> s.store().findAll("ads", "position", "1"));
		s.on("ad_list", r -> s.store().findAll("ads", "position", r.param("position") == null ? "2" : r.param("position")));
		s.on("two_ad_list", r -> s.store().findAll("ads", "position", "3"));
		s.on("one_classify_list", r -> s.store().findAll("classifies", "parentid", "0"));
		s.on("two_classify_list", r -> s.store().findAll("classifies", "parentid", r.param("id")));
		s.on("classify_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : s.store().findAll("classifies", "parentid", "0")) {
				JSONArray children = new JSONArray();
				for (JSONObject child : s.store().findAll("classifies", "parentid", c.getString("id")))
					children.put(new JSONObject().put("id", child.getString("id")).put("name", child.getString("name")));
				list.add(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
						.put("children", children));
			}
			return list;
		});
		s.on("shoporgood_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			JSONObject user = s.store().caller(r);
			for (JSONObject g : s.store().findAll("goods", "recommend", "1")) {
				JSONObject shop = s.store().find("shops", "id", g.optString("shop_id"));
				if (shop != null && matches(shop, "city", r.param("city")))
					list.add(ShopApi.goodsItem(s, g, user));
			}
			return Reply.page(list, r, s.store().pageSize());
		});
		s.on("two_shoporgood_list", r -> shops(s, r, r.param("one_classify_id"), null));
		s.on("two_shop_list", r -> shops(s, r, null, null));
		s.on("search_list", r -> Reply.page(shops(s, r, r.param("one_classify_id"), r.param("keyword")), r,
				s.store().pageSize()));
		s.on("city_list", r -> {
			for (JSONObject city : s.store().findAll("cities", "name", r.param("city")))
				if (!"0".equals(city.optString("parentid")))
					return s.store().findAll("cities", "parentid", city.getString("id"));
			return new JSONArray();
		});
		s.on("opencity_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject city : s.store().findAll("cities", "open", "1"))
				list.add(new JSONObject().put("city_id", city.getString("id")).put("city", city.getString("name")));
			return list;
		});
		s.on("hotword_list", r -> s.store().table("hot_words"));
	}

	/**
	 * The shops of the request's city (all when empty) in its classes (one_classify_id when given, two_classify_id
	 * when not empty), district (type "1": district_id) and with the keyword (empty = any) in the shop's name, its
	 * classes' names or its goods' names; each with distance and its goods as children; sorted by other_type.
	 */
	private static List<JSONObject> shops(BackendServer s, Request r, String oneClassifyId, String keyword)
			throws JSONException {
		String district = "1".equals(r.param("type")) || r.param("type") == null ? r.param("district_id") : null;
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject shop : s.store().table("shops")) {
			List<JSONObject> goods = s.store().findAll("goods", "shop_id", shop.getString("id"));
			if (!matches(shop, "city", r.param("city")) || !matches(shop, "one_classify_id", oneClassifyId)
					|| !matches(shop, "two_classify_id", r.param("two_classify_id"))
					|| !matches(shop, "district_id", district) || !hasWord(s.store(), shop, goods, keyword))
				continue;
			JSONArray children = new JSONArray();
			int sales = 0;
			for (JSONObject g : goods) {
				children.put(ShopApi.goodsItem(s, g, null)); // the shop lists are sent without a token
				sales += g.optInt("salenum");
			}
			JSONObject row = new JSONObject();
			for (String key : new String[] { "id", "name", "img", "star", "averfee" })
				row.put(key, shop.optString(key));
			row.put("distance", ShopApi.distance(r, shop));
			row.put("children", children);
			row.put("sales", sales);
			list.add(row);
		}
		Comparator<JSONObject> order = null;
		switch (String.valueOf(r.param("other_type"))) {
		case "1":
			order = Comparator.comparingDouble(o -> o.optDouble("distance", 0));
			break;
		case "2":
			order = Comparator.comparingDouble((JSONObject o) -> o.optDouble("star", 0)).reversed();
			break;
		case "3":
			order = Comparator.comparingDouble(o -> o.optDouble("averfee", 0));
			break;
		case "4":
			order = Comparator.comparingDouble((JSONObject o) -> o.optDouble("averfee", 0)).reversed();
			break;
		case "5":
			order = Comparator.comparingInt((JSONObject o) -> o.optInt("sales")).reversed();
			break;
		}
		if (order != null)
			list.sort(order);
		return list;
	}

	/** Whether the row's field equals the value; an absent or empty value matches any row. */
	private static boolean matches(JSONObject row, String field, String value) {
		return value == null || value.isEmpty() || value.equals(row.optString(field));
	}

	private static boolean hasWord(Store st, JSONObject shop, List<JSONObject> goods, String keyword) {
		if (keyword == null || keyword.isEmpty() || shop.optString("name").contains(keyword))
			return true;
		for (String key : new String[] { "one_classify_id", "two_classify_id" }) {
			JSONObject c = st.find("classifies", "id", shop.optString(key));
			if (c != null && c.optString("name").contains(keyword))
				return true;
		}
		for (JSONObject g : goods)
			if (g.optString("name").contains(keyword))
				return true;
		return false;
	}
}
