/*
 * Shows the comments for one product. The fragment is built with a product id and keeps it in its
 * arguments. initData reads the id back and sends a single comment request. On success it fills
 * the count label and the list. When the server returns an error, that message appears as a toast.
 * When the connection fails, a fixed failure toast appears instead.
 */
package com.garlaren.mingjiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.adapter.ProductCommentAdapter;
import com.garlaren.mingjiu.bean.ProductCommentBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GoodsComentFragment extends BaseFragment {
  
	@ViewInject(R.id.lvComm)
	private MyListView lvComm;
	
	@ViewInject(R.id.tv_comment_num)
	TextView tv_comment_num;
	
	public String id;
	
	/**
	 * The system needs this constructor to recreate the fragment; in that case the id comes only
	 * from the arguments.
	 */
	public GoodsComentFragment(){
	}
	
	public GoodsComentFragment(String id){
		this.id=id;
		// Kept in the arguments, so a fragment the system recreates still has it.
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragment_comment, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		id = getArguments().getString("id");
		getCommentData();
	}
	
	private void getCommentData(){
		// The id must be set before this call, which is why initData reads it from the arguments
		// first.
		NetUtils.getProductComment(id, "1", new NetUtils.OnNetWorkCallBack<ProductCommentBean>() {
			@Override
			public void onReturn(ProductCommentBean info) {
				// An empty error string means success. The label then shows the size of the
				// returned list, so three comments display as 用户点评（3）.
				if(TextUtils.isEmpty(info.error)){
					tv_comment_num.setText("用户点评（"+info.comment.size()+"）");
					lvComm.setAdapter(new ProductCommentAdapter(context, info.comment));
				}else {
					ToastUtils.show(context, info.error);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}
}
