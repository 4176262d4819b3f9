package com.jalvolio.cwf.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.jalvolio.cwf.R;

/**
 * The pay station queued the wash: the car waits its turn. The code is spent, so the screen returns RESULT_OK however
 * it is left; "done" goes on to the thank-you screen of the given type.
 */
public class WashBusyActivity extends WashActivatedActivity {

    public static Intent createWashBusyActivity(Context context, int type, String code) {
        return createWashActivatedActivity(context, type, code).setClass(context, WashBusyActivity.class);
    }

    @Override
    protected int messageRes() {
        return R.string.text_wash_busy;
    }
}
