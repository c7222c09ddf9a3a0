package com.garlaren.mingjiu.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.fragment.ShopCarController;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.wheelview.WheelView;
import com.garlaren.mingjiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CartTest extends AppTestCase {

    @After
    public void unpaid() {
        WXAPIFactory.setPaid(false);
    }

    private static Object call(Call call) {
        AtomicReference<Object> reply = new AtomicReference<Object>();
        call.run(NetUtilsCallback.of(reply));
        waitFor("reply", notNull(reply));
        return reply.get();
    }

    private interface Call {
        void run(NetUtils.OnNetWorkCallBack callback);
    }

    private static void addLine(final String uid, final String pid, final int num) {
        call(cb -> NetUtils.addShopCar(uid, pid, "" + num, "0", cb));
    }

    private static void addAddress(final String uid, final String name, final String def) {
        call(cb -> NetUtils.addGetAddress(uid, name, "13900001111", "", "上海市上海市静安区", "南京西路" + name, def, "", "0", "0", cb));
    }

    /** The next activity started of this class (others are skipped). */
    private static Intent next(final Class<?> cls) {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    private static ListView rows(final Activity a, final int id, final int count) {
        waitFor(count + " rows", () -> list(a, id).getAdapter() != null && list(a, id).getAdapter().getCount() == count
                && list(a, id).getChildCount() == count);
        return list(a, id);
    }

    private static void click(View v) {
        v.performClick();
        waitFor("idle", () -> true);
    }

    private static WheelView[] wheels() {
        ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels);
        WheelView[] w = new WheelView[box.getChildCount()];
        for (int i = 0; i < w.length; i++) w[i] = (WheelView) box.getChildAt(i);
        return w;
    }

    private static void sure() {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.tv_sure));
        assertFalse(d.isShowing());
    }

    private static MainActivity cartTab() {
        return open(MainActivity.class, new Intent().putExtra("page", 3));
    }

    @Test
    public void cartTabListsByStoreChecksTotalsAndSettles() {
        MainActivity main = cartTab();
        next(LoginActivity.class);
        String uid = signIn();
        addLine(uid, "112", 2);
        addLine(uid, "106", 1);
        addLine(uid, "107", 1);
        ShopCarController.updateShopCart(); // as LoginActivity does
        ListView stores = rows(main, R.id.list_view, 2);
        assertEquals("名酒汇·徐汇店", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_shop_name)).getText());
        ListView goods = (ListView) stores.getChildAt(0).findViewById(R.id.lv_goods);
        assertEquals(2, goods.getChildCount());
        assertEquals("x2", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_goods_count)).getText());

        click(main.findViewById(R.id.tv_cart_settlement));
        waitForToast("您还没有选择任何商品呢");
        click(goods.getChildAt(0).findViewById(R.id.rl_check));
        assertEquals("198.0", text(main, R.id.tv_total_price));
        assertFalse(((CheckBox) stores.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        click(stores.getChildAt(1).findViewById(R.id.rl_check));
        assertEquals("326.0", text(main, R.id.tv_total_price));
        click(goods.getChildAt(1).findViewById(R.id.rl_check));
        assertTrue(((CheckBox) stores.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        assertEquals("594.0", text(main, R.id.tv_total_price));

        click(main.findViewById(R.id.tv_cart_settlement));
        List<ShopCar> settled = (List<ShopCar>) next(SureOrderActivity.class).getSerializableExtra("addedProd");
        assertEquals(3, settled.size());
        assertEquals("2", settled.get(1).store.id);
        assertEquals("3", settled.get(2).store.id);
    }

    @Test
    public void editTheCartAndTheCartTabReloads() {
        String uid = signIn();
        addLine(uid, "112", 2);
        addLine(uid, "107", 1);
        MainActivity main = cartTab();
        rows(main, R.id.list_view, 2);
        click(main.findViewById(R.id.right_view));
        Intent toEdit = next(EditShopActivity.class);
        EditShopActivity edit = open(EditShopActivity.class, toEdit);
        final ListView lines = rows(edit, R.id.list_view, 2);

        click(lines.getChildAt(0).findViewById(R.id.iv_add));
        waitFor("quantity 3", () -> "3".equals(((TextView) lines.getChildAt(0).findViewById(R.id.tvNum)).getText().toString()));
        assertEquals(111, shadowOf(edit).getResultCode());

        click(edit.findViewById(R.id.tv_delete));
        waitForToast("请选择要删除的商品");
        CheckBox all = (CheckBox) edit.findViewById(R.id.cb_all);
        click(edit.findViewById(R.id.ll_all));
        assertTrue(all.isChecked());
        click(lines.getChildAt(1).findViewById(R.id.rl_cb));
        assertFalse(all.isChecked());
        click(lines.getChildAt(1).findViewById(R.id.rl_cb));
        assertTrue(all.isChecked());
        click(lines.getChildAt(0).findViewById(R.id.rl_cb));
        click(edit.findViewById(R.id.tv_delete));
        rows(edit, R.id.list_view, 1);
        assertEquals("3", ((TextView) lines.getChildAt(0).findViewById(R.id.tvNum)).getText());

        edit.finish();
        shadowOf(main).receiveResult(toEdit, 111, null);
        ListView stores = rows(main, R.id.list_view, 1);
        ListView goods = (ListView) stores.getChildAt(0).findViewById(R.id.lv_goods);
        assertEquals("x3", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_goods_count)).getText());
    }

    @Test
    public void confirmAnOrder() {
        String uid = signIn();
        addLine(uid, "112", 2);
        addLine(uid, "107", 1);
        MainActivity main = cartTab();
        ListView stores = rows(main, R.id.list_view, 2);
        click(stores.getChildAt(0).findViewById(R.id.rl_check));
        click(stores.getChildAt(1).findViewById(R.id.rl_check));
        click(main.findViewById(R.id.tv_cart_settlement));
        Intent toConfirm = next(SureOrderActivity.class);

        SureOrderActivity sure = open(SureOrderActivity.class, toConfirm);
        assertEquals("326.0", text(sure, R.id.tv_total_price));
        click(sure.findViewById(R.id.tvSureOrder));
        waitForToast("您还没有选择收货地址");

        addAddress(uid, "家", "1");
        addAddress(uid, "公司", "0");
        final SureOrderActivity again = open(SureOrderActivity.class, toConfirm);
        waitFor("default address", () -> "家".equals(text(again, R.id.tv_name)));
        assertEquals(View.GONE, again.findViewById(R.id.ll_no_select).getVisibility());

        click(again.findViewById(R.id.rlAddress));
        Intent toPick = next(SelectAddressActivity.class);
        SelectAddressActivity pick = open(SelectAddressActivity.class, toPick);
        ListView addresses = rows(pick, R.id.list_view, 2);
        click(addresses.getChildAt(1).findViewById(R.id.ll));
        assertTrue(pick.isFinishing());
        shadowOf(again).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("公司", text(again, R.id.tv_name));
        assertEquals("南京西路公司", text(again, R.id.tv_address));

        click(again.findViewById(R.id.ll_send_time));
        wheels()[0].setCurrentItem(1);
        sure();
        assertEquals("2小时后", text(again, R.id.tv_send_time));

        click(again.findViewById(R.id.coupon));
        Intent toCoupon = next(SelectCouponActivity.class);
        SelectCouponActivity coupons = open(SelectCouponActivity.class, toCoupon);
        assertEquals("选择优惠券", text(coupons, R.id.tv_title));
        ListView plv = rows(coupons, R.id.plv, 2);
        plv.performItemClick(plv.getChildAt(0), 0, 0);
        shadowOf(again).receiveResult(toCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("10元", text(again, R.id.used_coupon));
        assertEquals("316.0", text(again, R.id.tv_total_price));
        ((EditText) again.findViewById(R.id.et_note)).setText("请下午送");

        click(again.findViewById(R.id.tvSureOrder));
        BaseOrder order = (BaseOrder) next(OrderPayActivity.class).getSerializableExtra("order");
        assertTrue(again.isFinishing());
        assertEquals(316.0, order.total, 0.001);
        assertEquals("请下午送", order.node);
        assertEquals("公司", order.enm);
        assertEquals(0, ((ShopCarBean) call(cb -> NetUtils.getShopcar(uid, cb))).store.size());
    }

    @Test
    public void manageAddresses() {
        String uid = signIn();
        SelectAddressActivity mine = open(SelectAddressActivity.class, new Intent().putExtra("flag", 1).putExtra("postion", 4));
        rows(mine, R.id.list_view, 0);

        click(mine.findViewById(R.id.tv_add));
        Intent toAdd = next(AddAdressActivity.class);
        AddAdressActivity add = open(AddAdressActivity.class, toAdd);
        click(add.findViewById(R.id.tvSave));
        waitForToast("请填写收货地址");
        click(add.findViewById(R.id.choose_zone));
        WheelView[] w = wheels();
        w[0].setCurrentItem(2);
        w[1].setCurrentItem(1);
        w[2].setCurrentItem(2);
        sure();
        assertEquals("江苏省苏州市工业园区", text(add, R.id.tv_adress));
        click(add.findViewById(R.id.tvSave));
        waitForToast("请填写名称");
        ((EditText) add.findViewById(R.id.add_username)).setText("张三");
        click(add.findViewById(R.id.tvSave));
        waitForToast("请填写收货人手机号");
        ((EditText) add.findViewById(R.id.add_usernumber)).setText("1390000");
        click(add.findViewById(R.id.tvSave));
        waitForToast("请填写正确的收货人手机号");
        ((EditText) add.findViewById(R.id.add_usernumber)).setText("13900001111");
        click(add.findViewById(R.id.tvSave));
        waitForToast("请填写收货人地址");
        ((EditText) add.findViewById(R.id.add_useraddress)).setText("星湖街1号");
        click(add.findViewById(R.id.rlTogg));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivOn).getVisibility());
        click(add.findViewById(R.id.tvSave));
        waitForToast("添加成功");
        assertEquals(111, shadowOf(add).getResultCode());

        shadowOf(mine).receiveResult(toAdd, 111, null);
        final ListView rows = rows(mine, R.id.list_view, 1);
        assertEquals("收货人:张三", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_moren).getVisibility());

        click(rows.getChildAt(0).findViewById(R.id.ll));
        Intent toChange = next(ChangeAdressActivity.class);
        ChangeAdressActivity change = open(ChangeAdressActivity.class, toChange);
        assertEquals("江苏省苏州市工业园区", text(change, R.id.tv_adress));
        ((EditText) change.findViewById(R.id.add_username)).setText("李四");
        click(change.findViewById(R.id.tvSave));
        waitForToast("修改成功");
        shadowOf(mine).receiveResult(toChange, 111, null);
        waitFor("edited", () -> "收货人:李四".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));

        View row = rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        click(row.findViewById(R.id.action));
        rows(mine, R.id.list_view, 0);
        assertEquals(0, ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.size());
    }

    @Test
    public void listCouponsAndVouchers() {
        signIn();
        SelectCouponActivity coupons = open(SelectCouponActivity.class, new Intent().putExtra("source", "mine"));
        assertEquals("我的优惠券", text(coupons, R.id.tv_title));
        ListView plv = rows(coupons, R.id.plv, 2);
        assertEquals("50元优惠券", ((TextView) plv.getChildAt(1).findViewById(R.id.tv_coupon_title)).getText());
        plv.performItemClick(plv.getChildAt(0), 0, 0);
        assertFalse(coupons.isFinishing());

        UseDjqAct vouchers = open(UseDjqAct.class, new Intent());
        ListView djq = rows(vouchers, R.id.plv, 2);
        assertTrue(((TextView) djq.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().startsWith("有效期:20"));
        djq.performItemClick(djq.getChildAt(0), 0, 0);
        assertEquals(111, shadowOf(vouchers).getResultCode());
        assertFalse(shadowOf(vouchers).getResultIntent().getStringExtra("Id").isEmpty());
    }

    @Test
    public void payAnOrderUnpaidByDefaultThenPaid() {
        final String uid = signIn();
        addAddress(uid, "家", "1");
        final String aid = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0).id;
        final ShopCar line = new ShopCar(false, "107", "", "", "128.00", "128.00", "瓶", "2");
        OrderInfoBean made = (OrderInfoBean) call(cb -> NetUtils.GenerateOrder(uid, "-1", aid, "", "", "[" + com.alibaba.fastjson.JSON.toJSONString(line) + "]",
                "ZCLM" + uid, "-1", "0", cb));
        Intent toPay = new Intent().putExtra("order", made.order);
        OrderPayActivity pay = open(OrderPayActivity.class, toPay);
        assertEquals(made.order.serial, text(pay, R.id.tv_serial));
        assertEquals("256.00元", text(pay, R.id.tv_total));

        click(pay.findViewById(R.id.tv_wechat_pay));
        open(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        waitForToast("您已取消支付");
        assertFalse(pay.isFinishing());
        assertEquals(1, ((OrderInfo) call(cb -> NetUtils.getOrderList(uid, "1", cb))).order.size());

        WXAPIFactory.setPaid(true);
        click(pay.findViewById(R.id.tv_wechat_pay));
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        assertTrue(entry.isFinishing());
        next(PaySucessActivity.class);
        waitFor("pay screen closed", pay::isFinishing);
        assertEquals("支付成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((OrderInfo) call(cb -> NetUtils.getOrderList(uid, "2", cb))).order.size());

        OrderPayActivity again = open(OrderPayActivity.class, toPay);
        click(again.findViewById(R.id.tv_wechat_pay));
        waitForToast("获取支付信息失败");
    }
}
