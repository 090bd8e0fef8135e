// Part of the stand-in of the app's backend (stubs/backend): the HTTP server.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;

/**
 * The stand-in of the app's backend: one process, in memory, seeded from seed.json.
 * INIT is ROOT/index.php/webservice/index/init; every other call is WEB_SERVICE + urlPath
 * (ROOT/index.php/webservice/index/...), the payment calls PLUGINS + urlPath (ROOT/plugins/...);
 * uploaded files are served from ROOT/files/NAME. All handling runs under one lock (this
 * server); a test that reads the store does so in synchronized (server).
 *
 * Convention: each area of the API is a class XxxApi in this package with
 * {@code static void register(BackendServer s)}, which calls {@code s.on(urlPath, handler)}
 * for its calls, and keeps its seed data in its own top-level sections of seed.json; add one
 * line for it in registerAll() below.
 */
public class BackendServer {
	public static final String WEB_SERVICE = "index.php/webservice/index/";
	public static final String PLUGINS = "plugins/";

	private final HttpServer http;
	private Store store = Store.load();
	private final Map<String, Api> apis = new HashMap<>();

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		registerAll();
	}

	private void registerAll() {
		SystemApi.register(this);
		AccountApi.register(this);
		NoticeApi.register(this);
		ShopApi.register(this);
		PersonalApi.register(this);
		WebPages.register(this);
		MallApi.register(this);
		RushApi.register(this);
		AddressApi.register(this);
		OrderApi.register(this);
		PayApi.register(this);
		HomeApi.register(this);
		PushApi.register(this);
		WalletApi.register(this);
		PointsApi.register(this);
		MyOrderApi.register(this);
		ScanApi.register(this);
	}

	/** Starts a server with a fresh copy of the seed on 127.0.0.1 (port 0 = a free port). */
	public static BackendServer start(int port) {
		try {
			BackendServer s = new BackendServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/" */
	public String getRoot() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to the seeded state and handlers (tests reuse one server, since the app reads its address once). */
	public synchronized void reset() {
		store = Store.load();
		apis.clear();
		registerAll();
	}

	public Store store() {
		return store;
	}

	/** Registers the handler of a call, by its urlPath (as in MyHttpInformation). */
	public void on(String urlPath, Api handler) {
		apis.put(urlPath, handler);
	}

	/** Keeps an uploaded file; returns its absolute URL. */
	public synchronized String storeFile(byte[] data, String fileName) {
		return getRoot() + "files/" + store.putFile(data, fileName);
	}

	/** Prints one line to the server's log (System.out). */
	public static void log(String line) {
		System.out.println("[backend] " + line);
	}

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath().substring(1);
			String urlPath = path.startsWith(WEB_SERVICE) ? path.substring(WEB_SERVICE.length())
					: path.startsWith(PLUGINS) ? path.substring(PLUGINS.length()) : null;
			int status = 200;
			String type = "application/json; charset=utf-8";
			byte[] out;
			synchronized (this) {
				Api api = urlPath == null ? null
						: apis.get(urlPath.startsWith(WebPages.PREFIX) ? WebPages.PREFIX : urlPath);
				if (path.startsWith("files/") && store.getFile(path.substring(6)) != null) {
					out = store.getFile(path.substring(6));
					String guess = URLConnection.guessContentTypeFromName(path);
					type = guess != null ? guess : "application/octet-stream";
				} else if (api == null) {
					log("404 " + path);
					status = 404;
					type = "text/plain; charset=utf-8";
					out = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					Request r = new Request(urlPath, ex.getRequestURI().getRawQuery(),
							ex.getRequestHeaders().getFirst("Content-Type"), body);
					log(r.logLine());
					Reply reply = null;
					String page = null; // a web page (WebPages)
					try {
						Object result = api.handle(r);
						if (result instanceof String)
							page = (String) result;
						else
							reply = Reply.of(result);
					} catch (Fail f) {
						reply = Reply.fail(f);
					} catch (JSONException | RuntimeException e) {
						e.printStackTrace();
						reply = null;
					}
					if (page != null) {
						type = "text/html; charset=utf-8";
						out = page.getBytes(StandardCharsets.UTF_8);
					} else if (reply == null) {
						status = 500;
						type = "text/plain; charset=utf-8";
						out = "server error".getBytes(StandardCharsets.UTF_8);
					} else {
						out = reply.toJson().toString().getBytes(StandardCharsets.UTF_8);
					}
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
	}

	/** Runs the server: port from args[0] (default 8080); prints the root and keeps running. */
	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.getRoot());
	}
}
