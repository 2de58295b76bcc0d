/*
 * Wraps the transaction rows with the server's message and status code.
 */
package com.zenravel.jackpot_view.data.models.transaction

data class TransactionResponse(
    val data: List<Data>,
    val message: String,
    val status: Int
)
