package com.evlaria.app.ui.adapter;

import android.app.Activity;

import com.evlaria.app.data.bean.base.ActionList;

import java.util.List;

/**
 * The date-grouped list of liked items, as the user pages show it.
 */
public class ActionListAdapter extends ProductListAdapter {

    public ActionListAdapter(Activity activity, List<ActionList> actionLists) {
        super(activity, actionLists);
    }

    public void setList(List<ActionList> actionLists) {
        setActionLists(actionLists);
    }
}
