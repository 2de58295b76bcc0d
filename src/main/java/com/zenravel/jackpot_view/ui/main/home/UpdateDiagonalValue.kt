/*
 * Forwards a diagonal edit to updateDiagonallyValue: zero is ignored, empty text is passed, and
 * otherwise only up to two regex-matching characters.
 */
package com.zenravel.jackpot_view.ui.main.home

import com.zenravel.jackpot_view.ui.main.MainViewModel
import kotlin.text.Regex

fun updateDiagonalValue(text: String, vm: MainViewModel, regex: Regex) {
    try {
        if (text.toInt() == 0) return  // Evitar proceso si es "0"
    } catch (e: Exception) {

    }
    if (text.isEmpty()) {
        vm.updateDiagonallyValue(text)
    }
    if (text.length <= 2 && text.matches(regex)) {
        vm.updateDiagonallyValue(text)
    }
}
