package navigation

import androidx.navigation.NavController
import app.ui2.navigateUpSafely
import app.ui2.popBackStack2

/** The back arrow of the legacy screens: up to the previous destination, failures logged (app.ui2). */
fun NavController.navigateBack() = navigateUpSafely()

fun NavController.safeNavigateUp() = navigateUpSafely()

/** The navigation-first form of app.ui2's popBackStack2 (the space number screen's back icon). */
fun popBackStack2(navController: NavController) = navController.popBackStack2()
