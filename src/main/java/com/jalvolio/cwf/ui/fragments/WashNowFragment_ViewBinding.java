/*
 * Connects WashNowFragment to its layout. The constructor looks up each view by id and casts it
 * into the matching fragment field. It installs click listeners that forward to onThankYouClick
 * and onWashNowClick, and reads three strings from resources. unbind reverses this by clearing the
 * view fields and the click listeners, and may run only once.
 */
package com.jalvolio.cwf.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public class WashNowFragment_ViewBinding implements Unbinder {
  private WashNowFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view7f09033f;

  private View view7f090487;

  @UiThread
  public WashNowFragment_ViewBinding(final WashNowFragment target, View source) {
    this.target = target;

    View view;
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.new_wash_now_included_view, "field 'mCardContainer'", FrameLayout.class);
    // One lookup serves both the mMainBtn field and its click listener; the description string
    // names both for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.thank_you_wash_now_btn_wash, "field 'mMainBtn' and method 'onThankYouClick'");
    target.mMainBtn = Utils.castView(view, R.id.thank_you_wash_now_btn_wash, "field 'mMainBtn'", MainButton.class);
    view7f09033f = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onThankYouClick(clickedView);
      }
    });
    target.mWeatherRoot = Utils.findRequiredViewAsType(source, R.id.wash_now_weather_container, "field 'mWeatherRoot'", LinearLayout.class);
    target.mNearestWashDistance = Utils.findRequiredViewAsType(source, R.id.new_wash_now_distance, "field 'mNearestWashDistance'", TextView.class);
    target.mNearestWashAddress = Utils.findRequiredViewAsType(source, R.id.new_wash_now_location_text, "field 'mNearestWashAddress'", TextView.class);
    target.mLocationCardView = Utils.findRequiredViewAsType(source, R.id.new_wash_now_location_card_view, "field 'mLocationCardView'", CardView.class);
    target.mPointsLayout = Utils.findRequiredViewAsType(source, R.id.rewards_card_points_layout, "field 'mPointsLayout'", RelativeLayout.class);
    target.mRewardDescription = Utils.findRequiredViewAsType(source, R.id.rewards_card_description, "field 'mRewardDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wash_now_wash_name_container, "method 'onWashNowClick'");
    view7f090487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWashNowClick(clickedView);
      }
    });
    // The strings are resolved once from the source view's context, and unbind does not clear
    // them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mConnectionError = res.getString(R.string.text_not_parse_error);
    target.mLocationError = res.getString(R.string.text_cannot_get_location_error);
    target.mRedeemWash = res.getString(R.string.text_redeem_your_free_wash);
  }

  @Override
  @CallSuper
  public void unbind() {
    WashNowFragment target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardContainer = null;
    target.mMainBtn = null;
    target.mWeatherRoot = null;
    target.mNearestWashDistance = null;
    target.mNearestWashAddress = null;
    target.mLocationCardView = null;
    target.mPointsLayout = null;
    target.mRewardDescription = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // click callbacks.
    view7f09033f.setOnClickListener(null);
    view7f09033f = null;
    view7f090487.setOnClickListener(null);
    view7f090487 = null;
  }
}
