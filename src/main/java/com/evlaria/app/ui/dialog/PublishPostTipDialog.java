/*
 * Shows a titled tip with one confirm button that closes the dialog and finishes the host
 * activity, while the base tip dialog's cancel hook only closes it.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTipDialog;
import com.evlaria.app.ui.base.CancelListener;

public class PublishPostTipDialog extends BaseTipDialog {
    Activity activity;

    public PublishPostTipDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }


    @Override
    public void initContent() {
        setTitle(activity.getString(R.string.publish_picword_submit_tip));
        setTitleSize(20);
        // The button is built in code and added with addContentView; colors come from app
        // resources and size 18 is in sp, the TextView default unit.
        Button button = new Button(activity);
        button.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
        button.setText(activity.getString(R.string.common_confirm));
        button.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        button.setTextSize(18);

        addContentView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // Finishing the stored activity leaves that screen once the user acknowledges the
                // tip.
                activity.finish();
            }
        });

        setCancelListener(new CancelListener() {
            @Override
            public void onCancel() {
                PublishPostTipDialog.this.cancel();
            }
        });
    }

}
