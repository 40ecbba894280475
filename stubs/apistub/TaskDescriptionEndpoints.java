package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Task description group: a received task's description (sections, example and voice-over videos,
 * stickers and other materials, background music and image), cover templates, the ffmpeg commands
 * that join a member's section clips (transform command), the upload of section clips and the
 * server-side join of them (compose job and its progress). The finished video's upload is
 * PublishEndpoints'.
 * <p>
 * The tasks and the member tasks come from the seed's "taskDescription" section. The media files a
 * task names are made with Debian's ffmpeg on first use and served under media/{name}; each one's
 * MD5 is the "code" the app checks a download against.
 */
public final class TaskDescriptionEndpoints {

    /** A member's received task and what the member has sent for it. */
    static final class MemberTask {
        long id;
        long memberId;
        int taskId;
        /** Uploaded section clips by section id. */
        final Map<Integer, Path> fragments = new HashMap<>();
    }

    /** A server-side join of a member task's section clips. */
    static final class ComposeJob {
        int id;
        long memberTaskId;
        /** 1 running, 2 done, 3 failed (TaskFragmentComposeBean.completeFlag). */
        volatile int completeFlag = 1;
        volatile String name;
    }

    /** The group's state. */
    static final class State {
        final Map<Long, MemberTask> memberTasks = new LinkedHashMap<>();
        final Map<Integer, ComposeJob> jobs = new HashMap<>();
        final Map<String, String> mediaCodes = new HashMap<>();
        Path mediaDir;
        int nextJobId = 1;
    }

    private static final String VIDEO_SIZE = "720:1280";

    private final ApiStubServer server;
    private final StubState state;
    private final State own;

    private TaskDescriptionEndpoints(ApiStubServer server) {
        this.server = server;
        this.state = server.state();
        this.own = state.part(State.class, State::new);
        JsonObject seed = state.seed().getAsJsonObject("taskDescription");
        if (seed != null && seed.has("memberTasks")) {
            for (JsonElement e : seed.getAsJsonArray("memberTasks")) {
                JsonObject o = e.getAsJsonObject();
                MemberTask t = new MemberTask();
                t.id = o.get("id").getAsLong();
                t.memberId = o.get("memberId").getAsLong();
                t.taskId = o.get("taskId").getAsInt();
                own.memberTasks.put(t.id, t);
            }
        }
    }

    public static void register(ApiStubServer server) {
        TaskDescriptionEndpoints e = new TaskDescriptionEndpoints(server);
        server.onMember("GET", "api/cms/member/task/detail", e::detail);
        server.onMember("GET", "bc-video-api/task/material/list", e::materials);
        server.onMember("GET", "bc-video-api/video/cover/template", e::coverTemplate);
        server.onMember("POST", "api/cms/member/task/transform-command", e::transformCommand);
        server.onMember("POST", "bc-video-api/member/task/fragment/upload", e::uploadFragment);
        server.onMember("POST", "api/cms/member/task/section/compose", e::compose);
        server.onMember("GET", "api/cms/member/task/section/progress", e::progress);
        server.on("GET", "media/{name}", e::media);
        // The seeded tasks' media files are made ahead, so the first description comes quickly.
        Thread warmUp = new Thread(e::makeMedia, "apistub-media");
        warmUp.setDaemon(true);
        warmUp.start();
    }

    private void makeMedia() {
        for (JsonElement e : state.seed().getAsJsonObject("taskDescription").getAsJsonArray("tasks")) {
            MemberTask any = new MemberTask();
            any.taskId = e.getAsJsonObject().get("id").getAsInt();
            describe(e.getAsJsonObject(), any);
        }
    }

    // ---- endpoints

    private Reply detail(StubRequest req, Member m) {
        MemberTask mt = memberTask(req.query("memberTaskId"), m);
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        return Reply.bean(describe(task(mt.taskId), mt));
    }

    /** The TaskDetailBeanNew of a member's task. */
    private JsonObject describe(JsonObject task, MemberTask mt) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", mt.taskId);
        o.addProperty("taskName", task.get("name").getAsString());
        o.addProperty("memberTaskId", mt.id);
        o.addProperty("memberTaskStatus", "doing");
        o.addProperty("beautifyVideoFlag", task.get("beautifyVideoFlag").getAsBoolean());
        o.addProperty("isFragmentPreview", task.get("isFragmentPreview").getAsInt());
        o.addProperty("speedAdjustFlag", task.get("speedAdjustFlag").getAsBoolean());
        o.add("speedArr", task.get("speedArr"));
        o.add("exampleVideo", file("t" + mt.taskId + "_example.mp4", video(totalSeconds(task), 220)));
        if (task.has("bgMusicSeconds")) {
            JsonObject bgm = file("t" + mt.taskId + "_bgm.mp3", Arrays.asList("-f", "lavfi", "-i",
                    "sine=frequency=330:sample_rate=44100:duration=" + task.get("bgMusicSeconds").getAsString(), "-c:a", "libmp3lame"));
            bgm.addProperty("duration", task.get("bgMusicSeconds").getAsFloat());
            o.add("bgMusic", bgm);
        }
        if (task.has("bgImg")) {
            o.add("bgImg", file("t" + mt.taskId + "_bg.jpg", image("gray")));
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : task.getAsJsonArray("sections")) {
            sections.add(section(e.getAsJsonObject()));
        }
        o.add("sections", sections);
        JsonArray noShoot = new JsonArray();
        if (task.has("noNeedShoot")) {
            for (JsonElement e : task.getAsJsonArray("noNeedShoot")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("sectionId", s.get("id").getAsInt());
                n.addProperty("sectionSeq", s.get("seq").getAsInt());
                n.addProperty("sectionDuration", s.get("seconds").getAsFloat());
                n.add("position", s.get("position"));
                n.add("exampleVideo", file("n" + s.get("id").getAsInt() + "_example.mp4", video(s.get("seconds").getAsFloat(), 660)));
                noShoot.add(n);
            }
        }
        o.add("noNeedShootVideoList", noShoot);
        o.add("downMaterialList", downMaterials(task));
        return o;
    }

    private Reply materials(StubRequest req, Member m) {
        JsonObject task = task(parseInt(req.query("taskId")));
        return task == null ? Reply.beanFail("任务不存在") : Reply.bean(downMaterials(task));
    }

    private Reply coverTemplate(StubRequest req, Member m) {
        MemberTask mt = memberTask(req.query("memberTaskId"), m);
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        JsonObject task = task(mt.taskId);
        JsonObject cover = task.getAsJsonObject("cover");
        JsonObject o = new JsonObject();
        o.addProperty("taskId", mt.taskId);
        o.addProperty("isOpenCover", cover != null && cover.get("isOpenCover").getAsBoolean());
        o.addProperty("isUserVideoCover", false);
        JsonArray list = new JsonArray();
        if (cover != null) {
            for (JsonElement e : cover.getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("coverTemplateId", t.get("coverTemplateId").getAsString());
                p.addProperty("previewImgMaterialUrl", file("cover_" + t.get("coverTemplateId").getAsString() + ".jpg", image("purple"))
                        .get("urlPath").getAsString());
                JsonArray layers = new JsonArray();
                for (JsonElement l : t.getAsJsonArray("layers")) {
                    JsonObject layer = l.getAsJsonObject();
                    JsonObject c = new JsonObject();
                    c.addProperty("type", layer.get("type").getAsString());
                    c.addProperty("posX", layer.get("x").getAsFloat());
                    c.addProperty("posY", layer.get("y").getAsFloat());
                    c.addProperty("posW", layer.get("w").getAsFloat());
                    c.addProperty("posH", layer.get("h").getAsFloat());
                    if (layer.has("material")) {
                        JsonObject material = materialFile(task, layer.get("material").getAsInt());
                        c.addProperty("imgMaterialId", layer.get("material").getAsInt());
                        c.addProperty("imgMaterialUrl", material.get("urlPath").getAsString());
                    }
                    layers.add(c);
                }
                p.add("dtoList", layers);
                list.add(p);
            }
        }
        o.add("list", list);
        return Reply.bean(o);
    }

    /**
     * The ffmpeg commands that join the member's clips, in the order of their sections: each clip is
     * brought to 720x1280 (over the background image bgImageUrl when the request has one, else
     * black), 30 fps, stereo AAC and its given length in a file in tmpdir, with its section's
     * stickers whose files the request's materialCache holds laid over it at their places and
     * times; then those files are joined (with the background music under them when there is one)
     * into outputPath.
     */
    private Reply transformCommand(StubRequest req, Member m) {
        JsonObject body = req.json();
        MemberTask mt = own.memberTasks.get(body.has("memberTaskId") ? body.get("memberTaskId").getAsLong() : -1);
        if (mt == null || mt.memberId != m.id) {
            return Reply.newRespon(false, "-1", "任务不存在", null);
        }
        JsonArray videos = body.has("videos") ? body.getAsJsonArray("videos") : new JsonArray();
        String output = body.has("outputPath") ? body.get("outputPath").getAsString() : "";
        String tmpdir = body.has("tmpdir") ? body.get("tmpdir").getAsString() : "";
        if (videos.size() == 0 || output.isEmpty() || tmpdir.isEmpty()) {
            return Reply.newRespon(false, "-1", "没有可合成的视频", null);
        }
        JsonObject task = task(mt.taskId);
        Map<Integer, Integer> seqs = sectionSeqs(task);
        JsonObject cache = body.has("materialCache") ? body.getAsJsonObject("materialCache") : new JsonObject();
        String bgImage = body.has("bgImageUrl") ? body.get("bgImageUrl").getAsString() : "";
        List<JsonObject> clips = new ArrayList<>();
        for (JsonElement e : videos) {
            clips.add(e.getAsJsonObject());
        }
        clips.sort(Comparator.comparingInt(c -> seqs.getOrDefault(c.get("templateFragmentId").getAsInt(), Integer.MAX_VALUE)));
        JsonArray cmds = new JsonArray();
        JsonArray durations = new JsonArray();
        List<String> parts = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < clips.size(); i++) {
            JsonObject clip = clips.get(i);
            float seconds = clip.get("duration").getAsFloat();
            String part = Paths.get(tmpdir, "part_" + mt.id + "_" + i + ".mp4").toString();
            parts.add(part);
            boolean silent = !clip.has("volInfo") || clip.get("volInfo").getAsString().startsWith("999");
            StringBuilder in = new StringBuilder("-y -i \"" + clip.get("localVideoUrl").getAsString() + "\""
                    + (silent ? " -f lavfi -i anullsrc=r=44100:cl=stereo" : ""));
            int next = silent ? 2 : 1;
            StringBuilder video = new StringBuilder("[0:v]scale=" + VIDEO_SIZE + ":force_original_aspect_ratio=decrease,setsar=1");
            if (bgImage.isEmpty()) {
                video.append(",pad=" + VIDEO_SIZE + ":(ow-iw)/2:(oh-ih)/2");
            } else {
                in.append(" -loop 1 -i \"").append(bgImage).append('"');
                video.append("[c];[").append(next++).append(":v]scale=" + VIDEO_SIZE + ",setsar=1[b];[b][c]overlay=(W-w)/2:(H-h)/2:shortest=1");
            }
            for (JsonObject st : stickers(task, clip.get("templateFragmentId").getAsInt())) {
                JsonObject file = cache.getAsJsonObject(st.get("material").getAsString());
                JsonElement local = file == null || !file.has("cache") ? null : file.getAsJsonObject("cache").get("localUrl");
                if (local == null || local.isJsonNull()) {
                    continue;
                }
                int w = Math.round(st.get("w").getAsFloat() * 7.2f);
                int h = Math.round(st.get("h").getAsFloat() * 12.8f);
                String angle = st.get("rotate").getAsFloat() + "*PI/180";
                in.append(" -i \"").append(local.getAsString()).append('"');
                video.append("[v").append(next).append("];[").append(next).append(":v]format=rgba,scale=").append(w).append(':').append(h)
                        .append(",rotate=").append(angle).append(":c=none:ow=rotw(").append(angle).append("):oh=roth(").append(angle).append(")[s")
                        .append(next).append("];[v").append(next).append("][s").append(next).append("]overlay=x=")
                        .append(Math.round(st.get("x").getAsFloat() * 7.2f)).append("+(").append(w).append("-w)/2:y=")
                        .append(Math.round(st.get("y").getAsFloat() * 12.8f)).append("+(").append(h).append("-h)/2:enable='between(t,")
                        .append(st.get("start").getAsFloat()).append(',').append(st.get("end").getAsFloat()).append(")'");
                next++;
            }
            cmds.add(in + " -filter_complex \"" + video + ",fps=30,format=yuv420p[v]\" -map \"[v]\" -map " + (silent ? "1:a" : "0:a")
                    + " -ar 44100 -ac 2 -c:v libx264 -preset ultrafast -c:a aac -b:a 128k -t " + number(seconds) + " \"" + part + "\"");
            durations.add(seconds);
            total += seconds;
        }
        String bgm = body.has("bgmUrl") ? body.get("bgmUrl").getAsString() : "";
        StringBuilder join = new StringBuilder("-y");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            join.append(" -i \"").append(parts.get(i)).append('"');
            filter.append('[').append(i).append(":v][").append(i).append(":a]");
        }
        filter.append("concat=n=").append(parts.size()).append(":v=1:a=1[v][a0]");
        if (!bgm.isEmpty()) {
            join.append(" -stream_loop -1 -i \"").append(bgm).append('"');
            filter.append(";[").append(parts.size()).append(":a]volume=0.3[b];[a0][b]amix=inputs=2:duration=first:normalize=0[a]");
        } else {
            filter.append(";[a0]anull[a]");
        }
        cmds.add(join + " -filter_complex \"" + filter + "\" -map \"[v]\" -map \"[a]\" -c:v libx264 -preset ultrafast"
                + " -pix_fmt yuv420p -c:a aac -b:a 128k -t " + number(total) + " -movflags +faststart \"" + output + "\"");
        durations.add(total);
        JsonObject data = new JsonObject();
        data.add("cmds", cmds);
        data.add("transdurations", durations);
        data.addProperty("out_duration", total);
        data.addProperty("out_width", 720);
        data.addProperty("out_height", 1280);
        data.addProperty("hw_enc", 0);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", "200");
        o.addProperty("message", "success");
        o.addProperty("requestId", StubState.randomToken());
        o.add("data", data);
        return Reply.json(200, o);
    }

    /** Multipart: file, memberTaskId, fragmentId (the section id). */
    private Reply uploadFragment(StubRequest req, Member m) {
        Map<String, Part> parts = multipart(req);
        MemberTask mt = parts.containsKey("memberTaskId") ? memberTask(parts.get("memberTaskId").text(), m) : null;
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        Part file = parts.get("file");
        int sectionId = parseInt(parts.containsKey("fragmentId") ? parts.get("fragmentId").text() : "");
        if (file == null || file.data.length == 0 || !sectionSeqs(task(mt.taskId)).containsKey(sectionId)) {
            return Reply.beanFail("分镜视频上传失败");
        }
        Path saved = mediaDir().resolve("fragment_" + mt.id + "_" + sectionId + ".mp4");
        write(saved, file.data);
        mt.fragments.put(sectionId, saved);
        return Reply.bean(true, "200", "success", null);
    }

    /**
     * Starts joining the member task's uploaded section clips with its no-shoot clips, in section
     * order, in the background; the answer's data is the job id.
     */
    private Reply compose(StubRequest req, Member m) {
        MemberTask mt = memberTask(req.jsonString("memberTaskId"), m);
        if (mt == null) {
            return Reply.newRespon(false, "-1", "任务不存在", null);
        }
        JsonObject task = task(mt.taskId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : task.getAsJsonArray("sections")) {
            all.add(e.getAsJsonObject());
        }
        if (task.has("noNeedShoot")) {
            for (JsonElement e : task.getAsJsonArray("noNeedShoot")) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparingInt(s -> s.get("seq").getAsInt()));
        List<Path> clips = new ArrayList<>();
        for (JsonObject s : all) {
            int id = s.get("id").getAsInt();
            Path clip = s.has("captureType") ? mt.fragments.get(id)
                    : mediaDir().resolve(name(file("n" + id + "_example.mp4", video(s.get("seconds").getAsFloat(), 660))));
            if (clip == null) {
                return Reply.newRespon(false, "-1", "请先上传全部分镜", null);
            }
            clips.add(clip);
        }
        ComposeJob job = new ComposeJob();
        job.id = own.nextJobId++;
        job.memberTaskId = mt.id;
        own.jobs.put(job.id, job);
        Path dir = mediaDir();
        Thread worker = new Thread(() -> join(job, dir, clips), "apistub-compose-" + job.id);
        worker.setDaemon(true);
        worker.start();
        return Reply.newRespon(job.id);
    }

    private Reply progress(StubRequest req, Member m) {
        ComposeJob job = own.jobs.get(parseInt(req.query("composeJobId")));
        MemberTask mt = job == null ? null : own.memberTasks.get(job.memberTaskId);
        if (mt == null || mt.memberId != m.id) {
            return Reply.newRespon(false, "-1", "合成任务不存在", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("completeFlag", job.completeFlag);
        if (job.completeFlag == 2) {
            String name = job.name;
            o.addProperty("composeVideoUrl", server.baseUrl() + "media/" + name);
            o.addProperty("code", code(name));
        }
        return Reply.newRespon(o);
    }

    private Reply media(StubRequest req) {
        String name = req.pathParam("name");
        Path path = mediaDir().resolve(name).normalize();
        if (!path.startsWith(mediaDir()) || !Files.isRegularFile(path)) {
            return Reply.status(404, "no file " + name);
        }
        try {
            return Reply.raw(contentType(name), Files.readAllBytes(path));
        } catch (IOException e) {
            return Reply.status(500, String.valueOf(e));
        }
    }

    // ---- task data

    private JsonObject task(int taskId) {
        JsonObject seed = state.seed().getAsJsonObject("taskDescription");
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == taskId) {
                return e.getAsJsonObject();
            }
        }
        // A task of the hall without a template of its own is shot with the first one.
        return seed.getAsJsonArray("tasks").get(0).getAsJsonObject();
    }

    /** The member's task, from the seed or, once received in the task hall, from TaskState. */
    private MemberTask memberTask(String id, Member m) {
        MemberTask mt = own.memberTasks.get((long) parseInt(id));
        TaskState.MemberTask received = TaskState.of(state).memberTask(parseInt(id));
        if (mt == null && received != null) {
            mt = new MemberTask();
            mt.id = received.memberTaskId;
            mt.memberId = received.memberId;
            mt.taskId = received.taskId;
            own.memberTasks.put(mt.id, mt);
        }
        return mt != null && mt.memberId == m.id ? mt : null;
    }

    private JsonObject section(JsonObject s) {
        int id = s.get("id").getAsInt();
        float seconds = s.get("seconds").getAsFloat();
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", id);
        o.addProperty("sectionSeq", s.get("seq").getAsInt());
        o.addProperty("sectionDuration", seconds);
        o.addProperty("captureType", s.get("captureType").getAsString());
        o.addProperty("captureGuide", s.get("captureGuide").getAsString());
        o.addProperty("subText", s.get("subText").getAsString());
        o.addProperty("cameraMirror", 0);
        o.add("position", s.get("position"));
        o.add("exampleVideo", file("s" + id + "_example.mp4", video(seconds, 440)));
        o.add("previewHiddenVideo", file("s" + id + "_voice.mp4", video(seconds, 550)));
        o.add("sectionBg", file("s" + id + "_bg.jpg", image("navy")));
        if (s.has("previewShow")) {
            JsonObject show = new JsonObject();
            show.addProperty("id", s.get("previewShow").getAsInt());
            show.addProperty("urlPath", materialFile(null, s.get("previewShow").getAsInt()).get("urlPath").getAsString());
            o.add("previewShowVideo", show);
        }
        o.add("subTextList", s.has("subTexts") ? s.get("subTexts") : new JsonArray());
        JsonArray stickers = new JsonArray();
        if (s.has("stickers")) {
            for (JsonElement e : s.getAsJsonArray("stickers")) {
                JsonObject st = e.getAsJsonObject();
                JsonObject sticker = new JsonObject();
                sticker.addProperty("stickerId", st.get("material").getAsInt());
                sticker.addProperty("startTime", st.get("start").getAsFloat());
                sticker.addProperty("endTime", st.get("end").getAsFloat());
                sticker.addProperty("posX", st.get("x").getAsFloat());
                sticker.addProperty("posY", st.get("y").getAsFloat());
                sticker.addProperty("posW", st.get("w").getAsFloat());
                sticker.addProperty("posH", st.get("h").getAsFloat());
                sticker.addProperty("rotate", st.get("rotate").getAsFloat());
                stickers.add(sticker);
            }
        }
        o.add("stickerList", stickers);
        return o;
    }

    private JsonArray downMaterials(JsonObject task) {
        JsonArray list = new JsonArray();
        for (JsonElement e : task.getAsJsonArray("materials")) {
            JsonObject mat = e.getAsJsonObject();
            JsonObject o = materialFile(task, mat.get("id").getAsInt());
            o.addProperty("id", mat.get("id").getAsInt());
            o.addProperty("sectionId", mat.get("section").getAsInt());
            list.add(o);
        }
        return list;
    }

    /** A material of any seeded task by id (task null) or of the given task. */
    private JsonObject materialFile(JsonObject task, int id) {
        JsonObject seed = state.seed().getAsJsonObject("taskDescription");
        for (JsonElement t : seed.getAsJsonArray("tasks")) {
            if (task != null && t != task) {
                continue;
            }
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("materials")) {
                JsonObject mat = e.getAsJsonObject();
                if (mat.get("id").getAsInt() != id) {
                    continue;
                }
                String kind = mat.get("kind").getAsString();
                String name = "m" + id + "." + kind;
                switch (kind) {
                    case "mp4":
                        return file(name, video(mat.get("seconds").getAsFloat(), 770));
                    case "gif":
                        return file(name, Arrays.asList("-f", "lavfi", "-i", "testsrc=size=64x64:rate=5:duration=1"));
                    default:
                        return file(name, Arrays.asList("-f", "lavfi", "-i", "color=c=orange:s=64x64", "-frames:v", "1"));
                }
            }
        }
        throw new IllegalArgumentException("no material " + id);
    }

    /** The seeded stickers of the task's section (material, start, end, x, y, w, h in % of the frame, rotate). */
    private static List<JsonObject> stickers(JsonObject task, int sectionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : task.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsInt() == sectionId && s.has("stickers")) {
                s.getAsJsonArray("stickers").forEach(st -> out.add(st.getAsJsonObject()));
            }
        }
        return out;
    }

    private static Map<Integer, Integer> sectionSeqs(JsonObject task) {
        Map<Integer, Integer> seqs = new HashMap<>();
        for (String key : new String[]{"sections", "noNeedShoot"}) {
            if (task.has(key)) {
                for (JsonElement e : task.getAsJsonArray(key)) {
                    seqs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("seq").getAsInt());
                }
            }
        }
        return seqs;
    }

    private static float totalSeconds(JsonObject task) {
        float total = 0;
        for (String key : new String[]{"sections", "noNeedShoot"}) {
            if (task.has(key)) {
                for (JsonElement e : task.getAsJsonArray(key)) {
                    total += e.getAsJsonObject().get("seconds").getAsFloat();
                }
            }
        }
        return total;
    }

    // ---- media files

    private synchronized Path mediaDir() {
        if (own.mediaDir == null) {
            try {
                Path dir = Files.createTempDirectory("apistub-media").toRealPath();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> deleteAll(dir)));
                own.mediaDir = dir;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return own.mediaDir;
    }

    /** {code, urlPath} of a media file, made with ffmpeg (these input arguments) on first use. */
    private synchronized JsonObject file(String name, List<String> input) {
        Path path = mediaDir().resolve(name);
        if (!Files.isRegularFile(path)) {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner", "-loglevel", "error"));
            command.addAll(input);
            command.add(path.toString());
            if (run(command) != 0) {
                throw new IllegalStateException("ffmpeg could not make " + name);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code(name));
        o.addProperty("urlPath", server.baseUrl() + "media/" + name);
        return o;
    }

    private synchronized String code(String name) {
        return own.mediaCodes.computeIfAbsent(name, n -> md5(mediaDir().resolve(n)));
    }

    private static String name(JsonObject file) {
        String url = file.get("urlPath").getAsString();
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** A test picture with a tone of the given pitch, 360x640, with audio. */
    private static List<String> video(float seconds, int tone) {
        String length = number(seconds);
        return Arrays.asList("-f", "lavfi", "-i", "testsrc2=size=360x640:rate=30:duration=" + length,
                "-f", "lavfi", "-i", "sine=frequency=" + tone + ":sample_rate=44100:duration=" + length,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                "-movflags", "+faststart");
    }

    private static List<String> image(String color) {
        return Arrays.asList("-f", "lavfi", "-i", "color=c=" + color + ":s=360x640", "-frames:v", "1");
    }

    /** Joins the clips (each brought to the same form) into one file. */
    private void join(ComposeJob job, Path dir, List<Path> clips) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner", "-loglevel", "error"));
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < clips.size(); i++) {
            command.addAll(Arrays.asList("-i", clips.get(i).toString()));
            filter.append('[').append(i).append(":v]scale=").append(VIDEO_SIZE).append(":force_original_aspect_ratio=decrease,pad=")
                    .append(VIDEO_SIZE).append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v").append(i).append("];[")
                    .append(i).append(":a]aresample=44100,aformat=channel_layouts=stereo[a").append(i).append("];");
        }
        for (int i = 0; i < clips.size(); i++) {
            filter.append("[v").append(i).append("][a").append(i).append(']');
        }
        filter.append("concat=n=").append(clips.size()).append(":v=1:a=1[vout][aout]");
        String name = "compose_" + job.id + ".mp4";
        command.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[vout]", "-map", "[aout]",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-movflags", "+faststart", dir.resolve(name).toString()));
        if (run(command) == 0) {
            job.name = name;
            job.completeFlag = 2;
        } else {
            job.completeFlag = 3;
        }
    }

    private static int run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            process.getInputStream().transferTo(log);
            int code = process.waitFor();
            if (code != 0) {
                System.out.println("[api-stub] ffmpeg failed: " + command + "\n" + log.toString(StandardCharsets.UTF_8));
            }
            return code;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    private static String md5(Path path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(path));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteAll(Path dir) {
        try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // left for the system's temp cleaning
        }
    }

    private static void write(Path path, byte[] data) {
        try {
            Files.write(path, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static String number(float value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- multipart bodies

    /** One part of a multipart/form-data body. */
    static final class Part {
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, Part> multipart(StubRequest req) {
        Map<String, Part> parts = new HashMap<>();
        String type = req.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.bytes();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                Part part = new Part();
                part.data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
