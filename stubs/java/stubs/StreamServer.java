/*
 * Serves playlist bytes read once at construction, on a system-chosen loopback port.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for a live stream's server: GET /live.m3u8 serves the HLS playlist live.m3u8.
 */
public class StreamServer {

    public final HttpServer server;

    public StreamServer(Path folder) throws IOException {
        final byte[] playlist = Files.readAllBytes(folder.resolve("live.m3u8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.m3u8", exchange -> UpdateServer.send(exchange, playlist));
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
