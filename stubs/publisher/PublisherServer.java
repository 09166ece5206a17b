/*
 * Stand-in for the publisher's server, which can't be had. It serves a folder of sample content
 * (kiosk catalogue, publications, editions, covers, issues and their zips) over HTTP on 127.0.0.1,
 * and answers the calls the app makes there: login/entitlements, purchase verification (always
 * refused: nothing is paid), device registration, the push registration and the event collector.
 * Only JDK classes; start it at the port the app's configuration names, its host mapped to
 * 127.0.0.1, and stop it when done.
 */
package publisher;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PublisherServer implements HttpHandler {

	/** Login and entitlements (URL.entitlementsService). */
	public static final String ENTITLEMENTS_PATH = "/entitlements";
	/** Device registration (URL.registrar_iphone). */
	public static final String REGISTER_PATH = "/registrar";
	/** Purchase verification (URL.verify_transaction). */
	public static final String VERIFY_PATH = "/verify";
	/** Event collector (URL.mas_service); the push id reaches the publisher in its device record. */
	public static final String EVENTS_PATH = "/registrareventos";
	/** Push registration (the app's string ue_push_url): its app id and GCM token. */
	public static final String PUSH_PATH = "/registropush";

	/** In served XML files this text stands for the base URL the client reached the server at. */
	static final String BASE_TOKEN = "{base}";

	private static final String RUNNING = "publisher.PublisherServer.running";

	private static PublisherServer running;

	private final File root;
	private final HttpServer server;
	private final ExecutorService executor;
	private final String baseUrl;

	/** udid values received by the device registration, in arrival order. */
	final List<String> devices = Collections.synchronizedList(new ArrayList<String>());
	/** Product ids of the purchases asked to be verified, in arrival order. */
	final List<String> verifications = Collections.synchronizedList(new ArrayList<String>());
	/** Push registrations, as "app id:token", in arrival order. */
	final List<String> pushRegistrations = Collections.synchronizedList(new ArrayList<String>());
	/** Event lines posted to the collector, in arrival order. */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private PublisherServer(File root, int port) throws IOException {
		this.root = root.getAbsoluteFile();
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		server.createContext("/", this);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "PublisherServer");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(executor);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 picks a free one) serving the given folder.
	 *
	 * @return the base URL, ending in "/"; the kiosk catalogue is at base + "tpus.xml".
	 */
	public static synchronized String start(File root, int port) throws IOException {
		stop();
		running = new PublisherServer(root, port);
		// A test host may load this class more than once in a JVM: the next start stops this server through the JVM's own map.
		System.getProperties().put(RUNNING, new Runnable() {
			private final PublisherServer server = running;

			@Override
			public void run() {
				server.shutdown();
			}
		});
		return running.baseUrl;
	}

	public static synchronized void stop() {
		Object previous = System.getProperties().remove(RUNNING);
		if (previous != null) {
			((Runnable) previous).run();
		}
		running = null;
	}

	/** Devices registered so far (udid values), for a test to look at. */
	public static synchronized List<String> getDevices() {
		return running == null ? new ArrayList<String>() : new ArrayList<String>(running.devices);
	}

	/** Product ids of the purchases verified so far, for a test to look at. */
	public static synchronized List<String> getVerifications() {
		return running == null ? new ArrayList<String>() : new ArrayList<String>(running.verifications);
	}

	/** Push registrations received so far ("app id:token"), for a test to look at. */
	public static synchronized List<String> getPushRegistrations() {
		return running == null ? new ArrayList<String>() : new ArrayList<String>(running.pushRegistrations);
	}

	/** Event lines received by the collector so far, for a test to look at. */
	public static synchronized List<String> getEvents() {
		return running == null ? new ArrayList<String>() : new ArrayList<String>(running.events);
	}

	private void shutdown() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** java publisher.PublisherServer <content folder> [port] */
	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/publisher/content");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		System.out.println(start(folder, port) + "tpus.xml");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (ENTITLEMENTS_PATH.equals(path)) {
				login(exchange);
			} else if (REGISTER_PATH.equals(path)) {
				register(exchange);
			} else if (VERIFY_PATH.equals(path)) {
				verify(exchange);
			} else if (EVENTS_PATH.equals(path)) {
				collect(exchange);
			} else if (PUSH_PATH.equals(path)) {
				registerPush(exchange);
			} else {
				serveFile(exchange, path);
			}
		} finally {
			exchange.close();
		}
	}

	// ---------------------------------------------------------------- content

	private void serveFile(HttpExchange exchange, String path) throws IOException {
		String method = exchange.getRequestMethod();
		boolean head = "HEAD".equals(method);
		if (!head && !"GET".equals(method)) {
			sendText(exchange, 405, "GET or HEAD only");
			return;
		}
		File file = resolve(path);
		if (file == null || !file.isFile()) {
			sendText(exchange, 404, "Not found: " + path);
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (file.getName().endsWith(".xml")) {
			body = new String(body, "UTF-8").replace(BASE_TOKEN, requestBase(exchange)).getBytes("UTF-8");
		}

		Headers headers = exchange.getResponseHeaders();
		headers.set("Content-Type", contentType(file.getName()));
		headers.set("Accept-Ranges", "bytes");

		int status = 200;
		int from = 0;
		int to = body.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null) {
			int[] bounds = parseRange(range, body.length);
			if (bounds == null) {
				headers.set("Content-Range", "bytes */" + body.length);
				sendText(exchange, 416, "Range not satisfiable: " + range);
				return;
			}
			status = 206;
			from = bounds[0];
			to = bounds[1];
			headers.set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		}
		int length = to - from + 1;
		if (head) {
			headers.set("Content-Length", String.valueOf(length));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(body, from, length);
		out.flush();
	}

	/** The file under the content folder for a URL path, or null if it would leave the folder. */
	private File resolve(String path) throws IOException {
		File file = new File(root, path);
		String rootPath = root.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(rootPath) ? file : null;
	}

	/**
	 * One "bytes=a-b", "bytes=a-" or "bytes=-n" range as {first, last}, or null when it can't be
	 * served.
	 */
	static int[] parseRange(String range, int size) {
		if (!range.startsWith("bytes=") || range.indexOf(',') != -1) {
			return null;
		}
		String spec = range.substring("bytes=".length()).trim();
		int dash = spec.indexOf('-');
		if (dash == -1) {
			return null;
		}
		try {
			String first = spec.substring(0, dash).trim();
			String last = spec.substring(dash + 1).trim();
			int from;
			int to;
			if (first.length() == 0) {
				int suffix = Integer.parseInt(last);
				from = Math.max(0, size - suffix);
				to = size - 1;
				if (suffix == 0) {
					return null;
				}
			} else {
				from = Integer.parseInt(first);
				to = last.length() == 0 ? size - 1 : Math.min(Integer.parseInt(last), size - 1);
			}
			if (from >= size || from > to) {
				return null;
			}
			return new int[] {from, to};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String requestBase(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return host == null ? baseUrl : "http://" + host + "/";
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml") || lower.endsWith(".plist")) {
			return "text/xml; charset=UTF-8";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".pdf")) {
			return "application/pdf";
		} else if (lower.endsWith(".zip")) {
			return "application/zip";
		} else if (lower.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- services

	/**
	 * Login: user and password, a social token, or either with a promo code, by GET query or POST
	 * form. The answer is an XML plist dict with "code" (OK or ERROR), "msg" and "output" (the
	 * entitlements). This server sells nothing, so a sign-in is accepted with no entitlement and a
	 * promo code is never valid.
	 */
	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String user = params.get("usr");
		String password = params.get("pwd");
		String token = params.get("token");
		String promoCode = params.get("promocode");

		String code;
		String message;
		if (promoCode != null && promoCode.length() > 0) {
			code = "ERROR";
			message = "El c\u00f3digo promocional " + promoCode + " no es v\u00e1lido.";
		} else if (token != null && token.length() > 0) {
			code = "OK";
			message = "Sesi\u00f3n iniciada.";
		} else if (user != null && user.length() > 0 && password != null && password.length() > 0) {
			code = "OK";
			message = "Sesi\u00f3n iniciada como " + user + ".";
		} else {
			code = "ERROR";
			message = "Faltan el usuario o la contrase\u00f1a.";
		}

		StringBuilder plist = new StringBuilder();
		plist.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		plist.append("<plist version=\"1.0\">\n<dict>\n");
		plist.append("<key>code</key><string>").append(code).append("</string>\n");
		plist.append("<key>msg</key><string>").append(escape(message)).append("</string>\n");
		plist.append("<key>output</key><array/>\n");
		plist.append("</dict>\n</plist>\n");
		send(exchange, 200, "text/xml; charset=UTF-8", plist.toString());
	}

	/** Device registration: "?udid=...&check=..."; the app ignores the answer. */
	private void register(HttpExchange exchange) throws IOException {
		String udid = params(exchange).get("udid");
		if (udid == null || udid.length() == 0) {
			sendText(exchange, 400, "udid missing");
			return;
		}
		devices.add(udid);
		sendText(exchange, 200, "OK");
	}

	/**
	 * Purchase verification: a POST form with ptype, Data, Signature and originalid. The app
	 * grants a purchase only on "SI"; nothing is paid here, so every purchase is refused.
	 */
	private void verify(HttpExchange exchange) throws IOException {
		verifications.add(params(exchange).get("originalid"));
		sendText(exchange, 200, "NO");
	}

	/** Push registration: "?idaplicacion=...&token=...&VERSION=..."; the token is kept with its app id. */
	private void registerPush(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		pushRegistrations.add(params.get("idaplicacion") + ":" + params.get("token"));
		sendText(exchange, 200, "OK");
	}

	/** Event collector: a text/plain POST of one serialized event; 200 tells the app it arrived. */
	private void collect(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			sendText(exchange, 405, "POST only");
			return;
		}
		events.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
		sendText(exchange, 200, "OK");
	}

	/** Query parameters, and for a POST the form fields too. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> result = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), result);
		if ("POST".equals(exchange.getRequestMethod())) {
			parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), result);
		}
		return result;
	}

	private static void parseForm(String form, Map<String, String> result)
			throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq == -1 ? pair : pair.substring(0, eq);
			String value = eq == -1 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, "text/plain; charset=UTF-8", text);
	}

	private static void send(HttpExchange exchange, int status, String type, String text)
			throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.flush();
	}
}
