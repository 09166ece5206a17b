package com.galdaro.mas;

import android.provider.Settings;

import com.galdaro.mas.android.library.device.DeviceIdentifier;
import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** The host's part in the library's tests: a new process, the device's id, and servers on 127.0.0.1. */
public final class Host {

    private static final Thread.UncaughtExceptionHandler ENDED = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
        }
    };

    /** The library's singletons as a new process has them; the statics outlive a Robolectric test. */
    public static void restart() throws Exception {
        // The app's threads so far belong to the process that ends here: a crash of one is not the next one's.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getThreadGroup() == Thread.currentThread().getThreadGroup() && thread != Thread.currentThread()) {
                thread.setUncaughtExceptionHandler(ENDED);
            }
        }
        Field instance = EventManagerImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field executor = EventManagerImpl.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(instance.get(null))).shutdownNow();
        }
        set(EventManagerImpl.class, null, "instance", null);
        set(DeviceIdentifier.class, null, "initialized", false);
    }

    public static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * A device always has ANDROID_ID; Robolectric leaves it unset. Set before the app is created (the tests load it
     * lazily), since the app reads it at start.
     */
    public static void androidId(String id) {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, id);
    }

    /** Answers GET with the files by path (404 for others) and POST with 200, keeping each POST body. */
    public static String serve(final Map<String, String> files, final List<String> posts) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String file = files.get(exchange.getRequestURI().getPath());
                if ("POST".equals(exchange.getRequestMethod())) {
                    posts.add(body);
                    file = "";
                }
                byte[] out = file == null ? new byte[0] : file.getBytes("UTF-8");
                exchange.sendResponseHeaders(file == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
