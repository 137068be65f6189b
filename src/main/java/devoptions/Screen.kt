/*
 * Lists the developer-option destinations, and each one pairs a navigation route string with a
 * display title.
 */
package devoptions

sealed class Screen(val route: String, val title: String) {
    object FeatureFlaggingScreen : Screen("feature_flagging_screen", "Feature flagging") {
    }
    object LogsScreen : Screen("logs_configuration_screen", "Logs") {
    }
    object DevOptionsScreen : Screen("dev_options_list_screen", "Developer options") {
    }
}
