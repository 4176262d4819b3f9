/*
 * Maps an offers answer onto three data classes: the outer errors list and data, the list of
 * offers, and each offer's id, title, description and promo code.
 */
package com.jalvolio.cwf.models.network_models

import com.google.gson.annotations.SerializedName

/**
 * Offers for the user. Gson sets these fields by reflection.
 */
data class OffersModel(

	@field:SerializedName("errors")
	val errors: List<Any>?,

	@field:SerializedName("data")
	val data: OffersData
)

/**
 * Reading through fields bypasses Kotlin's constructor checks, so offers can be null at run time
 * despite its non-null type.
 */
data class OffersData(

	@field:SerializedName("offers")
	val offers: List<Offer>
)

data class Offer(

	@field:SerializedName("id")
	val id: String?,

	@field:SerializedName("title")
	val title: String?,

	@field:SerializedName("description")
	val description: String?,

	@field:SerializedName("promoCode")
	val promoCode: String?
)
