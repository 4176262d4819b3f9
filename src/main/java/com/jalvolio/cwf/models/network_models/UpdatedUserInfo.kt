/*
 * Gson maps a response envelope onto this class: untyped errors, warnings and notices lists plus
 * an UpdatedUserData payload.
 */
package com.jalvolio.cwf.models.network_models

import com.google.gson.annotations.SerializedName

data class UpdatedUserInfo(

	@field:SerializedName("errors")
	val errors: List<Any>,

	@field:SerializedName("warnings")
	val warnings: List<Any>,

	@field:SerializedName("notices")
	val notices: List<Any>,

	@field:SerializedName("data")
	val data: UpdatedUserData
)
