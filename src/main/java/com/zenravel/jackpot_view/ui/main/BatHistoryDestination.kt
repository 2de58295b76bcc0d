package com.zenravel.jackpot_view.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.zenravel.jackpot_view.di.DataManager
import com.zenravel.jackpot_view.ui.main.home.BatHistory

/**
 * BatHistory route destination. It passes the activity's shared view model, so this screen sees
 * the same state as the others.
 */
internal class BatHistoryDestination(
    private val activity: MainActivity,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        BatHistory(activity.viewModel, composer, DataManager.`$stable`)
    }
}
