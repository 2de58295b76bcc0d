/*
 * Builds two parts of the home screen's draw-time area from MainViewModel state: the entries of
 * the draw-time dropdown and the card that shows the next draw. Picking an entry writes
 * selectedSlot and drTimeId and closes the menu through drTimeExpand. The card only reads
 * reCallTime.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.DropdownMenuItem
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
 * The Dr. Time choices: "Next 5" and "Next 10" set drTimeId to -5 and -10, a slot sets it to the
 * slot's index in the day's intervals, which is what runBuyNow books.
 */
@Composable
fun dropdownItems(vm: MainViewModel) {
    // generateTimeIntervals runs again on each click, so a slot's index comes from that fresh
    // list. A slot missing from it gets -1, which stays distinct from the -5 and -10 of the two
    // fixed choices.
    vm.drTimeList.forEach { slot ->
        DropdownMenuItem(
            text = { Text(slot) },
            onClick = {
                vm.selectedSlot.value = slot
                vm.drTimeId.intValue = when (slot) {
                    "Next 5" -> -5
                    "Next 10" -> -10
                    else -> vm.generateTimeIntervals().indexOf(slot)
                }
                vm.drTimeExpand.value = false
            }
        )
    }
}

/**
 * The leading card of the results strip: the next draw, still to come.
 */
@Composable
fun NextDrawItem(drWidth: Dp, vm: MainViewModel, textSize: TextUnit) {
    // Padding comes before requiredSize, so the white square and its blue border are drWidth on a
    // side and the 6 dp margin lies outside them.
    Box(
        modifier = Modifier
            .padding(6.dp)
            .requiredSize(drWidth)
            .background(Color.White)
            .border(BorderStroke(2.dp, color = Color.Blue)),
        contentAlignment = Alignment.Center
    ) {
        // The text reads reCallTime.value during composition, so the card shows whatever time the
        // model holds at that moment, under the word Next.
        Text(
            text = "Next\n${vm.reCallTime.value}",
            color = Color.Black,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
