package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Team group: teams (departments) from the seed's "teams" section, each with a password key (typed
 * by the user) and a QR code key; membership, joining and leaving; brand account applications; and
 * uploads of images (business licence, appeal vouchers, covers), served back under
 * bc-video-api/brand/upload/file/{name}.
 */
public final class TeamEndpoints {

    /** One team. */
    public static final class Team {
        public int departmentId;
        public String name = "";
        public String description = "";
        public String logo = "";
        public String passwordKey = "";
        public String codeKey = "";
        public final Set<Long> memberIds = new LinkedHashSet<>();
    }

    /** Teams by id, brand applications, uploaded files. */
    public static final class TeamState {
        public final Map<Integer, Team> teams = new LinkedHashMap<>();
        public final List<JsonObject> brandApplications = new ArrayList<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    private final StubState state;

    private TeamEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        TeamEndpoints e = new TeamEndpoints(server.state());
        server.onMember("GET", "bc-video-api/member/team/page", e::page);
        server.onMember("POST", "bc-video-api/member/team/out", e::out);
        server.on("GET", "bc-video-api/department/password-key", e::passwordKey);
        server.on("GET", "bc-video-api/department/v2/qr-code", e::qrCode);
        server.onMember("POST", "bc-video-api/member/v2/team/join", e::join);
        server.on("POST", "bc-video-api/brand/apply", e::brandApply);
        server.onMember("POST", "bc-video-api/brand/upload/businessLicense", e::upload);
        server.on("GET", "bc-video-api/brand/upload/file/{name}", e::file);
    }

    /** The group's state, with the seed's teams on first use. */
    public static TeamState teams(StubState state) {
        return state.part(TeamState.class, () -> {
            TeamState s = new TeamState();
            if (state.seed().has("teams")) {
                for (JsonElement e : state.seed().getAsJsonArray("teams")) {
                    JsonObject o = e.getAsJsonObject();
                    Team t = new Team();
                    t.departmentId = o.get("departmentId").getAsInt();
                    t.name = o.get("name").getAsString();
                    t.description = o.get("description").getAsString();
                    t.logo = o.get("logo").getAsString();
                    t.passwordKey = o.get("passwordKey").getAsString();
                    t.codeKey = o.get("codeKey").getAsString();
                    for (JsonElement id : o.getAsJsonArray("memberIds")) {
                        t.memberIds.add(id.getAsLong());
                    }
                    s.teams.put(t.departmentId, t);
                }
            }
            return s;
        });
    }

    /** The member's teams as TeamBean {content: [TeamListBean], totalElements}, 1-based page. */
    private Reply page(StubRequest req, Member m) {
        List<Team> mine = new ArrayList<>();
        for (Team t : teams(state).teams.values()) {
            if (t.memberIds.contains(m.id)) {
                mine.add(t);
            }
        }
        int page = Math.max(1, parseInt(req.query("page"), 1));
        int size = Math.max(1, parseInt(req.query("size"), 10));
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Team t = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("departmentId", t.departmentId);
            o.addProperty("name", t.name);
            o.addProperty("description", t.description);
            o.addProperty("logo", t.logo);
            o.addProperty("memberQty", t.memberIds.size() + "人");
            content.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", mine.size());
        return Reply.bean(o);
    }

    /** {departmentId}. */
    private Reply out(StubRequest req, Member m) {
        Team t = teams(state).teams.get(parseInt(req.jsonString("departmentId"), 0));
        if (t == null || !t.memberIds.remove(m.id)) {
            return Reply.beanFail("您已不在该团队中");
        }
        return Reply.bean(true, "200", "已退出团队", null);
    }

    /** The QR code key of the team with that password key. */
    private Reply passwordKey(StubRequest req) {
        for (Team t : teams(state).teams.values()) {
            if (t.passwordKey.equalsIgnoreCase(req.query("passwordKey").trim())) {
                return Reply.newRespon(t.codeKey);
            }
        }
        return Reply.newRespon(false, "-1", "团队口令不存在", null);
    }

    /** ScanKeyBean {departmentId, departmentName} of the team with that QR code key. */
    private Reply qrCode(StubRequest req) {
        for (Team t : teams(state).teams.values()) {
            if (t.codeKey.equals(req.query("codeKey").trim())) {
                JsonObject o = new JsonObject();
                o.addProperty("departmentId", t.departmentId);
                o.addProperty("departmentName", t.name);
                return Reply.newRespon(o);
            }
        }
        return Reply.newRespon(false, "-1", "二维码已失效", null);
    }

    /** {departmentId}; answers ResponseBeanNew with the member's LoginResBean fields. */
    private Reply join(StubRequest req, Member m) {
        Team t = teams(state).teams.get(parseInt(req.jsonString("departmentId"), 0));
        if (t == null) {
            return Reply.beanNew(false, -1, "团队不存在", null);
        }
        if (!t.memberIds.add(m.id)) {
            return Reply.beanNew(false, -1, "您已在该团队中", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", req.authToken());
        o.addProperty("id", String.valueOf(m.id));
        o.addProperty("userId", m.userId);
        o.addProperty("brandId", m.brandId);
        o.addProperty("mobile", m.mobile);
        o.addProperty("name", m.name);
        o.addProperty("nickname", m.nickname);
        o.addProperty("questionFlag", m.questionFlag);
        return Reply.beanNew(true, 200, "加入成功", o);
    }

    /** {brandName, memberName, mobile, usageScenarios}, all required; one application per mobile. */
    private Reply brandApply(StubRequest req) {
        JsonObject apply = new JsonObject();
        for (String key : Arrays.asList("brandName", "memberName", "mobile", "usageScenarios")) {
            if (req.jsonString(key).trim().isEmpty()) {
                return Reply.beanFail("请填写完整信息");
            }
            apply.addProperty(key, req.jsonString(key).trim());
        }
        List<JsonObject> applications = teams(state).brandApplications;
        for (JsonObject a : applications) {
            if (a.get("mobile").getAsString().equals(apply.get("mobile").getAsString())) {
                return Reply.bean(true, "200", "您已经提交过了，请耐心等待", null);
            }
        }
        applications.add(apply);
        return Reply.bean(true, "200", "提交成功", null);
    }

    /** Multipart with a "file" part; answers the stored file's URL. */
    private Reply upload(StubRequest req, Member m) {
        String type = req.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return Reply.beanFail("请选择文件");
        }
        byte[] body = req.bytes();
        byte[] delimiter = ("--" + type.substring(b + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int fn = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && fn >= 0) {
                String original = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                TeamState s = teams(state);
                String name = (s.files.size() + 1) + "-" + original.replaceAll("[^\\w.-]", "_");
                s.files.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return Reply.bean("http://" + req.header("Host") + "/bc-video-api/brand/upload/file/" + name);
            }
            start = next;
        }
        return Reply.beanFail("请选择文件");
    }

    private Reply file(StubRequest req) {
        byte[] data = teams(state).files.get(req.pathParam("name"));
        return data == null ? Reply.status(404, "no such file") : Reply.raw("application/octet-stream", data);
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

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
