/*
 * Turns the platform's connectivity broadcasts into a Boolean callback. register wraps the
 * callback in a receiver and registers it for CONNECTIVITY_ACTION; each broadcast then asks
 * ConnectivityManager for the active network; unregister removes the receiver. The caller must
 * keep the receiver that register returns and pass that same object to unregister.
 */
package com.zenravel.jackpot_view.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

/**
 * Reports each change of the network connection to its callback: true when connected.
 */
class ConnectivityReceiver(private val onChange: (Boolean) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and the comparison with true turns
        // that into false.
        onChange(connectivityManager.activeNetworkInfo?.isConnected == true)
    }

    companion object {
        @Suppress("DEPRECATION")
        fun register(context: Context, onChange: (Boolean) -> Unit): ConnectivityReceiver {
            val receiver = ConnectivityReceiver(onChange)
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_EXPORTED
            )
            return receiver
        }

        /**
         * Android throws IllegalArgumentException for a receiver that is not registered, so call
         * this once for each register.
         */
        fun unregister(context: Context, receiver: ConnectivityReceiver) {
            context.unregisterReceiver(receiver)
        }
    }
}
