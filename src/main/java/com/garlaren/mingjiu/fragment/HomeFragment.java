/*
 * Builds the home screen from one index request. The screen holds a pull-to-refresh scroll view,
 * an auto-scrolling banner with an indicator, an ad image, a large feature image, a store cover,
 * two item icons and a grid of chosen products. initData sets up pull-down refresh and sends the
 * first request. Every reply, success or failure, ends the refresh spinner, and a successful reply
 * goes to setIndexData. That method loads the images and replaces the click listeners and the grid
 * adapter. Fixed entries such as messages, search, the category tabs and the wine page go through
 * the annotated onClick.
 */
package com.garlaren.mingjiu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.WebActivity;
import com.garlaren.mingjiu.activity.home.SearchActivity;
import com.garlaren.mingjiu.activity.home.WineKnowActivity;
import com.garlaren.mingjiu.activity.market.ClassifyActivity;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.market.MarketActivity;
import com.garlaren.mingjiu.activity.myself.Message_Activity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.adapter.CommonProductShowAdapter;
import com.garlaren.mingjiu.adapter.ViewHolder;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.StringUtil;
import com.garlaren.mingjiu.widget.NoScrollGridView;
import com.garlaren.mingjiu.widget.PointIndicateView;
import com.garlaren.mingjiu.widget.ScrollerViewPager;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.garlaren.mingjiu.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.widget.pulltorefresh.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.pull_scroll)
	private PullToRefreshScrollView mScrollView;

	private static final int SCANNIN_GREQUEST_CODE = 1;

	@ViewInject(R.id.product_banner)
	private ScrollerViewPager mScrollPager;

	@ViewInject(R.id.product_banner_point)
	private PointIndicateView mPointIndicateView;

	@ViewInject(R.id.iv_big)
	private ImageView mIvBig;

	@ViewInject(R.id.iv_icon23)
	private ImageView mIvRightIcon1;

	@ViewInject(R.id.iv_icon24)
	private ImageView mIvRightIcon2;

	@ViewInject(R.id.iv_icon22)
	private ImageView iv_icon22;

	@ViewInject(R.id.iv_html)
	private ImageView mIvHtml;

	@ViewInject(R.id.goods_select)
	private NoScrollGridView mUserGoods;

	private MobileOnlyAdapter mobileOnlyAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(),
				R.layout.layout_fragment_first_page, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Refresh starts only on a pull down from the top, and each refresh repeats the whole
		// index request.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						getIndexData();
					}
				});

		getIndexData();

	}

	private void getIndexData() {
		NetUtils.getIndex(new NetUtils.OnNetWorkCallBack<IndexBean>() {

			@Override
			public void onReturn(IndexBean info) {

				// The spinner stops before the error check, so a failed reply still closes it.
				mScrollView.onRefreshComplete();
				// An empty error string marks success; otherwise the server's message is shown as
				// a toast through the application context.
				if (TextUtils.isEmpty(info.error)) {
					setIndexData(info);
				} else {
					ToastCommom.createToastConfig().ToastShow(
							MyApplication.context, info.error);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mScrollView.onRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(
						MyApplication.context, msg);

			}
		});
	}

	/**
	 * This runs on every successful reply, so each refresh replaces the listeners and the grid
	 * adapter instead of adding to them. The two item icons sit in a try block: if the reply holds
	 * only one item, the first icon loads, get(1) throws, and the second icon keeps its old image.
	 */
	private void setIndexData(final IndexBean indexData) {
		setScrollPager(indexData.banner);

		MyApplication.loadImage(getActivity(), indexData.ad.get(0).img,
				mIvHtml);
		MyApplication.loadImage(getActivity(), indexData.big.img, mIvBig);

		MyApplication.loadImage(getActivity(), indexData.store.get(0).cover,
				iv_icon22);

		try {
			MyApplication.loadImage(getActivity(), indexData.item.get(0).img,
					mIvRightIcon1);
			MyApplication.loadImage(getActivity(), indexData.item.get(1).img,
					mIvRightIcon2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each listener captures this call's indexData, so a click always uses the most recently
		// shown reply.
		mIvHtml.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.launch(getActivity(), indexData.ad.get(0).url);
			}
		});

		// The big image and both item icons open MarketActivity, passing that entry's id as the id
		// extra.
		mIvBig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent();
					i.putExtra("id", indexData.big.id);
					i.setClass(getActivity(), MarketActivity.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The store cover passes the whole first store object as the serializable storeInfo extra
		// and starts the activity for a result under request code 135.
		iv_icon22.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(getActivity(),
							StoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("storeInfo",
							indexData.store.get(0));
					intent.putExtras(bundle);
					startActivityForResult(intent, 135);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mIvRightIcon1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent();
					i.putExtra("id", indexData.item.get(0).id);
					i.setClass(getActivity(), MarketActivity.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mIvRightIcon2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent();
					i.putExtra("id", indexData.item.get(1).id);
					i.setClass(getActivity(), MarketActivity.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		mobileOnlyAdapter = new MobileOnlyAdapter(mActivity, indexData.choice);
		mUserGoods.setAdapter(mobileOnlyAdapter);
		// A grid tap opens GoodsDetailActivity with the tapped product's id as the productId
		// extra. getItem reads from the adapter just created, so positions match the grid on
		// screen.
		mUserGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("productId",
						mobileOnlyAdapter.getItem(position).id);
				intent.setClass(getActivity(), GoodsDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.llScan, R.id.llSearch, R.id.fl_ad1, R.id.fl_ad2,
			R.id.fl_ad3,R.id.fl_ad4, R.id.iv_icon22, R.id.iv_big })
	public void onClick(View v) {
		// Each case fills this one Intent and starts it; the default branch starts nothing.
		Intent mIntent=new Intent();
		switch (v.getId()) {
		case R.id.llScan:
			mIntent.setClass(mActivity, Message_Activity.class);
			startActivity(mIntent);
			break;
		case R.id.llSearch:
			mIntent.setClass(mActivity, SearchActivity.class);
			startActivity(mIntent);
			break;
		// The three category entries open ClassifyActivity with a page extra of -1, 0 or 1; for
		// example, fl_ad2 sends page 0.
		case R.id.fl_ad1:
			mIntent.setClass(mActivity, ClassifyActivity.class);
			mIntent.putExtra("page", -1);
			startActivity(mIntent);
			break;
		case R.id.fl_ad2:
			mIntent.setClass(mActivity, ClassifyActivity.class);
			mIntent.putExtra("page", 0);
			startActivity(mIntent);
			break;
		case R.id.fl_ad3:
			mIntent.setClass(mActivity, ClassifyActivity.class);
			mIntent.putExtra("page", 1);
			startActivity(mIntent);
			break;
		case R.id.fl_ad4:
			mIntent.setClass(mActivity, WineKnowActivity.class);
			startActivity(mIntent);
			break;

		// iv_icon22 and iv_big appear in the annotation but have no case here, so they end in this
		// branch.
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:

			break;

		}
	}



	/**
	 * The indicator receives the pager and datas.size(). Auto-scroll starts only after the adapter
	 * and the indicator are both set.
	 */
	private void setScrollPager(List<IndexBean.Banner> datas) {
		mScrollPager.setAdapter(new CommonProductShowAdapter(mActivity, datas));

		mPointIndicateView.setViewPager(mScrollPager, datas.size(), 0, true,
				null);

		mScrollPager.startAutoScroll();
	}

	/**
	 * Grid adapter for the chosen products. A null list shows an empty grid, because getCount then
	 * returns 0 and no row is requested.
	 */
	class MobileOnlyAdapter extends BaseAdapter {
		private Context mContext;
		private List<IndexBean.Choice> mList;

		public MobileOnlyAdapter(Context context, List<IndexBean.Choice> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public IndexBean.Choice getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
					parent, R.layout.item_goods_mobile_only, position);

			IndexBean.Choice single = mList.get(position);
			ImageView imageView = viewHolder
					.getView(R.id.iv_goods_img);
			MyApplication.loadImage(getActivity(), single.cover, imageView);
			viewHolder.setText(R.id.tv_goods_desc, single.name);
			// The price text comes from the price_desc string resource, formatted with the item's
			// price.
			viewHolder.setText(R.id.tv_goods_price,
					StringUtil.format(R.string.price_desc, single.price));
			return viewHolder.getConvertView();
		}
	}
}
