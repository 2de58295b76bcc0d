/*
 * Wraps a mutable list of nullable Data entries; next_draw and next_draw_ut are typed Any, so
 * callers must cast them.
 */
package com.zenravel.jackpot_view.data.models.result.date

import java.io.Serializable

data class ResultResponse(
    val data: MutableList<Data?>,
    val message: String,
    val next_draw: Any,
    val next_draw_ut: Any,
    val result_count: Int,
    val status: Int
) : Serializable
