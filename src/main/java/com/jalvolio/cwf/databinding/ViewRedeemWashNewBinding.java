/*
 * Holds direct references to the root and eight child views of one purchased-code row, so callers
 * do not look views up again. Either inflate method creates the row and passes it to bind. Bind
 * looks up each required child by ID and builds the binding only when all eight are found;
 * otherwise it throws and names the first missing ID. The fields are final and set once in the
 * private constructor, so a binding always reflects the view tree it was bound to.
 */
package com.jalvolio.cwf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;

/**
 * Typed view references for the view_redeem_wash_new layout (one purchased-code row), whose root
 * is a LinearLayout.
 */
public final class ViewRedeemWashNewBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as LinearLayout because bind casts the passed root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so callers get only View methods such as visibility and click
   * listeners on this container without a cast.
   */
  @NonNull
  public final View viewCodeExpireDateContainer;

  @NonNull
  public final ImageView viewCodeExpireIcon;

  @NonNull
  public final View viewCodeRedeemContainer;

  @NonNull
  public final TextView viewRedeemSimpleTicketBtnCostContent;

  @NonNull
  public final View viewRedeemWashClickTextContainer;

  @NonNull
  public final TextView viewRedeemWashPackagesCount;

  @NonNull
  public final TextView viewRedeemWashPackagesExpiryDate;

  @NonNull
  public final TextView viewRedeemWashTicketPackageName;

  private ViewRedeemWashNewBinding(@NonNull LinearLayout rootView,
      @NonNull View viewCodeExpireDateContainer, @NonNull ImageView viewCodeExpireIcon,
      @NonNull View viewCodeRedeemContainer, @NonNull TextView viewRedeemSimpleTicketBtnCostContent,
      @NonNull View viewRedeemWashClickTextContainer, @NonNull TextView viewRedeemWashPackagesCount,
      @NonNull TextView viewRedeemWashPackagesExpiryDate,
      @NonNull TextView viewRedeemWashTicketPackageName) {
    this.rootView = rootView;
    this.viewCodeExpireDateContainer = viewCodeExpireDateContainer;
    this.viewCodeExpireIcon = viewCodeExpireIcon;
    this.viewCodeRedeemContainer = viewCodeRedeemContainer;
    this.viewRedeemSimpleTicketBtnCostContent = viewRedeemSimpleTicketBtnCostContent;
    this.viewRedeemWashClickTextContainer = viewRedeemWashClickTextContainer;
    this.viewRedeemWashPackagesCount = viewRedeemWashPackagesCount;
    this.viewRedeemWashPackagesExpiryDate = viewRedeemWashPackagesExpiryDate;
    this.viewRedeemWashTicketPackageName = viewRedeemWashTicketPackageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached row; the caller adds getRoot() to a parent itself.
   */
  @NonNull
  public static ViewRedeemWashNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedeemWashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. That way the parent, if given, still
    // supplies layout params for the root, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.view_redeem_wash_new, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order. Each lookup stores its ID in id before the null test, so
   * a break leaves id holding the first missing view's ID.
   */
  @NonNull
  public static ViewRedeemWashNewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break skips the return and falls through to the exception below, and
    // reaching the end means all eight views were found.
    missingId: {
      id = R.id.view_code_expire_date_container;
      View viewCodeExpireDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeExpireDateContainer == null) {
        break missingId;
      }

      id = R.id.view_code_expire_icon;
      ImageView viewCodeExpireIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeExpireIcon == null) {
        break missingId;
      }

      id = R.id.view_code_redeem_container;
      View viewCodeRedeemContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeRedeemContainer == null) {
        break missingId;
      }

      id = R.id.view_redeem_simple_ticket_btn_cost_content;
      TextView viewRedeemSimpleTicketBtnCostContent = ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemSimpleTicketBtnCostContent == null) {
        break missingId;
      }

      id = R.id.view_redeem_wash_click_text_container;
      View viewRedeemWashClickTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemWashClickTextContainer == null) {
        break missingId;
      }

      id = R.id.view_redeem_wash_packages_count;
      TextView viewRedeemWashPackagesCount = ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemWashPackagesCount == null) {
        break missingId;
      }

      id = R.id.view_redeem_wash_packages_expiry_date;
      TextView viewRedeemWashPackagesExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemWashPackagesExpiryDate == null) {
        break missingId;
      }

      id = R.id.view_redeem_wash_ticket_package_name;
      TextView viewRedeemWashTicketPackageName = ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemWashTicketPackageName == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; any other root makes this cast throw
      // ClassCastException.
      return new ViewRedeemWashNewBinding((LinearLayout) rootView, viewCodeExpireDateContainer,
          viewCodeExpireIcon, viewCodeRedeemContainer, viewRedeemSimpleTicketBtnCostContent,
          viewRedeemWashClickTextContainer, viewRedeemWashPackagesCount,
          viewRedeemWashPackagesExpiryDate, viewRedeemWashTicketPackageName);
    }
    // Turns the numeric ID into its full resource name, in the form
    // package:id/view_code_expire_icon, so the message names the view instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
