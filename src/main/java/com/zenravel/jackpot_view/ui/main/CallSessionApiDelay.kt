/*
 * Waits ten seconds, shows the result for five, then hides it, stops the animation and clears the
 * value.
 */
package com.zenravel.jackpot_view.ui.main

import kotlinx.coroutines.delay

suspend fun MainViewModel.runCallSessionApiDelay() {
    delay(10000)
    showResult.value = true
    delay(5000)
    showResult.value = false
    startAnimation.value = false
    resultValue.value = null
}
