/*
 * Sends every HTTP request the app makes to its shop backend and to the WeChat OAuth endpoints,
 * and turns each JSON reply into a typed bean for the caller. Each public static method fills a
 * RequestParams with form fields, picks an endpoint path under HOST and a fastjson TypeReference,
 * then passes all three with the caller's OnNetWorkCallBack to BasePost, or to BaseGet in the one
 * GET case. BasePost adds the current city from shared preferences, sends through the shared
 * MyApplication.httpUtils client, and parses the reply into T. Success goes to onReturn; transport
 * errors and parse errors go to onFailure. The class keeps no state of its own: the city and user
 * id are read from stored preferences at call time, and every method returns at once, so results
 * arrive only through the callback.
 */
package com.garlaren.mingjiu.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.bean.ActivityProductBean;
import com.garlaren.mingjiu.bean.AlipayBean;
import com.garlaren.mingjiu.bean.BaseResult;
import com.garlaren.mingjiu.bean.CarteBean;
import com.garlaren.mingjiu.bean.CityListBean;
import com.garlaren.mingjiu.bean.CookBookDetailBean;
import com.garlaren.mingjiu.bean.DriverInfoBean;
import com.garlaren.mingjiu.bean.DriverOrderBean;
import com.garlaren.mingjiu.bean.ExpressOrderBean;
import com.garlaren.mingjiu.bean.HistoryDriverBean;
import com.garlaren.mingjiu.bean.HotKeyBean;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.MessageBean;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.NearBean;
import com.garlaren.mingjiu.bean.NearDriverBean;
import com.garlaren.mingjiu.bean.NormalRoadBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.OrderNumBean;
import com.garlaren.mingjiu.bean.OrderNumberBean;
import com.garlaren.mingjiu.bean.OrderSearchStoreBean;
import com.garlaren.mingjiu.bean.PicBean;
import com.garlaren.mingjiu.bean.PlotCookBean;
import com.garlaren.mingjiu.bean.ProductBean;
import com.garlaren.mingjiu.bean.ProductCommentBean;
import com.garlaren.mingjiu.bean.ProductDetailBean;
import com.garlaren.mingjiu.bean.ProductType;
import com.garlaren.mingjiu.bean.RaiseListBean;
import com.garlaren.mingjiu.bean.ScanOrderBean;
import com.garlaren.mingjiu.bean.ScoreBean;
import com.garlaren.mingjiu.bean.SearchMarketBean;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.bean.StoreListBean;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.bean.WechatResult;
import com.garlaren.mingjiu.bean.WechatUserInfo;
import com.garlaren.mingjiu.bean.WineKnowDetail;
import com.garlaren.mingjiu.bean.WineListBean;
import com.garlaren.mingjiu.bean.ZanBean;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class NetUtils {

    /**
     * Every backend method builds its URL as HOST plus a relative path such as "user/login", with
     * nothing in between, so this prefix must keep its trailing slash or every backend URL breaks.
     */
    private static final String HOST = "https://www.shop.example/mjyh/";

    /**
     * Fixes the xUtils callback to String bodies so BasePost and BaseGet always get the raw reply
     * text to parse themselves. It also gives onFailure an empty default, so a subclass only has
     * to supply onSuccess.
     */
    public static abstract class BaseRequestCallBack extends RequestCallBack<String> {

        /**
         * Does nothing; the overrides in BasePost and BaseGet call super.onFailure first, and that
         * call currently has no effect.
         */
        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public abstract void onSuccess(ResponseInfo<String> responseInfo);

    }

    // 网络请求回调接口
    public static interface OnNetWorkCallBack<T> {
        /**
         * Gets both network errors and JSON parse errors. For network errors with code 0 or 500,
         * msg has already been swapped for a user-facing text. For parse errors it is always "json
         * parse Wrong".
         */
        void onFailure(HttpException e, String msg);

        /**
         * Called only with a non-null value from fastjson; a null parse result is sent to
         * onFailure instead.
         */
        void onReturn(T result);
    }

    /**
     * 获取微信access_token
     */
    public static void wechatAccessToken(String code, final OnNetWorkCallBack<WechatResult> callback) {
        // The params start empty, but BasePost still adds the ciid body field, so this external
        // call is sent as a POST that carries the city.
        RequestParams params = new RequestParams();
        // The authorization code is put into the query string exactly as the caller passes it,
        // with grant_type fixed to authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        // The empty braces make an anonymous subclass, which lets fastjson read the generic
        // argument WechatResult at runtime. A plain generic type would be erased, and the reply
        // could not be mapped to the bean. Every method below relies on the same pattern.
        TypeReference<WechatResult> type = new TypeReference<WechatResult>() {
        };
        BasePost(url, params, type, callback);
    }

    /**
     * 获取用户信息
     */
    public static void wechatUserInfo(String access_token, String openid, final OnNetWorkCallBack<WechatUserInfo> callback) {
        // Takes the access_token and openid that an earlier wechatAccessToken reply provides, so
        // that call must succeed first; the two values are sent as form fields rather than in the
        // query string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", access_token);
        params.addBodyParameter("openid", openid);
        String url = "https://api.weixin.qq.com/sns/userinfo";
        TypeReference<WechatUserInfo> type = new TypeReference<WechatUserInfo>() {
        };
        BasePost(url, params, type, callback);
    }


    /**
     * 微信登录
     */
    public static void wechatLogin(String key, String type, String nick, String head, final OnNetWorkCallBack<UserBean> callback) {
        // Third-party login: key and type identify the external account, and nick and head pass
        // the profile name and avatar to the backend. The reply is a UserBean, as with the
        // password login.
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("type", type);
        params.addBodyParameter("nick", nick);
        params.addBodyParameter("head", head);
        // Tags the request with the client platform; login, register, ExpressOrder and
        // GenerateOrder send the same fixed "dev" value.
        params.addBodyParameter("dev", "ANDROID");
        String url = HOST + "user/third";
        TypeReference<UserBean> typeReference = new TypeReference<UserBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取附近
     */
    public static void nearData(String longitude, String latitude, String order, final String currentPage, final OnNetWorkCallBack<NearBean> callback) {
        // Location-based list: longitude and latitude are passed as the caller's strings, and
        // order picks the sort.
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", currentPage);
        // The page size is fixed at 10, so a caller paging through results moves by 10 items per
        // page: page "2" starts at the eleventh item.
        params.addBodyParameter("size", "10");
        String url = HOST + "near/list";
        TypeReference<NearBean> typeReference = new TypeReference<NearBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 头像右上角 几条消息
     */
    public static void getOrderNumber(String uid, final OnNetWorkCallBack<OrderNumberBean> callback) {
        RequestParams params = new RequestParams();
        // Fetches the badge counts behind the avatar, keyed only by uid.
        String url = HOST + "order/number";
        params.addBodyParameter("uid", uid);
        TypeReference<OrderNumberBean> typeReference = new TypeReference<OrderNumberBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 加入街市查看活动
     */
    public static void salesProduct(String pid, String aid, final OnNetWorkCallBack<ActivityProductBean> callback) {
        // Looks up one product inside one activity; pid and aid must both be present for the pair
        // to match on the server.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/activity";
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("aid", aid);
        TypeReference<ActivityProductBean> typeReference = new TypeReference<ActivityProductBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 投诉商户 快速送
     */
    public static void complainOrder(String oid, String type, String content, final OnNetWorkCallBack<ProductType> callback) {
        // Sends a complaint about an order to near/ss. The reply is read into ProductType, the
        // same bean the category listing uses.
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", content);
        String url = HOST + "near/ss";
        TypeReference<ProductType> typeReference = new TypeReference<ProductType>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 提交酒知识积分
     */
    public static void commitWineKnow(String uid, String title, String content, String type, final OnNetWorkCallBack<ProductType> callback) {
        // Submits a wine-knowledge entry for points; the four fields go out unchanged and the
        // reply uses the ProductType bean.
        RequestParams params = new RequestParams();
        String url = HOST + "know/res";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        params.addBodyParameter("type", type);
        TypeReference<ProductType> typeReference = new TypeReference<ProductType>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取街市商品类型
     * @param callback
     */
    public static void productType(final OnNetWorkCallBack<ProductType> callback) {
        // Category listing with "mode" fixed to "1". Unlike getProductType, which hits the same
        // path without mode, this one parses the reply into a ProductType bean rather than a raw
        // String.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/types";
        params.addBodyParameter("mode", "1");
        TypeReference<ProductType> typeReference = new TypeReference<ProductType>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 根据id 获取 酒知识详情h5地址
     * @param id 酒知识 id
     */
    public static void wineKnowDetail(String id, final OnNetWorkCallBack<WineKnowDetail> callback) {
        // Resolves a knowledge item id to its detail page data through know/list2, not the
        // know/list path used by wineKnow.
        RequestParams params = new RequestParams();
        String url = HOST + "know/list2";
        params.addBodyParameter("id", id);
        TypeReference<WineKnowDetail> typeReference = new TypeReference<WineKnowDetail>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * Uses the same order/list endpoint as getOrderList but fixes type at "8". The user id travels
     * under the field name "id", not "uid".
     */
    public static void afterMarketList(String uid, final OnNetWorkCallBack<OrderInfo> callback) {
        RequestParams params = new RequestParams();
        String url = HOST + "order/list";
        params.addBodyParameter("id", uid);
        params.addBodyParameter("type", "8");
        TypeReference<OrderInfo> typeReference = new TypeReference<OrderInfo>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 酒知识列表
     *
     * @param callback
     */
    public static void wineKnow(final OnNetWorkCallBack<WineListBean> callback) {
        // Sends no fields of its own; the only body field is the ciid that BasePost adds.
        RequestParams params = new RequestParams();
        String url = HOST + "know/list";
        TypeReference<WineListBean> typeReference = new TypeReference<WineListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 首页-街市-会员福利
     *
     * @param tid      细分类型
     * @param sid      温度id
     * @param order    排序方式(默认综合,1按价格升序,2按价格降序,3按销量降序,,4按销量升序)
     * @param currentPage    页码
     * @param callback 回调
     */
    public static void getCookingData(String tid, String sid, String order, String currentPage, String rows, final OnNetWorkCallBack<ProductBean> callback) {
        // Product list for ordinary goods. tid and sid are left out when empty, so the server sees
        // no filter rather than a blank one; type is fixed to "0".
        RequestParams params = new RequestParams();
        String url = HOST + "prod/list";
        if (!TextUtils.isEmpty(tid)) {
            params.addBodyParameter("tid", tid);
        }
        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid);
        }
        params.addBodyParameter("type", "0");//0普通商品1酒
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", currentPage);
        // Page size falls back to "10" when rows is null or empty. Example: rows "" sends size=10,
        // and rows "20" sends size=20.
        if (!TextUtils.isEmpty(rows)) {
            params.addBodyParameter("size", rows);
        } else {
            params.addBodyParameter("size", "10");
        }
        TypeReference<ProductBean> typeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 酒 数据
     *
     * @param callback
     */
    public static void getMarketList(String type, String order, String currentPage, final OnNetWorkCallBack<ProductBean> callback) {
        // Same prod/list endpoint, but the caller chooses type ("0" or "1" per the inline note).
        // It has no tid or sid filters, and the page size is fixed at 10.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/list";
        params.addBodyParameter("type", type);//0普通商品1酒
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("size", "10");
        TypeReference<ProductBean> typeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }


    /**
     * 获取首页数据
     *
     * @param callBack 回调
     */
    public static void getIndex(final OnNetWorkCallBack<IndexBean> callBack) {
        // Hits index/index with no page or uid, unlike getIndexData, which sends both to the same
        // path.
        RequestParams params = new RequestParams();
        String url = HOST + "index/index";
        TypeReference<IndexBean> type = new TypeReference<IndexBean>() {
        };
        BasePost(url, params, type, callBack);
    }


    /**
     * 申请酒菜窖
     *
     * @param id        用户id
     * @param rid       款式id
     * @param address   酒仓所在地
     * @param company   企业名称
     * @param contact   联系人
     * @param telephone 联系电话
     * @param img0      窖主照片
     * @param img1      宗旨照片
     * @param img2      环境照片
     * @param img3      餐桌券照片
     * @param callback  回调
     */
    public static void commitAchat(String id, String rid, String address,
                                   String company, String contact, String telephone,
                                   String img0, String img1, String img2, String img3,
                                   final OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Application form: the six text fields are always sent, even when empty, and go to
        // user/creg.
        RequestParams params = new RequestParams();
        String url = HOST + "user/creg";
        params.addBodyParameter("id", id);
        params.addBodyParameter("rid", rid);
        params.addBodyParameter("address", address);
        params.addBodyParameter("company", company);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("telephone", telephone);
        // Each image field is sent only when non-empty, so the server receives anywhere from zero
        // to four image entries; a skipped img1 does not shift img2 into its place.
        if (!TextUtils.isEmpty(img0)) {
            params.addBodyParameter("img0", img0);
        }
        if (!TextUtils.isEmpty(img1)) {
            params.addBodyParameter("img1", img1);
        }
        if (!TextUtils.isEmpty(img2)) {
            params.addBodyParameter("img2", img2);
        }
        if (!TextUtils.isEmpty(img3)) {
            params.addBodyParameter("img3", img3);
        }
        TypeReference<CookBookDetailBean> type = new TypeReference<CookBookDetailBean>() {
        };
        BasePost(url, params, type, callback);
    }


    /**
     * 删除收货地址
     *
     * @param id 地址id
     */
    public static void removeAddress(String id, final OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Posts the address id to user/dela, the same endpoint and field as deleteShippingAddress,
        // but reads the reply into OrderSearchStoreBean.
        RequestParams params = new RequestParams();
        String url = HOST + "user/dela";
        params.addBodyParameter("id", id);
        TypeReference<OrderSearchStoreBean> type = new TypeReference<OrderSearchStoreBean>() {
        };
        BasePost(url, params, type, callback);
    }

    /**
     * 取消同城订单
     *
     * @param oid 订单id
     */
    public static void cancelSameCityOrder(String oid, final OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Uses corder/exitcorder, the same endpoint and field as expressCancelOrder; only the
        // reply bean differs.
        RequestParams params = new RequestParams();
        String url = HOST + "corder/exitcorder";
        params.addBodyParameter("oid", oid);
        TypeReference<OrderSearchStoreBean> type = new TypeReference<OrderSearchStoreBean>() {
        };
        BasePost(url, params, type, callback);
    }

    /**
     * 根据手机号查店铺
     *
     * @param phone 电话号码
     */
    public static void storeSearchStore(String phone, final OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // The phone number is sent under the field name "mobile".
        RequestParams params = new RequestParams();
        String url = HOST + "order/store";
        params.addBodyParameter("mobile", phone);
        TypeReference<OrderSearchStoreBean> type = new TypeReference<OrderSearchStoreBean>() {
        };
        BasePost(url, params, type, callback);
    }


    /**
     * 一次取消多个收藏
     *
     * @param uid 用户id
     * @param id  商品id 以逗号分割
     */
    public static void batchCollect(String uid, String id, final OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // Sends one request for many items: id holds the ids joined by commas, for example
        // "12,15,31". Type is fixed at "0" and the path is common/docos, while the single-item
        // collect uses common/doco.
        RequestParams params = new RequestParams();
        String url = HOST + "common/docos";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", "0");
        TypeReference<OrderSearchStoreBean> typeReference = new TypeReference<OrderSearchStoreBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 扫码获取订单
     *
     * @param serial 订单号
     */
    public static void scanOrder(String serial, final OnNetWorkCallBack<ScanOrderBean> callback) {
        // Looks up an order by the serial read from a scanned code.
        RequestParams params = new RequestParams();
        String url = HOST + "order/sao";
        params.addBodyParameter("serial", serial);
        TypeReference<ScanOrderBean> typeReference = new TypeReference<ScanOrderBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 集酒必赞点赞
     *
     * @param uid 点赞人
     * @param id  酒集必赞 id
     * @param callback 回调
     */
    public static void raiseZan(String uid, String id, final OnNetWorkCallBack<ZanBean> callback) {
        // Records a like by user uid on item id, both required.
        RequestParams params = new RequestParams();
        String url = HOST + "common/zan";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        TypeReference<ZanBean> typeReference = new TypeReference<ZanBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }


    /**
     * 支付宝支付
     *
     * @param serial   订单号
     * @param total    总金额
     * @param callback 回调
     */
    public static void alipay(String serial, String total, final OnNetWorkCallBack<AlipayBean> callback) {
        // Asks the backend for payment data for order serial and amount total. Both are passed as
        // strings, so the caller formats the amount.
        RequestParams params = new RequestParams();
        String url = HOST + "common/alipay";
        params.addBodyParameter("serial", serial);
        params.addBodyParameter("total", total);
        TypeReference<AlipayBean> typeReference = new TypeReference<AlipayBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 支付宝支付成功 状态修改
     *
     * @param oid 订单id
     */
    public static void alipaySuccess(String oid, final OnNetWorkCallBack<AlipayBean> callback) {
        // Separate step from alipay: after payment finishes on the client, this tells order/pay
        // that order oid is paid.
        RequestParams params = new RequestParams();
        String url = HOST + "order/pay";
        params.addBodyParameter("oid", oid);
        TypeReference<AlipayBean> typeReference = new TypeReference<AlipayBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取城市列表
     *
     * @param callback 回调
     */
    public static void getCityList(final OnNetWorkCallBack<CityListBean> callback) {
        // Only the ciid from BasePost is sent.
        RequestParams params = new RequestParams();
        String url = HOST + "index/city";
        TypeReference<CityListBean> typeReference = new TypeReference<CityListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 解绑 优惠券
     *
     * @param id       id
     * @param callback 回调
     */
    public static void subYhj(String id, final OnNetWorkCallBack<CityListBean> callback) {
        // Posts the coupon binding id to user/uncoupon; the reply shares the CityListBean type.
        RequestParams params = new RequestParams();
        String url = HOST + "user/uncoupon";
        params.addBodyParameter("id", id);
        TypeReference<CityListBean> typeReference = new TypeReference<CityListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 提交问题
     *
     * @param uid        uid
     * @param txt        内容
     * @param mobile     手机
     * @param email      邮箱
     * @param qq         qq
     * @param callback   回调
     */
    public static void commitProblem(String uid, String txt, String mobile, String email,
                                     String qq, final OnNetWorkCallBack<OrderSearchStoreBean> callback) {
        // The only request built with query-string fields; every other method uses body fields.
        RequestParams params = new RequestParams();
        String url = HOST + "user/talk";
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("txt", txt);
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("email", email);
        params.addQueryStringParameter("qq", qq);
        TypeReference<OrderSearchStoreBean> typeReference = new TypeReference<OrderSearchStoreBean>() {
        };
        // Goes through BaseGet, which adds no ciid, so this request carries no city field.
        BaseGet(url, params, typeReference, callback);
    }


    /**
     * 获取 订单 数量
     *
     * @param uid      uid
     * @param callback 回调
     */
    public static void getOrderNumList(String uid, final OnNetWorkCallBack<OrderNumBean> callback) {
        // Per-status order counts for uid from user/ordnum.
        RequestParams params = new RequestParams();
        String url = HOST + "user/ordnum";
        params.addBodyParameter("uid", uid);
        TypeReference<OrderNumBean> typeReference = new TypeReference<OrderNumBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取菜谱评论
     *
     * @param id          菜谱id
     * @param currentPage 页码
     * @param callback    回调
     */
    public static void getCookBookComment(String id, String currentPage, String rows,
                                          final OnNetWorkCallBack<ProductCommentBean> callback) {
        // Sends id and page, with size always fixed at "10".
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("size", "10");
        String url = HOST + "carte/comment";
        TypeReference<ProductCommentBean> typeReference = new TypeReference<ProductCommentBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 提交菜谱评论
     *
     * @param uid      id
     * @param cid      菜谱id
     * @param star     分数
     * @param imgs     图片
     * @param content  内容
     * @param callback 回调
     */
    public static void commitCookBookComment(String uid, String cid, String star, String imgs, String content,
                                             final OnNetWorkCallBack<ProductCommentBean> callback) {
        // Posts a recipe review. Imgs is one string for all images, and "f" is always sent as "1",
        // the same as in productComment and commitMarketComment.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("star", star);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("f", "1");
        params.addBodyParameter("content", content);
        String url = HOST + "carte/docom";
        TypeReference<ProductCommentBean> typeReference = new TypeReference<ProductCommentBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取热词
     *
     * @param callback 回调
     */
    public static void getHotKey(final OnNetWorkCallBack<HotKeyBean> callback) {
        // Only the ciid from BasePost is sent.
        RequestParams params = new RequestParams();
        String url = HOST + "index/hot";
        TypeReference<HotKeyBean> typeReference = new TypeReference<HotKeyBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 我的账户数据
     *
     * @param uid      用户id
     * @param callback 数据
     */
    public static void getMyAccountData(String uid, final OnNetWorkCallBack<ScoreBean> callback) {
        // Account balance and points for uid from user/virtual.
        RequestParams params = new RequestParams();
        String url = HOST + "user/virtual";
        params.addBodyParameter("uid", uid);
        TypeReference<ScoreBean> typeReference = new TypeReference<ScoreBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取 兑换产品
     * @param state     排序方式
     * @param callback 回调
     */
    public static void getScoreProductList(String state, final OnNetWorkCallBack<HotKeyBean> callback) {
        // The caller's state value is sent as the "order" field, and the reply reuses the
        // HotKeyBean type.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/vlist";
        params.addBodyParameter("order", state);
        TypeReference<HotKeyBean> typeReference = new TypeReference<HotKeyBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 同城送 提交申请
     *
     * @param oid      id
     * @param callback 回调
     */
    public static void sameCityCommit(String oid, final OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Confirms a same-city delivery request for order oid at cour/ok.
        RequestParams params = new RequestParams();
        String url = HOST + "cour/ok";
        params.addBodyParameter("oid", oid);
        TypeReference<CookBookDetailBean> typeReference = new TypeReference<CookBookDetailBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 商品提交支付订单
     *
     * @param OID      id
     * @param callback 回调
     */
    public static void getProductPay(String OID, final OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Moves order oid to payment through order/cash; the reply uses CookBookDetailBean.
        RequestParams params = new RequestParams();
        String url = HOST + "order/cash";
        params.addBodyParameter("oid", OID);
        TypeReference<CookBookDetailBean> typeReference = new TypeReference<CookBookDetailBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 菜谱 详情
     *
     * @param uid      用户id
     * @param id       菜谱id
     * @param callback 回调
     */
    public static void getCookBookDetail(String uid, String id, final OnNetWorkCallBack<CookBookDetailBean> callback) {
        // Sends uid with the recipe id, so the server can include data for that user in the reply.
        RequestParams params = new RequestParams();
        String url = HOST + "carte/detail";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        TypeReference<CookBookDetailBean> cookBookDetailBeanTypeReference = new TypeReference<CookBookDetailBean>() {
        };
        BasePost(url, params, cookBookDetailBeanTypeReference, callback);
    }

    /**
     * 快速送 取消 订单
     *
     * @param oid      订单id
     * @param callback 回调
     */
    public static void expressCancelOrder(String oid, final OnNetWorkCallBack<CarteBean> callback) {
        // Same endpoint and field as cancelSameCityOrder; this variant parses the reply as
        // CarteBean.
        String url = HOST + "corder/exitcorder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("oid", oid);

        TypeReference<CarteBean> carteBeanTypeReference = new TypeReference<CarteBean>() {
        };
        BasePost(url, params, carteBeanTypeReference, callback);
    }

    /**
     * 获取菜谱数据
     *
     * @param id          id
     * @param type        type
     * @param currentPage 页码
     * @param rows        行数
     * @param callback    回调
     */
    public static void getCookBookData(String id, String type, String currentPage, String rows,
                                        final OnNetWorkCallBack<CarteBean> callback) {
        // Recipe list filtered by id and type; no size field is sent, so the server chooses the
        // page length.
        RequestParams params = new RequestParams();
        String url = HOST + "carte/list";
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", currentPage);
        TypeReference<CarteBean> cookBookBeanTypeReference = new TypeReference<CarteBean>() {
        };
        BasePost(url, params, cookBookBeanTypeReference, callback);
    }

    /**
     * 按关键字获取菜谱数据
     *
     * @param key         关键字
     * @param currentPage 页码
     * @param rows        行数
     * @param callback    回调
     */
    public static void getCookBookData(String key, String currentPage, String rows, final OnNetWorkCallBack<CarteBean> callback) {
        // Overload for keyword search on the same carte/list path. It sends key instead of id and
        // type, and also sends no size.
        RequestParams params = new RequestParams();
        String url = HOST + "carte/list";
        params.addBodyParameter("key", key);
        params.addBodyParameter("page", currentPage);
        TypeReference<CarteBean> carteBeanTypeReference = new TypeReference<CarteBean>() {
        };
        BasePost(url, params, carteBeanTypeReference, callback);
    }

    /**
     * 搜索附近
     */
    public static void searchPlot(String currentPage, String key, final OnNetWorkCallBack<SearchMarketBean> callback) {
        // Search on market/search with a fixed page size of 10.
        RequestParams params = new RequestParams();
        String url = HOST + "market/search";
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("key", key);
        params.addBodyParameter("size", "10");
        TypeReference<SearchMarketBean> searchNearBeanTypeReference = new TypeReference<SearchMarketBean>() {
        };
        BasePost(url, params, searchNearBeanTypeReference, callback);
    }

    /**
     * 搜索商品
     *
     * @param key      关键字
     * @param callBack 回调
     */
    public static void searchProduct(String key, final OnNetWorkCallBack<ProductBean> callBack) {
        RequestParams params = new RequestParams();
        String url = HOST + "index/search";
        // Defaults uid to "-1" when no user id is stored. A logged-out search still sends a uid
        // field, just not a real id.
        String uid = "-1";
        String userId = GlobalParam.getUserId(MyApplication.context);
        if (!TextUtils.isEmpty(userId)) {
            uid = userId;
        }
        params.addBodyParameter("uid", uid);

        // Type "0" selects goods. searchStore posts to the same index/search path with type "1"
        // and parses into StoreListBean.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("key", key);
        TypeReference<ProductBean> seachProductTypeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, seachProductTypeReference, callBack);
    }

    /**
     * 搜索店铺
     *
     * @param key      关键字
     * @param callBack 回调
     */
    public static void searchStore(String key, final OnNetWorkCallBack<StoreListBean> callBack) {
        RequestParams params = new RequestParams();
        String url = HOST + "index/search";
        // Same "-1" fallback as searchProduct, so a search without a stored user still sends a uid
        // field.
        String uid = "-1";
        String userId = GlobalParam.getUserId(MyApplication.context);
        if (!TextUtils.isEmpty(userId)) {
            uid = userId;
        }
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("key", key);
        TypeReference<StoreListBean> searchStoreTypeReference = new TypeReference<StoreListBean>() {
        };
        BasePost(url, params, searchStoreTypeReference, callBack);
    }


    /**
     * 获取消息
     *
     * @param uid      用户
     * @param callBack 消息
     */
    public static void getMessageData(String uid, final OnNetWorkCallBack<MessageBean> callBack) {
        // The user id is sent under the field name "id".
        RequestParams params = new RequestParams();
        String url = HOST + "common/umessage";
        params.addBodyParameter("id", uid);
        TypeReference<MessageBean> messageBeanTypeReference = new TypeReference<MessageBean>() {
        };
        BasePost(url, params, messageBeanTypeReference, callBack);
    }

    /**
     * 删除快速送订单
     *
     * @param oid      订单id
     * @param callBack 回调
     */
    public static void delOrder(String oid, final OnNetWorkCallBack<DriverOrderBean> callBack) {
        // Deletes order oid through order/del.
        RequestParams params = new RequestParams();
        String url = HOST + "order/del";
        params.addBodyParameter("oid", oid);
        TypeReference<DriverOrderBean> orderDelTypeReference = new TypeReference<DriverOrderBean>() {
        };
        BasePost(url, params, orderDelTypeReference, callBack);
    }

    /**
     * 确认收货
     *
     * @param oid      订单id
     * @param callBack 回调
     */
    public static void sureGet(String oid, final OnNetWorkCallBack<DriverOrderBean> callBack) {
        // Marks order oid as received through order/comp.
        RequestParams params = new RequestParams();
        String url = HOST + "order/comp";
        params.addBodyParameter("oid", oid);
        TypeReference<DriverOrderBean> sureGetTypeReference = new TypeReference<DriverOrderBean>() {
        };
        BasePost(url, params, sureGetTypeReference, callBack);
    }


    /**
     * 取消快速送订单
     *
     * @param oid      订单id
     * @param callBack 回调
     */
    public static void cancelOrder(String oid, final OnNetWorkCallBack<DriverOrderBean> callBack) {
        // Cancels order oid through order/cancel, a different path from the corder/exitcorder used
        // by the two cancel methods above.
        RequestParams params = new RequestParams();
        String url = HOST + "order/cancel";
        params.addBodyParameter("oid", oid);
        TypeReference<DriverOrderBean> cancelOrderTypeReference = new TypeReference<DriverOrderBean>() {
        };
        BasePost(url, params, cancelOrderTypeReference, callBack);
    }

    /**
     * 同城送评分
     *
     * @param uid      用户id
     * @param cid      订单id
     * @param star     评分
     * @param callBack 回调
     */
    public static void driverStar(String uid, String cid, String star, final OnNetWorkCallBack<DriverOrderBean> callBack) {
        // Rates a delivery: uid is the rater, cid the order, star the score as a string.
        RequestParams params = new RequestParams();
        String url = HOST + "cour/star";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("star", star);
        TypeReference<DriverOrderBean> driverStarTypeReference = new TypeReference<DriverOrderBean>() {
        };
        BasePost(url, params, driverStarTypeReference, callBack);
    }

    /**
     * 获取集必赞
     *
     * @param uid      用户id
     * @param callBack 回调
     */
    public static void getFavRaise(String uid, final OnNetWorkCallBack<RaiseListBean> callBack) {
        // Saved items of user uid from user/cc.
        RequestParams params = new RequestParams();
        String url = HOST + "user/cc";
        params.addBodyParameter("uid", uid);
        TypeReference<RaiseListBean> typeReference = new TypeReference<RaiseListBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }

    /**
     * 获取收藏 街市商品
     *
     * @param uid      用户id
     * @param callBack 回调
     */
    public static void getFavStore(String uid, final OnNetWorkCallBack<StoreListBean> callBack) {
        // Saved stores of user uid from user/cs.
        RequestParams params = new RequestParams();
        String url = HOST + "user/cs";
        params.addBodyParameter("uid", uid);

        TypeReference<StoreListBean> typeReference = new TypeReference<StoreListBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }

    /**
     * 获取收藏 商品
     *
     * @param uid      用户id
     * @param callBack 回调
     */
    public static void getFavProduct(String uid, final OnNetWorkCallBack<ProductBean> callBack) {
        // Saved goods of user uid from user/cp, parsed into ProductBean.
        RequestParams params = new RequestParams();
        String url = HOST + "user/cp";
        params.addBodyParameter("uid", uid);

        TypeReference<ProductBean> typeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }

    /**
     * 获取快速送订单
     *
     * @param uid      用户id
     * @param callBack 回调
     */
    public static void getDriverOrderList(String uid, final OnNetWorkCallBack<DriverOrderBean> callBack) {
        // Delivery orders of user uid from user/courlist.
        RequestParams params = new RequestParams();
        String url = HOST + "user/courlist";
        params.addBodyParameter("uid", uid);
        TypeReference<DriverOrderBean> typeReference = new TypeReference<DriverOrderBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }


    /**
     * 获取集酒必赞详情
     *
     * @param id       信息 id
     * @param uid      用户id
     * @param callBack 回调
     */
    public static void getRaiseDetail(String id, String uid, final OnNetWorkCallBack<RaiseListBean> callBack) {
        // Sends uid with the item id, so the reply can reflect that user's state for the item.
        RequestParams params = new RequestParams();
        String url = HOST + "pchips/detail";
        params.addBodyParameter("id", id);
        params.addBodyParameter("uid", uid);
        TypeReference<RaiseListBean> typeReference = new TypeReference<RaiseListBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }

    /**
     * 获取集酒必赞
     *
     * @param order    排序方式
     * @param currentPage    页码
     * @param callback 回调
     */
    public static void raiseList(String order, String currentPage, final OnNetWorkCallBack<RaiseListBean> callback) {
        // Sends order and page only; the page length is left to the server.
        RequestParams params = new RequestParams();
        String url = HOST + "pchips/list";
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", currentPage);
        TypeReference<RaiseListBean> typeReference = new TypeReference<RaiseListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 删除购物车
     *
     * @param uid         用户id
     * @param pid         商品id
     * @param callback 回调
     */
    public static void shopcarDel(String uid, String pid, final OnNetWorkCallBack<IndexBean> callback) {
        // The user id goes under "id", and pid names the cart product to remove.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/delcar";
        params.addBodyParameter("id", uid);
        params.addBodyParameter("pid", pid);
        TypeReference<IndexBean> typeReference = new TypeReference<IndexBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 微信支付
     *
     * @param body body
     * @param orderNum serial  流水号
     * @param fee    金额  分
     * @param callback 回调
     */
    public static void wechat(String body, String orderNum, String fee, final OnNetWorkCallBack<String> callback) {
        // Fee is in fen per the doc above, so 12.50 yuan must be passed as "1250". It is sent as
        // "total" next to "serial".
        RequestParams params = new RequestParams();
        String url = HOST + "common/wcpayi";
        params.addBodyParameter("body", body);
        params.addBodyParameter("serial", orderNum);
        params.addBodyParameter("total", fee);
        // The reply is read through a String TypeReference, so the caller gets the parse result
        // itself rather than a bean.
        TypeReference<String> typeReference = new TypeReference<String>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 收藏、取消收藏
     *
     * @param uid
     * @param type
     * @param id
     * @param callback
     */
    public static void collect(String uid, String type, String id, final OnNetWorkCallBack<IndexBean> callback) {
        // One path, common/doco, both adds and removes a saved item; type picks the kind of item
        // and id picks the item.
        RequestParams params = new RequestParams();
        String url = HOST + "common/doco";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        TypeReference<IndexBean> typeReference = new TypeReference<IndexBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 快速送生成订单
     *
     * @param uid      用户id
     * @param time     取货时间
     * @param talk     留言
     * @param fare     运费
     * @param dc       可选, 为空时不提交
     * @param callback 回调
     */
    public static void ExpressOrder(String uid, String time, String slo, String sli, String sad, String sif, String snm, String smo,
                                    String elo, String eli, String ead, String eif, String enm, String emo,
                                    String talk, String fare, String cid,
                                    String dc, final OnNetWorkCallBack<ExpressOrderBean> callback) {
        // Fields prefixed "s" describe the pickup point and fields prefixed "e" the drop-off.
        // saveRoad shows lo and li carrying longitude and latitude, ad the street, and if the door
        // detail.
        RequestParams params = new RequestParams();
        String url = HOST + "cour/order";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", time);
        params.addBodyParameter("slo", slo);
        params.addBodyParameter("sli", sli);
        params.addBodyParameter("sad", sad);
        params.addBodyParameter("sif", sif);
        params.addBodyParameter("snm", snm);
        params.addBodyParameter("smo", smo);
        params.addBodyParameter("elo", elo);
        params.addBodyParameter("eli", eli);
        params.addBodyParameter("ead", ead);
        params.addBodyParameter("eif", eif);
        params.addBodyParameter("enm", enm);
        params.addBodyParameter("emo", emo);
        params.addBodyParameter("talk", talk);
        params.addBodyParameter("fare", fare);
        params.addBodyParameter("cid", cid);
        // The token is built from uid with a fixed prefix, so it changes whenever uid changes.
        params.addBodyParameter("token", "ZCLM" + uid);
        params.addBodyParameter("dev", "ANDROID");
        // dc is sent only when non-empty; every other field is sent even when blank.
        if (!TextUtils.isEmpty(dc)) {
            params.addBodyParameter("dc", dc);
        }
        TypeReference<ExpressOrderBean> typeReference = new TypeReference<ExpressOrderBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 商品 生成订单
     *
     * @param uid         用户id
     * @param sid         街市id
     * @param aid         收货地址id
     * @param coupon      优惠券id
     * @param htime       时间
     * @param node        留言
     * @param prod        商品
     * @param token       token
     * @param orderFlag   订单标记, 为空时提交 -1
     * @param callBack 回调
     */
    public static void GenerateOrder(String uid, String sid, String aid, String coupon, String node, String prod,
                                     String token, String orderFlag, String htime, final OnNetWorkCallBack<OrderInfoBean> callBack) {
        // Arguments arrive in signature order: uid, sid, aid, coupon, node, prod, token,
        // orderFlag, htime. That differs from the doc list, and since all are Strings a swapped
        // call still compiles.
        RequestParams params = new RequestParams();
        String url = HOST + "order/make";
        params.addBodyParameter("uid", uid);
        // sid is omitted when empty, so an order without a market id is not tagged with a blank
        // one.
        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid);
        }
        params.addBodyParameter("aid", aid);
        params.addBodyParameter("node", node);
        params.addBodyParameter("prod", prod);
        params.addBodyParameter("coupon", coupon);
        params.addBodyParameter("htime", htime);
        params.addBodyParameter("dev", "ANDROID");
        params.addBodyParameter("token", token);
        // A missing flag is sent as "-1", so the server always sees a flag. Example: orderFlag
        // null sends flag=-1, and "2" sends flag=2.
        if (!TextUtils.isEmpty(orderFlag)) {
            params.addBodyParameter("flag", orderFlag);
        } else {
            params.addBodyParameter("flag", "-1");
        }
        TypeReference<OrderInfoBean> typeReference = new TypeReference<OrderInfoBean>() {
        };
        BasePost(url, params, typeReference, callBack);
    }

    /**
     * 删除收货地址
     *
     * @param id       地址id
     * @param callback 回调
     */
    public static void deleteShippingAddress(String id, final OnNetWorkCallBack<IndexBean> callback) {
        // Posts the address id to user/dela; removeAddress hits the same endpoint with a different
        // reply bean.
        RequestParams params = new RequestParams();
        String url = HOST + "user/dela";
        params.addBodyParameter("id", id);
        TypeReference<IndexBean> typeReference = new TypeReference<IndexBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取收货地址
     *
     * @param uid      用户id
     * @param callback 回调
     */
    public static void getShippingAddress(String uid, final OnNetWorkCallBack<IndexBean> callback) {
        // The user id goes under "id" to user/geta, and the reply is read into IndexBean.
        RequestParams params = new RequestParams();
        String url = HOST + "user/geta";
        params.addBodyParameter("id", uid);
        TypeReference<IndexBean> typeReference = new TypeReference<IndexBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 首页数据获取
     *
     * @param currentPage    页码
     * @param callBack 回调
     */
    public static void getIndexData(String currentPage, final OnNetWorkCallBack<IndexBean> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", currentPage);
        // Reads the stored user id at call time instead of taking it as an argument, so the value
        // reflects whoever is logged in when the page loads.
        params.addBodyParameter("uid", GlobalParam.getUserId(MyApplication.context));
        BasePost(HOST + "index/index", params, new TypeReference<IndexBean>() {
        }, callBack);
    }

    /**
     * 普通同城送 删除常用路线
     *
     * @param id
     */
    public static void deleteNormalRoad(String id, final OnNetWorkCallBack<NearDriverBean> callback) {

        // Posts the route id to cour/droute.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost(HOST + "cour/droute", params, new TypeReference<NearDriverBean>() {
        }, callback);
    }

    /**
     * 获取地址数据
     *
     * @param id       地址id
     * @param callback 回调
     */
    public static void getAddressData(String id, final OnNetWorkCallBack<MyAddressBean> callback) {
        // Same user/geta endpoint and "id" field as getShippingAddress; only the reply bean,
        // MyAddressBean, differs.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost(HOST + "user/geta", params, new TypeReference<MyAddressBean>() {
        }, callback);
    }

    /**
     * 添加收获地址 / 更改收获地址
     *
     * @param id       用户id
     * @param name     姓名
     * @param mobile   手机
     * @param zip      邮政编码
     * @param region   地区
     * @param address  街道
     * @param def      是否默认 1为默认 0 不默认
     * @param extra    标签
     * @param lng      经度
     * @param lat      纬度
     * @param callback 回调
     */
    public static void addGetAddress(String id, String name, String mobile, String zip, String region,
                                     String address, String def, String extra, String lng, String lat,
                                     final OnNetWorkCallBack<ShopCarBean> callback) {
        // One path, user/adda, serves both add and update, and all ten fields are always sent. Def
        // is "1" for default or "0" otherwise.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("zip", zip);
        params.addBodyParameter("region", region);
        params.addBodyParameter("address", address);
        params.addBodyParameter("def", def);
        // Local names differ from the wire names: extra goes out as "extend", and lng and lat as
        // "longitude" and "latitude".
        params.addBodyParameter("extend", extra);
        params.addBodyParameter("longitude", lng);
        params.addBodyParameter("latitude", lat);
        BasePost(HOST + "user/adda", params, new TypeReference<ShopCarBean>() {
        }, callback);
    }

    /**
     * 同城送历史司机
     *
     * @param uid      用户id
     * @param longitude    经度
     * @param latitude     纬度
     * @param callback 回调
     */
    public static void getHistoryDriver(String uid, String longitude, String latitude,
                                        final OnNetWorkCallBack<HistoryDriverBean> callback) {
        // Sends the user with a position, so the server can relate past drivers to where the user
        // is now.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        BasePost(HOST + "cour/history", params, new TypeReference<HistoryDriverBean>() {
        }, callback);
    }

    /**
     * 获取购物车列表
     *
     * @param id       用户id
     * @param callback 回调
     */
    public static void getShopcar(String id, final OnNetWorkCallBack<ShopCarBean> callback) {
        // Cart contents for user id from prod/getscar.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        BasePost(HOST + "prod/getscar", params, new TypeReference<ShopCarBean>() {
        }, callback);
    }

    /**
     * 添加购物车
     *
     * @param uid      用户id
     * @param goodsId  商品id
     * @param num      数量
     * @param price    金额
     * @param callback 回调
     */
    public static void addShopCar(String uid, String goodsId, String num, String price,
                                  final OnNetWorkCallBack<DriverInfoBean> callback) {
        // The user id goes under "id" and the product under "pid"; num and price are sent as the
        // caller's strings.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", uid);
        params.addBodyParameter("pid", goodsId);
        params.addBodyParameter("num", num);
        params.addBodyParameter("price", price);
        BasePost(HOST + "prod/addscar", params, new TypeReference<DriverInfoBean>() {
        }, callback);
    }

    /**
     * 获取订单列表
     *
     * @param uid      用户id
     * @param type     订单类型
     * @param callback 回调
     */
    public static void getOrderList(String uid, String type, final OnNetWorkCallBack<OrderInfo> callback) {
        // The user id goes under "id"; type picks which order list the server returns, and
        // afterMarketList is this call with type fixed at "8".
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", uid);
        params.addBodyParameter("type", type);
        BasePost(HOST + "order/list", params, new TypeReference<OrderInfo>() {
        }, callback);
    }

    /**
     * 提交商品评论
     *
     * @param uid
     * @param oid
     * @param star
     * @param imgs
     * @param content
     * @param callback
     */
    public static void productComment(String uid, String oid, String star, String imgs,
                                      String content, final OnNetWorkCallBack<OrderInfo> callback) {
        // Reviews are keyed by order oid, not by product id, and "f" is fixed at "1".
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("star", star);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("f", "1");
        params.addBodyParameter("content", content);
        BasePost(HOST + "prod/docom", params, new TypeReference<OrderInfo>() {
        }, callback);
    }

    /**
     * 提交街市评论
     *
     * @param uid
     * @param mid
     * @param environment
     * @param health
     * @param services
     * @param imgs
     * @param content
     * @param callback
     */
    public static void commitMarketComment(String uid, String mid, String environment, String health,
                                           String services, String imgs, String content,
                                           final OnNetWorkCallBack<DriverInfoBean> callback) {
        // Three field names change on the wire: environment goes as "milieu", health stays
        // "health", and services goes as "server".
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("milieu", environment);
        params.addBodyParameter("health", health);
        params.addBodyParameter("server", services);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("content", content);
        params.addBodyParameter("f", "1");
        BasePost(HOST + "market/talk", params, new TypeReference<DriverInfoBean>() {
        }, callback);
    }

    /**
     * 获取商品评论
     *
     * @param pid
     * @param currentPage
     * @param callback    callback
     */
    public static void getProductComment(String pid, String currentPage, final OnNetWorkCallBack<ProductCommentBean> callback) {
        // Page size is fixed at "10000" instead of the 10 used by most lists, while the page
        // number is still sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", pid);
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("size", "10000");
        BasePost(HOST + "prod/comment", params, new TypeReference<ProductCommentBean>() {
        }, callback);
    }

    /**
     * 获取集必赞评论
     *
     * @param id
     * @param currentPage
     * @param callback    回调
     */
    public static void getRaiseComment(String id, String currentPage, final OnNetWorkCallBack<ProductCommentBean> callback) {
        // Same fixed size "10000" and field layout as getProductComment, on pchips/comment.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("size", "10000");
        BasePost(HOST + "pchips/comment", params, new TypeReference<ProductCommentBean>() {
        }, callback);
    }

    /**
     * 普通同城送 获取常用路线
     *
     * @param callback
     */
    public static void getNormalRoad(String uid, final OnNetWorkCallBack<NormalRoadBean> callback) {
        // The user id goes under "id" to cour/route.
        RequestParams params = new RequestParams();
        String url = HOST + "cour/route";
        params.addBodyParameter("id", uid);
        TypeReference<NormalRoadBean> typeReference = new TypeReference<NormalRoadBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 保存常用路线
     *
     * @param id
     * @param sStreet
     * @param sDoor
     * @param eStreet
     * @param edoor
     * @param sLongtitude
     * @param sLatitude
     * @param eLongtitude
     * @param eLatitude
     * @param callback
     */
    public static void saveRoad(String id, String sStreet, String sDoor, String eStreet, String edoor,
                                String sLongtitude, String sLatitude, String eLongtitude, String eLatitude, final OnNetWorkCallBack<DriverInfoBean> callback) {
        // Maps the readable argument names to the short wire names that ExpressOrder also uses:
        // street to "sad" and "ead", door to "sif" and "eif", longitude to "slo" and "elo",
        // latitude to "sli" and "eli".
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", id);
        params.addBodyParameter("sif", sDoor);
        params.addBodyParameter("eif", edoor);
        params.addBodyParameter("sad", sStreet);
        params.addBodyParameter("ead", eStreet);
        params.addBodyParameter("slo", sLongtitude);
        params.addBodyParameter("sli", sLatitude);
        params.addBodyParameter("elo", eLongtitude);
        params.addBodyParameter("eli", eLatitude);
        String url = HOST + "cour/nroute";
        TypeReference<DriverInfoBean> typeReference = new TypeReference<DriverInfoBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取司机列表
     *
     * @param longitude
     * @param latitude
     * @param callback
     */
    public static void getDriverList(String longitude, String latitude, final OnNetWorkCallBack<DriverInfoBean> callback) {
        // Sends the position with size fixed at "0"; no page is sent.
        RequestParams params = new RequestParams();
        String url = HOST + "cour/list";
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("size", "0");
        TypeReference<DriverInfoBean> typeReference = new TypeReference<DriverInfoBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取周边街市
     *
     * @param longitude    经度
     * @param latitude     纬度
     * @param currentPage
     * @param callback     回调
     */
    public static void getNearbyData(String longitude, String latitude, String currentPage, final OnNetWorkCallBack<PlotCookBean> callback) {
        // Nearby list with a fixed page size of 15.
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("page", currentPage);
        params.addBodyParameter("size", "15");
        BasePost(HOST + "market/near", params, new TypeReference<PlotCookBean>() {
        }, callback);
    }

    /**
     * 商品详情
     *
     * @param id       商品id
     * @param uid      用户id
     * @param callback 回调
     */
    public static void getProductDetail(String id, String uid, final OnNetWorkCallBack<ProductDetailBean> callback) {
        // The product id is left out when empty, while uid is always sent, even when blank.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(id)) {
            params.addBodyParameter("id", id);
        }
        params.addBodyParameter("uid", uid);
        BasePost(HOST + "prod/detail", params, new TypeReference<ProductDetailBean>() {
        }, callback);
    }

    /**
     * 获取店铺列表
     *
     * @param type     客户量级
     * @param id       分类id
     * @param uid      用户ID 为空时不提交
     * @param callback 回调
     */
    public static void getStoreList(String type, String id, final String uid, String currentPage, String rows,
                                    final OnNetWorkCallBack<StoreListBean> callback) {
        // The category id goes as "tid". uid is sent only when non-empty, so a logged-out list
        // carries no uid field.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", id);
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid);
        }
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", currentPage);
        // No default is applied here: when rows is empty the size field is absent and the server
        // picks the page length, unlike getCookingData's fallbacks of 10 or 30.
        if (!TextUtils.isEmpty(rows)) {
            params.addBodyParameter("size", rows);
        }
        BasePost(HOST + "store/list", params, new TypeReference<StoreListBean>() {
        }, callback);
    }

    /**
     * 首页 获取促销商家
     *
     * @param uid      用户id
     * @param callback 回调
     */
    public static void getSaleStoreList(String uid, final OnNetWorkCallBack<StoreListBean> callback) {
        // Puts the stored city into the body itself before BasePost runs, and adds uid only when
        // present.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ciid", getCurrentCity());
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid);
        }
        String url = HOST + "store/listb";
        TypeReference<StoreListBean> typeReference = new TypeReference<StoreListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取推荐店铺商品
     *
     * @param uid      用户id
     * @param callback 　回调
     */
    public static void getStoreListA(String uid, final OnNetWorkCallBack<StoreListBean> callback) {
        // The only field of its own is uid, and only when non-empty.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid);
        }
        String url = HOST + "store/lista";
        TypeReference<StoreListBean> typeReference = new TypeReference<StoreListBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 提交菜单
     *
     * @param uid      用户id
     * @param name     名称
     * @param depict   描述
     * @param cover    封面
     * @param cuisine  菜式
     * @param seas     口味
     * @param food     食材
     * @param tool     工具
     * @param steps    步骤
     * @param callback callback
     */
    public static void commitCookBook(String uid, String name, String depict, String degree,
                                      String cuisine, String cover, String food, String seas, String tool,
                                      String steps, final OnNetWorkCallBack<StoreListBean> callback) {
        // The signature order is uid, name, depict, degree, cuisine, cover, food, seas, tool,
        // steps, which differs from the doc list. Steps goes out as the singular "step".
        RequestParams params = new RequestParams();
        String url = HOST + "carte/release";
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("depict", depict);
        params.addBodyParameter("degree", degree);
        params.addBodyParameter("cuisine", cuisine);
        params.addBodyParameter("cover", cover);
        params.addBodyParameter("food", food);
        params.addBodyParameter("seas", seas);
        params.addBodyParameter("tool", tool);
        params.addBodyParameter("step", steps);
        BasePost(url, params, new TypeReference<StoreListBean>() {
        }, callback);
    }

    /**
     * 获取街市商品
     *
     * @param tid      细分类型
     * @param uid      用户id
     * @param mid      街市id
     * @param sid      温度id
     * @param order    排序方式(默认综合,1按价格升序,2按价格降序,3按销量降序,,4按销量升序)
     * @param key      exp
     * @param type     0普通商品 1 酒 2推荐
     * @param ciid     城市id
     * @param currentPage    页码
     * @param rows     行数
     * @param callback 回调
     */
    public static void getCookingData(String tid, String uid, String mid, String sid, String order, String key,
                                      String type, String ciid, String currentPage, String rows, final OnNetWorkCallBack<ProductBean> callback) {

        // Full product query: tid, mid, sid and key are each left out when empty, so they narrow
        // the result only when set. order, uid, type and page are always sent.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(tid)) {
            params.addBodyParameter("tid", tid);
        }
        if (!TextUtils.isEmpty(mid)) {
            params.addBodyParameter("mid", mid);
        }
        if (!TextUtils.isEmpty(sid)) {
            params.addBodyParameter("sid", sid);
        }
        params.addBodyParameter("order", order);

        if (!TextUtils.isEmpty(key)) {
            params.addBodyParameter("key", key);
        }

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("type", type);
        // Puts the city into the body before BasePost runs, as getSaleStoreList does.
        params.addBodyParameter("ciid", getCurrentCity());

        params.addBodyParameter("page", currentPage);
        // A missing rows falls back to "30" here, not the "10" of the shorter overload; for
        // example, rows null sends size=30.
        if (!TextUtils.isEmpty(rows)) {
            params.addBodyParameter("size", rows);
        } else {
            params.addBodyParameter("size", "30");
        }
        String url = HOST + "prod/list";
        TypeReference<ProductBean> typeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 获取当前城市
     *
     * @return 当前城市
     */
    public static String getCurrentCity() {
        // Reads the "cityName" preference, with an empty string as the default. Because BasePost
        // calls this on every request, a missing or empty value must never reach the server.
        String cityName = SharedPreferencesUtils.getString(MyApplication.context, "cityName", "");
        // Falls back to a fixed default city name, so a fresh install that has never stored a city
        // still sends a city with every request.
        if (TextUtils.isEmpty(cityName)) {
            return "上海";
        }
        return cityName;
    }

    /**
     * 首页促销商品
     *
     * @param uid      　用户ID
     * @param order    　排序 0 综合排序 1 价格从高到低 2 价格从低到高 3 销量从高到低 4 销量从低到高
     * @param type     　商品类型 0 普通商品 1 酒
     * @param callback 回调
     */
    public static void getSaleList(String uid, String order, String type, String currentPage, String rows, final OnNetWorkCallBack<ProductBean> callback) {
        // uid, order, type and page are always sent; size only when rows is non-empty, otherwise
        // the server decides the page length.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order", order);
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", currentPage);
        if (!TextUtils.isEmpty(rows)) {
            params.addBodyParameter("size", rows);
        }
        String url = HOST + "prod/sales";
        TypeReference<ProductBean> typeReference = new TypeReference<ProductBean>() {
        };
        BasePost(url, params, typeReference, callback);
    }


    /**
     * 获取商品分类
     *
     * @param callback 回调
     */
    public static void getProductType(final OnNetWorkCallBack<String> callback) {
        // Same prod/types path as productType but without "mode", and the reply is read through a
        // String TypeReference rather than a bean.
        RequestParams params = new RequestParams();
        String url = HOST + "prod/types";
        TypeReference<String> typeReference = new TypeReference<String>() {
        };
        BasePost(url, params, typeReference, callback);
    }

    /**
     * 修改 用户个人信息
     *
     * @param uid      用户id
     * @param nick     用户 昵称
     * @param head     头像
     * @param sex      性别
     * @param callback 回调
     */
    public static void updateData(String uid, String nick, String sex, String head, final OnNetWorkCallBack<UserBean> callback) {
        // Note the argument order: sex comes before head, unlike the doc list. head is sent only
        // when non-empty, so an update without a new avatar leaves the field out.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", uid);
        params.addBodyParameter("nick", nick);
        params.addBodyParameter("sex", sex);
        if (!TextUtils.isEmpty(head)) {
            params.addBodyParameter("head", head);
        }
        BasePost(HOST + "user/updat", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * 上传图片
     *
     * @param file     文件
     * @param callback
     */
    public static void uploadPic(File file, final OnNetWorkCallBack<PicBean> callback) {
        RequestParams params = new RequestParams();
        try {
            // Opens the file as a stream and gives its length, name and a fixed "image/png"
            // content type. The same type is declared whatever the file's real format.
            params.addBodyParameter("upload", new FileInputStream(file), file.length(), file.getName(), "image/png");
        } catch (FileNotFoundException e) {
            // A missing file is reported synchronously through onFailure before any request is
            // made. The return stops BasePost from sending a request without the upload part.
            e.printStackTrace();
            callback.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
            return;
        }
        BasePost(HOST + "common/upload", params, new TypeReference<PicBean>() {
        }, callback);
    }

    /**
     * 忘记密码
     *
     * @param mobile   手机号
     * @param passwd   新密码
     * @param code     短信验证码
     * @param callback callback
     */
    public static void lostpwd(String mobile, String passwd, String code, final OnNetWorkCallBack<UserBean> callback) {
        // Resets the password using the SMS code; "c" is fixed at "0", the same field getSmsCode
        // sends only when the caller supplies it.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", passwd);
        params.addBodyParameter("code", code);
        params.addBodyParameter("c", "0");
        BasePost(HOST + "user/lospass", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * 登陆
     *
     * @param mobile   手机号
     * @param passwd   密码
     * @param callback callback
     */
    public static void login(String mobile, String passwd, final OnNetWorkCallBack<UserBean> callback) {
        // The reply is parsed into UserBean, the same type as wechatLogin and updateData.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", passwd);
        params.addBodyParameter("dev", "ANDROID");
        BasePost(HOST + "user/login", params, new TypeReference<UserBean>() {
        }, callback);
    }

    /**
     * 注册
     *
     * @param mobile   手机号
     * @param passwd   密码
     * @param code     短信验证码
     * @param callback callback
     */
    public static void register(String mobile, String passwd, String code, final OnNetWorkCallBack<BaseResult> callback) {
        // Unlike login, the reply is only a BaseResult, so the caller learns success or failure
        // but gets no user data.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", passwd);
        params.addBodyParameter("code", code);
        params.addBodyParameter("dev", "ANDROID");
        BasePost(HOST + "user/register", params, new TypeReference<BaseResult>() {
        }, callback);
    }

    /**
     * 获取验证码
     *
     * @param mobile   手机号
     * @param c        类型 为空时不提交
     * @param callback callback
     */
    public static void getSmsCode(String mobile, String c, final OnNetWorkCallBack<BaseResult> callback) {
        // The "c" field is included only when non-empty; lostpwd always sends it as "0" on its own
        // request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        if (!TextUtils.isEmpty(c)) {
            params.addBodyParameter("c", c);
        }
        BasePost(HOST + "user/sendcode", params, new TypeReference<BaseResult>() {
        }, callback);
    }


    /**
     * @param <T>       Post请求
     * @param url       请求地址
     * @param params    参数值
     * @param type      接收类型
     * @param callback  //回调
     */
    public static <T> void BasePost(String url, RequestParams params, final TypeReference<T> type, final OnNetWorkCallBack<T> callback) {
        // Runs for every POST, after the caller has filled params, so each backend request and the
        // WeChat requests carry the current city.
        params.addBodyParameter("ciid", getCurrentCity());
        // send returns at once and the reply arrives later in one of the two overrides, so
        // BasePost has no return value.
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.e(getClass(), result);
                try {
                    // fastjson maps the body onto T through the captured TypeReference. A
                    // malformed body throws, and a body such as "null" yields null, which the next
                    // check turns into an exception.
                    T resultBeansResult = JSON.parseObject(result, type);
                    if (resultBeansResult == null) {
                        throw new RuntimeException("this result is null");
                    }
                    // onReturn runs inside the try, so any exception thrown by the caller's
                    // handler is caught below and reported through onFailure as a parse error.
                    callback.onReturn(resultBeansResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The original exception is only printed. The caller gets a new HttpException
                    // with a fixed message and the fixed text "json parse Wrong", so it cannot
                    // tell a malformed body from a handler failure.
                    callback.onFailure(new HttpException("json parse wrong", new Throwable()), "json parse Wrong");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                LogUtils.e(getClass(), error.getMessage() + ",code:" + error.getExceptionCode());
                // Only two codes get new messages: 0 becomes the poor-network text and 500 the
                // server-error text. For example, a 404 keeps the library's own msg.
                switch (error.getExceptionCode()) {
                    case 0:
                        //httpexception是其他方法出现异常
                        msg = "您的网络不太好哦";
                        break;
                    case 500:
                        msg = "服务器出现错误";
                        break;
                    default:
                        break;
                }
                callback.onFailure(error, msg);

            }
        });
    }

    /**
     * @param <T>       Get请求
     * @param url       请求地址
     * @param params    参数值
     * @param type      接收类型
     * @param callback  //回调
     */
    public static <T> void BaseGet(String url, RequestParams params, final TypeReference<T> type, final OnNetWorkCallBack<T> callback) {
        // Unlike BasePost, this adds no ciid field, so GET requests carry only the fields the
        // caller put in params.
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.e(getClass(), result);
                try {
                    // Same parsing rule as BasePost: a malformed or null result goes to onFailure
                    // instead of onReturn.
                    T resultBeansResult = JSON.parseObject(result, type);
                    if (resultBeansResult == null) {
                        throw new RuntimeException("this result is null");
                    }
                    // Exceptions thrown by the caller's handler are caught below and reported as
                    // parse failures, exactly as in BasePost.
                    callback.onReturn(resultBeansResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(new HttpException("json parse wrong", new Throwable()), "json parse Wrong");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // Maps codes 0 and 500 to the same user-facing texts as BasePost but logs nothing
                // before passing the error on.
                switch (error.getExceptionCode()) {
                    case 0:
                        //httpexception是其他方法出现异常
                        msg = "您的网络不太好哦";
                        break;
                    case 500:
                        msg = "服务器出现错误";
                        break;
                    default:
                        break;
                }
                callback.onFailure(error, msg);

            }
        });
    }
}
