/*
 * Builds a Compose-only screen with a top bar and an empty body. The top bar shows a tinted close
 * icon that pops the navigation back stack, followed by a title. The whole UI lives in a
 * ComposeView returned from onCreateView, so no XML layout is inflated.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import com.mitavik.android.client.R
import app.theme.AppTheme

/**
 * Fragment which shows the enum viewer.
 *
 */
class DebugEnumViewerFragment : AppBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed. This
            // stops it outliving the view when the fragment sits on the back stack and its view is
            // torn down and later recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The scaffold fills the screen, stays clear of system bars and cutouts
                    // through safeDrawingPadding, and paints a white background. Its content
                    // lambda ignores innerPadding and draws nothing, so only the top bar is
                    // visible.
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                contentPadding = PaddingValues(
                                    start = 0.dp,
                                    end = 4.dp
                                )
                            ) {
                                // This raw color value is used only as the tint of the close icon,
                                // not as a background.
                                val bgColor = PmColor.Black.value
                                // Tapping the icon pops the current destination off the navigation
                                // back stack, returning to whatever screen opened this one.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_close),
                                    modifier = Modifier
                                        .clickable { findNavController().popBackStack() },
                                    colorFilter = ColorFilter.tint(bgColor),
                                    contentDescription = "back"
                                )
                                // Puts 8dp of horizontal space between the close icon and the
                                // title.
                                Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
                                ComposableText.Title(text = "Enum Viewer", color = PmColor.Black)
                            }
                        },
                        modifier = Modifier
                            .fillMaxSize()
                            .safeDrawingPadding()
                            .background(PmColor.White.value)
                    ) { innerPadding ->
                    }
                }
            }
        }
    }
}
