package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Task hall group: task classes, the paged task list of a class, a task's details, receiving a
 * task (a new member task in {@link TaskState}), and the video and task ranks computed from the
 * member tasks.
 * <p>
 * Receiving fails with code "10202201" when the task needs a Douyin channel and the member has no
 * Douyin account bound to that channel (PublishEndpoints' bindings); other refusals use codes of their own, never "-1", which the app
 * also reads as a Douyin binding problem.
 */
public final class TaskHallEndpoints {

    static final String NEED_DOUYIN = "10202201";
    static final String TASK_CLOSED = "10202203";
    static final String NO_PLACES = "10202204";
    static final String RECEIVED = "10202205";
    static final String TOO_FEW_FANS = "10202206";

    private final StubState state;

    private TaskHallEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        TaskHallEndpoints e = new TaskHallEndpoints(server.state());
        server.onMember("GET", "bc-video-api/task/home/classify", (req, m) -> e.classify());
        server.onMember("GET", "bc-video-api/task/home/page", (req, m) -> e.page(req));
        server.onMember("GET", "bc-video-api/task/home/detail", e::detail);
        server.onMember("POST", "bc-video-api/task/receive", e::receive);
        server.onMember("GET", "api/member/app/video-rank", (req, m) -> e.videoRank(req));
        server.onMember("GET", "api/member/app/task-rank", (req, m) -> e.taskRank(req));
    }

    private TaskState tasks() {
        return TaskState.of(state);
    }

    /** Every class twice: as public classes (queryType 1) and as the member's team classes (queryType 2). */
    private Reply classify() {
        JsonArray open = new JsonArray();
        JsonArray team = new JsonArray();
        for (TaskState.TaskClass c : tasks().classes) {
            open.add(classJson(c, 1));
            team.add(classJson(c, 2));
        }
        JsonObject o = new JsonObject();
        o.add("taskClassify", open);
        o.add("myTeamTaskClassify", team);
        return Reply.bean(o);
    }

    private static JsonObject classJson(TaskState.TaskClass c, int queryType) {
        JsonObject o = new JsonObject();
        o.addProperty("type", c.type);
        o.addProperty("typeName", c.typeName);
        o.addProperty("queryType", queryType);
        return o;
    }

    /** The class's tasks that have not ended, by id; page from 1. */
    private Reply page(StubRequest req) {
        int classify = number(req.query("taskClassify"));
        int page = number(req.query("page"));
        int size = number(req.query("size"));
        if (page < 1 || size < 1) {
            return Reply.beanFail("分页参数错误");
        }
        long now = System.currentTimeMillis();
        String base = TaskState.base(req);
        List<JsonObject> all = new ArrayList<>();
        for (TaskState.Task t : tasks().tasks.values()) {
            if (t.classify == classify && t.endTime > now) {
                all.add(taskJson(t, base));
            }
        }
        JsonObject o = new JsonObject();
        o.add("content", TaskState.page(all, page, size));
        o.addProperty("totalElements", all.size());
        return Reply.bean(o);
    }

    private JsonObject taskJson(TaskState.Task t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.taskId);
        o.addProperty("taskName", t.taskName);
        o.addProperty("completeQty", tasks().completeQty(t.taskId));
        o.addProperty("memberRewardMoney", t.memberRewardMoney);
        if (t.goods != null) {
            o.add("goods", t.goods);
        }
        o.addProperty("endTime", t.endTime);
        o.addProperty("videoCover", TaskState.url(base, t.videoCover));
        o.addProperty("sceneType", t.sceneType);
        o.addProperty("exampleVideo", TaskState.url(base, t.exampleVideo));
        return o;
    }

    private Reply detail(StubRequest req, Member m) {
        TaskState.Task t = tasks().task(number(req.query("taskId")));
        if (t == null) {
            return Reply.bean(false, TASK_CLOSED, "任务不存在", null);
        }
        return Reply.bean(detailJson(t, m, TaskState.base(req)));
    }

    /** The TaskDetailsBean fields; memberTaskId is the member's own task for it, 0 when not received. */
    private JsonObject detailJson(TaskState.Task t, Member m, String base) {
        TaskState tasks = tasks();
        JsonObject o = taskJson(t, base);
        o.addProperty("beginTime", t.beginTime);
        o.addProperty("descriptions", t.descriptions);
        o.addProperty("estimateAmount", t.estimateAmount);
        o.addProperty("classify", t.classify);
        o.addProperty("classifyName", tasks.className(t.classify));
        o.addProperty("partakeQty", tasks.partakers(t.taskId).size());
        o.addProperty("surplusReceiveQty", t.surplusReceiveQty);
        o.addProperty("receiveFansLimitQty", t.receiveFansLimitQty);
        o.addProperty("memberFansQty", MemberTaskEndpoints.fans(state, m));
        TaskState.MemberTask own = tasks.activeMemberTask(m.id, t.taskId);
        o.addProperty("memberTaskId", own == null ? 0 : own.memberTaskId);
        if (own != null) {
            o.addProperty("taskStatusStr", tasks.statusName(own.taskStatus));
        }
        JsonObject videos = new JsonObject();
        videos.addProperty("exampleVideo", TaskState.url(base, t.exampleVideo));
        videos.addProperty("exampleCover", TaskState.url(base, t.videoCover));
        videos.addProperty("courseVideo", TaskState.url(base, t.courseVideo));
        videos.addProperty("courseCover", TaskState.url(base, t.courseCover));
        JsonArray memberVideos = new JsonArray();
        for (TaskState.MemberTask mt : tasks.partakers(t.taskId)) {
            if (mt.fullUserVideoUrl != null) {
                JsonObject v = new JsonObject();
                v.addProperty("memberVideoCover", TaskState.url(base, mt.fullUserVideoFirstFrameUrl));
                memberVideos.add(v);
            }
        }
        videos.add("memberVideoList", memberVideos);
        o.add("videos", videos);
        return o;
    }

    /** Body {"taskId":"12"}. */
    private Reply receive(StubRequest req, Member m) {
        TaskState tasks = tasks();
        TaskState.Task t = tasks.task(number(req.jsonString("taskId")));
        long now = System.currentTimeMillis();
        if (t == null || t.endTime <= now) {
            return Reply.bean(false, TASK_CLOSED, "任务已结束", null);
        }
        if (tasks.activeMemberTask(m.id, t.taskId) != null) {
            return Reply.bean(false, RECEIVED, "您已领取过该任务", null);
        }
        if (t.surplusReceiveQty <= 0) {
            return Reply.bean(false, NO_PLACES, "任务名额已满", null);
        }
        if (t.requiredChannel != null && !PublishEndpoints.hasAccount(state, m, t.requiredChannel)) {
            return Reply.bean(false, NEED_DOUYIN, "请先绑定抖音渠道", null);
        }
        if (MemberTaskEndpoints.fans(state, m) < t.receiveFansLimitQty) {
            return Reply.bean(false, TOO_FEW_FANS, "粉丝数未达到任务要求", null);
        }
        tasks.receive(m, t, now);
        return Reply.bean(true, "200", "领取成功", detailJson(t, m, TaskState.base(req)));
    }

    /** Member videos by plays, most first. */
    private Reply videoRank(StubRequest req) {
        String base = TaskState.base(req);
        List<TaskState.MemberTask> withVideo = new ArrayList<>();
        for (TaskState.MemberTask mt : tasks().memberTasks) {
            if (mt.fullUserVideoUrl != null && mt.taskStatus != TaskState.CANCELLED) {
                withVideo.add(mt);
            }
        }
        withVideo.sort(Comparator.comparingInt((TaskState.MemberTask mt) -> mt.memberPlayQty).reversed());
        JsonArray out = new JsonArray();
        for (TaskState.MemberTask mt : withVideo) {
            JsonObject o = new JsonObject();
            o.addProperty("memberTaskId", mt.memberTaskId);
            o.addProperty("fullUserVideoUrl", TaskState.url(base, mt.fullUserVideoUrl));
            o.addProperty("fullUserVideoFirstFrameUrl", TaskState.url(base, mt.fullUserVideoFirstFrameUrl));
            o.addProperty("totalPlayCount", mt.memberPlayQty);
            out.add(o);
        }
        return Reply.bean(out);
    }

    /** Tasks with partakers, by the plays of their members' videos, most first. */
    private Reply taskRank(StubRequest req) {
        String base = TaskState.base(req);
        List<JsonObject> rows = new ArrayList<>();
        for (TaskState.Task t : tasks().tasks.values()) {
            List<TaskState.MemberTask> partakers = tasks().partakers(t.taskId);
            if (partakers.isEmpty()) {
                continue;
            }
            int plays = 0;
            int likes = 0;
            for (TaskState.MemberTask mt : partakers) {
                plays += mt.memberPlayQty;
                likes += mt.memberLikeQty;
            }
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.taskId);
            o.addProperty("taskName", t.taskName);
            o.addProperty("partakeQty", partakers.size());
            o.addProperty("totalPlayCount", plays);
            o.addProperty("totalLikeCount", likes);
            o.addProperty("taskCover", TaskState.url(base, t.videoCover));
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("totalPlayCount").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return Reply.bean(out);
    }

    /** A whole number, or -1 when it is not one. */
    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
