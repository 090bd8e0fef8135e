// Part of the stand-in of the app's backend (stubs/backend): paying (balance, trade data of the payment
// services), the payment password and the red packets of checkout.
package backend;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance payment checks the user's `paypassword` (the hash md5(DATAKEY + md5(password)) of what the app sends) and
 * takes the amount from `feeaccount`. The Alipay / UnionPay / WeChat calls only give the trade data the app hands to
 * those services (no payment service here). Red packets: table "cards" (status "1" unused, "2" used); seed "redbag"
 * is the packet an order of at least `reach` earns.
 */
class PayApi {
	/** xtom.frame.XtomConfig.DATAKEY of the app, with which it hashes passwords. */
	private static final String DATAKEY = "xtom_frame_datakey";

	static void register(BackendServer s) {
		s.on("feeaccount_pay", r -> {
			JSONObject user = s.store().user(r);
			if (!hash(String.valueOf(r.param("paypassword"))).equals(user.optString("paypassword")))
				throw new Fail("支付密码错误");
			switch (String.valueOf(r.param("keytype"))) {
			case "1": // goods order
				JSONObject order = unpaid(OrderApi.own(s, r));
				WalletApi.pay(s.store(), user, "5", Store.money(order.getString("allprice")));
				order.put("status", "2");
				break;
			case "2": // scan order
				ScanApi.payByBalance(s, user, r.param("order_id"));
				break;
			case "3": // coupon order: its points and money (PointsApi)
				PointsApi.payCardOrder(s.store(), user, r.param("order_id"));
				break;
			default:
				throw new Fail("订单类型错误");
			}
			return Reply.ok("支付成功");
		});
		s.on("paypassword_save", r -> {
			JSONObject user = s.store().user(r);
			if (!user.optString("password").equals(r.param("password")))
				throw new Fail("登录密码错误");
			user.put("paypassword", r.param("paypassword"));
			return Reply.ok("设置成功");
		});
		s.on("OnlinePay/Alipay/alipaysign_get.php", r -> {
			JSONObject trade = trade(s, r);
			String sign = "out_trade_no=\"" + trade.getString("no") + "\"&subject=\"" + trade.getString("subject")
					+ "\"&total_fee=\"" + trade.getString("amount") + "\"";
			return new JSONObject().put("alipaysign", sign + "&sign=\"" + hash(sign) + "\"");
		});
		s.on("OnlinePay/Unionpay/unionpay_get.php", r -> new JSONObject().put("tn", trade(s, r).getString("no")));
		s.on("OnlinePay/Weixinpay/weixinpay_get.php", r -> {
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String prepayid = "wx" + trade(s, r).getString("no");
			return new JSONObject().put("appid", "wx_stand_in").put("partnerid", "1000000001")
					.put("prepayid", prepayid).put("packageValue", "Sign=WXPay").put("noncestr", hash(timestamp))
					.put("timestamp", timestamp).put("sign", hash(prepayid + timestamp));
		});
		s.on("select_cards_list", r -> {
			BigDecimal total = r.param("total") == null || r.param("total").isEmpty() ? null : new BigDecimal(r.param("total"));
			String today = Store.date(0);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject card : s.store().findAll("cards", "client_id", s.store().user(r).getString("id")))
				if ("1".equals(card.optString("status")) && today.compareTo(card.optString("enddate")) <= 0
						&& (total == null || total.compareTo(Store.money(card.optString("totalprice"))) >= 0))
					list.add(card);
			return list;
		});
		// after a payment without a red packet: a new one when the total reaches the seeded amount
		s.on("redbag_list", r -> {
			JSONObject user = s.store().user(r);
			JSONObject rule = s.store().config("redbag");
			if (Store.money(r.param("total")).compareTo(Store.money(rule.optString("reach"))) < 0)
				return new JSONObject().put("status", "0").put("price", "0");
			return s.store().add("cards", new JSONObject().put("client_id", user.getString("id"))
					.put("name", rule.optString("name")).put("totalprice", rule.optString("totalprice"))
					.put("price", rule.optString("price")).put("startdate", Store.date(0))
					.put("enddate", Store.date(rule.optInt("days"))).put("regdate", Store.date(0)).put("status", "1"));
		});
	}

	/**
	 * What the payment services are told of the request's unpaid order, a coupon, scan or goods order (their ids come
	 * from one counter): its number, amount and subject.
	 */
	private static JSONObject trade(BackendServer s, Request r) throws Fail, JSONException {
		String id = r.param("order_id");
		JSONObject order;
		if (s.store().find("cardorders", "id", id) != null) {
			order = unpaid(s.store(), "cardorders", id, s.store().user(r));
			return trade("YH" + id, order.getString("total"),
					s.store().find("coupons", "id", order.getString("card_id")).optString("name"));
		}
		if (s.store().find("sysorders", "id", id) != null) {
			order = unpaid(s.store(), "sysorders", id, s.store().user(r));
			return trade(order.getString("out_trade_no"), order.getString("amount"), order.optString("shopname"));
		}
		order = unpaid(OrderApi.own(s, r));
		return trade(order.getString("ordernum"), order.getString("allprice"), order.optString("shopname"));
	}

	private static JSONObject trade(String no, String amount, String subject) throws JSONException {
		return new JSONObject().put("no", no).put("amount", amount).put("subject", subject);
	}

	/** The goods order, when it is still unpaid; Fail otherwise. */
	private static JSONObject unpaid(JSONObject order) throws Fail {
		if (!"1".equals(order.optString("status")))
			throw new Fail("订单已支付或已关闭");
		return order;
	}

	/** The user's scan or coupon order (table sysorders / cardorders) of that id, when it is still unpaid ("0"). */
	static JSONObject unpaid(Store store, String table, String id, JSONObject user) throws Fail {
		JSONObject order = store.own(table, id, user, "订单不存在");
		if (!"0".equals(order.optString("status")))
			throw new Fail("订单已支付");
		return order;
	}

	/** md5(DATAKEY + md5(password)), as the app hashes a password. */
	static String hash(String password) {
		return md5(DATAKEY + md5(password));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
