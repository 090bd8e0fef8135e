// Part of the stand-in of the app's backend (stubs/backend): system calls (INIT).
package backend;

import org.json.JSONObject;

/** INIT: the system parameters SysInitInfo reads; addresses computed from the server's root, the rest from seed "sys". */
class SystemApi {
	/** The keys of seed "sys" that INIT passes on as they are. */
	private static final String[] SYS_KEYS = { "sys_pagesize", "sys_service_phone", "sys_service_qq",
			"msg_invite", "start_img", "android_must_update", "android_last_version", "iphone_must_update",
			"iphone_last_version", "sys_chat_ip", "sys_chat_port", "android_update_url", "iphone_update_url",
			"apad_update_url", "ipad_update_url", "iphone_comment_url" };

	static void register(BackendServer s) {
		s.on("init", r -> {
			JSONObject sys = s.store().config("sys");
			JSONObject info = new JSONObject();
			info.put("sys_web_service", s.getRoot() + BackendServer.WEB_SERVICE);
			info.put("sys_plugins", s.getRoot() + BackendServer.PLUGINS);
			for (String key : SYS_KEYS)
				info.put(key, sys.opt(key));
			return info;
		});
	}
}
