package com.welvatro.hm_cjml.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.FirstActivity_Commend;

import org.robolectric.RuntimeEnvironment;

import backend.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Helpers of the mall's tests: the mall home, the rows of a list, pulling a list, picking an item. */
public abstract class MallTestCase extends AppTestCase {

	/** The home screen's gift → the mall home, its lists loaded. */
	FirstActivity_Commend openMall(FirstActivity home) throws Exception {
		click(home, R.id.imgGift);
		FirstActivity_Commend mall = follow(home);
		waitFor("the mall lists", () -> rows(mall, R.id.listview).size() > 0
				&& ((AdapterView<?>) mall.findViewById(R.id.shop_gv)).getCount() > 0);
		return mall;
	}

	/** The texts of each row an adapter view shows (its adapter's views, header rows left out). */
	static List<String> rows(Activity a, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		List<String> rows = new ArrayList<>();
		if (list.getAdapter() == null)
			return rows;
		int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		for (int i = first; i < list.getAdapter().getCount(); i++)
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	/** From now on the call fails (refused, or with no reply at all); returns the pages it was asked for. */
	static List<String> failing(String call, boolean noReply) {
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		server.on(call, r -> {
			asked.add(r.param("page"));
			if (noReply)
				throw new IllegalStateException("no reply");
			throw new Fail("服务器忙");
		});
		return asked;
	}

	/** Drags the refresh layout: down (a refresh, content at its top) or up (a load-more, content at its end). */
	static void drag(Activity a, boolean down) {
		ViewGroup layout = (ViewGroup) a.findViewById(R.id.refreshLoadmoreLayout);
		View content = layout.getChildAt(0);
		if (content instanceof AbsListView)
			((AbsListView) content).setSelection(down ? 0 : ((AbsListView) content).getCount() - 1);
		else
			content.scrollTo(0, down ? 0 : 1 << 20);
		shadowOf(Looper.getMainLooper()).idle();
		float from = 300, to = down ? 600 : 0;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the item's first view (a city, a tile) of an adapter view. */
	static void pick(Activity a, int id, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
		View item = grid.getAdapter().getView(position, null, grid);
		View target = item instanceof ViewGroup ? firstClickable((ViewGroup) item) : item;
		assertTrue(target.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View firstClickable(ViewGroup g) {
		if (g.hasOnClickListeners())
			return g;
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			View found = c instanceof ViewGroup ? firstClickable((ViewGroup) c) : c.hasOnClickListeners() ? c : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the row of the popup list that the screen shows last. */
	static void pickInPopup(int position) {
		PopupWindow pop = latestPopup();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.listview_pop);
		assertTrue(list.getAdapter().getView(position, null, list).findViewById(R.id.tvPop).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> names(Activity a) {
		return rows(a, R.id.listview).stream().map(r -> r.split(" ")[0]).collect(Collectors.toList());
	}

}
