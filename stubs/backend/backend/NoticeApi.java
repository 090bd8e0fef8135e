// Part of the stand-in of the app's backend (stubs/backend): notices.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Notices of a user (seed "notices": client_id, content, from_id, regdate, looktype "0" unread / "1" read). */
class NoticeApi {

	static void register(BackendServer s) {
		s.on("mess_new", r -> {
			int unread = 0;
			for (JSONObject n : s.store().findAll("notices", "client_id", s.store().user(r).getString("id")))
				if ("0".equals(n.optString("looktype")))
					unread++;
			return new JSONObject().put("num", String.valueOf(unread));
		});
		s.on("mess_list", r -> {
			List<JSONObject> list = new ArrayList<>(s.store().findAll("notices", "client_id", s.store().user(r).getString("id")));
			// oldest first: the mall home takes the last one as the latest
			list.sort((a, b) -> a.optString("regdate").compareTo(b.optString("regdate")));
			return list;
		});
	}
}
