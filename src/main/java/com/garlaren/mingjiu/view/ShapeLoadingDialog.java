/*
 * Wraps a Dialog with the loading layout and passes on the few calls its users need: setting the
 * text, cancel-on-outside-touch, a key listener, show and dismiss.
 */
package com.garlaren.mingjiu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

/**
 * 加载中对话框
 */
public class ShapeLoadingDialog {

    private Dialog dialog;
    private TextView tvLoading;

    public ShapeLoadingDialog(Context context) {
        // Built with the LoadingDialog style and the dialog_loading layout; tv_loading holds the
        // text setLoadingText changes.
        dialog = new Dialog(context, R.style.LoadingDialog);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        dialog.setContentView(view);
    }

    public void setLoadingText(CharSequence text) {
        tvLoading.setText(text);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnkeyDownListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so repeated dismiss calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
