/*
 * Holds one dated result entry with nullable DataX rows, status fields and a gamesession that,
 * alone here, can be reassigned.
 */
package com.zenravel.jackpot_view.data.models.result.date

import java.io.Serializable

data class Data(
    val data: List<DataX>?,
    var gamesession: String?,
    val gamesession_ut: Int,
    val message: String,
    val status: Int
) : Serializable
