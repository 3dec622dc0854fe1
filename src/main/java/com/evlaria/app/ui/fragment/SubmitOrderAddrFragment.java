/*
 * Shows the delivery address chosen for an order, or a prompt to pick one when none is set. A tap
 * opens address selection with REQUEST_CODE and the current address id. showAddress stores the
 * address that getAddress later returns and switches between the detail lines and the prompt.
 */
package com.evlaria.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.Zone;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseLayoutFragment;

public class SubmitOrderAddrFragment extends BaseLayoutFragment {

	public static int REQUEST_CODE = 100;
	private TextView usernameView;
	private TextView addressView;
	private TextView phoneView;
	private TextView selectAddressView;
	Address address;
	
	@Override
	public void initData() {
		addContentLayout(R.layout.fragment_submit_order_addr);
	}

	@Override
	public void initView(View view) {
		usernameView = (TextView)view.findViewById(R.id.submit_order_id_username);
		addressView = (TextView)view.findViewById(R.id.submit_order_id_addr);
		phoneView = (TextView)view.findViewById(R.id.submit_order_id_phone);
		selectAddressView = (TextView)view.findViewById(R.id.submit_order_id_select_addr);
		
		// The listener sits on the fragment's root view, so a tap anywhere in it opens selection.
		// A null id is sent when no address is stored yet.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentManager.goSelectAddressActivity(getActivity(), REQUEST_CODE, address == null ? null : address.getId(), "submitOrder");
			}
		});
	}

	public void showAddress(Address address) {
		this.address = address;
		if(address != null) {
			usernameView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
			selectAddressView.setVisibility(View.GONE);
			
			usernameView.setText(getActivity().getString(R.string.order_detail_receiver_name, address.getConsignee()));
			String zoneNames = "";
			// Each zone name is followed by a space, then the street comes last. Zones A and B
			// with street S give "A B S"; with no zones only the street is shown.
			if(ListUtil.isNotEmpty(address.getZones())) {
				for(Zone zone : address.getZones()) {
					zoneNames += zone.getName() + " ";
				}
			}
			addressView.setText(zoneNames + address.getStreet());
			phoneView.setText(address.getPhone());
		} else {
			usernameView.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);
			phoneView.setVisibility(View.GONE);
			selectAddressView.setVisibility(View.VISIBLE);
		}
	}

	public Address getAddress() {
		return address;
	}
}
