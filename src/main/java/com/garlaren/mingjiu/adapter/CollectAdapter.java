/*
 * Shows the user's favourite products and lets each be removed from favourites. getView fills a
 * cached holder per row. The remove button calls collect, which shows a blocking loading dialog
 * and sends the request with the user id, the literal "0" and the product id. On a response with
 * no error it drops the row locally and refreshes. The list, item view and context come from
 * MyBaseAdapter.
 */
package com.garlaren.mingjiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 收藏商品
 */
public class CollectAdapter extends MyBaseAdapter<Product> {
	/**
	 * Reassigned on every getView call before use, so it only refers to the row being bound.
	 */
	private CollectHolder holder;

	public CollectAdapter(List<Product> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			itemview = View.inflate(context, R.layout.gv_collect_item, null);
			holder = new CollectHolder();
			holder.tv_name = (TextView) itemview.findViewById(R.id.tvName);
			holder.tv_price = (TextView) itemview.findViewById(R.id.tv_collectdes);
			holder.iv_image = (ImageView) itemview.findViewById(R.id.iv_image);
			holder.tv_cancel_collect = (TextView) itemview.findViewById(R.id.tv_cancel_collect);
			itemview.setTag(holder);
		} else {
			itemview = convertView;
			holder = (CollectHolder) itemview.getTag();
		}

		if (!TextUtils.isEmpty(lists.get(position).img)) {
			MyApplication.loadImage(context, lists.get(position).img, holder.iv_image);
		} else {
			// Clearing the tag and drawable keeps a recycled row from showing the previous
			// product's image when this one has none.
			holder.iv_image.setTag(null);
			holder.iv_image.setImageDrawable(null);
		}

		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect(lists.get(position).id, position);
			}
		});
		holder.tv_name.setText(lists.get(position).name);
		holder.tv_price.setText("￥" + lists.get(position).price);
		return itemview;
	}

	private void collect(String id, final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back dismisses the dialog and finishes the host, so context must be an Activity or the
		// cast throws. Returning false lets the key continue to normal handling.
		loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
					((Activity) context).finish();
				}
				return false;
			}
		});
		loadingDialog.show();
		NetUtils.collect(GlobalParam.getUserId(context), "0", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {

			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// TextUtils.isEmpty treats both null and "" as success. The row is removed only
				// after the server answers, not when tapped.
				if (TextUtils.isEmpty(info.error)) {
					lists.remove(position);
					notifyDataSetChanged();
				} else {
					ToastUtils.show(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	private class CollectHolder {
		private TextView tv_price;
		private TextView tv_name;
		private ImageView iv_image;
		private TextView tv_cancel_collect;
	}
}
