// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame;

import java.util.ArrayList;

import android.app.Activity;

/**
 * The stack of open activities: added when created, removed when destroyed.
 */
public class XtomActivityManager {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * How many activities are open.
	 */
	public static synchronized int getCount() {
		return activities.size();
	}

	/**
	 * Finishes every activity still open and empties the stack.
	 */
	public static synchronized void finishAll() {
		ArrayList<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
