package co.lorbemex.android

/** The SDK's screen base (style, API client and session injected), as the PSA screen names it. */
typealias BaseFragment = UjetBaseFragment
