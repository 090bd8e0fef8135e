// Part of the stand-in of the app's backend (stubs/backend): the web pages the app shows in a WebView.
package backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WEB_SERVICE + "webview/parm/NAME": the page of seed "webpages" NAME (protocal, aboutus,
 * function_intr); "webview/parm/KIND/id/ID": the name and content of that row of KIND's table.
 * A simple HTML page: the name as heading, the content as text.
 */
class WebPages {
	static final String PREFIX = "webview/parm/";
	/** The table of each kind of detail page. */
	private static final Map<String, String> TABLES = new HashMap<>();
	static {
		TABLES.put("shop", "shops");
		TABLES.put("good", "goods");
		TABLES.put("card", "coupons");
	}

	static void register(BackendServer s) {
		s.on(PREFIX, r -> {
			String[] parts = r.path().substring(PREFIX.length()).split("/");
			JSONObject row;
			if (parts.length == 3 && "id".equals(parts[1]) && TABLES.containsKey(parts[0]))
				row = s.store().find(TABLES.get(parts[0]), "id", parts[2]);
			else
				row = parts.length == 1 ? s.store().config("webpages").optJSONObject(parts[0]) : null;
			if (row == null)
				return html("页面不存在", "");
			return html(row.optString("name"), row.optString("content"));
		});
	}

	private static String html(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
				+ "<body><h3>" + escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
