/*
 * Fills a one-message screen from its launch extras. The type picks the message, the code fills it
 * where the message takes one, and a points line is shown only when a SendLoyaltyPointsAnimation
 * came with the intent. The single button finishes the screen.
 */
package com.jalvolio.cwf.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.SendLoyaltyPointsAnimation;
import com.jalvolio.cwf.ui.BaseActivity;

/**
 * Shown after a sale or a used code. Types: 1 a package was bought (its code and the points
 * earned or spent), 2 a code was used, 3 a plan was subscribed (the wash name), 4 a plan's wash was
 * used.
 */
public class ThankYouScreenActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "thank_you_type";
    private static final String EXTRA_CODE = "thank_you_code";
    private static final String EXTRA_POINTS = "thank_you_points";
    private static final String EXTRA_USE_POINTS = "thank_you_use_points";

    /**
     * The only entry that carries points; the flag picks the spent wording rather than the earned
     * one.
     */
    public static void start(Context context, String code, SendLoyaltyPointsAnimation pointsInfo, int type, boolean buyUsePoints) {
        Intent intent = new Intent(context, ThankYouScreenActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_POINTS, pointsInfo);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USE_POINTS, buyUsePoints);
        context.startActivity(intent);
    }

    /**
     * Leaves out the points and the flag, so the points line is hidden.
     */
    public static void start(Context context, int type, String code) {
        Intent intent = new Intent(context, ThankYouScreenActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you_screen);
        TextView messageView = findViewById(R.id.thank_you_message);
        TextView pointsView = findViewById(R.id.thank_you_points);
        findViewById(R.id.thank_you_btn).setOnClickListener(v -> finish());
        String code = getIntent().getStringExtra(EXTRA_CODE);
        // A missing type reads as 2, and 2 or any unlisted value, say 7, falls to the default
        // "used" message.
        switch (getIntent().getIntExtra(EXTRA_TYPE, 2)) {
            case 1:
                messageView.setText(getString(R.string.text_thank_you_bought, code));
                break;
            case 3:
                messageView.setText(getString(R.string.text_thank_you_subscribed, code));
                break;
            case 4:
                // Type 4's message takes no argument, so the code extra is ignored.
                messageView.setText(R.string.text_thank_you_used_plan);
                break;
            default:
                messageView.setText(R.string.text_thank_you_used);
        }
        SendLoyaltyPointsAnimation points = getIntent().getParcelableExtra(EXTRA_POINTS);
        // Without points in the intent, as with the three-argument start, the line is removed from
        // the layout.
        if (points == null) {
            pointsView.setVisibility(View.GONE);
        } else {
            boolean usePoints = getIntent().getBooleanExtra(EXTRA_USE_POINTS, false);
            // A program's suffix names its points; without one they are plain points.
            String suffix = TextUtils.isEmpty(points.getSuffix()) ? getString(R.string.text_points) : points.getSuffix();
            // Format arguments go in a fixed order: prefix, getMinusPoints, the suffix or plain
            // points name, then getUserPoints.
            pointsView.setText(getString(usePoints ? R.string.text_points_spent : R.string.text_points_earned,
                    points.getPrefix(), points.getMinusPoints(), suffix, points.getUserPoints()));
        }
    }
}
