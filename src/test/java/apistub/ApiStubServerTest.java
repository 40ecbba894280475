package apistub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiStubServerTest {

    private ApiStubServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = ApiStubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, String token, String json) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) {
            b.header("authToken", token);
        }
        return JsonParser.parseString(client.send(b.build(), HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject();
    }

    private String sendCode(String path, String token, String mobile) throws Exception {
        call("GET", path + "?mobile=" + mobile, token, null);
        return server.state().smsCode(mobile);
    }

    private static String login(String mobile, String code) {
        return "{\"mobile\":\"" + mobile + "\",\"appid\":\"a\",\"msgCode\":\"" + code + "\"}";
    }

    @Test
    public void wrongCodeIsRefusedAndRightCodeLogsInNewMember() throws Exception {
        String code = sendCode("bc-video-api/member/login/sendCode", null, "13912345678");
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);

        JsonObject refused = call("POST", "bc-video-api/member/login", null, login("13912345678", wrong));
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals("验证码错误", refused.get("message").getAsString());

        JsonObject ok = call("POST", "bc-video-api/member/login", null, login("13912345678", code));
        JsonObject member = ok.getAsJsonObject("response");
        assertEquals("200", ok.get("code").getAsString());
        assertEquals(0, member.get("questionFlag").getAsInt());
        assertEquals("13912345678", member.get("mobile").getAsString());
        assertEquals(member, ok.getAsJsonObject("data"));

        JsonObject again = call("POST", "bc-video-api/member/login", null, login("13912345678", code));
        assertEquals("请先获取验证码", again.get("message").getAsString());
    }

    @Test
    public void unknownTokenGetsLoginExpired() throws Exception {
        JsonObject r = call("GET", "bc-video-api/member/perfect-info/tag", "no-such-token", null);
        assertEquals("login::expired", r.get("code").getAsString());
    }

    @Test
    public void douyinLoginThenBind() throws Exception {
        String callback = "bc-video-api/auth/oauth2.0/callback/trill/success?ext=&code=";
        JsonObject first = call("GET", callback + "dy_user1.a1", null, null).getAsJsonObject("data");
        assertEquals("1", first.get("isBindMobile").getAsString());
        assertFalse(call("GET", callback + "dy_user1.a1", null, null).get("success").getAsBoolean());

        String thirdToken = first.get("token").getAsString();
        String code = sendCode("bc-video-api/member/bind/send/sms", thirdToken, "13712345678");
        JsonObject bound = call("POST", "bc-video-api/member/bind/mobile", thirdToken,
                "{\"mobile\":\"13712345678\",\"msgCode\":\"" + code + "\"}").getAsJsonObject("data");
        assertEquals("0", bound.get("isBindMobile").getAsString());
        assertEquals("13712345678", bound.get("mobile").getAsString());

        JsonObject next = call("GET", callback + "dy_user1.b2", null, null).getAsJsonObject("data");
        assertEquals("0", next.get("isBindMobile").getAsString());
        assertEquals(bound.get("id"), next.get("id"));
        assertNotEquals(thirdToken, next.get("token").getAsString());
    }
}
