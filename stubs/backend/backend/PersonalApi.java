// Part of the stand-in of the app's backend (stubs/backend): the personal centre's calls.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile (client_save, file_upload), referrer (referee_save; the user row's "referee_id"), notices read
 * (mess_saveoperate), contacts and invitations (mobile_list, newclient_add; table "invites": client_id, mobile,
 * regdate), feedback (advice_save; table "advices"). Uploaded files: table "files" (client_id, keytype, keyid,
 * imgurl), the bytes served by BackendServer.
 */
class PersonalApi {
	/** The profile fields client_save keeps; a field sent empty is left as it is. */
	private static final String[] PROFILE_KEYS = { "nickname", "mobile", "avatar" };

	static void register(BackendServer s) {
		s.on("client_save", r -> {
			JSONObject user = s.store().user(r);
			if (!isEmpty(r.param("referee")))
				bindReferee(s, user, r.param("referee"));
			for (String key : PROFILE_KEYS)
				if (!isEmpty(r.param(key)))
					user.put(key, r.param(key));
			return Reply.ok("保存成功");
		});
		s.on("file_upload", r -> {
			JSONObject user = s.store().user(r);
			Request.FilePart file = r.file("temp_file");
			if (file == null || file.data.length == 0)
				throw new Fail("请选择上传的文件");
			String url = s.storeFile(file.data, file.fileName);
			JSONObject row = new JSONObject().put("client_id", user.getString("id"))
					.put("keytype", r.param("keytype")).put("keyid", r.param("keyid")).put("imgurl", url);
			s.store().add("files", row);
			return new JSONObject().put("id", row.getString("id")).put("imgurl", url).put("imgurlbig", url);
		});
		s.on("referee_save", r -> {
			bindReferee(s, s.store().user(r), r.param("mobile"));
			return Reply.ok("绑定成功");
		});
		s.on("mess_saveoperate", r -> {
			s.store().own("notices", r.param("id"), s.store().user(r), "该消息不存在").put("looktype", "1");
			return null;
		});
		s.on("mobile_list", r -> {
			String me = s.store().user(r).getString("id");
			List<JSONObject> list = new ArrayList<>();
			for (String mobile : r.param("mobile") == null ? new String[0] : r.param("mobile").split(",")) {
				if (mobile.isEmpty())
					continue;
				JSONObject client = s.store().find("users", "username", mobile);
				list.add(new JSONObject().put("id", client == null ? "0" : client.getString("id"))
						.put("account", mobile)
						.put("nickname", client == null ? "" : client.optString("nickname"))
						.put("avatar", client == null ? "" : client.optString("avatar"))
						.put("avatarbig", client == null ? "" : client.optString("avatar"))
						.put("isclient", client == null ? "0" : "1")
						.put("issend", invite(s, me, mobile) == null ? "0" : "1"));
			}
			return list;
		});
		s.on("newclient_add", r -> {
			String me = s.store().user(r).getString("id");
			String mobile = r.param("mobile");
			if (isEmpty(mobile))
				throw new Fail("请选择邀请的号码");
			if (s.store().find("users", "username", mobile) != null)
				throw new Fail("该号码已注册");
			if (invite(s, me, mobile) == null) {
				s.store().add("invites", new JSONObject().put("client_id", me).put("mobile", mobile).put("regdate", Store.now()));
				BackendServer.log("SMS to " + mobile + ": " + s.store().config("sys").optString("msg_invite"));
			}
			return Reply.ok("邀请成功");
		});
		s.on("advice_save", r -> {
			JSONObject user = s.store().user(r);
			if (isEmpty(r.param("content")))
				throw new Fail("请填写相关意见和建议");
			JSONObject row = new JSONObject().put("client_id", user.getString("id")).put("regdate", Store.now());
			for (String key : new String[] { "content", "devicetype", "version", "mobiletype", "sysversion" })
				row.put(key, r.param(key));
			s.store().add("advices", row);
			return Reply.ok("反馈成功");
		});
	}

	/** Records the user's referrer (the client whose phone is mobile), once. */
	private static void bindReferee(BackendServer s, JSONObject user, String mobile) throws Fail, JSONException {
		JSONObject referee = s.store().find("users", "username", mobile);
		if (!isEmpty(user.optString("referee_id")))
			throw new Fail("您已绑定过上级");
		if (referee == null)
			throw new Fail("该用户不存在");
		if (referee == user)
			throw new Fail("不能绑定自己");
		user.put("referee_id", referee.getString("id"));
	}

	/** The user's invitation of the number, or null. */
	private static JSONObject invite(BackendServer s, String clientId, String mobile) {
		for (JSONObject row : s.store().findAll("invites", "client_id", clientId))
			if (row.optString("mobile").equals(mobile))
				return row;
		return null;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}
}
