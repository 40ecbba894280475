package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks of the task hall and the members' tasks, read and changed by every group that deals with
 * tasks (hall, "mine" records, shooting, publishing). Seeded from the "taskHall" section of the seed
 * file; times in the seed are relative (days or hours from the stand-in's start).
 * <p>
 * Member task status ({@link MemberTask#taskStatus}): 1 in progress, 4 under review, 5 objected by
 * the platform, 6 appealed, 7 rewarded, 9 cancelled; the names are in the seed's
 * "memberTaskStatusNames".
 */
public final class TaskState {

    public static final int IN_PROGRESS = 1;
    public static final int UNDER_REVIEW = 4;
    public static final int OBJECTED = 5;
    public static final int APPEALED = 6;
    public static final int REWARDED = 7;
    public static final int CANCELLED = 9;

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** A task class of the hall (task/home/classify). */
    public static final class TaskClass {
        public int type;
        public String typeName;
    }

    /** A task of the hall. Media fields hold paths on the stand-in (e.g. "media/hall/x.mp4"). */
    public static final class Task {
        public int taskId;
        public int classify;
        public String taskName;
        public int sceneType;
        public String memberRewardMoney;
        public String estimateAmount;
        public String descriptions;
        public String exampleVideo;
        public String videoCover;
        public String courseVideo;
        public String courseCover;
        public JsonObject goods;
        public long beginTime;
        public long endTime;
        public int surplusReceiveQty;
        public int receiveFansLimitQty;
        /** Hours a member has to finish the task after receiving it. */
        public int completeHours;
        /** A channel the member must have bound to receive the task ("trill" = Douyin), or null. */
        public String requiredChannel;
    }

    /** A task received by a member, in the fields of the app's MineTaskItemBean. */
    public static final class MemberTask {
        public int memberTaskId;
        public long memberId;
        public int taskId;
        public int taskStatus = IN_PROGRESS;
        /** The app's finer step, e.g. "receive"; "publish_begin" sends the app to publishing. */
        public String memberTaskStatus = "receive";
        public long receiveTime;
        public long expireTime;
        public long updateDate;
        public String rewardMoney;
        public String memberTaskDescription;
        public String resultEndTimeText;
        /** The cancel reason. */
        public String remark;
        public int memberPlayQty;
        public int memberLikeQty;
        public int memberCommentQty;
        public int memberShareQty;
        public String fullUserVideoUrl;
        public String fullUserVideoFirstFrameUrl;
        /** {reason, voucher:[urls], objectionResultType 1 pending/2 passed/3 rejected, memberExpireTime}. */
        public JsonObject adminObjection;
        /** {memberReply, voucher:[urls]}. */
        public JsonObject memberObjection;
    }

    public final List<TaskClass> classes = new ArrayList<>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    public final List<MemberTask> memberTasks = new ArrayList<>();
    private final Map<Integer, String> statusNames = new LinkedHashMap<>();
    private int nextMemberTaskId = 1;

    private TaskState(JsonObject seed, long now) {
        if (seed == null) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            classes.add(Reply.GSON.fromJson(e, TaskClass.class));
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject o = e.getAsJsonObject();
            Task t = Reply.GSON.fromJson(o, Task.class);
            t.beginTime = now - o.get("beganDaysAgo").getAsLong() * DAY;
            t.endTime = now + o.get("endsInDays").getAsLong() * DAY;
            tasks.put(t.taskId, t);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("memberTaskStatusNames").entrySet()) {
            statusNames.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("memberTasks")) {
            JsonObject o = e.getAsJsonObject();
            MemberTask mt = Reply.GSON.fromJson(o, MemberTask.class);
            mt.memberTaskId = nextMemberTaskId++;
            mt.receiveTime = now - o.get("receivedHoursAgo").getAsLong() * HOUR;
            mt.updateDate = mt.receiveTime;
            mt.expireTime = mt.receiveTime + tasks.get(mt.taskId).completeHours * HOUR;
            if (mt.adminObjection != null) {
                mt.adminObjection.addProperty("memberExpireTime",
                        now + mt.adminObjection.remove("appealHoursLeft").getAsLong() * HOUR);
            }
            memberTasks.add(mt);
        }
    }

    /** The tasks part of the stand-in's state. */
    public static TaskState of(StubState state) {
        return state.part(TaskState.class,
                () -> new TaskState(state.seed().getAsJsonObject("taskHall"), System.currentTimeMillis()));
    }

    public Task task(int taskId) {
        return tasks.get(taskId);
    }

    public String className(int type) {
        for (TaskClass c : classes) {
            if (c.type == type) {
                return c.typeName;
            }
        }
        return "";
    }

    public String statusName(int taskStatus) {
        return statusNames.getOrDefault(taskStatus, "");
    }

    /** The member's tasks, newest first; taskStatus null for all. */
    public List<MemberTask> memberTasks(long memberId, Integer taskStatus) {
        List<MemberTask> out = new ArrayList<>();
        for (int i = memberTasks.size() - 1; i >= 0; i--) {
            MemberTask mt = memberTasks.get(i);
            if (mt.memberId == memberId && (taskStatus == null || mt.taskStatus == taskStatus)) {
                out.add(mt);
            }
        }
        return out;
    }

    /** The member's task for taskId that is not cancelled, or null. */
    public MemberTask activeMemberTask(long memberId, int taskId) {
        for (MemberTask mt : memberTasks) {
            if (mt.memberId == memberId && mt.taskId == taskId && mt.taskStatus != CANCELLED) {
                return mt;
            }
        }
        return null;
    }

    public MemberTask memberTask(int memberTaskId) {
        for (MemberTask mt : memberTasks) {
            if (mt.memberTaskId == memberTaskId) {
                return mt;
            }
        }
        return null;
    }

    /** The task's member tasks that are not cancelled. */
    public List<MemberTask> partakers(int taskId) {
        List<MemberTask> out = new ArrayList<>();
        for (MemberTask mt : memberTasks) {
            if (mt.taskId == taskId && mt.taskStatus != CANCELLED) {
                out.add(mt);
            }
        }
        return out;
    }

    public int completeQty(int taskId) {
        int n = 0;
        for (MemberTask mt : partakers(taskId)) {
            if (mt.taskStatus == REWARDED) {
                n++;
            }
        }
        return n;
    }

    /** Takes one place of the task for the member; the deadline is completeHours later, at most the task's end. */
    public MemberTask receive(Member member, Task task, long now) {
        MemberTask mt = new MemberTask();
        mt.memberTaskId = nextMemberTaskId++;
        mt.memberId = member.id;
        mt.taskId = task.taskId;
        mt.receiveTime = now;
        mt.updateDate = now;
        mt.expireTime = Math.min(task.endTime, now + task.completeHours * HOUR);
        mt.rewardMoney = task.memberRewardMoney;
        task.surplusReceiveQty--;
        memberTasks.add(mt);
        return mt;
    }

    /** Gives the place back; the reason is kept as the remark. */
    public void cancel(MemberTask mt, String reason, long now) {
        mt.taskStatus = CANCELLED;
        mt.remark = reason;
        mt.updateDate = now;
        task(mt.taskId).surplusReceiveQty++;
    }

    /** The MineTaskItemBean fields; media paths become URLs under base (e.g. "http://127.0.0.1:8089/"). */
    public JsonObject itemJson(MemberTask mt, String base) {
        Task t = task(mt.taskId);
        JsonObject o = Reply.GSON.toJsonTree(mt).getAsJsonObject();
        o.remove("memberId");
        o.remove("receiveTime");
        o.addProperty("taskName", t.taskName);
        o.addProperty("videoCover", url(base, t.videoCover));
        o.addProperty("sceneType", t.sceneType);
        o.addProperty("classifyName", className(t.classify));
        o.addProperty("taskStatusStr", statusName(mt.taskStatus));
        o.addProperty("fullUserVideoUrl", url(base, mt.fullUserVideoUrl));
        o.addProperty("fullUserVideoFirstFrameUrl", url(base, mt.fullUserVideoFirstFrameUrl));
        for (String objection : new String[]{"adminObjection", "memberObjection"}) {
            if (o.has(objection)) {
                JsonArray urls = new JsonArray();
                for (JsonElement v : o.getAsJsonObject(objection).getAsJsonArray("voucher")) {
                    urls.add(url(base, v.getAsString()));
                }
                o.getAsJsonObject(objection).add("voucher", urls);
            }
        }
        return o;
    }

    /** The stand-in's own address as the app reached it, e.g. "http://127.0.0.1:8089/". */
    public static String base(StubRequest req) {
        return "http://" + req.header("Host") + "/";
    }

    /** A media path of the stand-in as a URL under base; absolute URLs and null stay as they are. */
    public static String url(String base, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return base + path;
    }

    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
