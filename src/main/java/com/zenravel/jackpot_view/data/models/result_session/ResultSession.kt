/*
 * Session response holding a non-null list of Data entries, message and status.
 */
package com.zenravel.jackpot_view.data.models.result_session

data class ResultSession(
    val data: List<Data>,
    val message: String,
    val status: Int
)
