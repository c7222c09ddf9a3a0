/*
 * Shows the user comments for one product. The "id" extra is read in setLayout, and init calls
 * getCommentData, which requests comments for that id with the fixed argument "1". On success the
 * header shows the number of comments returned and the list is filled through
 * ProductCommentAdapter. An error reply shows its error text, and a failed request shows a fixed
 * connection-failure message.
 */
package com.garlaren.mingjiu.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.ProductCommentAdapter;
import com.garlaren.mingjiu.bean.ProductCommentBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.lvComm)
    private ListView lvComm;
    @ViewInject(R.id.tv_comment_num)
    TextView tv_comment_num;

    /**
     * Product id from the intent. It must be set before getCommentData sends the request.
     */
    String id;

    @Override
    public void setLayout() {
        setContentView(R.layout.fragment_comment);
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("用户评论");
        getCommentData();
    }

    private void getCommentData() {
        // The second argument is always "1", and no other value is requested by this screen.
        NetUtils.getProductComment(id, "1", new NetUtils.OnNetWorkCallBack<ProductCommentBean>() {
            @Override
            public void onReturn(ProductCommentBean productCommentBean) {
                if (TextUtils.isEmpty(productCommentBean.error)) {
                    // The count is the size of the returned list, so five comments in the reply
                    // show as "用户点评（5）".
                    tv_comment_num.setText("用户点评（" + productCommentBean.comment.size() + "）");
                    lvComm.setAdapter(new ProductCommentAdapter(CommentActivity.this, productCommentBean.comment));
                } else {
                    ToastUtils.show(CommentActivity.this, productCommentBean.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure text from the request is not shown. A fixed message is shown
                // instead.
                ToastUtils.show(CommentActivity.this, "连接服务器失败");
            }
        });
    }

}
