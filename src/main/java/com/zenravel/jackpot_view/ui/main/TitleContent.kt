/*
 * Renders the Jackpot title and makes it a shortcut to the home screen. A tap sets the shared
 * progress flag, writes the home route into the view model's selected screen, then navigates to
 * that stored value, so the write must come first. A main-thread callback clears the flag about
 * 500 ms later.
 */
package com.zenravel.jackpot_view.ui.main

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import com.zenravel.jackpot_view.data.models.Screen

internal class TitleContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val showProgressBar: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "Jackpot",
            modifier =
                Modifier
                    .clickable(
                        onClick = {
                            showProgressBar.value = true

                            Handler(Looper.getMainLooper()).postDelayed({
                                // The flag clears after a fixed 500 ms on the main looper, whether
                                // or not navigation has finished, so the progress indicator shows
                                // for a set time rather than tracking the load.
                                showProgressBar.value = false
                            }, 500)

                            activity.viewModel.selectedScreen.value = Screen.Home.route

                            navController.navigate(activity.viewModel.selectedScreen.value)
                        },
                    ),
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
