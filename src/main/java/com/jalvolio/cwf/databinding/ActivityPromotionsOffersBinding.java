/*
 * Gives typed access to the activity_promotions_offers layout: a LinearLayout root holding a
 * fragment container and an included toolbar. bind checks the container first and then the
 * toolbar, wrapping the toolbar view in its own ViewBaseToolbarBinding. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.jalvolio.cwf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;

public final class ActivityPromotionsOffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView promotionsFragmentContainer;

  /**
   * Holds a binding for the included toolbar layout rather than the toolbar View itself.
   */
  @NonNull
  public final ViewBaseToolbarBinding toolbar;

  private ActivityPromotionsOffersBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView promotionsFragmentContainer,
      @NonNull ViewBaseToolbarBinding toolbar) {
    this.rootView = rootView;
    this.promotionsFragmentContainer = promotionsFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionsOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionsOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done by hand so that bind receives this layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_promotions_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionsOffersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.promotionsFragmentContainer;
      FragmentContainerView promotionsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is an included layout, then wrapped on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewBaseToolbarBinding binding_toolbar = ViewBaseToolbarBinding.bind(toolbar);

      return new ActivityPromotionsOffersBinding((LinearLayout) rootView,
          promotionsFragmentContainer, binding_toolbar);
    }
    // Reached only by a break out of the labelled block, so id still holds the ID whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
