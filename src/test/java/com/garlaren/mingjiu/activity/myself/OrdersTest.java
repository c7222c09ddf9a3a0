package com.garlaren.mingjiu.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.home.AftermarketActivity;
import com.garlaren.mingjiu.activity.market.CommentActivity;
import com.garlaren.mingjiu.activity.shop.ComplainActivity;
import com.garlaren.mingjiu.activity.shop.OrderPayActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.pager.OrderPager;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends AppTestCase {

    interface Call {
        void run(NetUtils.OnNetWorkCallBack callback);
    }

    static Object call(Call call) {
        AtomicReference<Object> reply = new AtomicReference<Object>();
        call.run(NetUtilsCallback.of(reply));
        waitFor("reply", notNull(reply));
        return reply.get();
    }

    /** A new order of 2 × product 107 for the user, moved on to state 1, 2, 5 or 6 as the app's other sides do. */
    BaseOrder order(final String uid, String state) throws Exception {
        if (((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.isEmpty())
            call(cb -> NetUtils.addGetAddress(uid, "家", "13900001111", "", "上海市上海市静安区", "南京西路1号", "1", "", "0", "0", cb));
        final String aid = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0).id;
        final String prod = JSON.toJSONString(new ShopCar[]{new ShopCar(false, "107", "", "", "128.00", "128.00", "瓶", "2")});
        final BaseOrder o = ((OrderInfoBean) call(cb -> NetUtils.GenerateOrder(uid, "-1", aid, "", "", prod, "ZCLM" + uid, "-1", "0", cb))).order;
        if (!state.equals("1")) post("/sandbox/wechat/paid", o.serial);
        if (state.equals("5") || state.equals("6")) post("/sandbox/seller/ship", o.serial);
        if (state.equals("6")) call(cb -> NetUtils.sureGet(o.id, cb));
        o.state = state;
        return o;
    }

    void post(String path, String serial) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("serial=" + serial).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    static int count(String uid, String type) {
        return ((OrderInfo) call(cb -> NetUtils.getOrderList(uid, type, cb))).order.size();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Class<?> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String t(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void c(Object in, int id) {
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id)).performClick();
        waitFor("idle", () -> true);
    }

    /** The tab's list, once it shows count rows. */
    static ListView tab(MyOrderActivity a, int index, int count) throws Exception {
        ((ViewGroup) a.findViewById(R.id.in_order)).getChildAt(index).performClick();
        java.lang.reflect.Field tabs = MyOrderActivity.class.getDeclaredField("mTabContents");
        tabs.setAccessible(true);
        final ListView list = ((OrderPager) ((java.util.List<?>) tabs.get(a)).get(index)).lv_order.getRefreshableView();
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == Math.min(count, 2));
        return list;
    }

    /** Clicks the button with this text in the dialog that shows. */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isClickable()) v.performClick();
        waitFor("idle", () -> true);
    }

    @Test
    public void myOrdersListByTabCancelPayReceiveReviewComplain() throws Exception {
        String uid = signIn();
        BaseOrder unpaid = order(uid, "1");
        order(uid, "2");
        BaseOrder shipped = order(uid, "5");
        BaseOrder received = order(uid, "6");
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent().putExtra("postion", 1));
        assertEquals(1, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_order)).getCurrentItem());
        tab(mine, 0, 4);
        View row = tab(mine, 1, 1).getChildAt(0);
        assertEquals("等待买家付款", t(row, R.id.tv_orderstate));
        assertEquals("共计2件商品  合计：256.0元", t(row, R.id.tv_orderfreight));
        c(row, R.id.order_rightbt);
        assertEquals(unpaid.serial, ((BaseOrder) next(OrderPayActivity.class).getSerializableExtra("order")).serial);
        c(row, R.id.order_leftbt);
        choose("确定");
        waitForToast("您已取消该订单");
        tab(mine, 1, 0);
        assertEquals(0, count(uid, "1"));

        assertEquals("等待卖家发货", t(tab(mine, 2, 1).getChildAt(0), R.id.tv_orderstate));
        row = tab(mine, 3, 1).getChildAt(0);
        assertEquals("卖家已发货", t(row, R.id.tv_orderstate));
        c(row, R.id.order_rightbt);
        waitForToast("您已确认收货");
        tab(mine, 3, 0);
        assertEquals(2, count(uid, "6"));

        row = tab(mine, 4, 1).getChildAt(0);
        assertEquals("交易完成", t(row, R.id.tv_orderstate));
        c(row, R.id.order_rightbt);
        assertEquals(received.serial, ((BaseOrder) next(OrderComment.class).getSerializableExtra("order")).serial);
        c(row, R.id.order_leftbt);
        assertEquals(received.id, next(ComplainActivity.class).getStringExtra("oid"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsActions() throws Exception {
        String uid = signIn();
        order(uid, "1");
        order(uid, "5");
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent());
        ListView all = tab(mine, 0, 2);
        all.performItemClick(all.getChildAt(0), 0, 0);
        Intent toShipped = shadowOf(mine).getNextStartedActivityForResult().intent;
        OrderDetailActivity detail = open(OrderDetailActivity.class, toShipped);
        BaseOrder o = (BaseOrder) toShipped.getSerializableExtra("orderDetail");
        assertEquals("订单号:" + o.serial, t(detail, R.id.tv_order_num));
        assertEquals("收货人:家", t(detail, R.id.tv_user));
        assertEquals("收货地址:上海市上海市静安区南京西路1号", t(detail, R.id.tv_address));
        assertEquals(o.snm, t(detail, R.id.tv_orderusername));
        assertEquals("256.0元", t(detail, R.id.tv_total));
        assertEquals("x2", t(((ListView) detail.findViewById(R.id.lv_product)).getAdapter().getView(0, null, null), R.id.tv_num));
        assertEquals("卖家已发货", t(detail, R.id.tv_status));
        c(detail, R.id.tv_right);
        choose("确认");
        waitForToast("您已确认收货");
        assertTrue(detail.isFinishing());
        shadowOf(mine).receiveResult(toShipped, shadowOf(detail).getResultCode(), null);
        assertEquals("交易完成", t(tab(mine, 4, 1).getChildAt(0), R.id.tv_orderstate));

        all = tab(mine, 0, 2);
        all.performItemClick(all.getChildAt(1), 1, 1);
        Intent toUnpaid = shadowOf(mine).getNextStartedActivityForResult().intent;
        detail = open(OrderDetailActivity.class, toUnpaid);
        c(detail, R.id.tv_right);
        next(OrderPayActivity.class);
        c(detail, R.id.tv_left);
        choose("确定");
        waitForToast("您已取消该订单");
        shadowOf(mine).receiveResult(toUnpaid, shadowOf(detail).getResultCode(), null);
        tab(mine, 0, 1);
    }

    static byte[] png(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void reviewAnOrderWithPhotos() throws Exception {
        final BaseOrder received = order(signIn(), "6");
        open(OrderComment.class, new Intent());
        waitForToast("加载订单失败");
        OrderComment review = open(OrderComment.class, new Intent().putExtra("order", received).putExtra("pos", 0));
        c(review, R.id.tvSucess);
        waitForToast("请输入评价内容");

        c(review, R.id.ivPhoto);
        choose("拍照");
        Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        OutputStream shot = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shot.write(png(0xFF3366CC));
        shot.close();
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        final GridView photos = (GridView) review.findViewById(R.id.gvph_ordercomment);
        waitFor("1 photo", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);

        Uri picked = Uri.parse("content://media/external/images/media/7"), notAPicture = Uri.parse("content://media/external/file/8");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(0xFFCC3333)));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(notAPicture, new ByteArrayInputStream(new byte[]{1, 2}));
        for (Uri uri : new Uri[]{notAPicture, picked}) {
            c(review, R.id.ivPhoto);
            choose("从相册选取");
            Intent album = shadowOf(review).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
            shadowOf(review).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
            if (uri == notAPicture) waitForToast("获取图片失败");
        }
        waitFor("2 photos", () -> photos.getAdapter().getCount() == 2);

        ((RatingBar) review.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) review.findViewById(R.id.et_ordercomment)).setText("果香足，送货快");
        c(review, R.id.tvSucess);
        waitForToast("点评成功！");
        assertEquals(1, next(MyOrderActivity.class).getIntExtra("type", -1));
        CommentActivity comments = open(CommentActivity.class, new Intent().putExtra("id", received.prod.get(0).id));
        final ListView rows = (ListView) comments.findViewById(R.id.lvComm);
        waitFor("comments", () -> rows.getAdapter() != null);
        View mine = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (t(row, R.id.tv_content).equals("果香足，送货快")) mine = row;
        }
        assertEquals(2, ((ViewGroup) mine.findViewById(R.id.ll_imgs)).getChildCount());
    }

    @Test
    public void complainChecksTypeAndTextThenTheOrderIsInAfterSales() throws Exception {
        BaseOrder received = order(signIn(), "6");
        assertTrue(open(ComplainActivity.class, new Intent()).isFinishing());
        waitForToast("订单ID为空");
        ComplainActivity complain = open(ComplainActivity.class, new Intent().putExtra("oid", received.id));
        c(complain, R.id.tv_commit);
        waitForToast("请选择申诉类型");
        c(complain, R.id.rl_type);
        c(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_item);
        assertEquals("退货", t(complain, R.id.tv_type));
        c(complain, R.id.tv_commit);
        waitForToast("请输入申诉内容");
        ((EditText) complain.findViewById(R.id.et_content)).setText("瓶盖破损漏酒");
        c(complain, R.id.tv_commit);
        waitForToast("您已提交申诉");
        assertEquals(1, next(MyOrderActivity.class).getIntExtra("type", -1));

        AftermarketActivity after = open(AftermarketActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) after.findViewById(R.id.list_view)).getRefreshableView();
        waitFor("after-sales row", () -> list.getChildCount() == 1);
        assertEquals("订单申诉中", t(list.getChildAt(0), R.id.tv_orderstate));
        assertEquals("共计2件商品  合计：256.0元", t(list.getChildAt(0), R.id.tv_orderfreight));
    }
}
