package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The stand-in's in-memory state, shared by all endpoint groups: members and their tokens, sent SMS
 * codes, third-party accounts. A group keeps its own state in a part ({@link #part}) and reads its
 * seed data from {@link #seed()}. Handlers run one at a time (the server locks this object).
 * <p>
 * A member token lasts {@link #TOKEN_SECONDS_PROPERTY} seconds (a week unless set); an expired one
 * is no longer valid but can still be renewed.
 */
public final class StubState {

    /** System property: a member token's lifetime in seconds. */
    public static final String TOKEN_SECONDS_PROPERTY = "apistub.tokenSeconds";

    private static final class Token {
        final Member member;
        final long expires;

        Token(Member member, long expires) {
            this.member = member;
            this.expires = expires;
        }
    }

    /** An account of a sign-in platform (e.g. "trill" for Douyin), bound to a member or not yet. */
    public static final class ThirdPartyAccount {
        public String platform;
        public String openid;
        public String nickname;
        public String avatarUrl = "";
        public Member member;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final Map<Long, Member> members = new LinkedHashMap<>();
    private final Map<String, Token> memberTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, ThirdPartyAccount> thirdPartyAccounts = new HashMap<>();
    private final Map<String, ThirdPartyAccount> thirdPartyTokens = new HashMap<>();
    private final Set<String> usedAuthCodes = new HashSet<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private long nextMemberId = 10001;

    private StubState(JsonObject seed) {
        this.seed = seed;
        if (seed.has("members")) {
            for (JsonElement e : seed.getAsJsonArray("members")) {
                Member m = Reply.GSON.fromJson(e, Member.class);
                members.put(m.id, m);
                nextMemberId = Math.max(nextMemberId, m.id + 1);
            }
        }
    }

    static StubState fromSeed(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new StubState(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The seed file's content; each group reads its own sections. */
    public JsonObject seed() {
        return seed;
    }

    /** A group's own state object, made on first use. */
    public <T> T part(Class<T> type, Supplier<T> maker) {
        return type.cast(parts.computeIfAbsent(type, t -> maker.get()));
    }

    public static String randomToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- members and tokens

    public Collection<Member> members() {
        return members.values();
    }

    public Member member(long id) {
        return members.get(id);
    }

    public Member memberByMobile(String mobile) {
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** A new member of the seed's brand; it has not chosen tags yet (questionFlag 0). */
    public Member createMember(String mobile) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.userId = "U" + m.id;
        m.brandId = seed.getAsJsonObject("brand").get("id").getAsString();
        m.mobile = mobile;
        m.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        m.nickname = m.name;
        members.put(m.id, m);
        return m;
    }

    /** The member of a token that is known and not expired, else null. */
    public Member memberByToken(String token) {
        Token t = memberTokens.get(token);
        return t == null || System.currentTimeMillis() >= t.expires ? null : t.member;
    }

    /** The member of a known token, expired or not (for renewal); null once logged out or cancelled. */
    public Member tokenOwner(String token) {
        Token t = memberTokens.get(token);
        return t == null ? null : t.member;
    }

    /** A new token for the member; its earlier tokens stay valid until they expire. */
    public String issueToken(Member member) {
        String token = randomToken();
        addToken(token, member);
        return token;
    }

    public void addToken(String token, Member member) {
        long seconds = Long.getLong(TOKEN_SECONDS_PROPERTY, 7 * 24 * 3600L);
        memberTokens.put(token, new Token(member, System.currentTimeMillis() + seconds * 1000));
    }

    /** The token is no longer valid (logout); the member's other tokens stay valid. */
    public void dropToken(String token) {
        memberTokens.remove(token);
    }

    /** Deletes the member (account cancelled): its tokens and third-party bindings go with it. */
    public void removeMember(Member member) {
        members.remove(member.id);
        memberTokens.values().removeIf(t -> t.member == member);
        for (ThirdPartyAccount a : thirdPartyAccounts.values()) {
            if (a.member == member) {
                a.member = null;
            }
        }
    }

    // ---- SMS codes

    /** Makes a random 6-digit code for the mobile, replacing an earlier one, and prints it. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[api-stub] SMS code for " + mobile + ": " + code);
        return code;
    }

    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Uses up the code when it is right; null when right, else the message for the user. */
    public String checkSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (!sent.equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(mobile);
        return null;
    }

    // ---- third-party accounts

    /** False when the platform's auth code was used before; marks it used. */
    public boolean useAuthCode(String platform, String code) {
        return usedAuthCodes.add(platform + ":" + code);
    }

    public ThirdPartyAccount thirdPartyAccount(String platform, String openid, Supplier<String> nickname) {
        return thirdPartyAccounts.computeIfAbsent(platform + ":" + openid, k -> {
            ThirdPartyAccount a = new ThirdPartyAccount();
            a.platform = platform;
            a.openid = openid;
            a.nickname = nickname.get();
            return a;
        });
    }

    public String issueThirdPartyToken(ThirdPartyAccount account) {
        String token = randomToken();
        thirdPartyTokens.put(token, account);
        return token;
    }

    public ThirdPartyAccount thirdPartyByToken(String token) {
        return thirdPartyTokens.get(token);
    }

    // ---- records (log reports, launch events)

    /** Keeps what the app reported, with the member id (0 when unknown). */
    public void record(String kind, Member member, JsonObject content) {
        JsonObject r = content.deepCopy();
        r.addProperty("kind", kind);
        r.addProperty("memberId", member == null ? 0 : member.id);
        records.add(r);
    }

    public List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (r.get("kind").getAsString().equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }
}
