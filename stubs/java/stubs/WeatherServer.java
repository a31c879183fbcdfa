/*
 * Reads the place map once; a q that is absent or not a key gets 404 with no body, and any method
 * is answered alike.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the weather server: GET /weather?q=PLACE answers the entry of weather.json for that
 * place, and 404 for a place that it does not hold.
 */
public class WeatherServer {

    public final HttpServer server;

    public WeatherServer(Path dataFile) throws IOException, JSONException {
        final JSONObject places = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            String place = PanelServer.parseForm(String.valueOf(exchange.getRequestURI().getRawQuery())).get("q");
            Object weather = place == null ? null : places.opt(place);
            if (weather == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                UpdateServer.send(exchange, weather.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
