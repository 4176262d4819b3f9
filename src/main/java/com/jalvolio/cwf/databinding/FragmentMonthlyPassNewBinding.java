/*
 * Binds the fragment_monthly_pass_new layout. The layout's root must be a RelativeLayout, and bind
 * resolves its 13 child views, including a MainButton, two CardViews and a FrameLayout, into
 * public final fields. inflate builds the layout without attaching it, optionally adds it to a
 * parent, and then calls bind. bind looks up each ID in turn and stops at the first miss, so every
 * binding it returns is complete.
 */
package com.jalvolio.cwf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public final class FragmentMonthlyPassNewBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the supplied view to RelativeLayout, so a layout with
   * another root type cannot be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardId;

  @NonNull
  public final MainButton monthlyPassWashNowBtnWash;

  /**
   * Typed as plain View, so the assignment in bind accepts whatever view class carries this ID.
   */
  @NonNull
  public final View newWashNowBackgroundView;

  @NonNull
  public final TextView newWashNowDistance;

  @NonNull
  public final RelativeLayout newWashNowDistanceContainer;

  @NonNull
  public final ImageView newWashNowImageLogo;

  @NonNull
  public final FrameLayout newWashNowIncludedView;

  @NonNull
  public final CardView newWashNowLocationCardView;

  @NonNull
  public final TextView newWashNowLocationText;

  @NonNull
  public final LinearLayout rootWeatherContainer;

  @NonNull
  public final TextView washNowCarWashName;

  @NonNull
  public final ImageView washNowDetailsRightBtn;

  @NonNull
  public final RelativeLayout washNowWashNameContainer;

  /**
   * Reachable only from bind, after each view has been found and type-checked; no field can be
   * null afterwards.
   */
  private FragmentMonthlyPassNewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardId, @NonNull MainButton monthlyPassWashNowBtnWash,
      @NonNull View newWashNowBackgroundView, @NonNull TextView newWashNowDistance,
      @NonNull RelativeLayout newWashNowDistanceContainer, @NonNull ImageView newWashNowImageLogo,
      @NonNull FrameLayout newWashNowIncludedView, @NonNull CardView newWashNowLocationCardView,
      @NonNull TextView newWashNowLocationText, @NonNull LinearLayout rootWeatherContainer,
      @NonNull TextView washNowCarWashName, @NonNull ImageView washNowDetailsRightBtn,
      @NonNull RelativeLayout washNowWashNameContainer) {
    this.rootView = rootView;
    this.cardId = cardId;
    this.monthlyPassWashNowBtnWash = monthlyPassWashNowBtnWash;
    this.newWashNowBackgroundView = newWashNowBackgroundView;
    this.newWashNowDistance = newWashNowDistance;
    this.newWashNowDistanceContainer = newWashNowDistanceContainer;
    this.newWashNowImageLogo = newWashNowImageLogo;
    this.newWashNowIncludedView = newWashNowIncludedView;
    this.newWashNowLocationCardView = newWashNowLocationCardView;
    this.newWashNowLocationText = newWashNowLocationText;
    this.rootWeatherContainer = rootWeatherContainer;
    this.washNowCarWashName = washNowCarWashName;
    this.washNowDetailsRightBtn = washNowDetailsRightBtn;
    this.washNowWashNameContainer = washNowWashNameContainer;
  }

  /**
   * Returns the root stored at construction, typed as RelativeLayout rather than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no container and no attachment; the caller is responsible for
   * adding the root to a hierarchy.
   */
  @NonNull
  public static FragmentMonthlyPassNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthlyPassNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated RelativeLayout itself, while a
    // non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.fragment_monthly_pass_new, parent, false);
    // Attaches manually after inflation. The root is added as the parent's last child, and a null
    // parent with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentMonthlyPassNewBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its last assignment, the ID that failed, survives the
    // break.
    int id;
    // Every lookup that returns null breaks to the throw after the block. A successful pass
    // through all 13 lookups returns from inside the block instead.
    missingId: {
      // Set before each lookup so the error message names the exact view that was absent.
      id = R.id.card_id;
      CardView cardId = ViewBindings.findChildViewById(rootView, id);
      if (cardId == null) {
        break missingId;
      }

      id = R.id.monthly_pass_wash_now_btn_wash;
      MainButton monthlyPassWashNowBtnWash = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPassWashNowBtnWash == null) {
        break missingId;
      }

      id = R.id.new_wash_now_background_view;
      View newWashNowBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowBackgroundView == null) {
        break missingId;
      }

      id = R.id.new_wash_now_distance;
      TextView newWashNowDistance = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowDistance == null) {
        break missingId;
      }

      id = R.id.new_wash_now_distance_container;
      RelativeLayout newWashNowDistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowDistanceContainer == null) {
        break missingId;
      }

      id = R.id.new_wash_now_image_logo;
      ImageView newWashNowImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowImageLogo == null) {
        break missingId;
      }

      id = R.id.new_wash_now_included_view;
      // Assigning the generic result to FrameLayout checks the view's class; a different view
      // class under this ID throws ClassCastException instead of taking the missing-ID path.
      FrameLayout newWashNowIncludedView = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowIncludedView == null) {
        break missingId;
      }

      id = R.id.new_wash_now_location_card_view;
      CardView newWashNowLocationCardView = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowLocationCardView == null) {
        break missingId;
      }

      id = R.id.new_wash_now_location_text;
      TextView newWashNowLocationText = ViewBindings.findChildViewById(rootView, id);
      if (newWashNowLocationText == null) {
        break missingId;
      }

      id = R.id.root_weather_container;
      LinearLayout rootWeatherContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootWeatherContainer == null) {
        break missingId;
      }

      id = R.id.wash_now_car_wash_name;
      TextView washNowCarWashName = ViewBindings.findChildViewById(rootView, id);
      if (washNowCarWashName == null) {
        break missingId;
      }

      id = R.id.wash_now_details_right_btn;
      ImageView washNowDetailsRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (washNowDetailsRightBtn == null) {
        break missingId;
      }

      id = R.id.wash_now_wash_name_container;
      RelativeLayout washNowWashNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (washNowWashNameContainer == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout. Any other root class throws ClassCastException here,
      // even though every child was found.
      return new FragmentMonthlyPassNewBinding((RelativeLayout) rootView, cardId,
          monthlyPassWashNowBtnWash, newWashNowBackgroundView, newWashNowDistance,
          newWashNowDistanceContainer, newWashNowImageLogo, newWashNowIncludedView,
          newWashNowLocationCardView, newWashNowLocationText, rootWeatherContainer,
          washNowCarWashName, washNowDetailsRightBtn, washNowWashNameContainer);
    }
    // Converts the first absent ID to its resource name. For example, if card_id is missing, the
    // message ends in id/card_id, and no later IDs are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
