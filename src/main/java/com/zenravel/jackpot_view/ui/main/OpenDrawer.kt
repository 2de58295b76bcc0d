/*
 * Suspends until the drawer finishes opening. NavigationIconContent calls it from a launched
 * coroutine.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
