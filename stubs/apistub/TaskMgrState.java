package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The brand tasks the admin screens manage and each member's take of them (video, channels it is
 * published to), seeded from the "taskMgr" section; plus the day each member was last urged.
 * Times in the seed are days from the stand-in's start, so the data never goes stale.
 */
final class TaskMgrState {

    static final long DAY = 24L * 60 * 60 * 1000;

    /** Publish state of one channel: 0 publishing, 1 published, 2 failed. */
    static final class Channel {
        String code;
        int publishStatus;
    }

    static final class Task {
        int taskId;
        String brandId;
        String taskTitle;
        String taskPic = "";
        String description = "";
        String exampleVideo = "";
        long beginDate;
        long endDate;
    }

    static final class MemberTask {
        int taskId;
        long memberId;
        /** How far the member got, as the app shows it ("60%"). */
        String completion = "0%";
        String videoUrl = "";
        String videoCover = "";
        int planCount;
        String zanCount = "0";
        String commentCount = "0";
        String shareCount = "0";
        int fansCount;
        long publishBeginTime;
        long publishEndTime;
        List<Channel> channels = new ArrayList<>();

        /** Has a video that reached every channel it was sent to. */
        boolean finished() {
            if (channels.isEmpty()) {
                return false;
            }
            for (Channel c : channels) {
                if (c.publishStatus != 1) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Team members who do not log in here: names and avatars by member id. */
    final Map<Long, JsonObject> team = new HashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final List<MemberTask> memberTasks = new ArrayList<>();
    /** "taskId:memberId" to the day of the last urge. */
    final Map<String, LocalDate> urged = new HashMap<>();

    TaskMgrState(JsonObject seed) {
        JsonObject section = seed.has("taskMgr") ? seed.getAsJsonObject("taskMgr") : new JsonObject();
        long now = System.currentTimeMillis();
        if (section.has("team")) {
            for (JsonElement e : section.getAsJsonArray("team")) {
                team.put(e.getAsJsonObject().get("memberId").getAsLong(), e.getAsJsonObject());
            }
        }
        if (section.has("tasks")) {
            for (JsonElement e : section.getAsJsonArray("tasks")) {
                JsonObject o = e.getAsJsonObject();
                Task t = Reply.GSON.fromJson(o, Task.class);
                t.beginDate = now - o.get("beginDaysAgo").getAsLong() * DAY;
                t.endDate = now + o.get("endInDays").getAsLong() * DAY;
                tasks.put(t.taskId, t);
            }
        }
        if (section.has("memberTasks")) {
            for (JsonElement e : section.getAsJsonArray("memberTasks")) {
                JsonObject o = e.getAsJsonObject();
                MemberTask mt = Reply.GSON.fromJson(o, MemberTask.class);
                if (o.has("publishedDaysAgo")) {
                    mt.publishBeginTime = now - o.get("publishedDaysAgo").getAsLong() * DAY;
                    mt.publishEndTime = mt.publishBeginTime + 60 * 60 * 1000;
                }
                memberTasks.add(mt);
            }
        }
    }

    List<MemberTask> ofTask(int taskId) {
        List<MemberTask> out = new ArrayList<>();
        for (MemberTask mt : memberTasks) {
            if (mt.taskId == taskId) {
                out.add(mt);
            }
        }
        return out;
    }

    int finishedCount(int taskId) {
        int n = 0;
        for (MemberTask mt : ofTask(taskId)) {
            if (mt.finished()) {
                n++;
            }
        }
        return n;
    }

    boolean urgedToday(MemberTask mt) {
        return LocalDate.now().equals(urged.get(mt.taskId + ":" + mt.memberId));
    }

    void urge(MemberTask mt) {
        urged.put(mt.taskId + ":" + mt.memberId, LocalDate.now());
    }
}
