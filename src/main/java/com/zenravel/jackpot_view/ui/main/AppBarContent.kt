package com.zenravel.jackpot_view.ui.main

import android.content.Context
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Top app bar. Its title, menu icon and actions each get only the shared state they use.
 */
internal class AppBarContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val showProgressBar: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val context: Context,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        if ((changed and 3) == 2 && composer.skipping) {
            return composer.skipToGroupEnd()
        }
        // Each slot lambda is remembered under its own fixed key, so it is not rebuilt as a new
        // lambda on every recomposition.
        CenterAlignedTopAppBar(
            title = rememberComposableLambda(623178380, true, TitleContent(activity, navController, showProgressBar), composer, 54),
            navigationIcon = rememberComposableLambda(-1269506230, true, NavigationIconContent(scope, drawerState), composer, 54),
            actions = rememberComposableLambda(-1118934783, true, ActionsContent(activity, context), composer, 54),
        )
    }
}
