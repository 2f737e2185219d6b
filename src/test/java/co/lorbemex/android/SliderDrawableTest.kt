/*
 * Builds SliderDrawable on a Material Light themed context and checks two state changes.
 * setShown(false) turns off indeterminate mode and shrinks the layers to their compact height, and
 * disabling raises the secondary layer's tint alpha.
 */
package co.lorbemex.android

import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The slider's three layers: shown/hidden thickness and the disabled tint of the secondary layer. */
@RunWith(RobolectricTestRunner::class)
class SliderDrawableTest {

    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), android.R.style.Theme_Material_Light)

    @Test
    fun hidingMakesEveryLayerThin() {
        val slider = SliderDrawable(context)
        assertTrue(slider.isIndeterminate)
        // A new slider starts indeterminate, with its progress layer at expanded height.
        assertEquals(slider.progressLayer.expandedHeight, slider.progressLayer.intrinsicHeight)

        slider.setShown(false)

        assertFalse(slider.isIndeterminate)
        assertEquals(slider.progressLayer.compactHeight, slider.progressLayer.intrinsicHeight)
        assertEquals(slider.backgroundLayer.compactHeight, slider.backgroundLayer.intrinsicHeight)
    }

    @Test
    fun disablingRaisesTheSecondaryAlpha() {
        val slider = SliderDrawable(context)
        slider.setTint(Color.RED)
        val enabledAlpha = Color.alpha(slider.secondaryLayer.tintList!!.defaultColor)
        // The enabled secondary alpha is alphaScale of 255, rounded.
        assertEquals(Math.round(slider.alphaScale * 255), enabledAlpha)

        slider.isEnabled = false

        val a = enabledAlpha / 255f
        assertFalse(slider.backgroundLayer.isEnabled)
        // The disabled alpha is a + (1 - a) * a of full; with a = 0.5 that is 0.75 of 255, which
        // rounds to 191.
        assertEquals(Math.round(255f * ((1f - a) * a + a)),
            Color.alpha(slider.secondaryLayer.tintList!!.defaultColor))
    }
}
