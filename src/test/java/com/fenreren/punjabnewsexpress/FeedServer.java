package com.fenreren.punjabnewsexpress;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;

/**
 * The tests' feed server on 127.0.0.1, a JUnit rule: answers each path with the body put under it,
 * taken anew for each request (404 for any other), records the paths asked for, and points the app at
 * itself through the feed.server setting.
 */
public class FeedServer extends ExternalResource {
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final Map<String, Supplier<byte[]>> bodies = new ConcurrentHashMap<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port, and getPort() below reads the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // This is set only after start() so the port is known. Requests made before before() runs
        // are not redirected.
        System.setProperty("feed.server", "http://127.0.0.1:" + server.getAddress().getPort());
        redirectToFeedServer();
    }

    /**
     * The feed.server setting (a Java system property such as http://127.0.0.1:8080): while it is
     * set, every http and https request of this JVM goes to that server instead of the URL's scheme
     * and host, keeping the path; while it is not, a request goes where its URL says.
     */
    public static void redirectToFeedServer() throws IOException {
        // URLs made before the factory is set keep the JDK's own handlers.
        final URL http = new URL("http://127.0.0.1/");
        // Resolving against these keeps the JDK handler for each scheme. Opening new
        // URL(url.toString()) would come back to this handler and loop.
        final URL https = new URL("https://127.0.0.1/");
        try {
            // Returning null leaves other schemes, such as file and jar, to the JDK defaults.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https")
                    ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String server = System.getProperty("feed.server");
                    return server == null ? new URL(protocol.equals("http") ? http : https, url.toString()).openConnection()
                            : new URL(http, server + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // The JVM takes one factory: the one set before reads feed.server the same way.
        }
    }

    /**
     * Valid only between before() and after(). Outside that window the property is unset, and the
     * result starts with "null".
     */
    public String url(String path) {
        return System.getProperty("feed.server") + path;
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The same array is served on every request for this path.
     */
    public void put(String path, byte[] body) {
        bodies.put(path, () -> body);
    }

    /**
     * The supplier runs once per request, so a test can count answers or change the body between
     * them.
     */
    public void put(String path, Supplier<String> body) {
        bodies.put(path, () -> body.get().getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The path is recorded before the lookup, so paths answered 404 are listed too. The server
        // thread adds here while test threads read, which is why the list is copy-on-write.
        requested.add(path);
        Supplier<byte[]> put = bodies.get(path);
        byte[] body = put == null ? null : put.get();
        // 404 covers both a path never put and a supplier that returns null.
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        // The length is known up front, so the reply has a fixed length. Headers must be sent
        // before the body is opened.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // After ten seconds this returns false instead of throwing; callers assert on the result.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The pause lets the network threads and the server move on between looper runs.
            Thread.sleep(20);
        }
        return false;
    }

    @Override
    protected void after() {
        server.stop(0);
        // After this, redirected requests go where their URLs say. The factory itself stays
        // installed for the rest of the JVM.
        System.clearProperty("feed.server");
    }
}
