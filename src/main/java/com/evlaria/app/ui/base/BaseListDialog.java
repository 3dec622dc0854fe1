package com.evlaria.app.ui.base;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlaria.app.ui.adapter.ListDialogAdapter;

import java.util.List;

/**
 * Dialog that lists one text row per item. Subclasses act on the tapped row in onItemClick.
 */
public abstract class BaseListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private List<String> mItems;

	public BaseListDialog(Context context, List<String> items, int style) {
		super(context, style);
		mItems = items;
	}

	@Override
	protected void initLayouts() {
		ListView listView = new ListView(mContext);
		// Each row draws its own divider.
		listView.setDivider(null);
		listView.setAdapter(new ListDialogAdapter(mContext, mItems));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	protected void initViews() {
		// The list is the whole dialog: no title and no bottom buttons.
		hideTitle();
		hideDouble();
		hideSingle();
	}
}
