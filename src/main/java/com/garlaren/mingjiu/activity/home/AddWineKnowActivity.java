/*
 * Lets the user publish a wine-knowledge post with a title, a body and a two-level category. The
 * category tree arrives as a serialized WineListBean under the "list" extra. init flattens it into
 * the static content and subContent title arrays that the category popup shows. The chosen pair of
 * positions is mapped back to the leaf id kept in curType. Publishing checks category, title and
 * body in that order and submits through NetUtils; on an empty error it sets result 111 and
 * closes.
 */
package com.garlaren.mingjiu.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.ProductType;
import com.garlaren.mingjiu.bean.WineListBean;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.PopupUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddWineKnowActivity extends BaseActivity {
    @ViewInject(R.id.et_title)
    EditText et_title;
    @ViewInject(R.id.et_detail)
    EditText et_detail;
    @ViewInject(R.id.rl_type)
    LinearLayout rl_type;
    @ViewInject(R.id.tv_type)
    TextView tv_type;

    /**
     * Id of the chosen leaf category; it stays null until the popup reports a choice.
     */
    private String curType;
    /**
     * Top-level titles, parallel to info.know; subContent[i] holds the child titles of content[i].
     */
    static String[] content;
    static String[][] subContent;

    private WineListBean info;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_add_know);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("发布");
        setRightBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_title.getText().toString().trim();
                String detail = et_detail.getText().toString().trim();
                // 尚未选择类型时 curType 为空
                if(curType == null || curType.equals("请选择类型")) {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, "请选择类型");
                } else if(TextUtils.isEmpty(title)) {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, "标题不能为空");
                } else if(TextUtils.isEmpty(detail)) {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context,"请输入内容");
                }else {
                    LoadingUtils.show(AddWineKnowActivity.this);
                    // The callback hides the loading dialog on both paths, and only a response
                    // with an empty error counts as success.
                    NetUtils.commitWineKnow(GlobalParam.getUserId(), title, detail, curType, new NetUtils.OnNetWorkCallBack<ProductType>() {
                        @Override
                        public void onReturn(ProductType info) {
                            LoadingUtils.dismiss();
                            if(TextUtils.isEmpty(info.error)) {
                                ToastCommom.createToastConfig().ToastShow(MyApplication.context,"发布成功");

                                // Result 111 tells whatever started this screen that the post
                                // succeeded.
                                setResult(111);
                                finish();
                            }else {
                                ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);

                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String message) {
                            LoadingUtils.dismiss();
                            ToastCommom.createToastConfig().ToastShow(MyApplication.context,message);
                        }
                    });
                }
            }
        });
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when at least one category came in the extra; both arrays
                // have the length of info.know.
                if (content.length > 0 && subContent.length > 0) {
                    PopupUtils.showView(AddWineKnowActivity.this,content,subContent, new PopupUtils.OnWineCategorySelectedListener() {
                        @Override
                        public void onFinish(int curPos, int subCurPos, String type, String subType) {
                            tv_type.setText(type + "-" + subType);
                            // The positions index the same lists the arrays were built from. For
                            // example, curPos 1 and subCurPos 2 pick
                            // info.know.get(1).list.get(2).id.
                            curType = info.know.get(curPos).list.get(subCurPos).id;
                        }
                    });
                }
            }
        });

        // Precondition: the starting intent carries extras with a WineListBean under "list"; if
        // getExtras returns null, this line throws.
        info = (WineListBean) getIntent().getExtras().getSerializable("list");
        content = new String[info.know.size()];
        subContent = new String[info.know.size()][];
        // The outer loop builds one row per top-level category. The inner loop copies each child
        // title, so the array is jagged and each row has the size of that category's own list.
        for(int i=0; i<info.know.size();i++) {
            WineListBean.WineKnowBean list = info.know.get(i);
            content[i] = list.title;

            subContent[i] = new String[list.list.size()];
            for(int j = 0;j<list.list.size();j++) {
                subContent[i][j] = list.list.get(j).title;
            }
        }
    }
}
