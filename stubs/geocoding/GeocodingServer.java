// Stand-in for Google's Geocoding web service (see README): an HTTP server on 127.0.0.1 that
// answers reverse geocoding (latlng=lat,lng) in the API's JSON form with the nearest place of
// places.json beside it, or ZERO_RESULTS when that file holds no place. Tests and the start run
// it in-process; the Places stand-in reads the same data.
package geocoding;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GeocodingServer {
    public static final String PATH = "/maps/api/geocode/json";
    private final HttpServer server;
    private final JsonArray places;

    /**
     * Starts the server on the port, or on a free one for 0.
     */
    public GeocodingServer(int port) throws IOException {
        places = places();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public static JsonArray places() {
        try (Reader reader = new InputStreamReader(GeocodingServer.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        JsonArray results = new JsonArray();
        // Reads only latlng; the API key, language and result filters of the Geocoding API are
        // ignored, and no request is rejected for a missing key.
        String[] latLng = query(exchange, "latlng").split(",");
        JsonObject nearest = nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        // Answers at most one result, the single nearest place, where the Geocoding API can return
        // several results for a point.
        if (nearest != null) {
            JsonObject result = new JsonObject();
            // Each result carries only these fields, without the place_id, types or location type
            // of the Geocoding API's response.
            result.add("address_components", nearest.get("address_components"));
            result.add("formatted_address", nearest.get("formatted_address"));
            JsonObject location = new JsonObject();
            location.add("lat", nearest.get("lat"));
            location.add("lng", nearest.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            result.add("geometry", geometry);
            results.add(result);
        }
        response.add("results", results);
        response.addProperty("status", nearest != null ? "OK" : "ZERO_RESULTS");
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /**
     * The place closest to the point, on an equirectangular approximation.
     */
    private JsonObject nearest(double latitude, double longitude) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - latitude;
            double dLng = (place.get("lng").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }
}
