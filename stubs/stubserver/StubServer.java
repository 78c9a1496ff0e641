// Stand-in for the servers the app talks to: answers, on 127.0.0.1, what the code asks of each
// server, computed from the request and from data files in stubs/data. Host names reach it through
// the hosts file stubs/hosts (-Djdk.net.hosts.file).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {
    /** What each request brought: "METHOD host path?query body". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the server once per process on 127.0.0.1:80; one process at a time on a machine. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // Test runs of several checkouts on one machine wait for each other rather than clash.
        new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "stubserver.lock"), "rw")
                .getChannel().lock();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    private static void route(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " " + body);
        if (host.equals("report.evredex.com") && path.equals("/report")) {
            send(exchange, 200, "application/json", "{\"ret\":0}");
        // issue 3
        // issue 4
        // issue 5
        // issue 6
        // issue 7
        // issue 8
        // issue 9
        // issue 10
        // issue 11
        // issue 12
        } else if (host.equals("cm.velmemex.example")) {
            CleanMasterServer.handle(exchange, host, path);
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
