/*
 * Lays out the main screen in layers: a progress dialog tied to a local loading flag, then a modal
 * drawer, and inside it a Scaffold whose dialogs and NavHost read state from activity.viewModel.
 * The drawer and the top bar get the same loading state, navController, drawerState and scope, so
 * either one can show progress, navigate or close the drawer. The NavHost opens on the view
 * model's selectedScreen and maps each Screen route to its page.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zenravel.jackpot_view.data.models.Screen
import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.utils.ShowGreetMessage
import com.zenravel.jackpot_view.utils.ShowOKAlert
import com.zenravel.jackpot_view.utils.ShowProgressDialog
import kotlinx.coroutines.CoroutineScope

// Builds the main screen: navigation drawer, scaffold with dialogs, and the navigation host.
@Composable
fun MainActivity.BuildContent(
    drawerState: DrawerState,
    activity: MainActivity,
    scope: CoroutineScope,
    navController: NavHostController,
    context: Context
) {
    // Shared with the drawer and top bar so their actions can show this dialog. It sits outside
    // the drawer so it also shows while the drawer is open.
    val loading = remember { mutableStateOf(false) }
    // remember keeps the flag across recompositions, but the flag starts false again whenever this
    // content is created anew, for example after the activity is recreated.
    ShowProgressDialog(loading.value, "Loading...")
    // With gesturesEnabled the drawer also opens and closes by swiping, not only through
    // drawerState. DrawerSheetContent and AppBarContent are built with their arguments and then
    // called with the trailing (), which composes their content.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = true,
        drawerContent = {
            DrawerSheetContent(
                activity = activity,
                scope = scope,
                drawerState = drawerState,
                navController = navController,
                showProgressBar = loading
            )()
        }

    ) {
        // The Scaffold supplies innerPadding sized to the top bar, and every dialog below is
        // composed inside its content.
        Scaffold(
            topBar = {
                AppBarContent(
                    activity = activity,
                    navController = navController,
                    showProgressBar = loading,
                    scope = scope,
                    drawerState = drawerState,
                    context = context
                )()
            }
        ) { innerPadding ->
            NetworkConnectivityDialog()
            // Driven by the view model, separate from the local loading flag above.
            ShowProgressDialog(activity.viewModel.showProgress.value, "Please wait...")
            // Both callbacks are empty. The alert's visibility comes from the showWarningMessage
            // state passed in, and its title and message are read from view model state on each
            // recomposition.
            ShowOKAlert( activity.viewModel.showWarningMessage, activity.viewModel.message.value, activity.viewModel.title.value, "Ok", "Cancel", {}, {})
            // Confirm opens LoginActivity; cancel only closes the alert.
            ShowOKAlert(activity.viewModel.showLoginDialog, "Please login to buy ticket(s)", "Login", "Login", "Cancel",
                {activity.startActivity(Intent(context, LoginActivity::class.java))},
                {})

            // The greeting's visibility comes from showGreetMessage. Its icon is read as an int
            // through intValue, and its title and message come from view model strings.
            ShowGreetMessage(activity.viewModel.showGreetMessage, activity.viewModel.greetIcon.intValue, activity.viewModel.greetTitle.value, activity.viewModel.greetMessage.value)
            // Reading the state here recomposes this content whenever the selected screen changes.
            val screen = activity.viewModel.selectedScreen.value

            // Inner padding keeps screen content clear of the top bar.
            Box(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                // The start destination must match one of the routes registered below.
                NavHost(
                    navController = navController,
                    startDestination = screen
                ) {
                    // The first four screens take the activity for its view model; the later
                    // static pages take nothing.
                    composable(Screen.Home.route) {
                        // Each destination object is built with the activity and called at once,
                        // the same pattern as the drawer and top bar. A new one is built whenever
                        // this route recomposes.
                        HomeDestination(activity)()
                    }

                    composable(Screen.Result.route) {
                        ResultDestination(activity)()
                    }

                    composable(Screen.Report.route) {
                        ReportDestination(activity)()
                    }

                    composable(Screen.BatHistory.route) {
                        BatHistoryDestination(activity)()
                    }
                    // The static pages take no arguments and show only the screen's name.
                    composable(Screen.AboutUs.route) {
                        aboutUsScreen()
                    }
                    composable(Screen.ContactUs.route) {
                        contactUsScreen()
                    }
                    composable(Screen.Disclaimer.route) {
                        disclaimerScreen()
                    }
                    composable(Screen.DMCA.route) {
                        dmcaScreen()
                    }
                    composable(Screen.PrivacyPolicy.route) {
                        privacyPolicyScreen()
                    }
                    composable(Screen.TermsAndConditions.route) {
                        termsAndConditionsScreen()
                    }
                }
            }
        }
    }
}
