/*
 * Compose colors written as 0xAARRGGBB hex values.
 */
package com.zenravel.jackpot_view.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val backgroundBlue = Color(0xFF288DFA)
val darkbackgroundBlue = Color(0xFF0C5FB9)

/**
 * Alpha 0x77 (119 of 255) makes this near-black color about 47% opaque.
 */
val selectedMenuColor = Color(0x770C0C0C)
