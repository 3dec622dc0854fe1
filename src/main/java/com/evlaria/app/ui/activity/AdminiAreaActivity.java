/*
 * Lets the user drill down through three levels of administrative areas (province, city, area) in
 * one list and returns the chosen path to the caller. Each tap or header click first sets
 * mListType to the level being fetched and then calls getArea. getArea's asynchronous callback
 * stores the fetched list in that level's array and hands it to the adapter, or steps mListType
 * back one level when nothing comes back or the request fails. The header rows show the picks so
 * far and let the user reopen or clear a level, and Save joins the picked names and returns the
 * deepest picked id.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Area;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.AreaAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;

public class AdminiAreaActivity extends BaseTopActivity {

    /**
     * Header rows, one per picked level; a row is VISIBLE only once its level has a pick, and
     * clicks on a row or its closed icon are handled in onClick.
     */
    LinearLayout         mLlProvinceRoot;
    LinearLayout         mLlCityRoot;
    LinearLayout         mLlAreaRoot;
    TextView             mTxtProvinceName;
    private ImageView    mImgPorivnceClosed;
    TextView             mTxtCityName;
    private ImageView    mImgCityClosed;
    TextView             mTxtAreaName;
    private ImageView    mImgAreaClosed;

    /**
     * Picked province; a blank name is what onRight treats as "no province", and the
     * province-closed action clears only the name.
     */
    String               mProvince;
    String               mProvinceId;
    /**
     * Last fetched province list; a tap in province mode reads the tapped Area from here by
     * position, so it has to hold the items the adapter shows.
     */
    ArrayList<Area>      mProvinceArray = new ArrayList<Area>();

    String               mCity;
    String               mCityId;
    ArrayList<Area>      mCityArray     = new ArrayList<Area>();

    String               mArea;
    String               mAreaId;
    ArrayList<Area>      mAreaArray     = new ArrayList<Area>();

    AreaAdapter          mAdapter;

    /**
     * Levels stored in mListType; the callbacks in getArea step back from AREA to CITY to PROVICE
     * and never below PROVICE.
     */
    private static final int LIST_TYPE_PROVICE = 0;
    private static final int LIST_TYPE_CITY    = 1;
    private static final int LIST_TYPE_AREA    = 2;

    /**
     * Level the list shows or is being loaded for; it selects both the array an item tap indexes
     * and the array a fetched result is stored in.
     */
    int                  mListType          = LIST_TYPE_PROVICE;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_admini_area);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.admini_area_title);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {

                // Names are appended with no separator, and the id follows the deepest non-blank
                // level; a level counts only if every level above it is non-blank, so a leftover
                // city name is ignored once the province is cleared. For example, province "P"
                // with id "11", city "C" with id "1101" and a blank area give result "PC" and
                // areaId "1101"; with no province the result is empty and areaId stays "0".
                StringBuilder sb = new StringBuilder();
                String areaId = "0";

                if (StringUtil.isNotBlank(mProvince)) {
                    sb.append(mProvince);
                    areaId = mProvinceId;
                    if (StringUtil.isNotBlank(mCity)) {
                        sb.append(mCity);
                        areaId = mCityId;
                        if (StringUtil.isNotBlank(mArea)) {
                            sb.append(mArea);
                            areaId = mAreaId;
                        }
                    }
                }

                // RESULT_OK is returned even when nothing was picked.
                Intent intent = new Intent();
                intent.putExtra("result", sb.toString());
                intent.putExtra("areaId", areaId);
                setResult(RESULT_OK, intent);
                finish();
            }

        });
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

        ListView listView = (ListView) findViewById(R.id.admini_area_id_list);

        // "1" is the parent id for the top-level province list, the same id the province-closed
        // action reloads with; mListType is still PROVICE, so the result lands in mProvinceArray.
        getArea("1");
        mAdapter = new AreaAdapter(this, mProvinceArray);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mListType moves to the next level before getArea is called, because the
                // asynchronous callback reads it to decide which array receives the fetched list.
                if (mListType == LIST_TYPE_PROVICE) {
                    mListType = LIST_TYPE_CITY;

                    // Blanking the city keeps a city from an earlier province out of the saved
                    // result; the header then shows only the province row.
                    mProvince = mProvinceArray.get(position).getName();
                    mProvinceId = mProvinceArray.get(position).getId();
                    mCity = "";
                    getArea(mProvinceId);

                    mLlProvinceRoot.setVisibility(View.VISIBLE);
                    mLlCityRoot.setVisibility(View.GONE);
                    mLlAreaRoot.setVisibility(View.GONE);
                    mTxtProvinceName.setText(mProvince);

                } else if (mListType == LIST_TYPE_CITY) {
                    mListType = LIST_TYPE_AREA;
                    // Blanking mArea keeps an area from an earlier city out of the saved result.
                    mCity = mCityArray.get(position).getName();
                    mCityId = mCityArray.get(position).getId();
                    mArea = "";
                    getArea(mCityId);

                    mLlProvinceRoot.setVisibility(View.VISIBLE);
                    mLlCityRoot.setVisibility(View.VISIBLE);
                    mLlAreaRoot.setVisibility(View.GONE);
                    mTxtCityName.setText(mCity);

                } else if (mListType == LIST_TYPE_AREA) {
                    // Deepest level: nothing is fetched and mListType stays AREA, so another tap
                    // just replaces the area pick.
                    mArea = mAreaArray.get(position).getName();
                    mAreaId = mAreaArray.get(position).getId();

                    mLlProvinceRoot.setVisibility(View.VISIBLE);
                    mLlCityRoot.setVisibility(View.VISIBLE);
                    mLlAreaRoot.setVisibility(View.VISIBLE);
                    mTxtAreaName.setText(mArea);
                }
            }

        });

        // These clicks go to onClick below, which calls super.onClick first.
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

        // Each root row reopens the list of its children and blanks the pick below it; each closed
        // icon blanks its own level and reloads its parent's list, so province_root matches
        // city_closed and city_root matches area_closed.
        switch (v.getId()) {
            case R.id.admini_area_id_province_root:
                mListType = LIST_TYPE_CITY;
                getArea(mProvinceId);
                mCity = "";
                mLlProvinceRoot.setVisibility(View.VISIBLE);
                mLlCityRoot.setVisibility(View.GONE);
                mLlAreaRoot.setVisibility(View.GONE);
                break;

            case R.id.admini_area_id_province_closed:
                mListType = LIST_TYPE_PROVICE;
                getArea("1");

                mProvince = "";
                mLlProvinceRoot.setVisibility(View.GONE);
                mLlCityRoot.setVisibility(View.GONE);
                mLlAreaRoot.setVisibility(View.GONE);
                break;

            case R.id.admini_area_id_city_root:
                mListType = LIST_TYPE_AREA;
                getArea(mCityId);

                mArea = "";
                mLlProvinceRoot.setVisibility(View.VISIBLE);
                mLlCityRoot.setVisibility(View.VISIBLE);
                mLlAreaRoot.setVisibility(View.GONE);
                break;

            case R.id.admini_area_id_city_closed:
                mListType = LIST_TYPE_CITY;
                getArea(mProvinceId);

                mCity = "";
                mLlProvinceRoot.setVisibility(View.VISIBLE);
                mLlCityRoot.setVisibility(View.GONE);
                mLlAreaRoot.setVisibility(View.GONE);
                break;

            // Only the level is set; nothing is fetched, the list keeps what it already shows and
            // the area pick is kept.
            case R.id.admini_area_id_area_root:
                mListType = LIST_TYPE_AREA;
                break;

            case R.id.admini_area_id_area_closed:
                mListType = LIST_TYPE_AREA;
                getArea(mCityId);

                mArea = "";
                mLlProvinceRoot.setVisibility(View.VISIBLE);
                mLlCityRoot.setVisibility(View.VISIBLE);
                mLlAreaRoot.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the children of the given id, with a waiting dialog shown from onStart until a
     * callback cancels it. Callbacks act on mListType as it is when they run, so callers set the
     * level before calling; the returned future is passed to attachDestroyFutures.
     */
    final void getArea(String id) {

        final WaitingDialog dialog = new WaitingDialog(this, R.string.common_loading_tip,
                R.style.common_dialog_style);

        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getAreaList(id,
                new EvlaRiaFutureListener(AdminiAreaActivity.this) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();

                        // Only a non-empty result changes the list: the current level's array is
                        // replaced along with the adapter's items, so later taps index the same
                        // items that are shown.
                        ArrayList<Area> areas = (ArrayList<Area>) result.getAttach();
                        if (ListUtil.isNotEmpty(areas)) {
                            if (mListType == LIST_TYPE_PROVICE) {
                                mProvinceArray.clear();
                                mProvinceArray = areas;
                            } else if (mListType == LIST_TYPE_CITY) {
                                mCityArray.clear();
                                mCityArray = areas;
                            } else if (mListType == LIST_TYPE_AREA) {
                                mAreaArray.clear();
                                mAreaArray = areas;
                            }

                            mAdapter.setAreas(areas);
                        } else {
                            // Nothing below this level: step back to the previous list type
                            if (mListType == LIST_TYPE_AREA) {
                                mListType = LIST_TYPE_CITY;
                            } else if (mListType == LIST_TYPE_CITY) {
                                mListType = LIST_TYPE_PROVICE;
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();

                        // The request failed: step back to the list type still shown
                        if (mListType == LIST_TYPE_AREA) {
                            mListType = LIST_TYPE_CITY;
                        } else if (mListType == LIST_TYPE_CITY) {
                            mListType = LIST_TYPE_PROVICE;
                        }

                        // A toast appears only for a Boolean attachment: true shows the
                        // exception's own message, and false shows a generic failure toast except
                        // for codes 200, 700 to 799, 4001 and 999. For example, code 750 shows
                        // nothing, while code 500 shows the generic toast; the level step-back
                        // above happens in every case.
                        if (result == null
                            || result.getAttach() == null
                            || !(result.getAttach() instanceof Boolean)) {
                            return;
                        }

                        if ((Boolean) result.getAttach()) {
                            EvlaRiaUtil.toast(AdminiAreaActivity.this, result.getException()
                                    .getMessage());
                        } else {
                            if (result.getException() instanceof AgnettyException) {
                                AgnettyException ae = (AgnettyException) result.getException();

                                if (ae.getCode() == 200
                                    || (ae.getCode() >= 700 && ae.getCode() <= 799)
                                    || ae.getCode() == 4001
                                    || ae.getCode() == 999) {
                                    return;
                                }
                            }

                            EvlaRiaUtil.toast(mContext, "请求失败");
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();

                        // The request failed: step back to the list type still shown
                        if (mListType == LIST_TYPE_AREA) {
                            mListType = LIST_TYPE_CITY;
                        } else if (mListType == LIST_TYPE_CITY) {
                            mListType = LIST_TYPE_PROVICE;
                        }
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }
                }));

    }

}
