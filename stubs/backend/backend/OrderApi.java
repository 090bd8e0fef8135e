// Part of the stand-in of the app's backend (stubs/backend): the cart list and goods orders (checkout).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart as the cart screen lists it (table "carts": id, client_id, shop_id, goods_id, buycount) and goods orders
 * (table "orders": id, ordernum, client_id, shop_id, shopname, status "1" 待付款 "2" 待发货 "3" 待评价 "4" 已完成 "5"
 * 已关闭, allprice, freight, goodsnum, address_id, clientname, tel, address, keytype, remarks, redbag_id, redbagfee,
 * regdate, goods [{goodsid, name, imgurl, goodsprice, buycount}]). An order is placed from ticked cart rows (which
 * leave the cart) or from one goods bought at once; freight is the user's `freight` below its `freight_fee`; a red
 * packet (table "cards", status "1" unused) lowers the price and is used up until the unpaid order is cancelled.
 */
class OrderApi {
	/** The delivery times of keytype "1".."4". */
	private static final String[] TIMES = { "今天上午", "今天下午", "明天上午", "明天下午" };

	static void register(BackendServer s) {
		s.on("cart_list", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject cart : s.store().findAll("carts", "client_id", s.store().user(r).getString("id"))) {
				JSONObject goods = s.store().find("goods", "id", cart.optString("goods_id"));
				JSONObject shop = s.store().find("shops", "id", goods.optString("shop_id"));
				list.add(new JSONObject().put("id", cart.getString("id")).put("shop_id", shop.getString("id"))
						.put("shopname", shop.optString("name")).put("imgurl", goods.optString("img"))
						.put("name", goods.optString("name")).put("buycount", cart.optString("buycount"))
						.put("price", goods.optString("present_price")));
			}
			return list;
		});
		s.on("order_add", r -> {
			JSONObject user = s.store().user(r);
			List<JSONObject> carts = new ArrayList<>();
			for (String id : String.valueOf(r.param("cart_id")).split(",")) {
				JSONObject cart = s.store().find("carts", "id", id.trim());
				if (cart != null && user.getString("id").equals(cart.optString("client_id")))
					carts.add(cart);
			}
			if (carts.isEmpty())
				throw new Fail("请选择商品");
			JSONArray goods = new JSONArray();
			for (JSONObject cart : carts)
				goods.put(item(s.store().find("goods", "id", cart.optString("goods_id")), cart.optString("buycount")));
			JSONObject order = add(s, user, goods, r);
			s.store().table("carts").removeAll(carts);
			return new JSONObject().put("orderid", order.getString("id"));
		});
		s.on("firstbuy", r -> {
			JSONObject user = s.store().user(r);
			JSONObject goods = ShopApi.goods(s, r.param("goods_id"));
			if (!String.valueOf(r.param("buycount")).matches("[1-9][0-9]*"))
				throw new Fail("请选择购买数量");
			JSONObject order = add(s, user, new JSONArray().put(item(goods, r.param("buycount"))), r);
			return new JSONObject().put("orderid", order.getString("id"));
		});
		s.on("orders_get", r -> {
			JSONObject order = own(s, r);
			return new JSONObject().put("id", order.getString("id")).put("ordernum", order.getString("ordernum"))
					.put("status", order.getString("status")).put("goodsprice", order.getString("allprice"))
					.put("goodsnum", order.getString("goodsnum")).put("shopid", order.getString("shop_id"))
					.put("shopname", order.getString("shopname")).put("freight", order.getString("freight"))
					.put("clientname", order.getString("clientname")).put("tel", order.getString("tel"))
					.put("address", order.getString("address")).put("times", times(order.optString("keytype")))
					.put("ordertime", order.getString("regdate")).put("redbagfee", order.getString("redbagfee"))
					.put("goodsItems", order.getJSONArray("goods"));
		});
		// keytype "1" cancels an unpaid order (已关闭), "2" deletes an order
		s.on("order_ope", r -> {
			JSONObject order = own(s, r);
			boolean unpaid = "1".equals(order.getString("status"));
			if ("1".equals(r.param("keytype"))) {
				if (!unpaid)
					throw new Fail("订单不能取消");
				order.put("status", "5");
			} else if ("2".equals(r.param("keytype"))) {
				s.store().table("orders").remove(order);
			} else {
				throw new Fail("操作失败");
			}
			JSONObject card = s.store().find("cards", "id", order.optString("redbag_id"));
			if (unpaid && card != null)
				card.put("status", "1");
			return Reply.ok("操作成功");
		});
	}

	/** The goods line of an order. */
	private static JSONObject item(JSONObject goods, String buycount) throws JSONException {
		return new JSONObject().put("goodsid", goods.getString("id")).put("name", goods.optString("name"))
				.put("imgurl", goods.optString("img")).put("goodsprice", goods.optString("present_price"))
				.put("buycount", buycount);
	}

	/** Places an unpaid order of the goods lines with the request's address, time, remarks and red packet. */
	private static JSONObject add(BackendServer s, JSONObject user, JSONArray goods, Request r) throws Fail, JSONException {
		String uid = user.getString("id");
		JSONObject address = s.store().own("addresses", r.param("address_id"), user, "请选择收货地址");
		BigDecimal sum = BigDecimal.ZERO;
		int count = 0;
		for (int i = 0; i < goods.length(); i++) {
			JSONObject line = goods.getJSONObject(i);
			sum = sum.add(Store.money(line.getString("goodsprice")).multiply(new BigDecimal(line.getString("buycount"))));
			count += Integer.parseInt(line.getString("buycount"));
		}
		BigDecimal freight = sum.compareTo(Store.money(user.optString("freight_fee"))) < 0 ? Store.money(user.optString("freight")) : BigDecimal.ZERO;
		BigDecimal redbag = BigDecimal.ZERO;
		JSONObject card = null;
		if ("1".equals(r.param("redbag_status"))) {
			card = s.store().find("cards", "id", r.param("redbag_id"));
			if (card == null || !uid.equals(card.optString("client_id")) || !"1".equals(card.optString("status"))
					|| sum.compareTo(Store.money(card.optString("totalprice"))) < 0)
				throw new Fail("该红包不能使用");
			redbag = Store.money(card.optString("price"));
			card.put("status", "2");
		}
		JSONObject shop = s.store().find("shops", "id", s.store().find("goods", "id", goods.getJSONObject(0).getString("goodsid")).optString("shop_id"));
		String id = String.valueOf(s.store().nextId("orders"));
		String now = Store.now();
		return s.store().add("orders", new JSONObject().put("id", id)
				.put("ordernum", now.replaceAll("[^0-9]", "") + id).put("client_id", uid)
				.put("shop_id", shop.getString("id")).put("shopname", shop.optString("name")).put("status", "1")
				.put("allprice", Store.money(sum.add(freight).subtract(redbag).max(BigDecimal.ZERO))).put("freight", Store.money(freight))
				.put("goodsnum", String.valueOf(count)).put("address_id", address.getString("id"))
				.put("clientname", address.optString("name")).put("tel", address.optString("tel"))
				.put("address", address.optString("address")).put("keytype", String.valueOf(r.param("keytype")))
				.put("remarks", r.param("remarks") == null ? "" : r.param("remarks"))
				.put("redbag_id", card == null ? "" : card.getString("id")).put("redbagfee", Store.money(redbag))
				.put("regdate", now).put("goods", goods));
	}

	/** The user's order of the request's order_id; Fail when there is none. */
	static JSONObject own(BackendServer s, Request r) throws Fail {
		return s.store().own("orders", r.param("order_id"), s.store().user(r), "订单不存在");
	}

	private static String times(String keytype) {
		return keytype.matches("[1-4]") ? TIMES[Integer.parseInt(keytype) - 1] : "";
	}
}
