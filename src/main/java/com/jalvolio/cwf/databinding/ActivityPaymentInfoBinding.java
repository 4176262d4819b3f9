/*
 * Gives typed access to the views of the activity_payment_info layout, whose root is a
 * RelativeLayout. inflate creates the layout and passes its root to bind. bind finds the close
 * icon, fragment container, text and title views by ID in that order, and throws a
 * NullPointerException naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;

public final class ActivityPaymentInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are camel case while the layout IDs use underscores; payment_close, for example,
   * maps to paymentClose.
   */
  @NonNull
  public final ImageView paymentClose;

  @NonNull
  public final FrameLayout paymentFragmentContainer;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final LinearLayout paymentTitle;

  private ActivityPaymentInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView paymentClose, @NonNull FrameLayout paymentFragmentContainer,
      @NonNull TextView paymentText, @NonNull LinearLayout paymentTitle) {
    this.rootView = rootView;
    this.paymentClose = paymentClose;
    this.paymentFragmentContainer = paymentFragmentContainer;
    this.paymentText = paymentText;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_payment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.payment_close;
      ImageView paymentClose = ViewBindings.findChildViewById(rootView, id);
      if (paymentClose == null) {
        break missingId;
      }

      id = R.id.payment_fragment_container;
      FrameLayout paymentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.payment_text;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.payment_title;
      LinearLayout paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed, even when all four views were
      // found.
      return new ActivityPaymentInfoBinding((RelativeLayout) rootView, paymentClose,
          paymentFragmentContainer, paymentText, paymentTitle);
    }
    // Reached only by a break out of the labelled block, so id still holds the ID whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
