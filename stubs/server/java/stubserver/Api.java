package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** The endpoints of the stand-in, one handler each, and the state they keep in memory. */
class Api {
    interface H { Object h(C c); }

    static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;
        Fail(int code, String msg, JsonElement data) { super(msg); this.code = code; this.data = data; }
    }

    static Fail fail(String msg) { return new Fail(602, msg, null); }

    /** One call: its decrypted params, the user its token names, files of a multipart body. */
    class C {
        JsonObject p, u;
        String base, msg = "";
        Map<String, byte[]> files;
        String s(String k) { JsonElement e = p.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (Exception e) { return def; } }
        JsonObject u() { if (u == null) throw new Fail(604, "请先登录", null); return u; }
        String need(String k, String what) { String v = s(k); if (v.isEmpty()) throw fail("请填写" + what); return v; }
        JsonArray page(JsonArray a) {
            int pg = Math.max(1, i("page", 1)), size = i("pageSize", i("pagesize", 20)), from = (pg - 1) * size;
            JsonArray r = new JsonArray();
            for (int k = from; k < a.size() && k < from + size; k++) r.add(a.get(k));
            return r;
        }
    }

    static final Pattern SIGN = Pattern.compile("YOUR_SIGN_SECRET@\\d+@[0-9A-Za-z]{6}@[^@]*@4\\.5\\.1");
    static final String[] LISTS = {"messages", "coupons", "trans", "withdrawals", "cards", "paths", "allotRoutes", "trips",
            "views", "viewLog", "shares", "spreads", "feedback", "invitations", "enterprises", "drivers", "locations", "payments"};

    final StubServer srv;
    final JsonObject seed;
    final Map<String, H> t = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), allot = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(), carry = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int seq = 1000;

    Api(StubServer srv, JsonObject seed) {
        this.srv = srv;
        this.seed = seed;
        for (JsonElement e : arr(seed, "orders")) orders.put(str(e.getAsJsonObject(), "order_code"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "allotOrders")) allot.put(str(e.getAsJsonObject(), "order_code"), e.getAsJsonObject());
        account();
        certification();
        orders();
        supei();
        wallet();
        misc();
    }

    synchronized Object[] call(String name, String data, Map<String, byte[]> files, String base) {
        C c = new C();
        c.base = base;
        c.files = files;
        int code = 200;
        JsonElement out;
        try {
            H h = t.get(name);
            if (h == null) throw fail("接口不存在：" + name);
            c.p = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(StubServer.decrypt(data)).getAsJsonObject();
            String sign;
            try { sign = StubServer.decrypt(c.s("sign")); } catch (RuntimeException e) { sign = ""; }
            if (!SIGN.matcher(sign).matches()) throw new Fail(601, "验证失败", null);
            String tok = c.s("token");
            if (!tok.isEmpty()) {
                for (JsonObject u : users.values()) if (tok.equals(str(u, "token"))) c.u = u;
                if (c.u == null) throw new Fail(604, "登录已失效，请重新登录", null);
            }
            Object r = h.h(c);
            out = r == null ? new JsonArray() : r instanceof JsonElement ? (JsonElement) r : StubServer.G.toJsonTree(r);
        } catch (Fail f) {
            code = f.code;
            c.msg = f.getMessage();
            out = f.data == null ? new JsonArray() : f.data;
        }
        StubServer.log(name + " -> " + code + (c.msg.isEmpty() ? "" : " " + c.msg));
        return new Object[]{code, c.msg, out};
    }

    void on(String names, H h) { for (String n : names.split(" ")) t.put(n, h); }

    // ---- small JSON helpers
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else o.addProperty(k, v == null ? "" : String.valueOf(v));
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** Adds e at the front of a (newest first). */
    static void first(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    static double num(JsonObject o, String k) { try { return Double.parseDouble(str(o, k)); } catch (Exception e) { return 0; } }

    static String money(double v) { return String.format("%.2f", v); }

    static String km(double v) { return new java.math.BigDecimal(money(v)).stripTrailingZeros().toPlainString(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) r.add(e);
        return r;
    }

    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (v.equals(str(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    /** Copies the named params of the call into o. */
    static JsonObject copy(C c, JsonObject o, String names) {
        for (String n : names.split(" ")) if (c.p.has(n)) o.addProperty(n, c.s(n));
        return o;
    }

    String id() { return String.valueOf(++seq); }

    String page(String name) {
        JsonObject pages = obj(seed, "pages");
        return pages.has(name) ? str(pages, name) : "<html><body><h3>" + name + "</h3></body></html>";
    }

    // ---- users, SMS codes, passwords
    JsonObject user(String mobile) {
        for (JsonObject u : users.values()) if (mobile.equals(str(u, "mobile"))) return u;
        return null;
    }

    JsonObject newUser(String mobile) {
        JsonObject u = o("id", id(), "mobile", mobile, "pwd", "", "token", "", "openId", "", "name", "", "identify", "", "pic", "",
                "emergency", "", "emergency_mobile", "", "city", "", "is_work", "2", "allot_is_work", "2", "money", num(seed, "newUserMoney"),
                "bonus_money", 0, "order_money", 0, "deal", "", "deal_err", 0, "lock_until", 0, "alipay", "", "wechat", "",
                "spread_name", "", "registration_id", "");
        for (String k : "personal driver vehicle".split(" ")) u.add(k, o("status", 0, "check_status", "0", "remark", ""));
        for (String k : VEHICLE.split(" ")) obj(u, "vehicle").addProperty(k, "");
        obj(u, "vehicle").addProperty("category", "1"); // an ordinary vehicle until a type says otherwise
        for (String k : LISTS) u.add(k, new JsonArray());
        for (JsonElement e : arr(seed, "notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("id", id());
            n.addProperty("read", "0");
            arr(u, "messages").add(n);
        }
        for (JsonElement e : arr(seed, "newUserCoupons")) {
            JsonObject cp = e.getAsJsonObject().deepCopy();
            cp.addProperty("id", id());
            cp.addProperty("status", "0");
            arr(u, "coupons").add(cp);
        }
        for (JsonElement e : arr(seed, "invitations")) arr(u, "invitations").add(e.deepCopy());
        users.put(str(u, "id"), u);
        StubServer.log("new user " + str(u, "id") + " " + mobile);
        return u;
    }

    void sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile, code);
        StubServer.log("SMS code for " + mobile + ": " + code);
    }

    void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw fail("验证码错误");
        codes.remove(mobile);
    }

    JsonObject login(JsonObject u, C c) {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        u.addProperty("token", StubServer.md5(b));
        if (!c.s("registration_id").isEmpty()) u.addProperty("registration_id", c.s("registration_id"));
        return o("user_id", str(u, "id"), "token", str(u, "token"), "is_work", str(u, "is_work"),
                "allot_is_work", str(u, "allot_is_work"), "is_password", str(u, "deal").isEmpty() ? "0" : "1");
    }

    static String plain(String enc) { try { return StubServer.decrypt(enc); } catch (RuntimeException e) { throw fail("密码格式错误"); } }

    static String md5(String s) { return StubServer.md5(s.getBytes(StandardCharsets.UTF_8)); }

    boolean locked(JsonObject u) { return num(u, "lock_until") > System.currentTimeMillis(); }

    JsonObject pwdStatus(JsonObject u) {
        int err = (int) num(u, "deal_err");
        return o("is_lock", locked(u) ? "1" : "0", "tips", locked(u) ? "交易密码错误次数过多，已锁定3小时，可重置交易密码"
                : err > 0 ? "交易密码错误，还可输入" + (5 - err) + "次" : "");
    }

    /** Checks the trade password the call carries in field k (SignUtils.encrypt of the digits). */
    void checkDeal(C c, String k) {
        JsonObject u = c.u();
        if (str(u, "deal").isEmpty()) throw fail("请先设置交易密码");
        if (locked(u)) throw new Fail(701, "交易密码已锁定", pwdStatus(u));
        if (!md5(plain(c.s(k))).equals(str(u, "deal"))) {
            int err = (int) num(u, "deal_err") + 1;
            u.addProperty("deal_err", err >= 5 ? 0 : err);
            if (err >= 5) u.addProperty("lock_until", System.currentTimeMillis() + 3 * 3600_000L);
            throw new Fail(701, "交易密码错误", pwdStatus(u));
        }
        u.addProperty("deal_err", 0);
    }

    void setDeal(JsonObject u, String enc) {
        String p = plain(enc);
        if (!p.matches("\\d{6}")) throw fail("交易密码为6位数字");
        u.addProperty("deal", md5(p));
        u.addProperty("deal_err", 0);
        u.addProperty("lock_until", 0);
    }

    void account() {
        on("validCode", c -> { sendCode(c.s("mobile")); c.msg = "验证码已发送"; return null; });
        on("login", c -> {
            String mobile = c.s("mobile");
            JsonObject u = user(mobile);
            if (c.s("type").equals("2")) {
                if (u == null || str(u, "pwd").isEmpty() || !str(u, "pwd").equalsIgnoreCase(c.s("password"))) throw fail("账号或密码错误");
            } else {
                useCode(mobile, c.s("vcode"));
                if (u == null) u = newUser(mobile);
            }
            c.msg = "登录成功";
            return login(u, c);
        });
        on("quicklyLogin", c -> { throw fail("一键登录不可用，请使用验证码登录"); });
        on("weChatLogin", c -> {
            String open = c.need("openId", "openId");
            for (JsonObject u : users.values()) if (open.equals(str(u, "openId"))) return login(u, c);
            throw new Fail(606, "请绑定手机号", null);
        });
        on("bandMobile", c -> {
            useCode(c.s("mobile"), c.s("vcode"));
            JsonObject u = user(c.s("mobile"));
            if (u == null) u = newUser(c.s("mobile"));
            u.addProperty("openId", c.s("openId"));
            return login(u, c);
        });
        on("forgetPassword", c -> {
            JsonObject u = user(c.s("mobile"));
            if (u == null) throw fail("该手机号未注册");
            useCode(c.s("mobile"), c.s("vcode"));
            String p = plain(c.s("password"));
            if (p.length() < 6) throw fail("密码至少6位");
            u.addProperty("pwd", md5(p));
            c.msg = "密码已重置";
            return null;
        });
        on("logout", c -> { c.u().addProperty("token", ""); return null; });
        on("setPassword", c -> { setDeal(c.u(), c.s("deal_password")); c.msg = "设置成功"; return null; });
        on("resetPassword", c -> {
            JsonObject u = c.u();
            useCode(str(u, "mobile"), c.s("vcard"));
            setDeal(u, c.s("deal_password"));
            c.msg = "设置成功";
            return null;
        });
        on("cachedToken cachedSecret", c -> { useCode(str(c.u(), "mobile"), c.s("vcard")); return null; });
        on("passwordStatus", c -> pwdStatus(c.u()));
        on("saveJpushRegid", c -> { c.u().addProperty("registration_id", c.s("registration_id")); return new com.google.gson.JsonPrimitive(c.s("registration_id")); });
        on("saveOfflineRegid", c -> { obj(c.u(), "offline").addProperty(c.s("firm"), c.s("offline_registration_id")); return null; });
        on("changeLocation", c -> {
            JsonObject loc = copy(c, o("create_time", now()), "lat lng city address");
            c.u().add("location", loc);
            JsonArray a = arr(c.u(), "locations");
            a.add(loc);
            if (a.size() > 500) a.remove(0);
            return null;
        });
        on("SET_WORK_STATUS", c -> { c.u().addProperty("is_work", c.s("is_work")); return null; });
        on("SET_SUPEI_WORK_STATUS", c -> { c.u().addProperty("allot_is_work", c.s("is_work")); return null; });
    }

    // ---- certification and profile (status: 0 none, 1 under review, 2 refused, 3 passed)
    static final String VEHICLE = "owner plate_number car_license_expired_time color length category type road_transport_no car_license_front car_license_back road_transport_pic road_transport_business_license_num vehicle_tonnage gross_mass use_character register_date issue_date";

    int st(JsonObject u, String part) { return (int) num(obj(u, part), "status"); }

    JsonObject check(String bad, JsonObject extra) {
        JsonObject r = o("check_status", bad.isEmpty() ? "1" : "2", "remark", bad, "back_remark", "", "road_remark", "", "tips", bad);
        for (String k : extra.keySet()) r.add(k, extra.get(k));
        return r;
    }

    Object auth(C c, String part, String fields) {
        JsonObject x = copy(c, obj(c.u(), part), fields + " check_status remark");
        boolean ok = c.s("check_status").equals("1");
        x.addProperty("status", ok ? 3 : 1);
        c.msg = ok ? "认证通过" : "已提交审核";
        return o("recheck", ok ? "1" : "0");
    }

    void certification() {
        on("checkPersonalInfo", c -> {
            String bad = c.s("personal_front").isEmpty() || c.s("personal_back").isEmpty() ? "请上传身份证正反面"
                    : c.s("name").length() < 2 ? "姓名有误" : !c.s("identify").matches("\\d{17}[\\dXx]") ? "身份证号有误" : "";
            return check(bad, copy(c, new JsonObject(), "name identify"));
        });
        on("checkDriverInfo", c -> check(c.s("driver_front").isEmpty() || c.s("driver_back").isEmpty() ? "请上传驾驶证正副页" : "",
                o("vehicle_class", "", "valid_period_from", "", "driver_license_expired_time", "")));
        on("checkVehicleInfo", c -> {
            String bad = !c.s("plate_number").matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}") ? "车牌号有误"
                    : c.s("car_license_front").isEmpty() || c.s("car_license_back").isEmpty() ? "请上传行驶证" : "";
            return check(bad, copy(c, o("car_license_expired_time", "", "vehicle_tonnage", "", "gross_mass", "", "use_character", "",
                    "register_date", "", "issue_date", ""), "owner plate_number road_transport_no road_transport_business_license_num"));
        });
        on("personalAuth", c -> {
            c.u().addProperty("name", c.s("name"));
            c.u().addProperty("identify", c.s("identify"));
            return auth(c, "personal", "personal_front personal_back name identify");
        });
        on("driverLicenseAuth", c -> auth(c, "driver", "driver_front driver_back vehicle_class valid_period_from qualification_certificate qualification_certificate_pic driver_license_expired_time"));
        on("vehicleAuth", c -> auth(c, "vehicle", VEHICLE));
        on("register", c -> {
            JsonObject u = c.u();
            copy(c, u, "name identify city emergency emergency_mobile");
            copy(c, obj(u, "vehicle"), "plate_number owner color type category length");
            copy(c, obj(u, "personal"), "personal_front personal_back");
            c.msg = "提交成功";
            return null;
        });
        on("completeUserInfo", c -> {
            copy(c, c.u(), "emergency emergency_mobile");
            copy(c, obj(c.u(), "vehicle"), "color type category length");
            return null;
        });
        on("perfectTruckInfo", c -> { // each mode sends both fields; an empty one is what that mode did not ask for
            for (String k : "owner road_transport_pic".split(" ")) if (!c.s(k).isEmpty()) obj(c.u(), "vehicle").addProperty(k, c.s(k));
            c.msg = "提交成功";
            return null;
        });
        on("changePic", c -> { c.u().addProperty("pic", c.need("pic", "头像")); return null; });
        on("getAuthInfo", c -> {
            JsonObject u = c.u();
            String step = st(u, "personal") != 3 ? "1" : st(u, "driver") != 3 ? "2" : "3";
            int all = Math.min(st(u, "personal"), Math.min(st(u, "driver"), st(u, "vehicle")));
            return o("step", step, "status", all, "personal_info", obj(u, "personal"), "driver_info", obj(u, "driver"), "vehicle_info", obj(u, "vehicle"));
        });
        on("info", c -> {
            JsonObject u = c.u(), v = obj(u, "vehicle"), card = arr(u, "cards").size() > 0 ? arr(u, "cards").get(0).getAsJsonObject() : new JsonObject();
            JsonObject r = o("mobile", str(u, "mobile"), "name", str(u, "name"), "pic", str(u, "pic"), "identify", str(u, "identify"),
                    "emergency", str(u, "emergency"), "emergency_mobile", str(u, "emergency_mobile"), "plate_number", str(v, "plate_number"),
                    "length", str(v, "length"), "category", str(v, "category"), "owner", str(v, "owner"),
                    "color", (int) num(v, "color"), "type", (int) num(v, "type"),
                    "image", o("identify_image", str(obj(u, "personal"), "personal_front"), "driving_image", str(obj(u, "driver"), "driver_front"),
                            "person_car_image", str(v, "car_license_front"), "road_transport_pic", str(v, "road_transport_pic")),
                    "money", num(u, "money"), "is_password", str(u, "deal").isEmpty() ? "0" : "1",
                    "status", String.valueOf(Math.min(st(u, "personal"), Math.min(st(u, "driver"), st(u, "vehicle")))), "reason", "",
                    "is_ent_driver", arr(u, "enterprises").size() > 0 ? "1" : "0", "path_count", String.valueOf(arr(u, "paths").size()),
                    "is_signing", str(u, "eqb").equals("1") ? "1" : "0", "num", String.valueOf(filter(arr(u, "coupons"), x -> str(x, "status").equals("0")).size()),
                    "inside_money", "0.00", "has_protocol", str(u, "eqb").equals("1") ? "1" : "0", "personal_status", String.valueOf(st(u, "personal")),
                    "driver_license_status", String.valueOf(st(u, "driver")), "car_license_status", String.valueOf(st(u, "vehicle")));
            for (String k : "bank_name bank_address bank_branch bank_account bank_card".split(" ")) r.addProperty(k, str(card, k));
            return r;
        });
        on("getApplyInfo", c -> {
            JsonObject a = obj(c.u(), "apply");
            if (!a.has("status")) a = o("status", "0", "is_apply", "0", "has_protocol", "1", "type", "3",
                    "driver_name", str(c.u(), "name"), "driver_identify", str(c.u(), "identify"));
            return a;
        });
        on("submitApplyInfo", c -> {
            c.need("enterprise_name", "企业名称");
            c.u().add("apply", copy(c, o("status", "0", "is_apply", "1", "auth_remark", "", "has_protocol", "0", // 0 = under review
                    "driver_name", str(c.u(), "name"), "driver_identify", str(c.u(), "identify"), // type 3 (personal) sends the ID photo as its licence
                    "driver_identify_pic", c.s("type").equals("3") ? c.s("license") : str(obj(c.u(), "personal"), "personal_front")),
                    "type enterprise_name license_num ad_code road_operating_permit_num license road_operating_permit_pic sample_invoice"));
            c.msg = "已提交审核";
            return null;
        });
        on("ocrBusinessLicense", c -> o("name", "", "registration_number", "")); // no recognition here: the user fills them in
        // no e-sign service here: handing out the signing page counts as the contract signed
        on("getEqb eqbUrlNew", c -> {
            JsonObject card = c.s("bank_id").isEmpty() ? null : find(arr(c.u(), "cards"), "bank_id", c.s("bank_id"));
            if (card != null) card.addProperty("is_need_sign_contract", "0"); // the collection agreement of that card
            else c.u().addProperty("eqb", "1");
            return o("url", c.base + "page/sign?type=" + c.s("type") + "&id=" + str(c.u(), "id"));
        });
        on("getStsToken", c -> {
            c.u();
            String oss = c.base + "oss";
            // the OSS SDK sends no Host header to an IP endpoint unless configured to, so the endpoint names the host
            String end = c.base.replace("://127.0.0.1:", "://localhost:");
            // Alibaba Cloud STS issues temporary credentials that expire; here the key id and
            // secret are fixed strings, the security token is the user's login token, and the
            // endpoint and bucket URL point back at this server.
            return o("AccessKeyId", "STS.stub", "AccessKeySecret", "stub-secret", "SecurityToken", str(c.u(), "token"), "host", c.base,
                    "bucket", "oss", "region", "local", "EndPoint", end, "bucketUrl", oss, "directory", "driver/");
        });
    }

    // ---- kuaiyun orders: 1 open → take 8 → call 12 (fee) / 14 → pay 14 → arrive 2 → load 15 → arrive 10
    //      → deliver 3 → settle 4 → evaluate 5; cancel 9
    JsonObject order(C c) {
        String code = c.s("order_code").isEmpty() ? c.s("orderCode") : c.s("order_code");
        JsonObject o = orders.get(code);
        if (o == null) throw new Fail(620, "订单不存在", null);
        if (!str(o, "driver_id").isEmpty() && !str(o, "driver_id").equals(str(c.u(), "id"))) throw new Fail(621, "订单已被其他司机接单", null);
        return o;
    }

    JsonObject mine(C c) {
        JsonObject o = order(c);
        if (str(o, "driver_id").isEmpty()) throw fail("请先接单");
        return o;
    }

    void move(C c, JsonObject o, int to, int... from) {
        int s = (int) num(o, "status");
        for (int f : from) if (f == s) {
            o.addProperty("status", to);
            if (c.p.has("lat")) o.add("driver_location", copy(c, new JsonObject(), "lat lng"));
            StubServer.log("order " + str(o, "order_code") + " " + s + " -> " + to);
            return;
        }
        throw fail("订单状态已变化，请刷新");
    }

    void certified(JsonObject u) {
        if (st(u, "personal") != 3) throw new Fail(605, "请先完成实名认证", null);
        if (st(u, "driver") != 3) throw new Fail(607, "请先完成驾驶证认证", null);
        if (st(u, "vehicle") != 3) throw new Fail(608, "请先完成车辆认证", null);
        JsonObject v = obj(u, "vehicle");
        if (str(v, "owner").isEmpty()) throw new Fail(705, "", o("checkTruckInfo", "1"));
        if (needPermit(v)) throw new Fail(705, "", o("checkTruckInfo", "2"));
    }

    /** The road-transport permit photo is asked for category 2 vehicles only, as the vehicle screen does. */
    static boolean needPermit(JsonObject v) { return str(v, "category").equals("2") && str(v, "road_transport_pic").isEmpty(); }

    void useCoupon(JsonObject u, String type, JsonObject o) {
        if (type.isEmpty()) return;
        JsonObject cp = null;
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject x = e.getAsJsonObject();
            if (cp == null && str(x, "status").equals("0") && str(x, "type").equals(type)) cp = x;
        }
        if (cp == null) throw fail("没有可用的优惠券");
        cp.addProperty("status", "1");
        cp.addProperty("use_time", now());
        o.addProperty("voucher_price", str(cp, "money"));
    }

    JsonArray couponCounts(JsonObject u) {
        JsonArray r = new JsonArray();
        for (String ty : new String[]{"1", "2"})
            r.add(o("num", String.valueOf(filter(arr(u, "coupons"), x -> str(x, "status").equals("0") && str(x, "type").equals(ty)).size())));
        return r;
    }

    JsonObject listItem(JsonObject o) {
        JsonObject r = o.deepCopy();
        JsonArray city = new JsonArray(), county = new JsonArray(), addr = new JsonArray();
        for (JsonElement e : arr(o, "path")) {
            city.add(str(e.getAsJsonObject(), "city"));
            county.add(str(e.getAsJsonObject(), "county"));
            addr.add(str(e.getAsJsonObject(), "address"));
        }
        r.add("city", city);
        r.add("county", county);
        r.add("address", addr);
        if (!str(o, "create_time").contains("-")) r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) num(o, "create_time") * 1000)));
        return r;
    }

    JsonArray myOrders(C c) {
        String id = str(c.u(), "id"), type = c.s("type");
        JsonArray r = new JsonArray();
        for (JsonObject o : orders.values()) {
            int s = (int) num(o, "status");
            String tab = s == 9 ? "3" : s >= 4 && s <= 7 ? "2" : "1";
            if (id.equals(str(o, "driver_id")) && (type.isEmpty() || type.equals(tab))) r.add(listItem(o));
        }
        return r;
    }

    void money(JsonObject u, String k, double v, String operate) {
        double bal = num(u, k) + v;
        if (bal < -0.001) throw fail("余额不足");
        u.addProperty(k, Math.round(bal * 100) / 100.0);
        if (k.equals("money")) arr(u, "trans").add(o("operate", operate, "money", (v >= 0 ? "+" : "") + money(v), "balance", money(bal), "create_time", now()));
    }

    /** One paid view of an order's contact: free for the driver's own orders, else one count of a package. */
    void view(C c, String code, String type) {
        JsonObject u = c.u(), o = orders.get(code);
        if (o != null && str(o, "driver_id").equals(str(u, "id"))) return;
        for (JsonElement e : arr(u, "views")) {
            JsonObject v = e.getAsJsonObject();
            if (num(v, "num") > 0) {
                v.addProperty("num", (int) num(v, "num") - 1);
                first(arr(u, "viewLog"), o("pid", str(v, "id"), "order_code", code, "type", type, "create_time", System.currentTimeMillis() / 1000));
                return;
            }
        }
        throw new Fail(609, "查看次数不足，请购买", null);
    }

    /** Cargo-list filters: an area code takes the counties under it ("", "100": anywhere). */
    static boolean area(String code, String county) { return code.isEmpty() || code.equals("100") || county.startsWith(code.replaceAll("(00)+$", "")); }

    /** Comma-joined ids: one in common ("", "0", "100": any). */
    static boolean ids(String want, String has) {
        if (want.isEmpty() || want.equals("0") || want.equals("100")) return true;
        for (String w : want.split(",")) for (String h : has.split(",")) if (w.equals(h)) return true;
        return false;
    }

    void orders() {
        on("PUSH_ORDER_LIST", c -> c.page(filter(arr(seed, "orders"), o -> num(o, "status") == 1)));
        on("orderShow", c -> c.page(filter(arr(seed, "orders"), o -> num(o, "status") == 1 && !"2".equals(carry.get(str(c.u(), "id") + str(o, "order_code")))
                && area(c.s("send_code"), str(o, "send_countycode")) && area(c.s("take_code"), str(o, "take_countycode"))
                && ids(c.s("car_type"), str(o, "car_type")) && ids(c.s("bus_size"), str(o, "bus_size")) && ids(c.s("cargo_type"), str(o, "cargo_type")))));
        // an order some driver carries (type 1) leaves the list, one the driver declined (2) leaves his; start/end: yyyy-MM-dd
        on("shortcutOrder", c -> c.page(filter(arr(seed, "quickOrders"), o -> !carry.containsKey(str(o, "order_code"))
                && !"2".equals(carry.get(str(c.u(), "id") + str(o, "order_code"))) && str(o, "create_time").compareTo(c.s("start")) >= 0
                && (c.s("end").isEmpty() || str(o, "create_time").substring(0, 10).compareTo(c.s("end")) <= 0))));
        on("orderType carrier", c -> {
            carry.put(str(c.u(), "id") + c.s("order_code"), c.s("type"));
            if (c.s("type").equals("1")) carry.put(c.s("order_code"), str(c.u(), "id"));
            return null;
        });
        on("getOrderPhone", c -> {
            JsonObject q = find(arr(seed, "quickOrders"), "order_code", c.s("order_code"));
            if (q == null) throw fail("该货源已失效");
            view(c, c.s("order_code"), "1"); // a phone lookup (1 查看电话)
            return o("name", str(q, "name"), "phone", str(q, "phone"));
        });
        on("phone entGetPhone", c -> {
            JsonObject o = order(c);
            view(c, str(o, "order_code"), "1");
            return o("con_name", str(o, "contactser"), "con_mobile", str(o, "con_mobile"));
        });
        on("canUserVoucher allotCanUserVoucher", c -> couponCounts(c.u()));
        on("orderTake entOrderTake insideOrderTake orderAction entOrderAction", c -> {
            JsonObject u = c.u(), o = order(c);
            certified(u);
            if (num(o, "status") != 1) throw new Fail(620, "订单已失效", null);
            useCoupon(u, c.s("type"), o);
            o.addProperty("driver_id", str(u, "id"));
            if (arr(u, "drivers").size() > 0) o.addProperty("is_allocation", "1"); // a carrier with a fleet may allot a driver
            o.addProperty("take_time", now());
            move(c, o, 8, 1);
            first(arr(u, "messages"), o("id", id(), "title", "接单成功", "content", "您已成功接单，订单号" + str(o, "order_code"), "create_time", now(), "read", "0"));
            c.msg = "接单成功";
            return null;
        });
        H take = t.get("orderTake"); // enterprise orders are taken under a signed contract (706 until then)
        on("entOrderTake", c -> { if (!str(c.u(), "eqb").equals("1")) throw new Fail(706, "请先签约", null); return take.h(c); });
        on("orderList", c -> c.page(myOrders(c)));
        on("myOrderList", c -> o("list", c.page(myOrders(c))));
        on("orderDetails entOrderDetail timelyOrderDetail entTimelyOrderDetail", c -> order(c));
        // an agent's order (identity 2) waits for the information fee; a first-hand one (1) is free of it
        on("orderPhone entOrderPhone", c -> { JsonObject o = mine(c); move(c, o, c.i("identity", (int) num(o, "identity")) == 2 && !str(o, "is_pay").equals("1") ? 12 : 14, 8, 12, 14); return null; });
        on("identity entIdentity", c -> { mine(c).addProperty("identity", c.i("identity", 1)); return null; });
        on("payFee", c -> {
            JsonObject o = mine(c);
            checkDeal(c, "deal_password");
            if (str(o, "is_pay").equals("1")) throw fail("信息费已支付");
            double fee = c.p.has("fee") ? c.d("fee") : num(o, "fee"); // the fee agreed with the shipper, as the driver enters it
            if (fee <= 0) throw fail("请输入信息费");
            money(c.u(), "money", -fee, "支付信息费");
            o.addProperty("fee", money(fee));
            o.addProperty("is_pay", "1");
            o.addProperty("pay_type", "1");
            move(c, o, 14, 12, 8);
            c.msg = "支付成功";
            return null;
        });
        on("feeApply", c -> { JsonObject o = mine(c); o.addProperty("fee_apply", 1); o.addProperty("return_fee", 0); c.msg = "已申请退费"; return null; });
        on("arriveSendPlace entArriveSendPlace reportLoadingPlace entReportLoadingPlace", c -> { move(c, mine(c), 2, 14); return null; });
        on("makeShip entMakeShip", c -> {
            JsonObject o = mine(c);
            String pic = c.s("image1");
            byte[] f = c.files.get("bus_goods_photo");
            if (f != null) {
                pic = c.base + "oss/load/" + str(o, "order_code") + "_" + System.currentTimeMillis();
                srv.objects.put(pic.substring(c.base.length() - 1), f);
            }
            move(c, o, 15, 2);
            o.addProperty("pic", pic);
            if (!c.s("cargo_type").isEmpty() && !c.s("cargo_type").equals("0")) o.addProperty("cargo_weight", c.s("cargo_type"));
            return null;
        });
        on("arriveReceivePlace entArriveReceivePlace confirmArrival entConfirmArrival", c -> { move(c, mine(c), 10, 15); return null; });
        on("orderComplete entOrderComplete confirmDelivery entConfirmDelivery", c -> {
            JsonObject o = mine(c);
            move(c, o, 3, 10);
            if (!c.s("receipt_pic").isEmpty()) o.addProperty("receipt_pic", c.s("receipt_pic"));
            o.addProperty("end_time", System.currentTimeMillis() / 1000);
            return null;
        });
        on("addOrderReceipt entAddOrderReceipt", c -> { arr(mine(c), "return_pic").add(c.need("image1", "回单照片")); c.msg = "上传成功"; return null; });
        on("moneyFinish entMoneyFinish waitEvaluation entWaitEvaluation", c -> {
            JsonObject o = mine(c);
            move(c, o, 4, 3, 11);
            if (str(o, "is_ent").equals("1")) {
                money(c.u(), "order_money", num(o, "money") + num(o, "tip"), "");
                o.addProperty("withdrawable", "1");
            }
            return null;
        });
        on("assessShipper entAssessShipper evaluate entEvaluate", c -> {
            JsonObject o = mine(c);
            move(c, o, num(o, "status") == 6 ? 7 : 5, 4, 6);
            o.add("assess", copy(c, new JsonObject(), "assess content label"));
            c.msg = "评价成功";
            return null;
        });
        on("assess entGetAssess", c -> {
            JsonElement a = mine(c).get("assess");
            if (!(a instanceof JsonObject)) throw fail("暂无评价");
            return a;
        });
        on("orderCancel entOrderCancel cancelOrder entCancelOrder entCancelOrderSilently", c -> {
            JsonObject o = mine(c);
            boolean called = num(o, "status") != 8; // past 待致电 the shipper knows the driver: the app notifies him
            move(c, o, 9, 8, 12, 14, 2);
            if (str(o, "is_pay").equals("1")) money(c.u(), "money", num(o, "fee"), "退还信息费");
            c.msg = "您已取消订单";
            return o("is_push", called ? "1" : "0", "id", str(o, "order_code"));
        });
        on("ownerDriverPushOrder entDriverPushOrder signedOrderData entSignedOrderData", c -> { // the shipper is told of the cancel
            JsonObject o = orders.get(c.s("orderCode"));
            if (o != null && str(o, "driver_id").equals(str(c.u(), "id"))) o.addProperty("shipper_notified", now());
            return null;
        });
        on("carriage", c -> {
            JsonObject o = orders.get(c.s("orderCode"));
            if (o == null) return arr(seed, "carriage");
            JsonArray r = new JsonArray(); // the order's own fare: freight and the shipper's tip
            r.add(o("title", "运费", "price", money(num(o, "money")), "desc", "按车型与里程计算", "list", new JsonArray()));
            if (num(o, "tip") > 0) r.add(o("title", "小费", "price", money(num(o, "tip")), "desc", "货主加价", "list", new JsonArray()));
            return r;
        });
        on("allotDriver", c -> {
            JsonObject o = mine(c), d = find(arr(c.u(), "drivers"), "driver_id", c.s("driver_id"));
            if (d == null) throw fail("司机不存在");
            o.addProperty("driver_name", str(d, "name"));
            o.addProperty("driver_pic", str(d, "pic"));
            o.addProperty("allot_driver_id", str(d, "driver_id"));
            return null;
        });
        // paid views of order contacts
        on("getViewOrderInfo", c -> c.page(arr(c.u(), "views")));
        on("getViewOrder", c -> c.page(filter(arr(c.u(), "viewLog"), x -> str(x, "pid").equals(c.s("orderId")))));
        on("buyViewOrderNum", c -> {
            JsonObject pk = find(arr(seed, "viewPackages"), "money", c.s("money"));
            if (pk == null) throw fail("套餐不存在");
            checkDeal(c, "orderPwd");
            money(c.u(), "money", -num(pk, "money"), "购买查看次数");
            arr(c.u(), "views").add(o("id", id(), "name", str(pk, "name"), "num", (int) num(pk, "num"),
                    "valid_time", (int) num(pk, "days"))); // shown as 有效期N天
            c.msg = "购买成功";
            return null;
        });
    }

    // ---- supei: trips and trip orders, 10 open → take 20 → call 30 → load 40 → arrive 50 → finish 60 → 70, evaluate 80; cancel 100
    JsonObject trip(C c) {
        JsonObject t = find(arr(c.u(), "trips"), "trip_code", c.s("trip_code"));
        if (t == null) throw fail("行程不存在");
        return t;
    }

    JsonObject allotOrder(C c) {
        JsonObject o = allot.get(c.s("order_code"));
        if (o == null) throw new Fail(620, "订单不存在", null);
        if (!str(o, "driver_id").isEmpty() && !str(o, "driver_id").equals(str(c.u(), "id"))) throw new Fail(620, "订单已被其他司机接单", null);
        return o;
    }

    Object allotMove(C c, int to, int... from) {
        JsonObject o = allotOrder(c);
        move(c, o, to, from);
        arr(o, "time").add(o("status", to, "time", now()));
        return null;
    }

    static JsonArray pair(JsonObject a, JsonObject b, String k) {
        JsonArray r = new JsonArray();
        r.add(str(a, k));
        r.add(str(b, k));
        return r;
    }

    /** An order as the detail screen reads it: photos as a list, times as epoch seconds, each step titled. */
    JsonObject allotDetail(C c) {
        JsonObject o = allotOrder(c).deepCopy();
        o.add("cargo_img", arr(o, "cargo_imgs"));
        for (String k : new String[]{"send_time", "end_time"}) {
            try {
                o.addProperty(k, String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(o, k)).getTime() / 1000));
            } catch (java.text.ParseException e) {
                // already a timestamp
            }
        }
        String[] steps = {"", "", "已接单", "已联系货主", "已装货", "已送达", "已完成", "已完成", "已评价", "已评价", "已评价", "已取消"};
        for (JsonElement e : arr(o, "time")) {
            int st = (int) num(e.getAsJsonObject(), "status") / 10;
            e.getAsJsonObject().addProperty("title", st > 0 && st < steps.length ? steps[st] : "");
        }
        return o;
    }

    JsonArray openTrips(JsonObject u) {
        JsonArray r = new JsonArray();
        for (JsonElement e : filter(arr(u, "trips"), x -> str(x, "status").equals("1")))
            r.add(copy0(e.getAsJsonObject(), "trip_code startadd endadd cos"));
        return r;
    }

    static JsonObject copy0(JsonObject from, String names) {
        JsonObject r = new JsonObject();
        for (String n : names.split(" ")) r.add(n, from.has(n) ? from.get(n) : new com.google.gson.JsonPrimitive(""));
        return r;
    }

    JsonObject tripDetail(C c) {
        JsonObject t = trip(c), r = copy0(t, "trip_code send_time lat lng");
        r.addProperty("city", str(t, "startadd"));
        r.addProperty("county", str(t, "endadd"));
        JsonArray os = new JsonArray();
        for (JsonElement e : arr(t, "orders")) {
            JsonObject o = allot.get(e.getAsString()).deepCopy();
            JsonArray route = arr(o, "route");
            JsonObject a = route.get(0).getAsJsonObject(), b = route.get(route.size() - 1).getAsJsonObject();
            o.addProperty("lat", str(a, "lat") + "," + str(b, "lat"));
            o.addProperty("lng", str(a, "lng") + "," + str(b, "lng"));
            os.add(o);
        }
        r.add("order", os);
        return r;
    }

    /** Field k of the first (i 0) or last (i 1) stop of a route. */
    static String end(JsonObject o, int i, String k) {
        JsonArray r = arr(o, "route");
        return r.size() == 0 ? "" : str(r.get(i == 0 ? 0 : r.size() - 1).getAsJsonObject(), k);
    }

    /** An order lies along a trip when it starts and ends in the cities the trip starts and ends in. */
    static boolean along(JsonObject trip, JsonObject o) {
        return !end(trip, 0, "city").isEmpty() && end(trip, 0, "city").equals(end(o, 0, "city")) && end(trip, 1, "city").equals(end(o, 1, "city"));
    }

    /** A city's fee standard (seed prices, by city adcode); none: fail. */
    JsonObject feeStandard(String adcode) {
        String city = adcode.length() >= 4 ? adcode.substring(0, 4) + "00" : adcode;
        JsonObject p = obj(seed, "prices");
        if (!(p.get(city) instanceof JsonObject) || !p.getAsJsonObject(city).has("per_km")) throw fail("该城市暂无收费标准");
        return p.getAsJsonObject(city);
    }

    void supei() {
        on("allotOrderLists", c -> { // by start/end area, or along one of my open trips (trip_code "100": any of them)
            JsonArray trips = c.s("trip_code").isEmpty() ? null : filter(arr(c.u(), "trips"), x -> str(x, "status").equals("1")
                    && (c.s("trip_code").equals("100") || str(x, "trip_code").equals(c.s("trip_code"))));
            JsonArray a = filter(arr(seed, "allotOrders"), o -> num(o, "status") == 10 && area(c.s("send_code"), end(o, 0, "countyCode"))
                    && area(c.s("take_code"), end(o, 1, "countyCode")) && (trips == null || filter(trips, x -> along(x, o)).size() > 0));
            return o("num", a.size(), "list", c.page(a));
        });
        on("allotShipperOrderList", c -> filter(arr(seed, "allotOrders"), o -> num(o, "status") == 10
                && (str(o, "shipper_id").equals(c.s("shipper_id")) || str(o, "mobile").equals(c.s("mobile")))));
        on("allotDriverTrip allotDriverTripCos", c -> openTrips(c.u()));
        on("allotHomeRouteList", c -> filter(arr(c.u(), "allotRoutes"), x -> x.get("route").isJsonArray() && arr(x, "route").size() >= 2)); // the saved routes
        on("allotTrip", c -> {
            JsonArray route;
            try { route = JsonParser.parseString(c.s("route")).getAsJsonArray(); } catch (RuntimeException e) { throw fail("请选择路线"); }
            if (route.size() < 2) throw fail("请选择路线");
            JsonObject a = route.get(0).getAsJsonObject(), b = route.get(route.size() - 1).getAsJsonObject();
            JsonObject t = o("trip_code", "T" + id(), "send_time", c.s("send_time"), "distance", c.s("distance"), "route", route,
                    "city", pair(a, b, "city"), "county", pair(a, b, "county"), "lat", str(a, "lat") + "," + str(b, "lat"),
                    "lng", str(a, "lng") + "," + str(b, "lng"),
                    "startadd", str(a, "city") + str(a, "county"), "endadd", str(b, "city") + str(b, "county"), "cos", 1,
                    "num", 0, "status", "1", "is_dead", "0", "orders", new JsonArray());
            first(arr(c.u(), "trips"), t);
            c.msg = "发布成功";
            return o("trip_code", str(t, "trip_code"));
        });
        on("allotRoute", c -> {
            JsonElement route;
            try { route = JsonParser.parseString(c.s("route")); } catch (RuntimeException e) { throw fail("路线有误"); }
            arr(c.u(), "allotRoutes").add(o("Rid", id(), "route_name", c.s("route_name"), "route", route));
            return null;
        });
        on("allotRouteList", c -> arr(c.u(), "allotRoutes"));
        on("allotRouteDel", c -> {
            JsonArray a = arr(c.u(), "allotRoutes");
            a.remove(find(a, "Rid", c.s("Rid")));
            return a;
        });
        on("TRIP_LIST", c -> c.page(filter(arr(c.u(), "trips"), x -> c.s("type").isEmpty() || str(x, "status").equals(c.s("type")))));
        on("CANCEL_TRIP", c -> {
            JsonObject t = trip(c);
            for (JsonElement e : arr(t, "orders")) {
                int s = (int) num(allot.get(e.getAsString()), "status");
                if (s >= 20 && s < 70) throw fail("行程中还有未完成的订单");
            }
            t.addProperty("status", "3");
            c.msg = "已取消行程";
            return null;
        });
        on("allotTripDetail allotTripFirstDetail", this::tripDetail);
        on("allotOrderDetail", this::allotDetail);
        on("allotFreight PRICE_DETAIL", c -> { // the fee standard of the first stop's city over the order's distance
            JsonObject o = allot.get(c.s("order_code").isEmpty() ? c.s("orderCode") : c.s("order_code")), fee = feeStandard(c.s("adcode"));
            double km = o != null ? num(o, "distance") : c.d("distance"), base = num(fee, "start_km"), over = Math.max(0, km - base);
            JsonArray r = new JsonArray();
            r.add(o("title", "起步价", "price", money(num(fee, "start_price")), "distance", km(base)));
            r.add(o("title", "超过里程", "price", money(over * num(fee, "per_km")), "distance", km(over)));
            return r;
        });
        on("allotOrderTake", c -> {
            JsonObject u = c.u(), t = trip(c), o = allotOrder(c);
            certified(u);
            if (num(o, "status") != 10) throw new Fail(620, "订单已失效", null);
            useCoupon(u, c.s("type"), o);
            o.addProperty("driver_id", str(u, "id"));
            o.addProperty("trip_code", str(t, "trip_code"));
            o.addProperty("take_address", c.s("take_address"));
            allotMove(c, 20, 10);
            arr(t, "orders").add(str(o, "order_code"));
            t.addProperty("num", arr(t, "orders").size());
            c.msg = "接单成功";
            return null;
        });
        on("callShipper", c -> allotMove(c, 30, 20));
        on("makeAllotOrder", c -> { allotOrder(c).addProperty("make_address", c.s("make_address")); return allotMove(c, 40, 30); });
        on("allotOrderComplete", c -> { allotOrder(c).addProperty("complete_address", c.s("complete_address")); return allotMove(c, 50, 40); });
        on("allotOrderFinish", c -> allotMove(c, num(allotOrder(c), "status") == 50 ? 60 : 70, 50, 60));
        on("allotOrderDel", c -> allotMove(c, 110, 20, 30));
        on("contactOrder", c -> { allotOrder(c).addProperty("contacted", str(c.u(), "id")); return null; });
        on("allotOrderAssess", c -> {
            JsonObject o = allotOrder(c);
            allotMove(c, num(o, "status") == 70 ? 90 : 100, 70, 80);
            o.add("assess", copy(c, new JsonObject(), "assess content label"));
            c.msg = "评价成功";
            return null;
        });
        on("getAllotAssess", c -> {
            JsonElement a = allotOrder(c).get("assess");
            if (!(a instanceof JsonObject)) throw fail("暂无评价");
            return a;
        });
        // routes, map search, fee standards
        on("pathList", c -> arr(c.u(), "paths"));
        on("pathAdd", c -> {
            JsonArray cities = new JsonArray();
            cities.add(o("city", c.s("send_name"), "codePath", c.s("send_adcode")));
            cities.add(o("city", c.s("take_name"), "codePath", c.s("take_adcode")));
            arr(c.u(), "paths").add(copy(c, o("id", id(), "status", "1", "address", cities), "name send_name take_name send_adcode take_adcode"));
            c.msg = "添加成功";
            return null;
        });
        on("pathDel", c -> { arr(c.u(), "paths").remove(find(arr(c.u(), "paths"), "id", c.s("path_id"))); return null; });
        // Place search reads only the seed's places, matching the search text as a substring of
        // name plus address, whereas Baidu's place search queries its own map data.
        on("getBaiduMap", c -> filter(arr(seed, "places"), x -> (str(x, "name") + str(x, "address")).contains(c.s("search"))));
        on("getMapDetail", c -> {
            JsonObject x = find(arr(seed, "places"), "uid", c.s("uid"));
            if (x == null) throw fail("地点不存在");
            return x;
        });
        on("price", c -> {
            JsonObject p = obj(seed, "prices");
            return p.has(c.s("adcode")) ? p.get(c.s("adcode")) : o("price", "");
        });
    }

    // ---- wallet: balance, withdrawals, bank cards, recharge (stays unpaid), coupons
    JsonObject card(JsonObject u) { JsonArray a = arr(u, "cards"); return a.size() > 0 ? a.get(0).getAsJsonObject() : new JsonObject(); }

    Object withdraw(C c, String pot, String what) {
        JsonObject u = c.u();
        double m = c.d("money");
        if (m <= 0) throw fail("请输入提现金额");
        String type = c.s("type");
        if (type.equals("1") && find(arr(u, "cards"), "bank_id", c.s("bank_id")) == null) throw fail("请选择银行卡");
        if (type.equals("2") && str(u, "wechat").isEmpty()) throw fail("请先绑定微信");
        if (type.equals("3") && str(u, "alipay").isEmpty()) throw fail("请先绑定支付宝");
        checkDeal(c, "deal_password");
        if (m > num(u, pot) + 0.001) throw fail("余额不足");
        money(u, pot, -m, what);
        arr(u, "withdrawals").add(copy(c, o("id", id(), "pot", pot, "money", money(m), "status", "0", "create_time", now()), "bank_id type order_code shipment_id"));
        c.msg = "提现申请已提交";
        return null;
    }

    double audit(JsonObject u, String pot) {
        double s = 0;
        for (JsonElement e : filter(arr(u, "withdrawals"), x -> str(x, "pot").equals(pot) && str(x, "status").equals("0"))) s += num(e.getAsJsonObject(), "money");
        return s;
    }

    JsonArray entOrders(JsonObject u, String shipment) {
        JsonArray r = new JsonArray();
        for (JsonObject o : orders.values())
            if (str(o, "driver_id").equals(str(u, "id")) && str(o, "withdrawable").equals("1") && (shipment.isEmpty() || shipment.equals(str(o, "shipper_id")))) r.add(o);
        return r;
    }

    Object pay(C c, String kind) {
        JsonObject u = c.u();
        double m = c.s("type").equals("1") ? num(order(c), "fee") : c.d("money");
        if (m <= 0) throw fail("请输入金额");
        String no = "P" + System.currentTimeMillis() + id();
        arr(u, "payments").add(copy(c, o("out_trade_no", no, "kind", kind, "money", money(m), "status", "unpaid", "create_time", now()), "type order_code"));
        StubServer.log(kind + " order " + no + " for " + money(m) + " created, unpaid");
        if (kind.equals("alipay"))
            return o("sign", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + money(m) + "&sign=" + md5(no));
        String nonce = md5(no + "n").substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay computes the app sign over the sorted request fields together with the
        // merchant API key; here it is an upper-cased MD5 of trade number, nonce and timestamp,
        // and the prepay id is "wx" plus the trade number rather than one issued by WeChat Pay.
        return o("appid", str(obj(seed, "pay"), "wx_appid"), "partnerid", str(obj(seed, "pay"), "wx_partnerid"), "prepayid", "wx" + no,
                "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", md5(no + nonce + ts).toUpperCase());
    }

    void wallet() {
        on("myWallet", c -> {
            JsonObject u = c.u(), k = card(u);
            JsonObject r = o("money", money(num(u, "money")), "audit_money", money(audit(u, "money")), "bonus_money", money(num(u, "bonus_money")),
                    "bonus_audit_money", money(audit(u, "bonus_money")), "order_money", money(num(u, "order_money")),
                    "order_audit_money", money(audit(u, "order_money")), "inside_money", "0.00", "type", "1",
                    "is_enterprise", arr(u, "enterprises").size() > 0 ? "1" : "0", "is_need_perfect", str(k, "is_need_perfect"),
                    "is_need_sign_contract", str(k, "is_need_sign_contract"), "alipay_is_bind", str(u, "alipay").isEmpty() ? "0" : "1",
                    "alipay_nickname", str(u, "alipay"), "wechat_is_bind", str(u, "wechat").isEmpty() ? "0" : "1", "wechat_nickname", str(u, "wechat"));
            for (String f : "bank_id bank_name bank_address bank_branch bank_account bank_card".split(" ")) r.addProperty(f, str(k, f));
            return r;
        });
        on("checkDriverStatus", c -> o("name", str(c.u(), "name"), "money", money(num(c.u(), "money")), "status", String.valueOf(st(c.u(), "personal"))));
        on("putForward", c -> withdraw(c, "money", "提现"));
        on("bonusPutForward", c -> withdraw(c, "bonus_money", ""));
        on("orderMoneyPutForward", c -> {
            JsonObject u = c.u();
            double sum = 0;
            JsonArray picked = new JsonArray();
            for (String code : c.s("order_code").split(",")) {
                JsonObject o = orders.get(code.trim());
                if (o == null || !str(o, "withdrawable").equals("1") || !str(o, "driver_id").equals(str(u, "id"))) throw fail("订单不可提现");
                sum += num(o, "money") + num(o, "tip");
                picked.add(o);
            }
            if (Math.abs(sum - c.d("money")) > 0.01) throw fail("提现金额与订单不符");
            withdraw(c, "order_money", "");
            for (JsonElement e : picked) e.getAsJsonObject().addProperty("withdrawable", "2");
            return null;
        });
        on("checkBindStatus", c -> o("status", str(c.u(), c.s("type").equals("1") ? "wechat" : "alipay").isEmpty() ? "0" : "1", "auth_str", "apiname=com.alipay.account.auth&app_id=stub&target_id=" + str(c.u(), "id")));
        // The certify id is an MD5 of a fresh sequence id, not one issued by Alipay's identity
        // verification.
        on("alipayInit", c -> o("certify_id", md5(id()), "return_url", c.s("return_url")));
        on("alipayQuery", c -> o("flag", "0")); // face verification is never passed here
        // Alipay exchanges an auth code for the user's account; here the stored nickname is built
        // from the last four characters of the code.
        on("outcashBindAlipay", c -> { String a = c.need("auth_code", "授权码"); c.u().addProperty("alipay", "支付宝用户" + a.substring(Math.max(0, a.length() - 4))); return o("nick_name", str(c.u(), "alipay")); });
        on("outcashBindWechat", c -> { c.u().addProperty("wechat", c.s("nick_name").isEmpty() ? c.need("openid", "openid") : c.s("nick_name")); return null; });
        on("withdrawUnBindAli", c -> { c.u().addProperty("alipay", ""); return null; });
        on("withdrawUnBindWeChat", c -> { c.u().addProperty("wechat", ""); return null; });
        on("outcashGetDriverList", c -> {
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonElement e : entOrders(c.u(), "")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject s = by.computeIfAbsent(str(o, "shipper_id"), k -> o("name", str(o, "shipper_name"), "mobile", str(o, "con_mobile"), "money", 0, "shipment_id", k));
                s.addProperty("money", money(num(s, "money") + num(o, "money") + num(o, "tip")));
            }
            return filter(StubServer.G.toJsonTree(by.values()).getAsJsonArray(), x -> str(x, "name").contains(c.s("search")));
        });
        on("outcashGetOrderList", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : entOrders(c.u(), c.s("shipment_id"))) {
                JsonObject o = listItem(e.getAsJsonObject()), p0 = arr(o, "path").size() > 0 ? arr(o, "path").get(0).getAsJsonObject() : new JsonObject();
                JsonArray path = arr(o, "path");
                JsonObject p1 = path.size() > 0 ? path.get(path.size() - 1).getAsJsonObject() : new JsonObject();
                a.add(o("order_code", str(o, "order_code"), "send_place", str(p0, "city"), "send_address", str(p0, "address"), "take_place", str(p1, "city"),
                        "take_address", str(p1, "address"), "create_time", str(o, "create_time"), "money", money(num(o, "money") + num(o, "tip")),
                        "category", str(o, "category"), "car_type", str(o, "car_type")));
            }
            return o("num", a.size(), "list", c.page(a));
        });
        on("outcashGetOrderTotal", c -> {
            JsonArray a = entOrders(c.u(), c.s("shipment_id"));
            double s = 0;
            StringBuilder codes = new StringBuilder();
            for (JsonElement e : a) { s += num(e.getAsJsonObject(), "money") + num(e.getAsJsonObject(), "tip"); codes.append(codes.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "order_code")); }
            return o("cnt", String.valueOf(a.size()), "total", money(s), "order_code", codes.toString());
        });
        on("bankCardList", c -> arr(c.u(), "cards"));
        on("delBankCard", c -> { arr(c.u(), "cards").remove(find(arr(c.u(), "cards"), "bank_id", c.s("bank_id"))); c.msg = "删除成功"; return null; });
        on("bandBank perfectBandBank", c -> {
            c.need("bank_name", "开户银行");
            if (!c.s("bank_card").matches("\\d{12,19}")) throw fail("银行卡号有误");
            JsonObject k = c.s("bank_id").isEmpty() ? null : find(arr(c.u(), "cards"), "bank_id", c.s("bank_id"));
            if (k == null) arr(c.u(), "cards").add(k = o("bank_id", id()));
            copy(c, k, "bank_name bank_branch bank_account bank_card identify bank_address");
            k.addProperty("type", c.s("bank_card").length() == 16 ? "信用卡" : "储蓄卡"); // 16-digit numbers are credit cards, 19-digit debit
            k.addProperty("is_need_perfect", "0");
            // a card not in the certified driver's name is used under a signed collection agreement (eqbUrlNew type 1)
            boolean other = st(c.u(), "personal") == 3 && !(c.s("bank_account").equals(str(c.u(), "name")) && c.s("identify").equalsIgnoreCase(str(c.u(), "identify")));
            k.addProperty("is_need_sign_contract", other ? "1" : "0");
            c.msg = "绑定成功";
            return o("bank_id", str(k, "bank_id"), "is_need_sign_contract", str(k, "is_need_sign_contract"));
        });
        on("recharge", c -> arr(seed, "rechargeOptions"));
        on("wxPay", c -> pay(c, "wxpay"));
        on("aliApp", c -> pay(c, "alipay"));
        on("balanceList", c -> {
            JsonArray a = arr(c.u(), "trans"), r = new JsonArray();
            for (int k = a.size() - 1; k >= 0; k--) r.add(a.get(k));
            return c.page(r);
        });
        on("voucherList", c -> {
            // the coupon tabs ask 2 received (kept here as "0"), 3/4 used ("1"), 1 expired ("2")
            String s = c.s("status").equals("2") ? "0" : c.s("status").matches("[34]") ? "1" : "2";
            JsonArray a = new JsonArray(); // the list shows type as the amount; kept here: kind 1/2 in type, amount in money
            for (JsonElement e : c.page(filter(arr(c.u(), "coupons"), x -> str(x, "status").equals(s)))) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("type", str(x, "money"));
                a.add(x);
            }
            return o("list", a);
        });
        on("homeVoucherIsShow", c -> o("is_show", filter(arr(c.u(), "coupons"), x -> str(x, "status").equals("0")).size() > 0 ? "1" : "0"));
    }

    // ---- configuration, marketing, sharing, messages, contact centre, enterprises, fleet
    void misc() {
        on("privacyPolicy", c -> obj(seed, "policy"));
        on("checkVersion", c -> {
            JsonObject v = obj(seed, "version");
            if (newer(str(v, "version"), c.s("version"))) { // no apk_url in the seed: the package in the object store
                v = v.deepCopy();
                if (str(v, "apk_url").isEmpty()) v.addProperty("apk_url", c.base + "oss/apk/siji.apk");
                return v;
            }
            if (c.s("type").equals("5")) throw fail("已是最新版本");
            return new JsonArray();
        });
        on("driverSwitchRight", c -> {
            JsonObject s = obj(seed, "switches"), r = obj(s, "default").deepCopy();
            if (s.get(c.s("type")) instanceof JsonObject) for (String k : s.getAsJsonObject(c.s("type")).keySet()) r.add(k, s.getAsJsonObject(c.s("type")).get(k));
            if (c.s("type").equals("3") && c.u != null && st(c.u, "vehicle") == 3) { // 完善信息: what the 705 check would ask for
                JsonObject v = obj(c.u, "vehicle");
                r.addProperty("showPerfectInfo", str(v, "owner").isEmpty() ? "1" : needPermit(v) ? "2" : "0");
            }
            if (c.s("type").equals("3") && c.u != null) { // 我的企业: a member of an enterprise, or a driver an enterprise invites (type 3)
                boolean joined = arr(c.u, "enterprises").size() > 0, invited = filter(arr(c.u, "invitations"), x -> str(x, "status").equals("0")).size() > 0;
                if (joined || invited) { r.addProperty("showMyEnt", "1"); r.addProperty("driver_type", joined ? "1" : "3"); }
            }
            return r;
        });
        on("getAdv", c -> obj(seed, "adv"));
        on("isShareVoucher isOverVoucher", c -> {
            boolean shared = arr(c.u(), "shares").size() > 0;
            return o("is_ok", shared ? "0" : "1", "is_surpr", "0");
        });
        on("ACT_SHARE SHARE_SUCCESS shareSuccess", c -> { arr(c.u(), "shares").add(copy(c, o("create_time", now()), "kind type adcode")); return null; });
        on("SHARE_INFO shareImage", c -> { c.u(); return obj(seed, "share"); });
        on("changeIcon", c -> o("icon", str(seed, "icon")));
        on("message", c -> {
            JsonArray un = filter(arr(c.u(), "messages"), x -> str(x, "read").equals("0"));
            return o("id", un.size() > 0 ? str(un.get(0).getAsJsonObject(), "id") : "", "count", String.valueOf(un.size()));
        });
        on("myMessage", c -> {
            JsonArray a = c.page(arr(c.u(), "messages"));
            for (JsonElement e : a) e.getAsJsonObject().addProperty("read", "1");
            return a;
        });
        on("WORD_CONTENT", c -> obj(seed, "word"));
        on("ACTIVITY_LIST", c -> o("list", arr(seed, "activities")));
        on("activityData", c -> { JsonObject r = obj(seed, "activityData").deepCopy(); r.add("list", arr(seed, "activities")); return r; });
        // shares and spreads
        on("check", c -> {
            JsonArray a = arr(c.u(), "spreads");
            JsonObject last = a.size() > 0 ? a.get(a.size() - 1).getAsJsonObject() : new JsonObject();
            return o("is_agree", str(c.u(), "spread_name").isEmpty() ? "0" : "1", "name", str(c.u(), "spread_name"), "mobile", str(c.u(), "mobile"),
                    "firstPic", str(last, "firstPic"), "secondPic", str(last, "secondPic"), "time", str(last, "first_ts")); // the app counts days from a timestamp
        });
        on("exitName", c -> { c.u().addProperty("spread_name", c.need("name", "姓名")); return null; });
        on("onSpread", c -> {
            JsonArray a = arr(c.u(), "spreads");
            JsonObject last = a.size() > 0 ? a.get(a.size() - 1).getAsJsonObject() : null;
            String img = c.need("image", "图片");
            if (last != null && str(last, "secondPic").isEmpty()) { last.addProperty("secondPic", img); last.addProperty("second_time", now()); }
            else a.add(o("spreadId", id(), "firstPic", img, "first_time", now(), "first_ts", System.currentTimeMillis() / 1000, "secondPic", "", "second_time", ""));
            c.msg = "提交成功";
            return null;
        });
        on("spreadList", c -> c.page(arr(c.u(), "spreads")));
        on("spreadInfo", c -> {
            JsonObject x = find(arr(c.u(), "spreads"), "spreadId", c.s("spreadId"));
            if (x == null) throw fail("记录不存在");
            return x;
        });
        on("extendList", c -> { c.u(); return obj(seed, "extend"); });
        on("bonusExtendShipperList", c -> { c.u(); return obj(seed, "bonusShippers"); });
        on("bonusExtendShipperDetail", c -> {
            JsonObject d = obj(seed, "bonusDetails");
            return d.has(c.s("shipper_id")) ? d.get(c.s("shipper_id")) : o("count", 0, "list", new JsonArray());
        });
        // chat / IM
        on("getShipperDetail", c -> {
            JsonObject s = find(arr(seed, "shippers"), "mobile", c.s("mobile"));
            return s == null ? o("name", c.s("mobile"), "head_img", "") : o("name", str(s, "name"), "head_img", str(s, "head_img"));
        });
        on("getImToken", c -> o("token", str(c.u(), "id"))); // the IM stand-in takes the token for the user id
        on("getImDriverInfo", c -> {
            JsonObject u = c.p.has("") ? users.get(c.s("")) : c.u();
            JsonObject s = u == null ? find(arr(seed, "shippers"), "shipper_id", c.s("")) : null; // a shipper's IM id
            if (s != null) return o("name", str(s, "name"), "head_img", str(s, "head_img"));
            return u == null ? o("name", "", "head_img", "") : o("name", str(u, "name"), "head_img", str(u, "pic"));
        });
        on("getGroupInfo", c -> o("group_name", c.s("groupId"), "head_img", ""));
        // contact centre
        on("QUESTION_LIST", c -> filter(arr(seed, "faq"), x -> c.s("type").isEmpty() || str(x, "type").equals(c.s("type"))));
        on("QUESTION_DETAIL", c -> {
            JsonObject q = find(arr(seed, "faq"), "Qid", c.s("Qid"));
            if (q == null) throw fail("问题不存在");
            return q;
        });
        on("QUESTION_FEEDBACK", c -> {
            c.need("content", "反馈内容");
            arr(c.u(), "feedback").add(copy(c, o("create_time", now()), "mobile content type"));
            c.msg = "提交成功";
            return null;
        });
        // enterprises, invitations, fleet drivers
        on("myEntInfo", c -> {
            JsonObject u = c.u();
            JsonArray mine = new JsonArray();
            for (JsonObject o : orders.values()) if (str(o, "driver_id").equals(str(u, "id")) && str(o, "is_ent").equals("1") && num(o, "status") != 9) mine.add(o);
            double tot = 0;
            for (JsonElement e : mine) tot += num(e.getAsJsonObject(), "money");
            return o("name", str(u, "name"), "pic", str(u, "pic"), "order_num", String.valueOf(mine.size()), "total", money(tot),
                    "rebate", "0.00", "ent_num", String.valueOf(arr(u, "enterprises").size()), "owe_total", money(num(u, "order_money")));
        });
        on("invitationList", c -> arr(c.u(), "invitations"));
        on("agreeDriver", c -> invite(c, true));
        on("refuseDriver", c -> invite(c, false));
        on("invitationEntList", c -> o("list", c.page(arr(c.u(), "enterprises"))));
        on("setTaxRate", c -> {
            JsonObject e = find(arr(c.u(), "enterprises"), "ent_id", c.s("ent_id"));
            if (e == null) throw fail("企业不存在");
            double r = c.d("tax_rate");
            if (r < num(e, "tax_rate_min") || r > num(e, "tax_rate_max")) throw fail("税率超出范围");
            e.addProperty("tax_rate", c.s("tax_rate"));
            return null;
        });
        on("myDriverList", c -> o("list", c.page(filter(arr(c.u(), "drivers"), x -> (str(x, "name") + str(x, "mobile") + str(x, "plate_number")).contains(c.s("search"))
                && (c.s("kind").isEmpty() || c.s("kind").equals(str(x, "driver_type"))) && (c.s("type").isEmpty() || c.s("type").equals(str(x, "type")))))));
        on("orderDriverList", c -> filter(arr(c.u(), "drivers"), x -> (str(x, "name") + str(x, "mobile") + str(x, "plate_number")).contains(c.s("search"))));
        on("addDriver", c -> {
            String m = c.s("mobile");
            if (!m.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (find(arr(c.u(), "drivers"), "mobile", m) != null) throw fail("该司机已添加");
            JsonObject d = user(m), v = d == null ? new JsonObject() : obj(d, "vehicle");
            arr(c.u(), "drivers").add(o("driver_id", d == null ? id() : str(d, "id"), "mobile", m, "name", d == null ? m : str(d, "name"),
                    "pic", d == null ? "" : str(d, "pic"), "plate_number", str(v, "plate_number"), "type", (int) num(v, "type"), "length", (int) num(v, "length"),
                    "assess", 5, "driver_type", c.s("type"))); // type: car type id, length: length option; driver_type 1 合作 / 2 收藏
            c.msg = "添加成功";
            return null;
        });
        on("delDriver", c -> { arr(c.u(), "drivers").remove(find(arr(c.u(), "drivers"), "driver_id", c.s("driver_id"))); return null; });
    }

    Object invite(C c, boolean agree) {
        JsonObject inv = find(arr(c.u(), "invitations"), "list_id", c.s("list_id"));
        if (inv == null || !str(inv, "status").equals("0")) throw fail("邀请已处理");
        if (agree) for (JsonElement e : filter(arr(c.u(), "invitations"), x -> str(x, "status").equals("0"))) e.getAsJsonObject().addProperty("status", "3");
        inv.addProperty("status", agree ? "1" : "2");
        if (agree) arr(c.u(), "enterprises").add(o("ent_id", str(inv, "ent_id"), "enterprise_name", str(inv, "enterprise_name"), "order_num", "0",
                "order_total", "0.00", "tax_rate", str(inv, "tax_rate"), "tax_rate_min", str(inv, "tax_rate_min"), "tax_rate_max", str(inv, "tax_rate_max"), "create_time", now()));
        return null;
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
