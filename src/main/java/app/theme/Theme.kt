package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Primary = Color(0xFF1565C0)
private val PrimaryVariant = Color(0xFF0D47A1)
private val Accent = Color(0xFFFF6F00)

/** Tint of the icons on the Compose screens (the back arrow). */
val IconTint = Color(0xFF1565C0)

/**
 * The app's colours for its Compose screens, light or dark with the system.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) darkColors(primary = Primary, primaryVariant = PrimaryVariant, secondary = Accent)
        else lightColors(primary = Primary, primaryVariant = PrimaryVariant, secondary = Accent),
        content = content
    )
}
