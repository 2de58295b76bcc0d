/*
 * Shows a "Disabled Buy" snackbar on the given host state whenever the action is invoked,
 * suspending until the snackbar is dismissed.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope

class HomeDisabledBuyAction(private val snackState: SnackbarHostState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        snackState.showSnackbar("Disabled Buy")
    }
}
