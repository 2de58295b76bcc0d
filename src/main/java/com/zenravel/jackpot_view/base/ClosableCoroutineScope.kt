/*
 * Coroutine scope that is also Closeable, so closing it cancels its context's Job and that Job's
 * children.
 */
package com.zenravel.jackpot_view.base

import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ClosableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {

    override fun close() {
        // Does nothing if the context holds no Job.
        coroutineContext.cancel(CancellationException("View Model Scope Ended"))
    }
}
