package com.evsanor.pressreader.android.banners.model

import com.google.gson.annotations.SerializedName

/**
 * The answer of `subscriptions/trial/eligibility` (read with Gson). The default, used when the
 * request fails, is "not eligible".
 */
class TrialEligibilityResponse {
    @SerializedName("isEligible")
    var isEligible: Boolean = false
}
