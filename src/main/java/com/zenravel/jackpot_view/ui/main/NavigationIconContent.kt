package com.zenravel.jackpot_view.ui.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Menu button in the app bar that opens the drawer.
 */
internal class NavigationIconContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        if ((changed and 3) == 2 && composer.skipping) {
            return composer.skipToGroupEnd()
        }
        IconButton(
            onClick = {
                scope.launch {
                    // open() suspends through the animation, so it runs in a launched coroutine
                    // rather than in the click handler.
                    openDrawer(drawerState)
                }
            },
            content = `ComposableSingletons$MainActivityKt`.`lambda-1`,
        )
    }
}
