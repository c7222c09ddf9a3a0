// Replacement of the app's backend, for runs and tests: the cart, product orders (make, list, badge
// counts, cancel, delete, receive, comment, complain, look-up by serial) and their payment (WeChat
// unified order, Alipay order string, points). Order states: 1 unpaid, 2 paid = awaiting shipment,
// 5 shipped, 6 received = awaiting comment, 7 commented, 8 complaint (9/10 its outcomes).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.*;

import static backend.ShopState.*;

class OrderRoutes {
    static final String APPID = "YOUR_WECHAT_APP_ID", MCH = "1900000109", PAY_KEY = "sandbox-pay-key";

    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        String M = "/mjyh/";
        // ---- cart: lines uid → pid → quantity ----
        r.put(M + "prod/addscar", q -> { // num = the line's new quantity; <= 0 removes it
            String uid = q.p("id"), pid = q.p("pid");
            int num = i(q.p("num"), Integer.MIN_VALUE);
            if (st.user(uid) == null) return err("请先登录");
            if (!st.products.containsKey(pid)) return err("商品不存在");
            if (num == Integer.MIN_VALUE || num > 99) return err(num > 99 ? "单件商品最多购买99件" : "商品数量不正确");
            if (num <= 0) st.cart(uid).remove(pid);
            else st.cart(uid).put(pid, num);
            return err("", "cour");
        });
        r.put(M + "prod/getscar", q -> { // lines grouped by store
            String uid = q.p("id");
            if (st.user(uid) == null) return err("请先登录", "store");
            Map<String, List<JSONObject>> byStore = new LinkedHashMap<String, List<JSONObject>>();
            for (Map.Entry<String, Integer> e : st.cart(uid).entrySet()) {
                JSONObject p = st.products.get(e.getKey());
                if (!byStore.containsKey(p.getString("sid"))) byStore.put(p.getString("sid"), new ArrayList<JSONObject>());
                byStore.get(p.getString("sid")).add(st.shopCar(p, e.getValue()));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) out.add(st.storeBean(e.getKey(), uid, e.getValue()));
            return o("error", "", "store", out);
        });
        r.put(M + "prod/delcar", q -> { // pid: comma separated
            if (st.user(q.p("id")) == null) return err("请先登录");
            if (q.p("pid").isEmpty()) return err("请选择要删除的商品");
            for (String pid : q.p("pid").split(",")) st.cart(q.p("id")).remove(pid.trim());
            return o("error", "", "tf", "");
        });

        // ---- orders ----
        r.put(M + "order/make", q -> { // prod = JSON list of ShopCar; total = Σ tprice × num − coupon
            String uid = q.p("uid");
            if (st.user(uid) == null) return err("请先登录");
            if (!q.p("token").isEmpty() && !q.p("token").equals("ZCLM" + uid)) return err("登录信息已失效，请重新登录");
            JSONObject addr = byId(st.addresses, q.p("aid"));
            if (addr == null || !uid.equals(addr.getString("uid"))) return err("请选择收货地址");
            JSONArray lines;
            try {
                lines = JSON.parseArray(q.p("prod"));
            } catch (Exception e) {
                lines = null;
            }
            if (lines == null || lines.isEmpty()) return err("请选择商品");
            JSONArray items = new JSONArray();
            double sum = 0;
            int count = 0;
            for (int k = 0; k < lines.size(); k++) {
                JSONObject p = st.products.get(lines.getJSONObject(k).getString("id"));
                int num = i(lines.getJSONObject(k).getString("num"), 0);
                if (p == null) return err("商品不存在或已下架");
                if (num <= 0 || num > 99) return err("商品数量不正确");
                items.add(pick(p, "name tprice unit sid").fluentPut("pid", p.getString("id")).fluentPut("num", num));
                sum += d(p.getString("tprice"), 0) * num;
                count += num;
            }
            JSONObject coupon = q.p("coupon").isEmpty() ? null : byId(st.coupons, q.p("coupon"));
            if (!q.p("coupon").isEmpty()) {
                if (coupon == null || !uid.equals(coupon.getString("uid")) || coupon.getBooleanValue("used")) return err("优惠券不可用");
                if (coupon.getString("time").compareTo(now("yyyy-MM-dd")) < 0) return err("优惠券已过期");
                coupon.put("used", true);
            }
            double total = Math.round(Math.max(0, sum - (coupon == null ? 0 : d(coupon.getString("coupon"), 0))) * 100) / 100.0;
            JSONObject store = st.stores.get(items.getJSONObject(0).getString("sid"));
            long creat = System.currentTimeMillis();
            String id = st.nextId(), time = date(creat, "yyyy-MM-dd HH:mm:ss");
            JSONObject ord = o("id", id, "serial", "MJ" + date(creat, "yyyyMMddHHmmss") + id, "uid", uid, "state", "1", "cr", time,
                    "snm", store.getString("name"), "smo", store.getString("mobile"), "sad", store.getString("address"),
                    "enm", addr.getString("name"), "emo", addr.getString("mobile"), "ead", addr.getString("region") + addr.getString("extend") + addr.getString("address"),
                    "total", total, "node", q.p("node"), "time", time, "creat", creat, "pay", "", "cm", "0", "num", count, "numb", items.size(),
                    "items", items, "coupon", coupon == null ? "" : coupon.getString("id"), "htime", q.p("htime"), "prepay", "", "gone", false);
            st.orders.add(ord);
            for (Object it : items) st.cart(uid).remove(((JSONObject) it).getString("pid"));
            st.message(uid, "订单已提交", "订单" + ord.getString("serial") + "已提交，合计" + money(total) + "元，请尽快付款。");
            return o("error", "", "goodscount", count, "goodsprice", (int) Math.round(sum), "freight", 0,
                    "goodsname", items.getJSONObject(0).getString("name") + (items.size() > 1 ? "等" + items.size() + "种商品" : ""),
                    "ordertime", time, "order", st.orderView(ord));
        });
        r.put(M + "order/list", q -> { // type: 0 all, 1/2/5/6 that state, 8 complaints (8/9/10)
            String uid = q.p("id"), type = q.p("type").isEmpty() ? "0" : q.p("type");
            JSONObject reply = o("error", "", "freight", 0, "goodscount", 0, "goodsname", "", "goodsprice", 0, "ordertime", "", "order", new JSONArray());
            if (st.user(uid) == null) return reply.fluentPut("error", "请先登录");
            List<String> states = type.equals("8") ? Arrays.asList("8", "9", "10") : Collections.singletonList(type);
            double sum = 0;
            for (JSONObject ord : UserRoutes.mine(st.orders, uid)) {
                if (ord.getBooleanValue("gone") || !type.equals("0") && !states.contains(ord.getString("state"))) continue;
                reply.getJSONArray("order").add(0, st.orderView(ord));
                reply.put("goodscount", reply.getIntValue("goodscount") + ord.getIntValue("num"));
                reply.put("ordertime", ord.getString("time"));
                sum += ord.getDoubleValue("total");
            }
            return reply.fluentPut("goodsprice", (int) Math.round(sum));
        });
        r.put(M + "order/number", q -> { // badges: unpaid, awaiting shipment, shipped, awaiting comment
            String uid = q.p("uid");
            boolean in = st.user(uid) != null;
            return o("error", in ? "" : "请先登录", "dfk", "" + st.countState(uid, "1"), "dfh", "" + st.countState(uid, "2"),
                    "dsh", "" + st.countState(uid, "5"), "dpj", "" + st.countState(uid, "6"));
        });
        r.put(M + "order/cancel", q -> step(st, q.p("oid"), "1", null, "只有待付款的订单可以取消"));
        r.put(M + "order/comp", q -> step(st, q.p("oid"), "5", "6", "订单尚未发货，不能确认收货"));
        r.put(M + "order/del", q -> {
            JSONObject ord = st.order(q.p("oid"));
            if (ord != null && !ord.getString("state").matches("1|7|9|10")) return err("订单尚未完成，不能删除");
            return step(st, q.p("oid"), ord == null ? "" : ord.getString("state"), null, "");
        });
        r.put(M + "near/ss", q -> { // complaint: type 0 refund, 1 return, 2 other
            JSONObject ord = st.order(q.p("oid"));
            if (ord == null) return err("订单不存在");
            if (!ord.getString("state").matches("[2567]")) return err("该订单当前不能申诉");
            if (!q.p("type").matches("[012]")) return err("请选择申诉类型");
            if (q.p("content").isEmpty()) return err("请输入申诉内容");
            ord.put("complaint", q.pick("type content").fluentPut("from", ord.getString("state")));
            ord.put("state", "8");
            st.message(ord.getString("uid"), "申诉已提交", "订单" + ord.getString("serial") + "的申诉已提交，我们会尽快处理。");
            return err("", "types");
        });
        r.put(M + "prod/docom", q -> { // one comment per product of the order; imgs = JSON list of upload names
            JSONObject u = st.user(q.p("uid")), ord = st.order(q.p("oid"));
            JSONObject reply = o("error", "", "freight", 0, "goodscount", 0, "goodsname", "", "goodsprice", 0, "ordertime", "", "order", new JSONArray());
            JSONArray imgs = UserRoutes.imgs(st, q.p("imgs"));
            String why = u == null ? "请先登录" : ord == null || !ord.getString("uid").equals(u.getString("id")) ? "订单不存在"
                    : !"6".equals(ord.getString("state")) ? "该订单当前不能评价" : q.p("content").isEmpty() ? "请输入评价内容" : imgs == null ? "图片不存在，请重新上传" : "";
            if (!why.isEmpty()) return reply.fluentPut("error", why);
            for (Object x : ord.getJSONArray("items"))
                st.addComment("p", ((JSONObject) x).getString("pid"), u, q.p("content"), imgs).fluentPut("star", d(q.p("star"), 5)).fluentPut("oid", ord.getString("id"));
            ord.put("state", "7");
            ord.put("cm", "1");
            return reply;
        });
        r.put(M + "order/sao", q -> {
            JSONObject ord = st.orderBy("serial", q.p("serial"));
            return ord == null ? err("订单不存在") : o("error", "", "order", st.orderView(ord));
        });
        r.put(M + "user/ordnum", q -> {
            if (st.user(q.p("uid")) == null) return err("请先登录", "order");
            JSONArray out = new JSONArray();
            for (JSONObject ord : UserRoutes.mine(st.orders, q.p("uid"))) if (!ord.getBooleanValue("gone")) out.add(0, pick(ord, "serial"));
            return o("error", "", "order", out);
        });

        // ---- payment ----
        r.put(M + "common/wcpayi", q -> { // reply: a JSON string holding the unified-order XML (read by WxPayUtils)
            JSONObject ord = st.orderBy("serial", q.p("serial"));
            String why = ord == null ? "订单不存在" : !"1".equals(ord.getString("state")) ? "订单状态不可支付"
                    : i(q.p("total"), -1) != Math.round(ord.getDoubleValue("total") * 100) ? "支付金额与订单不符" : "";
            if (!why.isEmpty()) return "<xml><return_code>FAIL</return_code><return_msg>" + why + "</return_msg></xml>";
            // The prepay id, nonce and timestamp are all minted here, and the order itself is the
            // only record of the prepay id; in real WeChat Pay the prepay id is issued by WeChat's
            // unified-order API in answer to a merchant server's request, not made up by the
            // merchant.
            String prepay = "wx" + now("yyyyMMddHHmmss") + hex(8), nonce = hex(16), ts = "" + System.currentTimeMillis() / 1000;
            ord.put("prepay", prepay);
            String sign = md5("appid=" + APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MCH + "&prepayid=" + prepay
                    + "&timestamp=" + ts + "&key=" + PAY_KEY).toUpperCase(Locale.ROOT);
            // the unified-order names that WxPayUtils reads, plus the PayReq names (partnerid … package)
            return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><result_code>SUCCESS</result_code><appid>" + APPID
                    + "</appid><mch_id>" + MCH + "</mch_id><nonce_str>" + nonce + "</nonce_str><prepay_id>" + prepay + "</prepay_id><trade_type>APP</trade_type>"
                    + "<partnerid>" + MCH + "</partnerid><prepayid>" + prepay + "</prepayid><noncestr>" + nonce + "</noncestr><timestamp>" + ts
                    + "</timestamp><package>Sign=WXPay</package><sign>" + sign + "</sign></xml>";
        });
        r.put(M + "common/alipay", q -> { // post = the order string for the Alipay SDK
            JSONObject ord = st.orderBy("serial", q.p("serial"));
            if (ord == null || !"1".equals(ord.getString("state"))) return o("error", ord == null ? "订单不存在" : "订单状态不可支付", "post", "");
            String biz = "{\"out_trade_no\":\"" + ord.getString("serial") + "\",\"total_amount\":\"" + money(ord.getDoubleValue("total")) + "\",\"subject\":\"名酒汇订单\"}";
            // Alipay's own app-pay order string also carries sign_type (RSA2 or RSA) and a
            // timestamp and is signed with the merchant's RSA private key; this stub leaves both
            // parameters out and signs with an MD5 of the string followed by PAY_KEY instead.
            String post = "app_id=2016000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
            return o("error", "", "post", post + "&sign=" + md5(post + PAY_KEY));
        });
        r.put(M + "order/pay", q -> { // the client reports an Alipay payment
            JSONObject ord = st.order(q.p("oid"));
            if (ord == null || !"1".equals(ord.getString("state"))) return o("error", ord == null ? "订单不存在" : "订单状态不可支付", "post", "");
            paid(st, ord, "支付宝");
            return o("error", "", "post", "");
        });
        r.put(M + "order/cash", q -> { // paid with points, 1 point = 1 yuan
            JSONObject ord = st.order(q.p("oid"));
            if (ord == null || !"1".equals(ord.getString("state"))) return err(ord == null ? "订单不存在" : "订单状态不可支付");
            JSONObject u = st.user(ord.getString("uid"));
            int need = (int) Math.ceil(ord.getDoubleValue("total"));
            if (u.getIntValue("point") < need) return err("积分不足，需要" + need + "积分");
            u.put("point", u.getIntValue("point") - need);
            paid(st, ord, "积分");
            return ok();
        });
    }

    /** Moves an order in state `from` to state `to` (null: cancelled / deleted, gone from every list). */
    static JSONObject step(ShopState st, String oid, String from, String to, String refusal) {
        JSONObject ord = st.order(oid);
        if (ord == null) return err("订单不存在");
        if (!from.equals(ord.getString("state"))) return err(refusal);
        if (to == null && "1".equals(from)) { // an unpaid order gives its coupon back
            JSONObject c = byId(st.coupons, ord.getString("coupon"));
            if (c != null) c.put("used", false);
        }
        ord.put(to == null ? "gone" : "state", to == null ? true : to);
        return err("", "cour");
    }

    /** An unpaid order becomes paid (1 → 2); the products' sales go up. */
    static void paid(ShopState st, JSONObject ord, String how) {
        ord.put("state", "2");
        ord.put("pay", how);
        for (Object x : ord.getJSONArray("items")) {
            JSONObject p = st.products.get(((JSONObject) x).getString("pid"));
            p.put("sales", p.getIntValue("sales") + ((JSONObject) x).getIntValue("num"));
        }
        st.message(ord.getString("uid"), "支付成功", "订单" + ord.getString("serial") + "已支付（" + how + "），商家将尽快发货。");
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
