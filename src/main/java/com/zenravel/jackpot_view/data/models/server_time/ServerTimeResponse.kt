/*
 * Holds the server clock reply: the date, time and combined text fields, a status code and Unix
 * seconds.
 */
package com.zenravel.jackpot_view.data.models.server_time

data class ServerTimeResponse(
    val current_date: String,
    val current_date_time: String,
    val current_time: String,
    val status: Int,
    val unix_time: Int
)
