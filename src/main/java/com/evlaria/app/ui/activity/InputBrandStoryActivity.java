/*
 * A one-field text editor. initViews fills the box from the extra named by getKey, and the save
 * button returns the trimmed text under that same key with RESULT_OK. Subclasses change the key,
 * title and hint through the three getters.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTopActivity;

/**
 * The brand story being written ("brandStory"); saving returns the text under the same key.
 */
public class InputBrandStoryActivity extends BaseTopActivity {

	private EditText mEtContent;

	/**
	 * The extra that brings the text in and takes it back.
	 */
	protected String getKey() {
		return "brandStory";
	}

	protected int getTitleRes() {
		return R.string.input_brand_story_title;
	}

	protected int getHintRes() {
		return R.string.input_brand_story_hint;
	}

	@Override
	protected void initTop() {
		showTitle(getTitleRes());
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_save);
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				Intent data = new Intent();
				// The text is trimmed, so spaces at either end are dropped and a box of only
				// spaces comes back as an empty string.
				data.putExtra(getKey(), mEtContent.getText().toString().trim());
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
		mEtContent.setHint(getHintRes());
		String text = getIntent().getStringExtra(getKey());
		// Without the extra, the box stays empty and shows the hint. With it, setSelection uses
		// the text's own length, so the cursor lands after the last character.
		if (text != null) {
			mEtContent.setText(text);
			mEtContent.setSelection(text.length());
		}
	}
}
