/*
 * Unregisters a connectivity receiver when the Compose effect holding this result leaves
 * composition.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.zenravel.jackpot_view.utils.ConnectivityReceiver

private class NetworkConnectivityReceiverDisposable(
    private val context: Context,
    private val receiver: ConnectivityReceiver
) : DisposableEffectResult {
    override fun dispose() {
        // Goes through the static helper, passing the context kept since construction.
        ConnectivityReceiver.unregister(context, receiver)
    }
}
