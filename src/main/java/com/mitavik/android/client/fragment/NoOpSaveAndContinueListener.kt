/*
 * Implements the payments bottom sheet's save-and-continue callback with a handler that ignores
 * every click.
 */
package com.mitavik.android.client.fragment

import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet

class NoOpSaveAndContinueListener: PaymentsBottomSheet.ClickSaveAndContinue {

    override fun onClick() {
        // Do nothing.
    }
}
