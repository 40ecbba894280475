package apistub;

import com.google.gson.JsonObject;

/**
 * Member video group: task/video/data answers the member's own video of a task (VideoDataBean:
 * memberTaskId, taskName, fullUserVideoUrl, counts...), as the "my video" screen plays it, from the
 * same state as the records: the member's task of the hall ({@link TaskState}: the seeded video,
 * or the one a publish uploaded), else the member's work of a brand task ({@link TaskMgrState}).
 */
public final class MemberVideoEndpoints {

    private final StubState state;

    private MemberVideoEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        MemberVideoEndpoints e = new MemberVideoEndpoints(server.state());
        server.onMember("GET", "bc-video-api/task/video/data", e::videoData);
    }

    private Reply videoData(StubRequest req, Member m) {
        int taskId = TaskHallEndpoints.number(req.query("taskId"));
        String base = TaskState.base(req);
        TaskState tasks = TaskState.of(state);
        TaskState.MemberTask mt = tasks.activeMemberTask(m.id, taskId);
        if (mt != null && mt.fullUserVideoUrl != null) {
            TaskState.Task t = tasks.task(taskId);
            JsonObject o = new JsonObject();
            o.addProperty("memberTaskId", mt.memberTaskId);
            o.addProperty("taskName", t.taskName);
            o.addProperty("fullUserVideoUrl", TaskState.url(base, mt.fullUserVideoUrl));
            o.addProperty("fullUserVideoFirstFrameUrl", TaskState.url(base, mt.fullUserVideoFirstFrameUrl));
            o.addProperty("zanCount", mt.memberLikeQty);
            o.addProperty("commentCount", mt.memberCommentQty);
            o.addProperty("shareCount", mt.memberShareQty);
            o.addProperty("exampleVideo", TaskState.url(base, t.exampleVideo));
            o.addProperty("exampleCover", TaskState.url(base, t.videoCover));
            return Reply.bean(o);
        }
        TaskMgrState mgr = state.part(TaskMgrState.class, () -> new TaskMgrState(state.seed()));
        for (TaskMgrState.MemberTask work : mgr.ofTask(taskId)) {
            if (work.memberId == m.id && !work.videoUrl.isEmpty()) {
                return Reply.bean(WorksEndpoints.tasksItem(state, mgr, mgr.tasks.get(taskId), work, base));
            }
        }
        return Reply.beanFail("该任务还没有视频");
    }
}
