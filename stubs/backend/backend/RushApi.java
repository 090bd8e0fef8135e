// Part of the stand-in of the app's backend (stubs/backend): rush-buy offers and the user's rush area.
package backend;

import java.time.LocalDateTime;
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

	static void register(BackendServer s) {
		s.on("rushgood_list", r -> {
			s.store().user(r);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject rush : s.store().table("rushgoods"))
				list.add(good(s.store(), rush));
			return Reply.page(list, r, s.store().pageSize());
		});
		s.on("rushgood_get", r -> {
			s.store().user(r);
			List<JSONObject> rushgoods = s.store().table("rushgoods");
			return rushgoods.isEmpty() ? new ArrayList<JSONObject>() : good(s.store(), rushgoods.get(0));
		});
		s.on("rushcart_get", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject cart : s.store().findAll("rushcarts", "client_id", s.store().user(r).getString("id"))) {
				JSONObject rush = s.store().find("rushgoods", "id", cart.optString("rushgood_id"));
				JSONObject goods = s.store().find("goods", "id", rush.optString("goods_id"));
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
			JSONObject user = s.store().user(r);
			String keytype = String.valueOf(r.param("keytype"));
			if ("1".equals(keytype)) {
				JSONObject rush = rushgood(s.store(), r.param("keyid"));
				s.store().table("rushcarts").removeAll(s.store().findAll("rushcarts", "client_id", user.getString("id")));
				s.store().add("rushcarts", new JSONObject().put("client_id", user.getString("id"))
						.put("rushgood_id", rush.getString("id")).put("status", "2".equals(r.param("buytype")) ? "1" : "2")
						.put("regdate", Store.now()).put("hour", rush.optString("hour")));
				return Reply.ok("加入成功");
			}
			JSONObject cart = s.store().own("rushcarts", r.param("id"), user, "抢购记录不存在");
			if ("2".equals(keytype)) {
				cart.put("rushgood_id", rushgood(s.store(), r.param("keyid")).getString("id"));
				return Reply.ok("更换成功");
			}
			if (!"3".equals(keytype))
				throw new Fail("参数错误");
			if ("1".equals(cart.optString("status"))) {
				LocalDateTime end = LocalDateTime.parse(cart.getString("regdate"), Store.TIME)
						.plusSeconds((long) (cart.optDouble("hour", 0) * 3600));
				if (LocalDateTime.now().isBefore(end))
					throw new Fail("抢购尚未结束");
				cart.put("status", "3");
			}
			return Reply.ok("抢购已结束");
		});
		// The dialog of this keytype has been shown: the user has no pending one any more.
		s.on("status_save", r -> {
			JSONObject user = s.store().user(r);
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
