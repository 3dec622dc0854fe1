/*
 * Lists the available payment methods and reports the selected one, leaving both the data and the
 * selection state to a PayWayAdapter.
 */
package com.evlaria.app.ui.fragment;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.ui.adapter.PayWayAdapter;
import com.evlaria.app.ui.base.BaseLayoutFragment;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class SubmitOrderPayWayFragment extends BaseLayoutFragment {
	
	private NoScrollListView payWayListView;
	private PayWayAdapter payWayAdapter;
	
	@Override
	public void initData() {
		addContentLayout(R.layout.fragment_submit_order_payway);
	}

	@Override
	public void initView(View view) {
		payWayListView = (NoScrollListView)view.findViewById(R.id.submit_order_payway_id_list);
		// The adapter starts with no data. setPayWays supplies it later, and like
		// getSelectedPayWay it needs initView to have run first.
		payWayAdapter = new PayWayAdapter(getActivity(), null);
		payWayListView.setAdapter(payWayAdapter);
	}

	public void setPayWays(List<PayWay> payWays) {
		payWayAdapter.setPayWays(payWays);
	}

	public PayWay getSelectedPayWay() {
		return payWayAdapter.getSelectedPayWay();
	}
}
