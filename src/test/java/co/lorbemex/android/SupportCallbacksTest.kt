package co.lorbemex.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Call type names parse exactly (case included) over types 1 to 8; anything else, null too, is 0. */
@RunWith(RobolectricTestRunner::class)
class SupportCallbacksTest {

    @Test
    fun callTypeNamesParseExactly() {
        assertEquals(8, CallTypes.parseCallType("InternalCall"))
        assertEquals(2, CallTypes.parseCallType("ScheduledCall"))
        assertEquals(0, CallTypes.parseCallType("scheduledcall"))
        assertEquals(0, CallTypes.parseCallType(null))
    }
}
