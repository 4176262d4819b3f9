package com.jalvolio.cwf.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;

/**
 * View helpers shared by the wash screens.
 */
public class ViewUtils {

    /**
     * Gives the screen brightness back to the system setting, after a code sheet raised it.
     */
    public static void setLevelBrightness(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The wash name in bold, then its address and city on the next line. Fields not known yet (the
     * shared wash before the nearest one is found) show as empty.
     */
    public static CharSequence createWashAddressString(WashDetailsDataInternal wash) {
        SpannableStringBuilder builder = new SpannableStringBuilder(wash.getName() == null ? "" : wash.getName());
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append('\n').append(wash.getAddress1() == null ? "" : wash.getAddress1()).append(", ")
                .append(wash.getCity() == null ? "" : wash.getCity());
        return builder;
    }

    public static void setErrorStyle(TextView textView, String message) {
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorError));
        textView.setText(message);
    }

    /**
     * What was bought and where, shown above a code or scanner.
     */
    public static String createCameraDescriptionPurchased(WashDetailsDataInternal wash, Context context, String productName) {
        return StringCreator.createFullWashAdress(productName, wash.getName(), wash.getAddress1(), wash.getCity());
    }
}
