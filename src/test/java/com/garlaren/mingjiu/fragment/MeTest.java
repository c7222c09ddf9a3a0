/*
 * Exercises the Me tab of MainActivity and the screens it opens, against the test server: entries
 * gated to login while logged out, the profile editor with album, camera and crop, password
 * change, addresses and logout, favourites, messages, points, feedback, the update check and
 * sharing. Account data is seeded through NetUtils calls before any screen opens. Small helpers
 * chain every UI step: open builds an activity and idles, c clicks and idles, sheet picks a
 * bottom-sheet item, next takes the next screen the application started, and rows searches the
 * visible view tree for a list with an exact row count.
 */
package com.garlaren.mingjiu.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.easemob.chat.EMChat;
import com.garlaren.mingjiu.*;
import com.garlaren.mingjiu.activity.IndexActivity;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.home.AftermarketActivity;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.myself.*;
import com.garlaren.mingjiu.activity.service.FeedBackAct;
import com.garlaren.mingjiu.activity.shop.*;
import com.garlaren.mingjiu.activity.user.*;
import com.garlaren.mingjiu.bean.*;
import com.garlaren.mingjiu.http.HttpUrl;
import com.garlaren.mingjiu.utils.*;
import com.garlaren.mingjiu.view.MyProgressBar;
import com.garlaren.mingjiu.view.crop.ClipActivity;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.*;
import cn.sharesdk.wechat.friends.Wechat;

public class MeTest extends AppTestCase {

    private static void idle() {
        // Waits on a condition that already holds; open, c, sheet and next call it after acting,
        // so every UI step passes through waitFor once before the test reads the screen.
        waitFor("idle", () -> true);
    }

    /** The next started screen of the app (camera and album skipped); it must be of this class. */
    private static Intent next(Class<?> cls) {
        idle();
        // Reads the application's queue, which gathers screens started from any activity; intents
        // with no component, as the implicit camera and album requests are, get dropped, and when
        // nothing is left the assertion compares with null instead of throwing.
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && i.getComponent() == null);
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    private static Intent forResult(Activity a) {
        // Takes the activity's own for-result queue, where the album, camera, crop and name
        // requests are found.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String t(Object in, int id) {
        // The root may be an Activity or any View, such as a list row.
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    private static void c(Activity a, int id) {
        v(a, id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) v(a, id)).setText(text);
    }

    /** Item n of the bottom sheet that shows. */
    private static void sheet(int n) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet)).getChildAt(n).performClick();
        // Clicks child n of the latest dialog's ll_sheet, so items count from 0 in layout order.
        idle();
    }

    private static MainActivity meTab() {
        // Extra page 4 opens MainActivity on the Me tab.
        return open(MainActivity.class, new Intent().putExtra("page", 4));
    }

    /** Logs a registered phone in on the login screen that this intent starts. */
    private static LoginActivity logIn(Intent intent, String phone) {
        // Types the fixed password 123456, so the phone must have been registered with it.
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.etName, phone);
        type(login, R.id.etPwd, "123456");
        c(login, R.id.tvLogin);
        waitFor("login", login::isFinishing);
        return login;
    }

    private String appUser() {
        String phone = newPhone();
        register(phone, "123456");
        SharedPreferencesUtils.clear(MyApplication.context);
        // Logs in through the screen, so the session is stored as the app itself stores it.
        logIn(new Intent(), phone);
        return phone;
    }

    /** The shown list with this id (pagers hold several), once it has count rows. */
    private static ListView rows(View root, int id, int count) {
        // Searches afresh on every poll because pager pages and their lists may appear or be
        // replaced after the first check; the count must match exactly, so a list with more rows
        // keeps the wait going.
        AtomicReference<ListView> found = new AtomicReference<ListView>();
        waitFor(count + " rows", () -> {
            found.set(find(root, id));
            return found.get() != null && found.get().getAdapter() != null && found.get().getAdapter().getCount() == count;
        });
        return found.get();
    }

    private static ListView find(View v, int id) {
        // Hidden subtrees are skipped so that a list with the same id on another page is not
        // matched; a PullToRefreshListView is unwrapped to its inner ListView.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            ListView l = find(((ViewGroup) v).getChildAt(k), id);
            if (l != null) return l;
        }
        return null;
    }

    private static View row(ListView list, int position) {
        // Builds a new row for the position and clicks it as an item, which opens its screen;
        // buttons on the returned row run the listeners getView attached.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void meTabLoggedOutGatesThenLoggedInShowsUserBadgesAndEntries() {
        String phone = newPhone();
        String uid = register(phone, "123456");
        // Seeds one address and, with its id, one order of product 101, quantity 1, before the
        // preferences are cleared.
        call(cb -> NetUtils.addGetAddress(uid, "张三", "13900001111", "", "上海市", "南京西路1号", "1", "", "0", "0", cb));
        String aid = ((MyAddressBean) call(cb -> NetUtils.getAddressData(uid, cb))).address.get(0).id;
        call(cb -> NetUtils.GenerateOrder(uid, "", aid, "", "", "[{\"id\":\"101\",\"num\":\"1\"}]", "ZCLM" + uid, null, "", cb));
        SharedPreferencesUtils.clear(MyApplication.context);

        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", 4)).setup();
        MainActivity main = tab.get();
        idle();
        // Logged out, only the unlogin header shows; the login header, share, favourites and badge
        // are gone.
        assertEquals(View.VISIBLE, v(main, R.id.unlogin_header).getVisibility());
        for (int id : new int[]{R.id.login_header, R.id.fg_me_share, R.id.ll_collect, R.id.tv_circle_1}) assertEquals(View.GONE, v(main, id).getVisibility());
        for (int id : new int[]{R.id.rl_message, R.id.rl_shouhou, R.id.rl_user_recv, R.id.check_update, R.id.me_order,
                R.id.me_order_nopay, R.id.me_count, R.id.my_coupon, R.id.rl_user_detail}) {
            // Each gated entry leads to LoginActivity instead of its own screen.
            c(main, id);
            next(LoginActivity.class);
        }

        c(main, R.id.tvLogin);
        Intent toLogin = next(LoginActivity.class);
        shadowOf(main).receiveResult(toLogin, shadowOf(logIn(toLogin, phone)).getResultCode(), null);
        assertEquals(View.VISIBLE, v(main, R.id.login_header).getVisibility());
        // The default name is 用户 plus the phone from index 7, which for an 11-digit phone is its
        // last four digits.
        assertEquals("用户" + phone.substring(7), t(main, R.id.user_name));
        assertEquals(SharedPreferencesUtils.getString(main, "avatar", ""), v(main, R.id.login_icon).getTag());
        tab.pause().resume(); // back from the login screen
        // The badge shows only after the resume, not straight after the login result.
        waitFor("badge", () -> v(main, R.id.tv_circle_1).getVisibility() == View.VISIBLE);
        assertEquals("1", t(main, R.id.tv_circle_1));
        assertEquals(View.GONE, v(main, R.id.tv_circle_2).getVisibility());

        Object[][] entries = {{R.id.tv_collect_product, MyCollectActivity.class}, {R.id.tv_collect_store, MyCollectActivity.class},
                {R.id.me_order, MyOrderActivity.class}, {R.id.me_order_noco, MyOrderActivity.class}, {R.id.my_coupon, SelectCouponActivity.class},
                {R.id.me_count, MyAccountAct.class}, {R.id.rl_message, Message_Activity.class}, {R.id.rl_shouhou, AftermarketActivity.class},
                {R.id.rl_user_recv, FeedBackAct.class}, {R.id.login_header, MyDataActivity.class}};
        for (Object[] e : entries) {
            c(main, (Integer) e[0]);
            Intent i = next((Class<?>) e[1]);
            // Screens reached from two entries are told apart by extras: page 1 for store
            // favourites, postion 4 for the me_order_noco entry, and source "mine" for coupons.
            if (e[0].equals(R.id.tv_collect_store)) assertEquals(1, i.getIntExtra("page", 0));
            if (e[0].equals(R.id.me_order_noco)) assertEquals(4, i.getIntExtra("postion", 0));
            if (e[0].equals(R.id.my_coupon)) assertEquals("mine", i.getStringExtra("source"));
        }
    }

    private static File png(File file) throws Exception {
        // Creates parent folders so a path in a fresh directory, such as the camera output, can be
        // written; the image is a black 200×120 RGB PNG.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void editTheProfileAvatarNicknameSexAndSave() throws Exception {
        String phone = appUser();
        MainActivity main = meTab();
        c(main, R.id.rl_user_detail);
        Intent toData = next(MyDataActivity.class);
        MyDataActivity data = open(MyDataActivity.class, toData);

        // Both avatar sources end in the crop screen: the album result carries the picked file,
        // whose path the next request passes on as the extra path.
        c(data, R.id.user_icon);
        sheet(1); // 从相册选取
        Intent album = forResult(data);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = png(new File(data.getCacheDir(), "picked.png"));
        shadowOf(data).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), forResult(data).getStringExtra("path"));

        c(data, R.id.user_icon);
        sheet(0); // 拍照
        Intent camera = forResult(data);
        // The camera returns no data, so the image is written to its EXTRA_OUTPUT file before the
        // result arrives.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        Intent toClip = forResult(data);
        ClipActivity clip = open(ClipActivity.class, toClip);
        c(clip, R.id.tvRight);
        Intent clipped = shadowOf(clip).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(clipped.getStringExtra("path")).exists());
        shadowOf(data).receiveResult(toClip, Activity.RESULT_OK, clipped);
        String before = SharedPreferencesUtils.getString(data, "avatar", "");
        // The upload stores its URL in the private avatarUrl field, read by reflection until it is
        // no longer empty.
        waitFor("upload", () -> !"".equals(ReflectionHelpers.getField(data, "avatarUrl")));
        assertEquals(before, SharedPreferencesUtils.getString(data, "avatar", "")); // kept until the save

        c(data, R.id.rl_user_name);
        Intent toName = forResult(data);
        EditNameActivity name = open(EditNameActivity.class, toName);
        assertEquals("用户" + phone.substring(7), t(name, R.id.ed_username));
        type(name, R.id.ed_username, "  ");
        c(name, R.id.tvRight);
        // A nickname of spaces only is refused and the screen stays open.
        waitForToast("不接受空白昵称");
        assertFalse(name.isFinishing());
        type(name, R.id.ed_username, "酒友小王");
        c(name, R.id.tvRight);
        shadowOf(data).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("酒友小王", t(data, R.id.tv_username));
        c(data, R.id.user_sex);
        sheet(1);
        // The second sheet item shows 女, and the final server check finds sex 0 saved.
        assertEquals("女", t(data, R.id.tv_usersex));

        c(data, R.id.tvRight);
        waitFor("saved", data::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String avatar = SharedPreferencesUtils.getString(data, "avatar", "");
        // Only the save replaces the stored avatar with the uploaded URL.
        assertTrue(avatar.startsWith("http://www.shop.example/upload/"));
        shadowOf(main).receiveResult(toData, shadowOf(data).getResultCode(), null);
        assertEquals("酒友小王", t(main, R.id.user_name));
        assertEquals(avatar, v(main, R.id.login_icon).getTag());
        UserBean.User saved = ((UserBean) call(cb -> NetUtils.login(phone, "123456", cb))).user;
        // The server holds the nickname, sex and avatar URL that the save sent.
        assertEquals("酒友小王|0|" + avatar, saved.nick + "|" + saved.sex + "|" + saved.head);
    }

    @Test
    public void changePasswordAddressesAndLogOut() {
        String phone = appUser();
        call(cb -> NetUtils.addShopCar(GlobalParam.getUserId(), "101", "1", "0", cb));
        MainActivity main = open(MainActivity.class, new Intent().putExtra("page", 3));
        // The cart list is kept so its emptying can be seen after logout.
        ListView cart = rows(v(main, R.id.fl_content), R.id.list_view, 1);
        ((RadioGroup) v(main, R.id.rg_tab)).check(R.id.rb_me);
        idle();

        MyDataActivity data = open(MyDataActivity.class, new Intent());
        c(data, R.id.change_pwd);
        Intent toPwd = next(FindPwdActivity.class);
        assertEquals("1|" + phone, toPwd.getStringExtra("flag") + "|" + toPwd.getStringExtra("phone"));
        // Result 111 from the password screen makes MyDataActivity start LoginActivity and finish.
        shadowOf(data).receiveResult(toPwd, 111, null);
        next(LoginActivity.class);
        assertTrue(data.isFinishing());

        data = open(MyDataActivity.class, new Intent());
        c(data, R.id.user_adress);
        assertEquals("我的收货地址", t(open(SelectAddressActivity.class, next(SelectAddressActivity.class)), R.id.tv_title));

        assertTrue(EMChat.getInstance().isLoggedIn());
        // Logout goes through a sheet whose second item confirms it; it leaves the chat service,
        // resets the user id to -1 and the phone to empty, and clears the cart's adapter.
        c(data, R.id.login_destory);
        sheet(1); // 确认退出
        waitFor("logged out", data::isFinishing);
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertEquals("-1|", GlobalParam.getUserId() + "|" + GlobalParam.getPhone());
        waitFor("cart emptied", () -> cart.getAdapter() == null);
        IndexActivity index = open(IndexActivity.class, new Intent());
        // IndexActivity hands over to MainActivity and finishes.
        next(MainActivity.class);
        assertTrue(index.isFinishing());
    }

    @Test
    public void favouritesListedUncollectedAndOpened() {
        String uid = signIn();
        // Type "0" collects products 101 and 105, type "1" collects store 2.
        call(cb -> NetUtils.collect(uid, "0", "101", cb));
        call(cb -> NetUtils.collect(uid, "0", "105", cb));
        call(cb -> NetUtils.collect(uid, "1", "2", cb));
        MainActivity main = meTab();
        c(main, R.id.tv_collect_product);
        MyCollectActivity collect = open(MyCollectActivity.class, next(MyCollectActivity.class));
        // The products list is sought only under the pager's first child, since other pages may
        // hold lists of their own.
        ListView products = rows(((ViewPager) v(collect, R.id.vp_collect)).getChildAt(0), R.id.gv_collect, 2);
        View row = row(products, 0);
        assertEquals("奔富 Bin389 赤霞珠设拉子红葡萄酒 750ml", t(row, R.id.tvName));
        assertEquals("105", next(GoodsDetailActivity.class).getStringExtra("productId"));
        // Cancelling on the row removes the favourite from both the list and the server.
        row.findViewById(R.id.tv_cancel_collect).performClick();
        waitFor("uncollected", () -> products.getAdapter().getCount() == 1);
        assertEquals(1, ((ProductBean) call(cb -> NetUtils.getFavProduct(uid, cb))).prod.size());

        c(main, R.id.tv_collect_store);
        collect = open(MyCollectActivity.class, next(MyCollectActivity.class));
        // Extra page 1 opens the collection on its store page.
        assertEquals(1, ((ViewPager) v(collect, R.id.vp_collect)).getCurrentItem());
        ListView stores = rows(v(collect, R.id.vp_collect), R.id.plv, 1);
        row = row(stores, 0);
        assertEquals("名酒汇·徐汇店", t(row, R.id.tvName));
        Store store = (Store) next(StoreActivity.class).getSerializableExtra("storeInfo");
        // The opened store is 2, and it is marked saved with issave 1.
        assertEquals("2|1", store.id + "|" + store.issave);
        row.findViewById(R.id.tv_cancel_collect).performClick();
        waitFor("uncollected", () -> stores.getAdapter().getCount() == 0);
    }

    @Test
    public void messagesListedAndOneOpened() {
        signIn();
        c(meTab(), R.id.rl_message);
        Message_Activity messages = open(Message_Activity.class, next(Message_Activity.class));
        ListView list = rows(v(messages, R.id.lv_message), R.id.lv_message, 1);
        assertEquals("欢迎加入名酒汇", t(row(list, 0), R.id.tv_msg_title));
        MessageDetailActivity detail = open(MessageDetailActivity.class, next(MessageDetailActivity.class));
        assertEquals("欢迎加入名酒汇", t(detail, R.id.tv_msg_title));
        assertTrue(t(detail, R.id.tv_msg_content).startsWith("感谢注册名酒汇"));
    }

    @Test
    public void pointsPageAndItsHelp() throws Exception {
        signIn();
        c(meTab(), R.id.me_count);
        MyAccountAct points = open(MyAccountAct.class, next(MyAccountAct.class));
        String url = shadowOf((WebView) v(points, R.id.web_view)).getLastLoadedUrl();
        // The points page is keyed by the stored phone; a phone unknown to the points site yields
        // a no-member page.
        assertEquals("http://www.points.example/mj_intergal/member_tcb.html?mobile=" + GlobalParam.getPhone(), url);
        assertTrue(page(url).contains("当前积分：100"));
        assertTrue(page(HttpUrl.JIFEN + "13000000000").contains("没有手机号为13000000000的会员"));
        c(points, R.id.tvRight);
        HowToUseAct help = open(HowToUseAct.class, next(HowToUseAct.class));
        assertEquals("如何使用积分", t(help, R.id.tv_title));
        assertEquals("http://www.shop.example/help/points.html", shadowOf((WebView) v(help, R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void sendFeedback() {
        signIn();
        c(meTab(), R.id.rl_user_recv);
        FeedBackAct feedback = open(FeedBackAct.class, next(FeedBackAct.class));
        c(feedback, R.id.tvRight);
        waitForToast("请输入反馈内容");
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_feedback, "希望增加更多黄酒");
        type(feedback, R.id.et_qq, "10001");
        c(feedback, R.id.tvRight);
        waitFor("sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForAnUpdate() {
        signIn();
        MainActivity main = meTab();
        c(main, R.id.check_update);
        waitForToast("您已经是最新版本！");
        // Pointing the backend at port 1 makes the check fail to connect; the property is then set
        // back to the test server's port.
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:1");
        c(main, R.id.check_update);
        waitForToast("请检查网络");
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getPort());

        server.offerVersion("2", new byte[20000]); // not an APK signed as the app
        c(main, R.id.check_update);
        // The newer version offered brings up the update dialog, whose button starts the download
        // under a progress dialog.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        MyProgressBar bar = (MyProgressBar) progress.findViewById(R.id.pg);
        waitForToast("安装包校验失败");
        // The download runs to 100 before the package check fails; the progress dialog closes, the
        // file is removed and no installer is started.
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mjyh/update.apk").exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareFromTheMeTab() {
        signIn();
        Platform.ShareParams before = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        c(meTab(), R.id.fg_me_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // Compares by identity with the share recorded before the tap, so any new share ends the
        // wait.
        waitFor("shared", () -> ShareSDK.getPlatform(Wechat.NAME).getLastShare() != before);
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getLastShare().text.startsWith("买酒就上名酒一号"));
    }
}
