/*
 * Runs the user's profile screen. Each time the fragment resumes, it switches the header between
 * the logged-in and logged-out layouts and fetches order counts for four badges. All taps go
 * through one xUtils-injected click handler; most targets first check login through
 * GlobalParam.isLogin, then open another activity. Login and profile edits come back through
 * onActivityResult, which refreshes the header. The update path runs in order: checkNewVersion
 * compares the server version code with the installed one, showUpdateDialog asks the user, update
 * downloads the APK with progress, and isSignedAsThisApp must pass before installApk hands the
 * file to the system installer.
 */
package com.garlaren.mingjiu.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.home.AftermarketActivity;
import com.garlaren.mingjiu.activity.myself.Message_Activity;
import com.garlaren.mingjiu.activity.myself.MyAccountAct;
import com.garlaren.mingjiu.activity.myself.MyCollectActivity;
import com.garlaren.mingjiu.activity.myself.MyDataActivity;
import com.garlaren.mingjiu.activity.myself.MyOrderActivity;
import com.garlaren.mingjiu.activity.service.FeedBackAct;
import com.garlaren.mingjiu.activity.shop.SelectCouponActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.OrderNumberBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ShareDialogClick;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.view.MyProgressBar;
import com.garlaren.mingjiu.widget.CircleImageView;
import com.garlaren.mingjiu.widget.ShareDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment {

    /**
     * The four badge views show the counts dfk, dfh, dsh and dpj, in that order. Each badge is
     * hidden when its count is "0" or when no user is logged in.
     */
    @ViewInject(R.id.tv_circle_1)
    private TextView tv_circle_1;
    @ViewInject(R.id.tv_circle_2)
    private TextView tv_circle_2;
    @ViewInject(R.id.tv_circle_3)
    private TextView tv_circle_3;
    @ViewInject(R.id.tv_circle_4)
    private TextView tv_circle_4;
    /**
     * 更新界面请求状态码
     */
    public static final int UPDATE_FINISH = 0x71;
    /**
     * 登陆界面请求状态码
     */
    public static final int LOGIN_FINISH = 0x70;
    @ViewInject(R.id.ll_collect)
    private LinearLayout ll_collect;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInject(R.id.iv_avatar)
    private ImageView iv_avatar;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.login_icon)
    private CircleImageView login_icon;
    @ViewInject(R.id.unlogin_header)
    private LinearLayout unlogin_header;
    @ViewInject(R.id.login_header)
    private RelativeLayout login_header;
    @ViewInject(R.id.fg_me_share)
    private ImageView fg_me_share;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        checkislogin();
        checkOrderNumber();
        super.onResume();
    }

    private void checkOrderNumber() {
        // This passive check passes false as the second argument, while the click handlers below
        // use the one-argument isLogin.
        if (!GlobalParam.isLogin(getActivity(), false)) {
            tv_circle_1.setVisibility(View.GONE);
            tv_circle_2.setVisibility(View.GONE);
            tv_circle_3.setVisibility(View.GONE);
            tv_circle_4.setVisibility(View.GONE);
        } else {
            NetUtils.getOrderNumber(GlobalParam.getUserId(),
                    new NetUtils.OnNetWorkCallBack<OrderNumberBean>() {
                        @Override
                        public void onReturn(OrderNumberBean info) {
                            // Badges change only when the response's error is empty. Each count
                            // string equal to "0" hides its badge; any other value is shown as the
                            // badge text. For example, dfh "3" makes the second badge visible with
                            // "3". When the server returns an error, every badge keeps its
                            // previous state.
                            if (TextUtils.isEmpty(info.error)) {
                                if (info.dfk.equals("0")) {
                                    tv_circle_1.setVisibility(View.GONE);
                                } else {
                                    tv_circle_1.setVisibility(View.VISIBLE);
                                    tv_circle_1.setText(info.dfk);
                                }
                                if (info.dfh.equals("0")) {
                                    tv_circle_2.setVisibility(View.GONE);
                                } else {
                                    tv_circle_2.setVisibility(View.VISIBLE);
                                    tv_circle_2.setText(info.dfh);
                                }
                                if (info.dsh.equals("0")) {
                                    tv_circle_3.setVisibility(View.GONE);
                                } else {
                                    tv_circle_3.setVisibility(View.VISIBLE);
                                    tv_circle_3.setText(info.dsh);
                                }
                                if (info.dpj.equals("0")) {
                                    tv_circle_4.setVisibility(View.GONE);
                                } else {
                                    tv_circle_4.setVisibility(View.VISIBLE);
                                    tv_circle_4.setText(info.dpj);
                                }
                            }
                        }

                        // A network failure leaves the badges exactly as they were.
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                        }
                    });
        }
    }

    private void checkislogin() {
        // The logged-in branch fills the name and avatar from SharedPreferences keys "nickname"
        // and "avatar", both defaulting to "". The logged-out branch hides the share icon, the
        // login header and the collect row.
        if (GlobalParam.isLogin(mActivity, false)) {
            unlogin_header.setVisibility(View.GONE);
            login_header.setVisibility(View.VISIBLE);
            login_icon.setVisibility(View.VISIBLE);
            fg_me_share.setVisibility(View.VISIBLE);
            ll_collect.setVisibility(View.VISIBLE);
            String nickname = SharedPreferencesUtils.getString(context, "nickname", "");
            String avatar = SharedPreferencesUtils.getString(context, "avatar", "");
            user_name.setText(nickname);
            MyApplication.loadImage(getActivity(),avatar,login_icon);

        } else {
            fg_me_share.setVisibility(View.GONE);
            unlogin_header.setVisibility(View.VISIBLE);
            login_header.setVisibility(View.GONE);
            login_icon.setVisibility(View.GONE);
            ll_collect.setVisibility(View.GONE);

        }
    }

    private ShareDialog dialog;

    /**
     * Only the ids listed in this annotation are wired to this method, so a view whose id is
     * missing here never reaches the switch.
     */
    @OnClick({R.id.tvLogin, R.id.rl_message, R.id.rl_shouhou, R.id.rl_user_recv,
            R.id.check_update, R.id.me_order, R.id.me_order_nopay, R.id.me_order_nore, R.id.me_order_node,
            R.id.me_order_noco, R.id.me_count, R.id.my_coupon, R.id.tv_collect_product, R.id.tv_collect_store,
            R.id.login_header, R.id.rl_user_detail,R.id.fg_me_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // The login screen is started for a result under LOGIN_FINISH, so onActivityResult
                // can redraw the header after a successful login.
                startActivityForResult(intent, LOGIN_FINISH);
                break;
            case R.id.fg_me_share:
                final ShareDialog dialog = new ShareDialog(getActivity(), R.style.ActionSheetDialogStyle);
                dialog.setShareOnclickListener(new ShareDialogClick());
                dialog.show();
                break;
            // Both header views share one case. They start the profile screen under UPDATE_FINISH
            // so that an edited nickname or avatar is re-read on return.
            case R.id.login_header:
            case R.id.rl_user_detail: {
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(getActivity(), MyDataActivity.class);
                    startActivityForResult(int_msg, UPDATE_FINISH);
                }
            }
            break;
            case R.id.tv_collect_product:
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(mActivity, MyCollectActivity.class);
                    startActivity(int_msg);
                }
                break;
            case R.id.tv_collect_store:
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(mActivity, MyCollectActivity.class);
                    // The store entry opens the same collection activity as the product entry but
                    // adds the extra "page" = 1; the product entry sends no page extra.
                    int_msg.putExtra("page", 1);
                    startActivity(int_msg);
                }
                break;

            // The four order shortcuts pass the extra "postion" as 1 (nopay), 2 (node), 3 (nore)
            // and 4 (noco). The plain order entry passes none. The key is spelled "postion", and a
            // receiver must read that exact key.
            case R.id.me_order_nopay:
                if (GlobalParam.isLogin(getActivity())) {
                    Intent me_order = new Intent(getActivity(), MyOrderActivity.class);
                    //待付款
                    me_order.putExtra("postion", 1);
                    startActivity(me_order);
                }
                break;

            case R.id.me_order_node:
                if (GlobalParam.isLogin(getActivity())) {
                    Intent me_order = new Intent(getActivity(), MyOrderActivity.class);
                    me_order.putExtra("postion", 2);
                    startActivity(me_order);
                }
                break;
            case R.id.me_order_nore:
                if (GlobalParam.isLogin(getActivity())) {
                    Intent me_order = new Intent(getActivity(), MyOrderActivity.class);
                    me_order.putExtra("postion", 3);
                    startActivity(me_order);
                }
                break;
            case R.id.me_order_noco:
                if (GlobalParam.isLogin(getActivity())) {
                    Intent me_order = new Intent(getActivity(), MyOrderActivity.class);
                    me_order.putExtra("postion", 4);
                    startActivity(me_order);
                }
                break;
            case R.id.me_order:
                if (GlobalParam.isLogin(getActivity())) {
                    Intent me_order = new Intent(getActivity(), MyOrderActivity.class);
                    //我的订单
                    startActivity(me_order);
                }
                break;
            case R.id.my_coupon:
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(mActivity, SelectCouponActivity.class);
                    int_msg.putExtra("source", "mine");
                    startActivity(int_msg);

                }
                break;
            case R.id.me_count:
                if (GlobalParam.isLogin(getActivity())) {
                    // The phone number from GlobalParam is appended as the "mobile" query
                    // parameter of the account page address.
                    MyAccountAct.launch(getActivity(), "http://www.points.example/mj_intergal/member_tcb.html?mobile=" + GlobalParam.getPhone());
                }
                break;
            case R.id.rl_message:
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(getActivity(), Message_Activity.class);
                    startActivity(int_msg);
                }
                break;

            case R.id.rl_shouhou:
                if(GlobalParam.isLogin(mActivity)){
                    Intent int_shouhou = new Intent(mActivity, AftermarketActivity.class);
                    startActivity(int_shouhou);
                }
                break;

            case R.id.rl_user_recv:
                if (GlobalParam.isLogin(mActivity)) {
                    Intent int_msg = new Intent(mActivity, FeedBackAct.class);
                    startActivity(int_msg);
                }
                break;

            // The version check is offered only to logged-in users.
            case R.id.check_update:
                if (GlobalParam.isLogin(mActivity)) {
                    checkNewVersion();
                }

                break;
        }
    }

    /**
     * checkNewVersion sets this before sending the request; the success callback reads it later to
     * compare with the server code.
     */
    private int currentCode;

    private void checkNewVersion() {
        // Integer.MAX_VALUE is the fallback when the app's own package lookup fails. No parsed
        // server code can exceed it, so the user gets the "already latest" toast instead of an
        // update prompt.
        currentCode = Integer.MAX_VALUE;
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtils httpGet = new HttpUtils();
        httpGet.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/mjyh/versions/version", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                try {
                    // The response must contain an "error" string; getString throws when it is
                    // absent, and that JSONException is only printed, with no toast. The
                    // "versioninfo" object supplies "code" (default "0") and "url" (default "").
                    // Example: server code "12" against installed 11 with a non-empty url opens
                    // the dialog, while code "11", or a missing url, shows the latest-version
                    // toast.
                    JSONObject json = new JSONObject(data.result);
                    String error = json.getString("error");
                    if (TextUtils.isEmpty(error)) {
                        JSONObject info = json.getJSONObject("versioninfo");
                        String code = info.optString("code", "0");
                        String url = info.optString("url", "");
                        if (Integer.parseInt(code) > currentCode && !TextUtils.isEmpty(url)) {
                            showUpdateDialog(url);
                        } else {
                            Toast.makeText(getActivity(), "您已经是最新版本！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "请求出错", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showUpdateDialog(final String url) {
        //自定义布局
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        ad.show();
        View v = View.inflate(getActivity(), R.layout.update_layout, null);
        ImageView btnCancel = (ImageView) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });
        TextView btnUpdate = (TextView) v.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is dismissed before update opens its own progress dialog, so only one
                // dialog is on screen at a time.
                ad.cancel();
                update(url);
            }
        });
        ad.setContentView(v);
    }

    protected void update(String downloadUrl) {
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        ad.show();
        View v = View.inflate(getActivity(), R.layout.update_progress_layout, null);
        TextView btnCancel = (TextView) v.findViewById(R.id.btn_cancel);
        final MyProgressBar btnProgress = (MyProgressBar) v.findViewById(R.id.pg);
        ad.setContentView(v);
        // The APK always goes to the same fixed path under the external storage root.
        final String path = Environment.getExternalStorageDirectory().toString() + "/mjyh/update.apk";
        // 下载apk
        HttpUtils http = new HttpUtils();
        // The two false flags turn off resume and auto-rename, so a new download restarts from the
        // beginning and writes to the path above.
        final HttpHandler handler = http.download(downloadUrl, path, false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Multiplying before dividing keeps integer precision. For example, 512 of 2048
                // bytes gives 512*100/2048 = 25. The arithmetic is in long, and only the result is
                // narrowed to int. An unknown length (zero or less) shows 0.
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                btnProgress.setProgress(percent);
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // The progress dialog closes before verification, whichever way verification turns
                // out.
                ad.cancel();
                // Only an archive that passes the signature check is installed. Otherwise the
                // downloaded file is deleted and a verification-failed toast is shown.
                if (isSignedAsThisApp(path)) {
                    installApk(path);
                } else {
                    new File(path).delete();
                    Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed download only closes the progress dialog, with no toast.
                ad.cancel();
            }
        });
        // The cancel button is wired after download() returns, because it needs the handler to
        // stop the transfer before closing the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.cancel();
                ad.cancel();
            }
        });
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name, and the installed app's signature array equals the archive's.
     * Arrays.equals compares the arrays element by element in order, so the same certificates
     * listed in another order count as a mismatch.
     */
    private boolean isSignedAsThisApp(String path) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk(String path) {
        File file = new File(path);
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require resultCode 0x6f; any other result leaves the screen unchanged. A
        // login result reruns the whole header switch, while a profile result only re-reads the
        // nickname and avatar.
        if (requestCode == LOGIN_FINISH && resultCode == 0x6f) {
            checkislogin();
        } else if (requestCode == UPDATE_FINISH && resultCode == 0x6f) {
            String nickname = SharedPreferencesUtils.getString(context, "nickname", "");
            String avatar = SharedPreferencesUtils.getString(context, "avatar", "");
            String certificate = SharedPreferencesUtils.getString(context, "certificate", "");
            user_name.setText(nickname);
            MyApplication.loadImage(getActivity(),avatar,login_icon);

        }
    }

}
