/*
 * Carries a claim reply: message, integer status, and points, which may be null.
 */
package com.zenravel.jackpot_view.data.models.claimticket

data class ClaimResponse(
    val message: String,
    val status: Int,
    val points: String?,
)
