/*
 * Applies MaterialTheme with the shared Typography and a light color scheme chosen for the device.
 */
package com.zenravel.jackpot_view.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40,
    background = backgroundBlue,
    onBackground = Color.White
)

@Composable
fun JackpotViewTheme(
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Wallpaper-based colors need Android 12 (VERSION_CODES.S) or newer. Older devices, or a call
    // with dynamicColor = false, get LightColorScheme. Both branches give a light scheme.
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        dynamicLightColorScheme(LocalContext.current)
    } else {
        LightColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}
