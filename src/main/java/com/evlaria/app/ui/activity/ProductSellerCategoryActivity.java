/*
 * Shows a list of seller categories passed in the launching intent and relays a category choice
 * back to the caller. The list arrives as the "seller_category" extra and is given to
 * SellerCategoryAdapter, while an optional "parent_category" extra sets the title. When a child
 * screen returns for request code 2001, the adapter's selected category is appended to the list it
 * returned. The combined list is then returned under the same extra name and this screen finishes.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerCategory;
import com.evlaria.app.ui.adapter.SellerCategoryAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;

import java.util.ArrayList;

public class ProductSellerCategoryActivity extends BaseTopActivity {
    private ArrayList<SellerCategory> mSellerCategories;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_seller_catetory);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.release_product_spec);
        setTitleColor(ProductSellerCategoryActivity.this.getResources().getColor(R.color.common_topbar_color));
        setTopBackground(ProductSellerCategoryActivity.this.getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(ProductSellerCategoryActivity.this.getResources().getColor(R.color.product_detail_comment_edittext_bg));
    }

    @Override
    protected void initViews() {

        mSellerCategories = (ArrayList<SellerCategory>) getIntent().getSerializableExtra("seller_category");
        SellerCategory parentCategory = (SellerCategory) getIntent().getSerializableExtra("parent_category");
        // A parent category replaces the title with its name. Without one, the title uses the same
        // string resource that initTop sets.
        if (parentCategory != null) {
            showTitle(parentCategory.getName());
        } else {
            showTitle(R.string.release_product_spec);
        }
        mPtrlvCategories = (PullToRefreshListView) findViewById(R.id.product_category_id_list);
        // The adapter is created without data and then filled from the intent's list, which is
        // also what mSellerCategories holds.
        mSellerCategoryAdapter = new SellerCategoryAdapter(ProductSellerCategoryActivity.this, null);
        mPtrlvCategories.setAdapter(mSellerCategoryAdapter);
        mSellerCategoryAdapter.setCategories(mSellerCategories);

    }

    private PullToRefreshListView mPtrlvCategories;
    private SellerCategoryAdapter mSellerCategoryAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:

                if (data != null) {
                    ArrayList<SellerCategory> lists = (ArrayList<SellerCategory>) data.getSerializableExtra("seller_category");
                    // The child's entries come first and this screen's selection comes last. For
                    // example, a child returning [B] with A selected here gives [B, A]. With
                    // nothing selected, the child's list is passed on unchanged.
                    if (mSellerCategoryAdapter.getSelected() != null) {
                        lists.add(mSellerCategoryAdapter.getSelected());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("seller_category", lists);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }

    }
}
