/*
 * Reads update.json and its APK once at construction; /update answers only version_code with an
 * apk_url pointing back at this server's loopback port, whose number the system picks.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Plain stand-in for the maker's update server: GET /update answers the version of update.json
 * and the address of its APK file, which GET /app.apk serves.
 */
public class UpdateServer {

    public final HttpServer server;

    public UpdateServer(Path folder) throws IOException, JSONException {
        final JSONObject update = new JSONObject(new String(Files.readAllBytes(folder.resolve("update.json")), StandardCharsets.UTF_8));
        final byte[] apk = Files.readAllBytes(folder.resolve(update.getString("apk")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            try {
                JSONObject reply = new JSONObject().put("version_code", update.getInt("version_code"))
                        .put("apk_url", address() + "/app.apk");
                send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.createContext("/app.apk", exchange -> send(exchange, apk));
        server.start();
    }

    static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
