// Stand-in for the cleaner module's ad server (cm.velmemex.example, the manifest's CLEAN_AD_URL):
// the ad config of the requested channel from stubs/data/clean_config.json, with the server's own
// address put into its links, the pictures it names (one solid colour each, drawn from the name),
// and the pages it and the home screen (res.example) link to, titled by their file names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class CleanMasterServer {

    static void handle(HttpExchange exchange, String host, String path) throws IOException {
        Matcher image = Pattern.compile("/img/(\\w+)\\.png").matcher(path);
        Matcher page = Pattern.compile(".*/(\\w+)\\.html").matcher(path);
        if (path.equals("/config")) {
            JSONObject channels = JSON.parseObject(new String(StubServer.data("clean_config.json"), StandardCharsets.UTF_8));
            JSONObject config = channels.getJSONObject(String.valueOf(StubServer.query(exchange).get("ch")));
            if (config == null) {
                StubServer.send(exchange, 404, "text/plain", "no config for this channel");
            } else {
                StubServer.send(exchange, 200, "application/json", config.toJSONString().replace("{host}", host));
            }
        } else if (image.matches()) {
            StubServer.send(exchange, 200, "image/png", StubServer.png(96, 96, image.group(1).hashCode() & 0xFFFFFF));
        } else if (page.matches()) {
            StubServer.send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><h1>" + page.group(1) + "</h1></body></html>");
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found");
        }
    }
}
