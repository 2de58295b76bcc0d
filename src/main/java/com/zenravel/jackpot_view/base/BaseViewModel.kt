/*
 * ViewModel base giving subclasses a CoroutineExceptionHandler that only prints each uncaught
 * exception's stack trace.
 */
package com.zenravel.jackpot_view.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

open class BaseViewModel : ViewModel() {

    val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
        }
}
