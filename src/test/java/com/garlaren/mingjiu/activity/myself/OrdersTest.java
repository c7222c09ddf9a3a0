/*
 * Drives the order screens end to end against the test server. Each test signs in and uses order()
 * to create orders for product 107 and move them through sandbox endpoints to a chosen state, then
 * builds activities with Robolectric and checks rows, texts, toasts and the intents they start.
 * Robolectric records started activities without running them, so each test reads the intent with
 * next() or camera(), builds the target screen itself and hands results back with receiveResult.
 * Helpers find views (v, t), click (c, choose), read private screen fields by reflection (field)
 * and wait for a tab's list to fill (tab).
 */
package com.garlaren.mingjiu.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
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
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.home.AftermarketActivity;
import com.garlaren.mingjiu.activity.home.SearchActivity;
import com.garlaren.mingjiu.activity.market.CommentActivity;
import com.garlaren.mingjiu.activity.shop.ComplainActivity;
import com.garlaren.mingjiu.activity.shop.OrderPayActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.pager.OrderPager;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.scan.CaptureActivity;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Real picture decoding, so that a file which is no picture fails as on a phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends AppTestCase {

    /** A new order of 2 × product 107, taken on to state 1, 2, 5 or 6 by the payment, the seller and the user. */
    BaseOrder order(final String uid, String state) throws Exception {
        // An order needs an address id, so an address is added only when the user has none. The
        // list is then read again, so aid comes from the server in both cases.
        if (((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.isEmpty())
            call(cb -> NetUtils.addGetAddress(uid, "家", "13900001111", "", "上海市上海市静安区", "南京西路1号", "1", "", "0", "0", cb));
        final String aid = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0).id;
        // One cart line of two units at 128.00, which is why the screens later show 256.0 as the
        // total.
        final String prod = JSON.toJSONString(new ShopCar[]{new ShopCar(false, "107", "", "", "128.00", "128.00", "瓶", "2")});
        // The returned order carries the id and serial that the later calls and assertions use.
        final BaseOrder o = ((OrderInfoBean) call(cb -> NetUtils.GenerateOrder(uid, "-1", aid, "", "", prod, "ZCLM" + uid, "-1", "0", cb))).order;
        // State 1 posts nothing and 2 posts only the paid step. Any other state posts paid and
        // then ship, so 5 and 6 both end shipped, and 6 adds the user's confirmation below.
        for (String path : state.equals("1") ? new String[0] : state.equals("2") ? new String[]{"wechat/paid"} : new String[]{"wechat/paid", "seller/ship"}) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sandbox/" + path).openConnection();
            c.setDoOutput(true);
            // The body names the order by serial as a form field. getResponseCode sends the
            // request, and any reply other than 200 fails the setup.
            c.getOutputStream().write(("serial=" + o.serial).getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
        }
        // Only state 6 confirms receipt through the app's own call, which takes the order id
        // rather than the serial.
        if (state.equals("6")) call(cb -> NetUtils.sureGet(o.id, cb));
        return o;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Pops the next plain start and asserts its class. Nothing is skipped, so each start must be
     * read in the order it happened, and a missing start fails on null.
     */
    static Intent next(Class<?> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Starts for a result are queued apart from plain starts, so camera and gallery requests are
     * read here. The returned intent is the one receiveResult is later paired with.
     */
    static Intent camera(Activity a, String action) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(action, i.getAction());
        return i;
    }

    /**
     * Searches either an activity's window or a view's subtree, so the same helpers serve both
     * screens and list rows.
     */
    static View v(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String t(Object in, int id) {
        return ((TextView) v(in, id)).getText().toString();
    }

    static void c(Object in, int id) {
        v(in, id).performClick();
        waitFor("idle", () -> true);
    }

    /** Clicks the button with this text in the dialog that shows. */
    static void choose(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches any view in the latest dialog's decor view whose text contains this text, and
        // clicks every clickable match, so a text that appears on two buttons clicks both.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View b : found) if (b.isClickable()) b.performClick();
        waitFor("idle", () -> true);
    }

    /** A private field the screen keeps and does not show. */
    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so the field must be declared
            // on the concrete screen. Any failure is rethrown unchecked and fails the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the tab; its list once it holds count rows. */
    static ListView tab(MyOrderActivity a, int index, int count) {
        ((ViewGroup) a.findViewById(R.id.in_order)).getChildAt(index).performClick();
        // The list comes from the pager at the same index in the activity's mTabContents as the
        // clicked tab header.
        final ListView list = ((OrderPager) ((List<?>) field(a, "mTabContents")).get(index)).lv_order.getRefreshableView();
        // Waits for both the adapter count and the laid-out children. The children are capped at
        // two, so a count of 4 waits for 4 items but 2 children, and a count of 0 waits for an
        // empty list.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == Math.min(count, 2));
        return list;
    }

    @Test
    public void myOrdersListByTabCancelPayReceiveReviewComplain() throws Exception {
        // One order is created in each of states 1, 2, 5 and 6, so the all tab holds four rows and
        // each state tab holds one.
        String uid = signIn();
        BaseOrder unpaid = order(uid, "1");
        order(uid, "2");
        order(uid, "5");
        BaseOrder received = order(uid, "6");
        // A postion extra of 1 selects pager item 1 when the screen opens, which the next line
        // checks.
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent().putExtra("postion", 1));
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp_order)).getCurrentItem());
        tab(mine, 0, 4);
        View row = tab(mine, 1, 1).getChildAt(0);
        assertEquals("等待买家付款", t(row, R.id.tv_orderstate));
        assertEquals("共计2件商品  合计：256.0元", t(row, R.id.tv_orderfreight));
        // On an unpaid row the right button starts payment with the whole order as an extra. The
        // left button cancels after a dialog, after which the unpaid tab reloads to no rows.
        c(row, R.id.order_rightbt);
        assertEquals(unpaid.serial, ((BaseOrder) next(OrderPayActivity.class).getSerializableExtra("order")).serial);
        c(row, R.id.order_leftbt);
        choose("确定");
        waitForToast("您已取消该订单");
        tab(mine, 1, 0);

        assertEquals("等待卖家发货", t(tab(mine, 2, 1).getChildAt(0), R.id.tv_orderstate));
        row = tab(mine, 3, 1).getChildAt(0);
        assertEquals("卖家已发货", t(row, R.id.tv_orderstate));
        // Confirming receipt takes the order out of the shipped tab. The received order was
        // already in tab 4, so that tab still holds one row.
        c(row, R.id.order_rightbt);
        waitForToast("您已确认收货");
        tab(mine, 3, 0);

        row = tab(mine, 4, 1).getChildAt(0);
        assertEquals("交易完成", t(row, R.id.tv_orderstate));
        // On a completed row the right button opens the review with the order, and the left one
        // opens a complaint with only the order id.
        c(row, R.id.order_rightbt);
        assertEquals(received.serial, ((BaseOrder) next(OrderComment.class).getSerializableExtra("order")).serial);
        c(row, R.id.order_leftbt);
        assertEquals(received.id, next(ComplainActivity.class).getStringExtra("oid"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsActions() throws Exception {
        String uid = signIn();
        order(uid, "1");
        BaseOrder shipped = order(uid, "5");
        // Only a state-1 and a state-5 order exist. The all tab lists the shipped one first, so
        // item 0 opens it and item 1 opens the unpaid one.
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent());
        ListView all = tab(mine, 0, 2);
        all.performItemClick(all.getChildAt(0), 0, 0);
        // The detail screen is started for a result. The same intent goes back to receiveResult
        // with the detail's result code, so the list screen handles the return as it would on a
        // device.
        Intent toShipped = shadowOf(mine).getNextStartedActivityForResult().intent;
        OrderDetailActivity detail = open(OrderDetailActivity.class, toShipped);
        assertEquals("订单号:" + shipped.serial, t(detail, R.id.tv_order_num));
        // Two texts are joined with a space so that one assertion covers both.
        assertEquals("收货人:家 收货地址:上海市上海市静安区南京西路1号", t(detail, R.id.tv_user) + " " + t(detail, R.id.tv_address));
        assertEquals(shipped.snm + " 256.0元 卖家已发货", t(detail, R.id.tv_orderusername) + " " + t(detail, R.id.tv_total) + " " + t(detail, R.id.tv_status));
        assertEquals("x2", t(((ListView) v(detail, R.id.lv_product)).getChildAt(0), R.id.tv_num));
        View share = v(detail, R.id.iv_right2), title = (View) share.getParent();
        // The share icon must be visible and must end at the right edge of its parent title bar.
        assertEquals(title.getWidth() + " " + View.VISIBLE, share.getRight() + " " + share.getVisibility());
        c(detail, R.id.tv_right);
        choose("确认");
        waitForToast("您已确认收货");
        // Confirming in the detail screen finishes it. Its result code is then handed to the list,
        // and the order shows up as completed in tab 4.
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
        // Once the unpaid order is cancelled, only the completed order remains in the all tab.
        tab(mine, 0, 1);
    }

    /**
     * Returns a genuinely encoded 64×48 solid blue PNG, which decodes under native graphics,
     * unlike the two-byte stream used later.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void reviewAnOrderWithPhotos() throws Exception {
        final BaseOrder received = order(signIn(), "6");
        // Without an order extra, the review screen shows the load-failure toast.
        open(OrderComment.class, new Intent());
        waitForToast("加载订单失败");
        OrderComment review = open(OrderComment.class, new Intent().putExtra("order", received).putExtra("pos", 0));
        // Submitting with no text is refused with a toast before any photo is added.
        c(review, R.id.tvSucess);
        waitForToast("请输入评价内容");

        c(review, R.id.ivPhoto);
        choose("拍照");
        Intent shot = camera(review, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera intent names an output file Uri. The test writes the picture there itself,
        // then returns RESULT_OK with no data, as a camera app would.
        FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(png());
        out.close();
        shadowOf(review).receiveResult(shot, Activity.RESULT_OK, null);
        final GridView photos = (GridView) v(review, R.id.gvph_ordercomment);
        waitFor("1 photo", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);

        // Two gallery Uris: one is backed by a real PNG and one by two bytes that fail to decode.
        // The bad one goes first so that its failure toast is checked, and only the good pick
        // brings the grid to two photos.
        Uri picked = Uri.parse("content://media/external/images/media/7"), notAPicture = Uri.parse("content://media/external/file/8");
        shadowOf(review.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(review.getContentResolver()).registerInputStream(notAPicture, new ByteArrayInputStream(new byte[]{1, 2}));
        for (Uri uri : new Uri[]{notAPicture, picked}) {
            c(review, R.id.ivPhoto);
            choose("从相册选取");
            shadowOf(review).receiveResult(camera(review, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(uri));
            if (uri == notAPicture) waitForToast("获取图片失败");
        }
        waitFor("2 photos", () -> photos.getAdapter().getCount() == 2);

        ((RatingBar) v(review, R.id.rb_star)).setRating(4);
        ((EditText) v(review, R.id.et_ordercomment)).setText("果香足，送货快");
        c(review, R.id.tvSucess);
        waitForToast("点评成功！");
        // A successful review starts the order list with type 1.
        assertEquals(1, next(MyOrderActivity.class).getIntExtra("type", -1));
        CommentActivity comments = open(CommentActivity.class, new Intent().putExtra("id", received.prod.get(0).id));
        final ListView rows = (ListView) v(comments, R.id.lvComm);
        waitFor("comments", () -> rows.getAdapter() != null);
        int photosShown = -1;
        // Rows are built through the adapter rather than read as children, so rows that are not
        // laid out are still checked. The row with this text must show both photos.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (t(row, R.id.tv_content).equals("果香足，送货快")) photosShown = ((ViewGroup) v(row, R.id.ll_imgs)).getChildCount();
        }
        assertEquals(2, photosShown);
    }

    @Test
    public void complainChecksTypeAndTextThenTheOrderIsInAfterSales() throws Exception {
        BaseOrder received = order(signIn(), "6");
        // Without an oid the complaint screen finishes during setup and shows a toast.
        assertTrue(open(ComplainActivity.class, new Intent()).isFinishing());
        waitForToast("订单ID为空");
        ComplainActivity complain = open(ComplainActivity.class, new Intent().putExtra("oid", received.id));
        c(complain, R.id.tv_commit);
        waitForToast("请选择申诉类型");
        c(complain, R.id.rl_type);
        // The type chooser is a popup window. Clicking its first tv_item picks the type that
        // tv_type then shows.
        c(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_item);
        assertEquals("退货", t(complain, R.id.tv_type));
        c(complain, R.id.tv_commit);
        // The commit is refused until both a type and a text are given, each missing one with its
        // own toast.
        waitForToast("请输入申诉内容");
        ((EditText) v(complain, R.id.et_content)).setText("瓶盖破损漏酒");
        c(complain, R.id.tv_commit);
        waitForToast("您已提交申诉");
        assertEquals(1, next(MyOrderActivity.class).getIntExtra("type", -1));

        AftermarketActivity after = open(AftermarketActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) v(after, R.id.list_view)).getRefreshableView();
        // After the complaint, the after-sales list shows the order as its single row.
        waitFor("after-sales row", () -> list.getChildCount() == 1);
        assertEquals("订单申诉中", t(list.getChildAt(0), R.id.tv_orderstate));
    }

    /**
     * Draws text as a 240×240 black-on-white QR code. A null text gives an empty matrix, so the
     * picture is blank white with no code to find.
     */
    static Bitmap qr(String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        BitMatrix m = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (m.get(x, y)) b.setPixel(x, y, Color.BLACK);
        return b;
    }

    @Test
    public void scanAnOrdersQrCodeOpensTheOrder() throws Exception {
        BaseOrder paid = order(signIn(), "2");
        // Pairs of scanned text and expected toast: a blank picture, a serial with no order, and
        // the paid order's serial. The last pair has no toast because that scan opens the order
        // instead.
        String[] cases = {null, "未识别到二维码", "MJ404", "订单不存在", paid.serial, null};
        for (int i = 0; i < cases.length; i += 2) {
            CaptureActivity scan = open(CaptureActivity.class, new Intent());
            // The scan screen asks for a camera picture at once. The bitmap is returned in the
            // data extra, the way a camera returns a thumbnail when no output file is given.
            shadowOf(scan).receiveResult(camera(scan, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, new Intent().putExtra("data", qr(cases[i])));
            waitFor("scanned", scan::isFinishing);
            if (cases[i + 1] != null) waitForToast(cases[i + 1]);
        }
        // Only the last case starts the detail screen, so the next plain start is its intent.
        OrderDetailActivity detail = open(OrderDetailActivity.class, next(OrderDetailActivity.class));
        assertEquals("订单号:" + paid.serial + " 等待卖家发货", t(detail, R.id.tv_order_num) + " " + t(detail, R.id.tv_status));
        CaptureActivity cancelled = open(CaptureActivity.class, new Intent());
        shadowOf(cancelled).receiveResult(camera(cancelled, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        // A cancelled camera result finishes the scan screen with nothing opened.
        assertTrue(cancelled.isFinishing());
    }

    /** A user's pull on the list. */
    static void pull(View list) {
        int[] ys = {10, 300, 300}, actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], 50, ys[i], 0));
    }

    @Test
    public void marketTabLoadsTypesOnPullAndOpensSearchAndScan() throws Exception {
        // Page 1 opens the market tab, whose fragment is the first one the fragment manager holds.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("page", 1));
        final Fragment market = main.getSupportFragmentManager().getFragments().get(0);
        waitFor("types", () -> field(market, "productType") != null);
        final List<?> first = (List<?>) field(market, "productType");
        assertTrue(first.size() > 0);
        pull(v(main, R.id.mark_list));
        // A reload replaces the list object, so the wait compares identity and then requires the
        // same size as the first load.
        waitFor("types again", () -> field(market, "productType") != first);
        assertEquals(first.size(), ((List<?>) field(market, "productType")).size());
        c(main, R.id.rl_search);
        next(SearchActivity.class);
        c(main, R.id.llScan);
        next(CaptureActivity.class);

        // With the backend moved to port 1 on the loopback address, the next pull must end in the
        // connection-failure toast.
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:1");
        pull(v(main, R.id.mark_list));
        waitForToast("连接服务器失败");
    }
}
