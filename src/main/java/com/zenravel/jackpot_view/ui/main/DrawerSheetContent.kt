/*
 * Draws the drawer panel as a fixed-width Material 3 sheet with its own colors and fills it with
 * MainActivityDrawerContent.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the navigation drawer. It passes the same activity, scope, drawer state and progress
 * flag on to MainActivityDrawerContent.
 */
internal class DrawerSheetContent(
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val navController: NavHostController,
    private val showProgressBar: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The sheet is 240 dp wide. The colors are ARGB, so the dark background has alpha 0xD2
        // (210 of 255, about 82 percent opaque) and the content is drawn in fully opaque white.
        ModalDrawerSheet(
            modifier = Modifier.width(240.dp),
            drawerContainerColor = Color(0xD2212529),
            drawerContentColor = Color(0xFFFFFFFF),
            content = { MainActivityDrawerContent(activity, scope, drawerState, navController, showProgressBar) },
        )
    }
}
