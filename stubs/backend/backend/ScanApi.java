// Part of the stand-in of the app's backend (stubs/backend): paying a shop by scanning its code, and the records.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop's pay code holds the shop's id. Paying it: SHOP_PAY_GET gives a new trade number, SYS_ORDER_ADD makes an
 * unpaid scan order (table "sysorders": id, client_id, shop_id, shopname, out_trade_no, amount, status "0" unpaid /
 * "1" paid, regdate, paytime, paytype, wealth), paid by balance (payByBalance, FEEACCOUNT_PAY keytype "2"). A paid
 * order earns growth value (wealth): one point per whole yuan, given to the user once, by WEALTH_GET. The records
 * are the user's paid scan orders, newest first; clearing them drops them. A scan order's id is drawn from the goods
 * orders' counter, so that an order id names one order of either kind (the payment calls send only the id).
 */
class ScanApi {

	static void register(BackendServer s) {
		s.on("shoppay_get", r -> {
			JSONObject shop = ShopApi.shop(s, r.param("shop_id"));
			String tradeNo = Store.date(0).replace("-", "") + String.format("%06d", s.store().nextId("trade_nos"));
			return new JSONObject().put("shopname", shop.optString("name")).put("out_trade_no", tradeNo);
		});
		s.on("sysorder_add", r -> {
			JSONObject user = s.store().user(r);
			JSONObject shop = ShopApi.shop(s, r.param("shop_id"));
			String tradeNo = r.param("out_trade_no");
			if (tradeNo == null || tradeNo.isEmpty() || s.store().find("sysorders", "out_trade_no", tradeNo) != null)
				throw new Fail("交易编号无效");
			BigDecimal amount = Store.money(r.param("amount"));
			if (amount == null || amount.signum() <= 0)
				throw new Fail("请输入正确的支付金额");
			JSONObject order = s.store().add("sysorders", new JSONObject()
					.put("id", String.valueOf(s.store().nextId("orders"))).put("client_id", user.getString("id"))
					.put("shop_id", shop.getString("id")).put("shopname", shop.optString("name"))
					.put("out_trade_no", tradeNo).put("amount", Store.money(amount))
					.put("status", "0").put("regdate", Store.now()));
			return new JSONObject().put("orderid", order.getString("id"));
		});
		s.on("wealth_get", r -> {
			JSONObject user = s.store().user(r);
			JSONObject order = s.store().own("sysorders", r.param("order_id"), user, "订单不存在");
			if (!"1".equals(order.optString("status")))
				throw new Fail("订单未支付");
			if (!order.has("wealth")) {
				int wealth = new BigDecimal(order.getString("amount")).intValue();
				order.put("wealth", String.valueOf(wealth));
				user.put("wealth", String.valueOf(user.optInt("wealth") + wealth));
			}
			return new JSONObject().put("wealth", order.getString("wealth"));
		});
		s.on("sysorder_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject order : s.store().findAll("sysorders", "client_id", s.store().user(r).getString("id")))
				if ("1".equals(order.optString("status")))
					list.add(0, new JSONObject().put("id", order.getString("id")).put("shop_id", order.optString("shop_id"))
							.put("shop_name", order.optString("shopname")).put("totalfee", order.optString("amount"))
							.put("out_trade_no", order.optString("out_trade_no")).put("client_id", order.optString("client_id"))
							.put("paytime", order.optString("paytime")).put("payflag", "1")
							.put("paytype", order.optString("paytype")));
			return list;
		});
		s.on("sysorder_set", r -> {
			String uid = s.store().user(r).getString("id");
			if (!"1".equals(r.param("keytype")))
				throw new Fail("操作失败");
			s.store().table("sysorders").removeIf(o -> uid.equals(o.optString("client_id")) && "1".equals(o.optString("status")));
			return Reply.ok("清除成功");
		});
	}

	/**
	 * FEEACCOUNT_PAY of a scan order (keytype "2"), once the pay password is checked: the amount leaves the user's
	 * balance (a 账户支出 record) and the order is paid.
	 */
	static void payByBalance(BackendServer s, JSONObject user, String orderId) throws Fail, JSONException {
		JSONObject order = PayApi.unpaid(s.store(), "sysorders", orderId, user);
		WalletApi.pay(s.store(), user, "5", Store.money(order.getString("amount")));
		order.put("status", "1").put("paytime", Store.now()).put("paytype", "0");
	}
}
