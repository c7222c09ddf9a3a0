/*
 * Exercises MainActivity's home tab under Robolectric against the test server: the first load, the
 * banner's timed paging, pull-to-refresh, server and network errors, where every tap leads, and
 * the web page's JavaScript bridges. Static helpers wait for the page, synthesise a pull gesture,
 * read the banner's drawn dots and pop started intents; the tests combine them with AppTestCase's
 * waitFor, waitForToast and server.
 */
package com.garlaren.mingjiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.WebActivity;
import com.garlaren.mingjiu.activity.home.SearchActivity;
import com.garlaren.mingjiu.activity.home.WineKnowActivity;
import com.garlaren.mingjiu.activity.market.ClassifyActivity;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.market.MarketActivity;
import com.garlaren.mingjiu.activity.myself.Message_Activity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshGridView;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Native graphics make View.draw write real pixels into a bitmap, which redDot reads back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestCase {

    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid gets its adapter only once the home data has arrived; after a server refusal it
        // stays null, as serverErrorsAreShownAsToasts checks.
        waitFor("home page", () -> grid(main).getAdapter() != null);
        return main;
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.goods_select);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pulls the page down by 120dp as a finger does. */
    static void pull(Activity a) {
        // One timestamp serves every event; the finger goes down at y 10 px and moves through 10,
        // 10+40d and 10+120d px, d being the density, so at density 2 it lifts at 250 px.
        View view = a.findViewById(R.id.pull_scroll);
        float d = view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 10 + 40 * d, 10 + 120 * d};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (float y : ys) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    static TextView pullHeader(Activity a) {
        // Relies on the refresh header being the first child of the pull container.
        return (TextView) ((ViewGroup) a.findViewById(R.id.pull_scroll)).getChildAt(0);
    }

    /** The dot drawn red under the banner. */
    static int redDot(View dots, int count) {
        // Draws the dot row into a bitmap and samples its middle row at each dot centre, the dots
        // taken as centred and 12dp apart: a 200 px row at density 2 with three dots is sampled at
        // 76, 100 and 124 px. Returns the first index whose pixel exactly matches the colour, or
        // -1.
        Bitmap b = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(b));
        float gap = dots.getResources().getDisplayMetrics().density * 12;
        for (int i = 0; i < count; i++) {
            if (b.getPixel((int) ((dots.getWidth() - gap * (count - 1)) / 2 + gap * i), dots.getHeight() / 2) == 0xFFFF5D5E) return i;
        }
        return -1;
    }

    static Intent next(Activity a, Class<?> type) {
        // Consumes the intent, so repeated calls walk through the started screens in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homePageShowsBannersAdStoreItemsAndChoicesAndReloadsOnPull() {
        MainActivity main = home();
        GridView grid = grid(main);
        ListAdapter choices = grid.getAdapter();
        assertEquals(6, choices.getCount());
        // A null convertView makes the adapter build a fresh row bound to that position.
        View last = choices.getView(5, null, grid);
        assertEquals("张裕 解百纳 干红葡萄酒 750ml ￥128.00", text(last, R.id.tv_goods_desc) + " " + text(last, R.id.tv_goods_price));
        View cell = choices.getView(0, null, grid);
        assertEquals("贵州茅台酒 飞天53度 500ml ￥2899.00", text(cell, R.id.tv_goods_desc) + " " + text(cell, R.id.tv_goods_price));
        for (int id : new int[]{R.id.iv_html, R.id.iv_big, R.id.iv_icon22, R.id.iv_icon23, R.id.iv_icon24}) {
            ImageView image = (ImageView) main.findViewById(id);
            // Images load asynchronously, so each one is waited for until a drawable is set.
            waitFor("image " + main.getResources().getResourceEntryName(id), () -> image.getDrawable() != null);
        }
        waitFor("choice image", () -> ((ImageView) cell.findViewById(R.id.iv_goods_img)).getDrawable() != null);

        ViewPager banner = (ViewPager) main.findViewById(R.id.product_banner);
        View dots = main.findViewById(R.id.product_banner_point);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        assertEquals(0, redDot(dots, 3));
        for (int page : new int[]{1, 2, 0}) {
            // Advancing the main looper's clock by 3 s fires the banner's next page change; the
            // order 1, 2, 0 shows it wraps after the last page and the red dot follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, banner.getCurrentItem());
            assertEquals(page, redDot(dots, 3));
        }

        pull(main);
        assertEquals("正在刷新...", pullHeader(main).getText().toString());
        // Compared by identity: a finished reload installs a new adapter, here again with six
        // items.
        waitFor("reload", () -> grid.getAdapter() != choices);
        assertEquals(View.GONE, pullHeader(main).getVisibility());
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void serverErrorsAreShownAsToasts() {
        // the city the app sends (no screen of the tree picks one yet; the server serves 上海, 北京, 杭州)
        SharedPreferencesUtils.saveString(MyApplication.context, "cityName", "拉萨");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server refuses this city, so no adapter is ever set.
        waitForToast("当前城市暂未开通");
        assertNull(grid(main).getAdapter());

        // With the server stopped the pull fails, yet the header still hides.
        server.stop();
        pull(main);
        waitForToast("您的网络不太好哦");
        assertEquals(View.GONE, pullHeader(main).getVisibility());
    }

    @Test
    public void eachTapOpensItsScreen() {
        signIn();
        MainActivity main = home();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.iv_html).performClick();
        assertTrue(next(main, WebActivity.class).getStringExtra("url").endsWith("/page/ad.html?id=105"));
        // The large image and two icons open the market with ids 3, 1 and 2, in that order.
        int[] toMarket = {R.id.iv_big, R.id.iv_icon23, R.id.iv_icon24};
        String[] ids = {"3", "1", "2"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(toMarket[i]).performClick();
            Intent intent = next(main, MarketActivity.class);
            assertEquals(ids[i], intent.getStringExtra("id"));
        }
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor("promotions", () -> ((PullToRefreshGridView) market.findViewById(R.id.grid_view))
                .getRefreshableView().getCount() > 0);

        main.findViewById(R.id.iv_icon22).performClick();
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(135, store.requestCode & 0xffff); // the fragment's index is in the upper bits
        assertEquals("名酒汇·静安旗舰店", ((Store) store.intent.getSerializableExtra("storeInfo")).name);
        StoreActivity page = Robolectric.buildActivity(StoreActivity.class, store.intent).setup().get();
        assertFalse(page.isFinishing());

        GridView grid = grid(main);
        // Clicks position 2 with id 2, the third choice, whose product id is 109.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("109", next(main, GoodsDetailActivity.class).getStringExtra("productId"));

        main.findViewById(R.id.llSearch).performClick();
        next(main, SearchActivity.class);
        // The scan entry leads to Message_Activity.
        main.findViewById(R.id.llScan).performClick();
        Message_Activity messages = Robolectric.buildActivity(Message_Activity.class, next(main, Message_Activity.class)).setup().get();
        waitFor("messages", () -> ((PullToRefreshListView) messages.findViewById(R.id.lv_message)).getRefreshableView().getCount() > 0);
        int[] entries = {R.id.fl_ad1, R.id.fl_ad2, R.id.fl_ad3};
        for (int i = 0; i < 3; i++) {
            main.findViewById(entries[i]).performClick();
            // The three entries pass page -1, 0 and 1; the default -9 lies outside that range, so
            // a missing extra fails.
            assertEquals(i - 1, next(main, ClassifyActivity.class).getIntExtra("page", -9));
        }
        main.findViewById(R.id.fl_ad4).performClick();
        next(main, WineKnowActivity.class);
    }

    @Test
    public void webPageLoadsItsUrlAndItsPageOpensAProductAndTheLogin() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.iv_html).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next(main, WebActivity.class)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        // The web screen adds &dev=ANDROID to the URL the intent carried.
        assertTrue(url, url.endsWith("/page/ad.html?id=105&dev=ANDROID"));
        String page = page(url);
        assertTrue(page, page.contains("Goods.getInfo('105')") && page.contains("tianchen.dologin()"));

        Object goods = shadowOf(view).getJavascriptInterface("Goods");
        Object login = shadowOf(view).getJavascriptInterface("tianchen");
        // call reaches the bridge methods the page itself would invoke through the names Goods and
        // tianchen.
        call(goods, "getInfo", "105");
        assertEquals("105", next(web, GoodsDetailActivity.class).getStringExtra("productId"));

        String phone = newPhone();
        register(phone, "123456");
        SharedPreferencesUtils.clear(MyApplication.context);
        call(login, "dologin");
        ShadowActivity.IntentForResult toLogin = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(131, toLogin.requestCode);
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText(phone);
        ((EditText) form.findViewById(R.id.etPwd)).setText("123456");
        form.findViewById(R.id.tvLogin).performClick();
        waitFor("login", form::isFinishing);
        // Hands login's real result code and intent back; the page is then given the token through
        // setToken with the phone.
        shadowOf(web).receiveResult(toLogin.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("javascript:setToken(" + phone + ")", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Invokes every declared method of the bridge's own class with that name, overloads included,
     * with the same arguments; inherited methods are not searched, and no match means nothing
     * runs. setAccessible lets it reach non-public bridge classes and methods.
     */
    static void call(Object bridge, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }
}
