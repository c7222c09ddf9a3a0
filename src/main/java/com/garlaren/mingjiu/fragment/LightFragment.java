/*
 * Hosts a two-tab screen that swaps a store list view and a store map view inside one container,
 * and has a share button. initData selects the list tab first. After that the radio group calls
 * setTabSelection, which hides whichever child fragments already exist and adds or shows the
 * chosen one in a single child-fragment transaction. Each child is created only on its first
 * selection and is afterwards only hidden and shown, so its loaded data and map stay in place
 * between switches.
 */
package com.garlaren.mingjiu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.utils.ShareDialogClick;
import com.garlaren.mingjiu.widget.ShareDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

//灯光
public class LightFragment extends BaseFragment implements
        View.OnClickListener {
    private FragmentTransaction transaction;
    ListLightFragment listLightFragment;
    MapLightFragment mapLightFragment;
    @ViewInject(R.id.radio_group)
    RadioGroup radio_group;

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_light, null);
        // The share button in the inflated layout is routed to onClick below.
        v.findViewById(R.id.one_share).setOnClickListener(this);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //默认列表页面
        setTabSelection(0);
        //切换
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {

                // Reads the checked button from the group itself; a checked id other than the two
                // tabs leaves the current tab as it is.
                switch (arg0.getCheckedRadioButtonId()) {
                    case R.id.rb_list:
                        setTabSelection(0);
                        break;
                    case R.id.rb_map:
                        setTabSelection(1);
                        break;
                }
            }
        });
    }

    private void setTabSelection(int index) {
        // A fresh transaction is begun on each call; the field only holds the current one between
        // hiding, adding or showing, and committing.
        transaction = getChildFragmentManager().beginTransaction();
        // Both existing children are hidden first, so after the commit only the selected child is
        // visible.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (listLightFragment == null) {
                    listLightFragment = new ListLightFragment();
                    transaction.add(R.id.fl_container, listLightFragment);
                } else {
                    transaction.show(listLightFragment);
                }
                break;
            case 1:
                if (mapLightFragment == null) {
                    mapLightFragment = new MapLightFragment();
                    transaction.add(R.id.fl_container, mapLightFragment);
                } else {
                    transaction.show(mapLightFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transactionnew) {
        if (listLightFragment != null) {
            transactionnew.hide(listLightFragment);
        }
        if (mapLightFragment != null) {
            transactionnew.hide(mapLightFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_share:
                ShareDialog dialog = new ShareDialog(context, R.style.ActionSheetDialogStyle);
                dialog.setShareOnclickListener(new ShareDialogClick());
                dialog.show();
                break;
        }
    }
}
