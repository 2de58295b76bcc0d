/*
 * Contract for the composable screen content that BaseActivity renders.
 */
package com.zenravel.jackpot_view.base

import androidx.compose.runtime.Composable

interface BaseIntent {

    @Composable
    fun BuildContent()
}
