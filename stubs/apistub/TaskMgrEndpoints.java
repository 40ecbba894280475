package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Admin task management: the brand's tasks with finished and unfinished counts, one task's
 * finished members (ranked by plays) and unfinished members, and urging them (once a day each).
 * The admin's brand is the member's own, found by the token.
 */
public final class TaskMgrEndpoints {

    private final StubState state;

    private TaskMgrEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        TaskMgrEndpoints e = new TaskMgrEndpoints(server.state());
        server.onMember("POST", "bc-video-api/task/video/adminlist", e::adminList);
        server.onMember("POST", "bc-video-api/task/v2/video/finishdetail", e::finishDetail);
        server.onMember("POST", "bc-video-api/task/video/unfinishdetail", e::unfinishDetail);
        server.onMember("POST", "bc-video-api/task/member/urge", e::urge);
    }

    private TaskMgrState mgr() {
        return state.part(TaskMgrState.class, () -> new TaskMgrState(state.seed()));
    }

    /** The task named by the body's taskId, when it is one of the member's brand. */
    private TaskMgrState.Task task(StubRequest req, Member m) {
        JsonElement id = req.json().get("taskId");
        if (id == null || !id.getAsString().matches("\\d+")) {
            return null;
        }
        TaskMgrState.Task t = mgr().tasks.get(Integer.parseInt(id.getAsString()));
        return t != null && t.brandId.equals(m.brandId) ? t : null;
    }

    private Reply adminList(StubRequest req, Member m) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (TaskMgrState.Task t : mgr().tasks.values()) {
            if (!t.brandId.equals(m.brandId)) {
                continue;
            }
            int finished = mgr().finishedCount(t.taskId);
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.taskId);
            o.addProperty("taskTitle", t.taskTitle);
            o.addProperty("taskPic", t.taskPic);
            o.addProperty("description", t.description);
            o.addProperty("endDate", t.endDate);
            o.addProperty("nowDate", now);
            o.addProperty("completeNum", finished);
            o.addProperty("unCompleteNum", mgr().ofTask(t.taskId).size() - finished);
            list.add(o);
        }
        return Reply.bean(list);
    }

    private Reply finishDetail(StubRequest req, Member m) {
        TaskMgrState.Task t = task(req, m);
        if (t == null) {
            return Reply.beanFail("任务不存在");
        }
        List<TaskMgrState.MemberTask> finished = new ArrayList<>();
        for (TaskMgrState.MemberTask mt : mgr().ofTask(t.taskId)) {
            if (mt.finished()) {
                finished.add(mt);
            }
        }
        finished.sort(Comparator.comparingInt((TaskMgrState.MemberTask mt) -> mt.planCount).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < finished.size(); i++) {
            JsonObject item = WorksEndpoints.tasksItem(state, mgr(), t, finished.get(i), TaskState.base(req));
            item.addProperty("teamRank", String.valueOf(i + 1));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject o = new JsonObject();
            o.add("items", items);
            list.add(o);
        }
        return Reply.bean(list);
    }

    private Reply unfinishDetail(StubRequest req, Member m) {
        TaskMgrState.Task t = task(req, m);
        if (t == null) {
            return Reply.beanFail("任务不存在");
        }
        JsonArray list = new JsonArray();
        for (TaskMgrState.MemberTask mt : mgr().ofTask(t.taskId)) {
            if (mt.finished()) {
                continue;
            }
            JsonObject o = person(state, mgr(), mt.memberId);
            o.addProperty("memberId", mt.memberId);
            o.addProperty("completion", mt.completion);
            o.addProperty("urgeFlag", mgr().urgedToday(mt) ? 1 : 0);
            list.add(o);
        }
        return Reply.bean(list);
    }

    /** Body {taskId, allUrgeFlag, memberIds}: urges the named (or all) unfinished members not urged today. */
    private Reply urge(StubRequest req, Member m) {
        TaskMgrState.Task t = task(req, m);
        if (t == null) {
            return Reply.beanFail("任务不存在");
        }
        JsonObject body = req.json();
        boolean all = body.has("allUrgeFlag") && body.get("allUrgeFlag").getAsBoolean();
        Set<Long> named = new HashSet<>();
        if (body.has("memberIds") && body.get("memberIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("memberIds")) {
                named.add(id.getAsLong());
            }
        }
        int urged = 0;
        for (TaskMgrState.MemberTask mt : mgr().ofTask(t.taskId)) {
            if (!mt.finished() && !mgr().urgedToday(mt) && (all || named.contains(mt.memberId))) {
                mgr().urge(mt);
                urged++;
            }
        }
        if (urged == 0) {
            return Reply.beanFail("今日已催");
        }
        JsonObject o = new JsonObject();
        o.addProperty("urged", urged);
        return Reply.bean(o);
    }

    /** name and avatarUrl of a member: a logged-in member or one of the seed's team. */
    static JsonObject person(StubState state, TaskMgrState mgr, long memberId) {
        JsonObject o = new JsonObject();
        Member member = state.member(memberId);
        JsonObject seeded = mgr.team.get(memberId);
        o.addProperty("name", member != null ? member.nickname : seeded == null ? "" : seeded.get("name").getAsString());
        o.addProperty("avatarUrl", member != null ? member.avatarUrl
                : seeded == null || !seeded.has("avatarUrl") ? "" : seeded.get("avatarUrl").getAsString());
        return o;
    }
}
