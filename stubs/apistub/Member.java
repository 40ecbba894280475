package apistub;

import java.util.ArrayList;
import java.util.List;

/** A member of the stand-in (a creator account), found by id, mobile or token. */
public final class Member {
    public long id;
    public String userId = "";
    public String brandId = "";
    public String mobile = "";
    public String openid = "";
    public String name = "";
    public String nickname = "";
    public String avatarUrl = "";
    public boolean adminFlag;
    /** 0 until the member has chosen tags on the "complete your info" screen, then 1. */
    public int questionFlag;
    public List<Integer> tags = new ArrayList<>();
    public int logins;
}
