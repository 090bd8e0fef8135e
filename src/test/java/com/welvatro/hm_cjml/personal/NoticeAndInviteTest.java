/*
 * Drives the notice list and the contact invitations reached from the personal centre, checking
 * both what the screens show and the rows in the server's store. The notice test waits for the
 * personal centre's unread badge, opens the single notice twice, and checks that its looktype
 * becomes "1" and stays "1". It then goes back and resumes the personal centre to see the badge
 * gone. The invite test installs a contacts provider that returns two fixed rows and grants
 * READ_CONTACTS. It then checks that only the contact without a matching user is offered an
 * invitation, and that inviting writes one invites row. Store reads happen inside
 * synchronized(server).
 */
package com.welvatro.hm_cjml.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.InviteToRegisterActivity;
import com.welvatro.hm_cjml.activity.NoticeActivity;
import com.welvatro.hm_cjml.activity.PersonalActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

/** Reading notices and inviting contacts, from the personal centre. */
public class NoticeAndInviteTest extends PersonalTestCase {

	/**
	 * optString gives an empty string when the row has no looktype field, so an unread notice
	 * compares unequal to "1" rather than throwing.
	 */
	private static String looktype(String id) {
		synchronized (server) {
			return server.store().find("notices", "id", id).optString("looktype");
		}
	}

	@Test
	public void readingANoticeMarksItReadAndDropsTheBadge() throws Exception {
		PersonalActivity personal = openPersonal();
		// The badge must be visible first, so that its disappearance at the end shows that reading
		// the notice cleared it.
		waitFor("the badge", () -> personal.findViewById(R.id.imgNew).getVisibility() == View.VISIBLE);
		click(personal, R.id.vMsg);
		NoticeActivity notices = follow(personal);
		ListView list = notices.findViewById(R.id.listView);
		// Exactly one notice is expected; its row shows the content and the date, and its own
		// imgNew marks it unread.
		waitFor("the notices", () -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(Arrays.asList("欢迎来到果蔬商城，新用户下单立减！", "2026-12-01 09:00:00"), texts(row));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgNew).getVisibility());

		// The row is fetched again inside the condition, because the list may rebuild its child
		// views after the read.
		row.performClick();
		waitFor("the notice read", () -> list.getChildCount() == 1
				&& list.getChildAt(0).findViewById(R.id.imgNew).getVisibility() == View.INVISIBLE);
		assertEquals("1", looktype("1"));
		// read again: nothing changes and nothing fails
		list.getChildAt(0).performClick();
		waitFor("the list again", () -> list.getChildAt(0).findViewById(R.id.imgNew).getVisibility() == View.INVISIBLE);
		assertEquals("1", looktype("1"));

		// Going back leaves the personal centre on top; resumeTop resumes it so it can reload the
		// unread state and hide the badge.
		click(notices, R.id.img_back);
		resumeTop();
		waitFor("the badge gone", () -> personal.findViewById(R.id.imgNew).getVisibility() == View.INVISIBLE);
	}

	/** A contact's name, and "邀请" while its invite button shows, else the label over it. */
	private static String row(ListView list, int i) {
		View row = list.getChildAt(i);
		TextView label = row.findViewById(R.id.tvRegister);
		// The invite button and the label share the cell: the text is "邀请" only while the button
		// shows and the label is hidden, otherwise the label's own text such as "已注册" or "已邀请".
		boolean invite = row.findViewById(R.id.imgInvite).getVisibility() == View.VISIBLE;
		return ((TextView) row.findViewById(R.id.tvName)).getText() + " "
				+ (invite && label.getVisibility() != View.VISIBLE ? "邀请" : label.getText());
	}

	@Test
	public void invitesTheContactsThatAreNoClients() throws Exception {
		// This user makes the contact "138 0000 0002" count as registered once its spaces are
		// dropped, while "139-0000-0003" matches no user.
		addUser("13800000002");
		MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER });
		contacts.addRow(new Object[] { "老张", "138 0000 0002" });
		contacts.addRow(new Object[] { "小王", "139-0000-0003" });
		// The provider answers every query with the same two-row cursor, whatever the uri,
		// projection or selection, and its write methods change nothing.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
				return contacts;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

		PersonalActivity personal = openPersonal();
		click(personal, R.id.vInvite);
		InviteToRegisterActivity invite = follow(personal);
		ListView list = invite.findViewById(R.id.listView);
		waitFor("the contacts", () -> list.getChildCount() == 2);
		assertEquals("老张 已注册", row(list, 0));
		assertEquals("小王 邀请", row(list, 1));

		// Tapping the second row's button sends the invitation; idling the main looper after the
		// toast lets the list redraw before the row is read.
		list.getChildAt(1).findViewById(R.id.imgInvite).performClick();
		waitFor("the invitation", () -> "邀请成功".equals(latestToast()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("小王 已邀请", row(list, 1));
		synchronized (server) {
			// The invite is stored under the number without dashes and with the inviting user's id
			// "1", and the already registered contact gets no row.
			JSONObject row = server.store().find("invites", "mobile", "13900000003");
			assertNotNull(row);
			assertEquals("1", row.getString("client_id"));
			assertNull(server.store().find("invites", "mobile", "13800000002"));
		}
	}
}
