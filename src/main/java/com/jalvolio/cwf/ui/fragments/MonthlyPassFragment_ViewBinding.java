/*
 * Connects a MonthlyPassFragment to its inflated layout. The constructor looks up eight views by
 * id and stores them in the fragment's fields. It attaches debounced click listeners that forward
 * to the fragment's click and onSubsctiptionInfoClick methods, and copies eight string resources
 * into the fragment's string fields. unbind undoes the view part by nulling the view fields and
 * detaching both listeners, but it leaves the string fields as they are. unbind can succeed only
 * once, because it clears target and a second call then throws.
 */
package com.jalvolio.cwf.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public class MonthlyPassFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; a null value means the bindings have already been
   * cleared.
   */
  private MonthlyPassFragment target;

  /**
   * Kept so unbind can remove the click listener it set on the name-container view.
   */
  private View view7f0b0176;

  private View view7f0b0269;

  @UiThread
  public MonthlyPassFragment_ViewBinding(final MonthlyPassFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has a different type, so a layout mismatch fails here instead of as a later null
    // access.
    target.mWeatherRoot = Utils.findRequiredViewAsType(source, R.id.root_weather_container, "field 'mWeatherRoot'", LinearLayout.class);
    target.mWashName = Utils.findRequiredViewAsType(source, R.id.new_wash_now_location_text, "field 'mWashName'", TextView.class);
    target.mWashDistance = Utils.findRequiredViewAsType(source, R.id.new_wash_now_distance, "field 'mWashDistance'", TextView.class);
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.new_wash_now_location_card_view, "field 'mCardContainer'", FrameLayout.class);
    target.mRenews = Utils.findRequiredViewAsType(source, R.id.monthly_pass_renews, "field 'mRenews'", TextView.class);
    target.mWashesCount = Utils.findRequiredViewAsType(source, R.id.rewards_card_reddem_wash_text, "field 'mWashesCount'", TextView.class);
    target.mWashNowBtn = Utils.findRequiredViewAsType(source, R.id.monthly_pass_wash_now_btn_wash, "field 'mWashNowBtn'", MainButton.class);
    target.mSubscriptionName = Utils.findRequiredViewAsType(source, R.id.monthly_pass_name, "field 'mSubscriptionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wash_now_wash_name_container, "method 'click'");
    view7f0b0176 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so click receives the view that was tapped.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_wash_now_included_view, "method 'onSubsctiptionInfoClick'");
    view7f0b0269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubsctiptionInfoClick();
      }
    });

    // The strings are resolved through the source view's context, so they follow that context's
    // current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mNavigate = res.getString(R.string.text_navigate);
    target.mKM = res.getString(R.string.text_distance);
    target.mWashMyCar = res.getString(R.string.text_wash_my_car);
    target.mUsedWashes = res.getString(R.string.text_used_washes);
    target.mRenewsText = res.getString(R.string.renews_text);
    target.mEndsText = res.getString(R.string.ends_text);
    target.mNotWash = res.getString(R.string.monthly_pass_not_washes);
    target.mError = res.getString(R.string.text_not_parse_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyPassFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call fails at this check instead
    // of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeatherRoot = null;
    target.mWashName = null;
    target.mWashDistance = null;
    target.mCardContainer = null;
    target.mRenews = null;
    target.mWashesCount = null;
    target.mWashNowBtn = null;
    target.mSubscriptionName = null;

    // Detaching the listeners releases the views' references to the fragment held by the anonymous
    // listener classes.
    view7f0b0176.setOnClickListener(null);
    view7f0b0176 = null;
    view7f0b0269.setOnClickListener(null);
    view7f0b0269 = null;
  }
}
