/*
 * Lets the user drill down a province, city and area hierarchy read through CityDBUtils and
 * returns the chosen path to the caller. One ListView and adapter serve all three levels.
 * mListType says which level is shown. Item taps store the choice and load the next level's
 * children, while the header rows show the names chosen so far. Clicking a header row or its close
 * icon reloads an earlier level. Save joins the chosen names and resolves the deepest id, then
 * returns both as the activity result.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.ui.adapter.AdminiAreaAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.utils.CityDBUtils;
import com.evlaria.app.R;

/**
 * 描述：省市区三级列表
 */
public class AdminiAreaActivity extends BaseTopActivity {
	
	/**
	 * Values of mListType, which is the level the list currently shows and so decides what an item
	 * tap means.
	 */
	private static final int LIST_TYPE_PROVICE = 0;
	
    private static final int LIST_TYPE_CITY = 1;
    
    private static final int LIST_TYPE_AREA = 2;
    
    /**
     * City names left out of the saved text, together with a city named the same as its province.
     */
    private static final String CITY_FILTER_NAME = "市辖区";
    
    private static final String DOWNTOWN_FILTER_NAME = "县";
	
	/**
	 * Starts at province level to match the province list that initViews loads first.
	 */
	private int mListType = LIST_TYPE_PROVICE;
	
	private String mProvince;
	
	private String mCity;
	
	private String mArea;
	
	/**
	 * Arrays last handed to the adapter for each level; a tapped position indexes the array of the
	 * level in mListType.
	 */
	private String[] mProvinceArray;
	
	private String[] mCityArray;
	
	private String[] mAreaArray;
	
	private TextView mTxtProvinceName, mTxtCityName, mTxtAreaName;
	
	private ImageView mImgPorivnceClosed, mImgCityClosed, mImgAreaClosed;
	
	private LinearLayout mLlProvinceRoot, mLlCityRoot, mLlAreaRoot;
	
	private AdminiAreaAdapter mAdapter;
	
	private SQLiteDatabase db;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.admini_area_title);
		showRight(R.string.common_save);
		setOnRightListener(new OnRightListener() {
			
			@Override
			public void onRight() {
				StringBuilder sb = new StringBuilder();
				// Stays 0 when no province is chosen, so the result is then an empty string with
				// areaId 0.
				int areaId = 0;
				if(StringUtil.isNotBlank(mProvince)) {
					sb.append(mProvince);
					// Province ids are looked up by name under parent id 1, the same parent used
					// to list provinces; each deeper id is looked up by name under the id found
					// one level up.
					areaId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mProvince, 1);
					if(StringUtil.isNotBlank(mCity)) {
						// When the city is skipped, only its name is left out; its id is still
						// resolved so the area is looked up under the city.
						areaId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mCity, areaId);
						// Example: province P, a city equal to CITY_FILTER_NAME and area A give
						// the text "PA", while areaId is A's id under that city.
						if(!mCity.equals(mProvince) && !mCity.equals(CITY_FILTER_NAME) && !mCity.equals(DOWNTOWN_FILTER_NAME)) {
							sb.append(mCity);
						}
						if(StringUtil.isNotBlank(mArea)) {
							// An area named like its city adds nothing, and areaId stays at the
							// city's id.
							if(!mArea.equals(mCity)) {
								sb.append(mArea);
								areaId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mArea, areaId);
							}
						}
					}
				}
				Intent i = new Intent();
				// The caller reads the joined names from "result" and the deepest resolved id from
				// "areaId".
				i.putExtra("result", sb.toString());
				i.putExtra("areaId", areaId);
		        setResult(Activity.RESULT_OK, i);
		        finish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_admini_area);
	}

	@Override
	protected void initViews() {
		mLlProvinceRoot = (LinearLayout) findViewById(R.id.admini_area_id_province_root);
		mTxtProvinceName = (TextView) findViewById(R.id.admini_area_id_province_name);
		mImgPorivnceClosed = (ImageView) findViewById(R.id.admini_area_id_province_closed);
		mLlCityRoot = (LinearLayout) findViewById(R.id.admini_area_id_city_root);
		mTxtCityName = (TextView) findViewById(R.id.admini_area_id_city_name);
		mImgCityClosed = (ImageView) findViewById(R.id.admini_area_id_city_closed);
		mLlAreaRoot = (LinearLayout) findViewById(R.id.admini_area_id_area_root);
		mTxtAreaName = (TextView) findViewById(R.id.admini_area_id_area_name);
		mImgAreaClosed = (ImageView) findViewById(R.id.admini_area_id_area_closed);
		ListView list = (ListView) findViewById(R.id.admini_area_id_list);
		// The top level is the children of id 1, matching the parent id used for province lookups.
		mProvinceArray = CityDBUtils.getShowAreas(this, 1);
		mAdapter = new AdminiAreaAdapter(this, mProvinceArray);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap moves one level deeper; at area level the state stays put, so another
				// tap just replaces mArea.
				if(mListType == LIST_TYPE_PROVICE) {
					mListType = LIST_TYPE_CITY;
					mProvince = mProvinceArray[position];
					// Choosing a province clears the lower choices, so save cannot join a city or
					// area from an earlier province.
					mCity = null;
					mArea = null;
					// The city list is built from the province's id, resolved again from its name.
					mCityArray = CityDBUtils.getShowAreas(AdminiAreaActivity.this, CityDBUtils.getAreaId(AdminiAreaActivity.this, mProvince, 1));
					mAdapter.refresh(mCityArray);
					mLlProvinceRoot.setVisibility(View.VISIBLE);
					mLlCityRoot.setVisibility(View.GONE);
					mLlAreaRoot.setVisibility(View.GONE);
					mTxtProvinceName.setText(mProvince);
				} else if(mListType == LIST_TYPE_CITY){
					mListType = LIST_TYPE_AREA;
					mCity = mCityArray[position];
					// Ids are derived again from the stored names on each tap instead of being
					// kept, so the lookup chain always runs down from the province.
					int provinceId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mProvince, 1);
					int cityId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mCity, provinceId);
					mAreaArray = CityDBUtils.getShowAreas(AdminiAreaActivity.this, cityId);
					mAdapter.refresh(mAreaArray);
					mLlProvinceRoot.setVisibility(View.VISIBLE);
					mLlCityRoot.setVisibility(View.VISIBLE);
					mLlAreaRoot.setVisibility(View.GONE);
					mTxtCityName.setText(mCity);
				} else if(mListType == LIST_TYPE_AREA) {
					mArea = mAreaArray[position];
					mLlProvinceRoot.setVisibility(View.VISIBLE);
					mLlCityRoot.setVisibility(View.VISIBLE);
					mLlAreaRoot.setVisibility(View.VISIBLE);
					mTxtAreaName.setText(mArea);
				}
			}
		});
		// These clicks arrive in onClick below, which moves the list back to a chosen level.
		mLlProvinceRoot.setOnClickListener(this);
		mImgPorivnceClosed.setOnClickListener(this);
		mLlCityRoot.setOnClickListener(this);
		mImgCityClosed.setOnClickListener(this);
		mLlAreaRoot.setOnClickListener(this);
		mImgAreaClosed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A header row reloads the level beneath it. A close icon reloads its own row's level and
		// hides that row and the rows below. The stored names are not cleared here, so save still
		// uses them.
		switch (v.getId()) {
			case R.id.admini_area_id_province_root:
				mListType = LIST_TYPE_CITY;
				mCityArray = CityDBUtils.getShowAreas(this, CityDBUtils.getAreaId(this, mProvince, 1));
				mAdapter.refresh(mCityArray);
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.GONE);
				mLlAreaRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_province_closed:
				mListType = LIST_TYPE_PROVICE;
				mProvinceArray = CityDBUtils.getShowAreas(this, 1);
				mAdapter.refresh(mProvinceArray);
				mLlProvinceRoot.setVisibility(View.GONE);
				mLlCityRoot.setVisibility(View.GONE);
				mLlAreaRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_city_root:
				mListType = LIST_TYPE_AREA;
				int provinceId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mProvince, 1);
				int cityId = CityDBUtils.getAreaId(AdminiAreaActivity.this, mCity, provinceId);
				mAreaArray = CityDBUtils.getShowAreas(this, cityId);
				mAdapter.refresh(mAreaArray);
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.VISIBLE);
				mLlAreaRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_city_closed:
				mListType = LIST_TYPE_CITY;
				mCityArray = CityDBUtils.getShowAreas(AdminiAreaActivity.this, CityDBUtils.getAreaId(this, mProvince, 1));
				mAdapter.refresh(mCityArray);
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.GONE);
				mLlAreaRoot.setVisibility(View.GONE);
				break;
			case R.id.admini_area_id_area_closed:
				mListType = LIST_TYPE_AREA;
				int provinceIdTemp = CityDBUtils.getAreaId(AdminiAreaActivity.this, mProvince, 1);
				int cityIdTemp = CityDBUtils.getAreaId(AdminiAreaActivity.this, mCity, provinceIdTemp);
				mAreaArray = CityDBUtils.getShowAreas(AdminiAreaActivity.this, cityIdTemp);
				mAdapter.refresh(mAreaArray);
				mLlProvinceRoot.setVisibility(View.VISIBLE);
				mLlCityRoot.setVisibility(View.VISIBLE);
				mLlAreaRoot.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(db != null) {
			db.close();
		}
	}
}
