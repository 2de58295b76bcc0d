/*
 * Draws one cell of a lazy list for today's result at index i, reading the list from the view
 * model's today-result response. Each cell is a square with a white background and blue border.
 * The number is zero-padded and centred in it, an optional yellow multiplier badge sits at its
 * bottom-right, and the game session label is placed below. The constructor fixes the cell and
 * text sizes, so every cell built from one instance shares them.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.zenravel.jackpot_view.ui.main.MainViewModel

/**
 * Only resultSize sets layout. It gives both the column width and the height of the square box.
 */
class HomeResultItem(
    private val resultSize: Dp,
    private val vm: MainViewModel,
    private val resultTimeTextSize: TextUnit,
    private val resultMultipleTextSize: TextUnit
) {
    /**
     * Because it is an operator extension on LazyItemScope, the instance is called with an index
     * from inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        // Both non-null assertions throw if the response or its data is still null, so cells must
        // only be composed after the result has loaded.
        val result = vm.todayResultResponse.value!!.data!!
        Column(
            modifier = Modifier
                .padding(6.dp)
                .requiredWidth(resultSize),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(resultSize)
                    .background(Color.White)
                    .border(BorderStroke(2.dp, color = Color.Blue)), contentAlignment = Alignment.TopStart
            ) {

                // A single-character value is zero-padded, so "7" becomes "07", while "12" shows
                // unchanged and a missing value shows as empty text. Even indices are drawn blue
                // and odd ones red.
                Text(
                    text = if (result.get(i)?.data?.get(0)?.`1`
                            ?.trim()?.length == 1
                    ) "0" + result.get(i)?.data?.get(0)?.`1`
                    else result.get(i)?.data?.get(0)?.`1` ?: "",
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = if (i % 2 == 0) Color.Blue else Color.Red,

                    fontWeight = FontWeight.W900,
                    style = MaterialTheme.typography.displaySmall

                )
                if (result[i]?.data != null) {
                    // The badge appears only when the multiple, as trimmed text, is neither "1"
                    // nor empty, so a plain single multiplier shows no badge.
                    if ("${result[i]?.data?.get(0)?.multiple}".trim() != "1" && "${result[i]?.data?.get(0)?.multiple}".trim().length > 0) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .requiredSize(20.dp)
                                .background(Color.Yellow, shape = CircleShape), contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = result[i]?.data?.get(0)?.multiple ?: "",
                                color = Color.Black,
                                modifier = Modifier
                                    .align(Alignment.Center),
                                fontSize = resultMultipleTextSize,
                                fontWeight = FontWeight.W900,

                                )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The outer padding sits outside the blue rounded background and the inner padding
            // sits inside it. The label is fixed to resultSize wide and falls back to empty text
            // when the session is null.
            Text(
                text = result[i]?.gamesession ?: "",
                modifier = Modifier
                    .padding(horizontal = 6.dp, vertical = 0.dp)
                    .requiredWidth(resultSize)
                    .background(Color.Blue, shape = RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 0.dp),
                fontSize = resultTimeTextSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
