// Part of the stand-in of the app's backend (stubs/backend): rush-buy offers and the user's rush area.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rush goods (seed "rushgoods": id, goods_id, price = the rush price, hour = the hours left to order once taken) and
 * the user's rush area (table "rushcarts": id, client_id, rushgood_id, status "1" to order before regdate + hour /
 * "2" inviting friends / "3" expired, regdate, hour). The user's keytype says which offer dialog the app shows
 * ("2" first offer with buy, "4" offer again, "3" invite succeeded; "1" none).
 */
class RushApi {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(BackendServer s) {
		Store st = s.store();
		s.on("rushgood_list", r -> {
			st.user(r);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject rush : st.table("rushgoods"))
				list.add(good(st, rush));
			return Reply.page(list, r, st.pageSize());
		});
		s.on("rushgood_get", r -> {
			st.user(r);
			List<JSONObject> rushgoods = st.table("rushgoods");
			return rushgoods.isEmpty() ? new ArrayList<JSONObject>() : good(st, rushgoods.get(0));
		});
		s.on("rushcart_get", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject cart : st.findAll("rushcarts", "client_id", st.user(r).getString("id"))) {
				JSONObject rush = st.find("rushgoods", "id", cart.optString("rushgood_id"));
				JSONObject goods = st.find("goods", "id", rush.optString("goods_id"));
				list.add(new JSONObject().put("id", cart.getString("id")).put("keyid", goods.getString("id"))
						.put("img", goods.optString("img")).put("bigimg", goods.optString("img"))
						.put("name", goods.optString("name")).put("price", rush.optString("price")).put("num", "1")
						.put("status", cart.getString("status")).put("regdate", cart.getString("regdate"))
						.put("hour", cart.getString("hour")));
			}
			return list;
		});
		// keytype "1" takes a rush good (keyid) into the area (buytype "2" buy: status "1", "1" invite: status "2"),
		// replacing the earlier entry; "2" changes the entry's (id) good to keyid; "3" ends an entry whose time is up.
		s.on("rushgood_add", r -> {
			JSONObject user = st.user(r);
			String keytype = String.valueOf(r.param("keytype"));
			if ("1".equals(keytype)) {
				JSONObject rush = rushgood(st, r.param("keyid"));
				st.table("rushcarts").removeAll(st.findAll("rushcarts", "client_id", user.getString("id")));
				st.add("rushcarts", new JSONObject().put("client_id", user.getString("id"))
						.put("rushgood_id", rush.getString("id")).put("status", "2".equals(r.param("buytype")) ? "1" : "2")
						.put("regdate", LocalDateTime.now().format(TIME)).put("hour", rush.optString("hour")));
				return Reply.ok("加入成功");
			}
			JSONObject cart = st.find("rushcarts", "id", r.param("id"));
			if (cart == null || !cart.optString("client_id").equals(user.getString("id")))
				throw new Fail("抢购记录不存在");
			if ("2".equals(keytype)) {
				cart.put("rushgood_id", rushgood(st, r.param("keyid")).getString("id"));
				return Reply.ok("更换成功");
			}
			if (!"3".equals(keytype))
				throw new Fail("参数错误");
			if ("1".equals(cart.optString("status"))) {
				LocalDateTime end = LocalDateTime.parse(cart.getString("regdate"), TIME)
						.plusSeconds((long) (cart.optDouble("hour", 0) * 3600));
				if (LocalDateTime.now().isBefore(end))
					throw new Fail("抢购尚未结束");
				cart.put("status", "3");
			}
			return Reply.ok("抢购已结束");
		});
		// The dialog of this keytype has been shown: the user has no pending one any more.
		s.on("status_save", r -> {
			JSONObject user = st.user(r);
			if (user.optString("keytype").equals(r.param("keytype")))
				user.put("keytype", "1").put("content", "");
			return null;
		});
	}

	private static JSONObject rushgood(Store st, String id) throws Fail {
		JSONObject rush = st.find("rushgoods", "id", id);
		if (rush == null)
			throw new Fail("商品不存在");
		return rush;
	}

	/** A rush good as the offer and the list give it: the goods' name and image at the rush price. */
	private static JSONObject good(Store st, JSONObject rush) throws JSONException {
		JSONObject goods = st.find("goods", "id", rush.optString("goods_id"));
		return new JSONObject().put("id", rush.getString("id")).put("name", goods.optString("name"))
				.put("img", goods.optString("img")).put("price", rush.optString("price"));
	}
}
