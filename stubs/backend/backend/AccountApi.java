// Part of the stand-in of the app's backend (stubs/backend): the account calls.
package backend;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users (seed "users"): username = phone, password = the hash the app sends (md5(DATAKEY + md5(pwd))).
 * A new user gets the fields of seed "new_user" and the registration popups (WalletApi.newUser). SMS
 * codes (table "sms_codes": username, code and, once verified, temp_token) are "sent" by printing them
 * to the log; a code holds until the next one is asked for, a temp_token is good for one registration
 * or password reset.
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
			user.put("zhuce_score_flag", "0"); // 刚注册：只在注册后的第一次登录
			return item;
		});
		s.on("client_get", r -> clientGet(s, s.store().user(r)));
		// success = the number is registered
		s.on("client_verify", r -> {
			if (s.store().find("users", "username", r.param("username")) == null)
				throw new Fail("该手机号未注册");
			return Reply.ok("该手机号已注册");
		});
		s.on("code_get", r -> {
			String phone = r.param("username");
			JSONObject row = s.store().find("sms_codes", "username", phone);
			if (row == null)
				row = s.store().add("sms_codes", new JSONObject().put("username", phone));
			String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
			row.put("code", code);
			row.remove("temp_token");
			BackendServer.log("SMS to " + phone + ": 验证码 " + code);
			return Reply.ok("验证码已发送");
		});
		s.on("code_verify", r -> {
			JSONObject row = s.store().find("sms_codes", "username", r.param("username"));
			if (row == null || !row.has("code") || !row.getString("code").equals(r.param("code")))
				throw new Fail("验证码错误");
			row.put("temp_token", UUID.randomUUID().toString().replace("-", ""));
			return new JSONObject().put("temp_token", row.getString("temp_token"));
		});
		s.on("client_add", r -> {
			String phone = r.param("username");
			if (!verifiedPhone(s, r).equals(phone))
				throw new Fail("验证失败，请重新获取验证码");
			if (s.store().find("users", "username", phone) != null)
				throw new Fail("该手机号已经被注册了");
			JSONObject user = new JSONObject();
			JSONObject defaults = s.store().config("new_user");
			for (Iterator<String> keys = defaults.keys(); keys.hasNext();) {
				String key = keys.next();
				user.put(key, defaults.get(key));
			}
			String invite = r.param("invitecode");
			if (invite != null && !invite.isEmpty()) {
				JSONObject referee = s.store().find("users", "referee_code", invite);
				if (referee == null)
					throw new Fail("邀请码不存在");
				user.put("referee_id", referee.getString("id"));
			}
			user.put("username", phone);
			user.put("password", r.param("password"));
			WalletApi.newUser(s.store(), user, invite != null && !invite.isEmpty());
			s.store().add("users", user);
			user.put("referee_code", String.format("A%05d", user.getInt("id")));
			return new JSONObject().put("token", s.store().newToken(user));
		});
		s.on("client_loginout", r -> {
			s.store().user(r);
			s.store().dropToken(r.param("token"));
			return Reply.ok("退出成功");
		});
		// keytype "1": the login password
		s.on("password_reset", r -> {
			JSONObject user = s.store().find("users", "username", verifiedPhone(s, r));
			if (user == null)
				throw new Fail("该手机号未注册");
			user.put("password", r.param("new_password"));
			return Reply.ok("密码重设成功");
		});
		s.on("password_save", r -> {
			JSONObject user = s.store().user(r);
			if (!user.getString("password").equals(r.param("old_password")))
				throw new Fail("原密码不正确");
			user.put("password", r.param("new_password"));
			return Reply.ok("修改成功");
		});
	}

	/** The phone whose code the request's temp_token verified; the token is used up. */
	private static String verifiedPhone(BackendServer s, Request r) throws Fail {
		String token = r.param("temp_token");
		JSONObject row = token == null ? null : s.store().find("sms_codes", "temp_token", token);
		if (row == null)
			throw new Fail("验证已失效，请重新获取验证码");
		row.remove("temp_token");
		return row.optString("username");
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
