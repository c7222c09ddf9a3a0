/*
 * Drives the wine-knowledge screens against the test backend: the category list opens an article
 * list, an article opens its web page, a signed-in user posts an article through the add screen's
 * checks, and the HTML page viewer loads its URL. loadedList waits for a screen's list to fill,
 * text reads a row field only when it is shown, and tap returns the intent a row click started,
 * which the test then feeds into building the next screen. waitFor, waitForToast and signIn come
 * from AppTestCase.
 */
package com.garlaren.mingjiu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WineKnowTest extends AppTestCase {

    /** Waits for the screen's list to load by itself and returns it. */
    static ListView loadedList(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView, and the adapter lives on that inner
        // view.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        waitFor("list", new Condition() {
            @Override
            public boolean holds() {
                // A missing adapter and zero rows both count as not loaded, so a screen whose load
                // returns no rows never satisfies this wait.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Hidden or gone fields give null instead of their text, so a test can assert that a row
        // has no header.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Taps a row as a user does and returns the screen it starts. */
    static Intent tap(Activity activity, ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view is built and the position doubles as the id, so the click takes the
        // same listener path as a real tap.
        list.performItemClick(adapter.getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoriesOpenTheirArticlesAndAnArticleItsPage() {
        WineKnowActivity know = Robolectric.buildActivity(WineKnowActivity.class).setup().get();
        ListView categories = loadedList(know);
        assertEquals(4, categories.getAdapter().getCount());
        View first = categories.getAdapter().getView(0, null, categories);
        assertEquals("白酒知识", text(first, R.id.tv_header));
        assertEquals("香型入门", text(first, R.id.tv_title));
        // Only the first row of each group shows a header: row 0 and row 2 start groups, while row
        // 1 shares the group of row 0 and returns null.
        assertEquals(null, text(categories.getAdapter().getView(1, null, categories), R.id.tv_header));
        assertEquals("葡萄酒知识", text(categories.getAdapter().getView(2, null, categories), R.id.tv_header));

        Intent toList = tap(know, categories, 0);
        // The first category row carries id "11" in its intent, which the article list then uses
        // to load its rows.
        assertEquals("11", toList.getStringExtra("id"));
        WineKnowListActivity list = Robolectric.buildActivity(WineKnowListActivity.class, toList).setup().get();
        assertEquals("香型入门", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        ListView articles = loadedList(list);
        assertEquals("一文读懂白酒四大香型", text(articles.getAdapter().getView(0, null, articles), R.id.tv_name));

        Intent toPage = tap(list, articles, 0);
        WineKnowDetailActivity page = Robolectric.buildActivity(WineKnowDetailActivity.class, toPage).setup().get();
        assertEquals("一文读懂白酒四大香型", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The detail screen loads into its WebView exactly the URL it was given in the intent.
        assertEquals(toPage.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(toPage.getStringExtra("url").contains("know.html"));
    }

    @Test
    public void postAnArticleUnderASubCategory() {
        signIn();
        WineKnowActivity know = Robolectric.buildActivity(WineKnowActivity.class).setup().get();
        loadedList(know);
        // The add screen is opened from the right-hand button of the category screen, building it
        // with the intent that button started.
        know.findViewById(R.id.iv_right).performClick();
        AddWineKnowActivity add = Robolectric.buildActivity(AddWineKnowActivity.class,
                shadowOf(know).getNextStartedActivity()).setup().get();
        View publish = add.findViewById(R.id.tvRight);
        EditText title = (EditText) add.findViewById(R.id.et_title);
        EditText detail = (EditText) add.findViewById(R.id.et_detail);
        title.setText("我的品酒笔记");
        detail.setText("先看后闻再品。");
        // With title and content both filled and no type chosen, the type message appears, so the
        // type check is reached first here.
        publish.performClick();
        waitForToast("请选择类型");

        add.findViewById(R.id.rl_type).performClick();
        // The type dialog holds two wheels: the first picks the category and the second its
        // sub-category, so index 1 in each gives "葡萄酒知识-醒酒与配餐".
        ViewGroup wheels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(1);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        // The confirm button sits in the dialog outside ll_wheels, so it is reached through the
        // dialog's root view.
        wheels.getRootView().findViewById(R.id.tv_sure).performClick();
        assertEquals("葡萄酒知识-醒酒与配餐", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());
        // Each field is emptied in turn, with the other filled, so each validation message is
        // triggered on its own.
        title.setText("");
        publish.performClick();
        waitForToast("标题不能为空");
        title.setText("我的品酒笔记");
        detail.setText("");
        publish.performClick();
        waitForToast("请输入内容");
        detail.setText("先看后闻再品。");
        publish.performClick();
        waitForToast("发布成功");
        // A successful publish closes the add screen.
        assertTrue(add.isFinishing());

        // The list is opened directly with sub-category id "22", and the new article is expected
        // as its first row.
        WineKnowListActivity list = Robolectric.buildActivity(WineKnowListActivity.class,
                new Intent().putExtra("id", "22").putExtra("title", "醒酒与配餐")).setup().get();
        ListView articles = loadedList(list);
        assertEquals("我的品酒笔记", text(articles.getAdapter().getView(0, null, articles), R.id.tv_name));
    }

    @Test
    public void theHtml5PageShowsItsUrl() {
        String url = "http://www.shop.example/page/ad.html?id=1";
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, new Intent().putExtra("url", url)).setup().get();
        // The title reads "Html5" whatever URL is given.
        assertEquals("Html5", ((TextView) html.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
