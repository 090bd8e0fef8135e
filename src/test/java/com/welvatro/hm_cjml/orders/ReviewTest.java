/*
 * Reviews an order in status 3 one goods at a time. The first goods is reviewed from its row in
 * the detail, with stars, a photo and text. The rest is reviewed from the detail's button, and
 * then the goods' own review list is read. takePhoto stands in for the camera by writing the
 * output file the app asked for, and comments reads order 1's stored reviews; the order stays at
 * status 3 while any goods is unreviewed and moves to 4 once all are.
 */
package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CustomerValueActivity;
import com.welvatro.hm_cjml.activity.OrderManagementActivity;
import com.welvatro.hm_cjml.activity.ValueActivity;
import com.welvatro.hm_cjml.activity.ValueActivity_S;
import com.welvatro.hm_cjml.activity.WaitToValueActivity_S;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Writing reviews of a received order. */
public class ReviewTest extends OrderTestCase {

	/** Takes a photo: the camera writes the file it was given. */
	private static void takePhoto(Activity value) throws Exception {
		// The app names the file in EXTRA_OUTPUT and gets RESULT_OK with no data back, so it must
		// read the photo from that file; three bytes make the file exist and be non-empty.
		click(value, R.id.imgAdd);
		IntentForResult camera = shadowOf(value).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(value).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static List<JSONObject> comments() {
		synchronized (server) {
			return server.store().findAll("comments", "order_id", "1");
		}
	}

	@Test
	public void reviewingEachGoodsOfAReceivedOrderCompletesIt() throws Exception {
		// Order 1 is received (status 3) with one each of goods 1 and 2.
		order("1", "3", "1", "1", "2", "1");
		OrderManagementActivity orders = openOrders();
		waitFor("the order", () -> shown(orders, 0).size() == 1);
		rows(orders, 0).get(0).findViewById(R.id.v_all).performClick();
		WaitToValueActivity_S detail = follow(orders);
		waitFor("the detail", () -> "去评价".equals(text(detail, R.id.tv_red)));

		// one goods, from its row of the detail: four stars, a photo
		((ViewGroup) detail.findViewById(R.id.vHot)).getChildAt(0).findViewById(R.id.tv_value).performClick();
		ValueActivity_S goodsReview = follow(detail);
		GridView stars = goodsReview.findViewById(R.id.gdStar);
		// Positions count from 0, so position 3 is the fourth star, stored as star 4.
		stars.performItemClick(null, 3, 0);
		takePhoto(goodsReview);
		type(goodsReview, R.id.edContent, "很甜，很新鲜");
		click(goodsReview, R.id.btnSubmit);
		waitFor("the review", goodsReview::isFinishing);
		assertEquals("评价成功", latestToast());
		JSONObject comment = comments().get(0);
		assertEquals("1", comment.getString("goods_id"));
		assertEquals("4", comment.getString("star"));
		assertEquals("很甜，很新鲜", comment.getString("content"));
		// The photo is uploaded and stored with a server url under /files/.
		assertTrue(comment.getJSONArray("images").getJSONObject(0).getString("imgurl").contains("/files/"));
		// Goods 2 is still unreviewed, so the order keeps status 3.
		assertEquals("3", status("1"));
		resumeTop();

		// the rest of the order, from the detail's button: the text is required
		click(detail, R.id.tv_red);
		ValueActivity orderReview = follow(detail);
		// Submitting with no text is refused with a toast and stores no comment, as the count of 2
		// below shows.
		click(orderReview, R.id.btnSubmit);
		waitFor("the refusal", () -> "请填写评价内容".equals(latestToast()));
		type(orderReview, R.id.edContent, "送货很快");
		click(orderReview, R.id.btnSubmit);
		waitFor("the review", orderReview::isFinishing);
		assertEquals(2, comments().size());
		assertEquals("2", comments().get(1).getString("goods_id"));
		// No star was chosen for goods 2, yet it gets 5; with both goods reviewed the order moves
		// to status 4.
		assertEquals("5", comments().get(1).getString("star"));
		assertEquals("4", status("1"));
		waitFor("the list", () -> shown(orders, 0).get(0).contains("已完成"));

		// the goods' reviews show it
		Activity reviews = start(new Intent(context(), CustomerValueActivity.class).putExtra("id", "1").putExtra("good_id", "1"), -1);
		ListView list = reviews.findViewById(R.id.listview);
		waitFor("the reviews", () -> list.getAdapter() != null);
		// The new review is expected last in the list, starting with the reviewer's phone and
		// ending with the text.
		int last = list.getAdapter().getCount() - 1;
		String shown = String.join(" ", texts(list.getAdapter().getView(last, null, list)));
		assertTrue(shown, shown.startsWith(PHONE) && shown.endsWith("很甜，很新鲜"));
	}
}
