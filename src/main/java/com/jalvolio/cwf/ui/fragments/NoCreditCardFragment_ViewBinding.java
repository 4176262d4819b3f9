/*
 * Binds NoCreditCardFragment's add-card button. A single lookup fills mAddCardButton and also
 * receives a debounced listener that calls buttonClick. unbind clears the field and the listener,
 * and it throws if called a second time.
 */
package com.jalvolio.cwf.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.util.custom_views.MainButton;

public class NoCreditCardFragment_ViewBinding implements Unbinder {
  private NoCreditCardFragment target;

  private View view7f0b02fd;

  @UiThread
  public NoCreditCardFragment_ViewBinding(final NoCreditCardFragment target, View source) {
    this.target = target;

    View view;
    // One view serves both the field and the click method, so the lookup is untyped and castView
    // checks the MainButton type separately; the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.payment_add_credit_card_btn, "field 'mAddCardButton' and method 'buttonClick'");
    target.mAddCardButton = Utils.castView(view, R.id.payment_add_credit_card_btn, "field 'mAddCardButton'", MainButton.class);
    view7f0b02fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoCreditCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddCardButton = null;

    // Removing the listener drops the button's reference to the fragment.
    view7f0b02fd.setOnClickListener(null);
    view7f0b02fd = null;
  }
}
