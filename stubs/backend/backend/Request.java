// Part of the stand-in of the app's backend (stubs/backend): one call's parameters and files.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A call: its path (after the web-service or plugins prefix, e.g. "client_login"), its
 * parameters (query string plus an x-www-form-urlencoded or multipart/form-data body, UTF-8)
 * and its uploaded files (multipart parts with a filename).
 */
public class Request {
	/** An uploaded file: its file name and bytes. */
	public static class FilePart {
		public final String fileName;
		public final byte[] data;

		FilePart(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	private final String path;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, FilePart> files = new LinkedHashMap<>();

	Request(String path, String rawQuery, String contentType, byte[] body) {
		this.path = path;
		if (rawQuery != null)
			parseForm(rawQuery);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data"))
			parseMultipart(contentType, body);
		else if (body.length > 0)
			parseForm(new String(body, StandardCharsets.UTF_8));
	}

	public String path() {
		return path;
	}

	/** The parameter's value, null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The file sent in the multipart field, null when absent. */
	public FilePart file(String field) {
		return files.get(field);
	}

	private void parseForm(String form) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private void parseMultipart(String contentType, byte[] body) {
		Matcher b = BOUNDARY.matcher(contentType);
		if (!b.find())
			return;
		String boundary = b.group(1) != null ? b.group(1) : b.group(2);
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0)
			return;
		pos += first.length;
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) { // "--" closes
			int start = pos + 2; // CRLF after the delimiter
			int end = indexOf(body, next, start);
			if (end < 0)
				break;
			int h = indexOf(body, headEnd, start);
			if (h >= 0 && h < end)
				addPart(new String(body, start, h - start, StandardCharsets.UTF_8),
						Arrays.copyOfRange(body, h + headEnd.length, end));
			pos = end + next.length;
		}
	}

	private void addPart(String headers, byte[] content) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:"))
				continue;
			String disposition = line.substring(line.indexOf(':') + 1);
			Matcher n = NAME.matcher(disposition);
			if (!n.find())
				return;
			Matcher f = FILENAME.matcher(disposition);
			if (f.find())
				files.put(n.group(1), new FilePart(f.group(1), content));
			else
				params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
			return;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** One line for the log: path, parameters (password fields masked) and file names. */
	String logLine() {
		StringBuilder s = new StringBuilder(path);
		for (Map.Entry<String, String> e : params.entrySet()) {
			String v = e.getKey().toLowerCase().contains("password") ? "***" : e.getValue();
			s.append(' ').append(e.getKey()).append('=').append(v.replace("\r", "\\r").replace("\n", "\\n"));
		}
		for (Map.Entry<String, FilePart> e : files.entrySet())
			s.append(' ').append(e.getKey()).append("=<").append(e.getValue().fileName)
					.append(", ").append(e.getValue().data.length).append(" bytes>");
		return s.toString();
	}
}
