/*
 * Stand-in for the three servers the app talks to and that cannot be had here: the society's back end
 * (APIConnector.base_URL + NAME), the recharge provider (rech_URL: mob_details.php, recharge.php,
 * rech_plan.php) and the SMS gateway (sms_URL + api_http.php). It is a small working server on the JDK's
 * com.sun.net.httpserver: members, accounts, OTPs, recharge orders and sent messages are kept in memory,
 * loaded from seed.json (next to this class) and changed by the calls; every answer is computed from that state.
 *
 * Tests: StandInServer s = StandInServer.start(); s.reset(); ... s.balance("1000100101"), s.sms(), s.member("M1001").
 * Robolectric may load this class once per sandbox class loader. The HttpServer object (a JDK class, the same
 * in every loader) is therefore kept in System.getProperties() under SERVER_KEY: a later loader's start() reuses
 * the running server, stops nothing, and routes it to its own instance (whose state its tests then read).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StandInServer implements HttpHandler {
    private static final String SERVER_KEY = "standin.StandInServer.httpServer";
    private static final String HANDLER_KEY = "standin.StandInServer.handler";
    private static final List<String> PLAN_TYPES = Arrays.asList("SPL", "DATA", "FTT", "TUP", "RMG");
    private static final String[] PICTURES = {"ProfileImage", "FirstDoc", "SecDoc", "AadharF", "AadharB"};
    private static StandInServer instance;

    private final SecureRandom random = new SecureRandom();
    private final String apiPath, rechPath, smsPath;
    private final int port;

    // State, reloaded from the seed by reset().
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>(); // by MemberCode
    private final List<String[]> states = new ArrayList<>();                       // {SCode, StateName}
    private final Map<String, List<String>> districts = new HashMap<>();           // by SCode
    private final Map<String, String[]> series = new HashMap<>();                  // 4 digits -> {service, location}
    private final Map<String, String[]> operators = new LinkedHashMap<>();         // opid -> {name, kind}
    private final List<String[]> plans = new ArrayList<>();      // {opid, cirid, type, amount, detail, validity, talktime}
    private final Map<String, String> otps = new HashMap<>();    // From|To|Type|Amount -> OTP
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> outbox = new ArrayList<>();
    private final Map<String, Integer> outages = new HashMap<>(); // service name -> HTTP status it answers
    private String appVersion;
    private long minBalance, rechargeMin, rechargeMax;

    private StandInServer() throws IOException {
        port = portOf(com.brarobex.services.APIConnector.base_URL);
        apiPath = new URL(com.brarobex.services.APIConnector.base_URL).getPath();
        rechPath = new URL(com.brarobex.services.APIConnector.rech_URL).getPath();
        smsPath = new URL(com.brarobex.services.APIConnector.sms_URL).getPath();
        reset();
    }

    private static int portOf(String url) throws IOException {
        int p = new URL(url).getPort();
        return p == -1 ? 80 : p;
    }

    // ------------------------------------------------------------------ Java API for tests

    /** Starts the server once per JVM on the settings' port (127.0.0.1) and returns this class loader's instance. */
    public static synchronized StandInServer start() {
        try {
            if (instance == null) instance = new StandInServer();
            Properties props = System.getProperties();
            synchronized (props) {
                HttpServer server = (HttpServer) props.get(SERVER_KEY);
                if (server == null) {
                    server = bind(instance.port);
                    server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                        Thread t = new Thread(r, "standin-http");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                    props.put(SERVER_KEY, server);
                }
                if (props.get(HANDLER_KEY) != instance) { // route the (shared) server to this loader's state
                    if (props.get(HANDLER_KEY) != null) server.removeContext("/");
                    server.createContext("/", instance);
                    props.put(HANDLER_KEY, instance);
                }
            }
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    private static HttpServer bind(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            } catch (BindException e) { // a closing socket: wait once and retry; else someone else holds the port
                if (attempt > 0) throw new BindException("port " + port + " is in use by another process");
                try { Thread.sleep(500); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
            }
        }
    }

    /** Reloads the seed: members, balances, tables; forgets OTPs, orders and sent messages. */
    public synchronized void reset() {
        try {
            load(new JSONObject(readSeed()));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json: " + e, e);
        }
    }

    private void load(JSONObject seed) throws JSONException {
        members.clear(); states.clear(); districts.clear(); series.clear(); operators.clear();
        plans.clear(); otps.clear(); orders.clear(); outbox.clear(); outages.clear();
        appVersion = seed.optString("appVersion");
        minBalance = seed.optLong("minBalance");
        rechargeMin = seed.optLong("rechargeMin", 10);
        rechargeMax = seed.optLong("rechargeMax", 5000);
        JSONArray ms = seed.getJSONArray("members");
        for (int i = 0; i < ms.length(); i++) {
            Map<String, String> m = new LinkedHashMap<>();
            JSONObject o = ms.getJSONObject(i);
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, o.optString(key));
            }
            members.put(m.get("MemberCode"), m);
        }
        JSONArray st = seed.getJSONArray("states");
        for (int i = 0; i < st.length(); i++) {
            JSONObject o = st.getJSONObject(i);
            states.add(new String[]{o.getString("SCode"), o.getString("StateName")});
            List<String> d = new ArrayList<>();
            JSONArray ds = o.getJSONArray("districts");
            for (int j = 0; j < ds.length(); j++) d.add(ds.getString(j));
            districts.put(o.getString("SCode"), d);
        }
        JSONObject se = seed.getJSONObject("series");
        for (Iterator<String> k = se.keys(); k.hasNext(); ) {
            String key = k.next();
            series.put(key, strings(se.getJSONArray(key)));
        }
        JSONObject op = seed.getJSONObject("operators");
        for (Iterator<String> k = op.keys(); k.hasNext(); ) {
            String key = k.next();
            operators.put(key, strings(op.getJSONArray(key)));
        }
        JSONArray pl = seed.getJSONArray("plans");
        for (int i = 0; i < pl.length(); i++) plans.add(strings(pl.getJSONArray(i)));
    }

    /** The SMS outbox, oldest first: each {to, text}. */
    public synchronized List<Map<String, String>> sms() {
        return copy(outbox);
    }

    /** Recharge orders, oldest first: each {orderId, operatorId, urid, mobile, amount, opid, status, resText}. */
    public synchronized List<Map<String, String>> orders() {
        return copy(orders);
    }

    /** Balance of an account in whole rupees, or -1 for an unknown account. */
    public synchronized long balance(String accountNo) {
        Map<String, String> m = byAccount(accountNo);
        return m == null ? -1 : bal(m);
    }

    /** A copy of the member's fields (MemberCode, Password, Phone, SBAccountNo, Balance, ...), or null. */
    public synchronized Map<String, String> member(String memberCode) {
        Map<String, String> m = members.get(memberCode);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Same as member(), found by phone number; null when no member has it. */
    public synchronized Map<String, String> memberByPhone(String phone) {
        Map<String, String> m = byPhone(phone);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Until reset(), the service (e.g. "recharge.php") answers this HTTP status with a plain-text page, not its JSON. */
    public synchronized void outage(String service, int status) {
        outages.put(service, status);
    }

    /** The app version the version check takes as current (an older app is told to update). */
    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public int port() {
        return port;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        System.out.println("stand-in server on http://127.0.0.1:" + s.port + "/ (" + s.apiPath + ", " + s.rechPath + ", " + s.smsPath + ")");
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p); // a raw space in a URL ends it here (JDK server)
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                Integer down = outages.get(path.substring(path.lastIndexOf('/') + 1));
                if (down != null) {
                    code = down;
                    type = "text/plain; charset=utf-8";
                    body = "Service temporarily unavailable";
                } else if (path.startsWith(apiPath)) body = api(path.substring(apiPath.length()), p);
                else if (path.startsWith(rechPath)) body = rech(path.substring(rechPath.length()), p);
                else if (path.equals(smsPath + "api_http.php")) {
                    body = sms(p);
                    type = "text/plain; charset=utf-8";
                } else body = null;
            }
            if (body == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = "No such service: " + path;
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = "Stand-in server error: " + e;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ------------------------------------------------------------------ the society's back end

    private String api(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "GET_Config_VersionCheck":
                return new JSONObject().put("Error_Code", appVersion.equals(p.get("AppVersion")) ? 0 : 1).toString();
            case "GET_Member_Login": return login(p);
            case "GET_Member_ProfileView": {
                Map<String, String> m = members.get(p.get("MemberCode"));
                return m == null ? "[]" : arr(pick(new JSONObject(), m, "MemberName", "EMail", "AADHARNO", "Address", "Phone", "PAN", "MemberDOB"));
            }
            case "PUT_Member_ProfileUpdate": return profileUpdate(p);
            case "GET_ACC_AccountNoStatusCheck":
                return byAccount(p.get("AccountNo")) != null ? arr(err(0)) : arr(err(1).put("ErrorMsg", "Invalid Account No."));
            case "GET_ACC_LoadAccountBalance": {
                Map<String, String> m = byAccount(p.get("AccountNo"));
                JSONArray a = new JSONArray();
                if (m != null) a.put(new JSONObject().put("BALANCE", m.get("Balance")));
                return new JSONObject().put("AccountBalance", a).toString();
            }
            case "GET_ACC_GetEffectiveBalance": {
                Map<String, String> m = byAccount(p.get("AccountNo"));
                return m == null ? "[]" : arr(new JSONObject().put("EfectiveBalance", String.valueOf(Math.max(0, bal(m) - minBalance))));
            }
            case "PUT_ACC_SbToSbTransfer": {
                String to = p.get("ToAccount"), msg = move(p.get("FromAccount"), to, p.get("Amount"));
                JSONObject r = msg == null ? err(0).put("ErrorMessage", "Rs. " + amount(p.get("Amount")) + " transferred to " + to)
                        : err(1).put("ErrorMessage", msg);
                return new JSONObject().put("AccountBalance", new JSONArray().put(r)).toString();
            }
            case "Get_AccountSummaryByPhoneNo": return accountSummary(p);
            case "PUT_SendOPT": { // the OTP goes by SMS to the owner of ToAccount, never back to the asking device
                Map<String, String> from = byAccount(p.get("FromAccount")), to = byAccount(p.get("ToAccount"));
                if (from == null || to == null) return arr(serr("1").put("ErrorMsg", "Invalid Account No."));
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(otpKey(p), otp);
                String what = "Member".equalsIgnoreCase(from.get("JoinType")) ? "Transfer To Store Point" : trim(p.get("Type"));
                Map<String, String> sms = new HashMap<>();
                sms.put("to", to.get("Phone"));
                sms.put("text", otp + " is Your OTP for " + what + " amount Rs. " + trim(p.get("Amount")));
                sms(sms);
                return arr(serr("0"));
            }
            case "GET_CheckOPT": {
                String kept = otps.get(otpKey(p));
                boolean ok = kept != null && kept.equals(trim(p.get("OTP")));
                if (ok) otps.remove(otpKey(p)); // one time
                return ok ? arr(serr("0")) : arr(serr("1").put("ErrorMsg", "Wrong OTP"));
            }
            case "Put_InsertSBTransaction": {
                String agent = p.get("AccountNoFrom"), client = p.get("AccountNoTo"), t = trim(p.get("Type")), msg;
                if (t.equalsIgnoreCase("Deposit")) msg = move(agent, client, p.get("Amount"));
                else if (t.equalsIgnoreCase("Withdrawal") || t.equalsIgnoreCase("Withdrawl")) msg = move(client, agent, p.get("Amount"));
                else msg = "Invalid Transaction Type";
                return msg == null ? arr(serr("0")) : arr(serr("1").put("ErrorMsg", msg));
            }
            case "GET_ACC_LoadAccountByAgentCode": {
                Map<String, String> m = members.get(p.get("AgentCode"));
                return m == null ? "[]" : arr(new JSONObject().put("AccountNo", m.get("SBAccountNo")).put("Balance", m.get("Balance")));
            }
            case "PUT_ACC_TransactionForRecharge": {
                String ac = p.get("AccountNo"), t = trim(p.get("TType")), msg;
                if (t.equalsIgnoreCase("WITHDRAWL") || t.equalsIgnoreCase("WITHDRAWAL")) msg = move(ac, null, p.get("Amount"));
                else if (t.equalsIgnoreCase("DEPOSIT")) msg = move(null, ac, p.get("Amount"));
                else msg = "Invalid Transaction Type";
                return msg == null ? arr(serr("0")) : arr(serr("1").put("ErrorMsg", msg));
            }
            case "GET_Config_GetStateMaster": {
                JSONArray a = new JSONArray();
                for (String[] s : states) a.put(new JSONObject().put("SCode", s[0]).put("StateName", s[1]));
                return a.toString();
            }
            case "GET_Config_GetDistrictMaster": {
                JSONArray a = new JSONArray();
                List<String> d = districts.get(trim(p.get("StateCode")));
                if (d != null) for (String s : d) a.put(new JSONObject().put("DistrictName", s));
                return a.toString();
            }
            case "Get_AgentNameByCode": {
                Map<String, String> m = members.get(trim(p.get("AgentCode")));
                return m != null ? arr(serr("0").put("ArrangerName", m.get("MemberName")))
                        : arr(serr("1").put("ErrorMsg", "Invalid Refferal Code"));
            }
            case "Get_PhoneNoValidation":
                return byPhone(p.get("PhoneNo")) == null ? arr(serr("0")) : arr(serr("1").put("ErrorMsg", "Phone Number already registered"));
            case "PUT_InsertMEMBER": return insertMember(p);
            case "PUT_InsertBPics": {
                Map<String, String> m = members.get(trim(p.get("MemberCode")));
                if (m == null) return arr(serr("1").put("ErrorMsg", "Invalid Member Code"));
                int n = 0;
                for (String k : PICTURES) {
                    String v = p.get(k);
                    if (v != null && !v.isEmpty()) { m.put(k, v); n++; }
                }
                return arr(serr("0").put("ErrorMsg", n + " pictures saved for " + m.get("MemberCode")));
            }
            case "GET_Member_IncomeList": {
                JSONArray a = new JSONArray();
                String code = trim(p.get("MemberCode"));
                for (Map<String, String> m : members.values())
                    if (!code.isEmpty() && code.equals(m.get("SponsorCode")))
                        a.put(new JSONObject().put("MemberCode", m.get("MemberCode")).put("MemberName", m.get("MemberName"))
                                .put("JoiningDate", m.get("JoiningDate")).put("JoinAs", m.get("JoinType")).put("Amount", m.get("RegAmt")));
                return a.toString();
            }
            default: return null;
        }
    }

    private String login(Map<String, String> p) throws JSONException {
        Map<String, String> m = members.get(trim(p.get("UserId")));
        if (m == null || !m.get("Password").equals(p.get("Password")))
            return arr(err(1).put("ErrorMsg", "Invalid User ID or Password"));
        return arr(pick(err(0), m, "MemberCode", "MemberName", "Phone", "SBAccountNo", "Balance", "JoinType", "VirtualACNo", "VirtualIFSC", "VirtualUPI"));
    }

    private String profileUpdate(Map<String, String> p) throws JSONException {
        Map<String, String> m = members.get(trim(p.get("MemberCode")));
        if (m == null) return arr(err(1).put("ErrorMsg", "Invalid Member Code"));
        Map<String, String> other = byPhone(p.get("Phone"));
        if (other != null && other != m) return arr(err(1).put("ErrorMsg", "Phone Number already registered"));
        String[][] fields = {{"MemberName", "MemberName"}, {"email", "EMail"}, {"AADHARNO", "AADHARNO"}, {"Address", "Address"},
                {"Phone", "Phone"}, {"PAN", "PAN"}, {"DateofJoin", "MemberDOB"}};
        for (String[] f : fields) {
            String v = trim(p.get(f[0]));
            if (!v.isEmpty()) m.put(f[1], f[1].equals("MemberDOB") ? date(v) : v);
        }
        return arr(err(0));
    }

    private String accountSummary(Map<String, String> p) throws JSONException {
        Map<String, String> m = byPhone(p.get("PhoneNo"));
        if (m == null) return arr(err(1).put("ErrorMsg", "No account found for this Phone No."));
        if ("Member".equalsIgnoreCase(trim(p.get("JoinType"))) && !"Store Point".equalsIgnoreCase(m.get("JoinType")))
            return arr(err(1).put("ErrorMsg", "This Phone No. does not belong to a Store Point"));
        return arr(err(0).put("MemberCode", m.get("MemberCode")).put("AccountNo", m.get("SBAccountNo"))
                .put("CustomerName", m.get("MemberName")).put("PhoneNo", m.get("Phone"))
                .put("StoreName", m.get("StoreName")).put("Balance", m.get("Balance")));
    }

    private String insertMember(Map<String, String> p) throws JSONException {
        String phone = trim(p.get("Phone")), name = trim(p.get("MemberName"));
        if (name.isEmpty() || !phone.matches("\\d{10}")) return successMsg(serr("1").put("ErrorMsg", "Name and a 10-digit phone are needed"));
        if (byPhone(phone) != null) return successMsg(serr("1").put("ErrorMsg", "Phone Number already registered"));
        String sponsor = trim(p.get("SponsorCode"));
        if (!sponsor.isEmpty() && !members.containsKey(sponsor)) return successMsg(serr("1").put("ErrorMsg", "Invalid Refferal Code"));
        String joinAs = trim(p.get("JoinAS")).isEmpty() ? "Member" : trim(p.get("JoinAS"));
        String prefix = joinAs.substring(0, 1).toUpperCase();
        long next = 1000, account = 1000000000L;
        for (Map<String, String> o : members.values()) {
            String c = o.get("MemberCode");
            if (c.startsWith(prefix) && c.substring(1).matches("\\d{1,9}")) next = Math.max(next, Long.parseLong(c.substring(1)));
            if (o.get("SBAccountNo").matches("\\d{10}")) account = Math.max(account, Long.parseLong(o.get("SBAccountNo")));
        }
        String code = prefix + (next + 1), ac = String.valueOf(account + 1), password = randomPassword();
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) m.put(e.getKey(), trim(e.getValue())); // Father, State, Dist, Nominee, ...
        m.remove("email"); m.remove("JoinAS"); m.remove("DateOfJoin"); m.remove("UserId");
        m.put("MemberCode", code); m.put("Password", password); m.put("MemberName", name); m.put("Phone", phone);
        m.put("SBAccountNo", ac); m.put("Balance", "0"); m.put("JoinType", joinAs);
        m.put("VirtualACNo", "BRX" + ac); m.put("VirtualIFSC", "YESB0CMSNOC"); m.put("VirtualUPI", code.toLowerCase() + "@yesbank");
        m.put("EMail", trim(p.get("email"))); m.put("MemberDOB", date(trim(p.get("MemberDOB"))));
        m.put("JoiningDate", date(trim(p.get("DateOfJoin"))));
        for (String k : new String[]{"AADHARNO", "Address", "PAN", "StoreName", "SponsorCode", "RegAmt"}) m.put(k, trim(p.get(k)));
        members.put(code, m);
        return successMsg(serr("0").put("MemberCode", code).put("SBAccountNo", ac).put("AppPassword", password));
    }

    /** Moves a whole-rupee amount; from or to may be null (cash). Returns null when done, else why not. */
    private String move(String from, String to, String amountText) {
        long amount = amount(amountText);
        if (amount <= 0) return "Invalid Amount";
        Map<String, String> a = from == null ? null : byAccount(from), b = to == null ? null : byAccount(to);
        if ((from != null && a == null) || (to != null && b == null)) return "Invalid Account No.";
        if (a != null && a == b) return "Both accounts are the same";
        if (a != null && bal(a) < amount) return "Insufficient Balance";
        // Money moves only in these in-memory member maps and goes back to the seed values on
        // reset(), unlike a bank's back end.
        if (a != null) a.put("Balance", String.valueOf(bal(a) - amount));
        if (b != null) b.put("Balance", String.valueOf(bal(b) + amount));
        return null;
    }

    // ------------------------------------------------------------------ recharge provider

    private String rech(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "mob_details.php": {
                String d = digits(p.get("mobile"));
                String[] s = d.length() >= 4 ? series.get(d.substring(0, 4)) : null;
                return new JSONObject().put("data", new JSONObject().put("service", s == null ? "Unknown" : s[0])
                        .put("location", s == null ? "Unknown" : s[1])).toString();
            }
            case "recharge.php": return recharge(p);
            case "rech_plan.php": {
                String type = trim(p.get("type")).toUpperCase(), op = trim(p.get("opid")), cir = trim(p.get("cirid"));
                if (!PLAN_TYPES.contains(type))
                    return new JSONObject().put("resCode", "400").put("resText", "Unknown plan type").put("data", new JSONObject()).toString();
                JSONArray a = new JSONArray();
                for (String[] pl : plans)
                    if (pl[0].equals(op) && pl[1].equals(cir) && pl[2].equals(type))
                        a.put(new JSONObject().put("amount", pl[3]).put("detail", pl[4]).put("validity", pl[5]).put("talktime", pl[6]));
                return new JSONObject().put("resCode", "200").put("data", new JSONObject().put(type, a)).toString();
            }
            default: return null;
        }
    }

    private String recharge(Map<String, String> p) throws JSONException {
        String opid = trim(p.get("opid")), urid = trim(p.get("urid")), amountText = trim(p.get("amount"));
        String[] op = operators.get(opid);
        String mobile = digits(p.get("mobile"));
        if (op != null && !op[1].equals("dth") && mobile.length() == 12 && mobile.startsWith("91")) mobile = mobile.substring(2);
        long amount = amount(amountText);
        String why = null;
        if (op == null) why = "Invalid operator";
        else if (op[1].equals("dth") ? mobile.isEmpty() : mobile.length() != 10) why = "Invalid number";
        else if (amount < rechargeMin || amount > rechargeMax) why = "Invalid amount: allowed Rs. " + rechargeMin + " to " + rechargeMax;
        else for (Map<String, String> o : orders)
            if (!urid.isEmpty() && urid.equals(o.get("urid"))) why = "Duplicate request id";
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", String.valueOf(100001 + orders.size()));
        order.put("operatorId", why == null ? randomId(12) : "");
        order.put("urid", urid);
        order.put("mobile", mobile);
        order.put("amount", amountText);
        order.put("opid", opid);
        order.put("status", why == null ? "Success" : "Failure");
        order.put("resText", why == null ? "Recharge Successful" : why);
        // Unlike a real recharge provider, this tops up no number: each request, success or
        // failure, is only recorded in orders, with random digits as the operator id.
        orders.add(order);
        return new JSONObject().put("data", new JSONObject().put("status", order.get("status")).put("resText", order.get("resText"))
                .put("operatorId", order.get("operatorId")).put("orderId", order.get("orderId"))
                .put("mobile", mobile).put("amount", amountText)).toString();
    }

    // ------------------------------------------------------------------ SMS gateway

    private String sms(Map<String, String> p) {
        String to = trim(p.get("to")), text = p.get("text") == null ? "" : p.get("text");
        if (to.isEmpty() || text.isEmpty()) return "ERROR: to and text are needed";
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("to", to);
        msg.put("text", text);
        // Unlike a real SMS gateway, this sends nothing to a phone: the message is only added to
        // the in-memory outbox, where tests read OTPs through sms(). reset() empties it.
        outbox.add(msg);
        return "Message " + outbox.size() + " sent to " + to;
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, String> byAccount(String ac) {
        String a = trim(ac);
        for (Map<String, String> m : members.values()) if (!a.isEmpty() && a.equals(m.get("SBAccountNo"))) return m;
        return null;
    }

    private Map<String, String> byPhone(String phone) {
        String d = digits(phone);
        if (d.length() == 12 && d.startsWith("91")) d = d.substring(2);
        for (Map<String, String> m : members.values()) if (!d.isEmpty() && d.equals(m.get("Phone"))) return m;
        return null;
    }

    private static long bal(Map<String, String> m) { // an overdrawn account's balance is below 0
        return Long.parseLong(trim(m.get("Balance")));
    }

    /** Whole rupees from digits (at most 12); -1 when not a whole number. */
    private static long amount(String s) {
        String t = trim(s);
        return t.matches("\\d{1,12}") ? Long.parseLong(t) : -1;
    }

    private static String otpKey(Map<String, String> p) {
        return trim(p.get("FromAccount")) + "|" + trim(p.get("ToAccount")) + "|" + trim(p.get("Type")) + "|" + amount(p.get("Amount"));
    }

    /** yyyyMMdd and yyyy/MM/dd are kept as dd/MM/yyyy (the form the app shows); anything else as sent. */
    private static String date(String s) {
        String d = s.replace("/", "").replace("-", "");
        if (d.matches("\\d{8}") && (s.length() == 8 || s.matches("\\d{4}[/-]\\d{2}[/-]\\d{2}")))
            return d.substring(6, 8) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4);
        return s;
    }

    private String randomPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", s;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            s = b.toString();
        } while (!s.matches(".*\\d.*") || !s.matches(".*[A-Za-z].*"));
        return s;
    }

    private String randomId(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String digits(String s) {
        return trim(s).replaceAll("\\D", "");
    }

    private static JSONObject err(int code) throws JSONException {
        return new JSONObject().put("ErrorCode", code);
    }

    private static JSONObject serr(String code) throws JSONException {
        return new JSONObject().put("ErrorCode", code);
    }

    private static String arr(JSONObject o) {
        return new JSONArray().put(o).toString();
    }

    private static String successMsg(JSONObject o) throws JSONException {
        return new JSONObject().put("SuccessMsg", new JSONArray().put(o)).toString();
    }

    private static JSONObject pick(JSONObject o, Map<String, String> m, String... keys) throws JSONException {
        for (String k : keys) o.put(k, m.get(k) == null ? "" : m.get(k));
        return o;
    }

    private static String[] strings(JSONArray a) throws JSONException {
        String[] s = new String[a.length()];
        for (int i = 0; i < s.length; i++) s[i] = a.getString(i);
        return s;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a stray '%': keep the text as sent
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String readSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/standin/seed.json"));
        try (InputStream s = in) {
            return new String(readAll(s), StandardCharsets.UTF_8);
        }
    }
}
