// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Wraps one scrollable content view (ListView, GridView or ScrollView). Dragging down while the
 * content is at its top starts a refresh; dragging up while it is at its bottom starts a load-more
 * (when load-more is on). The caller ends either with the success/failed methods; until then no
 * other start happens.
 */
public class XtomRefreshLoadmoreLayout extends FrameLayout {

	public interface OnStartListener {
		void onStartRefresh(XtomRefreshLoadmoreLayout v);

		void onStartLoadmore(XtomRefreshLoadmoreLayout v);
	}

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADINGMORE = 2;

	private OnStartListener onStartListener;
	private boolean loadmoreable = true;
	private int state = IDLE;
	private final int touchSlop;
	private final int threshold;
	private float downY;
	/** A drag starts at most one refresh or load-more. */
	private boolean started;

	public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnStartListener(OnStartListener onStartListener) {
		this.onStartListener = onStartListener;
	}

	/**
	 * Turns load-more on or off; turning it off also ends a load-more in progress.
	 */
	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
		if (!loadmoreable && state == LOADINGMORE) {
			state = IDLE;
		}
	}

	public void refreshSuccess() {
		state = IDLE;
	}

	public void refreshFailed() {
		state = IDLE;
	}

	public void loadmoreSuccess() {
		state = IDLE;
	}

	public void loadmoreFailed() {
		state = IDLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			started = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (state == IDLE && (dy > touchSlop && isContentAtTop()
					|| -dy > touchSlop && loadmoreable && isContentAtBottom())) {
				check(ev.getY());
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			started = false;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			check(ev.getY());
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts a refresh or a load-more once the drag from downY to y passes the threshold.
	 */
	private void check(float y) {
		if (state != IDLE || started) {
			return;
		}
		float dy = y - downY;
		if (dy >= threshold && isContentAtTop()) {
			state = REFRESHING;
			started = true;
			if (onStartListener != null) {
				onStartListener.onStartRefresh(this);
			}
		} else if (-dy >= threshold && loadmoreable && isContentAtBottom()) {
			state = LOADINGMORE;
			started = true;
			if (onStartListener != null) {
				onStartListener.onStartLoadmore(this);
			}
		}
	}

	private boolean isContentAtTop() {
		View content = getChildAt(0);
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		View content = getChildAt(0);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getLastVisiblePosition() == list.getCount() - 1;
		}
		return content == null || !content.canScrollVertically(1);
	}
}
