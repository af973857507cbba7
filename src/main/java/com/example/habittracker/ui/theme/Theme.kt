/*
 * Builds the app's MaterialTheme from a fixed dark or light colour scheme, or from the
 * wallpaper-based dynamic schemes when they are asked for on Android 12 and up. The dark scheme is
 * made from the palette in Color.kt. Only colour is set, so typography and shapes stay at Material
 * defaults.
 */
package com.example.habittracker.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.habittracker.R

/**
 * A family of one font resource; the theme here sets no typography, so the font applies only where
 * a text style names it.
 */
val NunitoFamily = FontFamily(Font(R.font.nunito))

private val DarkColors = darkColorScheme(
    primary = pastelLavender,
    onPrimary = darkBackground,
    secondary = habitMint,
    onSecondary = darkBackground,
    background = darkBackground,
    onBackground = Color(0xFFF0ECF8),
    surface = darkSurface,
    onSurface = Color(0xFFF0ECF8),
    surfaceVariant = darkSurfaceVariant,
    onSurfaceVariant = Color(0xFFD0C9E0)
)

private val LightColors = lightColorScheme(
    primary = Color(0xFF6750A4),
    onPrimary = Color.White,
    secondary = Color(0xFF3E8E6E),
    onSecondary = Color.White,
    background = Color(0xFFFBF8FF),
    onBackground = darkBackground,
    surface = Color.White,
    onSurface = darkBackground,
    surfaceVariant = Color(0xFFE9E4F3),
    onSurfaceVariant = Color(0xFF4A4560)
)

/** Dynamic colour comes from the wallpaper on Android 12+; older systems keep the app's schemes. */
@Composable
fun HabitTrackerTheme(
    darkTheme: Boolean = true,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic colour needs both the flag and API level S; with the flag on an older device,
        // darkTheme = true still gives DarkColors.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
