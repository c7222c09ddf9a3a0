/*
 * Calls NetUtils requests and helper classes directly against AppTestCase's backend. call sends
 * one request through a lambda, collects the callback's reply in an AtomicReference filled by
 * NetUtilsCallback.of, and waits for it; err builds on call and reads the reply's public error
 * field. Transport failures therefore fail the test, while refusals from the backend come back as
 * strings to compare. Most tests sign in first and pass the returned uid through a chain of calls
 * in which later steps read what earlier ones wrote, so the order of calls inside a test matters.
 */
package com.garlaren.mingjiu.utils;

import static com.garlaren.mingjiu.utils.NetUtils.*;
import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.adapter.*;
import com.garlaren.mingjiu.bean.*;
import com.garlaren.mingjiu.dao.ContactsDao;
import com.garlaren.mingjiu.fragment.RaiseComentFragment;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.widget.SystemConsts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

/** NetUtils calls that no screen makes yet, and the helpers nothing calls, as the app's code would call them. */
public class AppCallsTest extends AppTestCase {

    /**
     * Lets a lambda stand for any NetUtils method by taking only its callback, so call can supply
     * the callback the same way for every request.
     */
    interface Call<T> {
        void send(OnNetWorkCallBack<T> cb);
    }

    /** Sends one call and waits for its reply; a failure fails the test. */
    @SuppressWarnings("unchecked")
    static <T> T call(Class<T> type, Call<T> c) {
        // The callback stores either the decoded reply or a string starting with "failure:" here;
        // waitFor polls until something is set.
        AtomicReference<Object> reply = new AtomicReference<Object>();
        c.send(NetUtilsCallback.<T>of(reply));
        waitFor("reply", notNull(reply));
        // A transport failure fails here with the failure text as the message; a refusal inside a
        // decoded reply passes, for err to inspect.
        assertFalse(String.valueOf(reply.get()), String.valueOf(reply.get()).startsWith("failure:"));
        return (T) reply.get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A reply's error field. */
    static <T> String err(Class<T> type, Call<T> c) throws Exception {
        // Reads the error field by reflection, so type must declare a public field named error,
        // and any bean with one can carry a reply whose other fields are ignored; an empty string
        // means accepted throughout these tests.
        return (String) type.getField("error").get(call(type, c));
    }

    private String upload() throws Exception {
        // Writes a four-byte temp file with a .png suffix and uploads it; the returned name is
        // what later calls put in image lists, and stored image URLs end with it.
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return call(PicBean.class, cb -> uploadPic(f, cb)).name;
    }

    /** A courier order along a saved route, as a courier screen would place it. */
    static ExpressOrderBean send(String uid, NormalRoadBean.NormalRoad r, Contacts from, Contacts to, String car) {
        // Takes start and end fields from the saved route and name and phone from both contacts,
        // and returns the whole bean so callers can check its error or use its id.
        return call(ExpressOrderBean.class, cb -> ExpressOrder(uid, "", r.slo, r.sli, r.sad, r.sif, from.name, from.phone,
                r.elo, r.eli, r.ead, r.eif, to.name, to.phone, "易碎", "15", car, "", cb));
    }

    @Test
    public void recipesTheirCommentsAReleaseAndACellarApplication() throws Exception {
        String uid = signIn();
        // The five-argument getCookBookData with an empty keyword lists both seeded recipes; the
        // four-argument form searches by keyword.
        assertEquals(2, call(CarteBean.class, cb -> getCookBookData("", "0", "1", "10", cb)).carte.size());
        CarteBean.Carte carte = call(CarteBean.class, cb -> getCookBookData("花雕", "1", "10", cb)).carte.get(0);
        assertEquals("花雕醉鸡", carte.name);
        CookBookDetailBean detail = call(CookBookDetailBean.class, cb -> getCookBookDetail(uid, carte.id, cb));
        assertEquals("三黄鸡腿", detail.carte.food.get(0).name);
        // Empty text is refused even with a valid score and an empty image array.
        assertEquals("请输入评价内容", err(ProductCommentBean.class, cb -> commitCookBookComment(uid, carte.id, "5", "[]", "", cb)));
        String pic = upload();
        // The image list is a JSON array string of upload names; the comment then stores a URL
        // ending in that name, hence endsWith.
        assertEquals("", err(ProductCommentBean.class, cb -> commitCookBookComment(uid, carte.id, "4.0", "[\"" + pic + "\"]", "照着做很成功", cb)));
        Comment comment = call(ProductCommentBean.class, cb -> getCookBookComment(carte.id, "1", "10", cb)).comment.get(0);
        assertEquals("照着做很成功", comment.content);
        assertTrue(comment.imgs.get(0).endsWith(pic));
        // The detail's count grows by exactly one, for the single accepted comment.
        assertEquals(detail.carte.count + 1, call(CookBookDetailBean.class, cb -> getCookBookDetail(uid, carte.id, cb)).carte.count);

        assertEquals("请填写菜名", err(StoreListBean.class, cb -> commitCookBook(uid, "", "", "", "", pic, "", "", "", "[]", cb)));
        assertEquals("", err(StoreListBean.class, cb -> commitCookBook(uid, "黄酒焖肉", "黄酒慢焖", "简单", "本帮菜", pic,
                "五花肉 500克, 黄酒 200ml", "冰糖 20克", "砂锅", "[{\"title\":\"焯水\",\"text\":\"冷水下锅\"}]", cb)));
        CarteBean.Carte mine = call(CarteBean.class, cb -> getCookBookData("黄酒焖肉", "1", "10", cb)).carte.get(0);
        // The summary comes from the main ingredient list only: "五花肉 500克, 黄酒 200ml" keeps each
        // name before its quantity and joins the names with 、 to give "五花肉、黄酒", and "冰糖 20克" from
        // the next list is left out.
        assertEquals("五花肉、黄酒", mine.food);
        assertTrue(mine.img.endsWith(pic));
        CookBookDetailBean own = call(CookBookDetailBean.class, cb -> getCookBookDetail(uid, mine.id, cb));
        assertEquals("焯水", own.carte.step.get(0).title);

        // An empty fourth field makes the application incomplete; once it is filled, the accepted
        // application appears as the newest message.
        assertEquals("请填写完整的申请信息", err(CookBookDetailBean.class, cb -> commitAchat(uid, "1", "上海", "", "王先生", "139", pic, "", "", "", cb)));
        assertEquals("", err(CookBookDetailBean.class, cb -> commitAchat(uid, "1", "上海", "名窖", "王先生", "139", pic, "", "", "", cb)));
        assertEquals("申请已提交", call(MessageBean.class, cb -> getMessageData(uid, cb)).message.get(0).title);
    }

    @Test
    public void raiseLikesCommentsAndFavourites() throws Exception {
        String uid = signIn();
        RaiseListBean list = call(RaiseListBean.class, cb -> raiseList("0", "1", cb));
        assertEquals("3", list.count);
        RaiseListBean.Raise first = list.pchips.get(0);
        assertEquals(first.name, call(RaiseListBean.class, cb -> getRaiseDetail(first.id, uid, cb)).pchips.get(0).name);
        String zan = call(ZanBean.class, cb -> raiseZan(uid, first.id, cb)).zan;
        // Integer.parseInt(first.now) + 1 adds as numbers before + "" makes a string, so a now of
        // "5" gives "6" and not "51".
        assertEquals(Integer.parseInt(first.now) + 1 + "", zan);
        // A second like by the same user is refused, and the detail still shows the count from the
        // first like.
        assertEquals("您已经赞过了", err(ZanBean.class, cb -> raiseZan(uid, first.id, cb)));
        assertEquals(zan, call(RaiseListBean.class, cb -> getRaiseDetail(first.id, uid, cb)).pchips.get(0).now);
        ActivityController<FragmentActivity> hosting = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hosting.get();
        // A bare FragmentActivity hosts the fragment on android.R.id.content; commitNow attaches
        // it at once, so its load has started before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RaiseComentFragment(first.id)).commitNow();
        waitFor("raise comments", () -> "用户点评（1）".equals(text(host.getWindow().getDecorView(), R.id.tv_comment_num)));
        Comment comment = (Comment) ((ListView) host.findViewById(R.id.lvComm)).getAdapter().getItem(0);
        assertTrue(comment.content.startsWith("期待这款定制酒"));
        // After recreate the fragment must load its comments again in the new activity and reach
        // the same header count.
        hosting.recreate();
        waitFor("comments again", () -> "用户点评（1）".equals(text(hosting.get().getWindow().getDecorView(), R.id.tv_comment_num)));

        // Type "2" favourites a raise; tf is "1" for the accepted request.
        assertEquals("1", call(IndexBean.class, cb -> collect(uid, "2", first.id, cb)).tf);
        RaiseListBean favs = call(RaiseListBean.class, cb -> getFavRaise(uid, cb));
        // The adapter row shows the raise name and, in tv_reserve, the like count just raised.
        CollectRaiseAdapter adapter = new CollectRaiseAdapter(host, favs.pchips);
        View row = adapter.getView(0, null, null);
        assertEquals(first.name, text(row, R.id.tv_name));
        assertEquals(zan, text(row, R.id.tv_reserve));
        // An unknown id is refused with a toast and the adapter keeps its row.
        adapter.collect("999", 0);
        waitForToast("收藏的对象不存在");
        assertEquals(1, adapter.getCount());
        // The row goes only after the backend agrees, hence the wait; the server's favourite list
        // is then empty too.
        row.findViewById(R.id.tv_cancel_collect).performClick();
        waitFor("row removed", () -> adapter.getCount() == 0);
        assertTrue(call(RaiseListBean.class, cb -> getFavRaise(uid, cb)).pchips.isEmpty());
        server.stop();
        // With the backend stopped, the recreated fragment's reload fails and shows the connection
        // toast.
        hosting.recreate();
        waitForToast("连接服务器失败");
    }

    @Test
    public void sameCityCourierWithRoutesContactsAndOrders() throws Exception {
        String uid = signIn();
        String lng = "121.4530", lat = "31.2292";
        DriverInfoBean.Driver car = call(DriverInfoBean.class, cb -> getDriverList(lng, lat, cb)).cour.get(0);
        assertEquals("电动三轮", car.name);
        // An empty start address is refused; coordinates are given as strings, start pair then end
        // pair.
        assertEquals("请填写起点和终点", err(DriverInfoBean.class, cb -> saveRoad(uid, "", "", "衡山路880号", "1楼", lng, lat, "121.4430", "31.2040", cb)));
        assertEquals("", err(DriverInfoBean.class, cb -> saveRoad(uid, "南京西路1266号", "3楼", "衡山路880号", "1楼", lng, lat, "121.4430", "31.2040", cb)));
        NormalRoadBean.NormalRoad road = call(NormalRoadBean.class, cb -> getNormalRoad(uid, cb)).route.get(0);
        // The saved route returns the last saveRoad argument as eli.
        assertEquals("31.2040", road.eli);

        ContactsDao contacts = new ContactsDao(MyApplication.context);
        contacts.saveContacts("张三", "13900000001", ContactsDao.SEND);
        contacts.saveContacts("李四", "13900000002", ContactsDao.GET);
        // A second sender with the same phone keeps a single entry that carries the newer name,
        // which the order row later prints.
        contacts.saveContacts("张先生", "13900000001", ContactsDao.SEND);
        List<Contacts> senders = contacts.getContacts(ContactsDao.SEND);
        assertEquals(1, senders.size());
        Contacts from = senders.get(0), to = contacts.getContacts(ContactsDao.GET).get(0);
        // Contacts come back in insertion order, so the landline number is the second receiver.
        contacts.saveContacts("王五", "02161234567", ContactsDao.GET);
        assertEquals("02161234567", contacts.getContacts(ContactsDao.GET).get(1).phone);

        // An unknown car id is refused, and so are empty sender details with a valid car.
        assertEquals("请选择车型", send(uid, road, from, to, "9").error);
        assertEquals("请填写发货人和收货人信息", send(uid, road, new Contacts("", ""), to, car.id).error);
        ExpressOrderBean placed = send(uid, road, from, to, car.id);
        // Deleting the route does not remove the order placed along it; a second delete reports
        // the route gone.
        call(NearDriverBean.class, cb -> deleteNormalRoad(road.id, cb));
        assertEquals("常用路线不存在", err(NearDriverBean.class, cb -> deleteNormalRoad(road.id, cb)));
        assertTrue(call(NormalRoadBean.class, cb -> getNormalRoad(uid, cb)).route.isEmpty());

        DriverOrderBean mine = call(DriverOrderBean.class, cb -> getDriverOrderList(uid, cb));
        assertEquals(placed.id, mine.cour.get(0).id);
        View row = new SameCityAdapter(mine.cour, MyApplication.context).getView(0, null, null);
        assertEquals("正在配送", text(row, R.id.tv_status));
        // The row joins the start address with its floor text, and prints the sender as label,
        // name, four spaces and phone.
        assertEquals("南京西路1266号3楼", text(row, R.id.tv_start_address));
        assertEquals("发货人：张先生    13900000001", text(row, R.id.tv_sender));
        HistoryDriverBean.HistoryDriver driver = call(HistoryDriverBean.class, cb -> getHistoryDriver(uid, lng, lat, cb)).history.get(0);
        // The driver in the history list is the one whose id the order carries as cid.
        assertEquals(mine.cour.get(0).cid, driver.id);

        // Finishing the order works once; a second finish and a later express cancel are both
        // refused because it has ended.
        call(CookBookDetailBean.class, cb -> sameCityCommit(placed.id, cb));
        assertEquals("订单已结束", err(CookBookDetailBean.class, cb -> sameCityCommit(placed.id, cb)));
        assertEquals("", err(DriverOrderBean.class, cb -> driverStar(uid, driver.id, "4", cb)));
        mine = call(DriverOrderBean.class, cb -> getDriverOrderList(uid, cb));
        // The rating of 4 is stored on the order as me = 4f, and after finishing and rating the
        // row reads as completed.
        assertEquals(4f, mine.cour.get(0).me, 0);
        row = new SameCityAdapter(mine.cour, MyApplication.context).getView(0, null, null);
        assertEquals("配送完成", text(row, R.id.tv_status));

        String second = send(uid, road, from, to, car.id).id;
        // After cancelSameCityOrder, expressCancelOrder no longer finds the second order, and only
        // the first stays listed.
        assertEquals("", err(OrderSearchStoreBean.class, cb -> cancelSameCityOrder(second, cb)));
        assertEquals("订单不存在", err(CarteBean.class, cb -> expressCancelOrder(second, cb)));
        assertEquals("订单已结束，不能取消", err(CarteBean.class, cb -> expressCancelOrder(placed.id, cb)));
        assertEquals(1, call(DriverOrderBean.class, cb -> getDriverOrderList(uid, cb)).cour.size());
    }

    @Test
    public void marketsNearbySearchAndComment() throws Exception {
        String uid = signIn();
        // getNearbyData returns the single market nearest the given coordinates, not a list.
        PlotCookBean near = call(PlotCookBean.class, cb -> getNearbyData("121.4450", "31.2235", "1", cb));
        assertEquals("静安寺街市", near.name);
        List<PlotCookBean> found = call(SearchMarketBean.class, cb -> searchPlot("1", "陆家嘴", cb)).market;
        assertEquals(1, found.size());
        assertEquals("陆家嘴滨江集市", found.get(0).name);
        assertEquals("请输入评价内容", err(DriverInfoBean.class, cb -> commitMarketComment(uid, near.id, "5", "3", "2", "[]", "", cb)));
        assertEquals("", err(DriverInfoBean.class, cb -> commitMarketComment(uid, near.id, "5", "3", "2", "[]", "档口干净", cb)));
        PlotCookBean after = call(PlotCookBean.class, cb -> getNearbyData("121.4450", "31.2235", "1", cb));
        assertEquals("1", after.count);
        assertEquals("档口干净", after.comment.get(0).content);
        // The market's server field equals the second score argument given with the comment, 3.
        assertEquals(3, after.server);
    }

    @Test
    public void storeListsAndTheStoreOfAPhoneNumber() throws Exception {
        String uid = signIn();
        List<Store> wine = call(StoreListBean.class, cb -> getStoreList("0", "2", uid, "1", "10", cb)).store;
        // The first two stores in this listing are ids 2 and 3.
        assertEquals(Arrays.asList("2", "3"), Arrays.asList(wine.get(0).id, wine.get(1).id));
        call(IndexBean.class, cb -> collect(uid, "1", "1", cb));
        List<Store> all = call(StoreListBean.class, cb -> getStoreListA(uid, cb)).store;
        // Type "1" favourites store 1, so getStoreListA flags it with issave "1" and the other two
        // with "0".
        assertEquals(Arrays.asList("1", "0", "0"), Arrays.asList(all.get(0).issave, all.get(1).issave, all.get(2).issave));
        List<Store> sale = call(StoreListBean.class, cb -> getSaleStoreList(uid, cb)).store;
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(sale.get(0).id, sale.get(1).id));
        assertEquals("名酒汇·徐汇店", call(OrderSearchStoreBean.class, cb -> storeSearchStore("021-64310002", cb)).store.name);
        // An unknown phone number comes back as an error field, not a failure.
        assertEquals("未找到该手机号对应的店铺", err(OrderSearchStoreBean.class, cb -> storeSearchStore("13800000000", cb)));
    }

    @Test
    public void theRestFromHotKeysToPaymentAndDeletingAnOrder() throws Exception {
        String uid = signIn();
        // A method reference fits Call wherever the request takes only a callback.
        assertEquals("茅台", call(HotKeyBean.class, NetUtils::getHotKey).hot.get(0).key);
        assertEquals("上海", call(CityListBean.class, NetUtils::getCityList).city.get(0).name);
        List<Product> sales = call(ProductBean.class, cb -> getSaleList(uid, "2", "0", "1", "10", cb)).prod;
        assertEquals(Arrays.asList("107", "101"), Arrays.asList(sales.get(0).id, sales.get(sales.size() - 1).id));
        List<Product> cooking = call(ProductBean.class, cb -> getCookingData("1", uid, "", "", "3", "", "0", "北京", "1", "", cb)).prod;
        assertEquals(Arrays.asList(4, "104"), Arrays.asList(cooking.size(), cooking.get(0).id));
        // Only the last argument differs from the call above, and it narrows four products to two;
        // the five-argument overload is another form of the same request.
        assertEquals(2, call(ProductBean.class, cb -> getCookingData("1", uid, "", "", "3", "", "0", "北京", "1", "2", cb)).prod.size());
        assertEquals(2, call(ProductBean.class, cb -> getCookingData("1", "", "3", "1", "2", cb)).prod.size());
        assertEquals(3, call(IndexBean.class, cb -> getIndexData("1", cb)).banner.size());
        assertTrue(call(ProductDetailBean.class, cb -> getProductDetail("112", uid, cb)).prod.name.startsWith("会稽山"));
        assertEquals("商品不存在或已下架", err(ProductDetailBean.class, cb -> getProductDetail("", uid, cb)));
        // getProductType replies with a raw String, so call is typed with String.class.
        assertTrue(call(String.class, NetUtils::getProductType).contains("白酒"));

        call(IndexBean.class, cb -> collect(uid, "0", "101", cb));
        call(IndexBean.class, cb -> collect(uid, "0", "105", cb));
        assertEquals(2, call(ProductBean.class, cb -> getFavProduct(uid, cb)).prod.size());
        // batchCollect takes a comma-separated id list and removes both favourites in one request.
        assertEquals("", err(OrderSearchStoreBean.class, cb -> batchCollect(uid, "101,105", cb)));
        assertTrue(call(ProductBean.class, cb -> getFavProduct(uid, cb)).prod.isEmpty());

        String coupon = call(ScoreBean.class, cb -> getMyAccountData(uid, cb)).user.coupon.get(0).id;
        assertEquals("", err(CityListBean.class, cb -> subYhj(coupon, cb)));
        // A coupon can be used once; the second use finds it gone.
        assertEquals("优惠券不存在", err(CityListBean.class, cb -> subYhj(coupon, cb)));

        call(ShopCarBean.class, cb -> addGetAddress(uid, "王先生", "139", "", "上海", "南京西路1号", "1", "", "0", "0", cb));
        assertEquals("", err(IndexBean.class, cb -> getShippingAddress(uid, cb)));
        String aid = call(MyAddressBean.class, cb -> getAddressData(uid, cb)).address.get(0).id;
        // The cart goes as a JSON array string of one ShopCar; all three orders use the same line
        // and address.
        String prod = JSON.toJSONString(Collections.singletonList(new ShopCar(true, "112", "会稽山", "", "99.00", "99.00", "盒", "1")));
        List<BaseOrder> made = new ArrayList<BaseOrder>();
        for (int k = 0; k < 3; k++)
            made.add(call(OrderInfoBean.class, cb -> GenerateOrder(uid, "-1", aid, "", "", prod, "ZCLM" + uid, "", "0", cb)).order);
        // The order number list puts the newest first, so the first order made sits at index 2.
        assertEquals(made.get(0).serial, call(OrderNumBean.class, cb -> getOrderNumList(uid, cb)).order.get(2).serial);

        // The payment post string embeds the order serial; confirming the same order twice is
        // refused the second time.
        assertTrue(call(AlipayBean.class, cb -> alipay(made.get(0).serial, "99.00", cb)).post.contains(made.get(0).serial));
        assertEquals("", err(AlipayBean.class, cb -> alipaySuccess(made.get(0).id, cb)));
        assertEquals("订单状态不可支付", err(AlipayBean.class, cb -> alipaySuccess(made.get(0).id, cb)));
        // The second order is paid with points and leaves 1 point, so the third, which needs 99,
        // is refused.
        assertEquals("", err(CookBookDetailBean.class, cb -> getProductPay(made.get(1).id, cb)));
        assertEquals("1", call(ScoreBean.class, cb -> getMyAccountData(uid, cb)).user.point);
        assertEquals("积分不足，需要99积分", err(CookBookDetailBean.class, cb -> getProductPay(made.get(2).id, cb)));

        // order/del as OrderAdapter.deleteOrder sends it: a paid order stays, an unpaid one goes
        assertEquals("订单尚未完成，不能删除", err(DriverOrderBean.class, cb -> delOrder(made.get(0).id, cb)));
        // The third order was never paid and can be deleted; two orders stay listed, and the
        // point-paid one comes first.
        assertEquals("", err(DriverOrderBean.class, cb -> delOrder(made.get(2).id, cb)));
        List<BaseOrder> left = call(OrderInfo.class, cb -> getOrderList(uid, "0", cb)).order;
        assertEquals(Arrays.asList(2, made.get(1).id), Arrays.asList(left.size(), left.get(0).id));
    }

    @Test
    public void helpersLogToastSignAndTheOrderList() throws Exception {
        // An empty message logs nothing, so only the three non-empty calls appear in the check
        // below.
        MyLogUtils.error("");
        MyLogUtils.error("e");
        MyLogUtils.degug("d");
        MyLogUtils.info("i");
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MyLogUtils")) logged.append(l.type).append(l.msg);
        // Each entry is its priority constant followed by its text: Log.ERROR 6, Log.DEBUG 3 and
        // Log.INFO 4 give "6e3d4i".
        assertEquals(Log.ERROR + "e" + Log.DEBUG + "d" + Log.INFO + "i", logged.toString());
        Context context = MyApplication.context;
        MyToastUtils.showLongDebugToast(context, "调试");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        MyToastUtils.showShortToast(context, "提示");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());

        byte[] key = ThDecode.toStringHex("YOUR_HEX_SIGN_KEY");
        // decode must equal a SHA-1 over the hex-decoded user token, then the phone's UTF-8 bytes,
        // then the key bytes, printed as uppercase hex; with an empty token the first part is
        // empty.
        assertEquals(sha1(new byte[0], "139".getBytes("UTF-8"), key), ThDecode.decode(context, "139"));
        // Mixed-case hex is accepted, so "0aFF" becomes 0x0a, 0xff; the token is a shared static
        // and is reset in finally even if the check fails.
        SystemConsts.USER_TOKEN = "0aFF";
        try {
            assertEquals(sha1(new byte[]{0x0a, (byte) 0xff}, "139".getBytes("UTF-8"), key), ThDecode.decode(context, "139"));
        } finally {
            SystemConsts.USER_TOKEN = "";
        }

        List<ShopCar> lines = new ArrayList<ShopCar>(Arrays.asList(new ShopCar(false, "112", "会稽山", "", "99.00", "99.00", "盒", "1"),
                new ShopCar(false, "107", "张裕", "", "128.00", "128.00", "瓶", "2")));
        TextView total = new TextView(context), count = new TextView(context);
        View row = new ShopOrderAdapter(context, lines, total, count).getView(0, null, null);
        // Subtracting at quantity 1 leaves it at 1; adding then raises it to 2.
        row.findViewById(R.id.iv_sub).performClick();
        assertEquals("1", lines.get(0).num);
        row.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(row, R.id.tvNum));
        // The total covers every line, 2 × 99.00 + 2 × 128.00 = 454.00, and the count is 2 + 2 =
        // 4.
        assertEquals("454.00", total.getText().toString());
        assertEquals("4", count.getText().toString());
    }

    /**
     * Feeds each part to one digest in order; %02X formats a negative byte as its unsigned 8-bit
     * value, so every byte gives exactly two uppercase digits.
     */
    private static String sha1(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        for (byte[] p : parts) md.update(p);
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
