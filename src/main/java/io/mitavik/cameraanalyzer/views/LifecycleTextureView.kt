/*
 * Reports whether the texture surface can be used through one Boolean callback, driven both by the
 * lifecycle it observes and by its own surface listener. On start it reports true at once if the
 * surface exists, or else registers itself as listener and reports true when the surface appears.
 * On stop it reports false and drops the listener, and on destroy it forgets the callback. The
 * annotated methods only run once the view is added as an observer to a Lifecycle.
 */
package io.mitavik.cameraanalyzer.views

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Display
import android.view.TextureView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class LifecycleTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        TextureView(context, attrs, defStyle), TextureView.SurfaceTextureListener, LifecycleObserver {

    private var displayRotation: Int

    private var surfaceAvailableCallback: ((Boolean) -> Unit)? = null

    /**
     * The context must be an Activity, or this cast throws while the view is being built.
     */
    private val display: Display = (context as Activity).windowManager.defaultDisplay

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the others in this scope.
     */
    protected val analyzerScope = CoroutineScope(SupervisorJob())

    var surfaceAvailable: ((Boolean) -> Unit)?
        get() = surfaceAvailableCallback
        set(value) { surfaceAvailableCallback = value }


    init {

        displayRotation = display.rotation
    }

    fun release() {
        surfaceAvailableCallback?.invoke(false)
        surfaceTextureListener = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected fun onDestroy() {
        surfaceAvailableCallback = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected open fun onStart() {
        if (isAvailable) {
            surfaceAvailableCallback?.invoke(true)
        } else {
            surfaceTextureListener = this
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected fun onStop() {
        this.release()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceAvailableCallback?.invoke(true)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the surface itself; the callback is kept
        // and is told about the loss.
        surfaceAvailableCallback?.invoke(false)
        return true
    }
}
