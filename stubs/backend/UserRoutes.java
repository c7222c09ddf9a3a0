// Replacement of the app's backend, for runs and tests: users (SMS code, register, login, password
// reset, third-party login, profile), addresses, favourites, coupons and points, messages, uploads,
// feedback and cellar applications.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.ShopState.*;

class UserRoutes {
    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        String M = "/mjyh/";
        r.put(M + "user/sendcode", q -> { // c=0: password reset; no c: registration
            String mobile = q.p("mobile");
            if (!mobile.matches("1\\d{10}")) return err("请输入正确的手机号");
            boolean known = st.userByMobile(mobile) != null;
            if ("0".equals(q.p("c")) && !known) return err("该手机号未注册");
            if (q.p("c").isEmpty() && known) return err("该手机号已注册");
            String code = String.format("%06d", RND.nextInt(1000000));
            st.smsCodes.put(mobile, code);
            return o("error", "", "scode", code);
        });
        r.put(M + "user/register", q -> {
            String mobile = q.p("mobile"), pw = q.p("passwd");
            if (!mobile.matches("1\\d{10}")) return err("请输入正确的手机号");
            if (pw.length() < 6 || pw.length() > 16) return err("密码长度为6-16位");
            if (st.userByMobile(mobile) != null) return err("该手机号已注册");
            if (!q.p("code").equals(st.smsCodes.get(mobile))) return err("验证码不正确");
            st.newUser(mobile, pw, "用户" + mobile.substring(7), "");
            st.smsCodes.remove(mobile);
            return o("error", "", "scode", "");
        });
        r.put(M + "user/login", q -> {
            JSONObject u = st.userByMobile(q.p("mobile"));
            if (u == null) return err("该手机号未注册");
            if (!u.getString("passwd").equals(q.p("passwd"))) return err("密码错误");
            return o("error", "", "user", st.userView(u));
        });
        r.put(M + "user/lospass", q -> {
            JSONObject u = st.userByMobile(q.p("mobile"));
            if (u == null) return err("该手机号未注册");
            if (q.p("passwd").length() < 6 || q.p("passwd").length() > 16) return err("密码长度为6-16位");
            if (!q.p("code").equals(st.smsCodes.get(q.p("mobile")))) return err("验证码不正确");
            u.put("passwd", q.p("passwd"));
            st.smsCodes.remove(q.p("mobile"));
            return ok();
        });
        r.put(M + "user/third", q -> { // found or created by (type, key)
            String type = q.p("type"), key = q.p("key");
            if (key.isEmpty() || !(type.equals("WX") || type.equals("WB"))) return err("第三方登录信息不完整");
            JSONObject found = null;
            for (JSONObject u : st.users.values()) if (type.equals(u.getString("tptype")) && key.equals(u.getString("tpkey"))) found = u;
            if (found == null) {
                found = st.newUser("", "", q.p("nick").isEmpty() ? "名酒汇用户" : q.p("nick"), q.p("head"));
                found.put("tptype", type);
                found.put("tpkey", key);
            }
            return o("error", "", "user", st.userView(found));
        });
        r.put(M + "user/updat", q -> { // head = an upload's name
            JSONObject u = st.user(q.p("id"));
            if (u == null) return err("请先登录");
            if (q.p("nick").isEmpty()) return err("昵称不能为空");
            if (!q.p("sex").matches("[01]?")) return err("性别不正确");
            String head = q.p("head").isEmpty() ? u.getString("head") : st.uploadUrl(q.p("head"));
            if (head == null) return err("头像不存在，请重新上传");
            u.put("nick", q.p("nick"));
            u.put("head", head);
            if (!q.p("sex").isEmpty()) u.put("sex", q.p("sex"));
            return o("error", "", "user", st.userView(u));
        });

        // ---- addresses ----
        r.put(M + "user/adda", q -> {
            String uid = q.p("id");
            if (st.user(uid) == null) return err("请先登录");
            if (q.p("name").isEmpty() || q.p("mobile").isEmpty() || q.p("address").isEmpty()) return err("请填写完整的收货信息");
            boolean def = "1".equals(q.p("def")) || mine(st.addresses, uid).isEmpty(); // the first address becomes the default
            if (def) for (JSONObject a : mine(st.addresses, uid)) a.put("def", "0");
            st.addresses.add(q.pick("name mobile zip region address extend longitude latitude").fluentPut("id", st.nextId()).fluentPut("uid", uid).fluentPut("def", def ? "1" : "0"));
            return ok();
        });
        r.put(M + "user/geta", q -> {
            if (st.user(q.p("id")) == null) return err("请先登录", "address");
            JSONArray out = new JSONArray();
            for (JSONObject a : mine(st.addresses, q.p("id"))) out.add(pick(a, "id name mobile zip region address extend def"));
            return o("error", "", "address", out);
        });
        r.put(M + "user/dela", q -> { // id = the address id
            JSONObject a = byId(st.addresses, q.p("id"));
            if (a == null) return err("地址不存在");
            st.addresses.remove(a);
            return o("error", "", "tf", "");
        });

        // ---- favourites: type 0 product, 1 store, 2 raise ----
        r.put(M + "common/doco", q -> {
            String uid = q.p("uid"), type = q.p("type"), id = q.p("id"), k = uid + "|" + type + "|" + id;
            if (st.user(uid) == null) return err("请先登录");
            boolean exists = type.equals("0") ? st.products.containsKey(id) : type.equals("1") ? st.stores.containsKey(id)
                    : type.equals("2") && byId(st.list("pchips"), id) != null;
            if (!exists) return err("收藏的对象不存在");
            boolean now = !st.favs.remove(k);
            if (now) st.favs.add(k);
            return o("error", "", "tf", now ? "1" : "0");
        });
        r.put(M + "common/docos", q -> {
            if (st.user(q.p("uid")) == null) return err("请先登录");
            for (String id : q.p("id").split(",")) st.favs.remove(q.p("uid") + "|" + (q.p("type").isEmpty() ? "0" : q.p("type")) + "|" + id.trim());
            return ok();
        });
        r.put(M + "user/cp", q -> {
            JSONArray out = new JSONArray();
            for (String id : favIds(st, q.p("uid"), "0")) out.add(st.product(st.products.get(id), q.p("uid")));
            return o("error", "", "prod", out);
        });
        r.put(M + "user/cs", q -> {
            JSONArray out = new JSONArray();
            for (String id : favIds(st, q.p("uid"), "1")) out.add(st.store(st.stores.get(id), q.p("uid"), CENTER));
            return o("error", "", "store", out);
        });
        r.put(M + "user/cc", q -> {
            JSONArray out = new JSONArray();
            for (String id : favIds(st, q.p("uid"), "2")) out.add(CatalogueRoutes.raise(st, byId(st.list("pchips"), id)));
            return o("error", "", "count", "" + out.size(), "pchips", out);
        });

        // ---- coupons and points: one reply read both as ScoreBean (fastjson) and entity.CouponData (Gson) ----
        r.put(M + "user/virtual", q -> {
            JSONObject u = st.user(q.p("uid"));
            if (u == null) return err("请先登录", "coupon").fluentPut("user", o("point", "0", "coupon", new JSONArray()));
            JSONArray c = st.userCoupons(u.getString("id"));
            return o("error", "", "coupon", c, "user", o("point", "" + u.getIntValue("point"), "coupon", c));
        });
        r.put(M + "user/uncoupon", q -> {
            JSONObject c = byId(st.coupons, q.p("id"));
            if (c == null) return err("优惠券不存在");
            if (c.getBooleanValue("used")) return err("优惠券已使用");
            st.coupons.remove(c);
            return err("", "city");
        });

        r.put(M + "common/umessage", q -> {
            if (st.user(q.p("id")) == null) return err("请先登录", "message");
            JSONArray out = new JSONArray();
            for (JSONObject m : mine(st.messages, q.p("id"))) out.add(0, pick(m, "id uid msg title creat"));
            return o("error", "", "message", out);
        });

        r.put(M + "common/upload", q -> { // multipart, file part "upload"
            ShopServer.Part p = q.files.get("upload");
            if (p == null || p.data.length == 0) return o("error", "请选择图片", "url", "", "name", "");
            if (p.data.length > 8 << 20) return o("error", "图片不能超过8M", "url", "", "name", "");
            String fn = p.filename == null ? "" : p.filename.toLowerCase(), ext = fn.matches(".*\\.[a-z0-9]{1,5}") ? fn.substring(fn.lastIndexOf('.')) : ".png";
            String name = "up" + st.nextId() + ext;
            ShopState.Upload u = new ShopState.Upload();
            u.url = UPLOAD + name;
            u.data = p.data;
            u.contentType = p.contentType.startsWith("image/") ? p.contentType : ext.matches("\\.jpe?g") ? "image/jpeg" : "image/png";
            st.uploads.put(name, u);
            return o("error", "", "url", u.url, "name", name);
        });

        r.put(M + "user/talk", q -> { // GET with query params
            if (q.p("txt").isEmpty()) return err("请输入反馈内容");
            st.feedback.add(q.pick("uid txt mobile email qq").fluentPut("time", now("yyyy-MM-dd HH:mm")));
            return ok();
        });
        r.put(M + "user/creg", q -> { // cellar application; img0..img3 = upload names
            if (st.user(q.p("id")) == null) return err("请先登录");
            if (q.p("company").isEmpty() || q.p("contact").isEmpty() || q.p("telephone").isEmpty() || q.p("address").isEmpty()) return err("请填写完整的申请信息");
            JSONObject app = q.pick("id rid address company contact telephone");
            for (int k = 0; k < 4; k++) {
                if (q.p("img" + k).isEmpty()) continue;
                if (st.uploadUrl(q.p("img" + k)) == null) return err("图片不存在，请重新上传");
                app.put("img" + k, st.uploadUrl(q.p("img" + k)));
            }
            st.cellarApps.add(app);
            st.message(q.p("id"), "申请已提交", "您的酒菜窖申请已提交，我们会尽快审核。");
            return ok();
        });
    }

    static List<JSONObject> mine(List<JSONObject> l, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject x : l) if (uid.equals(x.getString("uid"))) out.add(x);
        return out;
    }

    /** Favourite ids of one type, newest first. */
    static List<String> favIds(ShopState st, String uid, String type) {
        List<String> out = new ArrayList<String>();
        String prefix = uid + "|" + type + "|";
        for (String f : st.favs) if (f.startsWith(prefix)) out.add(0, f.substring(prefix.length()));
        return out;
    }

    /** Upload names (a JSON array, or a comma list) as their urls; null when one is unknown. */
    static JSONArray imgs(ShopState st, String names) {
        List<String> list = new ArrayList<String>();
        try {
            for (Object x : JSON.parseArray(names.isEmpty() ? "[]" : names)) list.add(String.valueOf(x));
        } catch (Exception e) {
            for (String x : names.split(",")) if (!x.trim().isEmpty()) list.add(x.trim());
        }
        JSONArray out = new JSONArray();
        for (String n : list) {
            if (st.uploadUrl(n) == null) return null;
            out.add(st.uploadUrl(n));
        }
        return out;
    }
}
