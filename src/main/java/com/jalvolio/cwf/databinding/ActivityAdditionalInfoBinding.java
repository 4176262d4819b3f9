/*
 * Holds typed references to the views of the activity_additional_info layout, so callers avoid
 * repeated findViewById lookups. The inflate overloads inflate the layout and pass the result to
 * bind. bind looks up each required child by ID in a fixed order, wraps the included toolbar in
 * its own ViewBaseToolbarBinding, and builds the instance only when every view is present. The
 * first missing view ends the lookup and is reported by its resource name in a
 * NullPointerException.
 */
package com.jalvolio.cwf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public final class ActivityAdditionalInfoBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; it is not the field named root, which is a
   * ConstraintLayout found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainButton btSave;

  @NonNull
  public final CardView cardEmail;

  @NonNull
  public final CardView cardFirstName;

  @NonNull
  public final CardView cardLastName;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvFields;

  /**
   * A binding for an included toolbar layout rather than a View; that layout's views are reached
   * through this object's fields.
   */
  @NonNull
  public final ViewBaseToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAdditionalInfo;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvFirstName;

  @NonNull
  public final AppCompatTextView tvLastName;

  @NonNull
  public final AppCompatTextView tvVersionName;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityAdditionalInfoBinding(@NonNull LinearLayout rootView, @NonNull MainButton btSave,
      @NonNull CardView cardEmail, @NonNull CardView cardFirstName, @NonNull CardView cardLastName,
      @NonNull EditText etEmail, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull LinearLayout llProgress, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvFields, @NonNull ViewBaseToolbarBinding toolbar,
      @NonNull AppCompatTextView tvAdditionalInfo, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvFirstName, @NonNull AppCompatTextView tvLastName,
      @NonNull AppCompatTextView tvVersionName) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.cardEmail = cardEmail;
    this.cardFirstName = cardFirstName;
    this.cardLastName = cardLastName;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.llProgress = llProgress;
    this.root = root;
    this.rvFields = rvFields;
    this.toolbar = toolbar;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvEmail = tvEmail;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout parameters, so
    // this form suits callers such as setContentView that supply their own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout parameters, and attaching is done by hand
    // afterwards. This way bind always receives the inflated layout's own root, not the parent
    // that the inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_additional_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdditionalInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btSave;
      // The lookup searches below rootView, so an ID set on rootView itself would not be found.
      MainButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cardEmail;
      CardView cardEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardEmail == null) {
        break missingId;
      }

      id = R.id.cardFirstName;
      CardView cardFirstName = ViewBindings.findChildViewById(rootView, id);
      if (cardFirstName == null) {
        break missingId;
      }

      id = R.id.cardLastName;
      CardView cardLastName = ViewBindings.findChildViewById(rootView, id);
      if (cardLastName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rvFields;
      RecyclerView rvFields = ViewBindings.findChildViewById(rootView, id);
      if (rvFields == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is an included layout; the next line maps that layout's
      // own views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewBaseToolbarBinding binding_toolbar = ViewBaseToolbarBinding.bind(toolbar);

      id = R.id.tvAdditionalInfo;
      AppCompatTextView tvAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      AppCompatTextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvLastName;
      AppCompatTextView tvLastName = ViewBindings.findChildViewById(rootView, id);
      if (tvLastName == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      AppCompatTextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root; any other type fails
      // here with a ClassCastException, even when every ID was found.
      return new ActivityAdditionalInfoBinding((LinearLayout) rootView, btSave, cardEmail,
          cardFirstName, cardLastName, etEmail, etFirstName, etLastName, llProgress, root, rvFields,
          binding_toolbar, tvAdditionalInfo, tvEmail, tvFirstName, tvLastName, tvVersionName);
    }
    // getResourceName gives a full name such as package:id/etEmail, so the message names the
    // missing view; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
