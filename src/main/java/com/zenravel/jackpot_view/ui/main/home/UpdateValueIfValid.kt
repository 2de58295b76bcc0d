/*
 * Filters a grid-cell edit before passing it to vm.updateValue.
 */
package com.zenravel.jackpot_view.ui.main.home

import com.zenravel.jackpot_view.ui.main.MainViewModel

import kotlin.text.Regex

suspend fun updateValueIfValid(
    newValue: String,
    vm: MainViewModel,
    index: Int,
    regex: Regex
) {
    try {
        val intValue = newValue.toInt()
        if (intValue == 0) return
    } catch (_: Exception) {}
    // An empty string is forwarded. Otherwise only text of at most two characters that matches
    // regex is forwarded, so "07" can pass while "123" never does.
    if (newValue.isEmpty()) vm.updateValue(index, newValue)

    if (newValue.length <= 2 && newValue.matches(regex) == true) vm.updateValue(index, newValue)
}
