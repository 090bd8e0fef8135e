// Part of the stand-in of the app's backend (stubs/backend): the account calls.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users (seed "users"): username = phone, password = the hash the app sends (md5(DATAKEY + md5(pwd))).
 */
class AccountApi {
	/** The keys of a user row that CLIENT_GET passes on as they are. */
	private static final String[] CLIENT_KEYS = { "feeaccount", "alipay_account", "avatar", "referee_code", "score",
			"wealth", "pay_rate", "freight", "freight_fee", "redbag_flag", "xcard_flag", "fcard_flag", "xprice",
			"fprice" };

	static void register(BackendServer s) {
		s.on("client_login", r -> {
			JSONObject user = s.store().find("users", "username", r.param("username"));
			if (user == null || !user.optString("password").equals(r.param("password")))
				throw new Fail("用户名或密码错误");
			JSONObject item = new JSONObject();
			item.put("id", user.getString("id"));
			item.put("token", s.store().newToken(user));
			item.put("keytype", user.optString("keytype"));
			item.put("content", user.optString("content"));
			item.put("zhuce_score_flag", user.optString("zhuce_score_flag", "0"));
			return item;
		});
		s.on("client_get", r -> clientGet(s, s.store().user(r)));
	}

	/** What CLIENT_GET answers of a user. */
	static JSONObject clientGet(BackendServer s, JSONObject user) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("id", user.getString("id"));
		item.put("account", user.getString("username"));
		for (String key : CLIENT_KEYS)
			item.put(key, user.optString(key));
		item.put("cartnum", ShopApi.cartnum(s, user));
		return item;
	}
}
