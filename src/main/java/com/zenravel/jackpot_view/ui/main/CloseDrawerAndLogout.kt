/*
 * Calling the object runs the logout steps in a fixed order: it closes the drawer, then clears
 * stored preferences, then starts LoginActivity.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Intent

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api

import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.utils.AppPreferences

@ExperimentalMaterial3Api
internal class CloseDrawerAndLogout(
    private val drawerState: DrawerState,
    private val activity: MainActivity
) {
    /**
     * suspend because DrawerState.close() suspends until the drawer finishes closing, so this must
     * be called from a coroutine.
     */
    suspend operator fun invoke() {
        // If the coroutine is cancelled during closing, preferences are not cleared and the login
        // screen is not started.
        drawerState.close()
        AppPreferences.getInstance(activity).clearSharedPreference()
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
