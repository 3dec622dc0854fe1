package com.evlaria.app.ui.activity;

import android.content.Context;
import android.graphics.Color;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

/**
 * Countdown tick for the SMS button. The button's tag holds the seconds left.
 */
class FastLoginActivity$9 extends EvlaRiaFutureListener {
    final FastLoginActivity activity;

    FastLoginActivity$9(FastLoginActivity fastLoginActivity, Context context) {
        super(context);
        this.activity = fastLoginActivity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // The tag must already hold an Integer; if it is null, unboxing throws.
        int time = ((Integer) this.activity.getSmscode.getTag()).intValue();
        // At 0 the button is enabled again, its label restored and the tag reset to 120 for the
        // next countdown.
        if (time == 0) {
            this.activity.getSmscode.setText(R.string.bind_phone_sms);
            this.activity.getSmscode.setEnabled(true);
            this.activity.getSmscode.setTextColor(Color.parseColor("#ff2e2e2e"));
            this.activity.getSmscode.setTag(Integer.valueOf(120));
            return;
        }
        // Otherwise the current count is shown and then lowered, e.g. 120 is shown and the tag
        // becomes 119.
        this.activity.getSmscode.setText(this.mContext.getString(R.string.register_getcode, Integer.valueOf(time)));
        this.activity.getSmscode.setTag(Integer.valueOf(time - 1));
    }
}
