package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Income group: each member's balance and trade history, real-name authentication, one Alipay cash
 * account, and withdrawals. A withdrawal needs an SMS code sent to the member's authenticated mobile
 * and checked through withdrawal/sms/check first; each check allows one withdrawal. Amounts of the
 * balance are kept in fen (IncomeBean/CashBean longs); trades carry yuan (TradeBean float).
 */
public final class IncomeEndpoints {

    private static final String MOBILE = "1\\d{10}";
    private static final String ID_CARD = "\\d{17}[\\dXx]";
    public static final int TRADE_INCOME = 1;
    public static final int TRADE_WITHDRAW = 2;

    /** One member's account. */
    public static final class Account {
        public long balance;
        public long freezeAmount;
        public long totalAmount;
        /** 1 once the real-name authentication passed. */
        public int authentication;
        public String realName = "";
        public String idCard = "";
        public String mobile = "";
        public JsonObject cashAccount;
        /** Set by a right withdrawal SMS code; used up by the next withdrawal. */
        public boolean smsChecked;
        /** Newest last. */
        public final List<JsonObject> history = new ArrayList<>();
    }

    /** The accounts by member id. */
    public static final class IncomeState {
        final Map<Long, Account> accounts = new HashMap<>();
        int nextCashAccountId = 1;
    }

    private final StubState state;

    private IncomeEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        IncomeEndpoints e = new IncomeEndpoints(server.state());
        server.onMember("GET", "api/member/account/balance", e::balance);
        server.onMember("GET", "api/member/account/history", e::history);
        server.onMember("GET", "api/member/account/cash-account", e::cashAccounts);
        server.onMember("POST", "api/member/account/cash-account/addOrUpdate", e::addOrUpdate);
        server.onMember("POST", "api/member/account/authentication", e::authentication);
        server.onMember("POST", "api/member/withdrawal/send/sms", e::sendSms);
        server.onMember("POST", "api/member/withdrawal/sms/check", e::checkSms);
        server.onMember("POST", "api/member/account/cash", e::cash);
    }

    /** The member's account, made on first use from the seed's "income" section (by member id). */
    public static Account account(StubState state, Member m) {
        IncomeState s = state.part(IncomeState.class, IncomeState::new);
        return s.accounts.computeIfAbsent(m.id, id -> {
            Account a = new Account();
            JsonObject seed = state.seed().has("income") ? state.seed().getAsJsonObject("income") : new JsonObject();
            if (seed.has(String.valueOf(id))) {
                JsonObject o = seed.getAsJsonObject(String.valueOf(id));
                a.balance = o.get("balance").getAsLong();
                a.freezeAmount = o.get("freezeAmount").getAsLong();
                a.totalAmount = o.get("totalAmount").getAsLong();
                for (JsonElement t : o.getAsJsonArray("history")) {
                    a.history.add(t.getAsJsonObject());
                }
            }
            return a;
        });
    }

    /** A trade as TradeBean sends it; amount in yuan. */
    public static JsonObject trade(int tradeType, BigDecimal yuan, String businessDes, Date time) {
        JsonObject t = new JsonObject();
        t.addProperty("tradeType", tradeType);
        t.addProperty("amount", yuan);
        t.addProperty("businessDes", businessDes);
        t.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
        t.addProperty("createTimeUnix", String.valueOf(time.getTime()));
        return t;
    }

    private Reply balance(StubRequest req, Member m) {
        Account a = account(state, m);
        JsonObject o = new JsonObject();
        o.addProperty("balance", a.balance);
        o.addProperty("freezeAmount", a.freezeAmount);
        o.addProperty("totalAmount", a.totalAmount);
        o.addProperty("authentication", a.authentication);
        o.addProperty("realName", a.realName);
        o.addProperty("mobile", a.mobile);
        return Reply.bean(o);
    }

    /** date "yyyy-MM" (empty: all months), 1-based page, newest first. */
    private Reply history(StubRequest req, Member m) {
        String date = req.query("date");
        List<JsonObject> month = new ArrayList<>();
        List<JsonObject> all = account(state, m).history;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).get("createTime").getAsString().startsWith(date)) {
                month.add(all.get(i));
            }
        }
        int page = Math.max(1, parseInt(req.query("page"), 1));
        int size = Math.max(1, parseInt(req.query("size"), 10));
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(month.size(), page * size); i++) {
            content.add(month.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", month.size());
        return Reply.bean(o);
    }

    private Reply cashAccounts(StubRequest req, Member m) {
        JsonArray list = new JsonArray();
        Account a = account(state, m);
        if (a.cashAccount != null) {
            list.add(a.cashAccount);
        }
        return Reply.bean(list);
    }

    /** {id, account, type}: no id adds the account, the account's id changes it. */
    private Reply addOrUpdate(StubRequest req, Member m) {
        Account a = account(state, m);
        String id = req.jsonString("id");
        String account = req.jsonString("account").trim();
        if (a.authentication != 1) {
            return Reply.beanFail("请先完成实名认证");
        }
        if (account.isEmpty()) {
            return Reply.beanFail("请输入支付宝账号");
        }
        if (id.isEmpty()) {
            if (a.cashAccount != null) {
                return Reply.beanFail("已有提现账号");
            }
            IncomeState s = state.part(IncomeState.class, IncomeState::new);
            a.cashAccount = new JsonObject();
            a.cashAccount.addProperty("id", String.valueOf(s.nextCashAccountId++));
        } else if (a.cashAccount == null || !id.equals(a.cashAccount.get("id").getAsString())) {
            return Reply.beanFail("提现账号不存在");
        }
        a.cashAccount.addProperty("account", account);
        a.cashAccount.addProperty("type", parseInt(req.jsonString("type"), 2));
        a.cashAccount.addProperty("name", a.realName);
        return Reply.bean(true, "200", "success", null);
    }

    /** {name, idCard, mobile, code, acceptProtocol}; the code is one sent to that mobile. */
    private Reply authentication(StubRequest req, Member m) {
        String name = req.jsonString("name").trim();
        String idCard = req.jsonString("idCard");
        String mobile = req.jsonString("mobile");
        if (name.isEmpty() || !idCard.matches(ID_CARD) || !mobile.matches(MOBILE)) {
            return Reply.beanFail("姓名、身份证号或手机号不正确");
        }
        if (!"1".equals(req.jsonString("acceptProtocol"))) {
            return Reply.beanFail("请同意实名认证相关协议");
        }
        String error = state.checkSmsCode(mobile, req.jsonString("code"));
        if (error != null) {
            return Reply.beanFail(error);
        }
        Account a = account(state, m);
        a.authentication = 1;
        a.realName = name;
        a.idCard = idCard;
        a.mobile = mobile;
        return Reply.bean(true, "200", "认证成功", null);
    }

    private Reply sendSms(StubRequest req, Member m) {
        String mobile = req.jsonString("mobile");
        if (!mobile.matches(MOBILE)) {
            return Reply.beanFail("手机号格式错误");
        }
        state.sendSmsCode(mobile);
        return Reply.bean(true, "200", "success", null);
    }

    /** A right code for the member's authenticated mobile allows one withdrawal. */
    private Reply checkSms(StubRequest req, Member m) {
        String mobile = req.jsonString("mobile");
        String error = state.checkSmsCode(mobile, req.jsonString("code"));
        if (error != null) {
            return Reply.beanFail(error);
        }
        Account a = account(state, m);
        if (a.authentication == 1 && mobile.equals(a.mobile)) {
            a.smsChecked = true;
        }
        return Reply.bean(true, "200", "success", null);
    }

    /** {amount "12.50" (yuan), cashAccountId}. */
    private Reply cash(StubRequest req, Member m) {
        Account a = account(state, m);
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(req.jsonString("amount"));
        } catch (NumberFormatException e) {
            return Reply.beanFail("提现金额不正确");
        }
        long fen = yuan.movePointRight(2).longValue();
        if (a.authentication != 1) {
            return Reply.beanFail("请先完成实名认证");
        }
        if (a.cashAccount == null || !a.cashAccount.get("id").getAsString().equals(req.jsonString("cashAccountId"))) {
            return Reply.beanFail("提现账号不存在");
        }
        if (!a.smsChecked) {
            return Reply.beanFail("请先验证短信验证码");
        }
        if (fen <= 0 || fen > a.balance) {
            return Reply.beanFail("提现金额超出可提现余额");
        }
        a.smsChecked = false;
        a.balance -= fen;
        Date now = new Date();
        String account = a.cashAccount.get("account").getAsString();
        a.history.add(trade(TRADE_WITHDRAW, yuan.setScale(2), "提现到支付宝 " + account, now));
        JsonObject o = new JsonObject();
        o.addProperty("cashAccount", account);
        o.addProperty("amount", fen);
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        return Reply.bean(o);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
