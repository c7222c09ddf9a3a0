/*
 * Backs the editable cart list: each row shows one ShopCar item with a checkbox, title, price,
 * quantity and image, and lets the user change its check state and quantity. Check changes are
 * applied to the item at once, and the new all-selected result is pushed to the hosting
 * EditShopActivity through onChange. Quantity changes go to the server first through
 * NetUtils.addShopCar. Only a reply with an empty error updates the item and the row, and the
 * activity result is then set to 111. The list is shared with the caller, so item edits are
 * visible to whoever owns it.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.shop.EditShopActivity;
import com.garlaren.mingjiu.bean.DriverInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class ShopEtAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCar> list;
    /**
     * Same object as context, cast in the three-argument constructor, so that constructor needs an
     * EditShopActivity context or the cast throws ClassCastException. The one-argument constructor
     * leaves it null, which is why the check listener tests it.
     */
    private EditShopActivity parentLayout;//购物车
    public boolean isChange = false;
    /**
     * Shown before each quantity request and dismissed in both the success and the failure
     * callback. It must be non-null whenever a logged-in user taps a quantity button.
     */
    private ShapeLoadingDialog loadingDialog;

    public ShopEtAdapter(Context context) {
        this.context = context;
    }

    public ShopEtAdapter(Context context, List<ShopCar> list, ShapeLoadingDialog loadingDialog) {
        this.context = context;
        this.list = list;
        parentLayout = (EditShopActivity) context;
        this.loadingDialog = loadingDialog;
    }

    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ShopCar; callers that need the item must
        // read it from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_shop_et_item, null);
        }
        // Reuses the holder stored in the view's tag, so findViewById runs only once per inflated
        // row.
        final ViewHolder holder = ViewHolder.getHolder(convertView);
        final ShopCar carInfo = list.get(position);
        holder.cbShop.setChecked(carInfo.isChecked);
        holder.tv_title.setText(carInfo.name);
        holder.tv_price.setText("￥" + carInfo.tprice);
        holder.tv_num.setText(carInfo.num);
        holder.tvNum.setText(carInfo.num);
        if (!TextUtils.isEmpty(carInfo.img)) {
            MyApplication.loadImage(context, carInfo.img, holder.iv_img);
        } else {
            holder.iv_img.setTag(null);
            holder.iv_img.setImageDrawable(null);
        }

        // Listeners are set again on every bind because rows are recycled; otherwise a reused row
        // would still act on the item it showed before.
        holder.rl_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carInfo.isChecked = !carInfo.isChecked;
                holder.cbShop.setChecked(carInfo.isChecked);
                // Starts false and ends true only if every item is checked. An empty list leaves
                // it false, and the loop stops at the first unchecked item; for example, states
                // true, false, true give false after two steps.
                boolean isAllChecked = false;
                for (ShopCar shopCar : list) {
                    isAllChecked = shopCar.isChecked;
                    if (!isAllChecked)//如果有一个选中状态为false，那么就代表全选肯定为false，结束判断
                        break;
                }

                if (parentLayout != null) {
                    parentLayout.onChange(isAllChecked);
                }
            }
        });

        holder.iv_sub.setOnClickListener(new View.OnClickListener() {
            int num;

            @Override
            public void onClick(View v) {
                // The current count is read from the row text rather than the item; after any
                // successful update both hold the same value.
                String numStr = holder.tvNum.getText().toString().trim();
                num = Integer.parseInt(numStr);
                // The lower limit is 1: at a count of 1 the tap sends nothing.
                if (num > 1) {
                    addShopCar(num - 1, num, carInfo, holder);
                }
            }
        });

        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            int num;

            @Override
            public void onClick(View v) {
                String numStr = holder.tvNum.getText().toString().trim();
                num = Integer.parseInt(numStr);
                // The upper limit is 999: the request asks for num + 1, so the largest value ever
                // sent is 999.
                if (num < 999) {
                    addShopCar(num + 1, num, carInfo, holder);
                }
            }
        });
        return convertView;
    }

    private void addShopCar(final int currentGood, final int lastNum, final ShopCar carInfo,
                            final ViewHolder holder) {
        // An empty stored user id means nobody is logged in, so no request is made and a toast
        // asks the user to log in.
        String userId = SharedPreferencesUtils.getString(context, "userId", "");

        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show(context, "请先登录后再购买");
        } else {
            loadingDialog.show();
            // Sends the new absolute count as a string, not a difference, together with the item's
            // unit price.
            NetUtils.addShopCar(userId, carInfo.id, currentGood + "", carInfo.tprice, new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {
                @Override
                public void onReturn(DriverInfoBean t) {
                    loadingDialog.dismiss();
                    // Only an empty error field counts as success. On a non-empty error or a
                    // network failure, the item and the row keep the old count and the dialog
                    // simply closes.
                    if (TextUtils.isEmpty(t.error)) {
                        carInfo.num = currentGood + "";
                        holder.tvNum.setText(currentGood + "");
                        ((EditShopActivity) context).setResult(111);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Holds the row views, looked up once per inflated layout. It is a static nested class, so it
     * keeps no reference to an adapter instance.
     */
    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_add;
        ImageView iv_sub;
        TextView tv_title;
        TextView tv_price;
        TextView tv_num;
        TextView tvNum;
        CheckBox cbShop;
        RelativeLayout rl_cb;

        private ViewHolder(View convertView) {
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            cbShop = (CheckBox) convertView.findViewById(R.id.cbShop);
            rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
        }

        /**
         * Returns the holder tagged on the view, creating and tagging one on the first bind of a
         * newly inflated row.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

}
