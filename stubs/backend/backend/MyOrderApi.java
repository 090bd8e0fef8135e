// Part of the stand-in of the app's backend (stubs/backend): my orders (lists by state, receipt, reviews) and the
// code-based (O2O) orders.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods orders of a user (table "orders", placed by OrderApi; status "1" 待付款 "2" 待发货 "3" 待评价 "4" 已完成
 * "5" 已关闭): listed by state, received (2 → 3) and reviewed (table "comments"; once every goods line has a review
 * the order is 已完成). Code-based orders (table "o2orders": id, client_id, out_trade_no, good_id, num, totalfee,
 * orderflag "1" 待付款 "2" 待使用 "3" 待评价 "4" 已完成 "5" 已退款, regdate, paytime, endtime, remark, commentstar,
 * codes [{id, out_no, is_do "1" 已使用 "2" 待使用 "3" 已退款}]): shown with their goods and shop, refunded (the unused
 * codes' share goes back to the balance, a 退款入账 record), deleted and reviewed.
 */
class MyOrderApi {

	static void register(BackendServer s) {
		s.on("order_list", r -> {
			String status = r.param("status");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject order : s.store().findAll("orders", "client_id", s.store().user(r).getString("id")))
				if ("0".equals(status) || order.optString("status").equals(status))
					list.add(0, new JSONObject().put("id", order.getString("id"))
							.put("ordernum", order.optString("ordernum")).put("status", order.optString("status"))
							.put("allprice", order.optString("allprice")).put("goodsnum", order.optString("goodsnum"))
							.put("shopid", order.optString("shop_id")).put("shopname", order.optString("shopname"))
							.put("freight", order.optString("freight")).put("goodsItems", order.optJSONArray("goods")));
			return Reply.page(list, r, s.store().pageSize());
		});
		s.on("set_orderflag", r -> {
			JSONObject order = OrderApi.own(s, r);
			if (!"2".equals(order.optString("status")))
				throw new Fail("订单不能确认收货");
			order.put("status", "3");
			return Reply.ok("确认收货成功");
		});
		s.on("order_comment", r -> {
			JSONObject user = s.store().user(r);
			String content = r.param("content") == null ? "" : r.param("content").trim();
			if (content.isEmpty())
				throw new Fail("请填写评价内容");
			if ("2".equals(r.param("keytype"))) {
				JSONObject order = s.store().own("o2orders", r.param("keyid"), user, "订单不存在");
				if (!"3".equals(order.optString("orderflag")))
					throw new Fail("订单不能评价");
				JSONObject goods = s.store().find("goods", "id", order.optString("good_id"));
				addComment(s, user, goods.optString("shop_id"), goods.getString("id"), order.getString("id"), r, content);
				order.put("commentstar", r.param("star")).put("orderflag", "4");
				return Reply.ok("评价成功");
			}
			JSONObject order = s.store().own("orders", r.param("keyid"), user, "订单不存在");
			if (!"3".equals(order.optString("status")))
				throw new Fail("订单不能评价");
			String goodsId = r.param("goods_id") == null ? "" : r.param("goods_id");
			Set<String> reviewed = new HashSet<>();
			for (JSONObject c : s.store().findAll("comments", "order_id", order.getString("id")))
				if (user.getString("id").equals(c.optString("client_id")))
					reviewed.add(c.optString("goods_id"));
			JSONArray goods = order.getJSONArray("goods");
			boolean found = false;
			for (int i = 0; i < goods.length(); i++) {
				String id = goods.getJSONObject(i).getString("goodsid");
				if (goodsId.isEmpty() ? !reviewed.contains(id) : goodsId.equals(id)) {
					addComment(s, user, order.optString("shop_id"), id, order.getString("id"), r, content);
					reviewed.add(id);
					found = true;
				}
			}
			if (!found)
				throw new Fail("商品不在该订单中");
			boolean all = true;
			for (int i = 0; i < goods.length(); i++)
				all &= reviewed.contains(goods.getJSONObject(i).getString("goodsid"));
			if (all)
				order.put("status", "4");
			return Reply.ok("评价成功");
		});
		s.on("o2order_get", r -> {
			JSONObject order = s.store().own("o2orders", r.param("order_id"), s.store().user(r), "订单不存在");
			JSONObject goods = s.store().find("goods", "id", order.optString("good_id"));
			JSONObject shop = s.store().find("shops", "id", goods.optString("shop_id"));
			JSONObject item = new JSONObject(order.toString());
			item.remove("codes");
			item.put("good_name", goods.optString("name")).put("good_img", goods.optString("img"))
					.put("good_content", goods.optString("content")).put("shop_name", shop.optString("name"))
					.put("address", shop.optString("address")).put("telphone", shop.optString("telphone"))
					.put("distance", ShopApi.distance(r, shop)).put("codeItems", order.optJSONArray("codes"));
			return item;
		});
		// keytype "1" refunds the unused codes (their share of the price goes back to the balance), "2" deletes
		s.on("order_saveoperate", r -> {
			JSONObject user = s.store().user(r);
			JSONObject order = s.store().own("o2orders", r.param("order_id"), user, "订单不存在");
			if ("2".equals(r.param("keytype"))) {
				s.store().table("o2orders").remove(order);
				return Reply.ok("删除成功");
			}
			if (!"1".equals(r.param("keytype")))
				throw new Fail("操作失败");
			JSONArray codes = order.getJSONArray("codes");
			int refunded = 0;
			for (int i = 0; i < codes.length(); i++)
				if ("2".equals(codes.getJSONObject(i).optString("is_do"))) {
					codes.getJSONObject(i).put("is_do", "3");
					refunded++;
				}
			if (refunded == 0)
				throw new Fail("没有可退款的消费码");
			BigDecimal back = Store.money(order.optString("totalfee")).multiply(new BigDecimal(refunded))
					.divide(new BigDecimal(order.optString("num")), 2, RoundingMode.HALF_UP);
			WalletApi.cash(s.store(), user, "4", back);
			order.put("orderflag", "5");
			return Reply.ok("退款成功，" + Store.money(back) + "元已退回余额");
		});
		s.on("out_no_list", r -> {
			JSONObject order = s.store().own("o2orders", r.param("order_id"), s.store().user(r), "订单不存在");
			List<JSONObject> list = new ArrayList<>();
			JSONArray codes = order.getJSONArray("codes");
			for (int i = 0; i < codes.length(); i++)
				if ("2".equals(codes.getJSONObject(i).optString("is_do")))
					list.add(new JSONObject().put("id", codes.getJSONObject(i).optString("id"))
							.put("o2order_id", order.getString("id")).put("out_no", codes.getJSONObject(i).optString("out_no")));
			return list;
		});
	}

	/** A review of one goods of an order (table "comments"). */
	private static void addComment(BackendServer s, JSONObject user, String shopId, String goodsId, String orderId,
			Request r, String content) throws JSONException {
		JSONArray images = new JSONArray();
		String urls = r.param("images") == null ? "" : r.param("images");
		for (String url : urls.split(","))
			if (!url.isEmpty())
				images.put(new JSONObject().put("id", String.valueOf(images.length() + 1)).put("imgurl", url)
						.put("imgurlbig", url));
		s.store().add("comments", new JSONObject().put("shop_id", shopId).put("goods_id", goodsId)
				.put("order_id", orderId).put("client_id", user.getString("id"))
				.put("account", user.optString("username")).put("avatar", user.optString("avatar"))
				.put("star", r.param("star")).put("content", content).put("reply", "")
				.put("regdate", Store.now())
				.put("anonymous", "0").put("images", images));
	}
}
