/*
 * One screen with a continue button. The click starts WashActivity and finishes this activity, so
 * going back from the main screen does not return here.
 */
package com.jalvolio.cwf.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.util.custom_views.MainButton;

/**
 * Shown once after the first card is registered (or skipped); leads on to the main screen.
 */
public class TutorialActivity extends BaseActivity {

    /**
     * Takes an Activity, so the intent needs no new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        MainButton button = findViewById(R.id.tutorial_continue_btn);
        button.setText(getString(R.string.text_continue));
        button.setOnClickListener(v -> {
            WashActivity.start(this, 0, true);
            finish();
        });
    }
}
