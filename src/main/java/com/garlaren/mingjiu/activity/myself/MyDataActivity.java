/*
 * Shows and edits the signed-in user's profile (nickname, sex, avatar), first filled from shared
 * preferences. A new avatar goes from the camera or gallery, through ClipActivity for cropping,
 * then to an upload whose returned name and url wait in fields until the save button runs
 * saveMyData. Preferences are rewritten only after the server accepts that save. The screen also
 * opens name editing, password change and address selection, and handles logout through
 * EaseManager. Each launched screen's request code picks its branch in onActivityResult.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.shop.SelectAddressActivity;
import com.garlaren.mingjiu.activity.user.FindPwdActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.PicBean;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.huanxin.EaseManager;
import com.garlaren.mingjiu.utils.BitmapUtils;
import com.garlaren.mingjiu.utils.MyBitmapUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.crop.ClipActivity;
import com.garlaren.mingjiu.widget.MySelfSheetDialog;
import com.garlaren.mingjiu.widget.SheetDialogChooseSex;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class MyDataActivity extends BaseActivity {
    String appHome = Environment.getExternalStorageDirectory().getAbsolutePath() + "/park_tx";
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    @ViewInject(R.id.tv_title)
    protected TextView tv_title;
    /**
     * Request codes for startActivityForResult; the photo ones are matched in onActivityResult
     * only when the result is RESULT_OK.
     */
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    public static final int CROPREQCODE = 3;
    @ViewInject(R.id.user_header)
    private ImageView user_header;//头像
    @ViewInject(R.id.tv_username)
    private TextView tv_username;//用户昵称
    @ViewInject(R.id.tv_usersex)
    private TextView tv_usersex;//用户性别
    /**
     * Both stay empty until an upload succeeds; saveMyData always sends avatarName (possibly
     * empty) but stores avatarUrl only if non-empty.
     */
    private String avatarName = "";
    private String avatarUrl = "";
    /**
     * Set when the camera item is picked and read back in the PHOTOTAKE branch to rebuild the file
     * the camera wrote to.
     */
    private String photoSaveName;
    /**
     * 保存图片的目录
     */
    private String photoSavePath;
    /**
     * Image path last handed to ClipActivity, from either the gallery or the camera branch.
     */
    private String path;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_mydata);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("个人资料");
        // The title bar's right button acts as the save action; its click reaches toClick's
        // tvRight case.
        tvRight.setText("保存修改");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(Color.BLACK);
        initMyData();
    }

    /**
     * 初始化用户信息
     */
    private void initMyData() {

        // With no stored url the layout's default header image stays in place.
        String avatar = SharedPreferencesUtils.getString(this, "avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            MyApplication.loadImage(this, avatar, user_header);
        }
        //创建FIle
        File path = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto" + "/cache");

        // The directory must exist before the camera is told to write into it; the mkdirs result
        // is not checked.
        if (!path.exists()) {
            path.mkdirs();
        }
        // Ends with a slash so the PHOTOTAKE branch can append photoSaveName directly.
        photoSavePath = Environment.getExternalStorageDirectory()
                + "/ClipHeadPhoto/cache/";
        tv_username.setText(SharedPreferencesUtils.getString(this, "nickname", ""));
        // Sex is stored as text: "0" shows female, and any other value, including the empty
        // default, shows male.
        if (SharedPreferencesUtils.getString(this, "sex", "").equals("0")) {//0表示女
            tv_usersex.setText("女");
        } else {
            tv_usersex.setText("男");
        }
    }

    /**
     * One handler for all listed views, dispatched on view id.
     */
    @OnClick({R.id.user_icon, R.id.rl_user_name, R.id.user_sex, R.id.change_pwd, R.id.user_adress, R.id.login_destory, R.id.tvRight})
    public void toClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                saveMyData();
                //保存修改
                break;
            case R.id.user_icon:
                //更换头像
                MySelfSheetDialog castDialog = new MySelfSheetDialog(this).builder()
                        .addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Black,
                                new MySelfSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // A millisecond timestamp gives each capture its own file
                                        // name.
                                        photoSaveName = String.valueOf(System
                                                .currentTimeMillis()) + ".png";
                                        Intent openCameraIntent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // A file Uri passed as EXTRA_OUTPUT makes the camera write
                                        // the full image to that file, so the result Intent is not
                                        // needed afterwards.
                                        Uri uri = Uri.fromFile(new File(photoSavePath,
                                                photoSaveName));
                                        openCameraIntent.putExtra("orientation", 0);
                                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(openCameraIntent, PHOTOTAKE);
                                    }
                                }).addSheetItem("从相册选取", MySelfSheetDialog.SheetItemColor.Black,
                                new MySelfSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // 从相册选择
                                        Intent openAlbumIntent = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        // Accepts any image MIME type; the chosen Uri is turned
                                        // into a file path on return.
                                        openAlbumIntent.setType("image/*");
                                        startActivityForResult(openAlbumIntent, PHOTOZOOM);
                                    }
                                });
                castDialog.show();
                break;
            case R.id.rl_user_name:
                Intent iname = new Intent(this, EditNameActivity.class);
                // Handled in onActivityResult when EditNameActivity returns result code 0X6f with
                // a "name" extra.
                startActivityForResult(iname, 0X85);
                break;
            case R.id.user_sex:
                SheetDialogChooseSex sexdialog = new SheetDialogChooseSex(this).builder();
                sexdialog.setOnSheetItemClickListener(new SheetDialogChooseSex.SexClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only the label changes here (0 male, 1 female); saveMyData later turns
                        // the label text into the stored code.
                        switch (which) {
                            case 0:
                                tv_usersex.setText("男");
                                break;
                            case 1:
                                tv_usersex.setText("女");
                                break;
                        }
                    }
                });
                sexdialog.show();
                break;
            case R.id.change_pwd:
                // intent is inherited, not declared in this class. A 0X6f result from this request
                // opens LoginActivity and closes this screen.
                intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("phone", GlobalParam.getPhone());
                startActivityForResult(intent, 0X8f);
                break;
            case R.id.user_adress:
                intent = new Intent(this, SelectAddressActivity.class);
                // No result is expected from address selection, so plain startActivity is used.
                intent.putExtra("flag", 1);
                intent.putExtra("postion", 4);
                startActivity(intent);
                break;
            case R.id.login_destory:
                MySelfSheetDialog destory_dialog = new MySelfSheetDialog(this);
                // Not cancellable and not dismissed by outside touches, so the sheet closes only
                // through its items.
                destory_dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
                // This gray item only shows the question; its listener does nothing.
                destory_dialog.addSheetItem("您确认要退出当前账号吗？", MySelfSheetDialog.SheetItemColor.Gray,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        });
                destory_dialog.addSheetItem("确认退出", MySelfSheetDialog.SheetItemColor.Black,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The loading dialog stays up until EaseManager reports success or
                                // an error.
                                loadingDialog.show();
                                EaseManager.loginOut(new EaseManager.HxCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadingDialog.dismiss();
                                        SharedPreferencesUtils.saveBoolean(MyDataActivity.this, "TOKEN", false);
                                        // clear removes every stored key, so isConfig is written
                                        // after it to survive the logout.
                                        SharedPreferencesUtils.clear(MyDataActivity.this);
                                        SharedPreferencesUtils.saveBoolean(MyDataActivity.this, "isConfig", true);
                                        // Tells receivers of "shop_change_action" that the user is
                                        // now logged out before this screen closes.
                                        Intent intent = new Intent("shop_change_action");
                                        intent.putExtra("isLogin", false);
                                        sendBroadcast(intent);
                                        finish();
                                    }

                                    @Override
                                    public void OnError(int errorCode) {
                                        loadingDialog.dismiss();
                                        // On failure local preferences are left untouched, so the
                                        // user stays signed in on the device.
                                        ToastCommom.createToastConfig().ToastShow(MyApplication.context, "退出失败");
                                    }
                                });
                            }
                        }
                );
                destory_dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EditNameActivity's reply: the new nickname is shown but only saved when the profile is
        // saved.
        if (requestCode == 0X85 && resultCode == 0X6f) {
            String name = data.getStringExtra("name");
            tv_username.setText(name);
        }
        if (requestCode == 0X8f && resultCode == 0X6f) {
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // Cancelled camera, gallery or crop screens return other codes, so none of the photo
        // branches run.
        if (resultCode == this.RESULT_OK) {//说明返回的是正确的结果。
            switch (requestCode) {
                // 如果是直接从相册获取
                case PHOTOZOOM:
                    if (data != null) {
                        // ClipActivity takes a file path, so the gallery's content Uri is
                        // converted first.
                        path = BitmapUtils.getInstance().getPath(this,
                                data.getData());
                        Intent intent = new Intent(this,
                                ClipActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, IMAGE_COMPLETE);
                    } else {
                        return;
                    }
                    break;
                // 如果是调用相机拍照时
                case PHOTOTAKE:
                    // Rebuilt from the fields set before the camera started, since EXTRA_OUTPUT
                    // already fixed where the photo is.
                    path = photoSavePath + photoSaveName;
                    Intent intent = new Intent(this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                // 取得裁剪后的图片
                case IMAGE_COMPLETE:
                    // The cropped file is shown at once, kept under "tempAvatarPath", and uploaded
                    // so saveMyData can send its name.
                    String temppath = data.getStringExtra("path");
                    Bitmap bitmap = MyBitmapUtils.getimage(this, temppath);
                    user_header.setImageBitmap(bitmap);
                    SharedPreferencesUtils.saveString(this, "tempAvatarPath", temppath);
                    uploadPic(temppath);

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadPic(String path) {

        // Uploads the cropped file; the result only fills the avatar fields and never touches
        // preferences directly.
        NetUtils.uploadPic(new File(path), new NetUtils.OnNetWorkCallBack<PicBean>() {

            @Override
            public void onReturn(PicBean info) {
                // An empty error means success. The url reaches "avatar" only when the profile
                // itself is saved.
                if (TextUtils.isEmpty(info.error)) {
                    avatarName = info.name;
                    avatarUrl = info.url;
                } else {
                    ToastUtils.show(MyDataActivity.this, info.error);
                }

            }

            @Override
            public void onFailure(HttpException exception, String message) {

                // Avatar fields keep their previous values, so a later save sends the last
                // successful upload or an empty name.
                ToastUtils.show(MyDataActivity.this, "连接服务器失败");


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void saveMyData() {
        // Nickname comes from the label, which EditNameActivity's result may have changed without
        // being saved yet.
        final String username = tv_username.getText().toString().trim();
        final String id = SharedPreferencesUtils.getString(this, "userId", "");

        // Maps the sex label back to its code: "女" to "0", anything else to "1".
        if (tv_usersex.getText().toString().trim().equals("女")) {//0表示女
            mySex = "0";
        } else {
            mySex = "1";
        }

        // avatarName is empty unless an upload succeeded during this visit.
        NetUtils.updateData(id, username, mySex, avatarName, new NetUtils.OnNetWorkCallBack<UserBean>() {
            @Override
            public void onReturn(UserBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    // Preferences are updated only after the server accepts the change, and
                    // "tempName" is reset to empty.
                    SharedPreferencesUtils.saveString(MyDataActivity.this, "nickname", username);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        SharedPreferencesUtils.saveString(MyDataActivity.this, "avatar", avatarUrl);
                    }
                    SharedPreferencesUtils.saveString(MyDataActivity.this, "sex", mySex);
                    SharedPreferencesUtils.saveString(MyDataActivity.this, "tempName", "");
                    ToastUtils.show(MyDataActivity.this, "保存成功");

                    // Result code 111 tells the calling screen that the profile was saved.
                    setResult(111);
                    finish();
                } else {
                    ToastUtils.show(MyDataActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                ToastUtils.show(MyDataActivity.this, "连接服务器失败");
            }
        });
    }

    /**
     * Default code; saveMyData overwrites it from the label before every request.
     */
    String mySex = "1";//默认是男性
}
