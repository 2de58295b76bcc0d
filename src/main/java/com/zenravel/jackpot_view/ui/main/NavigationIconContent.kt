/*
 * Shows the menu icon in the app bar and opens the navigation drawer when it is tapped.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NavigationIconContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                scope.launch {
                    // The click handler cannot suspend, so the opening animation runs in a
                    // coroutine launched on the given scope. If that scope is cancelled, the open
                    // stops too.
                    openDrawer(drawerState)
                }
            },
            content = { Icon(Icons.Filled.Menu, contentDescription = "Menu") },
        )
    }
}
