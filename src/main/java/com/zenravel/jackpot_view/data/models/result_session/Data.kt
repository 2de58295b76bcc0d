/*
 * Non-null session entry with DataX rows, gamesession, message and status, not Serializable.
 */
package com.zenravel.jackpot_view.data.models.result_session

data class Data(
    val data: List<DataX>,
    val gamesession: String,
    val message: String,
    val status: Int
)
