/*
 * Inflates the fragment_delivery layout and loads no data, because initData is empty, so the
 * screen shows only what that layout holds.
 */
package com.garlaren.mingjiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garlaren.mingjiu.R;

public class DeliveryFragment extends BaseFragment {

 
	@Override
	public View initView(LayoutInflater inflater) {
		return View.inflate(getActivity(), R.layout.fragment_delivery, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	    
	}
}
