// Stand-in for the two news servers (the Dongfang feed and the "tt" feed) and for the article
// pages and pictures their items point at. Lists, articles and pictures are computed from the
// request and from the items in stubs/data/news/<source>.txt.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;


class NewsRoutes {
    static final String DONGFANG_HOST = "newsapi.dongfang.example";
    static final String TT_HOST = "api.ttnews.example";

    static boolean serves(String host) {
        return host.equals(DONGFANG_HOST) || host.equals(TT_HOST);
    }

    /**
     * Dongfang: GET /newsapi/list?type=CATEGORY → {"stat":"1","data":[…]}.
     * tt: GET /news/feed?category=CATEGORY → {"ret":0,"data":[…]}.
     * Both: GET /article/CATEGORY/N.html (the article page), GET /img/CATEGORY/N/K.png (a picture).
     */
    static void answer(HttpExchange exchange, String host, String path) throws IOException {
        boolean tt = host.equals(TT_HOST);
        String query = exchange.getRequestURI().getRawQuery();
        String[] parts = path.split("/");
        if (!tt && path.equals("/newsapi/list")) {
            list(exchange, host, false, param(query, "type"));
        } else if (tt && path.equals("/news/feed")) {
            list(exchange, host, true, param(query, "category"));
        } else if (parts.length == 4 && parts[1].equals("article") && parts[3].endsWith(".html")) {
            String[] item = item(tt, parts[2], parts[3].substring(0, parts[3].length() - 5));
            if (item == null) {
                StubServer.send(exchange, 404, "text/plain", "no such article");
            } else {
                StubServer.send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + item[4] + "</title></head><body><h1>" + item[4] + "</h1><p>" + item[3] + " " + item[2]
                        + "</p></body></html>");
            }
        } else if (parts.length == 5 && parts[1].equals("img") && parts[4].endsWith(".png")
                && item(tt, parts[2], parts[3]) != null) {
            StubServer.send(exchange, 200, "image/png", picture(path));
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The items of one category, in the shape of the source's feed. */
    private static void list(HttpExchange exchange, String host, boolean tt, String category) throws IOException {
        JSONArray data = new JSONArray();
        List<String[]> items = items(tt);
        for (int n = 0; n < items.size(); n++) {
            String[] item = items.get(n);
            if (!item[0].equals(category)) {
                continue;
            }
            String base = "http://" + host;
            String url = base + "/article/" + category + "/" + n + ".html";
            int pictures = Integer.parseInt(item[1]);
            JSONArray images = new JSONArray();
            for (int k = 1; k <= pictures; k++) {
                JSONObject image = new JSONObject(true);
                image.put(tt ? "url" : "src", base + "/img/" + category + "/" + n + "/" + k + ".png");
                if (!tt) {
                    image.put("imgwidth", "228");
                    image.put("imgheight", "150");
                }
                images.add(image);
            }
            JSONObject news = new JSONObject(true);
            if (tt) {
                news.put("title", item[4]);
                news.put("source", item[3]);
                news.put("publish_time", item[2]);
                news.put("url", url);
                news.put("image_list", images);
            } else {
                news.put("rowkey", category + n);
                news.put("type", category);
                news.put("topic", item[4]);
                news.put("source", item[3]);
                news.put("date", item[2]);
                news.put("url", url);
                news.put("miniimg_size", String.valueOf(pictures));
                news.put("miniimg", images);
            }
            data.add(news);
        }
        JSONObject answer = new JSONObject(true);
        if (tt) {
            answer.put("ret", data.isEmpty() ? 1 : 0);
        } else {
            answer.put("stat", data.isEmpty() ? "0" : "1");
        }
        answer.put("data", data);
        StubServer.send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString());
    }

    /** Item number n (its line among the items) if it is of this category, or null. */
    private static String[] item(boolean tt, String category, String n) throws IOException {
        List<String[]> items = items(tt);
        try {
            String[] item = items.get(Integer.parseInt(n));
            return item[0].equals(category) ? item : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The items of a source: category, number of images, date, source, title. */
    private static List<String[]> items(boolean tt) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data/news", tt ? "tt.txt" : "dongfang.txt"),
                StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                items.add(line.split("\t"));
            }
        }
        return items;
    }

    /** A small one-colour PNG whose colour follows from the picture's path. */
    private static byte[] picture(String path) throws IOException {
        return StubServer.png(114, 75, (path.hashCode() & 0x7f7f7f) | 0x404040);
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }
}
