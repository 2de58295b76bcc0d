/*
 * Removes a lifecycle observer from the activity when the Compose effect holding this result is
 * disposed.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver

private class BuildContentLifecycleDisposable(
    private val activity: MainActivity,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Once removed, the observer gets no further lifecycle events.
        activity.lifecycle.removeObserver(observer)
    }
}
