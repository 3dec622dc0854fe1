/*
 * Holds one chosen tag chip: it inflates the chip layout, shows the tag text and wires the delete
 * icon so a tap asks the owning activity to remove the chip at its current position.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;

class PersonalitySign {

    public int id;
    public View root;
    public LinearLayout content;
    public TextView textView;
    public ImageView deteleView;

    final UserPersonalitysActivity activity;

    public PersonalitySign(UserPersonalitysActivity activity) {
        this.activity = activity;
    }

    public PersonalitySign(UserPersonalitysActivity activity, int id, String info) {
        this.activity = activity;
        root = activity.getContext().getLayoutInflater()
                .inflate(R.layout.layout_user_personality_word_selected, null);
        content = (LinearLayout) root.findViewById(R.id.user_personality_word_content);
        textView = (TextView) root.findViewById(R.id.user_personality_word_text);
        deteleView = (ImageView) root.findViewById(R.id.user_personality_word_detele);
        textView.setText(info);
        this.id = id;
        setOnClickListener();
    }

    public void setOnClickListener() {

        deteleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is looked up at click time instead of stored, because deleting an
                // earlier chip shifts later ones. delete needs this index to match
                // personalitySigns, which holds because addSign appends to both together.
                int index = activity.mFlowLayout1.indexOfChild(root);
                activity.delete(index);
            }
        });
    }
}
