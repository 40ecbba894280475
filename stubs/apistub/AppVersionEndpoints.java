package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * App version group: app-version/update answers the newest release of the asking app type
 * (appType 2 = Android) from the seed's "appVersions"; the app compares it with its own version.
 */
public final class AppVersionEndpoints {

    private final StubState state;

    private AppVersionEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        AppVersionEndpoints e = new AppVersionEndpoints(server.state());
        server.onMember("POST", "bc-video-api/app-version/update", (req, m) -> e.update(req));
    }

    private Reply update(StubRequest req) {
        String appType = req.jsonString("appType");
        JsonObject newest = null;
        for (JsonElement v : state.seed().getAsJsonArray("appVersions")) {
            JsonObject o = v.getAsJsonObject();
            if (o.get("appType").getAsString().equals(appType)
                    && (newest == null || compare(o, newest) > 0)) {
                newest = o;
            }
        }
        return Reply.newRespon(newest);
    }

    /** Compares versionCode "a.b.c" part by part as numbers. */
    private static int compare(JsonObject a, JsonObject b) {
        String[] x = a.get("versionCode").getAsString().split("\\.");
        String[] y = b.get("versionCode").getAsString().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
