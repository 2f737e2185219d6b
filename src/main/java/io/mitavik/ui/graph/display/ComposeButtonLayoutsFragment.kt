/*
 * Hosts a Compose screen inside a fragment. The fragment returns a ComposeView whose content keeps
 * one boolean flag and passes it to ButtonLayoutsContent under the app theme. It also passes a
 * fixed label and a setter callback, so ButtonLayoutsContent can read and change the flag while
 * the fragment owns the state.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.theme.AppTheme2

class ComposeButtonLayoutsFragment : Fragment() {

    private val label = "Button"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Plain remember keeps this flag across recompositions but not across
                // configuration changes or process death, so it goes back to true whenever the
                // view is recreated.
                var isTopLevelScreen by remember { mutableStateOf(true) }
                AppTheme2.ProvideTheme {
                    ButtonLayoutsContent(
                        label = label,
                        isTopLevelScreen = isTopLevelScreen,
                        onTopLevelScreenChange = { isTopLevelScreen = it }
                    )
                }
            }
        }
    }
}
