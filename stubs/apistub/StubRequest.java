package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the stand-in, read in full: path parameters, query, headers and body. */
public final class StubRequest {

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, String> query = new HashMap<>();
    private final byte[] body;

    StubRequest(HttpExchange exchange, Map<String, String> pathParams, byte[] body) {
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.body = body;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A {name} segment of the route's path template. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A query parameter, "" when absent. */
    public String query(String name) {
        return query.getOrDefault(name, "");
    }

    public String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    public String authToken() {
        return header("authToken");
    }

    /** The raw body, e.g. for multipart uploads. */
    public byte[] bytes() {
        return body;
    }

    /** The body as a JSON object; an empty object when the body is empty or not an object. */
    public JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A string member of the JSON body, "" when absent or null. */
    public String jsonString(String name) {
        JsonElement e = json().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
