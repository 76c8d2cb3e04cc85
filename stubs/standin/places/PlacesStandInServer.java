// Stand-in for the Google Places web service (findplacefromtext and queryautocomplete, JSON), on loopback.
// The app reaches it when the default-prefs setting PLACES_API_BASE_URL holds its address (see SilentLocationsActivity).
package standin.places;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers both Places calls from a small list of places it holds: a place matches when every word of
 * the input occurs in its name or address; matches are ordered by distance to the point the request
 * is biased to. Each request path is recorded.
 */
public final class PlacesStandInServer {

    private static final Object[][] PLACES = {
            {"Amsterdam Centraal", "Stationsplein, 1012 AB Amsterdam, Netherlands", 52.3791, 4.9003},
            {"Rijksmuseum", "Museumstraat 1, 1071 XX Amsterdam, Netherlands", 52.3600, 4.8852},
            {"Vondelpark", "Vondelpark, 1071 AA Amsterdam, Netherlands", 52.3580, 4.8686},
            {"Dam Square", "Dam, 1012 JS Amsterdam, Netherlands", 52.3731, 4.8926},
            {"Utrecht Centraal", "Stationshal 12, 3511 CE Utrecht, Netherlands", 52.0894, 5.1101},
            {"Dom Tower", "Domplein 21, 3512 JC Utrecht, Netherlands", 52.0908, 5.1214},
            {"Rotterdam Centraal", "Stationsplein 1, 3013 AJ Rotterdam, Netherlands", 51.9244, 4.4690},
            {"Markthal", "Dominee Jan Scharpstraat 298, 3011 GZ Rotterdam, Netherlands", 51.9200, 4.4866},
    };

    private final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public PlacesStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/findplacefromtext/json", e -> answer(e, false));
        server.createContext("/maps/api/place/queryautocomplete/json", e -> answer(e, true));
    }

    public PlacesStandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the app's PLACES_API_BASE_URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange, boolean autocomplete) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Map<String, Object> body = new LinkedHashMap<>();
        String input = q.getOrDefault("input", "").trim();
        // Any key that is not empty is accepted here, while Google answers REQUEST_DENIED for a
        // key it does not recognise as well as for a missing one.
        if (q.getOrDefault("key", "").isEmpty()) {
            body.put(autocomplete ? "predictions" : "candidates", new ArrayList<>());
            body.put("status", "REQUEST_DENIED");
        } else if (input.isEmpty()) {
            body.put(autocomplete ? "predictions" : "candidates", new ArrayList<>());
            body.put("status", "INVALID_REQUEST");
        } else {
            // The inputtype parameter is never read, while Google requires it for
            // findplacefromtext and answers INVALID_REQUEST without it.
            String bias = autocomplete ? q.get("location") : q.get("locationbias");
            List<Object[]> found = match(input, bias == null ? null : bias.replace("point:", ""));
            List<Map<String, Object>> results = new ArrayList<>();
            for (Object[] p : found.subList(0, Math.min(found.size(), autocomplete ? 5 : 1))) {
                results.add(autocomplete ? prediction(p) : candidate(p));
            }
            body.put(autocomplete ? "predictions" : "candidates", results);
            body.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        }
        byte[] out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static List<Object[]> match(String input, String point) {
        String[] words = input.toLowerCase(Locale.ROOT).split("[\\s,]+");
        List<Object[]> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            String text = (p[0] + " " + p[1]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(p);
            }
        }
        if (point != null && point.contains(",")) {
            double lat = Double.parseDouble(point.split(",")[0]);
            double lng = Double.parseDouble(point.split(",")[1]);
            found.sort(Comparator.comparingDouble(p -> Math.hypot((double) p[2] - lat, (double) p[3] - lng)));
        }
        return found;
    }

    /**
     * Candidates carry these three fields and no place_id, whatever the fields parameter asks for,
     * while Google returns only the fields requested, and only place_id when none are named.
     */
    private static Map<String, Object> candidate(Object[] p) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", p[2]);
        location.put("lng", p[3]);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("location", location);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("formatted_address", p[1]);
        c.put("geometry", geometry);
        c.put("name", p[0]);
        return c;
    }

    private static Map<String, Object> prediction(Object[] p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("description", p[0] + ", " + p[1]);
        // This place_id is built from the name's hash code and is not a Google place ID, and
        // predictions lack the matched_substrings, terms and structured_formatting that Google
        // sends.
        m.put("place_id", "standin-" + Integer.toHexString((p[0] + "").hashCode()));
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Runs the stand-in on the given port (default 8089) until stopped. */
    public static void main(String[] args) throws IOException {
        PlacesStandInServer s = new PlacesStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("Places stand-in on " + s.baseUrl());
    }
}
