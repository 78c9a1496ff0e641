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
        } else if (host.equals("1212.ip138.com") && path.equals("/ic.asp")) {
            String[] place = placeOf(exchange);
            send(exchange, 200, "text/html; charset=gb2312", ("<html><head><title>您的IP地址</title></head>"
                    + "<body style=\"margin:0px\"><center>您的IP是：[" + place[0] + "] 来自：" + place[1] + " "
                    + place[2] + "</center></body></html>").getBytes(java.nio.charset.Charset.forName("GBK")));
        } else if (host.equals("www.ip.cn") && path.equals("/")) {
            String[] place = placeOf(exchange);
            send(exchange, 200, "text/plain; charset=utf-8",
                    "当前 IP：" + place[0] + " 来自：" + place[1] + " " + place[2] + "\n");
        } else if (host.equals("res.speedtest.example") && path.matches("/adsw/appimg/speed/bg_net_state_[a-z_]+_\\d\\.png")) {
            send(exchange, 200, "image/png", stateImage(path));
        // issue 10
        // issue 11
        // issue 12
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

    /** The caller's address, its place and its ISP, from stubs/data/ip-places.txt (longest prefix wins). */
    static String[] placeOf(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        String[] best = {address, "未知", "未知"};
        int bestLength = -1;
        for (String line : java.nio.file.Files.readAllLines(dataFile("ip-places.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length == 3 && !line.startsWith("#") && address.startsWith(f[0]) && f[0].length() > bestLength) {
                best = new String[]{address, f[1], f[2]};
                bestLength = f[0].length();
            }
        }
        return best;
    }

    /** A file of stubs/data, found from the working folder (the project root under Maven). */
    static File dataFile(String name) {
        return new File(System.getProperty("stubserver.data", "stubs/data"), name);
    }

    /** A plain PNG in one colour that tells the verdict of a popup background by its name. */
    static byte[] stateImage(String path) throws IOException {
        int rgb = path.contains("very_good") ? 0x2E7D32 : path.contains("good") ? 0x9E6200 : 0xB71C1C;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 32,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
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
