package co.lorbemex.android

import android.graphics.Bitmap

class PhotoBitmapListener(val mAgentDraftPresenter: PhotoPresenter) :
    BitmapListener2 {

    override fun onBitmapReady(bitmap: Bitmap) {
        mAgentDraftPresenter.mScreenshot = bitmap
        if (mAgentDraftPresenter.mView.isActive) {
            mAgentDraftPresenter.mView.showBitmap(bitmap)
            mAgentDraftPresenter.mView.setPhotoActionsEnabled(true)
        }
    }

    override fun onEmpty() {
        // Reaching onEmpty cancels the agent's photo request, and the view closes only if it is
        // still active.
        SmartActionManager.cancelAgentRequest("photo")
        if (mAgentDraftPresenter.mView.isActive) {
            mAgentDraftPresenter.mView.close()
        }
        // The previous bitmap is recycled before the reference is cleared, which frees its pixel
        // memory now.
        mAgentDraftPresenter.mScreenshot?.recycle()
        mAgentDraftPresenter.mScreenshot = null
    }
}
