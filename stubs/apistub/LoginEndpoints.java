package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login group: SMS-code login, third-party (Douyin) login and phone binding, tags of the "complete
 * your info" screen, launch and token refresh, log reports.
 * <p>
 * A third-party auth code names its platform user by the text before its first '.', e.g.
 * "dy_user1.8f3a" and "dy_user1.77c0" are two logins of the same Douyin user; a code without a '.'
 * is a user of its own.
 */
public final class LoginEndpoints {

    private static final String MOBILE = "1\\d{10}";

    private final StubState state;

    private LoginEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        LoginEndpoints e = new LoginEndpoints(server.state());
        server.on("GET", "bc-video-api/member/login/sendCode", e::sendCode);
        server.on("POST", "bc-video-api/member/login", e::login);
        server.on("GET", "bc-video-api/auth/oauth2.0/callback/{platform}/success", e::openLogin);
        server.on("GET", "bc-video-api/auth/oauth2.0/social/providers",
                req -> Reply.bean(e.state.seed().get("providers")));
        server.on("GET", "bc-video-api/member/bind/send/sms", e::bindSendSms);
        server.on("POST", "bc-video-api/member/bind/mobile", e::bindMobile);
        server.onMember("GET", "bc-video-api/member/perfect-info/tag",
                (req, m) -> Reply.bean(e.state.seed().get("tags")));
        server.onMember("POST", "bc-video-api/member/perfect-info", e::postTags);
        server.onMember("POST", "bc-video-api/member/client-event/on-launch", e::onLaunch);
        server.on("POST", "bc-video-api//zex-video-api/member/client-event/on-launch", e::refreshToken);
        server.on("POST", "bc-video-api/member/log/report", e::logReport);
    }

    private Reply sendCode(StubRequest req) {
        String mobile = req.query("mobile");
        if (!mobile.matches(MOBILE)) {
            return Reply.beanFail("手机号格式错误");
        }
        state.sendSmsCode(mobile);
        return Reply.bean(1);
    }

    private Reply login(StubRequest req) {
        String mobile = req.jsonString("mobile");
        String error = state.checkSmsCode(mobile, req.jsonString("msgCode"));
        if (error != null) {
            return Reply.beanFail(error);
        }
        Member m = state.memberByMobile(mobile);
        if (m == null) {
            m = state.createMember(mobile);
        }
        return Reply.bean(signIn(m, state.issueToken(m)));
    }

    private Reply openLogin(StubRequest req) {
        String platform = req.pathParam("platform");
        String code = req.query("code");
        String platformName = providerName(platform);
        if (platformName == null) {
            return Reply.beanFail("不支持的登录方式");
        }
        if (code.isEmpty()) {
            return Reply.beanFail("授权码不能为空");
        }
        if (!state.useAuthCode(platform, code)) {
            return Reply.beanFail("授权码已使用");
        }
        // The stub reads the platform user straight out of the auth code. Under OAuth 2.0 a code
        // is opaque, and the user's openid is known only after the code is exchanged at the
        // platform's token endpoint.
        int dot = code.indexOf('.');
        String openid = dot > 0 ? code.substring(0, dot) : code;
        StubState.ThirdPartyAccount account = state.thirdPartyAccount(platform, openid,
                () -> platformName + "用户" + openid.substring(Math.max(0, openid.length() - 4)));
        if (account.member != null) {
            return Reply.bean(signIn(account.member, state.issueToken(account.member)));
        }
        JsonObject fields = loginFields(new Member(), state.issueThirdPartyToken(account));
        fields.addProperty("openid", account.openid);
        fields.addProperty("name", account.nickname);
        fields.addProperty("nickname", account.nickname);
        fields.addProperty("avatarUrl", account.avatarUrl);
        fields.addProperty("isBindMobile", "1");
        return Reply.bean(fields);
    }

    private Reply bindSendSms(StubRequest req) {
        if (state.thirdPartyByToken(req.authToken()) == null) {
            return Reply.loginExpired();
        }
        return sendCode(req);
    }

    /** Binds the phone to the third-party account; its token then serves as a member token too. */
    private Reply bindMobile(StubRequest req) {
        StubState.ThirdPartyAccount account = state.thirdPartyByToken(req.authToken());
        if (account == null) {
            return Reply.loginExpired();
        }
        if (account.member != null) {
            return Reply.beanFail("该账号已绑定手机号");
        }
        String mobile = req.jsonString("mobile");
        String error = state.checkSmsCode(mobile, req.jsonString("msgCode"));
        if (error != null) {
            return Reply.beanFail(error);
        }
        Member m = state.memberByMobile(mobile);
        if (m == null) {
            m = state.createMember(mobile);
            m.nickname = account.nickname;
            m.avatarUrl = account.avatarUrl;
        }
        m.openid = account.openid;
        account.member = m;
        // Signed in with the platform's account: that account is the member's channel too.
        state.part(PublishEndpoints.PublishState.class, PublishEndpoints.PublishState::new).bind(m, account.platform, account);
        state.addToken(req.authToken(), m);
        return Reply.bean(signIn(m, req.authToken()));
    }

    /** Body {tagIds:[...]} with ids of the seed's tags. */
    private Reply postTags(StubRequest req, Member m) {
        JsonElement ids = req.json().get("tagIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.beanFail("请选择标签");
        }
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            if (!tagExists(id.getAsInt())) {
                return Reply.beanFail("标签不存在");
            }
            chosen.add(id.getAsInt());
        }
        m.tags = chosen;
        m.questionFlag = 1;
        return Reply.bean(true, "200", "提交成功", null);
    }

    private Reply onLaunch(StubRequest req, Member m) {
        state.record("launch", m, req.json());
        return Reply.newRespon(tokenData(state.issueToken(m)));
    }

    /**
     * The app's TokenInterceptor calls this after a "login::expired", from inside its own interceptor,
     * and sends the token it holds (it replaces the empty header). The member of that token, expired
     * or not, gets a fresh token. A token logged out or cancelled (or never issued) is answered with
     * "login::expired" and HTTP 401: the interceptor only reads HTTP 200 bodies, so it hands the
     * first expired answer back and opens the login screen instead of refreshing again from inside
     * the refresh, which would never end.
     */
    private Reply refreshToken(StubRequest req) {
        Member m = state.tokenOwner(req.authToken());
        if (m == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", Reply.LOGIN_EXPIRED);
            o.addProperty("message", "登录已过期，请重新登录");
            return Reply.json(401, o);
        }
        return Reply.newRespon(tokenData(state.issueToken(m)));
    }

    /** Kept with the member when the token is known; a report never logs the user out. */
    private Reply logReport(StubRequest req) {
        state.record("log", state.memberByToken(req.authToken()), req.json());
        return Reply.bean(true, "200", "success", null);
    }

    private JsonObject signIn(Member m, String token) {
        m.logins++;
        return loginFields(m, token);
    }

    /** The LoginResBean fields. */
    private JsonObject loginFields(Member m, String token) {
        JsonObject brand = state.seed().getAsJsonObject("brand");
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("id", m.id == 0 ? "" : String.valueOf(m.id));
        o.addProperty("userId", m.userId);
        o.addProperty("brandId", m.brandId);
        o.addProperty("adminFlag", m.adminFlag);
        o.addProperty("firstLoginFlag", m.logins == 1);
        o.addProperty("mobile", m.mobile);
        o.addProperty("openid", m.openid);
        o.addProperty("name", m.name);
        o.addProperty("nickname", m.nickname);
        o.addProperty("avatarUrl", m.avatarUrl);
        o.addProperty("brandWelcomeBgRemark", brand.get("welcomeBgRemark").getAsString());
        o.addProperty("brandWelcomeLogoUrl", brand.get("welcomeLogoUrl").getAsString());
        o.addProperty("questionFlag", m.questionFlag);
        o.addProperty("isBindMobile", "0");
        return o;
    }

    private static JsonObject tokenData(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("authToken", token);
        return o;
    }

    private String providerName(String platform) {
        for (JsonElement p : state.seed().getAsJsonArray("providers")) {
            if (p.getAsJsonObject().get("code").getAsString().equals(platform)) {
                return p.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private boolean tagExists(int id) {
        for (JsonElement t : state.seed().getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
