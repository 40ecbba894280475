package apistub;

import java.util.HashSet;
import java.util.Set;

/**
 * Account group: logout (the token used is no longer valid), account cancellation (the member is
 * deleted with all its tokens) and the portrait policy consent.
 */
public final class AccountEndpoints {

    /** Members who agreed to the portrait policy. */
    static final class PortraitConsents {
        final Set<Long> members = new HashSet<>();
    }

    private final StubState state;

    private AccountEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        AccountEndpoints e = new AccountEndpoints(server.state());
        server.onMember("GET", "bc-video-api/member/login/out", e::logout);
        server.onMember("POST", "bc-video-api/member/cancel", e::cancel);
        server.onMember("POST", "bc-video-api/member/portrait/read", e::readPortrait);
    }

    /** Whether the member agreed to the portrait policy (e.g. for the app config's portraitClickFlag). */
    public static boolean portraitRead(StubState state, long memberId) {
        return state.part(PortraitConsents.class, PortraitConsents::new).members.contains(memberId);
    }

    private Reply logout(StubRequest req, Member m) {
        state.dropToken(req.authToken());
        return Reply.bean(true);
    }

    private Reply cancel(StubRequest req, Member m) {
        state.removeMember(m);
        return Reply.bean(true, "200", "注销成功", null);
    }

    private Reply readPortrait(StubRequest req, Member m) {
        state.part(PortraitConsents.class, PortraitConsents::new).members.add(m.id);
        return Reply.newRespon(true, "200", "success", null);
    }
}
