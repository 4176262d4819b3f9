/*
 * Turns a flat list of purchased packages into a sectioned display list: a header string, then one
 * bundle per purchase. Purchases valid at the closest location come first and all others follow.
 * packageSort splits the purchases, and combinePackages wraps each purchase in a
 * CountedPurchasesBundle that shares a per-product transaction id list. findNearestWashForCodes
 * then fills coordinates on the other-location bundles before they are added.
 */
package com.jalvolio.cwf.util

import android.util.ArrayMap
import com.jalvolio.cwf.content.data.LocationData
import com.jalvolio.cwf.enums.LocationDisplayEnum
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle
import com.jalvolio.cwf.models.network_models.PurchasedPackageModel

object PackageSorting {
    /**
     * Method for sorting packages.
     */
    @JvmStatic
    fun packageSort(
        closestLocationId: String?,
        purchasedPackageModelList: List<PurchasedPackageModel>?,
        pinpadType: LocationDisplayEnum,
        locationDataList: List<LocationData>,
        gmtOffset: Long
    ): List<Any> {
        val thisLocation = "THIS LOCATION"
        val otherLocation = "OTHER LOCATION"
        val resultList = mutableListOf<Any>()
        // Works on a copy so the removeAll below leaves the caller's list untouched; a null list
        // becomes empty, and the method then returns an empty list.
        val otherLocationsPurchases: MutableList<PurchasedPackageModel> =
            if (purchasedPackageModelList != null) ArrayList(
                purchasedPackageModelList
            ) else ArrayList()
        val thisLocationPurchases = arrayListOf<PurchasedPackageModel>()

        for (purchase in otherLocationsPurchases) {
            // A purchase counts as local when its locations include closestLocationId; purchase
            // order is kept within each section.
            if (purchase.locations.contains(closestLocationId)) {
                thisLocationPurchases.add(purchase)
            }
        }
        val tmpBuyPackageList = combinePackages(thisLocationPurchases, thisLocation, pinpadType, gmtOffset)
        if (tmpBuyPackageList.isNotEmpty()) {
            resultList.add(thisLocation)
            resultList.addAll(tmpBuyPackageList)
            // Drops the local purchases, matched by equals, so they are not listed again under the
            // other-location header.
            otherLocationsPurchases.removeAll(thisLocationPurchases)
        }
        val sortedPackageOtherList = combinePackages(otherLocationsPurchases, otherLocation, pinpadType, gmtOffset)

        // Sets coordinates on the bundles in place, before they are copied into resultList.
        findNearestWashForCodes(sortedPackageOtherList, locationDataList)
        // A header goes in only for a non-empty section, so with no local purchases the result is
        // just OTHER LOCATION followed by its bundles.
        if (sortedPackageOtherList.isNotEmpty()) {
            resultList.add(otherLocation)
            resultList.addAll(sortedPackageOtherList)
        }
        return resultList
    }

    private fun findNearestWashForCodes(
        sortedPackageOtherList: List<CountedPurchasesBundle>,
        locations: List<LocationData>
    ) {
        // Each bundle takes the first entry of locations, in list order, whose locationId is among
        // its available locations; no distance is computed here, and a bundle with no match keeps
        // its previous coordinates.
        for (packageBundle in sortedPackageOtherList) {
            for (locationData in locations) {
                if (packageBundle.availableLocations.contains(locationData.locationId)) {
                    packageBundle.nearestLat = locationData.latitude
                    packageBundle.nearestLng = locationData.longitude
                    break
                }
            }
        }
    }

    private fun combinePackages(
        purchases: List<PurchasedPackageModel>,
        type: String,
        pinpadType: LocationDisplayEnum,
        gmtOffset: Long = 0L
    ): List<CountedPurchasesBundle> {
        val countedPurchases = ArrayMap<String, MutableList<String>>()
        val packageBundles = mutableListOf<CountedPurchasesBundle>()

        for (purchase in purchases) {
            val shortList: MutableList<String> =
                countedPurchases[purchase.productId] ?: mutableListOf()

            shortList.add(purchase.transactionId)

            countedPurchases[purchase.productId] = shortList
            val packageBundle = CountedPurchasesBundle().apply {
                packageModel = purchase
                locationType = type
                // One bundle is made per purchase, not per product, and every bundle of a
                // productId is handed the same list object from the map. That list keeps growing
                // as later purchases are read. Example: purchases (p1,t1), (p2,t2) and (p1,t3)
                // give three bundles, and both p1 bundles reference the list [t1, t3].
                transactionIds = countedPurchases[purchase.productId]
                this.pinPadType = pinpadType
                addAvailableLocations(purchase.locations)
                this.gmtOffset = gmtOffset
            }

            packageBundles.add(packageBundle)
        }
        return packageBundles
    }
}
