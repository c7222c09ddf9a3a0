/*
 * Shows a finished order so the user can give a star rating, write a comment, attach photos and
 * submit it. init fills the header and product list from the Serializable "order" extra. The photo
 * button opens a sheet that either starts the camera, writing to a timestamped file under external
 * storage, or opens the gallery. onActivityResult compresses the chosen image with BitmapUtils and
 * hands it to uploadPic, which appends each uploaded picture to the parallel imgs and names lists.
 * commitComment sends names as a JSON array together with the rating and text.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.GvUrlAdapter;
import com.garlaren.mingjiu.adapter.OrderProductAdapter;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.PicBean;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.utils.BitmapUtils;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.NetUtils.OnNetWorkCallBack;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.NoScrollListView;
import com.garlaren.mingjiu.widget.MySelfSheetDialog;
import com.garlaren.mingjiu.widget.MySelfSheetDialog.OnSheetItemClickListener;
import com.garlaren.mingjiu.widget.ShareDialog;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.leaf.library.widget.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderComment extends BaseActivity {
	@ViewInject(R.id.tv_total) private TextView tv_total;
	@ViewInject(R.id.tv_time) private TextView tv_time;
	@ViewInject(R.id.tv_finish_time) private TextView tv_finish_time;
	@ViewInject(R.id.list_view) private NoScrollListView list_view;
	@ViewInject(R.id.rb_star) private RatingBar rb_star;
	@ViewInject(R.id.et_ordercomment) private EditText et_ordercomment;
	@ViewInject(R.id.gvph_ordercomment) private MyGridView gvph_ordercomment;
	private ShareDialog dialog;
	private BaseOrder order;
	/**
	 * imgs and names are parallel lists, appended together only after a successful upload and null
	 * until the first one; imgs feeds the photo grid and names is what gets sent with the comment.
	 */
	public List<String> imgs;
	public List<String> names;
	/**
	 * Set when the camera is launched and read again in onActivityResult to rebuild the captured
	 * file's path, since the camera result does not carry it.
	 */
	protected String photoSaveName;
	private String photoSavePath= Environment.getExternalStorageDirectory()+ "/zhongchu";;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick (0) from a camera capture
	 * (1).
	 */
	public static final int PHOTOZOOM = 0; // 相册
	public static final int PHOTOTAKE = 1; // 拍照
	private int pos;

	
	@Override
	public void setLayout() {
		setContentView(R.layout.ordercomment_layout);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		pos=getIntent().getIntExtra("pos", -1);
		setTopTitle("订单评价");
		// A missing extras bundle, a null order or a failed cast all land in the catch, leaving
		// order null so commitComment later does nothing.
		try {
			order=(BaseOrder) getIntent().getExtras().getSerializable("order");
			list_view.setAdapter(new OrderProductAdapter(this,order.prod));
			// Both the time and the finish-time views show order.time.
			tv_time.setText(order.time);
			tv_total.setText(order.total+"元");
			tv_finish_time.setText(order.time);
		} catch (Exception e) {
			ToastCommom.createToastConfig().ToastShow(this, "加载订单失败");
		}
	}
	
	@OnClick({R.id.ivPhoto,R.id.tvSucess})
	public void toClick(View v)
	{
		switch (v.getId()) {
		case R.id.ivPhoto:
			new MySelfSheetDialog(this)
			.builder()
			.addSheetItem("拍照",
					MySelfSheetDialog.SheetItemColor.Black, new OnSheetItemClickListener() {
						
						@Override
						public void onClick(int which) {
							// The directory must exist before the camera app tries to write the
							// output file into it.
							File savePath = new File(photoSavePath);
							if (!savePath.exists()) {
								savePath.mkdirs();
							}
							// A millisecond timestamp gives each capture its own file name instead
							// of overwriting the previous one.
							photoSaveName = String.valueOf(System.currentTimeMillis())
									+ ".png";
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri imageUri = Uri.fromFile(new File(photoSavePath,
									photoSaveName));
							openCameraIntent.putExtra("orientation", 0);
							// With EXTRA_OUTPUT the camera writes the full image to this file,
							// which is why the PHOTOTAKE branch never reads the returned Intent.
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(openCameraIntent, PHOTOTAKE);
						}
					}).addSheetItem("从相册选取",
					MySelfSheetDialog.SheetItemColor.Black, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent, PHOTOZOOM);
						}
					}).show();
			break;
		case R.id.tvSucess:
			commitComment();
			break;
		default:
			break;
		}
	}
	
	private void commitComment()
	{
		// Returns silently when the order failed to load in init.
		if(order!=null)
		{
			String userid=GlobalParam.getUserId(this);
			float  star=rb_star.getRating();
			String commentText=et_ordercomment.getText().toString().trim();
			if(TextUtils.isEmpty(commentText))
			{
				ToastCommom.createToastConfig().ToastShow(this, "请输入评价内容");
				return;
			}
			String imgss;
			// With no uploads the literal "[]" is sent, so the server always receives a JSON
			// array; two uploads give something like ["a.png","b.png"] via fastjson.
			if(names==null||names.isEmpty())
				imgss="[]";
			else
				imgss=JSON.toJSONString(names);
			loadingDialog.show();
			// The id and rating are sent as strings, so a rating of 4 stars becomes "4.0".
			NetUtils.productComment(userid, order.id+"", star+"", imgss, commentText, new OnNetWorkCallBack<OrderInfo>() {

				@Override
				public void onReturn(OrderInfo info) {
					loadingDialog.dismiss();
					// An empty error field means success; the order list is then opened with type
					// 1, while this screen itself is not finished.
					if(TextUtils.isEmpty(info.error))
					{
						ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "点评成功！");
						Intent goodsIntent=new Intent(OrderComment.this,MyOrderActivity.class);
						goodsIntent.putExtra("type", 1);
						startActivity(goodsIntent);
					}else
					{
						ToastCommom.createToastConfig().ToastShow(getApplicationContext(), info.error);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loadingDialog.dismiss();
					ToastCommom.createToastConfig().ToastShow(getApplicationContext(), "连接服务器失败");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera or gallery results are ignored, so nothing is uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM:
				if (data != null) {
					// The gallery returns a content Uri, which is turned into a file path because
					// CompactPic works on a path.
					String path=BitmapUtils.getInstance().getPath(this, data.getData());
					BitmapUtils.getInstance().CompactPic(this, path, new BitmapUtils.CallBack() {
						
						@Override
						public void resultPath(String path) {
							if(TextUtils.isEmpty(path))
							{
								ToastCommom.createToastConfig().ToastShow(OrderComment.this, "获取图片失败");
							}else
							{
								uploadPic(path);
							}
						}
					});
				}
				break;
			case PHOTOTAKE:
				// Rebuilds the capture path from the directory and the name stored when the camera
				// was launched.
				String path = photoSavePath +String.format("/") +photoSaveName;
				if (TextUtils.isEmpty(path)) {
					ToastCommom.createToastConfig().ToastShow(OrderComment.this, "获取图片失败");
				} else {
					BitmapUtils.getInstance().CompactPic(this, path, new BitmapUtils.CallBack() {
						
						@Override
						public void resultPath(String path) {
							if(TextUtils.isEmpty(path))
							{
								ToastCommom.createToastConfig().ToastShow(OrderComment.this, "获取图片失败");
							}else
							{
								uploadPic(path);
							}
						}
					});
				}
				break;
			}
		}

	
	}
	/**
	 * Uploads one compressed image; the local compressed file is deleted in both the success and
	 * the failure callback, and the loading dialog is dismissed either way.
	 */
	public void uploadPic(final String path)
	{
		LogUtils.e(getClass(), path);
		loadingDialog.setLoadingText("上传图片中...");
		loadingDialog.show();
		NetUtils.uploadPic(new File(path), new OnNetWorkCallBack<PicBean>() {

			@Override
			public void onReturn(PicBean info) {
				BitmapUtils.getInstance().deleteFile(path);
				loadingDialog.dismiss();
				if(TextUtils.isEmpty(info.error))
				{
					if(OrderComment.this.imgs==null)
						OrderComment.this.imgs=new ArrayList<>();
					if(OrderComment.this.names==null)
						OrderComment.this.names=new ArrayList<>();
					OrderComment.this.imgs.add(info.url);
					OrderComment.this.names.add(info.name);
					// A new adapter is set after each upload so the grid shows the whole imgs
					// list, including earlier pictures.
					gvph_ordercomment.setAdapter(new GvUrlAdapter(OrderComment.this,OrderComment.this.imgs));
				}else
				{
					ToastUtils.show(OrderComment.this, info.error);
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				BitmapUtils.getInstance().deleteFile(path);
				loadingDialog.dismiss();
				ToastUtils.show(OrderComment.this, "上传图片失败");
			}
		});
	}
}
