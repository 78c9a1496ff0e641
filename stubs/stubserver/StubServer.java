// Stand-in for the servers the app talks to: answers, on 127.0.0.1, what the code asks of each
// server, computed from the request and from data files in stubs/data. Host names reach it through
// the hosts file stubs/hosts (-Djdk.net.hosts.file).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    /** What each request brought: "METHOD host path?query body". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** "host/path" entries a test has taken down: they answer 503 until removed. */
    public static final Set<String> down = new CopyOnWriteArraySet<>();
    private static HttpServer server;

    /**
     * The pay center: the orders that are paid, order number → {service id, user id}.
     * Empty unless a test's own call fills it; the app's requests only read it or (unsubscribe)
     * take an order out. No key, date or setting in a request makes an order paid.
     */
    public static final Map<String, String[]> paidOrders = new ConcurrentHashMap<>();
    /** The VIP-info server: the order each WeChat user reported paid, open id → order number. */
    private static final Map<String, String> reportedOrders = new ConcurrentHashMap<>();
    /** The pay center's service ids of the VIP tiers 1, 2 and 3. */
    private static final List<String> VIP_SERVICE_IDS = Arrays.asList("760000143552", "760000143549", "760000143548");

    /**
     * Starts the server on 127.0.0.1:80 (and the pay center's ports); one process at a time on a
     * machine. Robolectric loads this class anew in each of its sandboxes, so what must be one per
     * process (the machine-wide lock, the listeners) is kept in the JVM's system properties, and a
     * sandbox that starts the server takes the ports over from the one before.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties process = System.getProperties();
        synchronized (process) {
            // Test runs of several checkouts on one machine wait for each other rather than clash.
            if (process.get("stubserver.lock") == null) {
                process.put("stubserver.lock", new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"),
                        "stubserver.lock"), "rw").getChannel().lock());
            }
            List<HttpServer> listeners = (List<HttpServer>) process.get("stubserver.listeners");
            if (listeners != null) {
                for (HttpServer listener : listeners) {
                    listener.stop(0);
                }
            }
            server = listen(80);
            // the pay center's order status (8022) and its order API (9102)
            process.put("stubserver.listeners", Arrays.asList(server, listen(8022), listen(9102)));
        }
    }

    private static HttpServer listen(int port) throws IOException {
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        listener.setExecutor(Executors.newCachedThreadPool());
        listener.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        listener.start();
        return listener;
    }

    private static void route(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " " + body);
        if (down.contains(host + path)) {
            send(exchange, 503, "text/plain", "service unavailable");
        } else if (host.equals("report.evredex.com") && path.equals("/report")) {
            send(exchange, 200, "application/json", "{\"ret\":0}");
        // config, IP look-up, web pages
        } else if (host.equals("config.mivinex.com") && path.equals("/networkspeed/config.json")) {
            send(exchange, 200, "application/json", data("config.json"));
        } else if (host.equals("ip.taobao.com")
                && (path.equals("/service/getIpInfo.php") || path.equals("/service/getIpInfo2.php"))) {
            send(exchange, 200, "application/json", ipInfo(exchange));
        } else if (host.equals("res.speedtest.example") && new File(dataDir(), "pages" + path).isFile()) {
            send(exchange, 200, "text/html; charset=utf-8", data("pages" + path));
        // speed test
        } else if (host.equals("static.iqiyi.com") && exchange.getRequestMethod().equals("GET")) {
            SpeedTestFile.send(exchange);
        // news
        } else if (NewsRoutes.serves(host)) {
            NewsRoutes.answer(exchange, host, path);
        // network-change monitor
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
        } else if (host.equals("res.speedtest.example") && path.matches("/img/\\w+\\.png")) {
            send(exchange, 200, "image/png", png(96, 96, path.substring(5).hashCode() & 0xFFFFFF));
        // downloads
        } else if (host.equals("dl.mivinex.com") && path.startsWith("/apk/") && path.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
        // VIP, pay center, WeChat
        } else if (host.equals("sync.paycenter.example")
                && path.equals("/synchronousData/api/syncDataEx/Union_BaoYue_OrderStatus")) {
            Map<String, String> query = query(exchange);
            String[] order = paidOrders.get(String.valueOf(query.get("snscpparam")));
            if (order != null && order[0].equals(query.get("serviceID"))) {
                send(exchange, 200, "application/json", "{\"status\":\"1\",\"UserID\":\"" + order[1] + "\"}");
            } else {
                send(exchange, 200, "application/json", "{\"status\":\"0\"}");
            }
        } else if (host.equals("priv.sdkbalance.com") && path.equals("/snsPay/snsmain")
                && "Union_BaoYue_DeOrder".equals(query(exchange).get("api"))) {
            Map<String, String> query = query(exchange);
            String orderNo = String.valueOf(query.get("cpparam"));
            String[] order = paidOrders.get(orderNo);
            if (order != null && order[1].equals(query.get("userid")) && paidOrders.remove(orderNo, order)) {
                send(exchange, 200, "text/plain", "Success");
            } else {
                send(exchange, 200, "text/plain", "Subscription does not exist");
            }
        } else if (host.equals("vip.speedtest.example") && path.equals("/vip/payStatus")) {
            Map<String, String> query = query(exchange);
            String openId = String.valueOf(query.get("openid"));
            if ("1".equals(query.get("status"))) {
                reportedOrders.put(openId, String.valueOf(query.get("outTradeNo")));
            } else {
                reportedOrders.remove(openId);
            }
            send(exchange, 200, "application/json", "{\"retcode\":0}");
        } else if (host.equals("vip.speedtest.example") && path.equals("/vip/info")) {
            String orderNo = reportedOrders.get(String.valueOf(query(exchange).get("openid")));
            String[] order = orderNo == null ? null : paidOrders.get(orderNo);
            int vipType = order == null ? 0 : VIP_SERVICE_IDS.indexOf(order[0]) + 1;
            if (vipType > 0) {
                send(exchange, 200, "application/json", "{\"retcode\":1,\"vipType\":" + vipType + "}");
            } else {
                send(exchange, 200, "application/json", "{\"retcode\":0}");
            }
        // cleaner
        } else if (host.equals("cm.velmemex.example") || host.equals("res.example")) {
            CleanMasterServer.handle(exchange, host, path);
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The folder of the data files: stubs/data, next to the hosts file the JVM was given. */
    static File dataDir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts != null ? new File(new File(hosts).getParentFile(), "data") : new File("stubs/data");
    }

    static byte[] data(String name) throws IOException {
        return Files.readAllBytes(new File(dataDir(), name).toPath());
    }

    /**
     * The IP look-up: "ip=myip" asks about the caller's own address, any other value about that
     * address. Code 0 with where the address is (from ipinfo.json), code 1 for an unknown one.
     */
    static String ipInfo(HttpExchange exchange) throws IOException {
        String ip = query(exchange).get("ip");
        if ("myip".equals(ip)) {
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        JSONObject places = JSON.parseObject(new String(data("ipinfo.json"), StandardCharsets.UTF_8));
        JSONObject place = ip == null ? null : places.getJSONObject(ip);
        JSONObject reply = new JSONObject(true);
        if (place == null) {
            reply.put("code", 1);
            reply.put("data", "invalid ip");
        } else {
            JSONObject data = new JSONObject(true);
            data.put("ip", ip);
            data.putAll(place);
            reply.put("code", 0);
            reply.put("data", data);
        }
        return reply.toJSONString();
    }

    /**
     * An apk-shaped file (a zip archive) made for the name: one stored entry of 64 KiB of bytes
     * that follow from the name, so the same name always gives the same file.
     */
    static byte[] apk(String name) throws IOException {
        byte[] content = new byte[64 * 1024];
        new java.util.Random(name.hashCode()).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("assets/" + name + ".bin"));
        zip.write(content);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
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

    /** The caller's address, where it is (region and city) and its ISP, from ipinfo.json. */
    static String[] placeOf(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JSONObject place = JSON.parseObject(new String(data("ipinfo.json"), StandardCharsets.UTF_8))
                .getJSONObject(address);
        if (place == null) {
            return new String[]{address, "未知", ""};
        }
        return new String[]{address, place.getString("region") + place.getString("city"), place.getString("isp")};
    }

    /** A plain PNG in one colour that tells the verdict of a popup background by its name. */
    static byte[] stateImage(String path) throws IOException {
        return png(64, 32, path.contains("very_good") ? 0x2E7D32 : path.contains("good") ? 0x9E6200 : 0xB71C1C);
    }

    /** A PNG of the given size in one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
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
