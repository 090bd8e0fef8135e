// Part of the stand-in of the app's backend (stubs/backend): the home page's prize draw, claims and quiz.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Prizes seeded per shop (seed "prizes": shop_id, type "1" cash / "2" points / "3" nothing / "4" quiz, score,
 * image_text_id) and quizzes (seed "image_texts": imgurl, answer). The draw rule of this stand-in: a user's draws
 * go through the prizes of the shops in the city (all shops when no city is sent) in turn. Each draw is recorded
 * (table "draws": client_id, prize_id, shop_id, type, score, image_text_id, status "0" unclaimed / "1" claimed,
 * regdate); a claim names its draw: keytype "1" (points, scoredetail_id) or "2" (cash, cash_id).
 */
class HomeApi {

	static void register(BackendServer s) {
		s.on("prize_get", r -> {
			JSONObject user = s.store().user(r);
			String city = r.param("city");
			List<JSONObject> prizes = new ArrayList<>();
			for (JSONObject prize : s.store().table("prizes")) {
				JSONObject shop = s.store().find("shops", "id", prize.getString("shop_id"));
				if (city == null || city.isEmpty() || city.equals(shop.optString("city")))
					prizes.add(prize);
			}
			if (prizes.isEmpty())
				throw new Fail("当前城市暂无抽奖活动");
			int drawn = s.store().findAll("draws", "client_id", user.getString("id")).size();
			JSONObject prize = prizes.get(drawn % prizes.size());
			JSONObject shop = s.store().find("shops", "id", prize.getString("shop_id"));
			JSONObject draw = s.store().add("draws", new JSONObject().put("client_id", user.getString("id"))
					.put("prize_id", prize.getString("id")).put("shop_id", shop.getString("id"))
					.put("type", prize.getString("type")).put("score", prize.optString("score", "0"))
					.put("image_text_id", prize.optString("image_text_id")).put("status", "0")
					.put("regdate", Store.now()));
			JSONObject quiz = s.store().find("image_texts", "id", draw.getString("image_text_id"));
			return new JSONObject().put("type", draw.getString("type"))
					.put("scoredetail_id", "2".equals(draw.getString("type")) ? draw.getString("id") : "")
					.put("cash_id", "1".equals(draw.getString("type")) ? draw.getString("id") : "")
					.put("shop_id", shop.getString("id")).put("shopname", shop.getString("name"))
					.put("score", draw.getString("score")).put("image_text_id", draw.getString("image_text_id"))
					.put("image_text_image", quiz == null ? "" : quiz.optString("imgurl"));
		});
		s.on("scoreorcash_get", r -> {
			JSONObject draw = draw(s, r);
			JSONObject shop = s.store().find("shops", "id", draw.getString("shop_id"));
			JSONObject item = new JSONObject();
			for (String key : new String[] { "id", "name", "img", "bigimg", "telphone", "linker", "content",
					"address", "lng", "lat" })
				item.put(key, shop.optString(key));
			return item.put("score", draw.getString("score"));
		});
		s.on("scoreorcash_save", r -> {
			JSONObject draw = draw(s, r);
			if ("1".equals(draw.getString("status")))
				throw new Fail("该奖品已领取");
			JSONObject user = s.store().user(r);
			// 积分 / 现金红包，记入积分明细 / 余额明细
			if ("1".equals(r.param("keytype")))
				PointsApi.score(s.store(), user, "1", new BigDecimal(draw.getString("score")).intValue());
			else
				WalletApi.cash(s.store(), user, "3", new BigDecimal(draw.getString("score")));
			draw.put("status", "1");
			return new JSONObject().put("tip", "0");
		});
		s.on("answer_get", r -> {
			JSONObject user = s.store().user(r);
			String id = r.param("image_text_id");
			JSONObject quiz = s.store().find("image_texts", "id", id);
			boolean drawn = false;
			for (JSONObject draw : s.store().findAll("draws", "client_id", user.getString("id")))
				drawn |= "4".equals(draw.getString("type")) && draw.getString("image_text_id").equals(id);
			if (quiz == null || !drawn)
				throw new Fail("题目不存在");
			String answer = r.param("answer");
			if (answer == null || !quiz.getString("answer").equals(answer.trim()))
				throw new Fail("回答错误");
			return Reply.ok("回答正确");
		});
	}

	/** The user's draw that a claim names: keytype "1" a points prize, "2" a cash prize, keyid its id. */
	private static JSONObject draw(BackendServer s, Request r) throws Fail {
		JSONObject draw = s.store().own("draws", r.param("keyid"), s.store().user(r), "奖品不存在");
		if (!draw.optString("type").equals("1".equals(r.param("keytype")) ? "2" : "1"))
			throw new Fail("奖品不存在");
		return draw;
	}
}
