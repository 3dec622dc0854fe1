package com.evlaria.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

class  PhoneVerifyFragment$8 extends EvlaRiaFutureListener {
    final PhoneVerifyFragment fragment;
    PhoneVerifyFragment$8(PhoneVerifyFragment phoneverifyfragment, Context context)
    {
        super(context);
        fragment = phoneverifyfragment;
    }

    public void onComplete(AgnettyResult agnettyresult)
    {
        super.onComplete(agnettyresult);
        // The tag holds the remaining seconds as an Integer and must be set before the first tick.
        // Each completion counts as one tick.
        int i = ((Integer)fragment.mInputSmscodeGet.getTag()).intValue();
        if(i == 0)
        {
            fragment.mInputSmscodeGet.setText(com.evlaria.app.R.string.bind_phone_sms);
            fragment.mInputSmscodeGet.setEnabled(true);
            fragment.mInputSmscodeGet.setTextColor(Color.parseColor("#ff2e2e2e"));
            // At 0 the button is re-enabled and the counter reloaded, so 120 shows 120 down to 1,
            // then resets on the 121st tick.
            fragment.mInputSmscodeGet.setTag(Integer.valueOf(120));
        } else
        {
            fragment.mInputSmscodeGet.setText(mContext.getString(com.evlaria.app.R.string.register_getcode, new Object[] {
                    Integer.valueOf(i)
            }));
            TextView textview = fragment.mInputSmscodeGet;
            int j = i - 1;
            textview.setTag(Integer.valueOf(j));
        }
    }
}
