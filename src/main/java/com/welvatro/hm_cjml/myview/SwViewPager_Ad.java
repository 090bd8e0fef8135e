/*
 * A ViewPager that moves to the next page every 3000 ms and wraps back to the first page after the
 * last. A touch pauses the timer, which starts again when the finger lifts or the gesture is
 * cancelled. Setting an adapter restarts the timer.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwViewPager_Ad extends ViewPager {
	/**
	 * The task reschedules itself only while an adapter is set; with no adapter the cycle stops.
	 * With zero pages it keeps rescheduling but does not move.
	 */
	private Runnable nextRunnable = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (null != adapter) {
				int count = adapter.getCount();
				if (count > 0) {
					int index = getCurrentItem() + 1;
					// Wraps at the end: with count 3 and current page 2, index becomes 3, which
					// equals count, so it resets to 0.
					if (index == count) {
						index = 0;
					}
					setCurrentItem(index, true);
				}
				startNext();
			}
		}
	};

	public SwViewPager_Ad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwViewPager_Ad(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		stopNext();
		startNext();
	}

	public void startNext() {
		// Removing any pending post first keeps at most one runnable queued, so repeated calls
		// never stack up timers.
		stopNext();
		postDelayed(nextRunnable, 3000);
	}

	public void stopNext() {
		removeCallbacks(nextRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		stopNext();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			startNext();
			break;

		default:
			break;
		}

		return super.onTouchEvent(ev);
	}
}
