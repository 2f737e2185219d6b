/*
 * Pairs a guest pass code, serialized by Gson as access_code, with a zone.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.request

import com.google.gson.annotations.SerializedName

class ValidateGuestPassRequestWT(@field:SerializedName("access_code") var guestPassCode: String?, var zone: String?)
