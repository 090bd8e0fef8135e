/*
 * Exercises search from the mall title: hot words, the history kept in SearchDBClient_D, and
 * FoundedActivity's results with sorting and paging. tapSearchIcon sends a raw tap near the right
 * edge of the search box, where the search is started. keyword reads the keyword extra of the
 * results screen that a click opened. The history screen is checked again after returning from the
 * results, so it must reload what the search saved.
 */
package com.welvatro.hm_cjml.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;
import com.welvatro.hm_cjml.activity.FoundedActivity;
import com.welvatro.hm_cjml.activity.SearchActivity;
import com.welvatro.hm_cjml.db.SearchDBClient_D;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search: hot words, history, results with filters and paging. */
public class SearchTest extends MallTestCase {

	/** Taps the search icon at the right end of the search box. */
	static void tapSearchIcon(Activity a) {
		EditText edit = (EditText) a.findViewById(R.id.edit);
		// x lies two pixels inside the right padding's start and y at half the height, which is
		// where the icon sits.
		float x = edit.getWidth() - edit.getPaddingRight() - 2, y = edit.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and spot make a tap.
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSearchShowsTheShopsWithTheWordAndKeepsItInTheHistory() throws Exception {
		synchronized (server) {
			// Eleven matching shops plus the two seeded ones make 13 results: a page of 10, then
			// 3.
			for (int i = 0; i < 11; i++)
				server.store().add("shops", new JSONObject().put("name", "苹果园" + i).put("star", "3").put("averfee", "10")
						.put("city", "杭州市").put("one_classify_id", "1").put("two_classify_id", "101"));
		}
		FirstActivity_Commend mall = openMall(launchHome());
		click(mall, R.id.tvtitle);
		SearchActivity search = follow(mall);
		waitFor("the hot words", () -> texts(search.findViewById(R.id.container)).size() == 4);
		assertEquals(Arrays.asList("苹果", "鸡蛋", "橙", "青菜"), texts(search.findViewById(R.id.container)));

		tapSearchIcon(search); // an empty keyword is ignored
		assertNull(shadowOf(search).peekNextStartedActivity());
		// The surrounding spaces are trimmed, so the history keeps "苹果".
		type(search, R.id.edit, " 苹果 ");
		tapSearchIcon(search);
		assertEquals(Arrays.asList("苹果"), SearchDBClient_D.get(context()).select());
		FoundedActivity found = follow(search);
		assertEquals("苹果", found.getIntent().getStringExtra("keyword"));
		waitFor("the results", () -> names(found).size() == 10);
		// The two seeded shops come before the added ones.
		assertEquals(Arrays.asList("鲜果坊", "金陵果蔬", "苹果园0"), names(found).subList(0, 3));
		drag(found, false);
		waitFor("the last page", () -> names(found).size() == 13);

		// a sort: the dearest first
		click(found, R.id.tvDistanceFirst);
		// Row 3 of the sort popup is 人均最高, the highest spend per person.
		pickInPopup(3);
		assertEquals("人均最高", text(found, R.id.tvDistanceFirst));
		// A sort reloads from the first page, so there are 10 results again.
		waitFor("the sorted results", () -> names(found).size() == 10 && names(found).get(0).equals("金陵果蔬"));
		assertEquals("鲜果坊", names(found).get(1));

		// a page refused is asked for again on the next load-more, not skipped
		List<String> asked = failing("search_list", false);
		waitFor("a second try", () -> { drag(found, false); return asked.size() >= 2; });
		assertEquals(Collections.nCopies(asked.size(), "1"), asked);

		// Back from the results returns to the search screen, which reloads its history.
		assertTrue(pressBack(found) == search);
		waitFor("the history", () -> rows(search, R.id.listview).size() == 2); // with the "clear" row
		assertEquals("苹果", rows(search, R.id.listview).get(0));
	}

	@Test
	public void historyAndHotWordsOpenTheirSearchesAndCanBeDeleted() throws Exception {
		// Stored before opening, so the list shows two words and the clear row.
		SearchDBClient_D.get(context()).insert("苹果");
		SearchDBClient_D.get(context()).insert("鸡蛋");
		FirstActivity_Commend mall = openMall(launchHome());
		click(mall, R.id.tvtitle);
		SearchActivity search = follow(mall);
		waitFor("the hot words and the history", () -> texts(search.findViewById(R.id.container)).size() == 4
				&& rows(search, R.id.listview).size() == 3);
		// Child 1 of the hot words is 鸡蛋.
		assertTrue(((android.view.ViewGroup) search.findViewById(R.id.container)).getChildAt(1).performClick());
		assertEquals("鸡蛋", keyword(search));
		ListView list = (ListView) search.findViewById(R.id.listview);
		// Looked up by its text, because rows() gives the order the list shows.
		View apple = list.getAdapter().getView(rows(search, R.id.listview).indexOf("苹果"), null, list);
		assertTrue(apple.performClick());
		assertEquals("苹果", keyword(search));

		// search_cha deletes only this word, leaving 鸡蛋 and the clear row.
		assertTrue(apple.findViewById(R.id.search_cha).performClick());
		assertEquals(Arrays.asList("鸡蛋"), SearchDBClient_D.get(context()).select());
		assertEquals(2, rows(search, R.id.listview).size());
		assertTrue(list.getAdapter().getView(1, null, list).performClick()); // "clear"
		// With the history cleared, select gives null, and tvNone shows the empty state.
		assertNull(SearchDBClient_D.get(context()).select());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tvNone).getVisibility());
	}

	private static String keyword(Activity from) {
		// Takes the next started activity, checks that it is FoundedActivity, and returns its
		// keyword extra.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(FoundedActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("keyword");
	}
}
