package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.ui.adapter.ProductSkuAdapter;
import com.evlaria.app.ui.adapter.ProductSkuNumberAdapter;
import com.evlaria.app.ui.base.BaseXQActivity;
import com.evlaria.app.ui.widget.wheel.OnWheelChangedListener;
import com.evlaria.app.ui.widget.wheel.WheelView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKU picker before add-to-cart or buy: one wheel of the product's SKUs ("data", a list of
 * ProductSku) and one of the amounts the chosen SKU has in stock. The button carries "btnTitle";
 * it returns RESULT_OK with the SKU under "data" and the amount under "amount".
 */
public class ProductDetailMoreChoiceActivity extends BaseXQActivity {

	private List<ProductSku> mSkus;
	private String mBtnTitle;
	private WheelView mWvSku;
	private WheelView mWvNum;
	private ProductSkuNumberAdapter mNumAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		super.init();
		mSkus = (List<ProductSku>) getIntent().getSerializableExtra("data");
		if (mSkus == null) {
			mSkus = new ArrayList<ProductSku>();
		}
		mBtnTitle = getIntent().getStringExtra("btnTitle");
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_more_choice);
	}

	@Override
	protected void initViews() {
		mWvSku = (WheelView) findViewById(R.id.product_more_choice_id_sku);
		mWvNum = (WheelView) findViewById(R.id.product_more_choice_id_num);
		Button btnOk = (Button) findViewById(R.id.product_more_choice_id_ok);
		if (StringUtil.isNotBlank(mBtnTitle)) {
			btnOk.setText(mBtnTitle);
		} else {
			btnOk.setText(R.string.common_ok);
		}

		ProductSkuAdapter skuAdapter = new ProductSkuAdapter(this);
		skuAdapter.update(mSkus);
		mWvSku.setViewAdapter(skuAdapter);
		mNumAdapter = new ProductSkuNumberAdapter(this);
		mWvNum.setViewAdapter(mNumAdapter);
		showAmounts(0);

		// Another SKU offers the amounts of its own stock.
		mWvSku.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showAmounts(newValue);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choose();
			}
		});
		findViewById(R.id.product_more_choice_id_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The amounts 1 to the stock of the SKU at this index; none when it is sold out.
	 */
	final void showAmounts(int index) {
		List<Integer> amounts = new ArrayList<Integer>();
		if (index >= 0 && index < mSkus.size() && mSkus.get(index) != null) {
			for (int i = 1; i <= mSkus.get(index).getAmount(); i++) {
				amounts.add(i);
			}
		}
		mNumAdapter.update(amounts);
		mWvNum.setViewAdapter(mNumAdapter);
	}

	final void choose() {
		int index = mWvSku.getCurrentItem();
		if (index < 0 || index >= mSkus.size() || mSkus.get(index) == null) {
			return;
		}
		ProductSku sku = mSkus.get(index);
		if (sku.getAmount() <= 0) {
			EvlaRiaUtil.toast(this, R.string.product_more_choice_sold_out);
			return;
		}
		Intent data = new Intent();
		data.putExtra("data", sku);
		data.putExtra("amount", mWvNum.getCurrentItem() + 1);
		setResult(RESULT_OK, data);
		finish();
	}
}
