/*
 * Suspends until the given drawer finishes closing, so it must run in a coroutine.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
