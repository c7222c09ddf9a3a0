/*
 * Search screen for goods or shops, with a saved history. History strings come from SearchDao
 * under type 0 and sit in a ListView whose SearchAdapter adds one trailing clear row. Tapping a
 * history row or the search icon saves the term, rebuilds the adapter and opens
 * SearchProductActivity with the term and the current flag. The radio group switches flag between
 * 1 and 2, and tapping the trailing row wipes the history.
 */
package com.garlaren.mingjiu.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.dao.SearchDao;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.search_list_view)
    private ListView search_list_view;
    @ViewInject(R.id.ll_search_content)
    private LinearLayout ll_search_content;
    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;


    private SearchDao searchDao;
    private int flag = 1;//检索类型 1：商品 2：商店

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("搜索");
        searchDao = new SearchDao(this);
        search_list_view.setAdapter(new SearchAdapter(this, searchDao.getSearch(0)));
        search_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear row is always last. With three saved terms getCount is 4, so position
                // 3 clears and positions 0 to 2 search again.
                if (position == ((SearchAdapter) search_list_view.getAdapter()).getCount() - 1) {
                    searchDao.removeAllSearch(0);
                    // A new adapter is built from a fresh read, so the view shows the history as
                    // SearchDao now holds it.
                    search_list_view.setAdapter(new SearchAdapter(SearchActivity.this, searchDao.getSearch(0)));
                } else {
                    String str = ((SearchAdapter) search_list_view.getAdapter()).getItem(position);
                    saveSearchStr(str);
                    startSearchDetailActivity(flag, str);
                }
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons change flag; any other id keeps the previous search
                // type.
                switch (checkedId) {
                    case R.id.rb_product:
                        flag = 1;
                        break;
                    case R.id.rb_store:
                        flag = 2;
                        break;
                }
            }
        });
    }

    /**
     * SearchProductActivity reads these back as "searchStr" and "flag"; intent is a field not
     * declared in this class.
     */
    public void startSearchDetailActivity(int flag, String str) {
        intent = new Intent(this, SearchProductActivity.class);
        intent.putExtra("searchStr", str);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    /**
     * Saves under type 0, then rebuilds the adapter from a fresh read so the list matches what
     * SearchDao now stores.
     */
    public void saveSearchStr(String searchStr) {
        searchDao.saveSearch(searchStr, 0);
        search_list_view.setAdapter(new SearchAdapter(this, searchDao.getSearch(0)));
    }

    @OnClick({R.id.ivSearch})
    public void toClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                String searchStr = et_search.getText().toString().trim();
                // trim makes whitespace-only input count as empty, so it only shows a hint and
                // starts no search.
                if (TextUtils.isEmpty(searchStr)) {
                    ToastCommom.createToastConfig().ToastShow(this, "您还没有输入搜索内容呢");
                } else {
                    saveSearchStr(searchStr);
                    startSearchDetailActivity(flag, searchStr);
                }
                break;
        }
    }

    class SearchAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        public SearchAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // One extra slot holds the clear row; a null list yields 0 rows, so there is no clear
            // row either.
            return list == null ? 0 : list.size() + 1;
        }

        @Override
        public String getItem(int position) {
            // Valid only for history positions: the clear row sits at list.size(), which is past
            // the end of the list.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the trailing clear row and type 0 a history entry; the two types let
            // the list recycle each layout separately.
            return list.size() == position ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views arrive matched to their type, so a reused clear row is never given
            // text.
            switch (getItemViewType(position)) {
                case 0:
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.item_search, null);
                    }
                    TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    tv_name.setText(list.get(position));
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.item_search_clear, null);
                    }
                    break;
            }
            return convertView;
        }
    }
}
