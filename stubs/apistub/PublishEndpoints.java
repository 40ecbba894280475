package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Publish group: the video channels of a member (bind through a platform's auth code or its web
 * page, check-bind with the force-bind question, unbind), the titles and state of a member task's
 * video, its upload, its publishing per channel, the Douyin share id and the WeChat share.
 * <p>
 * Seed section "publish": "channels" (channelId, code, channelName, isRequired; "h5" when the
 * platform binds through its web page, "manual" when the member publishes by sharing from the
 * app, "bindless" when no account is needed: bound until the member unbinds it), "tasks" (taskId,
 * topic, wxExtendedLinkUrl, titles) and "memberTasks" (id, taskId, and the mobile of the member the
 * task is assigned to). Until the task group keeps member tasks, this group keeps its own, keyed
 * by memberTaskId.
 * <p>
 * An auth code names its platform user as in the login group: the text before its first '.', or
 * the whole code when it has no '.'.
 */
public final class PublishEndpoints {

    /** One publishing of a member task on one channel. */
    public static final class ChannelPublish {
        public int publishStatus;
        public String orderId = "";
        public String shareId = "";
        public long publishTime;
    }

    /** A member's task video: its upload and its publishing per channel code. */
    public static final class MemberTask {
        public int id;
        public int taskId;
        public long memberId;
        /** compose_end, then upload_end, publish_begin (a manual channel still open), publish_end */
        public String status = "compose_end";
        public String title;
        public byte[] video;
        public String videoName;
        public String duration;
        public final Map<String, ChannelPublish> channels = new LinkedHashMap<>();
    }

    /**
     * The group's state: bindings, pending authorizations and member tasks. The bindings are the
     * member's one binding state: the task hall reads them too, and a Douyin sign-in binds there.
     */
    public static final class PublishState {
        /** member id -> channel code -> bound account */
        final Map<Long, Map<String, StubState.ThirdPartyAccount>> bindings = new HashMap<>();
        /** "memberId:code" of channels needing no account that the member unbound */
        final Set<String> unboundBindless = new HashSet<>();
        /** platform:openid -> the member whose channel it is bound to */
        final Map<String, Member> owners = new HashMap<>();
        /** member id -> channel code -> account authorized but not yet checked */
        final Map<Long, Map<String, StubState.ThirdPartyAccount>> authorized = new HashMap<>();
        final Map<Integer, MemberTask> memberTasks = new LinkedHashMap<>();
        int nextOrder = 1;
        int nextMemberTask = 100001;

        /** A new member task of the task for the member, as taking the task makes one. */
        public MemberTask assign(Member m, int taskId) {
            return add(nextMemberTask++, taskId, m);
        }

        MemberTask add(int id, int taskId, Member m) {
            MemberTask mt = new MemberTask();
            mt.id = id;
            mt.taskId = taskId;
            mt.memberId = m.id;
            memberTasks.put(id, mt);
            return mt;
        }

        Map<String, StubState.ThirdPartyAccount> bound(Member m) {
            return bindings.computeIfAbsent(m.id, k -> new LinkedHashMap<>());
        }

        /** Binds the account to the member's channel; it leaves the member it was bound to before. */
        public void bind(Member m, String code, StubState.ThirdPartyAccount account) {
            Member owner = owners.get(code + ":" + account.openid);
            if (owner != null) {
                bound(owner).remove(code);
            }
            StubState.ThirdPartyAccount old = bound(m).put(code, account);
            if (old != null) {
                owners.remove(code + ":" + old.openid);
            }
            owners.put(code + ":" + account.openid, m);
        }
    }

    private final StubState state;
    private final PublishState data;
    private final JsonObject seed;

    private PublishEndpoints(StubState state) {
        this.state = state;
        this.data = state.part(PublishState.class, PublishState::new);
        this.seed = state.seed().getAsJsonObject("publish");
    }

    public static void register(ApiStubServer server) {
        PublishEndpoints e = new PublishEndpoints(server.state());
        server.onMember("GET", "bc-video-api/channel/publish/list", (req, m) -> Reply.bean(e.channelList(req, m)));
        server.onMember("POST", "bc-video-api/member/channel/start-bind", e::startBind);
        server.onMember("GET", "bc-video-api/member/channel/appbind/{channel}", e::appBind);
        server.onMember("POST", "bc-video-api/member/channel/check-bind", e::checkBind);
        server.onMember("POST", "bc-video-api/member/channel/unbind", e::unbind);
        server.on("GET", "bc-video-api/h5/channel-auth/{channel}", e::webAuth);
        server.onMember("GET", "bc-video-api/task/v2/video/title", e::titles);
        server.onMember("GET", "bc-video-api/task/v2/video/state", e::videoState);
        server.onMember("POST", "bc-video-api/task/video/upload", e::upload);
        server.onMember("POST", "bc-video-api/task/video/publish", e::publish);
        server.onMember("GET", "bc-video-api/task/giving/shareid", e::givingShareId);
        server.onMember("POST", "bc-video-api/member/wx/complete", e::wechatComplete);
        server.on("GET", "bc-video-api/task/video/file/{memberTaskId}", e::videoFile);
    }

    // ---- channels and bindings

    private JsonArray channelList(StubRequest req, Member m) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            String code = c.get("code").getAsString();
            StubState.ThirdPartyAccount account = data.bound(m).get(code);
            JsonObject o = new JsonObject();
            o.addProperty("channelId", c.get("channelId").getAsInt());
            o.addProperty("channelName", c.get("channelName").getAsString());
            o.addProperty("channelCover", "");
            o.addProperty("code", code);
            o.addProperty("isRequired", c.get("isRequired").getAsInt());
            o.addProperty("bind", isBound(m, c));
            o.addProperty("nickname", account != null ? account.nickname : "");
            if (flag(c, "h5")) {
                o.addProperty("accreditAsynchronousUrl",
                        "http://" + req.header("Host") + "/bc-video-api/h5/channel-auth/" + code + "?parameters=");
            }
            list.add(o);
        }
        return list;
    }

    private Reply startBind(StubRequest req, Member m) {
        JsonObject c = channelById(req.json().get("channelId"));
        if (c == null) {
            return Reply.beanFail("渠道不存在");
        }
        if (isBound(m, c)) {
            return Reply.beanFail("该渠道已绑定");
        }
        // A channel that needs no account is bound again at once.
        data.unboundBindless.remove(m.id + ":" + c.get("code").getAsString());
        return Reply.bean(true, "200", "success", null);
    }

    /** Takes the platform's one-time auth code for the member's channel; check-bind then binds. */
    private Reply appBind(StubRequest req, Member m) {
        String code = req.pathParam("channel");
        JsonObject c = channelByCode(code);
        String authCode = req.query("code");
        if (c == null || flag(c, "bindless") || flag(c, "h5")) {
            return Reply.beanFail("渠道不支持此授权方式");
        }
        if (authCode.isEmpty() || !state.useAuthCode(code, authCode)) {
            return Reply.beanFail("授权码无效");
        }
        // As in the login group, the stub takes the openid from the auth code itself. A real OAuth
        // 2.0 code is opaque and yields the openid only through the platform's token exchange.
        int dot = authCode.indexOf('.');
        String openid = dot > 0 ? authCode.substring(0, dot) : authCode;
        StubState.ThirdPartyAccount account = state.thirdPartyAccount(code, openid,
                () -> c.get("channelName").getAsString() + "用户" + openid.substring(Math.max(0, openid.length() - 4)));
        data.authorized.computeIfAbsent(m.id, k -> new HashMap<>()).put(code, account);
        return Reply.bean(new JsonObject());
    }

    /**
     * Binds the account the member authorized last on the channel. An account bound to another
     * member is answered with code "2001" and a question, unless forceBind is "true": then it moves.
     */
    private Reply checkBind(StubRequest req, Member m) {
        JsonObject c = channelById(req.json().get("channelId"));
        if (c == null) {
            return Reply.beanFail("渠道不存在");
        }
        String code = c.get("code").getAsString();
        Map<String, StubState.ThirdPartyAccount> pending = data.authorized.get(m.id);
        StubState.ThirdPartyAccount account = pending == null ? null : pending.get(code);
        if (account == null) {
            return Reply.beanFail("请先完成授权");
        }
        Member owner = data.owners.get(code + ":" + account.openid);
        if (owner != null && owner.id != m.id) {
            if (!"true".equals(req.jsonString("forceBind"))) {
                return Reply.bean(false, "2001", "该" + c.get("channelName").getAsString() + "账号（"
                        + account.nickname + "）已绑定其他用户，确认后将解除原绑定并绑定到当前账号", null);
            }
        }
        pending.remove(code);
        data.bind(m, code, account);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("code", "200");
        result.addProperty("message", "绑定成功");
        return Reply.bean(true, "200", "绑定成功", result);
    }

    private Reply unbind(StubRequest req, Member m) {
        String code = req.jsonString("channelCode");
        JsonObject c = channelByCode(code);
        if (c != null && flag(c, "bindless")) {
            return data.unboundBindless.add(m.id + ":" + code) ? Reply.bean(true) : Reply.beanFail("该渠道未绑定");
        }
        StubState.ThirdPartyAccount account = data.bound(m).remove(code);
        if (account == null) {
            return Reply.beanFail("该渠道未绑定");
        }
        data.owners.remove(code + ":" + account.openid);
        return Reply.bean(true);
    }

    /**
     * The platform's web authorization page (Toutiao, Xigua) with the server's callback behind it:
     * the member named in "parameters" (V,0,userId,<userId>,appId,<appid>) gets a new account of
     * the platform bound to the channel. Answers a short page.
     */
    private Reply webAuth(StubRequest req) {
        String code = req.pathParam("channel");
        JsonObject c = channelByCode(code);
        Member m = memberOfParameters(req.query("parameters"));
        String page;
        if (c == null || !flag(c, "h5")) {
            page = "渠道不支持网页授权";
        } else if (m == null) {
            page = "参数错误";
        } else {
            String openid = code + "_" + StubState.randomToken().substring(0, 8);
            StubState.ThirdPartyAccount account = state.thirdPartyAccount(code, openid,
                    () -> c.get("channelName").getAsString() + "用户" + openid.substring(openid.length() - 4));
            data.bind(m, code, account);
            page = "授权成功，请返回 App";
        }
        return Reply.raw("text/html; charset=utf-8",
                ("<html><body><p>" + page + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Member memberOfParameters(String parameters) {
        String[] p = parameters.split(",");
        for (int i = 0; i + 1 < p.length; i++) {
            if (p[i].equals("userId") && p[i + 1].matches("U\\d+")) {
                Member m = state.member(Long.parseLong(p[i + 1].substring(1)));
                return m != null && m.userId.equals(p[i + 1]) ? m : null;
            }
        }
        return null;
    }

    // ---- member tasks: titles, state, upload, publishing

    private Reply titles(StubRequest req, Member m) {
        JsonObject task = task(req.query("taskId"));
        if (task == null) {
            return Reply.beanFail("任务不存在");
        }
        JsonArray list = new JsonArray();
        JsonArray titles = task.getAsJsonArray("titles");
        for (int i = 0; i < titles.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("name", titles.get(i).getAsString());
            list.add(t);
        }
        return Reply.bean(list);
    }

    private Reply videoState(StubRequest req, Member m) {
        MemberTask mt = memberTaskOfTask(m, req.query("taskId"));
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        JsonObject task = task(String.valueOf(mt.taskId));
        JsonObject o = new JsonObject();
        o.addProperty("title", mt.title);
        o.addProperty("topic", task.get("topic").getAsString());
        o.addProperty("taskStatus", mt.status);
        o.addProperty("wxExtendedLinkUrl", task.get("wxExtendedLinkUrl").getAsString());
        // The app downloads this address as the video when it shares a published task again.
        o.addProperty("fullUserVideoFirstFrameUrl", mt.video == null ? ""
                : "http://" + req.header("Host") + "/bc-video-api/task/video/file/" + mt.id);
        JsonArray open = new JsonArray();
        for (Map.Entry<String, ChannelPublish> e : mt.channels.entrySet()) {
            if (e.getValue().publishStatus == 0) {
                open.add(channelOfTask(channelByCode(e.getKey()), e.getValue()));
            }
        }
        o.add("resultDTOList", open);
        return Reply.bean(o);
    }

    /** Multipart: taskId, duration, ... and the file part "video". */
    private Reply upload(StubRequest req, Member m) {
        Map<String, Part> parts = multipart(req);
        Part taskId = parts.get("taskId");
        MemberTask mt = taskId == null ? null : memberTaskOfTask(m, taskId.text());
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        Part video = parts.get("video");
        if (video == null || video.bytes.length == 0) {
            return Reply.beanFail("请上传视频");
        }
        mt.video = video.bytes;
        mt.videoName = video.fileName;
        mt.duration = parts.containsKey("duration") ? parts.get("duration").text() : "";
        if (!mt.status.startsWith("publish")) {
            mt.status = "upload_end";
        }
        // The task's records (and the member's video screen) name the uploaded video.
        TaskState.MemberTask received = TaskState.of(state).memberTask(mt.id);
        if (received != null) {
            received.fullUserVideoUrl = "bc-video-api/task/video/file/" + mt.id;
        }
        return Reply.bean(true, "200", "上传成功", null);
    }

    /**
     * JSON: memberTaskId, title and the channel codes, comma-separated. A channel that needs no
     * sharing by the member is published at once; a manual one waits for its share (orderId).
     */
    private Reply publish(StubRequest req, Member m) {
        MemberTask mt = memberTask(m, req.jsonString("memberTaskId"));
        if (mt == null) {
            return Reply.beanFail("任务不存在");
        }
        if (mt.video == null) {
            return Reply.beanFail("请先上传视频");
        }
        String title = req.jsonString("title").trim();
        if (title.isEmpty()) {
            return Reply.beanFail("请填写视频标题");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (String code : req.jsonString("channels").split(",")) {
            JsonObject c = channelByCode(code.trim());
            if (c != null) {
                chosen.add(c);
            }
        }
        if (chosen.isEmpty()) {
            return Reply.beanFail("请选择发布的渠道");
        }
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!isBound(m, c) && (c.get("isRequired").getAsInt() == 1 || chosen.contains(c))) {
                return Reply.beanFail("请先绑定【" + c.get("channelName").getAsString() + "】渠道");
            }
        }
        mt.title = title;
        JsonArray results = new JsonArray();
        boolean manual = false;
        StringBuilder codes = new StringBuilder();
        for (JsonObject c : chosen) {
            String code = c.get("code").getAsString();
            ChannelPublish p = mt.channels.get(code);
            if (p == null || p.publishStatus == 0) {
                p = new ChannelPublish();
                if (flag(c, "manual")) {
                    p.orderId = "PO" + mt.id + "-" + data.nextOrder++;
                    manual = true;
                } else {
                    p.publishStatus = 1;
                    p.publishTime = System.currentTimeMillis();
                }
                mt.channels.put(code, p);
            }
            results.add(channelOfTask(c, p));
            codes.append(codes.length() == 0 ? "" : ",").append(code);
        }
        updateStatus(mt);
        JsonObject o = new JsonObject();
        o.addProperty("id", mt.id);
        o.addProperty("memberId", m.id);
        o.addProperty("taskId", mt.taskId);
        o.addProperty("title", mt.title);
        o.addProperty("taskStatus", mt.status);
        o.addProperty("publishChannel", codes.toString());
        o.addProperty("isReturn", !manual);
        o.addProperty("topic", task(String.valueOf(mt.taskId)).get("topic").getAsString());
        o.add("resultDTOList", results);
        return Reply.bean(o);
    }

    /** The Douyin share finished: shareId is the orderId the share carried. */
    private Reply givingShareId(StubRequest req, Member m) {
        String shareId = req.query("shareId");
        for (MemberTask mt : data.memberTasks.values()) {
            for (ChannelPublish p : mt.channels.values()) {
                if (mt.memberId == m.id && !shareId.isEmpty() && shareId.equals(p.orderId)) {
                    p.publishStatus = 1;
                    p.shareId = shareId;
                    p.publishTime = System.currentTimeMillis();
                    updateStatus(mt);
                    return Reply.bean(true);
                }
            }
        }
        return Reply.beanFail("分享记录不存在");
    }

    /** The member shared the video to WeChat: the task's WeChat channels count as published. */
    private Reply wechatComplete(StubRequest req, Member m) {
        MemberTask mt = memberTask(m, req.jsonString("memberTaskId"));
        if (mt == null) {
            return Reply.beanNew(false, -1, "任务不存在", null);
        }
        boolean any = false;
        for (Map.Entry<String, ChannelPublish> e : mt.channels.entrySet()) {
            if (e.getKey().contains("wx")) {
                e.getValue().publishStatus = 1;
                e.getValue().publishTime = System.currentTimeMillis();
                any = true;
            }
        }
        if (!any) {
            return Reply.beanNew(false, -1, "未发布到微信", null);
        }
        updateStatus(mt);
        return Reply.beanNew(null);
    }

    private Reply videoFile(StubRequest req) {
        MemberTask mt = data.memberTasks.get(parseInt(req.pathParam("memberTaskId")));
        if (mt == null || mt.video == null) {
            return Reply.json(404, new JsonObject());
        }
        return Reply.raw("video/mp4", mt.video);
    }

    /** The member task's state here and, for a task received in the hall, in its records. */
    private void updateStatus(MemberTask mt) {
        boolean open = false;
        for (ChannelPublish p : mt.channels.values()) {
            open |= p.publishStatus == 0;
        }
        mt.status = open ? "publish_begin" : "publish_end";
        TaskState.MemberTask received = TaskState.of(state).memberTask(mt.id);
        if (received != null) {
            received.memberTaskStatus = mt.status;
            received.taskStatus = open ? 3 : TaskState.UNDER_REVIEW;
        }
    }

    private JsonObject channelOfTask(JsonObject c, ChannelPublish p) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", c.get("channelId").getAsInt());
        o.addProperty("channelName", c.get("channelName").getAsString());
        o.addProperty("code", c.get("code").getAsString());
        o.addProperty("channelCode", c.get("code").getAsString());
        o.addProperty("isRequired", c.get("isRequired").getAsString());
        o.addProperty("isManual", flag(c, "manual"));
        o.addProperty("publishStatus", p.publishStatus);
        o.addProperty("orderId", p.orderId);
        o.addProperty("bind", true);
        return o;
    }

    // ---- lookups

    /** The member's tasks, with the seed's tasks assigned to the member's mobile made on first use. */
    private List<MemberTask> memberTasks(Member m) {
        for (JsonElement e : seed.getAsJsonArray("memberTasks")) {
            JsonObject a = e.getAsJsonObject();
            int id = a.get("id").getAsInt();
            if (a.get("mobile").getAsString().equals(m.mobile) && !data.memberTasks.containsKey(id)) {
                data.add(id, a.get("taskId").getAsInt(), m);
            }
        }
        for (TaskState.MemberTask received : TaskState.of(state).memberTasks(m.id, null)) {
            if (!data.memberTasks.containsKey(received.memberTaskId)) {
                data.add(received.memberTaskId, received.taskId, m);
            }
        }
        List<MemberTask> out = new ArrayList<>();
        for (MemberTask mt : data.memberTasks.values()) {
            if (mt.memberId == m.id) {
                out.add(mt);
            }
        }
        return out;
    }

    private MemberTask memberTask(Member m, String memberTaskId) {
        for (MemberTask mt : memberTasks(m)) {
            if (String.valueOf(mt.id).equals(memberTaskId)) {
                return mt;
            }
        }
        return null;
    }

    private MemberTask memberTaskOfTask(Member m, String taskId) {
        for (MemberTask mt : memberTasks(m)) {
            if (String.valueOf(mt.taskId).equals(taskId)) {
                return mt;
            }
        }
        return null;
    }

    private JsonObject task(String taskId) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        // A task of the hall without titles of its own takes the first task's.
        return seed.getAsJsonArray("tasks").get(0).getAsJsonObject();
    }

    private JsonObject channelById(JsonElement id) {
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            if (id != null && !id.isJsonNull() && e.getAsJsonObject().get("channelId").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject channelByCode(String code) {
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean isBound(Member m, JsonObject c) {
        String code = c.get("code").getAsString();
        return flag(c, "bindless") ? !data.unboundBindless.contains(m.id + ":" + code) : data.bound(m).containsKey(code);
    }

    /** Whether the member has an account bound to the channel (e.g. "trill" for a task that needs Douyin). */
    public static boolean hasAccount(StubState state, Member m, String code) {
        return state.part(PublishState.class, PublishState::new).bound(m).containsKey(code);
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- multipart/form-data

    private static final class Part {
        String fileName;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(StubRequest req) {
        Map<String, Part> parts = new HashMap<>();
        String type = req.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        // Everything after "boundary=" is taken as the boundary. MIME (RFC 2045/2046) allows
        // further parameters after it, for example "; charset=...", and those would end up in the
        // boundary here.
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String body = new String(req.bytes(), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = body.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (body.startsWith("--", start)) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", start);
            int next = body.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = body.substring(start, headersEnd);
            Part p = new Part();
            p.bytes = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            p.fileName = attribute(headers, "filename");
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, p);
            }
            at = next + 2;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        // Only the quoted form name="..." is found, after a space or a ';'. MIME also allows an
        // unquoted token value; a part named that way gets null here, so the caller drops it.
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
