/*
 * Stand-in for the offer network's server, which can't be had here. On 127.0.0.1:80 it answers
 * GET /completedoffers/exists?sid=..&devid=.. with a line "true" when that pair has a completion
 * recorded, "false" otherwise. It starts with none; only recordCompletion adds one, as the real
 * network does when a user completes an offer. stubs/hosts points offers.example at it.
 */
package offers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class OffersServer {

    private static final Set<String> completions = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/completedoffers/exists", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = (completions.contains(key(query.get("sid"), query.get("devid"))) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void recordCompletion(String sid, String devid) {
        completions.add(key(sid, devid));
    }

    public static void clear() {
        completions.clear();
    }

    private static String key(String sid, String devid) {
        return sid + "\n" + devid;
    }
}
