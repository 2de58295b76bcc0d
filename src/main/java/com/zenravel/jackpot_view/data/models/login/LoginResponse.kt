/*
 * Data class holding one login reply, with bal as text and id and status as integers.
 */
package com.zenravel.jackpot_view.data.models.login

data class LoginResponse(
    val bal: String,
    val id: Int,
    val message: String,
    val status: Int
)
