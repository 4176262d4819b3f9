/*
 * Gson response envelope whose data maps string keys to UserData lists; every other field is typed
 * nullable, so absent JSON keys stay null.
 */
package com.jalvolio.cwf.models.network_models

import com.google.gson.annotations.SerializedName

data class UserCustomData (
	@SerializedName("errors")
	val errors: List<Any>?,

	@SerializedName("warnings")
	val warnings: List<Any>?,

	@SerializedName("notices")
	val notices: List<Any>?,

	@SerializedName("data")
	val data: HashMap<String, List<UserData>>,

	@SerializedName("request")
	val request: UserDataRequest?
)
