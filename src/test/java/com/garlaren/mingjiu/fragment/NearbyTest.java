/*
 * Drives MainActivity's nearby tab under Robolectric against the backend that AppTestCase
 * provides, and checks the store list's sort tabs, pull-to-refresh and paging, the row clicks, the
 * map markers and the share dialog. Each test first feeds a location fix through
 * MyApplication.mLocationClient and then builds the activity into main, which nextStarted and
 * every click read, so that setup must come first. Rows are checked through names and text, which
 * read laid-out child views. Every asynchronous reply is awaited with waitFor rather than assumed
 * to have arrived.
 */
package com.garlaren.mingjiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.utils.ShareDialogClick;
import com.garlaren.mingjiu.widget.ShareDialog;

import com.lidroid.xutils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets all three store rows be laid out at once; names reads only attached child
 * views, so a shorter screen could leave a row out and the row checks would never match.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class NearbyTest extends AppTestCase {

    /**
     * Store names exactly as the rows show them; the order of these names on screen is what each
     * sort check compares.
     */
    private static final String JINGAN = "名酒汇·静安旗舰店", XUHUI = "名酒汇·徐汇店", LUJIAZUI = "名酒汇·陆家嘴店";

    /**
     * Set by each test's setup and read by nextStarted and the findViewById clicks, so a test must
     * build the activity before using either.
     */
    private MainActivity main;

    /** The user stands by the Xuhui store and opens the Nearby tab. */
    private PullToRefreshListView openNearby() {
        // The fix is given before the activity is built, so the first load already sorts around it
        // and the store at the fix comes first, at 0.00km.
        MyApplication.mLocationClient.givePosition(31.2040, 121.4430);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_nearby).performClick();
        // The list view exists only once the tab's content is attached, which can lag the click.
        waitFor("nearby tab", () -> main.findViewById(R.id.list_view) != null);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
        // First-load order is nearest first, which matches the distances the first test reads from
        // rows 0 and 1.
        waitForRows(list, XUHUI, JINGAN, LUJIAZUI);
        return list;
    }

    /**
     * Reads only the children the ListView has laid out, in screen order, so it sees what the user
     * sees rather than the adapter's whole data.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_shop_name));
        }
        return names;
    }

    /**
     * Keeps waiting until the shown rows equal the given names in exactly this order; a missing,
     * extra or swapped row never matches.
     */
    private static void waitForRows(final PullToRefreshListView list, String... names) {
        final List<String> want = Arrays.asList(names);
        waitFor("rows " + want, () -> names(list.getRefreshableView()).equals(want));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Simulates a vertical drag of dy density-independent pixels from the middle of the view;
     * positive dy drags down and negative drags up. With density 2 on a view 1000 px tall,
     * pull(view, 120) presses at y 500 and moves and lifts at 740.
     */
    private static void pull(View view, float dy) {
        float y = view.getHeight() / 2f, to = y + dy * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // DOWN goes at the start point, then MOVE and UP both at the end point, all with the same
        // timestamp and x = 10; each event is recycled after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? y : to, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Pops the next Intent that main started; each call consumes one and it returns null when none
     * is pending, which the cart check after sign-in relies on.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void nearbyListSortsByPositionScoreCommentsAndSalesAndPages() {
        PullToRefreshListView list = openNearby();
        View row = list.getRefreshableView().getChildAt(0);
        // Row 0 is the store at the fix, so its distance formats as 0.00km; the next store is
        // 2.96km away.
        assertEquals("0.00km", text(row, R.id.tv_shop_distance));
        assertEquals("4分", text(row, R.id.tv_comment_score));
        assertEquals("1人已评价", text(row, R.id.tv_comment_count));
        assertEquals("¥99.00", text(row, R.id.tv_goods_price));
        assertEquals("已售：702", text(row, R.id.tv_goods_quantity));
        assertEquals("2.96km", text(list.getRefreshableView().getChildAt(1), R.id.tv_shop_distance));

        // A sort tab sends a new request and shows a dialog until the reply rebuilds the list, so
        // the dialog is open right after the click and closed once the rows match.
        main.findViewById(R.id.rb4).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForRows(list, XUHUI, LUJIAZUI, JINGAN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.rb3).performClick();
        waitForRows(list, JINGAN, XUHUI, LUJIAZUI);
        // Coming back to rb4 after rb3 must give rb4's order again, and rb1 at the end restores
        // the first-load order.
        main.findViewById(R.id.rb4).performClick();
        waitForRows(list, XUHUI, LUJIAZUI, JINGAN);
        main.findViewById(R.id.rb2).performClick();
        waitForRows(list, JINGAN, XUHUI, LUJIAZUI);
        main.findViewById(R.id.rb1).performClick();
        waitForRows(list, XUHUI, JINGAN, LUJIAZUI);

        // the user walks to Lujiazui and pulls down: the list follows the new fix
        MyApplication.mLocationClient.givePosition(31.2360, 121.5050);
        // The pull must not start before MyApplication.latitude holds the new fix, or the refresh
        // could still sort around the old one.
        waitFor("fix", () -> MyApplication.latitude == 31.2360);
        pull(list, 120);
        waitForRows(list, LUJIAZUI, JINGAN, XUHUI);
        // The store now at the fix shows 0.00km at the top.
        assertEquals("0.00km", text(list.getRefreshableView().getChildAt(0), R.id.tv_shop_distance));

        // next page: the three stores are all there are
        pull(list, -120);
        waitForToast("没有更多数据了");
        assertEquals(3, list.getRefreshableView().getAdapter().getCount());

        // With the backend stopped, a refresh fails and shows the network toast.
        server.stop();
        pull(list, 120);
        waitForToast("您的网络不太好哦");
    }

    @Test
    public void rowOpensStoreAndProductAndItsCartIconAddsAfterLogin() {
        // The first row is the store at the fix.
        View row = openNearby().getRefreshableView().getChildAt(0);

        // The shop area starts StoreActivity with the whole Store as the "storeInfo" serializable
        // extra; building StoreActivity from that same Intent shows the receiving side reads it.
        row.findViewById(R.id.ll_shop).performClick();
        Intent store = nextStarted();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(XUHUI, ((Store) store.getSerializableExtra("storeInfo")).name);
        StoreActivity shop = Robolectric.buildActivity(StoreActivity.class, store).setup().get();
        assertEquals(XUHUI, ((TextView) shop.findViewById(R.id.tv_store_name)).getText().toString());

        // The goods area of the same row starts GoodsDetailActivity with the product id as a
        // string extra.
        row.findViewById(R.id.rl_goods).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("112", goods.getStringExtra("productId"));

        // When signed out, the cart icon only opens LoginActivity and shows no toast.
        row.findViewById(R.id.iv_put_in_cart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());

        signIn();
        // The row view was captured before sign-in; the same click now adds to the cart, toasts,
        // and starts no activity.
        row.findViewById(R.id.iv_put_in_cart).performClick();
        waitForToast("已加入购物车");
        assertNull(nextStarted());
    }

    @Test
    public void mapShowsOneMarkerPerStoreAndTheFixAndAMarkerOpensItsStore() {
        openNearby();
        // The map view exists only after the map tab is chosen.
        main.findViewById(R.id.rb_map).performClick();
        waitFor("map", () -> main.findViewById(R.id.map_view) != null);
        final AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        // The five markers are the four seen without a fix in the no-fix test, the three stores
        // plus one more, and then one for the fix.
        waitFor("store markers", () -> map.getMarkers().size() == 1 + 3 + 1);
        // With a fix the camera goes to zoom 18, centred on the fix.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertEquals(31.2040, map.getCameraPosition().target.latitude, 1e-9);

        Marker lujiazui = null;
        // The wanted store marker is found by its longitude; markers without a position are
        // skipped.
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() != null && marker.getPosition().longitude == 121.5050) {
                lujiazui = marker;
            }
        }
        // Clicking a store marker opens that store in the same way the list row does.
        map.clickMarker(lujiazui);
        Intent store = nextStarted();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(LUJIAZUI, ((Store) store.getSerializableExtra("storeInfo")).name);

        // A new fix moves the own marker, the one at z-index -1, but the camera stays centred on
        // the first fix.
        MyApplication.mLocationClient.givePosition(31.2292, 121.4530);
        waitFor("own marker moves", () -> {
            for (Marker marker : map.getMarkers()) {
                if (marker.getZIndex() == -1) return marker.getPosition().latitude == 31.2292;
            }
            return false;
        });
        assertEquals(31.2040, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void withoutAFixTheMapKeepsItsZoomAndShowsOnlyTheStores() {
        // No fix is given, so the map gets only the store markers and the always-present one, and
        // the camera keeps zoom 11.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_nearby).performClick();
        // Only the tab's radio group is needed here to reach the map button; no list rows are
        // waited for.
        waitFor("nearby tab", () -> main.findViewById(R.id.radio_group) != null);
        main.findViewById(R.id.rb_map).performClick();
        waitFor("map", () -> main.findViewById(R.id.map_view) != null);
        final AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        waitFor("store markers", () -> map.getMarkers().size() == 1 + 3);
        assertEquals(11, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aReplyWithoutAStoreListLeavesTheMapWithoutStores() throws Exception {
        openNearby();
        // A second server on a free local port answers every path with a body that has an error
        // field but no store list; 12 is that body's byte length, which sendResponseHeaders needs.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", x -> {
            x.sendResponseHeaders(200, 12);
            x.getResponseBody().write("{\"error\":\"\"}".getBytes());
            x.close();
        });
        bare.start();
        // The backend is redirected before the map tab opens, so the map's own store request lands
        // on this server.
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + bare.getAddress().getPort());
        main.findViewById(R.id.rb_map).performClick();
        waitFor("map", () -> main.findViewById(R.id.map_view) != null);
        call(cb -> NetUtils.nearData("0", "0", "0", "1", cb)); // answered after the map's own request
        bare.stop(0);
        // Only the fix marker and the always-present marker are on the map, and a reply without
        // stores raises no toast.
        assertEquals(1 + 1, ((MapView) main.findViewById(R.id.map_view)).getMap().getMarkers().size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchBetweenListAndMapAndShare() {
        PullToRefreshListView list = openNearby();
        main.findViewById(R.id.rb_map).performClick();
        // The map must be both attached and shown; the list stays attached but hidden, and the
        // list tab swaps them back.
        waitFor("map", () -> main.findViewById(R.id.map_view) != null && main.findViewById(R.id.map_view).isShown());
        assertFalse(list.isShown());
        main.findViewById(R.id.rb_list).performClick();
        waitFor("list again", () -> list.isShown());
        assertFalse(main.findViewById(R.id.map_view).isShown());

        // Cancel closes the share dialog without sharing.
        main.findViewById(R.id.one_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The last share is captured first, so assertNotSame proves the WeChat button made a new
        // share, whose title is ShareDialogClick's shareText.
        Platform.ShareParams before = wechat.getLastShare();
        main.findViewById(R.id.one_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        assertNotSame(before, wechat.getLastShare());
        assertEquals(new ShareDialogClick().shareText, wechat.getLastShare().title);
    }
}
