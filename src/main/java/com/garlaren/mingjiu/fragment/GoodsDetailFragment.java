/*
 * Shows a product's detail page: three photos, a detail text and a strip of extra images. initData
 * sets the height of each photo to the screen width. The public setters fill the injected views
 * later, so they must run only after the view is built. setImgs loads the three photos, and
 * setProductDetail either shows the text or hides it. buildImage appends extra full-width images,
 * while buildTextView only creates colored labels for the caller to place.
 */
package com.garlaren.mingjiu.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GoodsDetailFragment extends BaseFragment {
	
	@ViewInject(R.id.iv_photo)
	ImageView iv_photo;
	
	@ViewInject(R.id.iv_pack)
	ImageView iv_pack;
	
	@ViewInject(R.id.iv_pile)
	ImageView iv_pile;
	
	@ViewInject(R.id.table_layout)
	TableLayout table_layout;//本产品的规格
	
	@ViewInject(R.id.ll_imgs)
	LinearLayout ll_imgs;
	
	@ViewInject(R.id.tv_prodcut_detail)
	TextView tv_prodcut_detail;

	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragmetn_goods_detail, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData(Bundle savedInstanceState) {
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// The deprecated Display width is in pixels. Each photo gets this value as its height, so
		// a screen 1080 pixels wide makes all three photos 1080 pixels high.
		int width=display.getWidth();
		
		ViewGroup.LayoutParams params=iv_photo.getLayoutParams();
		params.height=width;
		 
		iv_pack.getLayoutParams().height=width;
		iv_pile.getLayoutParams().height=width;
		
	}
	
	public void setProductDetail(String str){
		// A null or empty detail hides the text view instead of leaving a blank block.
		if(!TextUtils.isEmpty(str)){
			tv_prodcut_detail.setText(str);
		}else {
			tv_prodcut_detail.setVisibility(View.GONE);
		}
	}
	
	public void setImgs(String img1,String img2,String img3){
		MyApplication.loadImage(getActivity(), img1, iv_photo);
		MyApplication.loadImage(getActivity(), img2, iv_pack);
		MyApplication.loadImage(getActivity(), img3, iv_pile);
	}
	
	/**
	 * Returns a white label on the given color, with a 10-pixel left margin and padding. It is
	 * never added to any layout here, so the caller must place it.
	 */
	public TextView buildTextView(String text,int color){
		TextView tv=new TextView(context);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin=10;
		tv.setLayoutParams(p);
		tv.setPadding(10, 4, 10, 4);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(color);
		return tv;
	}
	
	
	/**
	 * Each call appends one more image to ll_imgs, so the same url passed twice shows twice.
	 * FIT_XY stretches each image over the full width.
	 */
	public void buildImage(String url){
		ImageView iv=new ImageView(context);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(p);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		MyApplication.loadImage(getActivity(), url, iv);
		ll_imgs.addView(iv);
	}
}
