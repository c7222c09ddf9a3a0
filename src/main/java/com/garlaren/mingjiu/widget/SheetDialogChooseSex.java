/*
 * Wraps MySelfSheetDialog with two fixed options and translates its 1-based positions into 0 for
 * the first and 1 for the second before calling the SexClickListener.
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;

/**
 * 选择性别的底部选项框：0 男，1 女
 */
public class SheetDialogChooseSex {

    public interface SexClickListener {
        void onClick(int which);
    }

    private final MySelfSheetDialog sheet;
    private SexClickListener listener;

    public SheetDialogChooseSex(Context context) {
        sheet = new MySelfSheetDialog(context);
    }

    public SheetDialogChooseSex builder() {
        sheet.builder();
        return this;
    }

    public void setOnSheetItemClickListener(SexClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds both items at show time, so builder() must have been called, and a listener set, before
     * a row is tapped. Each anonymous listener ignores which and reports its fixed number.
     */
    public void show() {
        sheet.addSheetItem("男", MySelfSheetDialog.SheetItemColor.Black, new MySelfSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                listener.onClick(0);
            }
        }).addSheetItem("女", MySelfSheetDialog.SheetItemColor.Black, new MySelfSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                listener.onClick(1);
            }
        });
        sheet.show();
    }
}
