/*
 * Fills the app bar's action slot. When the view model reports no login, it shows a Login button
 * that starts LoginActivity; otherwise it shows the logged-in id stored under LOGGED_IN_ID in the
 * app's preferences.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import android.content.Intent
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.utils.AppPreferences

internal class ActionsContent(
    private val activity: MainActivity,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        if (!activity.viewModel.isLoggedIn.value) {
            TextButton(
                onClick = {
                    activity.startActivity(Intent(context, LoginActivity::class.java))
                },
                content = { Text("Login") },
            )
        } else {
            // If nothing is stored under that key, the empty-string default leaves this label
            // blank.
            Text(
                text = AppPreferences.getInstance(activity).sharedPreferences.getString("LOGGED_IN_ID", "").toString(),
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}
