package apistub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Member video group: task/video/data answers the member's own video of a task (VideoDataBean:
 * memberTaskId, taskName, fullUserVideoUrl, counts...), as the "my video" screen plays it.
 */
public final class MemberVideoEndpoints {

    /** Each member's video per task, put by the group that takes the member's finished video. */
    public static final class MemberVideos {
        private final Map<String, JsonObject> videos = new HashMap<>();

        public void put(long memberId, int taskId, JsonObject video) {
            videos.put(memberId + ":" + taskId, video);
        }

        JsonObject get(long memberId, String taskId) {
            return videos.get(memberId + ":" + taskId);
        }
    }

    private final StubState state;

    private MemberVideoEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        MemberVideoEndpoints e = new MemberVideoEndpoints(server.state());
        server.onMember("GET", "bc-video-api/task/video/data", e::videoData);
    }

    private Reply videoData(StubRequest req, Member m) {
        JsonObject video = state.part(MemberVideos.class, MemberVideos::new).get(m.id, req.query("taskId"));
        return video == null ? Reply.beanFail("该任务还没有视频") : Reply.bean(video);
    }
}
