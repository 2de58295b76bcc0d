/*
 * Draws a tiny grey, centred caption at 5.sp for indices 0 to 9; any other index yields an empty
 * Text.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun IndexRangeLabel(index: Int) = Text(
    text = when (index) {
        // For index n the caption is n as two digits, a dash, then 9 followed by n, so index 3
        // gives "03-93".
        0 -> "00-90"
        1 -> "01-91"
        2 -> "02-92"
        3 -> "03-93"
        4 -> "04-94"
        5 -> "05-95"
        6 -> "06-96"
        7 -> "07-97"
        8 -> "08-98"
        9 -> "09-99"
        else -> ""
    },
    modifier = Modifier.fillMaxWidth(),
    color = Color.Gray,
    fontSize = 5.sp,
    textAlign = TextAlign.Center
)
