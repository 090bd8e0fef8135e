// Part of the stand-in of the app's backend (stubs/backend): points, the points mall, coupons and exchange records.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's points are "score" (a whole number). Every move is a row of "score_records" {id,
 * client_id, scoretype, score (how many), regdate}; scoretype: "1" 抽奖获得, "2" 积分转化, "3" 兑换商品,
 * "4" 兑换优惠券, "5" 推广奖励 ("2" to "4" take points out). The seed's "points" {score_rate} is how
 * many points make ¥1.
 * Points goods: "point_goods" {goodsid, name, imgurl, goodsprice (points)}; an exchange is a row of
 * "exchanges" (the shape of an order list item, with goodsItems). Coupons for sale: "coupons" {id,
 * imgurl, name, score, price, convertnum (sold), stock, end_regdate}; buying is a row of "cardorders"
 * {id, client_id, card_id, buycount, total, status "0" unpaid / "1" paid, and once paid out_trade_no,
 * regdate, codes [{out_no, is_do}]}, paid by feeaccount_pay type "3" ({@link #payCardOrder}). Its id is drawn
 * from the goods orders' counter, so that an order id names one order of any kind (the payment calls send only the id).
 */
class PointsApi {

	static void register(BackendServer s) {
		s.on("score_get", r -> s.store().mine("score_records", s.store().user(r)));
		s.on("score_tocash", r -> {
			JSONObject user = s.store().user(r);
			int score = count(r.param("score"));
			if (score <= 0)
				throw new Fail("请输入正确的积分数");
			if (score > user.optInt("score"))
				throw new Fail("积分不足");
			score(s.store(), user, "2", -score);
			BigDecimal cash = new BigDecimal(score).divide(new BigDecimal(s.store().config("points").getInt("score_rate")), 2, RoundingMode.DOWN);
			WalletApi.cash(s.store(), user, "2", cash);
			return Reply.ok("转化成功");
		});
		s.on("goods_list", r -> s.store().table("point_goods"));
		s.on("goods_get", r -> {
			JSONObject user = s.store().user(r);
			JSONObject goods = s.store().find("point_goods", "goodsid", r.param("goods_id"));
			if (goods == null)
				throw new Fail("商品不存在");
			int price = goods.getInt("goodsprice");
			if (price > user.optInt("score"))
				throw new Fail("积分不足，兑换失败");
			score(s.store(), user, "3", -price);
			JSONObject item = new JSONObject(goods.toString()).put("buycount", "1");
			JSONObject row = new JSONObject();
			row.put("client_id", user.getString("id"));
			row.put("ordernum", "JF" + System.currentTimeMillis());
			row.put("status", "1");
			row.put("allprice", String.valueOf(price));
			row.put("goodsnum", "1");
			row.put("shopid", "0");
			row.put("shopname", "积分商城");
			row.put("freight", "0");
			row.put("mobile", r.param("mobile"));
			row.put("regdate", Store.now());
			row.put("goodsItems", new JSONArray().put(item));
			s.store().add("exchanges", row);
			return Reply.ok("兑换成功");
		});
		s.on("card_list", r -> s.store().table("coupons"));
		s.on("card_get", r -> {
			JSONObject coupon = s.store().find("coupons", "id", r.param("id"));
			if (coupon == null)
				throw new Fail("优惠券不存在");
			return coupon;
		});
		s.on("cardorder_add", r -> {
			JSONObject user = s.store().user(r);
			JSONObject coupon = s.store().find("coupons", "id", r.param("card_id"));
			int count = count(r.param("buycount"));
			if (coupon == null || count < 1)
				throw new Fail("参数错误");
			if (count > coupon.getInt("stock"))
				throw new Fail("库存不足");
			if (coupon.getInt("score") * count > user.optInt("score"))
				throw new Fail("积分不足");
			JSONObject order = new JSONObject();
			order.put("id", String.valueOf(s.store().nextId("orders")));
			order.put("client_id", user.getString("id"));
			order.put("card_id", coupon.getString("id"));
			order.put("buycount", String.valueOf(count));
			order.put("total", Store.money(new BigDecimal(coupon.getString("price")).multiply(new BigDecimal(count))));
			order.put("status", "0");
			s.store().add("cardorders", order);
			return new JSONObject().put("orderid", order.getString("id"));
		});
		s.on("my_card_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject order : paid(s, s.store().user(r)))
				list.add(myCard(s, order));
			return list;
		});
		s.on("my_card_get", r -> {
			JSONObject order = null;
			for (JSONObject o : paid(s, s.store().user(r)))
				if (o.getString("id").equals(r.param("id")))
					order = o;
			if (order == null)
				throw new Fail("优惠券不存在");
			JSONObject coupon = s.store().find("coupons", "id", order.getString("card_id"));
			return myCard(s, order).put("score", coupon.getString("score")).put("price", coupon.getString("price"))
					.put("out_trade_no", order.getString("out_trade_no")).put("regdate", order.getString("regdate"))
					.put("cardnoItems", order.getJSONArray("codes"));
		});
		s.on("orderlist_get", r -> s.store().mine("exchanges", s.store().user(r)));
		s.on("orderlist_remove", r -> {
			JSONObject user = s.store().user(r);
			List<JSONObject> rows = "1".equals(r.param("type")) ? paid(s, user) : s.store().findAll("exchanges", "client_id", user.getString("id"));
			if (rows.isEmpty())
				throw new Fail("暂无可清空的记录");
			s.store().table("1".equals(r.param("type")) ? "cardorders" : "exchanges").removeAll(rows);
			return Reply.ok("清空成功");
		});
	}

	/**
	 * feeaccount_pay type "3": pays the user's unpaid coupon order (the password already checked): the
	 * points and the money go, the coupon's codes are made.
	 */
	static void payCardOrder(Store store, JSONObject user, String orderId) throws Fail, JSONException {
		JSONObject order = PayApi.unpaid(store, "cardorders", orderId, user);
		JSONObject coupon = store.find("coupons", "id", order.getString("card_id"));
		int count = order.getInt("buycount");
		BigDecimal total = new BigDecimal(order.getString("total"));
		if (coupon.getInt("score") * count > user.optInt("score"))
			throw new Fail("积分不足");
		if (total.signum() > 0)
			WalletApi.pay(store, user, "5", total);
		score(store, user, "4", -coupon.getInt("score") * count);
		coupon.put("stock", String.valueOf(coupon.getInt("stock") - count));
		coupon.put("convertnum", String.valueOf(coupon.getInt("convertnum") + count));
		JSONArray codes = new JSONArray();
		for (int i = 1; i <= count; i++)
			codes.put(new JSONObject().put("out_no", String.format("%08d%02d", order.getInt("id"), i)).put("is_do", "0"));
		order.put("status", "1").put("out_trade_no", "YH" + System.currentTimeMillis()).put("regdate", Store.now()).put("codes", codes);
	}

	/** Moves the user's points by delta (negative = out) and records it under scoretype. */
	static void score(Store store, JSONObject user, String scoretype, int delta) throws JSONException {
		user.put("score", String.valueOf(user.optInt("score") + delta));
		JSONObject row = new JSONObject();
		row.put("client_id", user.getString("id"));
		row.put("scoretype", scoretype);
		row.put("score", String.valueOf(Math.abs(delta)));
		row.put("regdate", Store.now());
		store.add("score_records", row);
	}

	/** The user's paid coupon orders, newest first. */
	private static List<JSONObject> paid(BackendServer s, JSONObject user) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject order : s.store().findAll("cardorders", "client_id", user.getString("id")))
			if ("1".equals(order.optString("status")))
				list.add(0, order);
		return list;
	}

	/** A paid coupon order as a row of my coupons; validflag "2" once the coupon is out of date. */
	private static JSONObject myCard(BackendServer s, JSONObject order) throws JSONException {
		JSONObject coupon = s.store().find("coupons", "id", order.getString("card_id"));
		int count = order.getInt("buycount");
		JSONObject item = new JSONObject();
		item.put("id", order.getString("id"));
		item.put("imgurl", coupon.optString("imgurl"));
		item.put("imgurlbig", coupon.optString("imgurl"));
		item.put("name", coupon.getString("name"));
		item.put("total_score", String.valueOf(coupon.getInt("score") * count));
		item.put("total_price", order.getString("total"));
		item.put("convertnum", coupon.getString("convertnum"));
		item.put("num", String.valueOf(count));
		item.put("end_regdate", coupon.getString("end_regdate"));
		item.put("validflag", coupon.getString("end_regdate").compareTo(Store.date(0)) < 0 ? "2" : "1");
		return item;
	}

	/** A whole number, or -1. */
	private static int count(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
