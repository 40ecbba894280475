package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "My works": the member's task videos by status, paged (status 1 published to every channel it
 * was sent to, 2 still publishing or failed on a channel), newest first, with each channel's publish
 * state and the tip the publishing list shows.
 */
public final class WorksEndpoints {

    private final StubState state;

    private WorksEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        WorksEndpoints e = new WorksEndpoints(server.state());
        server.onMember("GET", "bc-video-api/member/v2/video/list", e::works);
    }

    private Reply works(StubRequest req, Member m) {
        TaskMgrState mgr = state.part(TaskMgrState.class, () -> new TaskMgrState(state.seed()));
        int status = parse(req.query("status"), 1);
        int size = Math.max(1, parse(req.query("size"), 10));
        int page = Math.max(1, parse(req.query("page"), 1));
        List<TaskMgrState.MemberTask> mine = new ArrayList<>();
        for (TaskMgrState.MemberTask mt : mgr.memberTasks) {
            if (mt.memberId == m.id && !mt.channels.isEmpty() && (mt.finished() ? 1 : 2) == status) {
                mine.add(mt);
            }
        }
        mine.sort(Comparator.comparingLong((TaskMgrState.MemberTask mt) -> mt.publishBeginTime).reversed());
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            TaskMgrState.MemberTask mt = mine.get(i);
            TaskMgrState.Task t = mgr.tasks.get(mt.taskId);
            JsonArray items = new JsonArray();
            items.add(tasksItem(state, mgr, t, mt, TaskState.base(req)));
            JsonObject o = new JsonObject();
            o.addProperty("taskId", mt.taskId);
            o.add("items", items);
            o.add("publishProcess", publishProcess(mt));
            content.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", mine.size());
        return Reply.bean(o);
    }

    private static int parse(String s, int otherwise) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    /** Every sign-in platform of the seed, chosen when the video was sent there. */
    private JsonObject publishProcess(TaskMgrState.MemberTask mt) {
        JsonArray channels = new JsonArray();
        List<String> publishing = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (JsonElement p : state.seed().getAsJsonArray("providers")) {
            String code = p.getAsJsonObject().get("code").getAsString();
            TaskMgrState.Channel sent = null;
            for (TaskMgrState.Channel c : mt.channels) {
                if (c.code.equals(code)) {
                    sent = c;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("choose", sent != null);
            c.addProperty("channelCover", "");
            c.addProperty("publishStatus", sent == null ? 0 : sent.publishStatus);
            channels.add(c);
            String name = p.getAsJsonObject().get("name").getAsString();
            if (sent != null && sent.publishStatus == 0) {
                publishing.add(name);
            } else if (sent != null && sent.publishStatus == 2) {
                failed.add(name);
            }
        }
        JsonObject o = new JsonObject();
        o.add("channels", channels);
        if (!failed.isEmpty()) {
            o.addProperty("tip", String.join("、", failed) + "发布失败");
            o.addProperty("tipType", "error");
            o.addProperty("relocateBtnTip", "重新发布");
        } else if (!publishing.isEmpty()) {
            o.addProperty("tip", String.join("、", publishing) + "发布中");
            o.addProperty("tipType", "info");
        }
        return o;
    }

    /** A TasksItemBean: the task, the member and their video with its counts (media paths as URLs under base). */
    static JsonObject tasksItem(StubState state, TaskMgrState mgr, TaskMgrState.Task t, TaskMgrState.MemberTask mt, String base) {
        JsonObject o = TaskMgrEndpoints.person(state, mgr, mt.memberId);
        int finished = mgr.finishedCount(t.taskId);
        o.addProperty("taskName", t.taskTitle);
        o.addProperty("description", t.description);
        o.addProperty("exampleVideo", t.exampleVideo);
        o.addProperty("beginDate", t.beginDate);
        o.addProperty("endDate", t.endDate);
        o.addProperty("completeNum", finished);
        o.addProperty("unCompleteTaskNum", mgr.ofTask(t.taskId).size() - finished);
        o.addProperty("fullUserVideoUrl", TaskState.url(base, mt.videoUrl));
        o.addProperty("fullUserVideoFirstFrameUrl", TaskState.url(base, mt.videoCover));
        o.addProperty("planCount", mt.planCount);
        o.addProperty("zanCount", mt.zanCount);
        o.addProperty("commentCount", mt.commentCount);
        o.addProperty("shareCount", mt.shareCount);
        o.addProperty("fansCount", mt.fansCount);
        o.addProperty("publishBeginTime", mt.publishBeginTime);
        o.addProperty("publishEndTime", mt.publishEndTime);
        return o;
    }
}
