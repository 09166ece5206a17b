/*
 * Stand-in for the analytics and push library's push-topics server (Constants.PREFERENCES_PATH,
 * http://prefs.example/APPPREFS), which can't be had. It answers the calls PushPreferenceStore makes there,
 * Android/<package>/surveys.json (the list that names the push survey) and the survey's file (the topics), from the
 * files of a folder: stubs/pushprefs/content holds a small list of sample topics. The run maps prefs.example to
 * 127.0.0.1 (its hosts file); the server listens on 127.0.0.1, port 80 as the constant asks. Only JDK classes.
 */
package pushprefs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PushTopicsServer implements HttpHandler {

	/** Set in the JVM's own map while a server runs: a test host may load this class more than once. */
	private static final String RUNNING = "pushprefs.PushTopicsServer.running";

	private final File root;

	private PushTopicsServer(File root) {
		this.root = root.getAbsoluteFile();
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port, serving the folder, unless one runs already. Where the port
	 * can't be bound, it says so and goes on without it.
	 */
	public static synchronized void start(File root, int port) {
		if (System.getProperties().containsKey(RUNNING)) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			server.createContext("/", new PushTopicsServer(root));
			server.start();
			System.getProperties().put(RUNNING, server);
		} catch (IOException e) {
			System.err.println("The push-topics stand-in can't listen on port " + port + " (" + e + "): the app runs without it.");
		}
	}

	/** java pushprefs.PushTopicsServer [content folder] [port] */
	public static void main(String[] args) {
		start(new File(args.length > 0 ? args[0] : "stubs/pushprefs/content"), args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			File file = new File(root, exchange.getRequestURI().getPath());
			boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
					&& file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", found ? "application/json; charset=UTF-8" : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
		} finally {
			exchange.close();
		}
	}
}
