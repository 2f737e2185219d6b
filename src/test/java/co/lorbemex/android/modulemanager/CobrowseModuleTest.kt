/*
 * Checks, under Robolectric, that the co-browse entry point reports itself disabled with an
 * INACTIVE session by default. It also checks that Ujet.init throws IllegalArgumentException when
 * the options carry a co-browse licence key.
 */
package co.lorbemex.android.modulemanager

import android.app.Application
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetOption
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SupportRule

/** Without the co-browse module the SDK runs on its inert default, and a licence key given to Ujet.init is refused. */
@RunWith(RobolectricTestRunner::class)
class CobrowseModuleTest {
    /**
     * SupportRule supplies the context that is cast to Application for Ujet.init.
     */
    @get:Rule val rule = SupportRule()

    @Test
    fun defaultModuleIsOffAndALicenceKeyNeedsTheModule() {
        assertFalse(Cobrowse.isEnabled)
        assertEquals(Cobrowse.State.INACTIVE, Cobrowse.sessionState)
        // The exception must come from init itself, so building the options has to succeed first.
        assertThrows(IllegalArgumentException::class.java) {
            Ujet.init(rule.context as Application, UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false)
                .setCobrowseLicenseKey("key-without-module").build())
        }
    }
}
