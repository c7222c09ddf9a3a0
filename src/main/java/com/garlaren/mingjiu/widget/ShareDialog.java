/*
 * Bottom sheet dialog with six share targets and a cancel view from dialog_share. The constructor
 * wires every view to this one onClick, which closes the dialog and then maps the clicked id to
 * the listener method for that target.
 */
package com.garlaren.mingjiu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garlaren.mingjiu.R;

/**
 * 底部分享框：六个分享平台，点击后通知监听并关闭
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface ShareDialogOnclickListener {
        void momentsOnclick();

        void QQOnclick();

        void SinaOnclick();

        void WechatOnclick();

        void TencentOnclick();

        void QZoneOnclick();
    }

    private ShareDialogOnclickListener listener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view is set inside the constructor so the findViewById calls below can find
        // the buttons; each id must exist in dialog_share or its setOnClickListener call fails.
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.share_moments, R.id.share_qq, R.id.share_sina, R.id.share_wechat, R.id.share_tencent,
                R.id.share_qzone, R.id.share_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setShareOnclickListener(ShareDialogOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first, cancel included. Cancel has no case below, and
        // without a listener the dialog only closes.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_moments:
                listener.momentsOnclick();
                break;
            case R.id.share_qq:
                listener.QQOnclick();
                break;
            case R.id.share_sina:
                listener.SinaOnclick();
                break;
            case R.id.share_wechat:
                listener.WechatOnclick();
                break;
            case R.id.share_tencent:
                listener.TencentOnclick();
                break;
            case R.id.share_qzone:
                listener.QZoneOnclick();
                break;
        }
    }
}
