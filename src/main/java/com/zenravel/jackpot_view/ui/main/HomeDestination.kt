package com.zenravel.jackpot_view.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.zenravel.jackpot_view.di.DataManager
import com.zenravel.jackpot_view.ui.main.home.Home

/**
 * Home route destination. All screens take the activity's view model, so they read and write the
 * same state.
 */
internal class HomeDestination(
    private val activity: MainActivity,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        Home(activity.viewModel, composer, DataManager.`$stable`)
    }
}
