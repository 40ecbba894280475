package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "Mine" group: the member's profile with counts and team rank, the member's tasks by status
 * (paged), and cancelling, appealing, retaking and refreshing the play count of a member task.
 * Gender and fans come from the seed's "memberProfiles" (a member not listed has none); likes and
 * comments are the sums over the member's tasks.
 */
public final class MemberTaskEndpoints {

    private static final int MAX_VOUCHERS = 5;

    private final StubState state;

    private MemberTaskEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        MemberTaskEndpoints e = new MemberTaskEndpoints(server.state());
        server.onMember("POST", "bc-video-api/member/profile/view", e::profile);
        server.onMember("GET", "bc-video-api/member/my/task/page", e::myTasks);
        server.onMember("POST", "bc-video-api/task/cancel", e::cancel);
        server.onMember("POST", "bc-video-api/task/appeal", e::appeal);
        server.onMember("GET", "bc-video-api/task/appoint-refresh", e::refresh);
        server.onMember("POST", "bc-video-api/member/video/retry", e::retry);
    }

    private static JsonObject profileSeed(StubState state, Member m) {
        JsonObject all = state.seed().getAsJsonObject("memberProfiles");
        JsonElement p = all == null ? null : all.get(String.valueOf(m.id));
        return p == null ? new JsonObject() : p.getAsJsonObject();
    }

    public static int fans(StubState state, Member m) {
        JsonElement fans = profileSeed(state, m).get("fans");
        return fans == null ? 0 : fans.getAsInt();
    }

    /** The UserBean fields. Team rank: 1 + members of the brand with more fans. */
    private Reply profile(StubRequest req, Member m) {
        int fans = fans(state, m);
        int rank = 1;
        int nextUp = Integer.MAX_VALUE;
        for (Member other : state.members()) {
            int f = fans(state, other);
            if (other.id != m.id && other.brandId.equals(m.brandId) && f > fans) {
                rank++;
                nextUp = Math.min(nextUp, f);
            }
        }
        int likes = 0;
        int comments = 0;
        for (TaskState.MemberTask mt : TaskState.of(state).memberTasks(m.id, null)) {
            likes += mt.memberLikeQty;
            comments += mt.memberCommentQty;
        }
        JsonElement gender = profileSeed(state, m).get("gender");
        JsonObject o = new JsonObject();
        o.addProperty("name", m.name);
        o.addProperty("gender", gender == null ? "0" : gender.getAsString());
        o.addProperty("avatarUrl", m.avatarUrl);
        o.addProperty("teamRank", String.valueOf(rank));
        o.addProperty("nextTeamRankGap", rank == 1 ? 0 : nextUp - fans);
        JsonArray data = new JsonArray();
        data.add(count("zan", likes));
        data.add(count("comment", comments));
        data.add(count("fans", fans));
        o.add("data", data);
        for (String key : new String[]{"aboutUrl", "userAgreementUrl", "privacyUrl", "peopleInforUrl", "dataCenterUrl"}) {
            o.addProperty(key, AppEndpoints.address(state, req, key));
        }
        return Reply.bean(o);
    }

    private static JsonObject count(String name, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("total", total);
        return o;
    }

    /** page from 1; taskStatus absent for every status. */
    private Reply myTasks(StubRequest req, Member m) {
        int page = TaskHallEndpoints.number(req.query("page"));
        int size = TaskHallEndpoints.number(req.query("size"));
        if (page < 1 || size < 1) {
            return Reply.beanFail("分页参数错误");
        }
        Integer status = req.query("taskStatus").isEmpty() ? null : TaskHallEndpoints.number(req.query("taskStatus"));
        TaskState tasks = TaskState.of(state);
        String base = TaskState.base(req);
        List<JsonObject> all = new ArrayList<>();
        for (TaskState.MemberTask mt : tasks.memberTasks(m.id, status)) {
            all.add(tasks.itemJson(mt, base));
        }
        JsonObject o = new JsonObject();
        o.add("content", TaskState.page(all, page, size));
        o.addProperty("totalElements", all.size());
        return Reply.bean(o);
    }

    /** The member's task (not cancelled) for the body's or query's taskId. */
    private TaskState.MemberTask own(Member m, String taskId) {
        return TaskState.of(state).activeMemberTask(m.id, TaskHallEndpoints.number(taskId));
    }

    /** Body {reason, taskId}: only a task in progress, and only with a reason. */
    private Reply cancel(StubRequest req, Member m) {
        String reason = req.jsonString("reason").trim();
        if (reason.isEmpty()) {
            return Reply.beanFail("取消理由不能为空");
        }
        TaskState.MemberTask mt = own(m, req.jsonString("taskId"));
        if (mt == null || mt.taskStatus != TaskState.IN_PROGRESS) {
            return Reply.beanFail("只有进行中的任务可以取消");
        }
        TaskState.of(state).cancel(mt, reason, System.currentTimeMillis());
        return Reply.bean(true, "200", "任务已取消", null);
    }

    /**
     * Body {reason, taskId, voucher: "url1,url2"}: answers a pending platform objection before its
     * deadline, once, with at most five images; the task becomes "appealed".
     */
    private Reply appeal(StubRequest req, Member m) {
        String reason = req.jsonString("reason").trim();
        if (reason.isEmpty()) {
            return Reply.beanFail("申诉理由不能为空");
        }
        TaskState.MemberTask mt = own(m, req.jsonString("taskId"));
        if (mt == null || mt.taskStatus != TaskState.OBJECTED || mt.adminObjection == null
                || mt.adminObjection.get("objectionResultType").getAsInt() != 1 || mt.memberObjection != null) {
            return Reply.beanFail("该任务没有待申诉的异议");
        }
        if (System.currentTimeMillis() > mt.adminObjection.get("memberExpireTime").getAsLong()) {
            return Reply.beanFail("申诉已过期");
        }
        JsonArray voucher = new JsonArray();
        for (String url : req.jsonString("voucher").split(",")) {
            if (!url.trim().isEmpty()) {
                voucher.add(url.trim());
            }
        }
        if (voucher.size() > MAX_VOUCHERS) {
            return Reply.beanFail("最多上传五张图片");
        }
        JsonObject objection = new JsonObject();
        objection.addProperty("memberReply", reason);
        objection.add("voucher", voucher);
        mt.memberObjection = objection;
        mt.taskStatus = TaskState.APPEALED;
        mt.updateDate = System.currentTimeMillis();
        return Reply.bean(true, "200", "申诉已提交", null);
    }

    /**
     * Multipart taskId: one more shooting of the member's task, whose video is done but not yet
     * rewarded; the task is in progress again until its new video is published.
     */
    private Reply retry(StubRequest req, Member m) {
        TaskDescriptionEndpoints.Part taskId = TaskDescriptionEndpoints.multipart(req).get("taskId");
        TaskState.MemberTask mt = taskId == null ? null : own(m, taskId.text());
        if (mt == null || mt.taskStatus == TaskState.IN_PROGRESS || mt.taskStatus == TaskState.REWARDED) {
            return Reply.beanNew(false, -1, "该任务不能重拍", null);
        }
        mt.taskStatus = TaskState.IN_PROGRESS;
        mt.memberTaskStatus = "receive";
        mt.updateDate = System.currentTimeMillis();
        return Reply.beanNew(true, 200, "已增加一次拍摄机会", null);
    }

    /** ?taskId: the play count of the member's video, for a task under review. */
    private Reply refresh(StubRequest req, Member m) {
        TaskState.MemberTask mt = own(m, req.query("taskId"));
        if (mt == null || mt.taskStatus != TaskState.UNDER_REVIEW) {
            return Reply.beanFail("只有审核中的任务可以刷新数据");
        }
        JsonObject o = new JsonObject();
        o.addProperty("play_count", mt.memberPlayQty);
        return Reply.bean(o);
    }
}
