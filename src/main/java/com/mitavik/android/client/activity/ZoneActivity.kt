package com.mitavik.android.client.activity

import analytics.core.AnalyticsManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import app.navigation2.StartupRouter
import app.ui2.navigatePopping
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.R
import com.mitavik.android.features.splash.SplashState
import com.mitavik.android.features.splash.SplashViewModel
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.viewmodel.ViewModelFactory
import kotlinx.coroutines.launch

/**
 * The launcher activity: hosts the NavHostFragment of the app's navigation graph (splash first, then the
 * startup routing).
 *
 * From API 31 the system splash screen stands in for SplashFragment's own layout: SplashFragment then
 * neither loads nor routes, so the activity does it here with the same activity-scoped SplashViewModel,
 * keeping the system splash up (no first frame) until the remote config is loaded.
 */
class ZoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Datadog RUM (when its flags are on): the set-up's listener turns each destination into a RUM view.
        AnalyticsManager.destinationChangedListener?.let { navController.addOnDestinationChangedListener(it) }
        // The bottom navigation of the main tabs (map, My parking), shown on the destinations of nav_graph_main_tabs and My parking.
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigation.setupWithNavController(navController)
        // My parking lies outside nav_graph_main_tabs, whose tabs are found only from inside it: leave My parking first.
        bottomNavigation.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.hierarchy?.none { it.id == R.id.nav_graph_main_tabs } == true) {
                navController.popBackStack(R.id.parkingSessions, true)
            }
            NavigationUI.onNavDestinationSelected(item, navController)
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.visibility = if (destination.hierarchy.any { it.id == R.id.nav_graph_main_tabs || it.id == R.id.parkingSessions }) View.VISIBLE else View.GONE
        }
        // A link the nav graph does not declare (e.g. a magic link) is handed to the map screen, which handles it.
        val link = intent?.data?.takeUnless { navController.graph.hasDeepLink(it) }
        if (savedInstanceState == null && link != null) {
            ViewModelProvider(this)[ParkViewModel::class.java].deepLink.value = link.toString()
        }
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (intent?.data == null || link != null)) {
            loadAndRoute()
        }
    }

    private fun loadAndRoute() {
        val viewModel = ViewModelProvider(this, ViewModelFactory(this, null) { _, dispatcher ->
            SplashViewModel(
                networkConfig = DefaultNetworkModule.getNetworkConfigProvider(this),
                configBehavior = ConfigBehavior,
                apiInjectorUtils = DefaultNetworkModule,
                dispatcher = dispatcher
            )
        })[SplashViewModel::class.java]
        val content = findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val ready = viewModel.state.value is SplashState.Loaded
                if (ready) content.viewTreeObserver.removeOnPreDrawListener(this)
                return ready
            }
        })
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                if (state is SplashState.Loaded) {
                    val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                    if (state.isLegacyUser) {
                        navController.navigatePopping(R.id.legacyUserFragment, true)
                    } else {
                        StartupRouter.navigateByConfig(navController, this@ZoneActivity)
                    }
                }
            }
        }
        viewModel.loadRemoveConfig()
    }
}
