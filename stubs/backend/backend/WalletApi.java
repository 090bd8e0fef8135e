// Part of the stand-in of the app's backend (stubs/backend): the balance, its history, withdrawing and red packets.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's balance is "feeaccount" (a money string, 2 decimals). Every move of it is a row of
 * "cash_records" {id, client_id, cashflag, score (the amount), regdate}; cashflag as the app labels
 * it: "1" 余额提现, "2" 积分转化, "3" 现金红包, "4" 退款入账, "5" 账户支出, "6" 推广红包, "7" 注册红包
 * ("1" and "5" take money out). Red packets are rows of "cards" {id, client_id, name, totalprice
 * (threshold), price, startdate, enddate, regdate, status "1" unused / "2" used}; the packets the
 * registration popups offer (user fields xcard_flag/xprice, fcard_flag/fprice) are configured in
 * the seed's "redbags" {xcard, fcard: {name, totalprice, price, days}}.
 */
class WalletApi {

	static void register(BackendServer s) {
		s.on("cash_get", r -> s.store().mine("cash_records", s.store().user(r)));
		s.on("cash_withdrawal", r -> {
			JSONObject user = s.store().user(r);
			BigDecimal amount = Store.money(r.param("amount"));
			if (amount == null || amount.signum() <= 0)
				throw new Fail("请填写正确的提现金额");
			pay(s.store(), user, "1", amount);
			user.put("alipay_account", r.param("alipay_account"));
			return Reply.ok("提现申请已提交");
		});
		s.on("cards_list", r -> {
			String type = r.param("keytype");
			String today = Store.date(0);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject card : s.store().mine("cards", s.store().user(r))) {
				boolean used = "2".equals(card.optString("status"));
				boolean expired = !used && card.optString("enddate").compareTo(today) < 0;
				String kind = used ? "2" : expired ? "3" : "1";
				if (kind.equals(type))
					list.add(new JSONObject(card.toString()).put("status", kind));
			}
			return list;
		});
		s.on("cards_get", r -> {
			JSONObject user = s.store().user(r);
			String type = r.param("keytype");
			if ("3".equals(type)) { // 注册推广积分：只关掉提示
				user.put("zhuce_score_flag", "0");
				return null;
			}
			String kind = "1".equals(type) ? "xcard" : "2".equals(type) ? "fcard" : null;
			if (kind == null || !"1".equals(user.optString(kind + "_flag")))
				throw new Fail("该红包已领取");
			JSONObject offer = s.store().config("redbags").getJSONObject(kind);
			JSONObject card = new JSONObject();
			card.put("client_id", user.getString("id"));
			card.put("name", offer.getString("name"));
			card.put("totalprice", offer.getString("totalprice"));
			card.put("price", user.optString("1".equals(type) ? "xprice" : "fprice"));
			card.put("startdate", Store.date(0));
			card.put("enddate", Store.date(offer.getInt("days")));
			card.put("regdate", Store.now());
			card.put("status", "1");
			s.store().add("cards", card);
			user.put(kind + "_flag", "0");
			return Reply.ok("领取成功");
		});
		s.on("redbag_save", r -> {
			s.store().user(r).put("redbag_flag", "0");
			return null;
		});
	}

	/**
	 * Marks a new user for the registration popups: the welcome popup (redbag_flag) and the packets
	 * it may claim (the invited one only when invited).
	 */
	static void newUser(Store store, JSONObject user, boolean invited) throws JSONException {
		JSONObject offers = store.config("redbags");
		user.put("redbag_flag", "1");
		user.put("xcard_flag", "1").put("xprice", offers.getJSONObject("xcard").getString("price"));
		user.put("fcard_flag", invited ? "1" : "0").put("fprice", invited ? offers.getJSONObject("fcard").getString("price") : "0");
	}

	/** Moves the user's balance by amount (negative = out) and records it under cashflag. */
	static void cash(Store store, JSONObject user, String cashflag, BigDecimal amount) throws JSONException {
		user.put("feeaccount", Store.money(Store.money(user.optString("feeaccount")).add(amount)));
		JSONObject row = new JSONObject();
		row.put("client_id", user.getString("id"));
		row.put("cashflag", cashflag);
		row.put("score", Store.money(amount.abs()));
		row.put("regdate", Store.now());
		store.add("cash_records", row);
	}

	/** Takes the amount from the user's balance under cashflag; Fail when the balance is too low. */
	static void pay(Store store, JSONObject user, String cashflag, BigDecimal amount) throws Fail, JSONException {
		if (amount.compareTo(Store.money(user.optString("feeaccount"))) > 0)
			throw new Fail("余额不足");
		cash(store, user, cashflag, amount.negate());
	}
}
