/*
 * Filters an edit for the row entry at index before handing it to vm.updateAccRowValue.
 */
package com.zenravel.jackpot_view.ui.main.home

import com.zenravel.jackpot_view.ui.main.MainViewModel

import kotlin.text.Regex

suspend fun updateAccRowValueIfValid(
    newValue: String,
    vm: MainViewModel,
    index: Int,
    regex: Regex
) {
    try {
        // Text that parses to zero, such as "0" or "00", is dropped. Text that does not parse,
        // including the empty string, falls through to the checks below.
        if (newValue.toInt() == 0) return
    } catch (_: Exception) {}
    if (newValue.isEmpty()) vm.updateAccRowValue(index, newValue)
    if (newValue.length <= 2 && regex.matches(newValue) == true) vm.updateAccRowValue(
        index,
        newValue
    )

}
