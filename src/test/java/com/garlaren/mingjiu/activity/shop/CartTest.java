/*
 * Exercises the cart, order confirmation, address, coupon and payment screens against the test
 * server. Cart lines and addresses are created through NetUtils calls before a screen opens. Each
 * screen is then built with Robolectric, every activity it starts is found with next() and opened
 * by the test, and results are handed back with receiveResult, code 111 being what the screens
 * here set or are fed to reload. The stubbed payment outcome is unpaid unless a test sets it, and
 * it is reset after every test.
 */
package com.garlaren.mingjiu.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.fragment.ShopCarController;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.wheelview.WheelView;
import com.garlaren.mingjiu.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CartTest extends AppTestCase {

    @After
    public void unpaid() {
        // Sets the stubbed payment back to unpaid, so a test that pays does not leave later tests
        // paid.
        WXAPIFactory.setPaid(false);
    }

    private static void addLines(final String uid, final String... pidNum) {
        // Each argument is pid x quantity, e.g. 112x2 adds two of product 112. The quantity is the
        // text after the first x.
        for (final String p : pidNum) call(cb -> NetUtils.addShopCar(uid, p.split("x")[0], p.split("x")[1], "0", cb));
    }

    private static void addAddress(final String uid, final String name, final String def) {
        // The name is appended to the street, so addresses can be told apart by street, e.g.
        // 南京西路公司. A def of 1 makes the address the default, as the confirm test relies on.
        call(cb -> NetUtils.addGetAddress(uid, name, "13900001111", "", "上海市上海市静安区", "南京西路" + name, def, "", "0", "0", cb));
    }

    /** The next started activity of this class (others are skipped). */
    private static Intent next(final Class<?> cls) {
        // Polls started activities until one of the wanted class appears. Starts of other classes
        // are popped and dropped, and the AtomicReference carries the match out of the lambda.
        final AtomicReference<Intent> found = new AtomicReference<Intent>();
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) found.set(i);
            return found.get() != null;
        });
        return found.get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View v(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String t(Object in, int id) {
        return ((TextView) v(in, id)).getText().toString();
    }

    private static boolean checked(Object in, int id) {
        return ((Checkable) v(in, id)).isChecked();
    }

    private static void c(Object in, int id) {
        v(in, id).performClick();
        waitFor("idle", () -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The list, once it shows count rows. */
    private static ListView rows(final Object in, final int id, final int count) {
        View v = v(in, id);
        // A pull-to-refresh wrapper is unwrapped to the ListView inside it, and a plain ListView
        // is used as it is.
        final ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        // Requires every row to be laid out, unlike the tab helper in the order tests, so the
        // lists used here must fit on screen.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /** The wheels of the picker that shows, turned to these items, then 确定. */
    private static void pick(int... items) {
        // The wheels are the children of ll_wheels in order, so items[i] turns wheel i. The
        // confirm button is then found from the dialog's root view.
        ViewGroup wheels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels);
        for (int i = 0; i < items.length; i++) ((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
        c(wheels.getRootView(), R.id.tv_sure);
    }

    private static MainActivity cartTab() {
        // Page 3 opens the cart tab.
        return open(MainActivity.class, new Intent().putExtra("page", 3));
    }

    @Test
    public void cartTabListsByStoreChecksTotalsAndSettles() {
        MainActivity main = cartTab();
        // Before signing in, opening the cart tab starts the login screen.
        next(LoginActivity.class);
        addLines(signIn(), "112x2", "106x1", "107x1");
        // The cart is refreshed by hand because the test signs in without going through the login
        // screen.
        ShopCarController.updateShopCart(); // as LoginActivity does
        // Three lines over two stores: the first store holds 112 and 106, and the second holds
        // 107.
        ListView stores = rows(main, R.id.list_view, 2);
        assertEquals("名酒汇·徐汇店", t(stores.getChildAt(0), R.id.tv_shop_name));
        ListView goods = rows(stores.getChildAt(0), R.id.lv_goods, 2);

        c(main, R.id.tv_cart_settlement);
        waitForToast("您还没有选择任何商品呢");
        // Checking 112×2 gives 198.0 while its store stays unchecked. The second store adds 128
        // for 326.0, and checking 106 checks the first store too, for 594.0.
        c(goods.getChildAt(0), R.id.rl_check);
        assertEquals("198.0", t(main, R.id.tv_total_price));
        assertFalse(checked(stores.getChildAt(0), R.id.cb_check));
        c(stores.getChildAt(1), R.id.rl_check);
        assertEquals("326.0", t(main, R.id.tv_total_price));
        c(goods.getChildAt(1), R.id.rl_check);
        assertTrue(checked(stores.getChildAt(0), R.id.cb_check));
        assertEquals("594.0", t(main, R.id.tv_total_price));

        c(main, R.id.tv_cart_settlement);
        // All three checked lines reach the confirm screen. The third is the second store's line,
        // with store id 3.
        List<ShopCar> settled = (List<ShopCar>) next(SureOrderActivity.class).getSerializableExtra("addedProd");
        assertEquals(3, settled.size());
        assertEquals("3", settled.get(2).store.id);
    }

    @Test
    public void editTheCartAndTheCartTabReloads() {
        addLines(signIn(), "112x2", "107x1");
        MainActivity main = cartTab();
        rows(main, R.id.list_view, 2);
        c(main, R.id.right_view);
        Intent toEdit = next(EditShopActivity.class);
        EditShopActivity edit = open(EditShopActivity.class, toEdit);
        final ListView lines = rows(edit, R.id.list_view, 2);
        c(lines.getChildAt(0), R.id.iv_add);
        waitFor("quantity 3", () -> "3".equals(t(lines.getChildAt(0), R.id.tvNum)));
        // Changing a quantity sets result code 111 at once, before the screen is left.
        assertEquals(111, shadowOf(edit).getResultCode());

        c(edit, R.id.tv_delete);
        waitForToast("请选择要删除的商品");
        c(edit, R.id.ll_all);
        // Select-all checks every row, and unchecking one row clears select-all. Deleting then
        // removes only the still-checked row.
        assertTrue(checked(edit, R.id.cb_all) && checked(lines.getChildAt(1), R.id.cbShop));
        c(lines.getChildAt(0), R.id.rl_cb);
        assertFalse(checked(edit, R.id.cb_all));
        c(edit, R.id.tv_delete);
        rows(edit, R.id.list_view, 1);
        // The row that remains is product 112, still at quantity 3.
        assertEquals("3", t(lines.getChildAt(0), R.id.tvNum));

        // Feeding 111 back makes the cart tab reload, leaving one store with one line of x3.
        shadowOf(main).receiveResult(toEdit, 111, null);
        ListView stores = rows(main, R.id.list_view, 1);
        assertEquals("x3", t(rows(stores.getChildAt(0), R.id.lv_goods, 1).getChildAt(0), R.id.tv_goods_count));
    }

    @Test
    public void confirmAnOrder() {
        String uid = signIn();
        addLines(uid, "112x2", "107x1");
        MainActivity main = cartTab();
        ListView stores = rows(main, R.id.list_view, 2);
        c(stores.getChildAt(0), R.id.rl_check);
        c(stores.getChildAt(1), R.id.rl_check);
        c(main, R.id.tv_cart_settlement);
        Intent toConfirm = next(SureOrderActivity.class);
        SureOrderActivity sure = open(SureOrderActivity.class, toConfirm);
        // Both stores are checked through their store boxes: 2 × 99 + 128 = 326.0.
        assertEquals("326.0", t(sure, R.id.tv_total_price));
        c(sure, R.id.tvSureOrder);
        waitForToast("您还没有选择收货地址");

        addAddress(uid, "家", "1");
        addAddress(uid, "公司", "0");
        // The screen is opened again with the same intent because the first instance found no
        // address. The default address, 家, loads into it.
        final SureOrderActivity again = open(SureOrderActivity.class, toConfirm);
        waitFor("default address", () -> "家".equals(t(again, R.id.tv_name)));
        c(again, R.id.rlAddress);
        Intent toPick = next(SelectAddressActivity.class);
        SelectAddressActivity pick = open(SelectAddressActivity.class, toPick);
        ListView addrs = rows(pick, R.id.list_view, 2);
        c(addrs.getChildAt(1), R.id.ll);
        // getView reuses the laid-out row 0 as convertView to build item 1. That non-default
        // address must hide its default tag.
        assertEquals(View.GONE, v(addrs.getAdapter().getView(1, addrs.getChildAt(0), addrs), R.id.tv_moren).getVisibility());
        shadowOf(again).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("南京西路公司", t(again, R.id.tv_address));

        c(again, R.id.ll_send_time);
        // The send-time picker has one wheel, and item 1 gives the text checked next.
        pick(1);
        assertEquals("2小时后", t(again, R.id.tv_send_time));
        c(again, R.id.coupon);
        Intent toCoupon = next(SelectCouponActivity.class);
        SelectCouponActivity coupons = open(SelectCouponActivity.class, toCoupon);
        ListView plv = rows(coupons, R.id.plv, 2);
        plv.performItemClick(plv.getChildAt(0), 0, 0);
        shadowOf(again).receiveResult(toCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The first coupon is worth 10, so 326.0 − 10 = 316.0.
        assertEquals("10元", t(again, R.id.used_coupon));
        assertEquals("316.0", t(again, R.id.tv_total_price));
        type(again, R.id.et_note, "请下午送");

        c(again, R.id.tvSureOrder);
        BaseOrder order = (BaseOrder) next(OrderPayActivity.class).getSerializableExtra("order");
        assertTrue(again.isFinishing());
        assertEquals(316.0, order.total, 0.001);
        // The note and the chosen address's name reach the generated order in node and enm.
        assertEquals("请下午送公司", order.node + order.enm);
    }

    @Test
    public void manageAddresses() throws Exception {
        final String uid = signIn();
        // Opened with flag and postion extras rather than for a result, so the screen manages
        // addresses instead of returning one.
        SelectAddressActivity mine = open(SelectAddressActivity.class, new Intent().putExtra("flag", 1).putExtra("postion", 4));
        rows(mine, R.id.list_view, 0);
        c(mine, R.id.tv_add);
        Intent toAdd = next(AddAdressActivity.class);
        AddAdressActivity add = open(AddAdressActivity.class, toAdd);
        c(add, R.id.tvSave);
        waitForToast("请填写收货地址");
        c(add, R.id.choose_zone);
        // Three wheels set to items 2, 1 and 2 give the area text that is asserted next.
        pick(2, 1, 2);
        assertEquals("江苏省苏州市工业园区", t(add, R.id.tv_adress));
        // Triples of expected toast, field and text. Each save is refused with the toast for the
        // first missing or bad field, which is then filled, so a seven-digit phone number is
        // refused before the full one.
        Object[] checks = {"请填写名称", R.id.add_username, "张三", "请填写收货人手机号", R.id.add_usernumber, "1390000",
                "请填写正确的收货人手机号", R.id.add_usernumber, "13900001111", "请填写收货人地址", R.id.add_useraddress, "星湖街1号"};
        for (int i = 0; i < checks.length; i += 3) {
            c(add, R.id.tvSave);
            waitForToast((String) checks[i]);
            type(add, (Integer) checks[i + 1], (String) checks[i + 2]);
        }
        // rlTogg makes the new address the default, which is why the list later shows its default
        // tag.
        c(add, R.id.rlTogg);
        c(add, R.id.tvSave);
        waitForToast("添加成功");

        shadowOf(mine).receiveResult(toAdd, 111, null);
        final ListView rows = rows(mine, R.id.list_view, 1);
        assertEquals("收货人:张三", t(rows.getChildAt(0), R.id.tv_name));
        assertEquals(View.VISIBLE, v(rows.getChildAt(0), R.id.tv_moren).getVisibility());
        c(rows.getChildAt(0), R.id.ll);
        Intent toChange = next(ChangeAdressActivity.class);
        ChangeAdressActivity change = open(ChangeAdressActivity.class, toChange);
        assertEquals("江苏省苏州市工业园区", t(change, R.id.tv_adress));
        type(change, R.id.add_username, "李四");
        c(change, R.id.tvSave);
        waitForToast("修改成功");
        shadowOf(mine).receiveResult(toChange, 111, null);
        waitFor("edited", () -> "收货人:李四".equals(t(rows.getChildAt(0), R.id.tv_name)));

        View row = rows.getChildAt(0); // swipe left, then delete
        // A touch down at x 600 and up at x 100 on the same row is a 500-pixel leftward swipe that
        // shows the row's delete action.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 50, 0));
        c(row, R.id.action);
        rows(mine, R.id.list_view, 0);
        // The server must agree that the address list is now empty.
        assertEquals(0, ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.size());

        // the connection drops after the first of an edit's two requests: the old address stays
        addAddress(uid, "赵六", "1");
        MyAddressBean.Address old = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0);
        change = open(ChangeAdressActivity.class, new Intent().putExtra("info", old));
        type(change, R.id.add_username, "王五");
        // before holds the server's current answer for this user's address list, so the loop below
        // can tell when the edit's first request has landed.
        String url = "http://www.shop.example/mjyh/user/geta?id=" + uid, before = page(url);
        // Clicked directly rather than through c, so the test can stop the server between the
        // edit's two requests.
        change.findViewById(R.id.tvSave).performClick();
        // Polls every 10 ms, up to 500 times (about 5 s), until the address list reads
        // differently.
        for (int i = 0; i < 500 && page(url).equals(before); i++) Thread.sleep(10);
        server.stop();
        waitForToast("连接服务器失败");
        server.start();
        // The backend property is set to the port the server has after the restart, before the
        // address list is read again.
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getPort());
        assertTrue(page(url).contains("赵六"));
    }

    @Test
    public void listCouponsAndVouchers() {
        signIn();
        // With source mine the screen is titled as the user's coupons, and clicking a coupon does
        // not finish it.
        SelectCouponActivity coupons = open(SelectCouponActivity.class, new Intent().putExtra("source", "mine"));
        assertEquals("我的优惠券", t(coupons, R.id.tv_title));
        ListView plv = rows(coupons, R.id.plv, 2);
        assertEquals("50元优惠券", t(plv.getChildAt(1), R.id.tv_coupon_title));
        plv.performItemClick(plv.getChildAt(0), 0, 0);
        assertFalse(coupons.isFinishing());

        UseDjqAct vouchers = open(UseDjqAct.class, new Intent());
        ListView djq = rows(vouchers, R.id.plv, 2);
        assertTrue(t(djq.getChildAt(0), R.id.tv_time).startsWith("有效期:20"));
        djq.performItemClick(djq.getChildAt(0), 0, 0);
        // Picking a voucher sets result code 111 and a non-empty Id extra.
        assertEquals(111, shadowOf(vouchers).getResultCode());
        assertFalse(shadowOf(vouchers).getResultIntent().getStringExtra("Id").isEmpty());
    }

    @Test
    public void payAnOrderUnpaidByDefaultThenPaid() {
        final String uid = signIn();
        addAddress(uid, "家", "1");
        final String aid = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0).id;
        final String prod = JSON.toJSONString(new ShopCar[]{new ShopCar(false, "107", "", "", "128.00", "128.00", "瓶", "2")});
        // The same order as in the order tests: two of product 107 at 128.00, so the total reads
        // 256.00.
        BaseOrder order = ((OrderInfoBean) call(cb -> NetUtils.GenerateOrder(uid, "-1", aid, "", "", prod, "ZCLM" + uid, "-1", "0", cb))).order;
        Intent toPay = new Intent().putExtra("order", order);
        final OrderPayActivity pay = open(OrderPayActivity.class, toPay);
        assertEquals(order.serial, t(pay, R.id.tv_serial));
        assertEquals("256.00元", t(pay, R.id.tv_total));

        // While unpaid, the payment entry screen reports a cancel, the pay screen stays open and
        // the order stays in the state-1 list.
        c(pay, R.id.tv_wechat_pay);
        open(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        waitForToast("您已取消支付");
        assertFalse(pay.isFinishing());
        assertEquals(1, ((OrderInfo) call(cb -> NetUtils.getOrderList(uid, "1", cb))).order.size());

        // Once paid, the entry screen finishes, the success screen starts, the pay screen closes
        // and the order moves to the state-2 list.
        WXAPIFactory.setPaid(true);
        c(pay, R.id.tv_wechat_pay);
        assertTrue(open(WXPayEntryActivity.class, next(WXPayEntryActivity.class)).isFinishing());
        next(PaySucessActivity.class);
        waitFor("pay screen closed", pay::isFinishing);
        waitForToast("支付成功");
        assertEquals(1, ((OrderInfo) call(cb -> NetUtils.getOrderList(uid, "2", cb))).order.size());

        // Paying the same order again from a new pay screen fails to get payment details.
        c(open(OrderPayActivity.class, toPay), R.id.tv_wechat_pay);
        waitForToast("获取支付信息失败");
    }
}
