/*
 * Handles share-dialog button clicks by building ShareSDK share parameters for each platform from
 * the public share fields and passing them to that platform's share call. Construction copies the
 * bundled logo asset to LOGO_IMG_PATH on external storage, so build the object before any click,
 * because every handler points its image path at that file. The share fields are public and can be
 * changed between construction and a click. Each non-empty handler registers this object as the
 * platform listener before sharing, so the outcome arrives at onComplete, onError or onCancel,
 * which only log it.
 */
package com.garlaren.mingjiu.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ShareDialogClick implements ShareDialog.ShareDialogOnclickListener, PlatformActionListener {

    /**
     * A static path, so the constructor and every handler resolve the same file: the external
     * storage root plus a fixed name.
     */
    public static final String LOGO_IMG_PATH = Environment.getExternalStorageDirectory() + "/" + "mingjiu.png";


    public ShareDialogClick() {
        // Copy the bundled logo to external storage once so share platforms can read it
        InputStream assetsInput = null;
        FileOutputStream fos = null;
        try {
            AssetManager am = MyApplication.context.getAssets();
            assetsInput = am.open("logo.png");
            File file = new File(LOGO_IMG_PATH);
            // An existing file is kept as it is, so later constructions never overwrite it; the
            // asset stream is still opened and then closed in finally.
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1, writing only len bytes, so a
                // final partial chunk is not padded with stale buffer data.
                while ((len = assetsInput.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        } catch (IOException e) {

            // IO failures are only printed: construction still completes, and later shares use the
            // path whatever state the file is in.
            e.printStackTrace();
        } finally {
            if (assetsInput != null) {
                try {
                    assetsInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String shareTitle = "名酒一号！";
    public String shareTitleUrl = "http://www.baidu.com";
    public String shareText = "买酒就上名酒一号，解放全天下的名酒专卖店，给朋友买酒的APP,足不出户，送酒到家。";
    public String shareSite = "名酒一号";
    public String shareSiteUrl = "http://www.baidu.com";
    public String shareImageUrl = "http://www.someserver.com/测试图片网络地址.jpg";

    @Override
    public void momentsOnclick() {
        // Moments uses public fields rather than setters: shareText serves as both title and text,
        // and the link is shareSiteUrl, not shareTitleUrl.
        final WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.title = shareText;
        sp.imagePath = LOGO_IMG_PATH;
        sp.url = shareSiteUrl;
        sp.setText(shareText);
        sp.shareType = 4;
        sp.setGroupId("4");
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);

    }

    @Override
    public void QQOnclick() {
        // The QQ, Weibo and QZone handlers set the same six values through setters: title, title
        // link, text, logo path, site name and site link.
        QQ.ShareParams params = new QQ.ShareParams();
        params.setTitle(shareTitle);
        params.setTitleUrl(shareTitleUrl);
        params.setText(shareText);
        params.setImagePath(LOGO_IMG_PATH);
        params.setSite(shareSite);
        params.setSiteUrl(shareSiteUrl);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(params);

    }

    @Override
    public void SinaOnclick() {
        SinaWeibo.ShareParams sinaparams = new SinaWeibo.ShareParams();
        sinaparams.setTitle(shareTitle);
        sinaparams.setTitleUrl(shareTitleUrl);
        sinaparams.setText(shareText);
        sinaparams.setImagePath(LOGO_IMG_PATH);
        sinaparams.setSite(shareSite);
        sinaparams.setSiteUrl(shareSiteUrl);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sinaparams);
    }

    @Override
    public void WechatOnclick() {
        Wechat.ShareParams params = new Wechat.ShareParams();
        // The same layout as the Moments handler, but with no group id set.
        params.title = shareText;
        params.imagePath = LOGO_IMG_PATH;
        params.url = shareSiteUrl;
        params.setText(shareText);
        params.shareType = 4;

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.share(params);
    }

    @Override
    public void TencentOnclick() {

    }

    @Override
    public void QZoneOnclick() {
        QZone.ShareParams params = new QZone.ShareParams();
        params.setTitle(shareTitle);
        params.setTitleUrl(shareTitleUrl);
        params.setText(shareText);
        params.setImagePath(LOGO_IMG_PATH);
        params.setSite(shareSite);
        params.setSiteUrl(shareSiteUrl);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(params);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Each callback logs a fixed message at error level and ignores the platform, the action
        // code and any result or throwable.
        LogUtils.e(getClass(), "返回");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtils.e(getClass(), "完成");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.e(getClass(), "错误");
    }
}
