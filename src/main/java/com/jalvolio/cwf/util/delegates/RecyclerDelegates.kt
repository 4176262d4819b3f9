/*
 * Builds AdapterDelegatesManager instances, one per kind of mixed-item RecyclerView list:
 * schedule, packages, plans, codes and washes. Each factory creates fresh delegates and passes the
 * given context and listener straight through. The manager asks its delegates, in registration
 * order, whether they handle an item, and uses the first that does. View type ids are assigned in
 * that same order. Reordering the addDelegate calls can therefore change which delegate renders an
 * item and which view type ids are used. None of these managers sets a fallback delegate.
 */
package com.jalvolio.cwf.util.delegates

import android.content.Context
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager
import com.jalvolio.cwf.adapters.recycler_view_adapters.BuyUsePointsAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.BuyUsePointsSpecialAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.DividerDelegate
import com.jalvolio.cwf.adapters.recycler_view_adapters.ErrorAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.ForbiddenLocationAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.NoSearchResultAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.PackageBuyBlueDelegate
import com.jalvolio.cwf.adapters.recycler_view_adapters.PurchasedDelegate
import com.jalvolio.cwf.adapters.recycler_view_adapters.PurchasedPackagesAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.RedeemDelegate
import com.jalvolio.cwf.adapters.recycler_view_adapters.SearchWashAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.SearchWithoutLocation
import com.jalvolio.cwf.adapters.recycler_view_adapters.SpecialPackageBuyDelegate
import com.jalvolio.cwf.adapters.recycler_view_adapters.SpecialPlanAdapter
import com.jalvolio.cwf.adapters.recycler_view_adapters.SubscriptionPackage
import com.jalvolio.cwf.adapters.recycler_view_adapters.WashDetailsWorkTimeDelegate
import com.jalvolio.cwf.ui.listeners.IPackageInfoClickListener
import com.jalvolio.cwf.ui.listeners.ISearchWashCheck
import com.jalvolio.cwf.ui.listeners.UniversalListener

object RecyclerDelegates {

    /**
     * Holds a single delegate, so every item in a list using this manager must be accepted by
     * WashDetailsWorkTimeDelegate.
     */
    @JvmStatic
    fun createScheduleDelegateFactory(context: Context?): AdapterDelegatesManager<List<Any>> {
        return AdapterDelegatesManager<List<Any>>()
            .addDelegate(WashDetailsWorkTimeDelegate(context))
    }

    @JvmStatic
    fun setPackagesDelegateFactory(
        context: Context?,
        clickListener: UniversalListener?,
        zeroCurrency: String?
    ): AdapterDelegatesManager<List<Any>> {
        return AdapterDelegatesManager<List<Any>>()
            .addDelegate(PackageBuyBlueDelegate(context, clickListener))
            .addDelegate(RedeemDelegate(context, clickListener as IPackageInfoClickListener?, zeroCurrency))
            .addDelegate(SpecialPackageBuyDelegate(context, clickListener))
            .addDelegate(ErrorAdapter())
            .addDelegate(SubscriptionPackage(context, clickListener))
            .addDelegate(BuyUsePointsAdapter(context, clickListener))
            .addDelegate(BuyUsePointsSpecialAdapter(context, clickListener))
    }

    @JvmStatic
    fun setPlansDelegateFactory(
        context: Context?,
        clickListener: UniversalListener?
    ): AdapterDelegatesManager<List<Any>> {
        // PurchasedDelegate is registered ahead of SpecialPlanAdapter, so it is asked first about
        // every item.
        return AdapterDelegatesManager<List<Any>>()
            .addDelegate(PurchasedDelegate(context, clickListener))
            .addDelegate(SpecialPlanAdapter(context, clickListener))
            .addDelegate(ErrorAdapter())
    }

    @JvmStatic
    fun setCodesDelegateFactory(
        context: Context?,
        clickListener: UniversalListener?
    ): AdapterDelegatesManager<List<Any>> {
        return AdapterDelegatesManager<List<Any>>()
            .addDelegate(DividerDelegate(context))
            .addDelegate(PurchasedPackagesAdapter(context, clickListener))
            .addDelegate(ForbiddenLocationAdapter(context, clickListener))
            .addDelegate(ErrorAdapter())
            .addDelegate(PurchasedDelegate(context, clickListener))
    }

    @JvmStatic
    fun setWashesDelegateFactory(
        context: Context?,
        clickListener: UniversalListener?
    ): AdapterDelegatesManager<List<Any>> {
        return AdapterDelegatesManager<List<Any>>()
            .addDelegate(SearchWashAdapter(context, clickListener as ISearchWashCheck?))
            .addDelegate(ForbiddenLocationAdapter(context, clickListener))
            .addDelegate(NoSearchResultAdapter(context, clickListener))
            .addDelegate(SearchWithoutLocation(context, clickListener))
    }
}
