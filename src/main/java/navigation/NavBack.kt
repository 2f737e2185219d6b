package navigation

import androidx.navigation.NavController
import app.ui2.navigateUpSafely

/** The back arrow of the legacy screens: up to the previous destination, failures logged (app.ui2). */
fun NavController.navigateBack() = navigateUpSafely()

fun NavController.safeNavigateUp() = navigateUpSafely()
