// Part of the stand-in of the app's backend (stubs/backend): shop and goods details, reviews, favourites, reports, cart.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail calls of the catalog (seed "shops", "goods") and what hangs on them: reviews (seed "comments"),
 * favourites ("loves": client_id, keytype "1" shop / "2" goods, keyid, regdate), report tags (seed "report_tags")
 * and reports ("reports": client_id, shop_id, label, content, regdate), the cart ("carts": client_id, shop_id,
 * goods_id, buycount). The detail calls send no token: their per-user fields (love_flag, cart_flag, num, cart_id)
 * are the device session's ({@link Store#caller}).
 */
class ShopApi {

	static void register(BackendServer s) {
		s.on("shopshow_list", r -> {
			JSONObject shop = shop(s, r.param("shop_id"));
			JSONObject item = new JSONObject();
			for (String key : new String[] { "id", "name", "star", "averfee", "address", "telphone", "lng", "lat" })
				item.put(key, shop.optString(key));
			item.put("distance", distance(r, shop));
			item.put("love_flag", loved(s, s.store().caller(r), "1", shop.getString("id")) ? "1" : "0");
			item.put("imgItems", shop.optJSONArray("images"));
			return item;
		});
		s.on("hotgood_list", r -> {
			JSONObject user = s.store().caller(r);
			List<JSONObject> goods = new ArrayList<>(s.store().findAll("goods", "shop_id", r.param("shop_id")));
			goods.sort((a, b) -> b.optInt("salenum") - a.optInt("salenum"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : goods)
				list.add(goodsItem(s, g, user));
			return list;
		});
		s.on("good_get", r -> {
			JSONObject g = goods(s, r.param("id"));
			JSONObject shop = shop(s, g.getString("shop_id"));
			JSONObject user = s.store().caller(r);
			JSONObject item = goodsItem(g);
			item.put("shop_id", shop.getString("id"));
			item.put("shopname", shop.getString("name"));
			for (String key : new String[] { "address", "telphone", "lng", "lat" })
				item.put(key, shop.optString(key));
			item.put("distance", distance(r, shop));
			item.put("content", g.optString("content"));
			item.put("commentstar", g.optString("commentstar"));
			item.put("love_flag", loved(s, user, "2", g.getString("id")) ? "1" : "0");
			item.put("cart_flag", cartRow(s, user, g.getString("id")) != null ? "1" : "0");
			item.put("images", g.optJSONArray("images"));
			return item;
		});
		s.on("comment_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			String goodsId = r.param("goods_id");
			String state = r.param("state");
			for (JSONObject c : s.store().findAll("comments", "shop_id", r.param("shop_id"))) {
				if (goodsId != null && !goodsId.isEmpty() && !goodsId.equals(c.optString("goods_id")))
					continue;
				JSONArray images = c.optJSONArray("images");
				if ("1".equals(state) && (images == null || images.length() == 0))
					continue;
				if ("2".equals(state) && c.optInt("star") > 2)
					continue;
				list.add(commentItem(c));
			}
			if ("3".equals(state))
				list.sort((a, b) -> b.optString("regdate").compareTo(a.optString("regdate")));
			return list;
		});
		s.on("love_add", r -> {
			JSONObject user = s.store().user(r);
			String keytype = r.param("keytype");
			String keyid = r.param("keyid");
			List<JSONObject> loves = s.store().table("loves");
			switch (String.valueOf(r.param("oper"))) {
			case "1":
				if (s.store().find("1".equals(keytype) ? "shops" : "goods", "id", keyid) == null)
					throw new Fail("1".equals(keytype) ? "商家不存在" : "商品不存在");
				if (!loved(s, user, keytype, keyid))
					s.store().add("loves", new JSONObject().put("client_id", user.getString("id"))
							.put("keytype", keytype).put("keyid", keyid).put("regdate", Store.now()));
				return Reply.ok("收藏成功");
			case "2":
				loves.removeIf(l -> isLove(l, user, keytype) && l.optString("keyid").equals(keyid));
				return Reply.ok("取消收藏成功");
			case "3":
				loves.removeIf(l -> isLove(l, user, keytype));
				return Reply.ok("清空成功");
			default:
				throw new Fail("操作类型错误");
			}
		});
		s.on("love_list", r -> {
			JSONObject user = s.store().user(r);
			String keytype = r.param("keytype");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject l : s.store().table("loves")) {
				if (!isLove(l, user, keytype))
					continue;
				if ("1".equals(keytype)) {
					JSONObject shop = s.store().find("shops", "id", l.getString("keyid"));
					JSONObject item = new JSONObject();
					for (String key : new String[] { "id", "name", "img", "star", "averfee" })
						item.put(key, shop.optString(key));
					item.put("distance", distance(r, shop));
					list.add(item);
				} else {
					list.add(goodsItem(s.store().find("goods", "id", l.getString("keyid"))));
				}
			}
			Collections.reverse(list);
			return list;
		});
		s.on("reportag_list", r -> s.store().table("report_tags"));
		s.on("reportshop_add", r -> {
			JSONObject user = s.store().user(r);
			shop(s, r.param("shop_id"));
			s.store().add("reports", new JSONObject().put("client_id", user.getString("id"))
					.put("shop_id", r.param("shop_id")).put("label", r.param("label") == null ? "" : r.param("label"))
					.put("content", r.param("content") == null ? "" : r.param("content")).put("regdate", Store.now()));
			return Reply.ok("举报成功");
		});
		s.on("cart_add", r -> {
			JSONObject user = s.store().user(r);
			JSONObject g = goods(s, r.param("goods_id"));
			int count = Integer.parseInt(r.param("buycount"));
			// keyid: the rush area record the goods are bought from ("0" none); such a row is its own, linked to it
			String keyid = "0".equals(r.param("keyid")) ? null : r.param("keyid");
			JSONObject cart = keyid == null ? cartRow(s, user, g.getString("id")) : s.store().find("carts", "keyid", keyid);
			if (cart == null)
				s.store().add("carts", new JSONObject().put("client_id", user.getString("id"))
						.put("shop_id", g.getString("shop_id")).put("goods_id", g.getString("id"))
						.put("buycount", String.valueOf(count)).putOpt("keyid", keyid));
			else
				cart.put("buycount", String.valueOf(cart.getInt("buycount") + count));
			return Reply.ok("加入购物车成功");
		});
		s.on("cart_ope", r -> {
			JSONObject cart = s.store().own("carts", r.param("cart_id"), s.store().user(r), "购物车中没有该商品");
			int count = cart.getInt("buycount");
			switch (String.valueOf(r.param("keytype"))) {
			case "1":
				count = 0;
				break;
			case "3":
				count++;
				break;
			case "4":
				count--;
				break;
			default:
				throw new Fail("操作类型错误");
			}
			if (count <= 0)
				s.store().table("carts").remove(cart);
			else
				cart.put("buycount", String.valueOf(count));
			return null;
		});
	}

	/** CLIENT_GET's cartnum: how many goods the user's cart holds. */
	static String cartnum(BackendServer s, JSONObject user) {
		int num = 0;
		for (JSONObject cart : s.store().findAll("carts", "client_id", user.optString("id")))
			num += cart.optInt("buycount");
		return String.valueOf(num);
	}

	static JSONObject shop(BackendServer s, String id) throws Fail {
		JSONObject shop = s.store().find("shops", "id", id);
		if (shop == null)
			throw new Fail("商家不存在");
		return shop;
	}

	static JSONObject goods(BackendServer s, String id) throws Fail {
		JSONObject goods = s.store().find("goods", "id", id);
		if (goods == null)
			throw new Fail("商品不存在");
		return goods;
	}

	/** The fields of a goods row that every goods item has. */
	private static JSONObject goodsItem(JSONObject g) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "name", "img", "present_price", "original_price", "salenum" })
			item.put(key, g.optString(key));
		return item;
	}

	/** A goods item of the lists: with the count and the cart row of the user's cart ("" when none or no user). */
	static JSONObject goodsItem(BackendServer s, JSONObject g, JSONObject user) throws JSONException {
		JSONObject cart = cartRow(s, user, g.getString("id"));
		return goodsItem(g).put("num", cart == null ? "" : cart.getString("buycount"))
				.put("cart_id", cart == null ? "" : cart.getString("id"));
	}

	private static JSONObject commentItem(JSONObject c) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "star", "client_id", "account", "avatar", "content", "reply",
				"regdate", "anonymous" })
			item.put(key, c.optString(key));
		item.put("avatarbig", c.optString("avatar"));
		item.put("imgItems", c.optJSONArray("images") == null ? new JSONArray() : c.optJSONArray("images"));
		return item;
	}

	private static boolean isLove(JSONObject love, JSONObject user, String keytype) {
		return user != null && love.optString("client_id").equals(user.optString("id"))
				&& love.optString("keytype").equals(keytype);
	}

	private static boolean loved(BackendServer s, JSONObject user, String keytype, String keyid) {
		for (JSONObject l : s.store().table("loves"))
			if (isLove(l, user, keytype) && l.optString("keyid").equals(keyid))
				return true;
		return false;
	}

	/** The user's cart row of the goods (not one from the rush area), or null (also when there is no user). */
	private static JSONObject cartRow(BackendServer s, JSONObject user, String goodsId) {
		if (user == null)
			return null;
		for (JSONObject cart : s.store().findAll("carts", "client_id", user.optString("id")))
			if (cart.optString("goods_id").equals(goodsId) && !cart.has("keyid"))
				return cart;
		return null;
	}

	/** Kilometres from the request's lng/lat to the shop, two decimals; "" when the request has no position. */
	static String distance(Request r, JSONObject shop) {
		try {
			double lng1 = Math.toRadians(Double.parseDouble(r.param("lng")));
			double lat1 = Math.toRadians(Double.parseDouble(r.param("lat")));
			double lng2 = Math.toRadians(Double.parseDouble(shop.optString("lng")));
			double lat2 = Math.toRadians(Double.parseDouble(shop.optString("lat")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return String.format(Locale.ROOT, "%.2f", 2 * 6371 * Math.asin(Math.sqrt(h)));
		} catch (NullPointerException | NumberFormatException e) {
			return "";
		}
	}
}
