// Stand-in for the quotation app's backend (not available): POST /index.php/appsunny/<group>/<name>/ over in-memory state seeded from stubs/standin/quotation-data.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the quotation app's API from one in-memory JSON object that reset() reloads from a local
 * JSON file, so nothing outlives a reset or a restart, and every request runs under a lock on that
 * object. Uploads are kept only in memory, and money moves only inside this state: no outside
 * payment service is contacted, and WeChat payments stay unpaid until markPaid is called.
 */
public class QuotationServer {
    public final JSONObject state = new JSONObject();
    private final HttpServer http;
    private final Map<String, byte[]> files = new HashMap<>();
    private static final String BASE = "/index.php/appsunny", AUTH = "已认证";
    private static final SecureRandom RND = new SecureRandom();
    private static final String[] PROFILE = {"name", "custom", "weixin", "cell_number", "tel_number", "work_year", "has_store", "car_type",
            "shop_addr", "sex", "service_range", "addr_detail", "other_code"};

    private QuotationServer(HttpServer http) {
        this.http = http;
        reset();
        http.createContext("/", this::handle);
    }

    public static QuotationServer start(int port) throws IOException {
        QuotationServer s = new QuotationServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.http.start();
        return s;
    }

    public String url() {
        return host() + BASE;
    }

    private String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void reset() {
        synchronized (state) {
            try {
                JSONObject d = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin/quotation-data.json")), UTF_8));
                long now = now();
                for (JSONObject o : list(d.get("orders"))) {
                    o.put("t", now - o.getIntValue("ago") * 3600L);
                    if (o.containsKey("left")) o.put("deadline", now + o.getIntValue("left") * 3600L);
                }
                state.clear();
                state.putAll(d);
                files.clear();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    // What a payment provider's notice would do: the order's open payments become paid (prepay → waiting deal, payment → finished).
    public void markPaid(String orderId) {
        synchronized (state) {
            JSONObject o = order(orderId);
            for (JSONObject pay : list(state.get("payments")))
                if (pay.getString("order_id").equals(o == null ? orderId : o.getString("id")) && !pay.getBooleanValue("paid")) {
                    pay.put("paid", true);
                    if (o == null) continue;
                    if (pay.getString("kind").equals("prepay")) {
                        o.put("state", "3");
                        o.put("prepay", "1");
                        o.put("pay", true);
                        o.put("t", now());
                    } else finish(o, pay.getString("amount"));
                }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            synchronized (state) {
                if (path.startsWith(BASE + "/")) {
                    out = JSON.toJSONString(api(path.substring(BASE.length() + 1).replaceAll("/+$", ""), StandIn.params(ex))).getBytes(UTF_8);
                } else if (path.startsWith("/file/") && files.containsKey(path.substring(6))) {
                    out = files.get(path.substring(6));
                    // Every upload is served as image/jpeg whatever its bytes are, since no check
                    // or conversion is made on them when they are stored.
                    type = "image/jpeg";
                } else if (path.startsWith("/img/")) {
                    // Any path under /img/ gets an image generated by StandIn.png rather than a
                    // stored picture.
                    out = StandIn.png(path);
                    type = "image/png";
                } else if (path.equals("/download/" + state.getJSONObject("update").getString("file"))) {
                    // The download body is a short text line naming the version, not an
                    // installable package, even though it is sent with the Android package type.
                    out = ("stand-in update, version " + state.getJSONObject("update").getString("version")).getBytes(UTF_8);
                    type = "application/vnd.android.package-archive";
                } else {
                    status = 404;
                    out = JSON.toJSONString(r("404", "not found", null)).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = JSON.toJSONString(r("500", e.toString(), null)).getBytes(UTF_8);
        }
        StandIn.send(ex, status, type, out);
    }

    private JSONObject api(String n, JSONObject p) {
        JSONObject r = open(n, p);
        if (r != null) return r;
        JSONObject t = state.getJSONObject("tokens").getJSONObject(s(p, "access_token"));
        if (t == null || !t.getString("uid").equals(p.getString("user_id"))) return r("50021", "您还未登录", null);
        if (t.getBooleanValue("expired")) return r("50020", "登录已过期", null);
        return logged(n, p, user("id", t.getString("uid")));
    }

    // Requests that need no access token.
    private JSONObject open(String n, JSONObject p) {
        String phone = s(p, "phone_number");
        JSONObject codes = state.getJSONObject("codes"), registration = state.getJSONObject("regs").getJSONObject(phone), u;
        switch (n) {
            case "reg/get_msg":
                if (!phone.matches("1\\d{10}")) return r("20001", "请输入正确的手机号", null);
                String code = String.valueOf(100000 + RND.nextInt(900000));
                codes.put(phone, code);
                // The code is only printed to standard output; no text message is sent, although
                // the reply says one was.
                System.out.println("[quotation] SMS code for " + phone + ": " + code);
                return r("10000", "验证码已发送", null);
            case "reg/login":
                if (!s(p, "verify_code").equals(codes.getString(phone))) return r("20002", "验证码错误", null);
                codes.remove(phone);
                u = user("phone", phone);
                if (u == null) return r("10000", "该手机号未注册", null);
                return r("50005", "登录成功", obj("user_id", u.get("id"), "secret_key", u.get("secret_key"), "access_token", token(u)));
            case "reg/agreement":
                return ok(obj("agreement", text("agreement")));
            case "reg/agree":
                if (phone.isEmpty()) return r("20001", "请输入正确的手机号", null);
                if (!"1".equals(p.getString("agreement"))) return r("20004", "请阅读并同意用户协议", null);
                reg(phone).put("agree", "1");
                return r("10000", "已同意用户协议", null);
            case "reg/photos":
                String type = s(p, "type");
                if (phone.isEmpty() || !type.matches("[12]")) return r("20005", "认证信息不完整", null);
                JSONArray photos = new JSONArray();
                for (int i = 1; i <= 3; i++)
                    if (!(p.get("file" + i) instanceof byte[]) || ((byte[]) p.get("file" + i)).length == 0) return r("20005", "请上传三张照片", null);
                for (int i = 1; i <= 3; i++) {
                    String id = "" + next();
                    files.put(id, (byte[]) p.get("file" + i));
                    photos.add("file/" + id);
                }
                boolean again = registration != null && registration.containsKey("photos");
                reg(phone).put("type", type);
                reg(phone).put("photos", photos);
                u = user("phone", phone);
                if (u != null && !AUTH.equals(u.getString("id_auth"))) u.put("id_auth", "审核中");
                return again ? r("20032", "证件照已重新提交，等待审核", null) : r("10000", "上传成功，等待审核", null);
            case "reg/info":
                return ok(catalog(null));
            case "reg/confim":
                if (registration == null || !"1".equals(registration.getString("agree"))) return r("20013", "请先同意用户协议", null);
                if (user("phone", phone) != null) return r("20014", "该手机号已注册", null);
                if (s(p, "name").trim().isEmpty()) return r("20015", "请输入姓名", null);
                JSONObject pf = new JSONObject();
                for (String k : PROFILE) pf.put(k, s(p, k).trim());
                pf.put("area", pf.get("shop_addr"));
                pf.put("photo", "");
                if (!lists(pf, p, "opend", "opening") || pf.getJSONArray("opend").isEmpty()) return r("20015", "请选择回收品", null);
                String id = "" + next(), key = sha1(UUID.randomUUID().toString());
                u = obj("id", id, "phone", phone, "secret_key", key, "id_auth", registration.containsKey("photos") ? "审核中" : "未认证", "cash_auth", "未缴纳", "switch", "1",
                        "lng", "", "lat", "", "sum", "0.00", "allowance", "0.00", "seen", 0, "funds", new JSONArray(), "profile", pf);
                state.getJSONArray("users").add(u);
                return r("10000", "注册成功", obj("user_id", id, "secret_key", key, "access_token", token(u)));
            case "set/about":
            case "set/law":
            case "set/guide":
                String html = text(n.substring(4));
                for (String[] e : new String[][]{{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&apos;"}}) html = html.replace(e[0], e[1]);
                return ok(obj(n.substring(4), html));
            case "set/update":
                JSONObject up = state.getJSONObject("update");
                return ok(obj("version", up.get("version"), "url", host() + "/download/" + up.getString("file")));
            case "reg/get_token":
                JSONObject t = state.getJSONObject("tokens").getJSONObject(s(p, "access_token"));
                if (t == null || !t.getString("uid").equals(p.getString("user_id"))) return r("50021", "您还未登录", null);
                u = user("id", t.getString("uid"));
                if (!signed(u, p)) return r("20019", "签名错误", null);
                state.getJSONObject("tokens").remove(p.getString("access_token"));
                return ok(obj("user_id", u.get("id"), "access_token", token(u), "auth_key", u.get("secret_key")));
            case "home/bankroll":
                u = user("id", s(p, "user_id"));
                int live = -1;
                for (Object o : state.getJSONObject("tokens").values())
                    if (u != null && u.get("id").equals(((JSONObject) o).get("uid"))) live = Math.max(live, ((JSONObject) o).getBooleanValue("expired") ? 0 : 1);
                if (live < 0) return r("50021", "您还未登录", new JSONArray());
                if (live == 0) return r("50020", "登录已过期", new JSONArray());
                if (!signed(u, p)) return r("20010", "签名错误", new JSONArray());
                JSONArray fs = new JSONArray(new ArrayList<>(u.getJSONArray("funds")));
                u.put("seen", fs.size());
                Collections.reverse(fs);
                return ok(fs);
            default:
                return null;
        }
    }

    private JSONObject logged(String n, JSONObject p, JSONObject u) {
        String uid = u.getString("id");
        JSONObject o = order(p.getString("order_id")), pf = u.getJSONObject("profile");
        boolean mine = o != null && uid.equals(o.getString("uid"));
        String st = mine ? o.getString("state") : "";
        JSONArray a = new JSONArray();
        switch (n) {
            case "reg/verify_token":
                return r("50005", "登录有效", null);
            case "service/filter":
                for (JSONObject t : list(state.get("types"))) a.add(obj("id", t.get("id"), "name", t.get("name"), "fid", t.get("id"), "children", t.get("children")));
                return ok(obj("type", a, "filter", state.get("filters"), "sort", state.get("sorts")));
            case "offer/index":
                if (!AUTH.equals(u.getString("id_auth"))) return r("50002", "您还未通过认证", null);
                if ("-1".equals(u.getString("switch"))) return r("50040", "您已关闭接单", obj("switch", "-1", "list", a));
                String lng = blank(p.getString("lng")) ? u.getString("lng") : p.getString("lng"), lat = blank(p.getString("lat")) ? u.getString("lat") : p.getString("lat"),
                        fid = s(p, "fid"), cid = s(p, "cid"), f = s(p, "filter"), sort = s(p, "sort");
                List<JSONObject> os = new ArrayList<>();
                for (JSONObject x : list(state.get("orders"))) {
                    boolean av = x.getBooleanValue("aviable");
                    if (x.getString("state").equals("0") && x.getLongValue("deadline") > now() && (fid.isEmpty() || fid.equals(x.get("fid"))) && (cid.isEmpty() || cid.equals(x.get("cid")))
                            && !(f.equals("1") && !av || f.equals("2") && av || f.equals("3") && dist(x, lng, lat) > 5000)) os.add(x);
                }
                os.sort(sort.equals("2") ? Comparator.comparingLong((JSONObject x) -> -x.getLongValue("t"))
                        : sort.equals("3") ? Comparator.comparingLong((JSONObject x) -> x.getLongValue("deadline")) : Comparator.comparingDouble((JSONObject x) -> dist(x, lng, lat)));
                for (JSONObject x : page(os, p.getIntValue("pages"))) {
                    String end = fmt(x.getLongValue("deadline"));
                    a.add(obj("order_id", x.get("id"), "title", x.get("title"), "cancel_time", end.substring(5, 16) + "自动取消", "distance", "" + Math.round(dist(x, lng, lat)),
                            "ordered", x.getIntValue("ordered") + "人已报价", "user_class", x.get("user_class"), "status", x.getBooleanValue("aviable") ? "可用" : "不可用",
                            "pic", pic(x), "datetime", end));
                }
                return r("10000", "成功", obj("switch", u.getString("switch"), "list", a));
            case "offer/detail":
                if (o == null || !mine && !o.getString("state").equals("0")) return r("10007", "订单不存在", null);
                for (Object s : o.getJSONArray("services")) a.add(obj("describe", s));
                return ok(detail(o, "service", a));
            case "offer/offers":
                if (o == null || !o.getString("state").equals("0")) return r("20018", "该订单已不能报价", null);
                JSONArray ch = new JSONArray();
                for (String s : s(p, "service").split(",")) if (o.getJSONArray("services").contains(s.trim())) ch.add(s.trim());
                if (ch.isEmpty()) return r("20018", "请选择服务", null);
                if (num(p.get("my_price")) <= 0) return r("20018", "请输入正确的报价", null);
                o.putAll(obj("state", "1", "order_status", "1", "uid", uid, "my_price", money(num(p.get("my_price"))), "chosen", ch, "remark", s(p, "remark"), "t", now()));
                o.put("ordered", o.getIntValue("ordered") + 1);
                return r("10000", "报价成功", null);
            case "set/switchs":
                if (!s(p, "switch").matches("1|-1")) return r("20034", "参数错误", null);
                u.put("switch", p.getString("switch"));
                return r("10000", p.getString("switch").equals("1") ? "已开始接单" : "已停止接单", null);
            case "home/position":
                if (num(p.get("lng")) == 0 || num(p.get("lat")) == 0) return r("20036", "定位信息不正确", null);
                u.put("lng", p.getString("lng"));
                u.put("lat", p.getString("lat"));
                return r("10000", "位置已更新", null);
            case "order/lists":
                String want = s(p, "status");
                if (!want.matches("1|3|4|-1")) return r("20008", "订单状态不正确", null);
                List<JSONObject> ms = new ArrayList<>();
                for (JSONObject x : list(state.get("orders"))) if (uid.equals(x.getString("uid")) && want.equals(x.getString("state"))) ms.add(x);
                ms.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("t")));
                for (JSONObject x : page(ms, p.getIntValue("page_number"))) {
                    JSONObject w = obj("order_id", x.get("id"), "order_number", "QZ" + x.get("id"), "title", x.get("title"), "datetime", "" + x.getLongValue("t"),
                            "pic", pic(x), "class", x.get("user_class"), "price", x.get("my_price"), "comment", s(x, "comment"));
                    if (want.equals("1")) w.putAll(obj("distance", "" + Math.round(dist(x, u.getString("lng"), u.getString("lat"))),
                            "offered_time", x.getIntValue("ordered") + "人已报价", "order_status", x.get("order_status")));
                    w.putAll(obj("prepay", s(x, "prepay"), "deal_price", s(x, "deal_price"), "who", s(x, "who"), "reason", s(x, "reason")));
                    a.add(w);
                }
                return ok(obj("list", a, "switch", u.getString("switch")));
            case "order/detail":
                if (!mine) return r("10007", "订单不存在", null);
                for (Object s : o.getJSONArray("chosen")) a.add(obj("desc", s));
                return ok(detail(o, "service", a, "order_status", s(o, "order_status"), "user_name", o.get("user_name"), "user_phone", o.get("user_phone"),
                        "my_price", o.get("my_price"), "prepay", o.containsKey("prepay") ? o.get("prepay") : "2", "modify", "" + !o.getBooleanValue("modified"),
                        "pay", "" + o.getBooleanValue("pay")));
            case "service/reason":
                return ok(state.get("reasons"));
            case "service/describe":
                for (Object s : state.getJSONObject("describes").getJSONArray(s(p, "source").equals("-1") ? "-1" : "4")) a.add(obj("describe", s));
                return ok(a);
            case "order/cancel":
                if (!st.matches("1|3")) return r("20022", "该订单不能取消", null);
                JSONObject why = null;
                for (JSONObject x : list(state.get("reasons"))) if (x.getString("id").equals(p.getString("reason"))) why = x;
                if (why == null) return r("20022", "请选择取消原因", null);
                o.putAll(obj("state", "-1", "who", "回收员取消", "comment", "0", "t", now(),
                        "reason", why.getString("describe") + (blank(p.getString("reason_more")) ? "" : "：" + p.getString("reason_more").trim())));
                return r("10000", "订单已取消", null);
            case "order/offermodify":
            case "order/offersecond":
                if (!st.equals("3")) return r("10007", "订单不存在", null);
                if (o.getBooleanValue("modified")) return r("20040", "价格只允许修改一次", null);
                if (n.endsWith("offermodify")) return ok(obj("first_price", o.get("my_price"), "order_id", o.get("id")));
                double newPrice = num(p.get("second_offer"));
                if (newPrice <= 0 || money(newPrice).equals(o.getString("my_price"))) return r("20041", "请输入修改后的价格", null);
                o.put("my_price", money(newPrice));
                o.put("modified", true);
                return r("10000", "修改成功", null);
            case "order/done":
                if (!st.equals("3")) return r("20026", "该订单不能支付", null);
                String payType = s(p, "pay_type");
                double amount = num(s(p, "amount").replaceAll("[^0-9.]", ""));
                if (amount <= 0) amount = num(o.get("my_price"));
                if (payType.equals("1")) return ok(wx(o, "pay", amount));
                if (!payType.matches("4|5")) return r("20026", "暂不支持该支付方式", null);
                if (payType.equals("4")) {
                    if (num(u.get("sum")) < amount) return r("20026", "余额不足", null);
                    u.put("sum", money(num(u.get("sum")) - amount));
                    u.getJSONArray("funds").add(obj("account", "", "type", "余额支付", "datetime", fmt(now()), "amount", "-" + money(amount)));
                }
                String no = "P" + next();
                state.getJSONArray("payments").add(obj("no", no, "order_id", o.get("id"), "kind", "pay", "pay_type", payType, "amount", money(amount), "paid", true));
                finish(o, money(amount));
                return ok(obj("pay_type", payType, "prepay_number", no));
            case "order/pre_pay":
                if (!st.equals("1") || !"2".equals(o.getString("order_status"))) return r("20038", "该订单不需要预支付", null);
                if (!s(p, "pay_type").equals("1")) return r("20038", "暂不支持该支付方式", null);
                return ok(wx(o, "prepay", num(o.get("my_price"))));
            case "order/query_order":
            case "order/query_prepay":
                for (JSONObject x : list(state.get("payments")))
                    if (x.getString("no").equals(p.getString("prepay_number")) && o != null && x.get("order_id").equals(o.get("id")))
                        return x.getBooleanValue("paid") ? r("10000", "支付成功", null) : r("20037", "订单未支付", null);
                return r("20037", "支付记录不存在", null);
            case "order/comment":
                if (!st.matches("4|-1")) return r("10007", "订单不存在", null);
                if (!"0".equals(o.getString("comment"))) return r("20025", "该订单已评价", null);
                int score = (int) num(p.get("score"));
                if (score < 1 || score > 5) return r("20025", "请给出评分", null);
                state.getJSONArray("comments").add(obj("uid", uid, "dir", "g", "order_id", o.get("id"), "name", o.get("user_name"), "class", "" + score,
                        "content", s(p, "comment").trim(), "remark", s(p, "describe"), "datetime", fmt(now())));
                o.put("comment", "1");
                return r("10000", "评价成功", null);
            case "home/index":
                return ok(obj("sum", u.get("sum"), "allowance", u.get("allowance"), "money_update", u.getJSONArray("funds").size() > u.getIntValue("seen") ? "1" : "0",
                        "switchs", u.getString("switch")));
            case "home/comments":
            case "home/commentr":
                List<JSONObject> cs = new ArrayList<>();
                for (JSONObject x : list(state.get("comments"))) if (uid.equals(x.get("uid")) && x.get("dir").equals(n.endsWith("s") ? "g" : "r")) cs.add(0, x);
                for (JSONObject x : page(cs, p.getIntValue("pages")))
                    a.add(obj("name", x.get("name"), "content", x.get("content"), "class", x.get("class"), "datetime", x.get("datetime"), "remark", x.get("remark")));
                return ok(obj("list", a));
            case "home/info":
                JSONObject info = catalog(pf);
                info.putAll(obj("code", String.format("QZ%04d", Integer.parseInt(uid)), "my_name", pf.get("name"), "custom", s(pf, "custom"),
                        "addr_detail", s(pf, "addr_detail"), "area", s(pf, "area"), "my_photo", abs(s(pf, "photo"))));
                return ok(info);
            case "home/infoupdate":
                JSONObject changes = new JSONObject();
                if (!lists(changes, p, "opend", "opening")) return r("20027", "回收品格式不正确", null);
                if (!blank(p.getString("pic"))) {
                    try {
                        byte[] img = Base64.getMimeDecoder().decode(p.getString("pic"));
                        String id = "" + next();
                        files.put(id, img);
                        changes.put("photo", "file/" + id);
                    } catch (IllegalArgumentException e) {
                        return r("20027", "头像格式不正确", null);
                    }
                }
                for (String k : new String[]{"name", "custom", "car_type", "service_range", "addr_detail", "area"}) if (!blank(p.getString(k))) changes.put(k, p.getString(k).trim());
                for (Map.Entry<String, Object> e : changes.entrySet()) if (!(e.getValue() instanceof JSONArray) || !((JSONArray) e.getValue()).isEmpty()) pf.put(e.getKey(), e.getValue());
                return r("10000", "修改成功", null);
            case "set/feedback":
                if (s(p, "content").trim().isEmpty()) return r("20031", "您还没有输入提交内容", null);
                state.getJSONArray("feedback").add(obj("uid", uid, "content", p.getString("content").trim(), "datetime", fmt(now())));
                return r("10000", "提交成功", null);
            case "home/logout":
                state.getJSONObject("tokens").remove(p.getString("access_token"));
                return r("10000", "已退出登录", null);
            case "home/auth":
                return ok(obj("id_auth", u.get("id_auth"), "cash_auth", u.get("cash_auth")));
            default:
                return r("404", "未知接口:" + n, null);
        }
    }

    // opend (parents with children) and opening, car_type, ranges; with "selected" flags when a profile is given.
    private JSONObject catalog(JSONObject pf) {
        JSONArray od = new JSONArray(), og = new JSONArray(), ct = new JSONArray(), rg = new JSONArray();
        for (JSONObject t : list(state.get("types"))) {
            JSONArray ch = new JSONArray();
            boolean any = false;
            for (JSONObject c : list(t.get("children"))) {
                JSONObject x = obj("id", c.get("id"), "fid", t.get("id"), "name", c.get("name"));
                boolean on = false;
                if (pf != null) for (JSONObject e : list(pf.get("opend"))) on |= c.get("id").equals(e.getString("id")) && t.get("id").equals(e.getString("fid"));
                any |= on;
                ch.add(sel(x, pf, on));
            }
            od.add(sel(obj("id", t.get("id"), "name", t.get("name"), "children", ch), pf, any));
        }
        JSONObject op = state.getJSONObject("options");
        for (JSONObject x : list(op.get("opening"))) {
            boolean on = false;
            if (pf != null) for (JSONObject e : list(pf.get("opening"))) on |= x.get("id").equals(e.getString("id"));
            og.add(sel(obj("id", x.get("id"), "name", x.get("name")), pf, on));
        }
        for (JSONObject x : list(op.get("car_type"))) ct.add(sel(obj("type", x.get("type")), pf, pf != null && x.get("type").equals(pf.get("car_type"))));
        for (JSONObject x : list(op.get("ranges"))) rg.add(sel(obj("id", x.get("id"), "range", x.get("range")), pf, pf != null && x.get("id").equals(pf.get("service_range"))));
        return obj("opend", od, "opening", og, "car_type", ct, "ranges", rg);
    }

    private static JSONObject sel(JSONObject x, JSONObject pf, boolean on) {
        if (pf != null) x.put("selected", "" + on);
        return x;
    }

    // Parses the JSON-text lists of a form into `into`; "" gives an empty list.
    private static boolean lists(JSONObject into, JSONObject p, String... keys) {
        try {
            for (String k : keys) into.put(k, blank(p.getString(k)) ? new JSONArray() : JSON.parseArray(p.getString(k)));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JSONObject detail(JSONObject o, Object... more) {
        JSONArray pics = new JSONArray();
        for (Object x : o.getJSONArray("pics")) pics.add(obj("url", abs((String) x)));
        JSONObject d = obj("addr", o.get("addr"), "name", o.get("title"), "property", o.get("property"), "pic", pics,
                "more", obj("aviable", "" + o.getBooleanValue("aviable"), "purchase_date", o.get("purchase_date")));
        d.putAll(obj(more));
        return d;
    }

    // A WeChat payment request: stored unpaid (only markPaid pays it), answered with the parameters the app hands to WeChat.
    private JSONObject wx(JSONObject o, String kind, double amount) {
        // prepayid and sign are made locally with SHA-1 and no order is placed with WeChat Pay, so
        // these parameters do not come from WeChat as a real payment backend's would.
        String no = "P" + next(), nonce = sha1(UUID.randomUUID().toString()).substring(0, 16), ts = "" + now(), prepayid = "wx" + sha1(no).substring(0, 20);
        state.getJSONArray("payments").add(obj("no", no, "order_id", o.get("id"), "kind", kind, "pay_type", "1", "amount", money(amount), "paid", false));
        return obj("prepay_number", no, "partnerid", "1900000109", "prepayid", prepayid, "noncestr", nonce, "timestamp", ts,
                "sign", sha1("1900000109" + prepayid + nonce + ts).toUpperCase());
    }

    private void finish(JSONObject o, String amount) {
        o.putAll(obj("state", "4", "deal_price", amount, "comment", "0", "t", now()));
    }

    private JSONObject order(String id) {
        for (JSONObject o : list(state.get("orders"))) if (o.get("id").equals(id) || ("QZ" + o.get("id")).equals(id)) return o;
        return null;
    }

    private JSONObject user(String key, String v) {
        for (JSONObject u : list(state.get("users"))) if (u.get(key).equals(v)) return u;
        return null;
    }

    private JSONObject reg(String phone) {
        JSONObject regs = state.getJSONObject("regs");
        if (!regs.containsKey(phone)) regs.put(phone, new JSONObject());
        return regs.getJSONObject(phone);
    }

    private String token(JSONObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        state.getJSONObject("tokens").put(t, obj("uid", u.get("id")));
        return t;
    }

    private static boolean signed(JSONObject u, JSONObject p) {
        return sha1(u.getString("secret_key") + s(p, "timestamp") + s(p, "rnd")).equals(p.getString("signature"));
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(String key) {
        return state.getJSONObject("texts").getString(key);
    }

    private String pic(JSONObject o) {
        return abs(o.getJSONArray("pics").getString(0));
    }

    private String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : host() + "/" + path;
    }

    private int next() {
        int n = state.getIntValue("nextId");
        state.put("nextId", n + 1);
        return n;
    }

    // Metres from (lng, lat) to the order; 0 without a position.
    private static double dist(JSONObject o, String lng, String lat) {
        double x = num(lng), y = num(lat), a = Math.toRadians(y), b = Math.toRadians(o.getDoubleValue("lat"));
        if (x == 0 && y == 0) return 0;
        return 6371000 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(o.getDoubleValue("lng") - x))));
    }

    private static List<JSONObject> page(List<JSONObject> l, int page) {
        int from = (Math.max(page, 1) - 1) * 10;
        return l.subList(Math.min(from, l.size()), Math.min(from + 10, l.size()));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(Object o) {
        return o == null ? new ArrayList<>() : (List<JSONObject>) (List<?>) o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String fmt(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String s(JSONObject o, String k) {
        return o.get(k) == null ? "" : o.getString(k);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok(Object data) {
        return r("10000", "成功", data);
    }

    private static JSONObject r(String status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data == null ? new JSONObject() : data);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
