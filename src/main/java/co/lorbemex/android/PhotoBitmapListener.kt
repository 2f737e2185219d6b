/*
 * Sends bitmap results to a PhotoPresenter: a ready bitmap is kept and shown, and an empty result
 * cancels the photo request and releases the kept bitmap.
 */
package co.lorbemex.android

import android.graphics.Bitmap

class PhotoBitmapListener(val mAgentDraftPresenter: PhotoPresenter) :
    BitmapListener2 {

    override fun onBitmapReady(bitmap: Bitmap) {
        // The bitmap is stored even while the view is inactive, so the presenter still holds it
        // later.
        mAgentDraftPresenter.screenshot = bitmap
        if (mAgentDraftPresenter.view.isActive) {
            mAgentDraftPresenter.view.showImage(bitmap)
            mAgentDraftPresenter.view.setSaveEnabled(true)
        }
    }

    override fun onEmpty() {
        SmartActionManager.cancelAgentRequest("photo")
        if (mAgentDraftPresenter.view.isActive) {
            mAgentDraftPresenter.view.close()
        }
        // Recycling has to happen before the field is cleared, since afterwards the bitmap can no
        // longer be reached.
        mAgentDraftPresenter.screenshot?.recycle()
        mAgentDraftPresenter.screenshot = null
    }
}
