/*
 * Holds one suggested tag chip: it inflates its layout and shows the tag name. A tap on the label
 * passes the chip's id and current text to the activity's select, which adds it as a chosen tag
 * when allowed.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;

class PersonalityText {

    public int id;

    public LinearLayout root;
    public TextView textView;
    final UserPersonalitysActivity activity;

    public PersonalityText(UserPersonalitysActivity activity) {
        this.activity = activity;
    }

    public PersonalityText(UserPersonalitysActivity activity, int id, String info) {
        this.activity = activity;
        root = (LinearLayout) activity.getContext().getLayoutInflater()
                .inflate(R.layout.layout_user_personality_word, null);
        // The cast requires the layout's first child to be a TextView.
        textView = (TextView) root.getChildAt(0);
        this.id = id;
        textView.setText(info);
        setOnClickListener();
    }

    public void setOnClickListener() {

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.select(id, textView.getText().toString());
            }
        });
    }
}
