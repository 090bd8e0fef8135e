// Part of the stand-in of the app's backend (stubs/backend): its in-memory state and the forms of its values.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables and config seeded from the seed file (system property "backend.seed", default
 * stubs/backend/seed.json): each top-level array is a table of rows, each top-level object a
 * config value. Also login tokens and uploaded files. Each server has its own copy. The static helpers give times,
 * dates and amounts the forms the data holds them in.
 */
public class Store {
	/** A time as the data holds it. */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, JSONObject> configs = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	private final Map<String, String> tokenUser = new HashMap<>(); // token -> user id
	private final Map<String, String> userToken = new HashMap<>(); // user id -> its current token
	private final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** A fresh copy of the seed file. */
	static Store load() {
		String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
		try {
			return new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read seed " + path, e);
		}
	}

	Store(JSONObject seed) throws JSONException {
		for (Iterator<String> keys = seed.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = seed.get(key);
			if (value instanceof JSONArray) {
				JSONArray rows = (JSONArray) value;
				List<JSONObject> table = table(key);
				for (int i = 0; i < rows.length(); i++)
					table.add(rows.getJSONObject(i));
			} else if (value instanceof JSONObject) {
				configs.put(key, (JSONObject) value);
			}
		}
	}

	/** The table's rows (live; an unknown table starts empty). */
	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The next id of the table: one above the highest "id" it has had. */
	public int nextId(String table) {
		Integer last = lastIds.get(table);
		if (last == null) {
			last = 0;
			for (JSONObject row : table(table))
				last = Math.max(last, row.optInt("id"));
		}
		lastIds.put(table, last + 1);
		return last + 1;
	}

	/** Adds the row, giving it the next id (as a string) when it has none; returns it. */
	public JSONObject add(String table, JSONObject row) {
		try {
			if (!row.has("id"))
				row.put("id", String.valueOf(nextId(table)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		table(table).add(row);
		return row;
	}

	/** The first row whose field equals value (compared as strings), or null. */
	public JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table))
			if (row.has(field) && row.optString(field).equals(value))
				return row;
		return null;
	}

	/** Every row whose field equals value (compared as strings). */
	public List<JSONObject> findAll(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : table(table))
			if (row.has(field) && row.optString(field).equals(value))
				found.add(row);
		return found;
	}

	/** The user's row of the table with that id; Fail(missing) when there is none. */
	public JSONObject own(String table, String id, JSONObject user, String missing) throws Fail {
		JSONObject row = find(table, "id", id);
		if (row == null || !row.optString("client_id").equals(user.optString("id")))
			throw new Fail(missing);
		return row;
	}

	/** The user's rows of the table, newest (regdate) first. */
	public List<JSONObject> mine(String table, JSONObject user) {
		List<JSONObject> list = findAll(table, "client_id", user.optString("id"));
		list.sort((a, b) -> b.optString("regdate").compareTo(a.optString("regdate")));
		return list;
	}

	/** A config value (a top-level object of the seed), or null. */
	public JSONObject config(String name) {
		return configs.get(name);
	}

	/** The page size: sys.sys_pagesize. */
	public int pageSize() {
		return config("sys").optInt("sys_pagesize");
	}

	/** Logs the user in: a new token, which makes the user's earlier token stale. */
	public String newToken(JSONObject user) {
		String id = user.optString("id");
		String old = userToken.get(id);
		if (old != null)
			tokenUser.remove(old);
		String token = new BigInteger(128, random).toString(16);
		tokenUser.put(token, id);
		userToken.put(id, token);
		return token;
	}

	/** The user of the request's "token"; Fail 102 when the token is unknown or stale. */
	public JSONObject user(Request r) throws Fail {
		String id = r.param("token") == null ? null : tokenUser.get(r.param("token"));
		JSONObject user = id == null ? null : find("users", "id", id);
		if (user == null)
			throw new Fail(102, "验证失败,请重新登录");
		return user;
	}

	/**
	 * The user of a call that answers per user when logged in (love_flag, cart_flag, cart counts): the one of the
	 * request's token, or null.
	 */
	public JSONObject caller(Request r) {
		String id = r.param("token") == null ? null : tokenUser.get(r.param("token"));
		return id == null ? null : find("users", "id", id);
	}

	/** Ends the token's session (no effect when it is unknown). */
	public void dropToken(String token) {
		String id = tokenUser.remove(token);
		if (id != null)
			userToken.remove(id);
	}

	/** Keeps an uploaded file; returns the name it is served under (/files/NAME). */
	String putFile(byte[] data, String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
		String name = (files.size() + 1) + ext;
		files.put(name, data);
		return name;
	}

	byte[] getFile(String name) {
		return files.get(name);
	}

	/** Now, as the data holds times. */
	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** Today plus the days, yyyy-MM-dd. */
	static String date(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	/** An amount of the data or a request: absent or "" = 0, null when it is no number. */
	static BigDecimal money(String text) {
		if (text == null || text.isEmpty())
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** An amount as the data holds it: two decimals. */
	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
