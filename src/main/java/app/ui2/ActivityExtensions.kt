/*
 * Helpers for showing Compose bottom sheets over a screen and for wiring a toolbar to navigation.
 * Both setContent functions find the activity's android.R.id.content root and pass it to
 * addContentToView. That function appends a ComposeView, themed with AppTheme2, which runs
 * BottomSheetWrapper. The wrapper gets the parent and the view itself along with the content and
 * dismissAction. Toolbar setup swallows any exception, so a missing graph or NavController leaves
 * the toolbar unchanged.
 */
package app.ui2

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.theme.AppTheme2
import io.mitavik.ui.components.BottomSheetWrapper

fun AppCompatActivity.asLifecycleOwner() = this as LifecycleOwner

fun Activity.setContentInActivity(
    content: @Composable (() -> Unit) -> Unit,
    dismissAction: () -> Unit
) {
    val parent = findViewById<ViewGroup>(android.R.id.content)
    addContentToView(parent, content, dismissAction)
}

fun Fragment.setContentInFragment(
    content: @Composable (() -> Unit) -> Unit,
    dismissAction: () -> Unit
) {
    // requireActivity throws IllegalStateException if the fragment is not attached, so call this
    // only while it is attached.
    val activity = requireActivity()
    val parent = activity.findViewById<ViewGroup>(android.R.id.content)
    addContentToView(parent, content, dismissAction)
}

private fun addContentToView(
    parent: ViewGroup,
    content: @Composable (() -> Unit) -> Unit,
    dismissAction: () -> Unit
) {
    val view = ComposeView(parent.context).apply {
        setContent {
            AppTheme2.ProvideTheme {
                BottomSheetWrapper(
                    parent,
                    this@apply,
                    content,
                    dismissAction
                )
            }
        }
    }
    // The view becomes the parent's last child, so it draws above the existing content. Each call
    // adds another view.
    parent.addView(view)
}

fun NavController.setupWithNavController(toolbar: Toolbar) {
    try {
        // Reading graph throws if no graph has been set yet. The catch below absorbs that.
        val appBarConfiguration = AppBarConfiguration.Builder(graph).build()
        NavigationUI.setupWithNavController(toolbar, this, appBarConfiguration)
    } catch (exception: Exception) {
        // Navigation setup errors are ignored
    }
}

fun Fragment.setupWithFragmentNavController(toolbar: Toolbar) = try {
    // findNavController throws IllegalStateException when the fragment is not hosted in a NavHost.
    // This catch absorbs that as well.
    findNavController().setupWithNavController(toolbar)
} catch (exception: Exception) {
    // Navigation setup errors are ignored
}
