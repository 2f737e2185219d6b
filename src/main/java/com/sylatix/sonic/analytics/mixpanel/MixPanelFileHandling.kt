package com.sylatix.sonic.analytics.mixpanel

/**
 * Private to this file, so it does not clash with the TAG in the manager's companion.
 */
private const val TAG = "MixPanelFileHandling"
