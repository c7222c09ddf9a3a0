/*
 * Shows one product looked up by id. launch puts the id into the Intent, and init reads it, sizes
 * the banner, opens the first tab and then posts the id and a user id to the detail service. On a
 * successful reply the parsed ProductDetailBean is kept in info and fans out to the header and
 * store views, the banner adapter, the promotion rows, the spec table and the detail fragment. The
 * favourite, add-to-cart and buy-now actions check that info is set before acting. Three tab
 * fragments share one container and are switched by hiding all of them and then adding or showing
 * the chosen one.
 */
package com.garlaren.mingjiu.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChat;
import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.activity.shop.SureOrderActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.ActivityBean;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.MyService;
import com.garlaren.mingjiu.bean.ProductDetailBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.bean.StoreBean;
import com.garlaren.mingjiu.fragment.DeliveryFragment;
import com.garlaren.mingjiu.fragment.GoodsComentFragment;
import com.garlaren.mingjiu.fragment.GoodsDetailFragment;
import com.garlaren.mingjiu.fragment.ShopCarController;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ShareDialogClick;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.LoopViewPager;
import com.garlaren.mingjiu.widget.PointIndicateView;
import com.garlaren.mingjiu.widget.ShareDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import progressLayoutLibrary.androidprogresslayout.ProgressLayout;

/**
 * The response lives in info and the store block in storeBean; both are null until
 * getProductDetail succeeds, and the click handlers read them.
 */
public class GoodsDetailActivity extends BaseActivity {

	@ViewInject(R.id.vpMain)
	private LoopViewPager vpMain;

	@ViewInject(R.id.product_banner_point)
	private PointIndicateView mPointIndicateView;

	/**
	 * The three tab fragments are created lazily by setTabSelection and kept, so that switching
	 * tabs shows the existing instance rather than adding a second one; onDestroy sets them back
	 * to null.
	 */
	Fragment gdFragment, commFragment, disFragment;

	@ViewInject(R.id.tv_xiaoliang)
	private TextView tv_xiaoliang;

	@ViewInject(R.id.tv_loc)
	private TextView tv_loc;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_product_name)
	private TextView tv_product_name;

	@ViewInject(R.id.tv_price)
	private TextView tv_price;

	@ViewInject(R.id.tv_old_price)
	private TextView tv_old_price;

	@ViewInject(R.id.ivCollect)
	private ImageView ivCollect;

	@ViewInject(R.id.tvComment)
	private TextView tvComment;

	@ViewInject(R.id.tvDetail)
	private TextView tvDetail;

	@ViewInject(R.id.tvDis)
	private TextView tvDis;

	@ViewInject(R.id.iv_store_img)
	private ImageView iv_store_img;

	@ViewInject(R.id.tv_store_title)
	private TextView tv_store_title;

	@ViewInject(R.id.tv_store_score)
	private TextView tv_store_score;

	@ViewInject(R.id.tv_store_desc)
	private TextView tv_store_desc;

	@ViewInject(R.id.tv_store_status)
	private TextView tv_store_status;

	@ViewInject(R.id.activity_layout)
	private TableLayout activity_layout;

	@ViewInject(R.id.tv_go_store)
	private TextView tv_go_store;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.ll_kefu)
	private LinearLayout ll_kefu;

	@ViewInject(R.id.rl_store)
	private RelativeLayout rl_store;

	@ViewInject(R.id.table_layout)
	TableLayout table_layout;

	/**
	 * Read from the launch Intent in init, then sent in the detail request, passed to the comment
	 * fragment's constructor and forwarded to SalesActivity.
	 */
	public String productId;
	/**
	 * Banner image URLs taken from the response; MyPageAdapter reads it for both its count and its
	 * pages.
	 */
	private List<String> imgs;
	private ProductDetailBean.Detail productDetail;
	/**
	 * Parsed response; besides prod it holds cartcount, which the add-to-cart success callback
	 * increments locally.
	 */
	private ProductDetailBean info;
	FragmentManager manager;
	/**
	 * Store block of the product, set in setProductDetail; onActivityResult writes the favourite
	 * flag returned by StoreActivity back into it.
	 */
	private StoreBean storeBean;

	@ViewInject(R.id.tv_join_car)
	private TextView tv_join_car;

	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;

	@ViewInject(R.id.progress_layout)
	private ProgressLayout progress_layout;

	@ViewInject(R.id.tv_circle)
	private TextView tv_circle;

	@ViewInject(R.id.one_share)
	private ImageView one_share;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_goods_detail);
	}

	/**
	 * 启动商品详情页面
	 * @param from 从哪个activity启动的
	 * @param productId 商品ID
	 */
	public static void launch(Activity from,String productId){
		Intent intent=new Intent(from,GoodsDetailActivity.class);
		// The extra key "productId" must match the key init reads.
		intent.putExtra("productId",productId);
		from.startActivity(intent);
	}


	@Override
	public void init(Bundle savedInstanceState) {
		productId = getIntent().getStringExtra("productId");
		manager = getSupportFragmentManager();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		ViewGroup.LayoutParams params = vpMain.getLayoutParams();
		// Sets the banner height to the screen width, making the banner square; for example, a
		// 1080 px wide display gives a 1080 px tall pager.
		params.height = display.getWidth();
		vpMain.setLayoutParams(params);
		vpMain.requestLayout();
		vpMain.setAuto(true);
		vpMain.setCyclesTime(8000);
		vpMain.setCurrentItem(0);
		// Tab 0 is added before the request is sent, so gdFragment already exists when the reply
		// arrives and can receive the description and images.
		setTabSelection(0);
		// Posted so that the reset runs after the current layout pass, which returns the page to
		// the top once the content has been laid out.
		sv.post(new Runnable() {

			@Override
			public void run() {
				sv.scrollTo(0, 0);
			}
		});
		getProductDetail();
	}

	private void getProductDetail() {
		progress_layout.showProgress();
		// The request always carries a uid: the stored user id when logged in, otherwise "-1".
		String uid="-1";
		if(GlobalParam.isLogin(this,false)){
			uid=GlobalParam.getUserId(this);
		}

		RequestParams params = new RequestParams();

		params.addBodyParameter("id",productId);
		params.addBodyParameter("uid",uid);
		MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://shop.example/mjyh/prod/detail",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure the progress layout switches to an error text and a
						// toast repeats the message.
						progress_layout.showErrorText("连接服务器失败");
						ToastUtils.show(GoodsDetailActivity.this,
								"连接服务器失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Content is shown before parsing, so if parsing fails the views keep
						// whatever was set before the exception.
						progress_layout.showContent();
						String json = arg0.result;
						LogUtils.e(getClass(), json);
						try {
							info = JSON.parseObject(json,
									new TypeReference<ProductDetailBean>(){});

							if (info != null) {
								// An empty error field means success; a non-empty one is shown as
								// a toast and the screen closes.
								if(TextUtils.isEmpty(info.error)){
									// setProductDetail reads this.info.cartcount, which works only
									// because info was assigned just above.
									setProductDetail(info.prod);
									// imgs must be assigned before initPoint, which sizes the
									// indicator from imgs.size().
									imgs = info.prod.imgs;
									initPoint();
									productDetail = info.prod;
									setActivity(info.act);
									// The spec table is read again from the raw response with
									// org.json, so setTable can walk its keys as they appear in
									// the JSON. Any failure here ends in the catch below, which
									// shows an error, and leaves the remaining steps undone.
									JSONObject table = new JSONObject(json).getJSONObject("prod").getJSONObject("table");
									setTable(table,info.prod.service);
									// The null check covers the case where onDestroy cleared the
									// fragment before the reply came back.
									if(gdFragment!=null){
										((GoodsDetailFragment) gdFragment).setProductDetail(info.prod.depict);
										((GoodsDetailFragment) gdFragment).setImgs(
												info.prod.photo,
												info.prod.pack,info.prod.pile);
									}
								}else{
									ToastUtils.show(GoodsDetailActivity.this, info.error);
									finish();
								}

							} else {
								// Reached when parsing yields null rather than throwing.
								ToastUtils
								.show(GoodsDetailActivity.this, "服务器错误");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(GoodsDetailActivity.this, "服务器错误");
						}
					}
				});
	}

	protected void setProductDetail(ProductDetailBean.Detail info) {
		tv_product_name.setText(info.name);
		tv_title.setText("商品详情");
		tv_price.setText(info.price);
		tv_old_price.setText(info.tprice);
		tv_xiaoliang.setText("销量:" + info.sales + "笔");
		tv_loc.setText(info.region);
		// An issave of "0" shows the not-favourited icon and label; any other value shows the
		// favourited pair.
		if(info.issave.equals("0")){
			ivCollect.setBackgroundResource(R.drawable.yhpl_49);
			tv_collect.setText("收藏");
		}else{
			ivCollect.setBackgroundResource(R.drawable.yhpl_50);
			tv_collect.setText("已收藏");
		}
		storeBean=info.store;
		// Without a store name, the store card and the go-to-store link are hidden; the score
		// lines below are still filled in.
		if(storeBean.name==null||TextUtils.isEmpty(storeBean.name)){
			rl_store.setVisibility(View.GONE);
			tv_go_store.setVisibility(View.GONE);
		}else{
			MyApplication.loadImage(GoodsDetailActivity.this, storeBean.img,
					iv_store_img);
			tv_store_title.setText(storeBean.name);
		}

		tv_store_score.setText("服务态度："+storeBean.star+"分");
		tv_store_desc.setText("描述相符：" + storeBean.agree+"分");
		// Uses the activity's info field, meaning the whole response, and not the parameter of the
		// same name, because cartcount lives outside prod.
		setShopCarNum(this.info.cartcount);
	}
	private void setShopCarNum(int num){
		// The badge is only made visible for a positive count; zero or a negative count leaves it
		// as it was.
		if(num>0){
			tv_circle.setVisibility(View.VISIBLE);
			tv_circle.setText(num+"");
		}
	}
	@OnClick({ R.id.llCollect, R.id.tv_comment, R.id.llShare, R.id.ll_kefu, R.id.tvAdd, R.id.tvDetail, R.id.tv_join_car, R.id.one_share,
		R.id.tvDis, R.id.tv_go_store, R.id.tvComment })
	public void toClick(View v) {
		// A single handler serves every id listed in the annotation and dispatches on the clicked
		// view's id.
		switch (v.getId()) {
		case R.id.tv_comment:
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("id", info.prod.id);
			startActivity(intent);
			break;
		case R.id.one_share:
			if(GlobalParam.isLogin(this,true)){
				intent=new Intent(this, MainActivity.class);
				intent.putExtra("page",3);
				startActivity(intent);
			}
			break;
		case R.id.tv_go_store:
			// StoreActivity takes a Serializable Store under "storeInfo", so one is built from
			// storeBean; the single store image serves as both the image list and the cover.
			if(storeBean!=null){
				Store store=new Store();
				store.id=storeBean.id;
				List<String>imgs=new ArrayList<>();
				imgs.add(storeBean.img);
				store.imgs=imgs;
				store.name=storeBean.name;
				store.star=storeBean.star;
				store.agree=storeBean.agree;
				store.certificate=storeBean.certificate;
				store.cover=storeBean.img;
				store.collect=storeBean.collect;
				store.issave=storeBean.issave;
				store.address=storeBean.address;
				intent=new Intent(this,StoreActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("storeInfo",store);
				intent.putExtras(bundle);
				// Request code 135 is matched in onActivityResult to pick up the favourite flag
				// that StoreActivity returns.
				startActivityForResult(intent,135);
			}
			break;
		case R.id.ll_kefu:
			// Customer-service chat needs an active EMChat login; otherwise the user is sent to
			// LoginActivity.
			if (EMChat.getInstance().isLoggedIn()) {
				startActivity(new Intent(this,KeFuActivity.class).putExtra("userId", "support_agent"));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.llCollect:
			collect();
			break;
		case R.id.llShare:
			ShareDialog dialog = new ShareDialog(this,
					R.style.ActionSheetDialogStyle);
			dialog.setShareOnclickListener(new ShareDialogClick());
			dialog.show();
			break;
		case R.id.tvAdd:
			addShopCar();
			break;
		case R.id.tvDetail:
			setTabSelection(0);
			break;
		case R.id.tvComment:
			setTabSelection(1);
			break;
		case R.id.tvDis:
			setTabSelection(2);
			break;
		case R.id.tv_join_car:
			// Buying now requires the login check to pass. The product is wrapped as a one-item
			// ShopCar list under "addedProd", using the first banner image and "1" as the last
			// constructor argument, together with a reduced store carrying only the name, image
			// and id.
			if(!GlobalParam.isLogin(this, true)){
				return;
			}
			if(info!=null){
				ShopCar shopCar = 
						new ShopCar(true, info.prod.id, 
								info.prod.name, 
								info.prod.imgs.get(0), 
								info.prod.price, info.prod.tprice, 
								info.prod.bunit,"1");
				StoreBean store=new StoreBean();
				store.name=info.prod.store.name;
				store.img=info.prod.store.img;
				store.id=info.prod.store.id;
				shopCar.store=store;
				List<ShopCar>list=new ArrayList<>();
				list.add(shopCar);
				Intent intent=new Intent(this,SureOrderActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("addedProd",(Serializable)list);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void collect() {
		// Does nothing until the detail has loaded and the user is logged in; the loading dialog
		// is dismissed in both callbacks.
		if (info != null &&GlobalParam.isLogin(this)) {
			loadingDialog.setLoadingText("收藏中...");
			loadingDialog.show();
			NetUtils.collect(GlobalParam.getUserId(this), "0", info.prod.id, new NetUtils.OnNetWorkCallBack<IndexBean>() {

				@Override
				public void onReturn(IndexBean info) {
					loadingDialog.dismiss();
					if(TextUtils.isEmpty(info.error)){
						// The server's tf value decides the state shown ("1" means favourited,
						// anything else means not), so the UI follows the reply rather than
						// flipping the old state. Here info is the callback's IndexBean, not the
						// field.
						if (info.tf.equals("1")) {
							ivCollect.setBackgroundResource(R.drawable.yhpl_50);
							tv_collect.setText("已收藏");
						}else{
							ivCollect.setBackgroundResource(R.drawable.yhpl_49);
							tv_collect.setText("收藏");
						}
						// Result code 111 is set on every successful toggle, whichever way it
						// went.
						setResult(111);
					}else{
						ToastUtils.show(MyApplication.context,info.error);
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loadingDialog.dismiss();
					ToastUtils.show(MyApplication.context,arg1);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these references lets the null check in the detail callback skip fragment
		// updates after destruction.
		vpMain = null;
		gdFragment = null;
		disFragment = null;
		commFragment = null;
	}
	private void addShopCar(){
		if(info!=null){
			// Sends num+1 as the amount and tprice as the price. Only after the server confirms
			// does it raise the local num and cartcount, so with num at 2 a tap sends "3" and, on
			// success, num becomes 3 and the badge goes up by one.
			ShopCarController.addShopCar(this, info.prod.id, info.prod.num+1+"", info.prod.tprice+"",true,new ShopCarController.OnAddShopCarSuccessListener() {
				
				@Override
				public void onSuccess() {
					info.prod.num++;
					info.cartcount++;
					setShopCarNum(info.cartcount);
				}
			});
		}
	}
	/**
	 * Shows the tab at position: 0 detail, 1 comments, 2 delivery.
	 */
	private void setTabSelection(int position) {
		FragmentTransaction transaction = manager.beginTransaction();
		// Every existing fragment is hidden first, so only the chosen one ends up visible; a
		// position outside 0 to 2 leaves all tabs hidden.
		hideFragment(transaction);
		switch (position) {
		case 0:
			if (gdFragment == null) {
				gdFragment = new GoodsDetailFragment();
				transaction.add(R.id.frame, gdFragment);
			} else {
				transaction.show(gdFragment);
			}
			break;
		case 1:
			if (commFragment == null) {
				// The comment fragment receives productId through its constructor, so it depends
				// on init having read the id before tab 1 is first opened.
				commFragment = new GoodsComentFragment(productId);
				transaction.add(R.id.frame, commFragment);
			} else {
				transaction.show(commFragment);
			}
			break;
		case 2:
			if (disFragment == null) {
				disFragment = new DeliveryFragment();
				transaction.add(R.id.frame, disFragment);
			} else {
				transaction.show(disFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (gdFragment != null) {
			transaction.hide(gdFragment);
		}
		if (commFragment != null) {
			transaction.hide(commFragment);
		}
		if (disFragment != null) {
			transaction.hide(disFragment);
		}
	}

	private void initPoint() {
		// A new adapter is set on each successful reply, and the indicator is rebuilt with the
		// image count starting at page 0; imgs must not be null here.
		vpMain.setAdapter(new MyPageAdapter());
		mPointIndicateView.setViewPager(vpMain, imgs.size(), 0, true, null);
	}

	/**
	 * Each page is a freshly inflated view holding one image. It is added to the container on
	 * instantiate and removed on destroy, and the view itself serves as the page key, matched by
	 * identity in isViewFromObject.
	 */
	private class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs == null ? 0 : imgs.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(GoodsDetailActivity.this,
					R.layout.home_vp_item, null);
			ImageView iv_iamge = (ImageView) view.findViewById(R.id.iv_image);
			MyApplication.loadImage(GoodsDetailActivity.this, imgs.get(position),
					iv_iamge);
			((ViewPager) container).addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
	}
	public boolean isChange=false;
	public void setTable(JSONObject table, List<MyService> service) {
		// Delegates with type 0.
		this.setTable(table,service,0);
	}
	public void setTable(JSONObject table, List<MyService> service,int type) {
		// Old rows are removed first, so a repeated call replaces the table instead of appending
		// to it.
		table_layout.removeAllViews();
		Iterator keys = table.keys();
		// Adds one row per key, in the order the JSONObject iterates its keys, with the key as the
		// title and its string value as the description; if getString throws, the trace is printed
		// and the row is still added without a description.
		while(keys.hasNext()){
			final String key=keys.next().toString();
			View tableView = View.inflate(this,
					R.layout.item_table, null);
			TextView tv_title=(TextView) tableView.findViewById(R.id.tv_title);
			TextView tv_desc=(TextView) tableView.findViewById(R.id.tv_desc);
			tv_title.setText(key);
			try {
				tv_desc.setText(table.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			table_layout.addView(tableView);
		}
	}
	public void setActivity(List<ActivityBean> acts) {
		// Old rows are cleared before the early return, so a null or empty list leaves the
		// promotion section empty.
		activity_layout.removeAllViews();
		if(acts==null||acts.isEmpty())return;
		for (final ActivityBean info : acts) {
			View tableView = View.inflate(this,
					R.layout.layout_sale_product, null);
			tableView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tv_name = (TextView) tableView
					.findViewById(R.id.tv_name);
			TextView tv_desc = (TextView) tableView
					.findViewById(R.id.tv_desc);
			tv_name.setText(info.tit);
			tv_desc.setText(info.cnt);
			// Tapping a row opens SalesActivity with that promotion's aid and the current
			// productId, but only if the login check passes.
			tableView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(GlobalParam.isLogin(GoodsDetailActivity.this,true)){
						intent = new Intent(GoodsDetailActivity.this,
								SalesActivity.class);
						intent.putExtra("id", info.aid);
						intent.putExtra("pid",productId);
						startActivity(intent);
					}
				}
			});
			activity_layout.addView(tableView);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a StoreActivity return (request 135) with result 111 is handled. It copies the
		// returned issave into storeBean, so the next trip to the store passes the updated flag.
		if(requestCode==135&&resultCode==111){
			storeBean.issave=data.getStringExtra("issave");
		}
	}
}
