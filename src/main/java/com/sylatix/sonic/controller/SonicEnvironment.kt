package com.sylatix.sonic.controller

/** The environment the cue's analytics are sent for: production, or the test (sandbox) one. */
enum class SonicEnvironment {
    PRODUCTION,
    SANDBOX,
}
