/*
 * Clickable calendar icon for the report's start date; a click only sets showDatePickerFromReport
 * on the shared MainViewModel to true, and showing a picker is left to the code that reads that
 * state.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zenravel.jackpot_view.ui.main.MainViewModel

@Composable
fun ReportDateFromIcon(viewModel: MainViewModel) {
    Image(
        imageVector = Icons.Default.DateRange,
        contentDescription = "SelectDate",
        modifier = Modifier
            .clickable {
                viewModel.showDatePickerFromReport.value = true
            })
}
