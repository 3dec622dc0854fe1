/*
 * Lets the user define up to two product specification names, each with its own list of value
 * entries, and then hands them on to a spec-setting screen. Each spec is a row view in
 * mLlEditSpec, and those rows are the only store of what has been typed: getSpecNames and
 * getSpecNameValues rebuild lists from the live EditTexts whenever they are asked. Rows are
 * created blank, rebuilt from the "specName" and "productSku" intent extras, or added by name
 * through addSpecName. Recommended names load into a grid in the background, and every name edit
 * or row removal pushes the current names to that grid's adapter so its selection matches. The
 * right button validates the rows and starts the next screen with request code 1002; if that
 * screen returns RESULT_OK, this activity passes its data back and closes.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.RecoSpec;
import com.evlaria.app.data.bean.base.RecommondSpec;
import com.evlaria.app.data.bean.base.Sku;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SpecListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name validation and value gathering read the views directly, so any code that adds or removes
 * rows changes what the right button sends without touching other state.
 */
public class ProductSpecActivity extends BaseTopActivity {

    private NoScrollGridView mGridView;

    /**
     * Container of spec rows, each inflated from layout_product_spec_view; the add-spec click
     * keeps it at two rows or fewer, and the one- and two-row branches below depend on that.
     */
    LinearLayout mLlEditSpec;

    /**
     * Grid adapter for recommended spec names; it starts with no data and is filled once the
     * recommendation request completes.
     */
    SpecListAdapter mProductSpecAdapter;

    private TextView mTvAddSpecView;

    /**
     * Spec names passed in by the caller, possibly null; used once to rebuild rows and again to
     * preselect recommendations.
     */
    ArrayList<String> mSpecNames;

    /**
     * SKUs passed in by the caller; they supply the initial spec values and are forwarded
     * unchanged to the next screen.
     */
    ArrayList<Sku> mSkus;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_spec);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软件盘
    }


    @Override
    protected void initTop() {
        showTitle(R.string.release_product_spec);
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showRight(R.string.release_product_next);
        setRightBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        setRightTextColor(getResources().getColor(R.color.pm_blue));

        // The back arrow only closes the screen, with no result set, so the caller receives
        // whatever result state it had before.
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {
                finish();
            }
        });

        showBottomLine();

        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // With no rows at all the next screen is opened with every spec argument null, so
                // a product can go on without specs.
                if (mLlEditSpec.getChildCount() == 0) {
                    IntentManager.goSpecSettingActivity(ProductSpecActivity.this,
                            1002,
                            null, null, null, null);
                } else {
                    // Checks run in this order and stop at the first failure, each with its own
                    // toast: empty names, then duplicate names, then names with no values.
                    if (isEmptySpecName()) {
                        EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_name_empty);
                        return;
                    }
                    if (isSameSpecName()) {
                        EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_name_same);
                        return;
                    }

                    if (isEmptySpecValue()) {
                        EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_item_name_empty);
                        return;
                    }

                    // The names are read again here because validation does not return them; blank
                    // rows are left out, so the count can be lower than the number of rows.
                    ArrayList<String> specNameList = getSpecNames();
                    Map<String, ArrayList<String>> specNameValues = getSpecNameValues();
                    // Example: rows "Color" and a blank row pass isEmptySpecName, give a
                    // one-element list and take this branch, so only Color's values are sent.
                    if (ListUtil.getCount(specNameList) == 1) {
                        IntentManager.goSpecSettingActivity(ProductSpecActivity.this,
                                1002,
                                specNameList,
                                specNameValues.get(specNameList.get(0)),
                                null, mSkus);
                    }
                    // The value lists are looked up by name in a HashMap; isSameSpecName has
                    // already rejected two identical names, so each lookup finds its own row.
                    if (ListUtil.getCount(specNameList) == 2) {
                        IntentManager.goSpecSettingActivity(ProductSpecActivity.this,
                                1002,
                                specNameList,
                                specNameValues.get(specNameList.get(0)),
                                specNameValues.get(specNameList.get(1)),
                                mSkus);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Both extras are read before initSpecs below, which builds the starting rows from them.
        mSpecNames = getIntent().getStringArrayListExtra("specName");
        mSkus = (ArrayList<Sku>) getIntent().getSerializableExtra("productSku");
        mGridView = (NoScrollGridView) findViewById(R.id.product_spec_id_gridview);
        mLlEditSpec = (LinearLayout) findViewById(R.id.product_spec_id_edit);
        mTvAddSpecView = (TextView) findViewById(R.id.product_spec_id_self_spec);
        mTvAddSpecView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // At most two spec rows may exist; a third tap shows a toast instead.
                if (getEditSpecCount() < 2) {
                    mLlEditSpec.addView(newView((String) null));
                    // Adding a row resets the right button text to "next" in case a removal had
                    // switched it to the confirm text.
                    showRight(R.string.release_product_next);
                } else {
                    EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_name_count_max);
                }
            }
        });
        // The adapter is created empty, because recommendations arrive later from
        // getRecommendedSpecs.
        mProductSpecAdapter = new SpecListAdapter(this, null);

        mGridView.setAdapter(mProductSpecAdapter);

        // Rows are rebuilt before the network request so the user can edit at once while
        // recommendations load.
        initSpecs(mSpecNames, mSkus);

        getRecommendedSpecs();
    }


    /**
     * A waiting dialog is shown when the request starts and dismissed on every outcome handled
     * here: completion, no network and exception.
     */
    private void getRecommendedSpecs() {
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.getRecommendedSpecs(new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                // A null attachment leaves the grid empty; no message is shown.
                RecommondSpec specs = (RecommondSpec) result.getAttach();
                if (specs != null) {
                    // Each recommended string becomes a RecoSpec with a false flag; an empty
                    // content list still replaces the adapter data with an empty list.
                    List<RecoSpec> cards = new ArrayList<RecoSpec>();
                    if (ListUtil.isNotEmpty(specs.getContent())) {
                        for (String card : specs.getContent()) {
                            cards.add(new RecoSpec(card, false));
                        }
                    }
                    mProductSpecAdapter.setSpecs(cards);
                    // Selection is based on the names from the intent, not on rows typed since, so
                    // edits made during loading are not reflected until the next name change.
                    mProductSpecAdapter.selectSpecNames(mSpecNames);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Appends a row prefilled with the given name; unlike the add-spec tap, this method does not
     * check the two-row limit.
     */
    public void addSpecName(String value) {
        View v = newView(value);
        mLlEditSpec.addView(v);
        showRight(R.string.release_product_next);
    }

    /**
     * Removes every row whose trimmed name equals value, then switches the right button to the
     * confirm text if no named rows remain.
     */
    public void removeSpecName(String value) {

        if (mLlEditSpec.getChildCount() > 0) {
            for (int i = 0; i < mLlEditSpec.getChildCount(); i++) {
                View v = mLlEditSpec.getChildAt(i);
                EditText name = (EditText) v.findViewById(R.id.spec_name);
                // Blank names are skipped, so this call cannot remove unnamed rows.
                if (StringUtil.isNotBlank(name.getText().toString())) {
                    if (value.equals(name.getText().toString().trim())) {
                        mLlEditSpec.removeView(v);
                        // After a removal the next row shifts down into index i, so i is stepped
                        // back to check that row instead of skipping it.
                        i--;
                    }
                }
            }
        }
        // Blank rows that are still present do not count as names, so the button text can change
        // to confirm while empty rows stay on screen.
        ArrayList<String> specNamelist = getSpecNames();
        if (ListUtil.isEmpty(specNamelist)) {
            showRight(R.string.common_ok);
        }

    }

    public int getEditSpecCount() {
        return mLlEditSpec.getChildCount();
    }

    /**
     * Returns true when the only row has a blank name, or when both of two rows have blank names;
     * with zero rows it returns false.
     */
    public boolean isEmptySpecName() {
        boolean flag = false;
        if (mLlEditSpec.getChildCount() > 0) {
            if (mLlEditSpec.getChildCount() == 1) {

                View v1 = mLlEditSpec.getChildAt(0);
                EditText name1 = (EditText) v1.findViewById(R.id.spec_name);
                if (StringUtil.isBlank(name1.getText().toString())) {
                    return true;
                }

            } else if (mLlEditSpec.getChildCount() == 2) {
                View v1 = mLlEditSpec.getChildAt(0);
                EditText name1 = (EditText) v1.findViewById(R.id.spec_name);
                View v2 = mLlEditSpec.getChildAt(1);
                EditText name2 = (EditText) v2.findViewById(R.id.spec_name);
                // When just one of two names is blank this returns false, and the blank row is
                // later left out of getSpecNames.
                if (StringUtil.isBlank(name1.getText().toString()) && StringUtil.isBlank(name2.getText().toString())) {
                    return true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Names that are blank are not keys in the map, so only named rows are checked; a named row
     * whose value entries are all blank gives an empty list and fails.
     */
    public boolean isEmptySpecValue() {
        boolean flag = false;
        Map<String, ArrayList<String>> specNameValues = getSpecNameValues();
        for (String key : specNameValues.keySet()) {
            if (ListUtil.isEmpty(specNameValues.get(key))) {
                return true;
            }
        }
        return flag;
    }

    /**
     * Exact comparison of the raw text of two rows, without trimming; a blank first name never
     * counts as a match, and with fewer than two rows this is always false.
     */
    final boolean isSameSpecName() {
        if (mLlEditSpec.getChildCount() == 2) {
            View v1 = mLlEditSpec.getChildAt(0);
            EditText name1 = (EditText) v1.findViewById(R.id.spec_name);
            View v2 = mLlEditSpec.getChildAt(1);
            EditText name2 = (EditText) v2.findViewById(R.id.spec_name);
            // Example: "Size" and "Size " differ by a trailing space, so they are not treated as
            // the same.
            if (StringUtil.isNotBlank(name1.getText().toString()) && name1.getText().toString().equals(name2.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether any string occurs two or more times by counting matches for each element in
     * a full inner scan; each element matches itself, which is why the threshold is two.
     */
    public boolean isSameSpec(ArrayList<String> datas) {
        boolean flag = false;
        for (int i = 0; i < datas.size(); i++) {
            int count = 0;
            String s1 = datas.get(i);
            for (int j = 0; j < datas.size(); j++) {
                String s2 = datas.get(j);
                if (s1.equals(s2)) {
                    count++;
                }
            }
            // Example: ["S", "M", "S"] gives count 2 when i is 0, so the scan stops and returns
            // true; an empty list returns false.
            if (count >= 2) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the non-blank names in row order, as typed and not trimmed.
     */
    final ArrayList<String> getSpecNames() {
        ArrayList<String> nameList = new ArrayList<String>();
        if (mLlEditSpec.getChildCount() > 0) {
            for (int i = 0; i < mLlEditSpec.getChildCount(); i++) {
                View v = mLlEditSpec.getChildAt(i);
                EditText name = (EditText) v.findViewById(R.id.spec_name);
                if (StringUtil.isNotBlank(name.getText().toString())) {
                    nameList.add(name.getText().toString());
                }
            }
        }
        return nameList;
    }

    /**
     * Maps each non-blank row name to the non-blank texts of that row's value entries, in entry
     * order.
     */
    final Map<String, ArrayList<String>> getSpecNameValues() {
        Map<String, ArrayList<String>> specNameValueHashMap = new HashMap<String, ArrayList<String>>();
        if (mLlEditSpec.getChildCount() > 0) {
            for (int i = 0; i < mLlEditSpec.getChildCount(); i++) {
                View v = mLlEditSpec.getChildAt(i);
                EditText name = (EditText) v.findViewById(R.id.spec_name);
                if (StringUtil.isNotBlank(name.getText().toString())) {
                    ArrayList<String> specItemValues = new ArrayList<String>();
                    LinearLayout mainSpecEdit = (LinearLayout) v.findViewById(R.id.spec_view_main_layout);
                    if (mainSpecEdit.getChildCount() > 0) {
                        for (int j = 0; j < mainSpecEdit.getChildCount(); j++) {
                            EditText edit = (EditText) mainSpecEdit.getChildAt(j).findViewById(R.id.edit_item_text);
                            if (StringUtil.isNotBlank(edit.getText().toString())) {
                                specItemValues.add(edit.getText().toString());
                            }
                        }
                    }
                    // With two rows of the same name, the later row's values replace the earlier
                    // ones, which is why duplicates are rejected before this map is used.
                    specNameValueHashMap.put(name.getText().toString(), specItemValues);

                }
            }
        }
        return specNameValueHashMap;
    }

    /**
     * Counts blank value entries across all rows and shows or hides each entry's warning icon to
     * match; it returns -1 when a row's tag is blank and 0 when there are no rows.
     */
    public int getEmptySpecCount() {
        int emptyCount = 0;

        if (getEditSpecCount() != 0) {
            if (getEditSpecCount() == 1) {
                // 判断第一个规格名称是否为空
                emptyCount = 0;
                // The tag is checked rather than the name EditText, so this depends on a tag
                // having been set on the row view.
                if (StringUtil.isBlank((String) mLlEditSpec.getChildAt(0).getTag())) {
                    return -1;
                } else {
                    LinearLayout mainSpecEdit = (LinearLayout) mLlEditSpec.getChildAt(0);
                    LinearLayout valueEdit = (LinearLayout) mainSpecEdit.findViewById(R.id.spec_view_main_layout);
                    // The warning uses INVISIBLE rather than GONE, so the entry layout keeps the
                    // icon's space whether or not it shows.
                    for (int i = 0; i < valueEdit.getChildCount(); i++) {
                        EditText edit = (EditText) valueEdit.getChildAt(i).findViewById(R.id.edit_item_text);
                        ImageView warning = (ImageView) valueEdit.getChildAt(i).findViewById(R.id.edit_item_warning);
                        if (StringUtil.isBlank(edit.getText().toString())) {
                            emptyCount++;
                            warning.setVisibility(View.VISIBLE);
                        } else {
                            warning.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (getEditSpecCount() == 2) {
                // 判断每个规格名称是否为空
                if (StringUtil.isBlank((String) mLlEditSpec.getChildAt(0).getTag()) || StringUtil.isBlank((String) mLlEditSpec.getChildAt(1).getTag())) {
                    return -1;
                } else {
                    emptyCount = 0;
                    for (int i = 0; i < getEditSpecCount(); i++) {
                        LinearLayout mainSpecEdit = (LinearLayout) mLlEditSpec.getChildAt(i);
                        LinearLayout valueEdit = (LinearLayout) mainSpecEdit.findViewById(R.id.spec_view_main_layout);
                        for (int j = 0; j < valueEdit.getChildCount(); j++) {
                            EditText edit = (EditText) valueEdit.getChildAt(j).findViewById(R.id.edit_item_text);
                            ImageView warning = (ImageView) valueEdit.getChildAt(j).findViewById(R.id.edit_item_warning);
                            if (StringUtil.isBlank(edit.getText().toString())) {
                                emptyCount++;
                                warning.setVisibility(View.VISIBLE);
                            }else {
                                warning.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
        return emptyCount;
    }

    /**
     * Builds a spec row with one blank value entry; a null or blank name gives a placeholder hint
     * in place of a title and "add" label.
     */
    public View newView(String name) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.layout_product_spec_view, null);

        final LinearLayout mainSpecEdit = (LinearLayout) v.findViewById(R.id.spec_view_main_layout);
        final EditText specName = (EditText) v.findViewById(R.id.spec_name);
        // A given name fills the name field, and the watcher added below then keeps the add label
        // and value hints in line with later edits.
        if (StringUtil.isNotBlank(name)) {
            specName.setText(name);
        } else {
            specName.setHint("自定义规格");
        }
        LinearLayout addSpecView = (LinearLayout) v.findViewById(R.id.spec_add_editview);
        final TextView itemAddSpec = (TextView) v.findViewById(R.id.item_add_tv);
        if (StringUtil.isNotBlank(name)) {
            itemAddSpec.setText("添加" + name);
        } else {
            specName.setHint("自定义规格");
        }

        LinearLayout specDelete = (LinearLayout) v.findViewById(R.id.spec_delete_editview);
        // Deleting a row removes it from the container and pushes the remaining names to the grid
        // so its selection follows.
        specDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clicked) {
                mLlEditSpec.removeView(v);
                ArrayList<String> specNameList = getSpecNames();
                if (ListUtil.isEmpty(specNameList)) {
                    showRight(R.string.common_confirm);
                }
                mProductSpecAdapter.selectSpecNames(specNameList);
            }
        });

        // 第一个初始化的输入框视图
        View mainItem = inflater.inflate(R.layout.spec_view_edit_item, null);
        // The first value entry is hinted with the spec name so the user sees which spec it
        // belongs to.
        final EditText text = (EditText) mainItem.findViewById(R.id.edit_item_text);
        if (StringUtil.isNotBlank(name)) {
            text.setHint("输入" + name);
        } else {
            text.setHint("自定义规格");
        }
        ImageView delete = (ImageView) mainItem.findViewById(R.id.edit_item_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row keeps at least one value entry: deleting the last one shows a toast
                // instead.
                if (mainSpecEdit.getChildCount() > 1) {
                    mainItem.setVisibility(View.GONE);
                    mainSpecEdit.removeView(mainItem);
                } else {
                    EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_item_count_min);
                }
            }
        });

        // Each tap appends one value entry with its own delete button, hinted with the name as it
        // reads at that moment.
        addSpecView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                View view = LayoutInflater.from(ProductSpecActivity.this).inflate(R.layout.spec_view_edit_item, null);

                final EditText text = (EditText) view.findViewById(R.id.edit_item_text);
                if (StringUtil.isNotBlank(specName.getText().toString())) {
                    text.setHint("输入" + specName.getText().toString());
                } else {
                    text.setHint("输入自定义规格");
                }

                ImageView delete = (ImageView) view.findViewById(R.id.edit_item_delete);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainSpecEdit.getChildCount() > 1) {
                            view.setVisibility(View.GONE);
                            mainSpecEdit.removeView(view);
                        } else {
                            EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_item_count_min);
                        }
                    }
                });

                mainSpecEdit.addView(view);

                // Each added entry registers another watcher on the same name field, so one
                // keystroke runs one watcher per entry; every watcher rewrites the add label and
                // hint of its own entry and resyncs the grid.
                specName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        itemAddSpec.setText("添加" + s.toString());
                        // The hint is only refreshed while the entry is empty, since a hint is not
                        // shown once text has been typed.
                        if (StringUtil.isBlank(text.getText().toString())) {
                            text.setHint("输入" + s.toString());
                        }
                        mProductSpecAdapter.selectSpecNames(getSpecNames());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }
        });

        // 添加第一个初始化的视图
        mainSpecEdit.addView(mainItem);

        // Watcher for the first entry, added after that entry so typing in the name updates its
        // hint and the grid's selection.
        specName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                itemAddSpec.setText("添加" + s.toString());
                if (StringUtil.isBlank(text.getText().toString())) {
                    text.setHint("输入" + s.toString());
                }
                mProductSpecAdapter.selectSpecNames(getSpecNames());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The row is returned without being attached; the caller adds it to mLlEditSpec.
        return v;
    }

    /**
     * Rebuilds rows from existing SKUs, and only when both the name list and the SKU list are
     * non-empty.
     */
    private void initSpecs(List<String> specNamelist, ArrayList<Sku> skuList) {
        if (ListUtil.isNotEmpty(specNamelist) && ListUtil.isNotEmpty(skuList)) {
            ArrayList<String> specValueList1 = new ArrayList<String>();// 第一条规格信息
            ArrayList<String> specValueList2 = new ArrayList<String>();// 第二条规格信息
            // Gathers distinct spec1 and spec2 values in first-seen order. Example: (Red, S),
            // (Red, M), (Blue, S) give [Red, Blue] and [S, M].
            for (int i = 0; i < skuList.size(); i++) {
                if (!specValueList1.contains(skuList.get(i).getSpec1())) {
                    specValueList1.add(skuList.get(i).getSpec1());
                }

                if (!specValueList2.contains(skuList.get(i).getSpec2())) {
                    specValueList2.add(skuList.get(i).getSpec2());
                }
            }

            // Only one or two names are handled; any other count adds no rows.
            if (ListUtil.getCount(specNamelist) == 1) {
                mLlEditSpec.addView(initSpecsView(specNamelist.get(0), specValueList1));
            }

            if (ListUtil.getCount(specNamelist) == 2) {
                mLlEditSpec.addView(initSpecsView(specNamelist.get(0), specValueList1));
                mLlEditSpec.addView(initSpecsView(specNamelist.get(1), specValueList2));
            }
        }
    }

    /**
     * Like newView, but the name is fixed at creation and each given value becomes a prefilled
     * entry in place of a single blank one.
     */
    private View initSpecsView(final String specName, ArrayList<String> specItemList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.layout_product_spec_view, null);

        final LinearLayout mainSpecEdit = (LinearLayout) v.findViewById(R.id.spec_view_main_layout);
        final EditText specNameView = (EditText) v.findViewById(R.id.spec_name);
        specNameView.setText(specName);
        LinearLayout addSpecView = (LinearLayout) v.findViewById(R.id.spec_add_editview);
        final TextView itemAddSpec = (TextView) v.findViewById(R.id.item_add_tv);
        itemAddSpec.setText("添加" + specName);

        LinearLayout specDelete = (LinearLayout) v.findViewById(R.id.spec_delete_editview);
        // Same row removal as in newView, pushing the remaining names to the grid afterwards.
        specDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clicked) {
                mLlEditSpec.removeView(v);
                ArrayList<String> specNameList = getSpecNames();
                if (ListUtil.isEmpty(specNameList)) {
                    showRight(R.string.common_ok);
                }
                mProductSpecAdapter.selectSpecNames(specNameList);
            }
        });

        // New blank entries are added the same way as in newView, each with its own name watcher.
        addSpecView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                View view = LayoutInflater.from(ProductSpecActivity.this).inflate(R.layout.spec_view_edit_item, null);

                final EditText text = (EditText) view.findViewById(R.id.edit_item_text);
                if (StringUtil.isNotBlank(specNameView.getText().toString())) {
                    text.setHint("输入" + specNameView.getText().toString());
                } else {
                    text.setHint("输入自定义规格");
                }

                ImageView delete = (ImageView) view.findViewById(R.id.edit_item_delete);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainSpecEdit.getChildCount() > 1) {
                            view.setVisibility(View.GONE);
                            mainSpecEdit.removeView(view);
                        } else {
                            EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_item_count_min);
                        }
                    }
                });

                mainSpecEdit.addView(view);

                specNameView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        itemAddSpec.setText("添加" + s.toString());
                        if (StringUtil.isBlank(text.getText().toString())) {
                            text.setHint("输入" + s.toString());
                        }
                        mProductSpecAdapter.selectSpecNames(getSpecNames());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }
        });

        // One entry per given value, in list order; each entry gets a delete button kept to the
        // one-entry minimum and a watcher on the name field.
        if (ListUtil.isNotEmpty(specItemList)) {
            for (int i = 0; i < specItemList.size(); i++) {
                View viewItem = LayoutInflater.from(this).inflate(R.layout.spec_view_edit_item, null);
                final EditText editText = (EditText) viewItem.findViewById(R.id.edit_item_text);
                editText.setText(specItemList.get(i));
                ImageView delete = (ImageView) viewItem.findViewById(R.id.edit_item_delete);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainSpecEdit.getChildCount() > 1) {
                            viewItem.setVisibility(View.GONE);
                            mainSpecEdit.removeView(viewItem);
                        } else {
                            EvlaRiaUtil.toast(ProductSpecActivity.this, R.string.product_spec_item_count_min);
                        }
                    }
                });
                mainSpecEdit.addView(viewItem);
                // The hint here only shows once the user clears a prefilled value and then edits
                // the name.
                specNameView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        itemAddSpec.setText("添加" + s.toString());
                        if (StringUtil.isBlank(editText.getText().toString())) {
                            editText.setHint("输入" + s.toString());
                        }
                        mProductSpecAdapter.selectSpecNames(getSpecNames());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }
        }
        return v;
    }

    /**
     * Only the spec-setting screen started with 1002 is handled; a result other than RESULT_OK
     * leaves this screen open so the specs can still be edited.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // The next screen's data is forwarded as-is, so the screen that opened this one
                // receives it directly.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
