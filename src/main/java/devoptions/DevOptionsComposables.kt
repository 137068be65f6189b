package devoptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController

/**
 * The developer options' navigation host, whose graph DevOptionsNavigationKt builds.
 */
@Composable
fun DevOptionsNavigation(navController: NavHostController, devOptionsActivityViewModel: DevOptionsActivityViewModel) {
    DevOptionsNavigationKt.DevOptionsNavigation(navController, devOptionsActivityViewModel, currentComposer, 8)
}
