package standin

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.mitavik.android.client.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The screens' wait: turns the main looper until [condition] holds, at most 30 s, and answers whether it holds.
 * Each turn moves the looper's clock on by [stepMs] (view models that delay their emissions); with 0 it runs only
 * what is due.
 */
fun idleUntil(stepMs: Long = 100, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)) else shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return condition()
}

/** Turns the main looper until the start has routed away from the splash, whose routing replaces a screen opened before it. */
fun awaitStart(host: NavHostFragment) =
    check(idleUntil { host.navController.currentDestination?.id.let { it != null && it != R.id.splashFragment } }) { "still on the splash" }
