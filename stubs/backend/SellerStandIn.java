// Replacement of the app's backend, for runs and tests. STAND-IN for the seller's side, which no
// app screen holds: POST /sandbox/seller/ship with serial (or oid) ships a paid order (2 → 5).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static backend.ShopState.*;

class SellerStandIn {
    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        r.put("/sandbox/seller/ship", q -> {
            JSONObject ord = !q.p("serial").isEmpty() ? st.orderBy("serial", q.p("serial")) : st.order(q.p("oid"));
            if (ord == null) return o("error", "订单不存在", "serial", "", "state", "");
            if (!"2".equals(ord.getString("state")))
                return o("error", "1".equals(ord.getString("state")) ? "订单尚未付款，不能发货" : "订单不是待发货状态", "serial", ord.getString("serial"), "state", ord.getString("state"));
            ord.put("state", "5");
            st.message(ord.getString("uid"), "订单已发货", "订单" + ord.getString("serial") + "已由" + ord.getString("snm") + "发货，请注意查收。");
            return o("error", "", "serial", ord.getString("serial"), "state", "5");
        });
    }
}
