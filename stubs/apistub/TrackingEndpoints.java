package apistub;

import com.google.gson.JsonObject;

/** Analytics events (the app's TrakingReq): kept as records of kind "tracking", with the member when the token is known. */
public final class TrackingEndpoints {

    private TrackingEndpoints() {
    }

    public static void register(ApiStubServer server) {
        StubState state = server.state();
        server.on("POST", "bc-video-api/data/tracking", req -> {
            JsonObject event = req.json();
            if (req.jsonString("eventId").isEmpty()) {
                return Reply.beanFail("eventId不能为空");
            }
            state.record("tracking", state.memberByToken(req.authToken()), event);
            JsonObject o = new JsonObject();
            o.addProperty("events", state.records("tracking").size());
            return Reply.bean(o);
        });
    }
}
