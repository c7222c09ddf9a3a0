/*
 * Collects the server endpoint addresses the app's requests go to, each built by appending a path
 * to SERVER_URL, plus a few values not built from it. As interface fields they are implicitly
 * public static final. Being compile-time constants, they are copied into calling classes at
 * compile time, so a change here takes effect only once those callers are rebuilt as well.
 */
package com.garlaren.mingjiu.http;

public interface HttpUrl {

    /**
     * The base ends with a slash and each path is appended with no separator, so paths must not
     * start with one. For example, INDEX becomes the base followed by "index/index".
     */
    String SERVER_URL = "https://www.shop.example/mjyh/";
    String INDEX = SERVER_URL + "index/index";
    String SEARCH_PRODUCT = SERVER_URL + "index/search";
    String WINE_KNOW = SERVER_URL + "know/list";// 酒的知识信息列表
    String WINE_KNOW_DETAIL = SERVER_URL + "know/list2";// 酒的知识信息详情
    String STORE_LIST = SERVER_URL + "store/list";//搜索及商家列表
    String GET_CITY_LIST = SERVER_URL + "index/city";//城市列表
    /**
     * SHIPPING_ADDRESS and GET_ADDRESS hold the same path, user/geta. Editing one does not change
     * the other.
     */
    String SHIPPING_ADDRESS = SERVER_URL + "user/geta";// 获取收货地址
    /**
     * REMOVE_ADDRESS and DELETE_SHIPPING_ADDRESS both point at user/dela.
     */
    String REMOVE_ADDRESS = SERVER_URL + "user/dela";// 删除收货地址
    String ADD_SHOP_CAR = SERVER_URL + "prod/addscar";// 添加购物车
    String GET_SHOP_CAR = SERVER_URL + "prod/getscar";// 获取购物车
    String SHOPCAR_DEL = SERVER_URL + "prod/delcar";// 删除购物车方法
    /**
     * ADD_MY_ADDRESS and ADD_GET_ADDRESS both point at user/adda.
     */
    String ADD_MY_ADDRESS = SERVER_URL + "user/adda";// 添加常用收货地址
    String SALE_LIST = SERVER_URL + "prod/sales";// 限时抢购商品列表
    String WHOLESALE_MARKET = SERVER_URL + "prod/list";// 电子批发市场商品列表
    String SCORE_PRODUCT_LIST = SERVER_URL + "prod/vlist";// 积分商品列表


    String PRODUCT_DETAIL = SERVER_URL + "prod/detail";// 商品详情
    String ADD_GET_ADDRESS = SERVER_URL + "user/adda";// 添加常用地址

    String CHECK_NEW_VERSION_URL = SERVER_URL + "versions/version";// 获取更新信息接口

    String DELETE_SHIPPING_ADDRESS = SERVER_URL + "user/dela";// 删除地址接口
    String GENERATE_ORDER = SERVER_URL + "order/make";// 生成订单接口
    String ALIPAY = SERVER_URL + "common/alipay";// 支付宝接口
    String REGISTER = SERVER_URL + "user/register";// 用户注册接口
    /**
     * ORDER_LIST and AFTER_MARKET share the path order/list.
     */
    String ORDER_LIST = SERVER_URL + "order/list";// 订单列表接口
    String ALIPAY_SUCCESS = SERVER_URL + "order/pay";// 支付宝成功或失败接口
    String WECHAT_PARAM = SERVER_URL + "common/wcpayi";// 微信生成参数接口
    String LOST_PWD = SERVER_URL + "user/lospass";// 找回密码接口
    /**
     * ADD_ROAD and SAVE_ROAD both point at cour/nroute.
     */
    String ADD_ROAD = SERVER_URL + "cour/nroute";// 收藏常用路线
    String GET_ADDRESS = SERVER_URL + "user/geta";// 获取配送地址
    String LOGIN = SERVER_URL + "user/login";// 登录
    String PRODUCT_TYPE = SERVER_URL + "prod/types";// 商品分类
    String DRIVER_ORDER_LIST = SERVER_URL + "user/courlist";
    /**
     * COUPON_LIST and GET_MY_ACCOUNT_DAT share user/virtual, so both requests reach the same
     * endpoint.
     */
    String COUPON_LIST = SERVER_URL + "user/virtual";// 优惠券列表
    String GET_CODE = SERVER_URL + "user/sendcode";// 获取验证码
    String GET_MY_ACCOUNT_DAT = SERVER_URL + "user/virtual";// 获取个人信息
    String ORDER_NUM_LIST = SERVER_URL + "user/ordnum";// 获取订单数目
    String GET_FAV_STORE = SERVER_URL + "user/cs";// 获取收藏的店铺
    String GET_FAV_PRODUCT = SERVER_URL + "user/cp";// 获取收藏的商品
    String GET_FAV_RAISE = SERVER_URL + "user/cc";// 获取收藏的酒引点
    String COLLECT = SERVER_URL + "common/doco";// 收藏
    /**
     * COOK_BOOK and COOK_BOOK_DETAIL both resolve to carte/detail.
     */
    String COOK_BOOK = SERVER_URL + "carte/detail";// 菜单详情
    String RAISE_DETAIL = SERVER_URL + "pchips/detail";// 酒引点详情
    String COOK_BOOK_COMMENT = SERVER_URL + "carte/comment";// 菜谱评论列表
    String RAISE_COMMENT = SERVER_URL + "pchips/comment";// 酒引点评论列表
    String COOK_BOOK_COMMENT_COMMIT = SERVER_URL + "carte/docom";// 提交评论
    String RAISE_LIST = SERVER_URL + "pchips/list";// 酒引点列表
    String UPLOAD_PIC = SERVER_URL + "common/upload";// 上传图片
    String RAISE_ZAN = SERVER_URL + "common/zan";// 酒引点赞
    String NEARBY_DATA = SERVER_URL + "market/near";// 获取附近的电子市场
    String COMMIT_WINE = SERVER_URL + "know/res";// 添加酒的知识
    String COOK_BOOK_DETAIL = SERVER_URL + "carte/detail";// 菜谱详情接口
    String STORE_LIST_A = SERVER_URL + "store/lista";// 获取附近的电子市场和批发市场
    String NORMAL_ROAD = SERVER_URL + "cour/route";// 常用路线
    /**
     * This is not built from SERVER_URL and is not an endpoint.
     */
    String HX_PWD = "YOUR_HX_PASSWORD";//环信密码
    String STORE_LISTB = SERVER_URL + "store/listb";
    String ORDER_COMMENT = SERVER_URL + "prod/docom";// 商品订单详情评论发表';
    String ORDER_SEARCH_STORE = SERVER_URL + "order/store";// 下关键字在电商中搜索商品并按照店铺id显示列表';
    String SUB_YHJ = SERVER_URL + "user/uncoupon";// 兑换优惠劵
    String UPDATE_DATA = SERVER_URL + "user/updat";// 修改个人信息
    String PRODUCT_COMMENT = SERVER_URL + "prod/comment";// 商品评论
    /**
     * CANCEL_SAME_CITY_ORDER and EXPRESS_CANCEL_ORDER both resolve to corder/exitcorder.
     */
    String CANCEL_SAME_CITY_ORDER = SERVER_URL + "corder/exitcorder";// 取消同城订单
    String SAME_CITY_COMMIT = SERVER_URL + "cour/ok";// 提交同城快递订单
    String CANCEL_ORDER = SERVER_URL + "order/cancel";// 取消订单
    String COOK_BOOK_DATA = SERVER_URL + "carte/list";// 菜谱列表
    String ORDER_NUMBER = SERVER_URL + "order/number";// 确认订单抵扣金额
    String PROBLEM_COMMIT = SERVER_URL + "user/talk";// 问题反馈
    /**
     * This is an account name, not an address, and is not built from SERVER_URL.
     */
    String KF_NAME = "service_user";//环信客服账号名称
    String GET_HISTORY_DRIVER = SERVER_URL + "cour/history";
    String MESSAGE = SERVER_URL + "common/umessage";//消息
    String SEARCH_PLOT = SERVER_URL + "market/search";//小区
    String GET_NEAR_DRIVER = SERVER_URL + "cour/near";//同城快递
    String DRIVER_STAR = SERVER_URL + "cour/star";
    String NEAR_DATA = SERVER_URL + "near/list";
    String COMPLAIN = SERVER_URL + "near/ss";
    String DEL_ORDER = SERVER_URL + "order/del";
    String SALES_PRODUCT = SERVER_URL + "prod/activity";//代金券商品
    String SURE_ORDER = SERVER_URL + "order/comp";
    String GET_PRODUCT_PAY = SERVER_URL + "order/cash";//积分兑换购买商品
    String COMMIT_MARKET_COMMENT = SERVER_URL + "market/talk";//小区发表评论
    String DRIVER_LIST = SERVER_URL + "cour/list";//司机列表
    String SAVE_ROAD = SERVER_URL + "cour/nroute";
    String COMMIT_ACHAT = SERVER_URL + "user/creg";//代购提交
    String EXPRESS_ORDER = SERVER_URL + "cour/order";//快递订单
    String SCAN_ORDER = SERVER_URL + "order/sao";//二维码扫描
    String WECHAT_LOGIN = SERVER_URL + "user/third";
    String COMMIT_COOK_BOOK = SERVER_URL + "carte/release";
    String DELETE_NORMAL_ROAD = SERVER_URL + "cour/droute";
    /**
     * This points at a separate host. It ends with an open mobile= query parameter, so callers
     * append the value directly to complete the address.
     */
    String JIFEN = "http://www.points.example/mj_intergal/member_tcb.html?mobile=";

    String BATCH_COLLECT = SERVER_URL+"common/docos";
    String AFTER_MARKET = SERVER_URL + "order/list";
    String EXPRESS_CANCEL_ORDER = SERVER_URL + "corder/exitcorder";
    String HOT_KEY = SERVER_URL + "index/hot";

}
