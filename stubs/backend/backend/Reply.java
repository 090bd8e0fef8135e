// Part of the stand-in of the app's backend (stubs/backend): the reply of a call (GUIDE wire format).
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"success":true,"msg":"…","error_code":0,"infor":[…]}; a page reply has
 * "infor":{"totalCount":N,"listItems":[…]}. Built with the static helpers.
 */
public class Reply {
	private static final String OK = "操作成功";

	private final boolean success;
	private final int errorCode;
	private final String msg;
	private final Object infor;

	private Reply(boolean success, int errorCode, String msg, Object infor) {
		this.success = success;
		this.errorCode = errorCode;
		this.msg = msg;
		this.infor = infor;
	}

	/** A list reply: infor = the items. */
	public static Reply list(JSONArray items) {
		return new Reply(true, 0, OK, items);
	}

	/** A list reply: infor = the items. */
	public static Reply list(List<JSONObject> items) {
		return list(new JSONArray(items));
	}

	/** One item: infor = [item]. */
	public static Reply item(JSONObject item) {
		return list(new JSONArray().put(item));
	}

	/**
	 * A page of a full list: the request's "page" (0-based, absent = 0) and the page size;
	 * infor = {"totalCount": all.size(), "listItems": [that page]}.
	 */
	public static Reply page(List<JSONObject> all, Request r, int pageSize) {
		String p = r.param("page");
		int page = p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
		int from = Math.min(page * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		JSONObject infor = new JSONObject();
		try {
			infor.put("totalCount", all.size());
			infor.put("listItems", new JSONArray(all.subList(from, to)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(true, 0, OK, infor);
	}

	/** A success without items (infor = []). */
	public static Reply ok(String msg) {
		return new Reply(true, 0, msg, new JSONArray());
	}

	static Reply fail(Fail f) {
		return new Reply(false, f.code, f.getMessage(), new JSONArray());
	}

	/** What a handler returned, as a reply (see {@link Api}). */
	@SuppressWarnings("unchecked")
	static Reply of(Object result) {
		if (result == null)
			return ok(OK);
		if (result instanceof Reply)
			return (Reply) result;
		if (result instanceof JSONObject)
			return item((JSONObject) result);
		if (result instanceof JSONArray)
			return list((JSONArray) result);
		if (result instanceof List)
			return list((List<JSONObject>) result);
		throw new IllegalArgumentException("not a reply: " + result.getClass());
	}

	public JSONObject toJson() {
		try {
			return new JSONObject().put("success", success).put("msg", msg)
					.put("error_code", errorCode).put("infor", infor);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
