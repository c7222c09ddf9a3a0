/*
 * Runs the market screens end to end against the test server: search with history, category
 * browsing with sorts, paging and add-to-cart, the promotion list, the product detail with its
 * tabs, comments, share, login gate, cart and chat, package deals and the store page. The static
 * helpers wrap Robolectric building, clicks, text reads and waits on adapter rows, and next
 * asserts the class of a started intent and returns it so each step can build the following
 * screen. Most tests end by stopping the server inherited from AppTestCase to check the offline
 * messages, so that step has to stay last in each test.
 */
package com.garlaren.mingjiu.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.home.SearchActivity;
import com.garlaren.mingjiu.activity.home.SearchProductActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.activity.shop.SureOrderActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.Comment;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.bean.StoreBean;
import com.garlaren.mingjiu.dao.SearchDao;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class CatalogueTest extends AppTestCase {

    /**
     * setup takes the activity through create, start and resume and makes it visible before it is
     * returned.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity a, int id, String want) {
        // Polls until the field text equals the wanted string, so it also waits through
        // intermediate values while a screen is loading.
        waitFor(want, () -> want.equals(text(a, id)));
    }

    static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        // Unwraps a pull-to-refresh widget to its inner AdapterView, so callers can pass either
        // kind of id.
        return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    static AdapterView<?> waitForRows(Activity a, int id, int n) {
        AdapterView<?> list = list(a, id);
        // Demands exactly n rows, not at least n, so a page that loads too many rows also fails
        // the wait.
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getCount() == n);
        return list;
    }

    static String productAt(AdapterView<?> grid, int position) {
        // Gives null past the end instead of throwing, so polled conditions stay valid while the
        // grid is empty or reloading.
        return position < grid.getAdapter().getCount() ? ((Product) grid.getAdapter().getItem(position)).id : null;
    }

    /** A finger that scrolls to the end it pulls from (down: the first row), then pulls 300 px. */
    static void pull(Activity a, boolean down) {
        AdapterView<?> grid = list(a, R.id.grid_view);
        // Moves to the edge row first and waits until it is visible, since the gesture is meant to
        // start from that end of the list.
        grid.setSelection(down ? 0 : grid.getCount() - 1);
        waitFor("scrolled", () -> down ? grid.getFirstVisiblePosition() == 0 : grid.getLastVisiblePosition() == grid.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // All three events carry the same time t: down at y 400, then move and up at 700 for a
        // pull down (+300) or at 100 for a pull up (−300), always at x 10.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            a.findViewById(R.id.grid_view).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10,
                    action == MotionEvent.ACTION_DOWN ? 400 : down ? 700 : 100, 0));
        }
    }

    static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static TextView tab(Activity a, int i) {
        // tools holds one container per category tab, and the label is that container's first
        // child.
        return (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tools)).getChildAt(i)).getChildAt(0);
    }

    String cart(String uid) {
        // The callback stores its reply here, and notNull polls until something arrives.
        AtomicReference<Object> reply = new AtomicReference<Object>();
        NetUtils.getShopcar(uid, NetUtilsCallback.<ShopCarBean>of(reply));
        waitFor("cart", notNull(reply));
        List<String> lines = new ArrayList<String>();
        // Flattens every store's cart lines into "id×num" entries, for example "[107×2]", in the
        // order the server sends them.
        for (StoreBean s : ((ShopCarBean) reply.get()).store) for (ShopCar c : s.prod) lines.add(c.id + "×" + c.num);
        return lines.toString();
    }

    @Test
    public void searchProductsAndStoresWithHistory() {
        SearchActivity a = start(SearchActivity.class, new Intent());
        click(a, R.id.ivSearch);
        // An empty search is refused with a toast and starts no screen.
        waitForToast("您还没有输入搜索内容呢");
        type(a, R.id.et_search, "茅台");
        click(a, R.id.ivSearch);
        Intent search = next(a, SearchProductActivity.class);
        SearchProductActivity products = start(SearchProductActivity.class, search);
        // The product search has one result, and a click at position 0 opens its detail with
        // productId "101".
        waitForRows(products, R.id.grid_view, 1).performItemClick(null, 0, 0);
        assertEquals("101", next(products, GoodsDetailActivity.class).getStringExtra("productId"));

        ((RadioButton) a.findViewById(R.id.rb_store)).setChecked(true);
        type(a, R.id.et_search, "静安");
        click(a, R.id.ivSearch);
        SearchProductActivity stores = start(SearchProductActivity.class, next(a, SearchProductActivity.class));
        waitForRows(stores, R.id.list_view, 1).performItemClick(null, 0, 0);
        assertEquals("名酒汇·静安旗舰店", ((Store) next(stores, StoreActivity.class).getSerializableExtra("storeInfo")).name);

        AdapterView<?> history = list(a, R.id.search_list_view);
        assertEquals(3, history.getCount());
        // The history order isn't fixed by this test, so the row holding "茅台" is found at either
        // position 0 or 1.
        history.performItemClick(null, "茅台".equals(history.getAdapter().getItem(0)) ? 0 : 1, 0);
        Intent again = next(a, SearchProductActivity.class);
        // Clicking a history entry repeats that search, here with flag 2 along with the search
        // text.
        assertEquals("茅台 2", again.getStringExtra("searchStr") + " " + again.getIntExtra("flag", 0));
        SearchDao dao = new SearchDao(a);
        // Saves "静安" under STORE through a separate dao before the click at position 2; afterwards
        // the list shows one row and the store history holds only that entry.
        dao.saveSearch("静安", SearchDao.STORE);
        history.performItemClick(null, 2, 0);
        assertEquals(1, history.getCount());
        assertEquals("[静安]", dao.getSearch(SearchDao.STORE).toString());

        // After stopping the server, opening the earlier product search again must show the
        // connection failure toast.
        server.stop();
        start(SearchProductActivity.class, search);
        waitForToast("连接服务器失败");
    }

    @Test
    public void browseByCategoryWithSortsPagingAndAddToCart() {
        String uid = signIn();
        ClassifyActivity a = start(ClassifyActivity.class, new Intent());
        // The first page has 10 rows; one pull up loads 2 more (12), the next finds nothing, and a
        // pull down reloads just the first page of 10.
        AdapterView<?> grid = waitForRows(a, R.id.grid_view, 10);
        assertEquals("白酒 107", tab(a, 0).getText() + " " + productAt(grid, 0));
        pull(a, false);
        waitForRows(a, R.id.grid_view, 12);
        pull(a, false);
        waitForToast("没有更多数据了");
        pull(a, true);
        waitForRows(a, R.id.grid_view, 10);

        // Each sort reloads the grid with a different first product: price gives 112, popularity
        // 102, and sales 107 again.
        click(a, R.id.tv_price);
        waitFor("by price", () -> "112".equals(productAt(grid, 0)));
        click(a, R.id.tv_popular);
        waitFor("by popularity", () -> "102".equals(productAt(grid, 0)));
        click(a, R.id.tv_sales);
        waitFor("by sales", () -> "107".equals(productAt(grid, 0)));
        ((View) tab(a, 1).getParent()).performClick();
        waitForRows(a, R.id.grid_view, 4);
        assertEquals(0xFFFF5D5E, tab(a, 1).getCurrentTextColor());

        // The add icon is in a row built fresh by getView, and after its toast the server cart
        // holds 107 once.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add_in).performClick();
        waitForToast("已加入购物车");
        assertEquals("[107×1]", cart(uid));
        grid.performItemClick(null, 1, 0);
        assertEquals("106", next(a, GoodsDetailActivity.class).getStringExtra("productId"));
        // one_share opens the main screen at page 3.
        click(a, R.id.one_share);
        assertEquals(3, next(a, MainActivity.class).getIntExtra("page", 0));

        // A page extra of 2 preselects the third tab, whose category has 2 rows.
        ClassifyActivity spirits = start(ClassifyActivity.class, new Intent().putExtra("page", 2));
        waitForRows(spirits, R.id.grid_view, 2);
        assertEquals(0xFFFF5D5E, tab(spirits, 2).getCurrentTextColor());

        server.stop();
        // With the server gone, a pull down on the open screen shows the refresh-failure toast,
        // while a new screen's first load shows the network message.
        pull(a, true);
        waitForToast("加载数据失败，请下拉刷新");
        start(ClassifyActivity.class, new Intent());
        waitForToast("您的网络不太好哦");
    }

    @Test
    public void promotionListWithSortsAndPaging() {
        // Promotion id "2" has 6 products on a single page, so the pull up that follows finds no
        // more.
        MarketActivity a = start(MarketActivity.class, new Intent().putExtra("id", "2"));
        AdapterView<?> grid = waitForRows(a, R.id.grid_view, 6);
        assertEquals("105", productAt(grid, 0));
        pull(a, false);
        waitForToast("没有更多数据了");
        assertEquals(6, grid.getCount());
        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        assertEquals(0, grid.getCount()); // emptied for the new sort, so no stale row can be tapped
        // The price sort puts 107 first and 105 last at index 5, reversing where 105 stood in the
        // first order.
        waitFor("by price", () -> "107".equals(productAt(grid, 0)) && "105".equals(productAt(grid, 5)));
        ((RadioButton) a.findViewById(R.id.rb3)).setChecked(true);
        waitFor("by sales", () -> "108".equals(productAt(grid, 5)));
        grid.performItemClick(null, 0, 0);
        assertEquals("107", next(a, GoodsDetailActivity.class).getStringExtra("productId"));

        server.stop();
        pull(a, true);
        waitForToast("加载数据失败，请下拉刷新");
    }

    static String visibleTab(GoodsDetailActivity a) {
        // Only the fragment of the selected tab is visible, so its simple name tells which tab is
        // shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f.getClass().getSimpleName();
        return null;
    }

    static GoodsDetailActivity detail(String id) {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("productId", id));
        // Product data arrives after setup, so the name field becoming non-empty marks the detail
        // as loaded.
        waitFor("detail", () -> text(a, R.id.tv_product_name).length() > 0);
        return a;
    }

    @Test
    public void productDetailShowsItsPartsTabsAndShare() {
        GoodsDetailActivity a = detail("101");
        String shown = "";
        // Nine fields are joined with "|" so one assertion checks them all in order.
        for (int id : new int[]{R.id.tv_title, R.id.tv_product_name, R.id.tv_price, R.id.tv_xiaoliang, R.id.tv_loc,
                R.id.tv_collect, R.id.tv_store_title, R.id.tv_store_score, R.id.tv_prodcut_detail}) shown += text(a, id) + "|";
        assertEquals("商品详情|贵州茅台酒 飞天53度 500ml|2899.00|销量:356笔|贵州仁怀|收藏|名酒汇·静安旗舰店|服务态度：5分|"
                + "酱香型白酒的代表，酒体醇厚，空杯留香持久。|", shown);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vpMain)).getAdapter().getCount());
        ViewGroup table = (ViewGroup) a.findViewById(R.id.table_layout);
        // The table has one row per attribute: 6 rows, the first titled 品牌.
        assertEquals("6 品牌", table.getChildCount() + " " + ((TextView) table.getChildAt(0).findViewById(R.id.tv_title)).getText());
        View act = ((ViewGroup) a.findViewById(R.id.activity_layout)).getChildAt(0);
        assertEquals("名酒双璧组合满3000减200", ((TextView) act.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("GoodsDetailFragment", visibleTab(a));
        // Detail images arrive after the text, so they get their own wait.
        waitFor("detail images", () -> ((ImageView) a.findViewById(R.id.iv_pile)).getDrawable() != null);

        click(a, R.id.tvComment);
        // The comment tab shows a count taken from the server, 2 for product 101.
        waitForText(a, R.id.tv_comment_num, "用户点评（2）");
        assertEquals("GoodsComentFragment", visibleTab(a));
        click(a, R.id.tvDis);
        waitFor("delivery tab", () -> "DeliveryFragment".equals(visibleTab(a)));
        click(a, R.id.tvDetail);
        waitFor("detail tab", () -> "GoodsDetailFragment".equals(visibleTab(a)));

        click(a, R.id.tv_comment);
        CommentActivity comments = start(CommentActivity.class, next(a, CommentActivity.class));
        waitForText(comments, R.id.tv_comment_num, "用户点评（2）");
        assertEquals("送长辈的，很有面子。", ((Comment) list(comments, R.id.lvComm).getAdapter().getItem(0)).content);
        click(a, R.id.tv_go_store);
        // The store screen is started for a result with request code 135.
        assertEquals(135, shadowOf(a).getNextStartedActivityForResult().requestCode);

        click(a, R.id.llShare);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_qq).performClick();
        // Choosing QQ shares with the product's share title and closes the dialog.
        assertEquals("名酒一号！", ShareSDK.getPlatform(QQ.NAME).getLastShare().title);
        assertFalse(share.isShowing());

        // An unknown product id shows a toast and closes the detail screen.
        GoodsDetailActivity missing = start(GoodsDetailActivity.class, new Intent().putExtra("productId", "999"));
        waitForToast("商品不存在或已下架");
        assertTrue(missing.isFinishing());
        server.stop();
        start(GoodsDetailActivity.class, new Intent().putExtra("productId", "101"));
        waitForToast("连接服务器失败");
        // Clears recorded toasts so the next wait can't be satisfied by the identical toast just
        // shown.
        ShadowToast.reset();
        CommentActivity offline = start(CommentActivity.class, new Intent().putExtra("id", "101"));
        waitForToast("连接服务器失败");
        // Unlike a missing product, a failed connection leaves the comments screen open.
        assertFalse(offline.isFinishing());
    }

    @Test
    public void commentsTabOutlivesRecreation() {
        // recreate rebuilds the activity from saved state; the comment count must come back on the
        // new instance.
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("productId", "101")).setup();
        waitFor("detail", () -> text(c.get(), R.id.tv_product_name).length() > 0);
        click(c.get(), R.id.tvComment);
        waitForText(c.get(), R.id.tv_comment_num, "用户点评（2）");
        c.recreate();
        waitForText(c.get(), R.id.tv_comment_num, "用户点评（2）");
    }

    @Test
    public void productDetailAsksForLoginThenCollectsAddsBuysAndChats() throws Exception {
        // Outcomes are ignored here; the waits below poll the login state instead.
        EMCallBack quiet = new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        };
        EMChatManager.getInstance().logout(quiet); // other tests may leave the chat signed in
        waitFor("chat logout", () -> !EMChat.getInstance().isLoggedIn());
        GoodsDetailActivity a = detail("107");
        View act = ((ViewGroup) a.findViewById(R.id.activity_layout)).getChildAt(0);
        // Each action, and the activity row after it, opens the login screen when no one is signed
        // in; next takes each started intent so the queue stays in step.
        for (int id : new int[]{R.id.llCollect, R.id.tvAdd, R.id.tv_join_car, R.id.one_share, R.id.ll_kefu}) {
            click(a, id);
            next(a, LoginActivity.class);
        }
        act.performClick();
        next(a, LoginActivity.class);

        String uid = signIn();
        click(a, R.id.llCollect);
        waitForText(a, R.id.tv_collect, "已收藏");
        // Collecting sets result code 111 on the detail screen, and a second click takes the
        // collection back.
        assertEquals(111, shadowOf(a).getResultCode());
        click(a, R.id.llCollect);
        waitForText(a, R.id.tv_collect, "收藏");
        click(a, R.id.tvAdd);
        // The badge counts the adds: two clicks give 1 then 2, and the server cart holds 107×2.
        waitForText(a, R.id.tv_circle, "1");
        click(a, R.id.tvAdd);
        waitForText(a, R.id.tv_circle, "2");
        assertEquals("[107×2]", cart(uid));

        // Buy now passes one line of quantity 1 from store 名酒汇·陆家嘴店, and the order screen totals
        // 128.0.
        click(a, R.id.tv_join_car);
        Intent buy = next(a, SureOrderActivity.class);
        ShopCar bought = ((List<ShopCar>) buy.getSerializableExtra("addedProd")).get(0);
        assertEquals("107 1 名酒汇·陆家嘴店", bought.id + " " + bought.num + " " + bought.store.name);
        assertEquals("128.0", text(start(SureOrderActivity.class, buy), R.id.tv_total_price));
        click(a, R.id.one_share);
        assertEquals(3, next(a, MainActivity.class).getIntExtra("page", 0));

        // A chat account is made for the user and signed in before the service button is tried,
        // which then opens the chat with support_agent.
        EMChatManager.getInstance().createAccountOnServer(uid, "123456");
        EMChatManager.getInstance().login(uid, "123456", quiet);
        waitFor("chat login", () -> EMChat.getInstance().isLoggedIn());
        click(a, R.id.ll_kefu);
        Intent chat = next(a, KeFuActivity.class);
        assertEquals("support_agent", chat.getStringExtra("userId"));
        KeFuActivity kefu = start(KeFuActivity.class, chat);
        type(kefu, R.id.et_content, "请问今天能送到吗");
        click(kefu, R.id.tv_send);
        // A sent message is listed with the "我：" prefix and the input is cleared; a new chat
        // screen shows that one message.
        assertEquals("我：请问今天能送到吗", list(kefu, R.id.list_view).getAdapter().getItem(0));
        assertEquals("", text(kefu, R.id.et_content));
        assertEquals(1, list(start(KeFuActivity.class, chat), R.id.list_view).getCount());
        EMChatManager.getInstance().logout(quiet);
        waitFor("chat logout", () -> !EMChat.getInstance().isLoggedIn());
        // After chat logout a send fails with a toast.
        type(kefu, R.id.et_content, "在吗");
        click(kefu, R.id.tv_send);
        waitForToast("发送失败");
    }

    @Test
    public void packageDealsListAndGoToTheCart() {
        GoodsDetailActivity a = detail("101");
        String uid = signIn();
        ((ViewGroup) a.findViewById(R.id.activity_layout)).getChildAt(0).performClick();
        Intent open = next(a, SalesActivity.class);
        SalesActivity sales = start(SalesActivity.class, open);
        AdapterView<?> list = waitForRows(sales, R.id.list_view, 1);
        View row = list.getAdapter().getView(0, null, list);
        String shown = "";
        for (int id : new int[]{R.id.tv_title, R.id.tv_price, R.id.tv_old_price, R.id.tv_sub_price}) shown += ((TextView) row.findViewById(id)).getText() + "|";
        assertEquals("名酒双璧组合|￥3798.00|原价：￥3998.00|立省￥200.00|", shown);
        assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.product_list)).getCount());
        // Adding the package adds each of its 2 products with its own toast, so the count must
        // rise by 2; the cart order isn't fixed, hence the regex accepting 101 and 102 in either
        // order.
        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.tv_add_shopcar).performClick();
        waitFor("both added", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(cart(uid).matches("\\[10[12]×1, 10[12]×1]"));

        // An intent with only pid and no id closes the screen at once with an id error toast.
        assertTrue(start(SalesActivity.class, new Intent().putExtra("pid", "101")).isFinishing());
        assertEquals("获取优惠产品ID出错", ShadowToast.getTextOfLatestToast());
        // A deal id of 9 doesn't exist, so the screen toasts and closes.
        SalesActivity gone = start(SalesActivity.class, new Intent(open).putExtra("id", "9"));
        waitForToast("活动不存在或已结束");
        assertTrue(gone.isFinishing());
    }

    @Test
    public void storePageCollectsAndEntersTheStore() {
        GoodsDetailActivity detail = detail("101");
        click(detail, R.id.tv_go_store);
        // The store screen was started for a result, so its intent is taken from that queue.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        StoreActivity a = start(StoreActivity.class, open);
        assertEquals("名酒汇·静安旗舰店 收藏店铺", text(a, R.id.tv_store_name) + " " + text(a, R.id.tv_favorite_store));
        click(a, R.id.tv_favorite_store);
        next(a, LoginActivity.class);

        signIn();
        click(a, R.id.tv_favorite_store);
        waitForText(a, R.id.tv_favorite_store, "取消收藏");
        // The result intent reports issave "1" after collecting and "0" after cancelling.
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("issave"));
        click(a, R.id.tv_favorite_store);
        waitForText(a, R.id.tv_favorite_store, "收藏店铺");
        assertEquals("0", shadowOf(a).getResultIntent().getStringExtra("issave"));

        // Entering the store opens the category screen with 4 rows.
        click(a, R.id.tv_join_store);
        waitForRows(start(ClassifyActivity.class, next(a, ClassifyActivity.class)), R.id.grid_view, 4);

        // Extras without store info make the store screen toast and close.
        assertTrue(start(StoreActivity.class, new Intent().putExtras(new Bundle())).isFinishing());
        assertEquals("商品信息为空", ShadowToast.getTextOfLatestToast());
    }
}
