// Replacement of the app's backend, for runs and tests: the catalogue from seed.json — home page,
// product types, product lists (filtered, sorted, paged), search, detail with its spec table,
// activity packages, comments, stores and nearby stores, markets, wine knowledge (and posting an
// article), recipes, raise items and their likes, hot keys, cities, points products, the version.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static backend.ShopState.*;

/**
 * Fills the given route map with one handler per request path, mostly under "/mjyh/", each reading
 * its parameters through q.p and answering a fastjson object whose "error" is empty on success or
 * holds a Chinese message. Read routes build their views from ShopState's seed data and product
 * and store maps, and listing routes filter, then sort, then cut one page. Several write routes
 * append to ShopState's mutable collections (articles, recipes, comments, zans), and later reads
 * see those entries. For example, a like saved by common/zan raises the "now" count that raise()
 * reports in the pchips routes. Comments posted through market/talk are averaged into the scores
 * that market() returns.
 */
class CatalogueRoutes {
    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        String M = "/mjyh/";
        r.put(M + "index/index", q -> {
            JSONObject ix = st.seed.getJSONObject("index");
            boolean served = false; // ciid: the city's name
            for (Object c : st.seed.getJSONArray("cities")) served |= ((JSONObject) c).getString("name").equals(q.p("ciid"));
            if (!served) return o("error", "当前城市暂未开通");
            JSONArray banner = new JSONArray(), ad = new JSONArray(), choice = new JSONArray(), item = new JSONArray(), store = new JSONArray();
            for (String kind : new String[]{"banner", "ad"})
                for (int k = 0; k < ix.getJSONArray(kind).size(); k++) {
                    String id = ix.getJSONArray(kind).getJSONObject(k).getString("id");
                    (kind.equals("ad") ? ad : banner).add(o("img", img(kind + "-" + (k + 1)), "id", id, "url", PAGE + "ad.html?id=" + id, "group", kind, "priority", "" + k));
                }
            for (Object id : ix.getJSONArray("choice")) choice.add(choice(st.products.get(id)));
            for (Object x : ix.getJSONArray("item")) { // id = the product group that MarketActivity lists (prod/list type)
                JSONObject it = (JSONObject) x;
                String im = img("item-" + it.getString("id"));
                item.add(choice(it).fluentPut("img", im).fluentPut("cover", im).fluentPut("imgs", new JSONArray(Collections.<Object>singletonList(im)))
                        .fluentPut("type", it.getString("id")).fluentPut("serial", ""));
            }
            for (Object id : ix.getJSONArray("store")) store.add(st.store(st.stores.get(id), q.p("uid"), CENTER));
            String big = ix.getJSONObject("big").getString("id");
            return o("error", "", "tf", "", "banner", banner, "ad", ad, "choice", choice, "item", item, "store", store,
                    "big", o("id", big, "img", img("big-" + big), "cover", img("big-" + big + "-cover")));
        });
        r.put(M + "prod/types", q -> o("error", "", "types", types(st)));
        r.put("/api/prod/types", q -> o("error", "", "types", new JSONArray(Collections.<Object>singletonList(types(st))))); // MarketFragment: array of arrays

        r.put(M + "prod/list", q -> { // tid type ("0" all), sid store, key; sorted by order; paged
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject p : st.products.values())
                if (is(q.p("tid"), p, "tid") && is(q.p("type"), p, "type") && is(q.p("sid"), p, "sid") && (q.p("key").isEmpty() || matches(st, p, q.p("key"))))
                    all.add(p);
            sort(st, all, q.p("order"), false);
            return o("error", "", "prod", products(st, page(all, q.p("page"), q.p("size"), 10), q.p("uid")));
        });
        r.put(M + "prod/sales", q -> { // products in an activity package
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject p : st.products.values()) if (!p.getJSONArray("acts").isEmpty() && is(q.p("type"), p, "type")) all.add(p);
            sort(st, all, q.p("order"), true);
            return o("error", "", "prod", products(st, page(all, q.p("page"), q.p("size"), 10), q.p("uid")));
        });
        r.put(M + "index/search", q -> { // type 0 products, 1 stores
            String key = q.p("key").toLowerCase(), uid = q.p("uid");
            JSONArray out = new JSONArray();
            boolean stores = "1".equals(q.p("type"));
            if (!key.isEmpty() && stores) for (JSONObject s : st.stores.values())
                if ((s.getString("name") + s.getString("address") + s.getString("main")).toLowerCase().contains(key)) out.add(st.store(s, uid, CENTER));
            if (!key.isEmpty() && !stores) for (JSONObject p : st.products.values()) if (matches(st, p, key)) out.add(st.product(p, uid));
            return o("error", "", stores ? "store" : "prod", out);
        });
        r.put(M + "index/hot", q -> o("error", "", "hot", st.seed.get("hot")));
        r.put(M + "index/city", q -> o("error", "", "city", st.seed.get("cities")));
        r.put(M + "versions/version", q -> o("error", "", "versioninfo", st.seed.get("version")));
        r.put(M + "prod/vlist", q -> { // points products {key: name, type: points}; order 1 = most points first
            List<JSONObject> all = st.list("score");
            Collections.sort(all, (a, b) -> ("1".equals(q.p("order")) ? -1 : 1) * Integer.compare(a.getIntValue("type"), b.getIntValue("type")));
            return o("error", "", "hot", arr(all));
        });

        r.put(M + "prod/detail", q -> {
            JSONObject p = st.products.get(q.p("id"));
            if (p == null) return err("商品不存在或已下架", "act");
            String uid = q.p("uid"), id = p.getString("id");
            JSONArray act = new JSONArray();
            JSONObject first = null;
            for (Object aid : p.getJSONArray("acts")) {
                JSONObject a = byId(st.list("activities"), (String) aid);
                act.add(o("tit", a.getString("tit"), "cnt", a.getString("cnt"), "aid", a.getString("id")));
                if (first == null) first = a;
            }
            int cartcount = 0;
            if (st.carts.containsKey(uid)) for (int n : st.carts.get(uid).values()) cartcount += n;
            JSONObject d = pick(p, "id name price tprice brand tid type sid region origin norm bale depict search layout mid organic priority rid bind bnum level useflag")
                    .fluentPut("sales", s(p.get("sales"))).fluentPut("imgs", new JSONArray(Arrays.<Object>asList(img("prod-" + id + "-1"), img("prod-" + id + "-2"), img("prod-" + id + "-3"))))
                    .fluentPut("cover", img("prod-" + id + "-cover")).fluentPut("photo", img("prod-" + id + "-photo")).fluentPut("pack", img("prod-" + id + "-pack"))
                    .fluentPut("pile", img("prod-" + id + "-pile")).fluentPut("punit", p.get("unit")).fluentPut("biunit", p.get("unit")).fluentPut("bunit", p.get("unit"))
                    .fluentPut("activity", first == null ? o("text", "", "full", 0, "use", 0) : pick(first, "full use").fluentPut("text", first.getString("cnt")))
                    .fluentPut("service", st.seed.get("service")).fluentPut("total", "999").fluentPut("collect", "" + st.favCount("0", id))
                    .fluentPut("creat", "2024-01-01").fluentPut("serial", "MJ" + id).fluentPut("storage", s(p.getJSONObject("table").get("储存方法")))
                    .fluentPut("shelf", "长期").fluentPut("store", st.storeBean(p.getString("sid"), uid, new ArrayList<JSONObject>()))
                    .fluentPut("issave", st.fav(uid, "0", id)).fluentPut("num", st.cartNum(uid, id)).fluentPut("table", p.get("table"));
            return o("error", "", "prod", d, "act", act, "cartcount", cartcount);
        });
        r.put(M + "prod/activity", q -> { // the package aid, or every package holding pid
            JSONArray out = new JSONArray();
            for (JSONObject a : st.list("activities")) {
                if (!(q.p("aid").isEmpty() ? a.getJSONArray("pids").contains(q.p("pid")) : q.p("aid").equals(a.getString("id")))) continue;
                JSONArray cart = new JSONArray();
                double old = 0;
                for (Object pid : a.getJSONArray("pids")) {
                    cart.add(st.shopCar(st.products.get(pid), 1));
                    old += d(st.products.get(pid).getString("tprice"), 0);
                }
                out.add(o("title", a.getString("title"), "now", money(old - a.getIntValue("use")), "old", money(old), "dif", money(a.getIntValue("use")), "cart", cart));
            }
            return o("error", out.isEmpty() ? "活动不存在或已结束" : "", "act", out);
        });
        r.put(M + "prod/comment", q -> o("error", "", "comment", st.commentViews("p", q.p("id"), q.p("page"), q.p("size"))));

        // ---- stores ----
        r.put(M + "near/list", q -> { // order: 0 distance, 1 score, 2 comments, 3 sales
            double[] pos = position(q.p("latitude"), q.p("longitude"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject s : st.stores.values()) all.add(st.store(s, q.p("uid"), pos));
            String key = new String[]{"dis", "star", "comment", "total"}[Math.max(0, Math.min(3, i(q.p("order"), 0)))];
            Collections.sort(all, (a, b) -> key.equals("dis") ? Double.compare(a.getDoubleValue("dis"), b.getDoubleValue("dis")) : b.getIntValue(key) - a.getIntValue(key));
            return o("error", "", "store", arr(page(all, q.p("page"), q.p("size"), 10)));
        });
        r.put(M + "store/list", q -> stores(st, q, "tid")); // stores selling type tid
        r.put(M + "store/lista", q -> stores(st, q, null)); // recommended: all
        r.put(M + "store/listb", q -> stores(st, q, "acts")); // with activity packages
        r.put(M + "order/store", q -> { // look a store up by its phone number
            for (JSONObject s : st.stores.values())
                if (!q.p("mobile").isEmpty() && s.getString("mobile").replace("-", "").equals(q.p("mobile").replace("-", "")))
                    return o("error", "", "store", pick(s, "id name mobile server").fluentPut("head", img("store-" + s.getString("id"))));
            return err("未找到该手机号对应的店铺");
        });

        // ---- markets ----
        r.put(M + "market/near", q -> { // the nearest market
            double[] pos = position(q.p("latitude"), q.p("longitude"));
            List<JSONObject> all = st.list("markets");
            Collections.sort(all, (a, b) -> Double.compare(km(pos, a), km(pos, b)));
            return market(st, all.get(0), pos);
        });
        r.put(M + "market/search", q -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject m : st.list("markets"))
                if ((m.getString("name") + m.getString("address") + m.getString("about")).contains(q.p("key"))) all.add(market(st, m, CENTER));
            return o("error", "", "market", arr(page(all, q.p("page"), q.p("size"), 10)));
        });
        r.put(M + "market/talk", q -> {
            JSONObject u = st.user(q.p("uid"));
            JSONArray imgs = UserRoutes.imgs(st, q.p("imgs"));
            String why = u == null ? "请先登录" : byId(st.list("markets"), q.p("mid")) == null ? "街市不存在"
                    : q.p("content").isEmpty() ? "请输入评价内容" : imgs == null ? "图片不存在，请重新上传" : "";
            if (!why.isEmpty()) return err(why);
            JSONObject c = st.addComment("m", q.p("mid"), u, q.p("content"), imgs);
            for (String f : new String[]{"milieu", "health", "server"}) c.put(f, Math.max(0, Math.min(5, i(q.p(f), 5))));
            return err("", "cour");
        });

        // ---- wine knowledge ----
        r.put(M + "know/list", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : st.list("know")) {
                JSONArray subs = new JSONArray();
                for (JSONObject sc : c.getJSONArray("list").toJavaList(JSONObject.class))
                    subs.add(pick(sc, "id title").fluentPut("image", img("know-" + sc.getString("id"))).fluentPut("headerTitle", c.getString("title")));
                out.add(pick(c, "id title").fluentPut("list", subs));
            }
            return o("error", "", "know", out);
        });
        r.put(M + "know/list2", q -> { // articles of a sub-category, newest first; html = the page's URL
            if (subCategory(st, q.p("id")) == null) return err("分类不存在", "know");
            JSONArray out = new JSONArray();
            for (JSONObject a : st.articles)
                if (q.p("id").equals(a.getString("type")))
                    out.add(0, pick(a, "nick date time").fluentPut("name", a.getString("title")).fluentPut("html", PAGE + "know.html?id=" + a.getString("id"))
                            .fluentPut("head", a.containsKey("head") ? a.getString("head") : img("head-editor")));
            return o("error", "", "know", out);
        });
        r.put(M + "know/res", q -> { // type = sub-category id; the author earns 10 points
            JSONObject u = st.user(q.p("uid"));
            if (u == null) return err("请先登录");
            if (q.p("title").isEmpty() || q.p("content").isEmpty()) return err("请填写标题和内容");
            if (subCategory(st, q.p("type")) == null) return err("请选择分类");
            st.articles.add(q.pick("type title content uid").fluentPut("id", st.nextId()).fluentPut("nick", u.getString("nick"))
                    .fluentPut("head", u.getString("head")).fluentPut("date", now("yyyy-MM-dd")).fluentPut("time", now("HH:mm")));
            u.put("point", u.getIntValue("point") + 10);
            return err("", "types");
        });

        // ---- recipes ----
        r.put(M + "carte/list", q -> { // type filter, key in name / cuisine / ingredients
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject c : st.recipes) {
                if (!q.p("type").matches("|0|-1") && !q.p("type").equals(c.getString("type"))) continue;
                if (!(c.getString("name") + c.getString("cuisine") + JSON.toJSONString(c.get("food"))).contains(q.p("key"))) continue;
                StringBuilder food = new StringBuilder();
                for (Object f : c.getJSONArray("food")) food.append(food.length() == 0 ? "" : "、").append(((JSONObject) f).getString("name"));
                all.add(0, pick(c, "user id name time star").fluentPut("img", cover(c)).fluentPut("food", food.toString()));
            }
            return o("error", "", "carte", arr(page(all, q.p("page"), q.p("size"), 10)));
        });
        r.put(M + "carte/detail", q -> {
            JSONObject c = byId(st.recipes, q.p("id"));
            if (c == null) return err("菜谱不存在");
            JSONObject v = pick(c, "uid degree cuisine depict user talk name tool star").fluentPut("head", img("head-" + c.getString("uid")))
                    .fluentPut("imgs", new JSONArray(Collections.<Object>singletonList(cover(c)))).fluentPut("count", st.commentsOf("c", c.getString("id")).size())
                    .fluentPut("love", "0");
            for (String kind : new String[]{"food", "seas"}) {
                JSONArray out = new JSONArray();
                for (JSONObject f : c.getJSONArray(kind).toJavaList(JSONObject.class))
                    out.add(pick(f, "id name price tprice unit num numb").fluentPut("img", img("food-" + Math.abs(f.getString("name").hashCode()))).fluentPut("ftpe", kind));
                v.put(kind, out);
            }
            JSONArray step = new JSONArray(), steps = c.getJSONArray("step");
            for (int k = 0; k < steps.size(); k++)
                step.add(pick(steps.getJSONObject(k), "title text tool food").fluentPut("id", k + 1)
                        .fluentPut("img", s(steps.getJSONObject(k).get("img")).isEmpty() ? img("carte-" + c.getString("id") + "-" + (k + 1)) : steps.getJSONObject(k).get("img")));
            return o("error", "", "carte", v.fluentPut("step", step));
        });
        r.put(M + "carte/comment", q -> o("error", "", "comment", st.commentViews("c", q.p("id"), q.p("page"), q.p("size"))));
        r.put(M + "carte/docom", q -> {
            JSONObject u = st.user(q.p("uid"));
            JSONArray imgs = UserRoutes.imgs(st, q.p("imgs"));
            String why = u == null ? "请先登录" : byId(st.recipes, q.p("cid")) == null ? "菜谱不存在"
                    : q.p("content").isEmpty() ? "请输入评价内容" : imgs == null ? "图片不存在，请重新上传" : "";
            if (!why.isEmpty()) return err(why, "comment");
            st.addComment("c", q.p("cid"), u, q.p("content"), imgs).put("star", d(q.p("star"), 5));
            return o("error", "", "comment", st.commentViews("c", q.p("cid"), "1", "10"));
        });
        r.put(M + "carte/release", q -> { // cover = upload name; food/seas: JSON list or "name amount, …"; step: JSON list {title, text, img}
            JSONObject u = st.user(q.p("uid"));
            String cover = q.p("cover").isEmpty() ? "" : st.uploadUrl(q.p("cover"));
            String why = u == null ? "请先登录" : q.p("name").isEmpty() ? "请填写菜名" : cover == null ? "封面图片不存在，请重新上传" : "";
            if (!why.isEmpty()) return err(why, "store");
            JSONArray steps = new JSONArray();
            for (JSONObject sp : objects(q.p("step"))) {
                String im = st.uploadUrl(s(sp.get("img")));
                steps.add(pick(sp, "title text tool food").fluentPut("img", im == null ? "" : im));
            }
            st.recipes.add(q.pick("name cuisine degree depict tool").fluentPut("id", st.nextId()).fluentPut("uid", u.getString("id"))
                    .fluentPut("user", u.getString("nick")).fluentPut("type", "0").fluentPut("time", "").fluentPut("star", "0").fluentPut("talk", "")
                    .fluentPut("cover", cover).fluentPut("food", foods(q.p("food"))).fluentPut("seas", foods(q.p("seas"))).fluentPut("step", steps));
            return err("", "store");
        });

        // ---- raise (集酒必赞) ----
        r.put(M + "pchips/list", q -> { // order 1 = most liked first
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject x : st.list("pchips")) all.add(raise(st, x));
            if ("1".equals(q.p("order"))) Collections.sort(all, (a, b) -> b.getIntValue("now") - a.getIntValue("now"));
            return o("error", "", "count", "" + all.size(), "pchips", arr(page(all, q.p("page"), q.p("size"), 10)));
        });
        r.put(M + "pchips/detail", q -> { // parsed by the app as RaiseListBean: a one-element list
            JSONObject x = byId(st.list("pchips"), q.p("id"));
            if (x == null) return err("集赞商品不存在", "pchips").fluentPut("count", "0");
            JSONObject v = raise(st, x).fluentPutAll(pick(x, "price depict")).fluentPut("issave", st.fav(q.p("uid"), "2", x.getString("id")));
            return o("error", "", "count", "1", "pchips", new JSONArray(Collections.<Object>singletonList(v)));
        });
        r.put(M + "pchips/comment", q -> o("error", "", "comment", st.commentViews("r", q.p("id"), q.p("page"), q.p("size"))));
        r.put(M + "common/zan", q -> { // one like per user; zan = the new count
            JSONObject x = byId(st.list("pchips"), q.p("id"));
            if (st.user(q.p("uid")) == null || x == null) return o("error", x == null ? "集赞商品不存在" : "请先登录", "zan", "");
            boolean fresh = st.zans.add(q.p("uid") + "|" + q.p("id"));
            return o("error", fresh ? "" : "您已经赞过了", "zan", raise(st, x).getString("now"));
        });
    }

    // ---- helpers ----

    /** A filter value: empty, "-1" or (for type) "0" match everything. */
    static boolean is(String want, JSONObject p, String field) {
        return want.isEmpty() || want.equals("-1") || field.equals("type") && want.equals("0") || want.equals(p.getString(field));
    }

    static JSONArray types(ShopState st) {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.list("types")) out.add(pick(t, "id name").fluentPut("type", "0").fluentPut("img", img("type-" + t.getString("id"))));
        return out;
    }

    static JSONArray products(ShopState st, List<JSONObject> ps, String uid) {
        JSONArray out = new JSONArray();
        for (JSONObject p : ps) out.add(st.product(p, uid));
        return out;
    }

    static boolean matches(ShopState st, JSONObject p, String key) {
        JSONObject t = byId(st.list("types"), p.getString("tid"));
        return (p.getString("name") + p.getString("brand") + p.getString("region") + s(p.get("search")) + t.getString("name")).toLowerCase().contains(key.toLowerCase());
    }

    /**
     * prod/list codes (ClassifyActivity sends 2 sales, 3 price, -1 popular; MarketActivity 0/1/2):
     * 0 as seeded, 1 and 3 price low→high, 2 sales high→low, 4 sales low→high, -1 popular (favourites, star, sales).
     * prod/sales codes (its javadoc): 0 as seeded, 1 price high→low, 2 price low→high, 3 sales high→low, 4 sales low→high.
     */
    static void sort(ShopState st, List<JSONObject> all, String order, boolean sales) {
        Comparator<JSONObject> price = (a, b) -> Double.compare(d(a.getString("tprice"), 0), d(b.getString("tprice"), 0));
        Comparator<JSONObject> sold = (a, b) -> Integer.compare(a.getIntValue("sales"), b.getIntValue("sales"));
        Comparator<JSONObject> popular = (a, b) -> {
            int f = st.favCount("0", b.getString("id")) - st.favCount("0", a.getString("id")), s = b.getIntValue("star") - a.getIntValue("star");
            return f != 0 ? f : s != 0 ? s : b.getIntValue("sales") - a.getIntValue("sales");
        };
        Map<String, Comparator<JSONObject>> by = new HashMap<String, Comparator<JSONObject>>();
        by.put("1", sales ? price.reversed() : price);
        by.put("2", sales ? price : sold.reversed());
        by.put("3", sales ? sold.reversed() : price);
        by.put("4", sold);
        if (!sales) by.put("-1", popular);
        if (by.containsKey(order)) Collections.sort(all, by.get(order));
    }

    static JSONObject stores(ShopState st, ShopServer.Req q, String filter) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject s : st.stores.values()) {
            boolean keep = filter == null || filter.equals("tid") && q.p("tid").matches("|-1");
            if (!keep) for (JSONObject p : st.products.values())
                if (p.getString("sid").equals(s.getString("id")) && (filter.equals("tid") ? p.getString("tid").equals(q.p("tid")) : !p.getJSONArray("acts").isEmpty()))
                    keep = true;
            if (keep) all.add(st.store(s, q.p("uid"), CENTER));
        }
        return o("error", "", "store", arr(page(all, q.p("page"), q.p("size"), 10)));
    }

    /** IndexBean.Choice */
    static JSONObject choice(JSONObject p) {
        String id = s(p.get("id"));
        return pick(p, "sid name rid id mid bale price tprice organic layout level type tid").fluentPut("punit", s(p.get("unit")))
                .fluentPut("biunit", s(p.get("unit"))).fluentPut("img", img("prod-" + id)).fluentPut("cover", img("prod-" + id + "-cover"))
                .fluentPut("imgs", new JSONArray(Collections.<Object>singletonList(img("prod-" + id)))).fluentPut("serial", "MJ" + id);
    }

    /** PlotCookBean; its scores average the seed's with the comments'. */
    static JSONObject market(ShopState st, JSONObject m, double[] pos) {
        String id = m.getString("id");
        List<JSONObject> cs = st.commentsOf("m", id);
        JSONObject v = pick(m, "id name star latitude longitude hours phone address certificate about").fluentPut("collect", "0").fluentPut("collnum", "0")
                .fluentPut("count", "" + cs.size()).fluentPut("ord", money(km(pos, m))).fluentPut("flag", "0")
                .fluentPut("imgs", new JSONArray(Arrays.<Object>asList(img("market-" + id + "-1"), img("market-" + id + "-2"))));
        JSONArray comment = new JSONArray();
        for (JSONObject c : cs) comment.add(commentView(c));
        for (String f : new String[]{"server", "health", "milieu"}) {
            int sum = m.getIntValue(f);
            for (JSONObject c : cs) sum += c.getIntValue(f);
            v.put(f, Math.round(sum / (float) (cs.size() + 1)));
        }
        return v.fluentPut("comment", comment);
    }

    /** RaiseListBean.Raise; now = the seed's count plus the likes given here. */
    static JSONObject raise(ShopState st, JSONObject x) {
        int now = x.getIntValue("now");
        for (String z : st.zans) if (z.endsWith("|" + x.getString("id"))) now++;
        return pick(x, "origin norm name id end np").fluentPut("img", img("raise-" + x.getString("id"))).fluentPut("now", "" + now);
    }

    static JSONObject subCategory(ShopState st, String id) {
        for (JSONObject c : st.list("know")) {
            JSONObject sc = byId(c.getJSONArray("list").toJavaList(JSONObject.class), id);
            if (sc != null) return sc;
        }
        return null;
    }

    static String cover(JSONObject c) {
        return s(c.get("cover")).isEmpty() ? img("carte-" + c.getString("id")) : c.getString("cover");
    }

    static List<JSONObject> objects(String json) {
        try {
            List<JSONObject> l = JSON.parseArray(json, JSONObject.class);
            return l == null ? new ArrayList<JSONObject>() : l;
        } catch (Exception e) {
            return new ArrayList<JSONObject>();
        }
    }

    /** Ingredients: a JSON list of {name, num} or "name amount, name amount". */
    static JSONArray foods(String text) {
        JSONArray out = new JSONArray();
        for (JSONObject f : objects(text)) out.add(pick(f, "name num"));
        if (!out.isEmpty()) return out;
        for (String x : text.split("[,，、]")) {
            String[] nv = x.trim().split("\\s+", 2);
            if (!nv[0].isEmpty()) out.add(o("name", nv[0], "num", nv.length > 1 ? nv[1] : ""));
        }
        return out;
    }
}
