// Replacement of the app's backend, for runs and tests: same-city courier — vehicle types and
// drivers from seed.json, the user's saved routes, courier orders (place, finish, cancel, rate the
// driver) and their list. Fare = the vehicle's base price + its per-km price beyond 5 km.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static backend.ShopState.*;

/**
 * Fills the given route map with courier handlers that share ShopState's courOrders and routes
 * lists. cour/order validates the request and, when no driver id is given, picks the nearest
 * driver of the chosen vehicle type. It then rounds the distance to two decimals and stores an
 * order with status "0". For example, a base price of 30, a per-km price of 4 and 7.3 km give 30 +
 * 4 × ceil(2.3) = 42. cour/ok and corder/exitcorder act only on orders still at "0". cour/star
 * marks an order as rated, which star() folds into the driver's one-decimal average that
 * cour/history and user/courlist show.
 */
class CourierRoutes {
    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        String M = "/mjyh/";
        r.put(M + "cour/list", q -> { // vehicle types
            JSONArray out = new JSONArray();
            for (JSONObject c : st.list("cars"))
                out.add(pick(c, "id name hei wid lng load volume base beyond exc loade uid").fluentPut("cover", img("car-" + c.getString("id"))));
            return o("error", "", "cour", out);
        });
        r.put(M + "cour/near", q -> { // drivers, nearest first
            double[] pos = position(q.p("latitude"), q.p("longitude"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject d : st.list("drivers")) all.add(pick(d, "id cid latitude longitude").fluentPut("ord", money(km(pos, d))));
            Collections.sort(all, (a, b) -> Double.compare(a.getDoubleValue("ord"), b.getDoubleValue("ord")));
            return o("error", "", "cars", arr(all));
        });
        r.put(M + "cour/history", q -> { // drivers of this user's courier orders; forme = how many
            String uid = q.p("uid");
            if (st.user(uid) == null) return err("请先登录", "history");
            Map<String, Integer> used = new LinkedHashMap<String, Integer>();
            for (JSONObject co : UserRoutes.mine(st.courOrders, uid)) used.put(co.getString("did"), (used.containsKey(co.getString("did")) ? used.get(co.getString("did")) : 0) + 1);
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> e : used.entrySet()) {
                JSONObject d = byId(st.list("drivers"), e.getKey());
                out.add(pick(d, "id cid name brand mobile month lp latitude longitude").fluentPut("img", img("driver-" + d.getString("id")))
                        .fluentPut("car", byId(st.list("cars"), d.getString("cid")).getString("name")).fluentPut("star", star(st, d))
                        .fluentPut("ord", money(km(position(q.p("latitude"), q.p("longitude")), d))).fluentPut("forme", e.getValue()));
            }
            return o("error", "", "history", out);
        });
        r.put(M + "cour/route", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject rt : UserRoutes.mine(st.routes, q.p("id"))) out.add(rt);
            return o("error", st.user(q.p("id")) == null ? "请先登录" : "", "route", out);
        });
        r.put(M + "cour/nroute", q -> {
            if (st.user(q.p("uid")) == null) return err("请先登录");
            if (q.p("sad").isEmpty() || q.p("ead").isEmpty()) return err("请填写起点和终点");
            st.routes.add(q.pick("sad sif slo sli ead eif elo eli uid").fluentPut("id", st.nextId()));
            return err("", "cour");
        });
        r.put(M + "cour/droute", q -> {
            JSONObject rt = byId(st.routes, q.p("id"));
            if (rt == null) return err("常用路线不存在");
            st.routes.remove(rt);
            return err("", "cars");
        });
        r.put(M + "cour/order", q -> { // cid = vehicle type; dc = a chosen driver (else the nearest of that type)
            String uid = q.p("uid");
            JSONObject car = byId(st.list("cars"), q.p("cid")), driver = byId(st.list("drivers"), q.p("dc"));
            String why = st.user(uid) == null ? "请先登录" : q.p("sad").isEmpty() || q.p("ead").isEmpty() ? "请填写起点和终点"
                    : q.p("snm").isEmpty() || q.p("smo").isEmpty() || q.p("enm").isEmpty() || q.p("emo").isEmpty() ? "请填写发货人和收货人信息"
                    : car == null ? "请选择车型" : !q.p("dc").isEmpty() && driver == null ? "指定的司机不存在" : "";
            if (!why.isEmpty()) return err(why);
            double[] from = position(q.p("sli"), q.p("slo")), to = position(q.p("eli"), q.p("elo"));
            if (driver == null)
                for (JSONObject d : st.list("drivers"))
                    if (d.getString("cid").equals(car.getString("id")) && (driver == null || km(from, d) < km(from, driver))) driver = d;
            if (driver == null) return err("附近暂无可用车辆");
            double dis = Math.round(km(from, o("latitude", to[0], "longitude", to[1])) * 100) / 100.0;
            String fare = money(d(car.getString("base"), 0) + d(car.getString("beyond"), 0) * Math.max(0, Math.ceil(dis - 5)));
            String id = st.nextId();
            st.courOrders.add(q.pick("uid snm smo enm emo talk").fluentPut("id", id).fluentPut("did", driver.getString("id")).fluentPut("carid", car.getString("id"))
                    .fluentPut("dis", dis).fluentPut("fare", fare).fluentPut("f", q.p("sad") + q.p("sif")).fluentPut("t", q.p("ead") + q.p("eif"))
                    .fluentPut("time", q.p("time").isEmpty() ? now("yyyy-MM-dd HH:mm") : q.p("time")).fluentPut("status", "0").fluentPut("me", 0f));
            return o("error", "", "id", id);
        });
        r.put(M + "cour/ok", q -> { // delivered: status 0 → 1
            JSONObject co = byId(st.courOrders, q.p("oid"));
            if (co == null || !"0".equals(co.getString("status"))) return err(co == null ? "订单不存在" : "订单已结束");
            co.put("status", "1");
            return ok();
        });
        r.put(M + "corder/exitcorder", q -> {
            JSONObject co = byId(st.courOrders, q.p("oid"));
            if (co == null || !"0".equals(co.getString("status"))) return err(co == null ? "订单不存在" : "订单已结束，不能取消");
            st.courOrders.remove(co);
            return ok();
        });
        r.put(M + "cour/star", q -> { // cid = driver id
            JSONObject mine = null;
            for (JSONObject co : UserRoutes.mine(st.courOrders, q.p("uid"))) if (q.p("cid").equals(co.getString("did"))) mine = co;
            if (mine == null) return err(st.user(q.p("uid")) == null ? "请先登录" : "您没有该司机的订单，不能评价");
            mine.put("me", (float) Math.max(0, Math.min(5, d(q.p("star"), 5))));
            mine.put("rated", true);
            return err("", "cour");
        });
        r.put(M + "user/courlist", q -> {
            if (st.user(q.p("uid")) == null) return err("请先登录", "cour");
            JSONArray out = new JSONArray();
            for (JSONObject co : UserRoutes.mine(st.courOrders, q.p("uid"))) {
                JSONObject d = byId(st.list("drivers"), co.getString("did")), car = byId(st.list("cars"), co.getString("carid"));
                out.add(0, pick(co, "id dis fare f t me time status carid").fluentPut("fnm", co.get("snm")).fluentPut("fmo", co.get("smo"))
                        .fluentPut("tnm", co.get("enm")).fluentPut("tmo", co.get("emo")).fluentPut("text", co.get("talk")).fluentPut("real", co.get("fare"))
                        .fluentPut("total", co.get("fare")).fluentPut("cid", d.get("id")).fluentPut("head", img("driver-" + d.getString("id")))
                        .fluentPut("lp", d.get("lp")).fluentPut("mobile", d.get("mobile")).fluentPut("brand", d.get("brand")).fluentPut("star", money(star(st, d)))
                        .fluentPut("service", i(d.getString("month"), 0)).fluentPut("cars", car.get("name")).fluentPut("base", car.get("base"))
                        .fluentPut("beyond", d(car.getString("beyond"), 0)));
            }
            return o("error", "", "cour", out);
        });
    }

    /** A driver's score: the seed's averaged with the ratings given here. */
    static float star(ShopState st, JSONObject d) {
        float sum = d.getFloatValue("star");
        int n = 1;
        for (JSONObject co : st.courOrders)
            if (co.getBooleanValue("rated") && d.getString("id").equals(co.getString("did"))) {
                sum += co.getFloatValue("me");
                n++;
            }
        return Math.round(sum / n * 10) / 10f;
    }
}
