/*
 * Draws the small grey, centred number used as a grid cell's placeholder.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Indices up to 9 get a leading zero, so 5 becomes "05" while 12 stays "12".
 */
@Composable
fun IndexLabel(index: Int) = Text(
    text = if (index <= 9) "0$index" else "$index",
    modifier = Modifier.fillMaxWidth(),
    color = Color.Gray,
    fontSize = 12.sp,
    textAlign = TextAlign.Center
)
