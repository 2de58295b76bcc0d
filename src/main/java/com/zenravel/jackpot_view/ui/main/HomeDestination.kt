/*
 * Renders the Home screen with the activity's shared view model when invoked like a function.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.runtime.Composable
import com.zenravel.jackpot_view.ui.main.home.Home

internal class HomeDestination(
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        Home(activity.viewModel)
    }
}
