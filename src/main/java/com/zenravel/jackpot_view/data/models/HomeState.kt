/*
 * Mutable state holder; print defaults to false and both lists to empty.
 */
package com.zenravel.jackpot_view.data.models

data class HomeState(
    var drTimeExpand: Boolean,
    var currentTime: Long,
    var print: Boolean = false,
    var drList: List<String> = ArrayList(),
    var list: List<String> = ArrayList()
)
