package co.lorbemex.android

/**
 * All fields are copied from the builder at construction. Changing the builder afterwards does not
 * affect this instance.
 */
class UjetStartOptions private constructor(builder: Builder) {
    val menuKey: String? = builder.menuKey
    val ivrPhoneNumber: String? = builder.ivrPhoneNumber
    val ticketId: String? = builder.ticketId
    val unsignedCustomData: UjetCustomData? = builder.unsignedCustomData
    val preferredChannel: UjetPreferredChannel? = builder.preferredChannel
    val isIvrMode: Boolean = builder.isIvrMode
    /**
     * The type is inferred as Boolean from the builder field.
     */
    val isSkipSplash = builder.isSkipSplash

    /**
     * Unlike UjetOption.Builder, this Builder has a public constructor.
     */
    class Builder {
        internal var menuKey: String? = null
        internal var ivrPhoneNumber: String? = null
        internal var isIvrMode = false
        internal var ticketId: String? = null
        internal var unsignedCustomData: UjetCustomData? = null
        /**
         * Null means no preference was given, which is distinct from an explicit
         * UjetPreferredChannel.None.
         */
        internal var preferredChannel: UjetPreferredChannel? = null
        internal var isSkipSplash = false

        /**
         * Sets the menu key
         *
         * @param menuKey
         * @return Builder
         */
        fun setMenuKey(menuKey: String?): Builder {
            this.menuKey = menuKey
            return this
        }


        /**
         * Sets custom unsigned data
         *
         * @param customData
         * @return Builder
         */
        fun setUnsignedCustomData(customData: UjetCustomData?): Builder {
            unsignedCustomData = customData
            return this
        }

        /**
         * Sets the preferred channel
         *
         * @param preferredChannel possible values
         *
         *   [UjetPreferredChannel.None]
         *   [UjetPreferredChannel.UjetPreferredChannelCall]
         *   [UjetPreferredChannel.UjetPreferredChannelChat]
         *
         * @return Builder
         */
        fun setPreferredChannel(preferredChannel: UjetPreferredChannel?): Builder {
            this.preferredChannel = preferredChannel
            return this
        }

        /**
         * Sets the IVR phone number.
         *
         * @param ivrPhoneNumber as a string
         * @return Builder
         */
        fun setIvrPhoneNumber(ivrPhoneNumber: String): Builder {
            // The parameter is non-null, so a number set here cannot be reset to null through this
            // builder.
            this.ivrPhoneNumber = ivrPhoneNumber
            return this
        }

        /**
         * Set ticket id
         *
         * @param ticketId
         * @return Builder
         */
        fun setTicketId(ticketId: String?): Builder {
            this.ticketId = ticketId
            return this
        }

        /**
         * Sets whether IVR mode is enabled.
         *
         * @param ivrMode enables an Ivr mode
         * @return Builder
         */
        fun setIvrMode(ivrMode: Boolean): Builder {
            // The phone number and IVR mode are stored independently. Enabling one does not set
            // the other.
            isIvrMode = ivrMode
            return this
        }

        /**
         * Skip launching the splash screen
         *
         * @param skip skips the splash screen
         * @return Builder
         */
        fun setSkipSplashEnabled(skip: Boolean): Builder {
            isSkipSplash = skip
            return this
        }

        /**
         * Create a UjetStartOptions by the current builder
         *
         * @return UjetStartOptions
         */
        fun build(): UjetStartOptions {
            // Each call creates a new object from the builder's current values.
            return UjetStartOptions(this)
        }
    }
}
