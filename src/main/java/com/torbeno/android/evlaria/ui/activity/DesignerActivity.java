/*
 * Hosts three tab fragments and reports statistics events when the screen resumes and when the
 * user clicks or switches tabs. The starting tab comes from an asynchronous request that returns a
 * one-based type number, which is mapped to a zero-based tab index. The indicator width follows
 * the selected tab: 70 density-scaled units for the first tab and 55 for the other two. Each tab
 * change or tab click records an event and writes "default" under that tab's key constant into
 * HeatMap.
 */
package com.torbeno.android.evlaria.ui.activity;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.fragment.CompradorFragment;
import com.evlaria.app.ui.fragment.HandworkerFragment;
import com.evlaria.app.ui.fragment.IndieDesignerFragment;
import com.evlaria.app.ui.widget.PagerSlidingTabStrip;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.R;

public class DesignerActivity extends BaseIndFragmentActivity implements OnTabChangeListener{

	private IndieDesignerFragment mIndieDesignerFragment = null;
	private HandworkerFragment mHandworkerFragment = null;
	private CompradorFragment mCompradorFragment = null;
	/**
	 * One-based type number from the last default-type request; 0 until that request completes.
	 */
	private int mTypeNum = 0;
	
	/**
	 * Keys under which clearMsgStatus writes into HeatMap, one per tab.
	 */
	public final static String DESIGNER_TAB_INDEPENDENT = "designer_refresh_indiedesigner";
	public final static String DESIGNER_TAB_HANDWORKER = "designer_refresh_handworker";
	public final static String DESIGNER_TAB_COMPRADOR = "designer_refresh_comprador";
	
	@Override
	public void initTop() {
		showTitle(R.string.main_tab_designer);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen records another event.
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONDESIGNER.getEvtId(), EStatEvent.STAT_EVENT_ONDESIGNER.getEvtName());
	 
	}
	
	@Override
	public void initTabs() {
		mIndieDesignerFragment = new IndieDesignerFragment();
		mHandworkerFragment = new HandworkerFragment();
		mCompradorFragment = new CompradorFragment();
		// The order of addTab calls sets the tab positions: 0 is the independent designer tab, 1
		// the handworker tab, 2 the comprador tab, matching the cases in onTabChange and
		// clearMsgStatus.
		addTab(getString(R.string.designer_indiedesigner_title), mIndieDesignerFragment);
		addTab(getString(R.string.designer_handworker_title), mHandworkerFragment);
		addTab(getString(R.string.designer_comprador_title), mCompradorFragment);
		// Width scales with screen density and is truncated by the int cast; at density 1.5, 65
		// gives 97.5, stored as 97.
		setIndicatorWidth((int) (65 * DeviceUtil.getDevice(this).getDensity()));
		setIndicatorHeight(5);
		setUnderLineHeight(1);
		setTextSize(28);
		setDividerPadding(4);
		setOnTabChangeListener(this);
		setTabClickListener(new PagerSlidingTabStrip.TabClickListener(){

			@Override
			public void onTabClick(int position) {
				clearMsgStatus(position);
			}
			
		});
	}

	@Override
	public void initDefaultTab() {
		getDetaultType();
	}
	
	private void getDetaultType(){
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetaultType(new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				String Type = (String) result.getAttach();
				mTypeNum = Integer.valueOf(Type);
				// Types are one-based and tabs zero-based, so an attach of "2" selects tab 1 and
				// gets an indicator width of 55 times the density.
				setDefaultTab(mTypeNum -1);
				if (mTypeNum==1) {
					setIndicatorWidth((int) (70 * DeviceUtil.getDevice(DesignerActivity.this).getDensity()));
				}else if (mTypeNum==2) {
					setIndicatorWidth((int) (55 * DeviceUtil.getDevice(DesignerActivity.this).getDensity()));
				}else if (mTypeNum==3) {
					setIndicatorWidth((int) (55 * DeviceUtil.getDevice(DesignerActivity.this).getDensity()));
				}
			}
		});
	}

	@Override
	public void onTabChange(int position) {
		
		switch (position) {
		case 0:
			// These widths match the ones set in getDetaultType for the same tabs; at density 2.0
			// the first tab gets 140 and the others 110.
			setIndicatorWidth((int) (70 * DeviceUtil.getDevice(this).getDensity()));
			break;
		case 1:
			setIndicatorWidth((int) (55 * DeviceUtil.getDevice(this).getDensity()));
			break;
		case 2:
			setIndicatorWidth((int) (55 * DeviceUtil.getDevice(this).getDensity()));
			break;
		default:
			break;
		}
		clearMsgStatus(position);
	}
	
	private void clearMsgStatus(int position){
		// Positions outside 0 to 2 do nothing, so neither an event nor a HeatMap entry is written
		// for them.
		switch (position) {
		case 0:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_ONINDIEDESIGNER.getEvtId(), EStatEvent.STAT_EVENT_ONINDIEDESIGNER.getEvtName());
			HeatMap.getInstance().put(DesignerActivity.DESIGNER_TAB_INDEPENDENT, "default");
			break;
		case 1:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_ONHANDWORKER.getEvtId(), EStatEvent.STAT_EVENT_ONHANDWORKER.getEvtName());
			HeatMap.getInstance().put(DesignerActivity.DESIGNER_TAB_HANDWORKER, "default");
			break;
		case 2:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_ONCOMPRADOR.getEvtId(), EStatEvent.STAT_EVENT_ONCOMPRADOR.getEvtName());
			HeatMap.getInstance().put(DesignerActivity.DESIGNER_TAB_COMPRADOR, "default");
			break;
		default:
			break;
		}
	}
}
