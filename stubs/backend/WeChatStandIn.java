// Replacement of the app's backend, for runs and tests. STAND-IN for WeChat, which the tests cannot
// reach: the sign-in endpoints the app calls (/sns/oauth2/access_token, /sns/userinfo; the app's
// HTTP layer sends api.weixin.qq.com here) and two sandbox doors for the app's WeChat SDK stand-in:
// POST /sandbox/wechat/authorize (openid, nickname, headimgurl, sex → a fresh one-use code) and
// POST /sandbox/wechat/paid (prepayid or serial → the unpaid order becomes paid, 1 → 2).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static backend.ShopState.*;

/**
 * Any non-empty appid and secret pass here, whereas WeChat accepts only a pair that belongs to a
 * registered app. Province, city and country are fixed, not taken from the user. Codes and tokens
 * never expire here, while WeChat's lapse. No refresh route exists, so the refresh token handed
 * out cannot be redeemed.
 */
class WeChatStandIn {
    static void register(Map<String, ShopServer.Route> r, final ShopState st) {
        final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>(); // openid → profile
        final Map<String, String> codes = new HashMap<String, String>(), tokens = new HashMap<String, String>(); // → openid

        r.put("/sandbox/wechat/authorize", q -> {
            String openid = q.p("openid");
            if (openid.isEmpty()) return o("error", "缺少openid", "code", "");
            String sex = q.p("sex").isEmpty() ? "0" : q.p("sex");
            profiles.put(openid, o("openid", openid, "nickname", q.p("nickname").isEmpty() ? "微信用户" : q.p("nickname"),
                    "sex", i(sex, 0), "province", "上海", "city", "上海", "country", "中国", "headimgurl", q.p("headimgurl"),
                    "privilege", new JSONArray(), "unionid", "union-" + openid));
            String code = hex(16);
            codes.put(code, openid);
            return o("error", "", "code", code);
        });
        r.put("/sns/oauth2/access_token", q -> {
            if (q.p("appid").isEmpty() || q.p("secret").isEmpty()) return o("errcode", 41002, "errmsg", "appid or secret missing");
            if (!"authorization_code".equals(q.p("grant_type"))) return o("errcode", 40002, "errmsg", "invalid grant_type");
            String openid = codes.remove(q.p("code")); // usable once
            if (openid == null) return o("errcode", 40029, "errmsg", "invalid code");
            String token = hex(24);
            tokens.put(token, openid);
            return o("access_token", token, "expires_in", 7200, "refresh_token", hex(24), "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", "union-" + openid);
        });
        r.put("/sns/userinfo", q -> {
            String openid = tokens.get(q.p("access_token"));
            if (openid == null) return o("errcode", 40001, "errmsg", "invalid access_token");
            if (!openid.equals(q.p("openid"))) return o("errcode", 40003, "errmsg", "invalid openid");
            return profiles.get(openid);
        });

        r.put("/sandbox/wechat/paid", q -> {
            String prepay = q.p("prepayid").isEmpty() ? q.p("prepay_id") : q.p("prepayid");
            JSONObject ord = !prepay.isEmpty() ? st.orderBy("prepay", prepay) : st.orderBy("serial", q.p("serial"));
            if (ord == null) return o("error", "订单不存在", "serial", "", "state", "");
            if (!"1".equals(ord.getString("state"))) return o("error", "订单不是待付款状态", "serial", ord.getString("serial"), "state", ord.getString("state"));
            OrderRoutes.paid(st, ord, "微信支付");
            return o("error", "", "serial", ord.getString("serial"), "state", ord.getString("state"));
        });
    }
}
