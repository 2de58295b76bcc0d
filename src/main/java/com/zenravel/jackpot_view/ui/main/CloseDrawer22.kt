/*
 * Closes the held Material 3 drawer when the instance is called like a function.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api

@ExperimentalMaterial3Api
internal class CloseDrawer22(
    private val drawerState: DrawerState
) {
    /**
     * Must run in a coroutine; suspends until the drawer's close animation finishes.
     */
    suspend operator fun invoke() = drawerState.close()
}
