/*
 * Defines the property payload for an analytics event, along with a builder that assembles and
 * validates it. Callers set values through the fluent Builder setters in any order and then call
 * build, which checks the required fields and creates the Properties instance. Gson turns the
 * instance into JSON using the SerializedName keys, so renaming a Kotlin property leaves the wire
 * format alone but changing an annotation alters it. Several fields are var, so a built instance's
 * time, insertId, endTime, cueVersion and counters can still be changed afterwards.
 */
package com.sylatix.sonic.analytics.mixpanel.model

import com.google.gson.annotations.SerializedName

/**
 * Data class equals, hashCode and copy cover only constructor parameters, and merchantCategoryCode
 * is an Array, so equals compares it by identity rather than content: two instances built from
 * separate arrays that each hold "5812" are unequal.
 */
data class Properties(
    @SerializedName("token")
    val token: String,
    @SerializedName("time")
    var time: Long,
    @SerializedName("distinct_id")
    val distinctId: String,
    @SerializedName("insert_id")
    var insertId: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    var endTime: String,
    @SerializedName("sdkVersion")
    val sdkVersion: String,
    @SerializedName("applicationId")
    val applicationId: String,
    @SerializedName("merchantName")
    val merchantName: String,
    @SerializedName("merchantId")
    val merchantId: String,
    @SerializedName("mcc")
    val merchantCategoryCode: Array<String>,
    @SerializedName("country")
    val country: String,
    @SerializedName("city")
    val city: String?,
    @SerializedName("cueName")
    val cueName: String,
    @SerializedName("cueVersion")
    var cueVersion: String,
    @SerializedName("failure")
    var failure: Int,
    @SerializedName("success")
    var success: Int,
    @SerializedName("total")
    var total: Int,
    @SerializedName("animationOnly")
    var animationOnly: Int,
    @SerializedName("soundOnly")
    var soundOnly: Int,
    @SerializedName("animationAndSound")
    var animationAndSound: Int,
    @SerializedName("animationFailure")
    var animationFailure: Int,
    @SerializedName("soundFailure")
    var soundFailure: Int,
    @SerializedName("animationAndSoundFailure")
    var animationAndSoundFailure: Int,
    @SerializedName("unknownFailure")
    var unknownFailure: Int,
    @SerializedName("mutedPlay")
    var mutedPlay: Int,
    ) {
    // Declared in the body, so it is left out of equals, hashCode, toString and copy and cannot be
    // set by callers, yet Gson still writes it as "channel":"Android" in every serialized payload.
    @SerializedName("channel")
    val channel: String = "Android"

    // Holds every value as nullable or zeroed so setters can be called in any order and any number
    // of times, with the last call for a field winning. build does not reset the Builder, so
    // reusing one yields further instances carrying the same values.
    class Builder {
        private var token: String? = null
        private var time: Long? = null
        private var distinctId: String? = null
        private var insertId: String? = null
        private var startTime: String? = null
        private var endTime: String? = null
        private var sdkVersion: String? = null
        private var applicationId: String? = null
        private var merchantName: String? = null
        private var merchantId: String? = null
        private var merchantCategoryCode: Array<String>? = null
        private var country: String? = null
        private var city: String? = null
        private var cueName: String? = null
        private var cueVersion: String? = null
        /**
         * Counters default to 0, so an event that never sets them reports zero, and build does not
         * check them: negative values or a total that differs from the sum of the outcomes pass
         * through unchanged.
         */
        private var failure: Int = 0
        private var success: Int = 0
        private var total: Int = 0
        private var animationOnly: Int = 0
        private var soundOnly: Int = 0
        private var animationAndSound: Int = 0
        private var animationFailure: Int = 0
        private var soundFailure: Int = 0
        private var animationAndSoundFailure: Int = 0
        private var unknownFailure: Int = 0
        private var mutedPlay: Int = 0

        /**
         * Each setter returns this Builder through apply, allowing chains such as
         * Builder().token(t).time(now).build().
         */
        fun token(token: String) = apply { this.token = token }
        fun time(time: Long) = apply { this.time = time }
        fun distinctId(distinctId: String) = apply { this.distinctId = distinctId }
        fun insertId(insertId: String) = apply { this.insertId = insertId }
        fun startTime(startTime: String) = apply { this.startTime = startTime }
        fun endTime(endTime: String) = apply { this.endTime = endTime }
        fun sdkVersion(sdkVersion: String) = apply { this.sdkVersion = sdkVersion }
        fun applicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun merchantName(merchantName: String) = apply { this.merchantName = merchantName }
        fun merchantId(merchantId: String) = apply { this.merchantId = merchantId }
        fun merchantCategoryCode(merchantCategoryCode: Array<String>) = apply { this.merchantCategoryCode = merchantCategoryCode }
        fun country(country: String) = apply { this.country = country }
        /**
         * city is the only constructor value that may stay null; build passes it through
         * unchecked, and Gson by default omits null fields from the JSON.
         */
        fun city(city: String?) = apply { this.city = city }
        fun cueName(cueName: String) = apply { this.cueName = cueName }
        fun cueVersion(cueVersion: String) = apply { this.cueVersion = cueVersion }
        fun failure(failure: Int) = apply { this.failure = failure }
        fun success(success: Int) = apply { this.success = success }
        fun total(total: Int) = apply { this.total = total }
        fun animationOnly(animationOnly: Int) = apply { this.animationOnly = animationOnly }
        fun soundOnly(soundOnly: Int) = apply { this.soundOnly = soundOnly }
        fun animationAndSound(animationAndSound: Int) = apply { this.animationAndSound = animationAndSound }
        fun animationFailure(animationFailure: Int) = apply { this.animationFailure = animationFailure }
        fun soundFailure(soundFailure: Int) = apply { this.soundFailure = soundFailure }
        fun animationAndSoundFailure(animationAndSoundFailure: Int) = apply { this.animationAndSoundFailure = animationAndSoundFailure }
        fun unknownFailure(unknownFailure: Int) = apply { this.unknownFailure = unknownFailure }
        fun mutedPlay(mutedPlay: Int) = apply { this.mutedPlay = mutedPlay }

        /**
         * Checks run in the order written, and each require throws IllegalArgumentException with
         * its message, so only the first missing field is reported even when several are absent.
         */
        fun build(): Properties {
            // isNullOrEmpty rejects null and "" but accepts whitespace such as " ", which is
            // passed on as it is.
            require(!token.isNullOrEmpty()) { "token must be initialized" }
            // time must be strictly positive in whatever unit the caller supplies; 0 or a negative
            // value fails with the same message as an unset one.
            require(time != null && time!! > 0L) { "time must be initialized" }
            require(!distinctId.isNullOrEmpty()) { "distinctId must be initialized" }
            require(!startTime.isNullOrEmpty()) { "startTime must be initialized" }
            require(!endTime.isNullOrEmpty()) { "endTime must be initialized" }
            require(!sdkVersion.isNullOrEmpty()) { "sdkVersion must be initialized" }
            require(!applicationId.isNullOrEmpty()) { "applicationId must be initialized" }
            require(!merchantName.isNullOrEmpty()) { "merchantName must be initialized" }
            require(!merchantId.isNullOrEmpty()) { "merchantId must be initialized" }
            // For the array, isNullOrEmpty rejects null and a zero-length array, but its elements
            // are not checked, so arrayOf("") passes.
            require(!merchantCategoryCode.isNullOrEmpty()) { "merchantCategoryCode must be initialized with size > 0" }
            require(!country.isNullOrEmpty()) { "country must be initialized with size > 0" }
            require(!cueName.isNullOrEmpty()) { "cueName must be initialized" }
            require(!cueVersion.isNullOrEmpty()) { "cueVersion must be initialized" }
            // insertId is not validated above; a missing one fails with a NullPointerException here
            return Properties(
                token = token!!,
                time = time!!,
                distinctId = distinctId!!,
                insertId = insertId!!,
                startTime = startTime!!,
                endTime = endTime!!,
                sdkVersion = sdkVersion!!,
                applicationId = applicationId!!,
                merchantName = merchantName!!,
                merchantId = merchantId!!,
                merchantCategoryCode = merchantCategoryCode!!,
                country = country!!,
                city = city,
                cueName = cueName!!,
                cueVersion = cueVersion!!,
                failure = failure,
                success = success,
                total = total,
                animationOnly = animationOnly,
                soundOnly = soundOnly,
                animationAndSound = animationAndSound,
                animationFailure = animationFailure,
                soundFailure = soundFailure,
                animationAndSoundFailure = animationAndSoundFailure,
                unknownFailure = unknownFailure,
                mutedPlay = mutedPlay,
            )
        }
    }
}
