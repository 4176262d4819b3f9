package com.jalvolio.cwf.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.BaseActivity;

/**
 * The pay station started the wash. The code is spent, so the screen returns RESULT_OK however
 * it is left; "done" goes on to the thank-you screen of the given type.
 */
public class WashActivatedActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "wash_status_type";
    private static final String EXTRA_CODE = "wash_status_code";

    public static Intent createWashActivatedActivity(Context context, int type, String code) {
        Intent intent = new Intent(context, WashActivatedActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CODE, code);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_status);
        ((TextView) findViewById(R.id.wash_status_message)).setText(messageRes());
        setResult(RESULT_OK);
        findViewById(R.id.wash_status_btn).setOnClickListener(v -> onDoneClick());
    }

    protected int messageRes() {
        return R.string.text_wash_activated;
    }

    private void onDoneClick() {
        ThankYouScreenActivity.start(this, getIntent().getIntExtra(EXTRA_TYPE, 2), getIntent().getStringExtra(EXTRA_CODE));
        finish();
    }
}
