/*
 * Plugs purchased-package rows into a delegate-based RecyclerView adapter whose items are a mixed
 * List<Any>. It claims positions holding a CountedPurchasesBundle, inflates a
 * ViewRedeemWashNewBinding row, and hands the row to PurchasedPackagesHolder. On bind it wires the
 * click handlers to the listener and fills in the name, code, action label and expiry through the
 * holder's setters. The bundle's locationType chooses both the click action and its label, so the
 * two always agree.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.jalvolio.cwf.adapters.viewholders.PurchasedPackagesHolder
import com.jalvolio.cwf.databinding.ViewRedeemWashNewBinding
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle
import com.jalvolio.cwf.ui.listeners.IPackageInfoClickListener
import com.jalvolio.cwf.ui.listeners.UniversalListener

class PurchasedPackagesAdapter(context: Context?, universalListener: UniversalListener?) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * A null listener stays null. A non-null listener that does not implement
     * IPackageInfoClickListener throws ClassCastException when the adapter is constructed.
     */
    private val mListener = universalListener as IPackageInfoClickListener?

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The delegate manager uses this to pick which delegate creates and binds the row at this
        // position.
        return items[position] is CountedPurchasesBundle
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PurchasedPackagesHolder(ViewRedeemWashNewBinding.inflate(mInflater, parent, false))
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {

        // These casts rely on the row being created here and on isForViewType having matched the
        // item type.
        val viewHolder = holder as PurchasedPackagesHolder
        val bundle = items[position] as CountedPurchasesBundle

        //set click listeners
        viewHolder.binding.viewRedeemWashClickTextContainer.setOnClickListener {
            // The lambdas capture the current bundle, and each bind replaces them, so a recycled
            // row never acts on its previous package.
            mListener?.showDescriptionCodes(bundle)
        }

        viewHolder.binding.viewCodeRedeemContainer.setOnClickListener {
            if (mListener != null) {
                // Only the exact string "THIS LOCATION" redeems here; any other value, including a
                // different case, navigates instead.
                when (bundle.locationType) {
                    "THIS LOCATION" -> mListener.redeemWashPackage(
                        bundle
                    )
                    else -> mListener.navigateToNearestWash(
                        bundle
                    )
                }
            }
        }


        //set package name
        viewHolder.setPackageName(bundle.packageModel.name)


        // The code is shown only when it is non-empty and parses above zero, and hidden otherwise,
        // so a recycled row drops an earlier code. Non-numeric text makes toLong throw.
        if (bundle.packageModel.code.isNotEmpty() && bundle.packageModel.code.toLong() > 0) {
            viewHolder.setCode(bundle.packageModel.code)
        } else {
            viewHolder.binding.viewRedeemWashPackagesCount.visibility = View.GONE
        }

        //set action text
        when (bundle.locationType) {
            "THIS LOCATION" -> viewHolder.setRedeemActionText()
            else -> viewHolder.setNavigationActionText()
        }

        // Binding the expiry also cancels any countdown left on this holder from an earlier
        // bundle.
        viewHolder.setExpiryDate(bundle)

    }


}
