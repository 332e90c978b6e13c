// Stand-in for the station ERP backend (not available): POST /appapi/App/<Name> over in-memory state seeded from stubs/standin/erp-data.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ErpServer {
    public final JSONObject state;
    private final HttpServer http;
    private final Map<String, byte[]> files = new HashMap<>();
    private static final List<String> PICS = Arrays.asList("pictureUrl", "picture", "pictures", "handlePictures", "url");
    private static final String OUT = "登录已失效,请重新登录";

    private ErpServer(HttpServer http) throws IOException {
        this.http = http;
        state = new JSONObject();
        reset();
        http.createContext("/", this::handle);
    }

    /** Re-seeds the state from the data file (tests call it between tests). */
    public void reset() throws IOException {
        state.clear();
        state.putAll(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin/erp-data.json")), UTF_8)));
        files.clear();
        for (JSONObject t : all("tasks")) {
            if (t.containsKey("reserveIn")) {
                LocalDate d = LocalDate.now().plusDays(t.getIntValue("reserveIn"));
                t.put("reserveDate", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
                t.remove("reserveIn");
            }
            t.put("orderTime", t.getString("reserveDate") + "  " + t.getString("reserveTime"));
        }
    }

    public static ErpServer start(int port) throws IOException {
        ErpServer s = new ErpServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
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
                if (path.startsWith("/appapi/")) {
                    Object r = abs(JSON.parse(JSON.toJSONString(api(path.substring(path.lastIndexOf('/') + 1).toLowerCase(), StandIn.params(ex)), SerializerFeature.WriteMapNullValue)), "");
                    out = JSON.toJSONString(r, SerializerFeature.WriteMapNullValue).getBytes(UTF_8);
                } else if (path.startsWith("/file/") && files.containsKey(path.substring(6))) {
                    out = files.get(path.substring(6));
                    type = "image/png";
                } else if (path.startsWith("/img/")) {
                    out = StandIn.png(path);
                    type = "image/png";
                } else {
                    JSONObject b = null;
                    for (JSONObject o : all("banners")) if (path.equals("/" + o.getString("url"))) b = o;
                    if (b == null) {
                        status = 404;
                        out = "not found".getBytes(UTF_8);
                    } else out = ("<html><body><h3>" + b.getString("title") + "</h3></body></html>").getBytes(UTF_8);
                    type = "text/html;charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            out = JSON.toJSONString(obj("Code", 500, "Message", e.toString(), "Data", null)).getBytes(UTF_8);
        }
        StandIn.send(ex, status, type, out);
    }

    private JSONObject api(String n, JSONObject p) {
        if (n.equals("login")) {
            for (JSONObject u : all("users"))
                if (u.getString("account").equals(p.getString("account")) && u.getString("password").equals(p.getString("password"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    state.getJSONObject("tokens").put(token, u.getIntValue("id"));
                    return obj("status", 1, "Message", "登录成功", "token", token, "userName", u.getString("name"));
                }
            return obj("status", 0, "Message", "账号或者密码不正确", "token", "disable");
        }
        Integer uid = state.getJSONObject("tokens").getInteger(p.getString("token"));
        JSONObject u = uid == null ? null : find("users", "" + uid);
        if (u == null)
            return n.equals("getuserbasicinfo") || n.equals("uploadfile") ? obj("status", 4096, "Message", OUT) : obj("Code", 4096, "Message", OUT, "Data", null);
        JSONArray r = new JSONArray();
        JSONObject t = find("tasks", p.getString(p.containsKey("taskId") ? "taskId" : "id"));
        if (t != null && !(t.get("handlerId") == null || t.get("handlerId").equals(uid))) t = null;
        switch (n) {
            case "getuserbasicinfo":
                return obj("status", 1, "Message", "成功", "userId", uid, "userName", u.get("name"), "companyName", u.get("companyName"),
                        "account", u.get("account"), "phone", u.get("phone"), "userType", u.get("userType"));
            case "getrecoverybanner":
                return ok(obj("list", state.get("banners")));
            case "autocancelrecoveryreserve":
                for (JSONObject o : tasks(uid, "9"))
                    if (day(o.getString("reserveDate")).compareTo(LocalDate.now().toString()) < 0) {
                        cancel(o, 3, "预约已过期,系统自动作废");
                        r.add(o.get("id"));
                    }
                return ok(obj("list", r));
            case "getrecoverycount":
                return ok(obj("data", obj("waitingOrdersCount", tasks(uid, "9").size(), "untreatedCount", tasks(uid, "1").size(),
                        "processedCount", tasks(uid, "3").size(), "allCount", tasks(uid, "0").size())));
            case "getrecoveryservicearea":
                for (Object s : u.getJSONArray("areas")) r.add(obj("streetName", s));
                return ok(obj("list", r));
            case "getrecoveryuserlist":
                for (JSONObject o : all("users"))
                    if (o.get("companyName").equals(u.get("companyName")))
                        r.add(obj("id", o.get("id"), "name", o.get("name"), "phone", o.get("phone"), "userType", o.get("userType")));
                return ok(obj("list", r));
            case "getvillage":
                for (JSONObject o : all("villages")) if (has(o, p, "village", "street")) r.add(o);
                return ok(obj("list", r));
            case "getrecoverytypes":
            case "getrecoverytypes_new":
                return ok(types(p));
            case "getrecyclebin":
                for (JSONObject o : all("stations"))
                    if (has(o, p, "name", "address", "streetName") && (blank(p.getString("priceType")) || p.getString("priceType").equals(o.getString("priceType"))))
                        r.add(o);
                return ok(obj("list", r));
            case "getrefusetypeinfo":
                return ok(obj("list", page(new ArrayList<>(all("modes")), p)));
            case "getrecoveryreserves":
                List<JSONObject> ts = tasks(uid, p.getString("state"));
                ts.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
                return ok(tasks(uid, "0").isEmpty() ? null : page(ts, p));
            case "cancelrecoverytask":
                if (t == null) return fail("回收任务不存在");
                if ("1".equals(p.getString("state"))) {
                    if (t.getIntValue("state") != 1 && t.getIntValue("state") != 9) return fail("该回收任务不能作废");
                    cancel(t, 2, p.getString("remark"));
                    return msg("作废成功");
                }
                if (t.getIntValue("state") != 9) return fail("该回收任务已被接单");
                t.put("state", 1);
                assign(t, u);
                return msg("接单成功");
            case "cancelrecoveryreserve":
                if (t == null || t.getIntValue("state") != 1 && t.getIntValue("state") != 9) return fail("该预约不能取消");
                cancel(t, 2, p.getString("reason"));
                return msg("取消成功");
            case "editrecoveryreservedate":
                String d = p.getString("reserveDate"), tm = p.getString("reserveTime");
                if (t == null || t.getIntValue("state") != 1 && t.getIntValue("state") != 9) return fail("该预约不能修改");
                if (d == null || !d.matches("\\d{4}-\\d{1,2}-\\d{1,2}") || !"上午".equals(tm) && !"下午".equals(tm)) return fail("预约时间格式不正确");
                if (day(d).compareTo(LocalDate.now().toString()) < 0) return fail("预约时间不能小于当前时间");
                t.put("reserveDate", d);
                t.put("reserveTime", tm);
                t.put("orderTime", d + "  " + tm);
                return msg("修改成功");
            case "editrecoveryreserveuser":
                JSONObject w = find("users", p.getString("userId"));
                if (t == null || t.getIntValue("state") != 1 && t.getIntValue("state") != 9) return fail("该预约不能修改");
                if (w == null || !w.get("companyName").equals(u.get("companyName"))) return fail("回收员不存在");
                assign(t, w);
                return msg("修改成功");
            case "editrecoverytasknetweight":
                JSONObject rec = t != null && t.getIntValue("state") == 3 ? t : find("offline", p.getString("id"));
                if (rec == null || rec != t && !uid.equals(rec.get("creatorId"))) return fail("回收记录不存在");
                for (JSONObject o : list(p.get("list"))) {
                    JSONObject l = null;
                    for (Object x : rec.getJSONArray("list")) if (((JSONObject) x).getString("id").equals(o.getString("id"))) l = (JSONObject) x;
                    if (l == null) return fail("回收物不存在:" + o.getString("id"));
                    if (o.getDoubleValue("netWeight") <= 0) return fail("净重不能为空或0");
                    l.put("netWeight", o.getDoubleValue("netWeight"));
                }
                return msg("提交成功");
            case "uploadfile":
                if (!(p.get("data") instanceof byte[])) return obj("status", 0, "Message", "没有上传文件");
                String id = "" + next();
                files.put(id, (byte[]) p.get("data"));
                state.getJSONArray("uploads").add(obj("dataId", id, "name", p.get("data.filename"), "size", ((byte[]) p.get("data")).length, "userId", uid));
                return obj("status", 1, "Message", "上传成功", "dataId", id, "url", "file/" + id);
            case "addrecoverytask":
                if (t == null) return fail("回收任务不存在");
                if (t.getIntValue("state") != 1) return fail("该回收任务不是待处理状态");
                if (!done(t, p)) return fail("回收物不正确");
                t.put("state", 3);
                t.put("handleTime", t.remove("time"));
                assign(t, u);
                if (!blank(p.getString("district"))) t.put("street", p.getString("district"));
                return msg("提交成功");
            case "addrecoverytaskunderline":
                JSONObject o = obj("id", next(), "creatorId", uid, "creator", u.get("name"), "userType", u.get("userType"), "traderType", "1",
                        "userName", p.get("userName"), "userPhone", p.get("userPhone"), "district", p.get("district"), "address", p.get("address"),
                        "type", "1".equals(p.getString("priceType")) || blank(p.getString("priceType")) ? "上门取" : "自送");
                if (!done(o, p)) return fail("回收物不正确");
                state.getJSONArray("offline").add(o);
                return msg("提交成功");
            case "getrecoveryreservesunderline":
                List<JSONObject> os = new ArrayList<>();
                for (JSONObject x : all("offline")) if (uid.equals(x.get("creatorId"))) os.add(x);
                os.sort(Comparator.comparing((JSONObject x) -> x.getString("time")).thenComparingInt(x -> x.getIntValue("id")).reversed());
                return ok(page(os, p));
            case "getrecoverydate":
                TreeSet<String> ms = new TreeSet<>();
                for (JSONObject x : records(uid)) ms.add(x.getString("date").substring(0, 7));
                for (String m : ms) r.add(obj("year", Integer.parseInt(m.substring(0, 4)), "month", Integer.parseInt(m.substring(5))));
                return ok(obj("list", r));
            case "getrefuseinfo_temp":
                String month = String.format("%04d-%02d", p.getIntValue("year"), p.getIntValue("month"));
                for (JSONObject c : all("categories")) {
                    Map<String, Map<String, JSONArray>> streets = new TreeMap<>();
                    double sum = 0;
                    for (JSONObject x : rows(uid))
                        if (x.getString("date").startsWith(month) && c.get("name").equals(x.get("type"))) {
                            streets.computeIfAbsent(x.getString("street"), k -> new TreeMap<>()).computeIfAbsent(x.getString("date"), k -> new JSONArray()).add(x);
                            sum += x.getDoubleValue("weight");
                        }
                    JSONArray sl = new JSONArray();
                    for (Map.Entry<String, Map<String, JSONArray>> s : streets.entrySet()) {
                        JSONArray dl = new JSONArray();
                        for (Map.Entry<String, JSONArray> e : s.getValue().entrySet()) {
                            double dw = 0;
                            for (Object x : e.getValue()) dw += ((JSONObject) x).getDoubleValue("weight");
                            dl.add(obj("date", e.getKey(), "weight", "" + round(dw / 1000, 3), "list", e.getValue()));
                        }
                        sl.add(obj("name", s.getKey(), "list", dl));
                    }
                    r.add(obj("type", c.get("name"), "weight", round(sum / 1000, 3), "list", sl));
                }
                return ok(obj("list", r));
            case "getrefuseinfo_temp_detail":
                // In tons, like the month figures (the screen shows " 吨").
                for (JSONObject x : rows(uid))
                    if (x.get("type").equals(p.get("Type")) && x.get("street").equals(p.get("Street")) && x.get("date").equals(day(p.getString("dt")))) r.add(x.fluentPut("weight", round(x.getDoubleValue("weight") / 1000, 3)));
                return ok(obj("list", r));
            case "getrecoverystatistics":
                String from = day(p.getString("startDate")), to = day(p.getString("endDate"));
                int pick = 0, self = 0;
                double price = 0;
                Map<Object, Double> kg = new LinkedHashMap<>();
                for (JSONObject c : all("categories")) kg.put(c.get("name"), 0.0);
                for (JSONObject x : records(uid)) {
                    String dt = x.getString("date");
                    if (dt.compareTo(from) < 0 || dt.compareTo(to) > 0) continue;
                    if ("1".equals(x.getString("priceType")) || blank(x.getString("priceType"))) pick++;
                    else self++;
                    price += num(x.get("price"));
                    for (JSONObject l : list(x.get("list"))) kg.merge(cat(l.getString("id")), weight(l), Double::sum);
                }
                for (Map.Entry<Object, Double> e : kg.entrySet()) r.add(obj("name", e.getKey(), "count", round(e.getValue(), 2)));
                return ok(obj("orderCount", pick, "selfCount", self, "price", String.format("%.2f", price), "list", r));
            default:
                return obj("Code", 404, "Message", "未知接口:" + n, "Data", null);
        }
    }

    private JSONArray types(JSONObject p) {
        String pt = p.getString("priceType");
        if (pt == null || !pt.matches("[123]")) pt = "1";
        JSONObject place = pt.equals("1") ? find("villages", p.getString("villageId")) : find("stations", p.getString("placeId"));
        double adj = place == null ? 0 : place.getDoubleValue("adjust");
        JSONArray r = new JSONArray();
        for (JSONObject c : all("categories")) {
            JSONArray items = new JSONArray();
            for (Object o : c.getJSONArray("list")) {
                JSONObject i = (JSONObject) o;
                items.add(obj("id", i.get("id"), "name", i.get("name"), "picture", i.get("picture"), "guidePrice", i.get("guidePrice"),
                        "priceCount", i.get("priceCount"), "priceWeight", round(i.getJSONArray("prices").getDoubleValue(pt.charAt(0) - '1') + adj, 2)));
            }
            r.add(obj("id", c.get("id"), "name", c.get("name"), "list", items));
        }
        return r;
    }

    // Fills a task or offline record from an AddRecoveryTask(UnderLine) body; false when an item is unknown or none is given.
    private boolean done(JSONObject t, JSONObject p) {
        JSONArray lines = new JSONArray(), pics = new JSONArray();
        double sum = 0;
        for (JSONObject e : list(p.get("list"))) {
            JSONObject item = null;
            for (JSONObject c : all("categories"))
                for (Object o : c.getJSONArray("list")) if (((JSONObject) o).getString("id").equals(e.getString("id"))) item = (JSONObject) o;
            double w = e.getDoubleValue("weight"), pr = e.getDoubleValue("price");
            if (item == null || w <= 0 && e.getDoubleValue("count") <= 0) return false;
            sum += pr;
            lines.add(obj("id", item.get("id"), "name", item.get("name"), "weight", w, "netWeight", w, "count", e.getDoubleValue("count"), "price", pr,
                    "priceWeight", e.containsKey("priceWeight") ? e.getDoubleValue("priceWeight") : w > 0 ? round(pr / w, 2) : 0, "remark", e.get("remark"), "priceName", e.get("priceName")));
        }
        if (lines.isEmpty()) return false;
        Object ps = p.get("pictures");
        for (Object id : ps instanceof JSONArray ? (JSONArray) ps : Arrays.asList(String.valueOf(ps).split(",")))
            if (files.containsKey("" + id)) pics.add("file/" + id);
        t.put("list", lines);
        t.put("handlePictures", pics);
        t.put("time", norm(p.getString("time")));
        t.put("price", blank(p.getString("price")) ? String.format("%.2f", sum) : p.getString("price").trim());
        t.put("requirePrice", blank(p.getString("requirePrice")) ? String.format("%.2f", sum) : p.getString("requirePrice").trim());
        for (String k : new String[]{"villageId", "placeId", "integral", "priceType"}) if (!blank(p.getString(k))) t.put(k, p.getString(k));
        return true;
    }

    // Done tasks handled by the user and the user's offline records, with a "date" (yyyy-MM-dd) and "street".
    private List<JSONObject> records(Integer uid) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : tasks(uid, "3"))
            if (uid.equals(t.get("handlerId")))
                r.add(obj("time", t.get("handleTime"), "street", t.get("street"), "userName", t.get("creator"), "address", t.get("address"),
                        "priceType", t.get("priceType"), "price", t.get("price"), "list", t.get("list")));
        for (JSONObject o : all("offline"))
            if (uid.equals(o.get("creatorId")))
                r.add(obj("time", o.get("time"), "street", o.get("district"), "userName", o.get("userName"), "address", o.get("address"),
                        "priceType", o.get("priceType"), "price", o.get("price"), "list", o.get("list")));
        for (JSONObject x : r) {
            x.put("time", norm(x.getString("time")));
            x.put("date", x.getString("time").substring(0, 10));
            if (x.get("street") == null) x.put("street", "");
        }
        return r;
    }

    // One row per recovered item: type (category), street, date, time, name, weight (kg), price, userName, address.
    private List<JSONObject> rows(Integer uid) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject x : records(uid))
            for (JSONObject l : list(x.get("list")))
                r.add(obj("type", cat(l.getString("id")), "street", x.get("street"), "date", x.get("date"), "time", x.get("time"), "name", l.get("name"),
                        "weight", weight(l), "price", l.get("price"), "userName", x.get("userName"), "address", x.get("address")));
        r.sort(Comparator.comparing((JSONObject x) -> x.getString("time")));
        return r;
    }

    private List<JSONObject> tasks(Integer uid, String st) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : all("tasks"))
            if ((t.get("handlerId") == null || uid.equals(t.get("handlerId"))) && (blank(st) || "0".equals(st) || st.equals(t.getString("state")))) r.add(t);
        return r;
    }

    private void cancel(JSONObject t, int type, String reason) {
        t.put("state", 2);
        t.put("cancelType", type);
        t.put("reason", reason == null ? "" : reason);
    }

    private void assign(JSONObject t, JSONObject u) {
        t.put("handlerId", u.getIntValue("id"));
        t.put("handler", u.get("name"));
        t.put("userType", u.get("userType"));
    }

    private String cat(String itemId) {
        for (JSONObject c : all("categories"))
            for (Object o : c.getJSONArray("list")) if (((JSONObject) o).getString("id").equals(itemId)) return c.getString("name");
        return "其他";
    }

    private static double weight(JSONObject l) {
        return l.getDoubleValue("netWeight") > 0 ? l.getDoubleValue("netWeight") : l.getDoubleValue("weight");
    }

    private int next() {
        int n = state.getIntValue("nextId");
        state.put("nextId", n + 1);
        return n;
    }

    private boolean has(JSONObject o, JSONObject p, String... keys) {
        String k = p.getString("key");
        if (blank(k)) return true;
        for (String f : keys) if (String.valueOf(o.get(f)).contains(k.trim())) return true;
        return false;
    }

    private static JSONArray page(List<JSONObject> l, JSONObject p) {
        int size = p.getIntValue("pagesize") > 0 ? p.getIntValue("pagesize") : 10, from = (Math.max(p.getIntValue("page"), 1) - 1) * size;
        return new JSONArray(new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))));
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> all(String key) {
        return (List<JSONObject>) (List<?>) state.getJSONArray(key);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(Object o) {
        return o == null ? new ArrayList<>() : (List<JSONObject>) (List<?>) (o instanceof String ? JSON.parseArray((String) o) : (JSONArray) o);
    }

    private JSONObject find(String key, String id) {
        for (JSONObject o : all(key)) if (o.getString("id").equals(id)) return o;
        return null;
    }

    // "2026-3-5 9:7:1", "2026/03/05 09:07" … → "2026-03-05 09:07:01" (now when there is no date in it).
    private static String norm(String s) {
        int[] v = new int[6];
        int i = 0;
        Matcher m = Pattern.compile("\\d{1,4}").matcher(s == null ? "" : s);
        while (i < 6 && m.find()) v[i++] = Integer.parseInt(m.group());
        if (i < 3) return LocalDateTime.now().toString().replace('T', ' ').substring(0, 19);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private static String day(String s) {
        return norm(s).substring(0, 10);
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

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    // Relative image and page paths in an answer become absolute URLs of this server.
    private Object abs(Object o, String key) {
        if (o instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(abs(e.getValue(), e.getKey()));
        else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, abs(a.get(i), key));
        } else if (o instanceof String && PICS.contains(key) && !((String) o).isEmpty() && !((String) o).startsWith("http")) return url() + o;
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("Code", 200, "Message", "成功", "Data", data);
    }

    private static JSONObject msg(String m) {
        return obj("Code", 200, "Message", m, "Data", null);
    }

    private static JSONObject fail(String m) {
        return obj("Code", 400, "Message", m, "Data", null);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
