/*
 * Fills PackagesFragment's recycler, error text view and error string from its layout and
 * resources. unbind nulls only the two view fields and leaves mError set. No click listeners are
 * bound, so unbind has nothing to detach, and it throws if called a second time.
 */
package com.jalvolio.cwf.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvolio.cwf.R;

public class PackagesFragment_ViewBinding implements Unbinder {
  private PackagesFragment target;

  @UiThread
  public PackagesFragment_ViewBinding(PackagesFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.wash_services_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.sync_no_data_text, "field 'mTvError'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once, at bind time, from the source view's context; getPackages shows this text
    // when the details contain no packages.
    target.mError = res.getString(R.string.text_not_packages);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mTvError = null;
  }
}
