// Stand-in for the speed-test download server: any GET on its host answers with a
// generated file of FILE_SIZE bytes, sent at a steady RATE so that the app's read (up to about
// ten seconds or 20 MB) sees a real transfer rather than one loopback burst.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

class SpeedTestFile {
    /** Bytes in the file: more than the 20 MB at which the app stops reading. */
    static final int FILE_SIZE = 24 * 1024 * 1024;
    /** Bytes per CHUNK_MILLIS: 64 kB every 10 ms, about 6.4 MB/s. */
    static final int CHUNK = 64 * 1024;
    static final int CHUNK_MILLIS = 10;

    static void send(HttpExchange exchange) throws IOException {
        byte[] chunk = new byte[CHUNK];
        int seed = exchange.getRequestURI().getPath().hashCode();
        for (int i = 0; i < chunk.length; i++) {
            seed = seed * 1103515245 + 12345;
            chunk[i] = (byte) (seed >>> 16);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, FILE_SIZE);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int sent = 0; sent < FILE_SIZE; sent += CHUNK) {
                out.write(chunk, 0, Math.min(CHUNK, FILE_SIZE - sent));
                out.flush();
                Thread.sleep(CHUNK_MILLIS);
            }
            out.close();
        } catch (IOException | InterruptedException e) {
            // the app stops reading once it has measured enough
        }
    }
}
