/*
 * Shows the stores the user has favourited, each with its name, a service rating line, its cover
 * image and a button to remove it. Rows reuse views through a tag-cached ViewHolder. Removal goes
 * through collect: a loading dialog blocks input while the request carries the user id, the
 * literal "1" and the store id. Only an error-free response removes the row from the list and
 * refreshes the view.
 */
package com.garlaren.mingjiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class CollectStoreListAdapter extends BaseAdapter {
	private Context context;
	private List<Store> list;

	public CollectStoreListAdapter(Context context, List<Store> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the Store at that index; out-of-range positions make the list throw.
	 */
	@Override
	public Store getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect_store_list, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Store info = list.get(position);
		holder.tvName.setText(info.name);
		// The star value is shown after a fixed service label, so a star of "4.8" reads as that
		// label followed by 4.8.
		holder.tv_collectdes.setText("服务：" + info.star);
		// When cover is empty no load is started, and a recycled row drops the image it last
		// showed.
		if (!TextUtils.isEmpty(info.cover)) {
			MyApplication.loadImage(context, info.cover, holder.iv_image);
		} else {
			holder.iv_image.setTag(null);
			holder.iv_image.setImageDrawable(null);
		}
		// Replaced on every bind, so the button always carries the id and position of the store
		// this row now shows.
		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect(info.id, position);
			}
		});
		return convertView;
	}

	private void collect(String id, final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back dismisses the dialog and finishes the host; context must be an Activity for that
		// cast. Returning false does not consume the key.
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
		NetUtils.collect(GlobalParam.getUserId(context), "1", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {

			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// An error of null or "" counts as success. Any other text is shown to the user,
				// and the list is left unchanged.
				if (TextUtils.isEmpty(info.error)) {
					list.remove(position);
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

	static class ViewHolder {
		TextView tvName;
		TextView tv_collectdes;
		TextView tv_cancel_collect;
		ImageView iv_image;

		private ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tv_collectdes = (TextView) convertView.findViewById(R.id.tv_collectdes);
			tv_cancel_collect = (TextView) convertView.findViewById(R.id.tv_cancel_collect);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		}

		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			return holder;
		}
	}
}
