/*
 * Holds typed references to the 13 child views of the activity_sign_up_thank_you_screen layout,
 * plus its NestedScrollView root, so callers can read fields instead of looking views up by ID. An
 * instance comes either from inflate, which builds the layout and passes its root to bind, or from
 * bind on a view tree that is already inflated. The private constructor leaves no other way to
 * create one. bind resolves each view in a fixed order and throws on the first one it cannot find,
 * so a binding that is returned never holds a null field.
 */
package com.jalvolio.cwf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public final class ActivitySignUpThankYouScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to NestedScrollView, so the layout root
   * must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is assigned once in the constructor and then only read by callers.
   */
  @NonNull
  public final MainButton activitySignUpThankYouScreenContinueBtn;

  @NonNull
  public final TextView activitySignUpThankYouScreenEmail;

  @NonNull
  public final ImageView activitySignUpThankYouScreenIcon;

  @NonNull
  public final LinearLayout activitySignUpThankYouScreenItemFirst;

  @NonNull
  public final LinearLayout activitySignUpThankYouScreenItemSecond;

  @NonNull
  public final LinearLayout activitySignUpThankYouScreenItemThird;

  @NonNull
  public final TextView activitySignUpThankYouScreenLink;

  @NonNull
  public final ProgressBar activitySignUpThankYouScreenProgressBar;

  @NonNull
  public final TextView activitySignUpThankYouScreenResendEmail;

  @NonNull
  public final TextView activitySignUpThankYouScreenTextFirst;

  @NonNull
  public final TextView activitySignUpThankYouScreenTextSecond;

  @NonNull
  public final TextView activitySignUpThankYouScreenTitle;

  @NonNull
  public final TextView activitySignUpThankYouScreenVerification;

  private ActivitySignUpThankYouScreenBinding(@NonNull NestedScrollView rootView,
      @NonNull MainButton activitySignUpThankYouScreenContinueBtn,
      @NonNull TextView activitySignUpThankYouScreenEmail,
      @NonNull ImageView activitySignUpThankYouScreenIcon,
      @NonNull LinearLayout activitySignUpThankYouScreenItemFirst,
      @NonNull LinearLayout activitySignUpThankYouScreenItemSecond,
      @NonNull LinearLayout activitySignUpThankYouScreenItemThird,
      @NonNull TextView activitySignUpThankYouScreenLink,
      @NonNull ProgressBar activitySignUpThankYouScreenProgressBar,
      @NonNull TextView activitySignUpThankYouScreenResendEmail,
      @NonNull TextView activitySignUpThankYouScreenTextFirst,
      @NonNull TextView activitySignUpThankYouScreenTextSecond,
      @NonNull TextView activitySignUpThankYouScreenTitle,
      @NonNull TextView activitySignUpThankYouScreenVerification) {
    this.rootView = rootView;
    this.activitySignUpThankYouScreenContinueBtn = activitySignUpThankYouScreenContinueBtn;
    this.activitySignUpThankYouScreenEmail = activitySignUpThankYouScreenEmail;
    this.activitySignUpThankYouScreenIcon = activitySignUpThankYouScreenIcon;
    this.activitySignUpThankYouScreenItemFirst = activitySignUpThankYouScreenItemFirst;
    this.activitySignUpThankYouScreenItemSecond = activitySignUpThankYouScreenItemSecond;
    this.activitySignUpThankYouScreenItemThird = activitySignUpThankYouScreenItemThird;
    this.activitySignUpThankYouScreenLink = activitySignUpThankYouScreenLink;
    this.activitySignUpThankYouScreenProgressBar = activitySignUpThankYouScreenProgressBar;
    this.activitySignUpThankYouScreenResendEmail = activitySignUpThankYouScreenResendEmail;
    this.activitySignUpThankYouScreenTextFirst = activitySignUpThankYouScreenTextFirst;
    this.activitySignUpThankYouScreenTextSecond = activitySignUpThankYouScreenTextSecond;
    this.activitySignUpThankYouScreenTitle = activitySignUpThankYouScreenTitle;
    this.activitySignUpThankYouScreenVerification = activitySignUpThankYouScreenVerification;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView and returns the same instance on every
   * call.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere;
   * the caller must place getRoot() into a window or view itself.
   */
  @NonNull
  public static ActivitySignUpThankYouScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpThankYouScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than the parent, which bind needs. A non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_sign_up_thank_you_screen, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with an exception instead of returning a partial binding, so it can be used on any view
   * of this layout but not on an unrelated tree.
   */
  @NonNull
  public static ActivitySignUpThankYouScreenBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the view
    // that was not found.
    int id;
    // Each break jumps past the return to the error path at the end. The lookups run top to
    // bottom, so only the first absent view is reported.
    missingId: {
      // id is set before the lookup so the error path can name this view if the lookup returns
      // null.
      id = R.id.activity_sign_up_thank_you_screen_continue_btn;
      // The generic result is cast to MainButton on assignment. A view of another class under this
      // ID therefore fails with ClassCastException, not with the missing-ID error.
      MainButton activitySignUpThankYouScreenContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenContinueBtn == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_email;
      TextView activitySignUpThankYouScreenEmail = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenEmail == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_icon;
      ImageView activitySignUpThankYouScreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenIcon == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_item_first;
      LinearLayout activitySignUpThankYouScreenItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenItemFirst == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_item_second;
      LinearLayout activitySignUpThankYouScreenItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenItemSecond == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_item_third;
      LinearLayout activitySignUpThankYouScreenItemThird = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenItemThird == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_link;
      TextView activitySignUpThankYouScreenLink = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenLink == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_progress_bar;
      ProgressBar activitySignUpThankYouScreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenProgressBar == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_resend_email;
      TextView activitySignUpThankYouScreenResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenResendEmail == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_text_first;
      TextView activitySignUpThankYouScreenTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenTextFirst == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_text_second;
      TextView activitySignUpThankYouScreenTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenTextSecond == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_title;
      TextView activitySignUpThankYouScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenTitle == null) {
        break missingId;
      }

      id = R.id.activity_sign_up_thank_you_screen_verification;
      TextView activitySignUpThankYouScreenVerification = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpThankYouScreenVerification == null) {
        break missingId;
      }

      // The cast is why the root passed in must be a NestedScrollView; any other root class throws
      // ClassCastException here.
      return new ActivitySignUpThankYouScreenBinding((NestedScrollView) rootView,
          activitySignUpThankYouScreenContinueBtn, activitySignUpThankYouScreenEmail,
          activitySignUpThankYouScreenIcon, activitySignUpThankYouScreenItemFirst,
          activitySignUpThankYouScreenItemSecond, activitySignUpThankYouScreenItemThird,
          activitySignUpThankYouScreenLink, activitySignUpThankYouScreenProgressBar,
          activitySignUpThankYouScreenResendEmail, activitySignUpThankYouScreenTextFirst,
          activitySignUpThankYouScreenTextSecond, activitySignUpThankYouScreenTitle,
          activitySignUpThankYouScreenVerification);
    }
    // getResourceName turns the numeric ID into a readable name. For example, if only the email
    // view is absent, id still holds R.id.activity_sign_up_thank_you_screen_email, and the name
    // ends in id/activity_sign_up_thank_you_screen_email. The local variable may share the label's
    // name because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
