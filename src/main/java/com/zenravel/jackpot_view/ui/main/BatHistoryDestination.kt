/*
 * Renders the BatHistory screen with the activity's shared view model when invoked like a
 * function.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.runtime.Composable
import com.zenravel.jackpot_view.ui.main.home.BatHistory

internal class BatHistoryDestination(
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        BatHistory(activity.viewModel)
    }
}
