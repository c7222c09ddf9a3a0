// Replacement of the app's backend, for runs and tests: the in-memory state of one server instance.
// The catalogue (types, products, stores, home page, wine knowledge, recipes, raise items, courier
// vehicles and drivers, markets, cities, hot keys, activities, version) comes from the classpath
// resource /backend/seed.json; users, addresses, carts, orders, comments, favourites, uploads,
// coupons and messages are made by requests. Also builds the reply shapes the app's beans read.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class ShopState {
    static final String IMG = "http://www.shop.example/img/", UPLOAD = "http://www.shop.example/upload/",
            PAGE = "http://www.shop.example/page/";
    static final double[] CENTER = {31.2304, 121.4737}; // People's Square, when the client sends no position
    static final SecureRandom RND = new SecureRandom();

    static class Upload {
        String url, contentType;
        byte[] data;
    }

    final JSONObject seed;
    final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>(), stores = new LinkedHashMap<String, JSONObject>(),
            users = new LinkedHashMap<String, JSONObject>();
    final List<JSONObject> addresses = new ArrayList<JSONObject>(), orders = new ArrayList<JSONObject>(), comments = new ArrayList<JSONObject>(),
            articles = new ArrayList<JSONObject>(), coupons = new ArrayList<JSONObject>(), messages = new ArrayList<JSONObject>(),
            recipes = new ArrayList<JSONObject>(), routes = new ArrayList<JSONObject>(), courOrders = new ArrayList<JSONObject>(),
            feedback = new ArrayList<JSONObject>(), cellarApps = new ArrayList<JSONObject>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<String, LinkedHashMap<String, Integer>>();
    final Set<String> favs = new LinkedHashSet<String>(), zans = new HashSet<String>(); // "uid|type|id", "uid|id"
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private long seq = 1000;

    ShopState() {
        try (InputStream in = ShopState.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("/backend/seed.json is not on the class path");
            seed = JSON.parseObject(in, JSONObject.class, Feature.OrderedField);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject s : list("stores")) stores.put(s.getString("id"), s);
        for (JSONObject p : list("products")) {
            p.put("tprice", p.getString("price")); // one selling price: lists show price, cart and orders use tprice
            products.put(p.getString("id"), p);
        }
        for (JSONObject a : list("articles")) articles.add(o("id", nextId()).fluentPutAll(a));
        for (JSONObject c : list("comments"))
            comments.add(o("uid", "0", "head", img("head-c" + comments.size()), "imgs", new JSONArray()).fluentPutAll(c));
        recipes.addAll(list("carte"));
    }

    // ---- helpers ----

    List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return j;
    }

    /** The named fields of src, in order; a missing one becomes "". */
    static JSONObject pick(JSONObject src, String fields) {
        JSONObject j = new JSONObject(true);
        for (String f : fields.split(" ")) j.put(f, src.containsKey(f) ? src.get(f) : "");
        return j;
    }

    static JSONObject ok() {
        return o("error", "");
    }

    /** A refusal; the named list fields are sent empty. */
    static JSONObject err(String reason, String... lists) {
        JSONObject j = o("error", reason);
        for (String l : lists) j.put(l, new JSONArray());
        return j;
    }

    static String img(String name) {
        return IMG + name + ".png";
    }

    static String s(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static int i(String v, int def) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double d(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now(String pattern) {
        return date(System.currentTimeMillis(), pattern);
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bytes; k++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    /** One page: page from 1; size from the request or def; a size of 0 or less = everything. */
    static <T> List<T> page(List<T> all, String page, String size, int def) {
        int p = Math.max(1, i(page, 1)), n = size.isEmpty() ? def : i(size, def), from = (p - 1) * Math.max(n, 0);
        if (n <= 0) return all;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + n)));
    }

    static JSONArray arr(Collection<?> c) {
        return new JSONArray(new ArrayList<Object>(c));
    }

    /** Kilometres from a position to a seeded place (its latitude/longitude), haversine. */
    static double km(double[] a, JSONObject place) {
        double lat = place.getDoubleValue("latitude"), lng = place.getDoubleValue("longitude");
        double dLat = Math.toRadians(lat - a[0]), dLng = Math.toRadians(lng - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** The client's position, or the city centre when it sends none (0 or not a number). */
    static double[] position(String lat, String lng) {
        double la = d(lat, 0), ln = d(lng, 0);
        return la == 0 || ln == 0 || Math.abs(la) > 90 || Math.abs(ln) > 180 ? CENTER : new double[]{la, ln};
    }

    // ---- lookups ----

    JSONObject user(String id) {
        return users.get(id);
    }

    JSONObject userByMobile(String mobile) {
        if (mobile.isEmpty()) return null; // third-party users have no mobile
        for (JSONObject u : users.values()) if (mobile.equals(u.getString("mobile"))) return u;
        return null;
    }

    JSONObject order(String id) {
        for (JSONObject o : orders) if (o.getString("id").equals(id) && !o.getBooleanValue("gone")) return o;
        return null;
    }

    JSONObject orderBy(String field, String value) {
        if (!value.isEmpty()) for (JSONObject o : orders) if (value.equals(o.getString(field)) && !o.getBooleanValue("gone")) return o;
        return null;
    }

    static JSONObject byId(List<JSONObject> l, String id) {
        for (JSONObject x : l) if (x.getString("id").equals(id)) return x;
        return null;
    }

    LinkedHashMap<String, Integer> cart(String uid) {
        if (!carts.containsKey(uid)) carts.put(uid, new LinkedHashMap<String, Integer>());
        return carts.get(uid);
    }

    int cartNum(String uid, String pid) {
        Integer n = carts.containsKey(uid) ? carts.get(uid).get(pid) : null;
        return n == null ? 0 : n;
    }

    String fav(String uid, String type, String id) {
        return favs.contains(uid + "|" + type + "|" + id) ? "1" : "0";
    }

    int favCount(String type, String id) {
        int n = 0;
        for (String f : favs) if (f.endsWith("|" + type + "|" + id)) n++;
        return n;
    }

    /** Comments on a target (p product, r raise, c recipe, m market), newest first. */
    List<JSONObject> commentsOf(String target, String id) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : comments) if (target.equals(c.getString("target")) && id.equals(c.getString("tid"))) out.add(0, c);
        return out;
    }

    JSONObject addComment(String target, String id, JSONObject u, String content, JSONArray imgs) {
        JSONObject c = o("target", target, "tid", id, "uid", u.getString("id"), "nick", u.getString("nick"), "head", u.getString("head"),
                "content", content, "datetime", now("yyyy-MM-dd HH:mm:ss"), "imgs", imgs);
        comments.add(c);
        return c;
    }

    /** An upload's url from its name (an absolute URL passes as is); null when unknown. */
    String uploadUrl(String name) {
        if (uploads.containsKey(name)) return uploads.get(name).url;
        return name.startsWith("http://") || name.startsWith("https://") ? name : null;
    }

    void message(String uid, String title, String msg) {
        messages.add(o("id", nextId(), "uid", uid, "msg", msg, "title", title, "creat", now("yyyy-MM-dd HH:mm")));
    }

    // ---- reply shapes (field names and types as in the app's bean classes) ----

    /** bean.Product */
    JSONObject product(JSONObject p, String uid) {
        String id = p.getString("id");
        return pick(p, "id name price unit star").fluentPut("sales", s(p.get("sales"))).fluentPut("img", img("prod-" + id))
                .fluentPut("cover", img("prod-" + id + "-cover")).fluentPut("num", cartNum(uid, id));
    }

    /** bean.ShopCar; num as text, total = line total */
    JSONObject shopCar(JSONObject p, int num) {
        String im = img("prod-" + p.getString("id"));
        return pick(p, "id name price tprice unit").fluentPut("img", im).fluentPut("image", im).fluentPut("num", "" + num)
                .fluentPut("total", money(d(p.getString("tprice"), 0) * num));
    }

    /** bean.Store (prod = its best seller, total = units sold); also read as bean.StoreBean after withLines. */
    JSONObject store(JSONObject s, String uid, double[] pos) {
        String id = s.getString("id");
        int sold = 0, comment = 0;
        JSONObject best = null;
        for (JSONObject p : products.values()) {
            if (!id.equals(p.getString("sid"))) continue;
            sold += p.getIntValue("sales");
            comment += commentsOf("p", p.getString("id")).size();
            if (best == null || p.getIntValue("sales") > best.getIntValue("sales")) best = p;
        }
        JSONObject prod = best == null ? shopCar(o("id", "", "price", "0", "tprice", "0"), 0) : shopCar(best, cartNum(uid, best.getString("id")));
        if (best != null) prod.put("total", s(best.get("sales"))); // NearAdapter shows "已售：" + total
        return pick(s, "id name certificate address star agree latitude longitude main").fluentPut("cover", img("store-" + id + "-cover"))
                .fluentPut("img", img("store-" + id)).fluentPut("imgs", new JSONArray(Arrays.<Object>asList(img("store-" + id + "-1"), img("store-" + id + "-2"))))
                .fluentPut("dis", money(km(pos, s))).fluentPut("comment", comment).fluentPut("total", "" + sold)
                .fluentPut("collect", "" + favCount("1", id)).fluentPut("issave", fav(uid, "1", id)).fluentPut("prod", prod);
    }

    /** bean.StoreBean: the store with a list of cart lines as prod */
    JSONObject storeBean(String sid, String uid, List<JSONObject> lines) {
        return store(stores.get(sid), uid, CENTER).fluentPut("prod", arr(lines));
    }

    /** bean.BaseOrder */
    JSONObject orderView(JSONObject ord) {
        JSONArray prod = new JSONArray();
        for (Object x : ord.getJSONArray("items")) {
            JSONObject it = (JSONObject) x;
            prod.add(product(products.get(it.getString("pid")), "").fluentPut("price", it.getString("tprice")).fluentPut("num", it.getIntValue("num")));
        }
        return pick(ord, "id serial state cr snm smo sad enm emo ead total node time creat pay cm num numb").fluentPut("prod", prod);
    }

    /** bean.Comment */
    static JSONObject commentView(JSONObject c) {
        return pick(c, "uid nick head content datetime imgs");
    }

    JSONArray commentViews(String target, String id, String page, String size) {
        JSONArray out = new JSONArray();
        for (JSONObject c : page(commentsOf(target, id), page, size, 10)) out.add(commentView(c));
        return out;
    }

    int countState(String uid, String... states) {
        int n = 0;
        for (JSONObject o : orders)
            if (uid.equals(o.getString("uid")) && !o.getBooleanValue("gone") && Arrays.asList(states).contains(o.getString("state"))) n++;
        return n;
    }

    /** Unused coupons: {id, coupon (value), time (expiry)} */
    JSONArray userCoupons(String uid) {
        JSONArray out = new JSONArray();
        for (JSONObject c : coupons) if (uid.equals(c.getString("uid")) && !c.getBooleanValue("used")) out.add(pick(c, "id coupon time"));
        return out;
    }

    /** UserBean.User */
    JSONObject userView(JSONObject u) {
        String id = u.getString("id");
        return pick(u, "id nick sex head bgpic type").fluentPut("unrec", "" + countState(id, "5")).fluentPut("unpaid", "" + countState(id, "1"))
                .fluentPut("unship", "" + countState(id, "2")).fluentPut("uneva", "" + countState(id, "6"))
                .fluentPut("coupon", "" + userCoupons(id).size()).fluentPut("certificate", "0").fluentPut("cour", "0");
    }

    /** A new user, with the seed's welcome coupons, points and message. */
    JSONObject newUser(String mobile, String passwd, String nick, String head) {
        String id = nextId();
        JSONObject u = o("id", id, "mobile", mobile, "passwd", passwd, "nick", nick, "sex", "1", "head", head.isEmpty() ? img("head-" + id) : head,
                "bgpic", img("bg-" + id), "type", "0", "point", seed.getIntValue("points"), "tptype", "", "tpkey", "");
        users.put(id, u);
        for (JSONObject c : list("coupons"))
            coupons.add(o("id", nextId(), "uid", id, "coupon", c.getString("coupon"),
                    "time", date(System.currentTimeMillis() + c.getIntValue("days") * 86400000L, "yyyy-MM-dd"), "used", false));
        message(id, "欢迎加入名酒汇", seed.getString("welcome"));
        return u;
    }

    // ---- images and pages ----

    /** A placeholder PNG: one filled rectangle or circle in a colour taken from the name. */
    synchronized byte[] placeholder(String name) throws java.io.IOException {
        if (images.containsKey(name)) return images.get(name);
        int h = name.hashCode();
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.getHSBColor(((h >>> 8) % 360) / 360f, 0.55f, 0.85f));
        if ((h & 1) == 0) g.fillRect(10, 10, 100, 100);
        else g.fillOval(10, 10, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        if (images.size() < 2000) images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** The pages the app opens in a WebView: wine articles (know/list2 html), the ad, the points help,
     *  a member's points. */
    String page(ShopServer.Req r) {
        String path = r.path, id = r.p("id"), title = "名酒汇", body = "";
        JSONObject a = byId(articles, id), p = products.get(id);
        if (path.startsWith("/page/know") && a != null) {
            title = a.getString("title");
            body = "<p>" + esc(a.getString("nick") + " · " + a.getString("date")) + "</p><p>" + esc(a.getString("content")).replace("\n", "</p><p>") + "</p>";
        } else if (path.startsWith("/page/ad") && p != null) {
            title = p.getString("name");
            body = "<p>￥" + p.getString("tprice") + "</p><p>" + esc(p.getString("depict")) + "</p><img src='" + img("prod-" + id) + "'>"
                    + "<p><button onclick=\"Goods.getInfo('" + id + "')\">查看商品</button> <button onclick='tianchen.dologin()'>登录</button></p>"
                    + "<p id='user'></p><script>function setToken(t){document.getElementById('user').textContent='已登录：'+t}</script>";
        } else if (path.startsWith("/help/points")) {
            title = "积分说明";
            body = "<p>" + esc(seed.getString("pointsHelp")) + "</p>";
        } else if (path.startsWith("/mj_intergal/member_tcb")) {
            JSONObject u = userByMobile(r.p("mobile"));
            title = "我的积分";
            body = u == null ? "<p>没有手机号为" + esc(r.p("mobile")) + "的会员</p>"
                    : "<p>" + esc(u.getString("nick")) + "</p><p id='point'>当前积分：" + u.getIntValue("point") + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
