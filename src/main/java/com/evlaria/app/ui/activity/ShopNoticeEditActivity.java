package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTopActivity;

/**
 * The shop notice being edited ("data"); saving returns the text under the same key.
 */
public class ShopNoticeEditActivity extends BaseTopActivity {

	private EditText mEtContent;

	@Override
	protected void initTop() {
		showTitle(R.string.shop_notice_edit_title);
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_save);
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				Intent data = new Intent();
				data.putExtra("data", mEtContent.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_input_text);
	}

	@Override
	protected void initViews() {
		mEtContent = (EditText) findViewById(R.id.input_text_id_content);
		mEtContent.setHint(R.string.shop_notice_edit_hint);
		String text = getIntent().getStringExtra("data");
		if (text != null) {
			mEtContent.setText(text);
			mEtContent.setSelection(text.length());
		}
	}
}
