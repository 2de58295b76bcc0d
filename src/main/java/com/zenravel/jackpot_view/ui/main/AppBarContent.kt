/*
 * Builds the centered top app bar by giving its three slots to TitleContent, NavigationIconContent
 * and ActionsContent, each with only the dependencies it uses. The same scope and drawer state
 * reach the menu icon, and the shared progress flag and nav controller reach the title.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class AppBarContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val showProgressBar: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        CenterAlignedTopAppBar(
            title = { TitleContent(activity, navController, showProgressBar)() },
            navigationIcon = { NavigationIconContent(scope, drawerState)() },
            actions = { ActionsContent(activity, context)() },
        )
    }
}
