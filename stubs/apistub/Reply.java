package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An answer of the stand-in, with factories for the app's envelopes: ResponseBean {success, code,
 * message, requestId, data, response}, NewResponBean {success, code, message, data} (code a string)
 * and ResponseBeanNew {success, code, message, data} (code a number).
 */
public final class Reply {

    static final Gson GSON = new Gson();
    public static final String LOGIN_EXPIRED = "login::expired";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** A body outside the envelopes, e.g. a file or a web page. */
    public static Reply raw(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A failure outside the envelopes (unknown path, server error). */
    static Reply status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", String.valueOf(status));
        o.addProperty("message", message);
        return json(status, o);
    }

    /** ResponseBean success: code "200", the payload in both data and response. */
    public static Reply bean(Object data) {
        return bean(true, "200", "success", data);
    }

    /** ResponseBean failure with code "-1". */
    public static Reply beanFail(String message) {
        return bean(false, "-1", message, null);
    }

    public static Reply bean(boolean success, String code, String message, Object data) {
        JsonObject o = envelope(success, message, data);
        o.addProperty("code", code);
        o.addProperty("requestId", UUID.randomUUID().toString());
        o.add("response", o.get("data"));
        return json(200, o);
    }

    /** NewResponBean success: code "200". */
    public static Reply newRespon(Object data) {
        return newRespon(true, "200", "success", data);
    }

    public static Reply newRespon(boolean success, String code, String message, Object data) {
        JsonObject o = envelope(success, message, data);
        o.addProperty("code", code);
        return json(200, o);
    }

    /** ResponseBeanNew success: code 200 as a number. */
    public static Reply beanNew(Object data) {
        return beanNew(true, 200, "success", data);
    }

    public static Reply beanNew(boolean success, int code, String message, Object data) {
        JsonObject o = envelope(success, message, data);
        o.addProperty("code", code);
        return json(200, o);
    }

    /** The answer to a missing, unknown or expired token, which the app's TokenInterceptor acts on. */
    public static Reply loginExpired() {
        return bean(false, LOGIN_EXPIRED, "登录已过期，请重新登录", null);
    }

    private static JsonObject envelope(boolean success, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }
}
