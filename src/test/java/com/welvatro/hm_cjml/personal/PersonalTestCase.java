package com.welvatro.hm_cjml.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the personal centre's tests. */
abstract class PersonalTestCase extends AppTestCase {

	/** Logs in and opens the personal centre from the home screen, its profile loaded. */
	PersonalActivity openPersonal() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgPersonal);
		PersonalActivity personal = follow(home);
		waitFor("the profile", () -> text(personal, R.id.tvMoney).equals("100.00"));
		return personal;
	}

	/** The class name of the screen that {@code from} started last (not shown). */
	static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Clicks a view of the dialog shown last. */
	static void clickInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog.findViewById(id);
		view.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Adds a client to the stand-in's users; returns its id. */
	static String addUser(String phone) throws Exception {
		synchronized (server) {
			return server.store().add("users", new JSONObject().put("username", phone).put("password", "x"))
					.getString("id");
		}
	}

	/** A field of the seeded user's row in the stand-in. */
	static String userField(String field) {
		synchronized (server) {
			return server.store().find("users", "id", "1").optString(field);
		}
	}
}
