package co.lorbemex.android.call

import co.lorbemex.android.app.call.deflection.CallDeflectionDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SupportRule
import standin.idleUntil

/** A call to a menu with no free agent waits queued; after the announcement interval the SDK offers the menu's alternatives. */
@RunWith(RobolectricTestRunner::class)
class CallDeflectionTest {
    @get:Rule val rule = SupportRule()

    @Test
    fun waitingCallIsOfferedAlternatives() {
        val (_, screen) = startCall(rule, 12)

        fun dialog() = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.parentFragmentManager.fragments }
            .firstOrNull { it is CallDeflectionDialogFragment }
        check(idleUntil { dialog() != null }) { "calls ${rule.support.calls.values.map { it.status }}; ${rule.support.requests.distinct()}" }
        check(rule.support.calls.values.single().status == "queued")
        check(rule.support.requests.any { it.matches(Regex("GET calls/\\d+/deflections")) })
    }
}
