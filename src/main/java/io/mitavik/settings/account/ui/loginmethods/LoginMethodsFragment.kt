/*
 * Hosts the login methods screen in a fragment by returning a ComposeView that renders
 * LoginMethodsScreen inside ProvideTheme, passing the two emails from the navigation arguments.
 */
package io.mitavik.settings.account.ui.loginmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import io.mitavik.ui.fragment.BaseScreenFragment
import app.theme.AppTheme2.ProvideTheme

class LoginMethodsFragment : BaseScreenFragment() {
  private val args: LoginMethodsFragmentArgs by navArgs()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return ComposeView(requireContext()).apply {
      // This disposes the composition when the view tree's lifecycle is destroyed, so it lives as
      // long as the fragment's view rather than the fragment.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent { ProvideTheme { LoginMethodsScreen(args.userEmail, args.googleEmail) } }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }
}
