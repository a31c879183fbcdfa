package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the IPTV panel API, a third party's server. It serves player_api.php on
 * 127.0.0.1: the form fields (POST body or query) must carry the username and password of the
 * data file, and the action is answered from the data file's "actions". An action whose answer is
 * an object with "by" is answered from its "answers" by the value of the field that "by" names.
 * GET /movie/USER/PASSWORD/ID.EXT and /series/USER/PASSWORD/ID.EXT serve the stream of a movie or
 * an episode of the data file as an HLS playlist as long as its info's duration_secs.
 */
public class PanelServer {

    public final HttpServer server;
    public final JSONObject data;

    public PanelServer(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/player_api.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(body + "&" + (query == null ? "" : query));
            String[] reply;
            try {
                reply = reply(form);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/movie/", this::stream);
        server.createContext("/series/", this::stream);
        server.start();
    }

    /**
     * A movie's or an episode's playlist: one segment of its length; a wrong login or an unknown
     * id answers 404.
     */
    void stream(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        long seconds = 0;
        try {
            if (path.length == 5 && data.getString("username").equals(path[2]) && data.getString("password").equals(path[3])) {
                seconds = lengthOf(path[1], path[4].replaceFirst("\\.[^.]*$", ""));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (seconds <= 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        UpdateServer.send(exchange, ("#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ".0,\n"
                + path[4] + ".ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
    }

    /** duration_secs of the movie's info (get_vod_info) or of the episode's (get_series_info); 0 when unknown. */
    long lengthOf(String kind, String id) throws JSONException {
        JSONObject actions = data.getJSONObject("actions");
        if (kind.equals("movie")) {
            JSONObject movie = actions.getJSONObject("get_vod_info").getJSONObject("answers").optJSONObject(id);
            return movie == null ? 0 : movie.getJSONObject("info").optLong("duration_secs");
        }
        JSONObject series = actions.getJSONObject("get_series_info").getJSONObject("answers");
        for (Iterator<String> ids = series.keys(); ids.hasNext(); ) {
            JSONObject seasons = series.getJSONObject(ids.next()).getJSONObject("episodes");
            for (Iterator<String> numbers = seasons.keys(); numbers.hasNext(); ) {
                JSONArray episodes = seasons.getJSONArray(numbers.next());
                for (int i = 0; i < episodes.length(); i++) {
                    if (episodes.getJSONObject(i).getString("id").equals(id)) {
                        return episodes.getJSONObject(i).getJSONObject("info").optLong("duration_secs");
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The status and body for one request's form fields.
     */
    public String[] reply(Map<String, String> form) throws JSONException {
        if (!data.getString("username").equals(form.get("username"))
                || !data.getString("password").equals(form.get("password"))) {
            return new String[]{"401", "{\"user_info\":{\"auth\":0}}"};
        }
        Object found = data.getJSONObject("actions").opt(String.valueOf(form.get("action")));
        if (found instanceof JSONObject && ((JSONObject) found).has("by")) {
            JSONObject byField = (JSONObject) found;
            found = byField.getJSONObject("answers").opt(String.valueOf(form.get(byField.getString("by"))));
        }
        return found == null ? new String[]{"404", "[]"} : new String[]{"200", found.toString()};
    }
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
