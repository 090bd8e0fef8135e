/*
 * Tests a shop's review list and the report form, both opened from the shop screen. The review
 * test switches the list's tabs and reads each row's review text in order. This checks each filter
 * and the newest-first order, and the test ends with a failed refresh. The report test ticks a tag
 * and unticks it again, and checks that the tag adapter colours a reused row by that row's own
 * state. It then reads the stored report row.
 */
package com.welvatro.hm_cjml.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CustomerValueActivity;
import com.welvatro.hm_cjml.activity.ReportActivity;
import com.welvatro.hm_cjml.activity.ShopDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A shop's reviews by tab (CustomerValueActivity) and reporting a shop (ReportActivity). */
public class ReviewsAndReportTest extends ShopsTestCase {

	@Test
	public void theReviewTabsFilterTheShopsReviews() throws Exception {
		ShopDetailActivity shop = shop();
		click(shop, R.id.tvValueAll);
		CustomerValueActivity reviews = follow(shop);
		assertEquals("用户评价", text(reviews, R.id.tvtitle));
		// contents counts only rows that have a tvContent view, so the official reply is checked
		// through all the list's texts instead.
		waitFor("all reviews", () -> contents(reviews).size() == 4);
		assertTrue(texts(reviews.findViewById(R.id.listview)).contains("官方回复：感谢您的支持！"));

		click(reviews, R.id.tvPic);
		waitFor("with pictures", () -> contents(reviews).equals(List.of("苹果很甜，包装完好。", "香蕉熟度刚好。")));
		click(reviews, R.id.tvLow);
		waitFor("low", () -> contents(reviews).equals(List.of("梨有几个磕碰了。")));
		click(reviews, R.id.tvNew);
		waitFor("newest first", () -> contents(reviews).equals(List.of("送货很快，苹果新鲜。", "梨有几个磕碰了。",
				"苹果很甜，包装完好。", "香蕉熟度刚好。")));

		// a failed refresh says so and ends, so the next pull asks again
		refreshFailsThenAsksAgain("comment_list", reviews.findViewById(R.id.refreshLoadmoreLayout));
	}

	@Test
	public void aReportSendsTheTickedTagsAndTheText() throws Exception {
		ShopDetailActivity shop = shop();
		click(shop, R.id.imgInfo);
		ReportActivity report = follow(shop);
		assertEquals("举报商家", text(report, R.id.tvtitle));
		tap(report, "商品质量差");
		tap(report, "虚假宣传");
		tap(report, "配送太慢");
		// The second tap on 虚假宣传 unticks it, leaving two tags ticked.
		tap(report, "虚假宣传");
		// a row drawn again shows its own tick: 商品质量差 red, then recycled for 虚假宣传 grey
		AdapterView<?> tags = report.findViewById(R.id.gd);
		TextView tag = (TextView) tags.getAdapter().getView(0, null, tags);
		assertEquals(Color.parseColor("#FE3B39"), tag.getCurrentTextColor());
		// Position 0's view is passed as the convertView for position 1, so the colour shown must
		// come from position 1's own state.
		tags.getAdapter().getView(1, tag, tags);
		assertEquals(Color.parseColor("#3B3B3B"), tag.getCurrentTextColor());
		// The spaces around the text are typed on purpose; the stored content has them trimmed.
		type(report, R.id.edContent, " 苹果是坏的 ");
		click(report, R.id.btnReport);
		waitFor("the report", () -> "举报成功".equals(latestToast()));
		assertTrue(report.isFinishing());
		JSONObject row = rows("reports").get(0);
		assertEquals("1", row.optString("client_id"));
		assertEquals("1", row.optString("shop_id"));
		// The ticked tags are stored in grid order, joined by commas; the unticked one is left
		// out.
		assertEquals("商品质量差,配送太慢", row.optString("label"));
		assertEquals("苹果是坏的", row.optString("content"));
	}

	/** The review texts of the list, in order. */
	private static List<String> contents(CustomerValueActivity a) {
		// Reads the children the list has laid out, not its adapter, so it returns only the rows
		// now on screen.
		ViewGroup list = a.findViewById(R.id.listview);
		List<String> contents = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
			if (content != null)
				contents.add(content.getText().toString());
		}
		return contents;
	}
}
