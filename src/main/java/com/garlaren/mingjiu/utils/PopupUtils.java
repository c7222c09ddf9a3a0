/*
 * Bottom dialogs built from one to three scroll wheels: a province, city and district picker fed
 * from the CITIES table, a single list picker, and a two-level category picker. The private show
 * method builds the dialog, adds the wheels and wires the confirm button to an OnSureListener;
 * each public method then fills the wheels and maps their final positions onto its own listener.
 * The wheels are returned after the dialog is already showing, so items and change listeners are
 * attached to a visible dialog.
 */
package com.garlaren.mingjiu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.wheelview.WheelView;

/**
 * 底部滚轮选择框：省市区、单列内容、两级分类
 */
public class PopupUtils {

    /**
     * The city picker calls the WheelView overload on every wheel change and the three-string
     * overload once, when confirmed.
     */
    public interface OnFinishListener {
        void onFinish(String province, String city, String district);

        void onFinish(WheelView view);
    }

    public interface OnContentSelectFinishListener {
        void onFinish(int curPos, String content);
    }

    public interface OnWineCategorySelectedListener {
        void onFinish(int curPos, int subCurPos, String type, String subType);
    }

    /**
     * Internal bridge from the confirm button to each picker's own result listener.
     */
    private interface OnSureListener {
        void onSure(WheelView[] wheels);
    }

    /** 省|市:区,区|市:区… */
    private static final String[] CITIES = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区|苏州市:姑苏区,吴中区,工业园区",
            "浙江省|杭州市:上城区,西湖区,滨江区|宁波市:海曙区,鄞州区",
            "广东省|广州市:越秀区,天河区,海珠区|深圳市:福田区,南山区,罗湖区",
            "四川省|成都市:锦江区,武侯区,青羊区"
    };

    /** 选择省、市、区 */
    public static void selectCity(Activity activity, final OnFinishListener listener) {
        // Wheels come back already on screen and empty; the city picker fills them itself below.
        final WheelView[] w = show(activity, 3, new OnSureListener() {
            @Override
            public void onSure(WheelView[] w) {
                listener.onFinish(w[0].getCurrentText(), w[1].getCurrentText(), w[2].getCurrentText());
            }
        });
        String[] provinces = new String[CITIES.length];
        for (int i = 0; i < CITIES.length; i++) {
            // Each province name is the text before the first '|' of its entry.
            provinces[i] = CITIES[i].substring(0, CITIES[i].indexOf('|'));
        }
        WheelView.OnWheelChangedListener changed = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Splitting an entry on '|' puts the province at index 0 and one
                // "city:district,district" part per city after it.
                String[] cities = CITIES[w[0].getCurrentItem()].split("\\|");
                if (wheel == w[0]) {
                    // Only a province change refills the city wheel, with each name taken before
                    // the ':'; for "P|C1:a,b|C2:c" the cities are C1 and C2.
                    String[] names = new String[cities.length - 1];
                    for (int i = 1; i < cities.length; i++) {
                        names[i - 1] = cities[i].substring(0, cities[i].indexOf(':'));
                    }
                    w[1].setItems(names);
                }
                if (wheel != w[2]) {
                    // Province and city changes both refill districts; the +1 skips the province
                    // part, so choosing city 1 above takes "C2:c" and shows the single district c.
                    String city = cities[w[1].getCurrentItem() + 1];
                    w[2].setItems(city.substring(city.indexOf(':') + 1).split(","));
                }
                // Every change is also passed on raw, whichever wheel moved.
                listener.onFinish(wheel);
            }
        };
        w[0].setItems(provinces);
        // One manual call fills the city and district wheels for province 0 before any listener is
        // attached.
        changed.onChanged(w[0], 0, 0);
        // The same listener serves all three wheels; it tells them apart by comparing the wheel it
        // is given.
        w[0].setOnChangedListener(changed);
        w[1].setOnChangedListener(changed);
        w[2].setOnChangedListener(changed);
    }

    /** 单列选择 */
    public static void showView(Activity activity, String[] contents, final OnContentSelectFinishListener listener) {
        show(activity, 1, new OnSureListener() {
            @Override
            public void onSure(WheelView[] w) {
                // Reports the chosen index and its text.
                listener.onFinish(w[0].getCurrentItem(), w[0].getCurrentText());
            }
        })[0].setItems(contents);
    }

    /** 两级选择：左列大类，右列其子类 */
    public static void showView(Activity activity, final String[] types, final String[][] subTypes,
                                final OnWineCategorySelectedListener listener) {
        final WheelView[] w = show(activity, 2, new OnSureListener() {
            @Override
            public void onSure(WheelView[] w) {
                listener.onFinish(w[0].getCurrentItem(), w[1].getCurrentItem(), w[0].getCurrentText(), w[1].getCurrentText());
            }
        });
        w[0].setItems(types);
        // The right wheel starts with the subtypes of type 0; subTypes needs an entry for every
        // index in types.
        w[1].setItems(subTypes[0]);
        w[0].setOnChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The new left position indexes subTypes directly.
                w[1].setItems(subTypes[newValue]);
            }
        });
    }

    /** 底部对话框：count 个滚轮和“确定” */
    private static WheelView[] show(Activity activity, int count, final OnSureListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_wheel, null);
        LinearLayout box = (LinearLayout) view.findViewById(R.id.ll_wheels);
        final WheelView[] wheels = new WheelView[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new WheelView(activity);
            // Width 0 with weight 1 gives each wheel an equal share of the row.
            box.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the result is delivered.
                dialog.dismiss();
                listener.onSure(wheels);
            }
        });
        dialog.setContentView(view);
        // Shown at the bottom of the screen and stretched to full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return wheels;
    }
}
