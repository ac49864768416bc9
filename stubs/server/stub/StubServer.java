/*
 * Stand-in (not the real service): one small in-process HTTP server (JDK com.sun.net.httpserver)
 * playing the game's account/billing service (/easily-plus-server/...), the tracking service
 * (/track/...) and the MAR service (/mobile/userascribetrack/...). It keeps its state in memory,
 * answers from what it was sent, and tests seed and read that state through its Java methods.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StubServer {
    public interface Route {
        /** Answers the request with the JSON body to send back. */
        String handle(Request req) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        /** Header names in lower case. */
        public final Map<String, String> headers;

        Request(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    private static StubServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new ArrayList<>();
    /** user token -> mobileUserId, filled by the login service and read by the others. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public InitService init;
    public LoginService login;
    public BillingService billing;
    public GiftService gift;
    public TrackService track;

    /** The one server of this JVM, on the port that EPSDK_SERVER_URL in ep_config.properties names. */
    public static synchronized StubServer get() throws Exception {
        if (instance == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/ep_config.properties")) {
                settings.load(in);
            }
            URI url = URI.create(settings.getProperty("EPSDK_SERVER_URL"));
            StubServer stub = new StubServer();
            stub.reset();
            HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext("/", stub::serve);
            server.start();
            instance = stub;
        }
        return instance;
    }

    /** Forgets every request and all state. */
    public synchronized void reset() {
        routes.clear();
        received.clear();
        tokens.clear();
        init = new InitService(this);
        login = new LoginService(this);
        billing = new BillingService(this);
        gift = new GiftService(this);
        track = new TrackService(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests received at this path, oldest first. */
    public synchronized List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    public static String ok(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("msg", "success").put("data", data == null ? JSONObject.NULL : data).toString();
    }

    public static String fail(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg).toString();
    }

    private void serve(HttpExchange exchange) {
        int code = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            parseForm(buf.toString("UTF-8"), params);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Request req = new Request(exchange.getRequestURI().getPath(), params, headers);
            synchronized (this) {
                received.add(req);
            }
            Route route = routes.get(req.path);
            if (route == null) {
                code = 404;
                body = fail(404, "no such path: " + req.path);
            } else {
                body = route.handle(req);
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":500,\"msg\":\"" + e + "\"}";
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
