package com.sylatix.sonic.model

/**
 * The merchant a cue is played for, sent with the cue's analytics (which need a merchant id: a merchant built
 * without one, as the app's payment success screen builds it, is identified by its name).
 */
class SonicMerchant private constructor(
    val merchantName: String,
    val merchantId: String,
    val merchantCategoryCodes: Array<String>,
    val countryCode: String,
    val city: String?,
) {
    class Builder {
        private var merchantName: String = ""
        private var merchantId: String? = null
        private var merchantCategoryCodes: Array<String> = emptyArray()
        private var countryCode: String = ""
        private var city: String? = null

        fun merchantName(merchantName: String) = apply { this.merchantName = merchantName }
        fun merchantId(merchantId: String) = apply { this.merchantId = merchantId }
        fun merchantCategoryCodes(merchantCategoryCodes: Array<String>) = apply { this.merchantCategoryCodes = merchantCategoryCodes }
        fun countryCode(countryCode: String) = apply { this.countryCode = countryCode }
        fun city(city: String?) = apply { this.city = city }

        fun build() = SonicMerchant(merchantName, merchantId ?: merchantName, merchantCategoryCodes, countryCode, city)
    }
}
