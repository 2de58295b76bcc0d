/*
 * Shows the transactions for one chosen day and lets each be shared, claimed or printed. Nearly
 * all state lives in MainViewModel: the date, the picker and QR flags, the fetched history, the
 * server time and the print flag. Search sends the stored yyyy-MM-dd date to getBatHistory, and
 * rows appear once batHistoryResponse holds a non-empty data list. Taps on a row hand the whole
 * row object back to the view model through getBarcodeDetails, claimTicket or printBatHistory. So
 * this screen renders state and forwards actions without changing any row itself.
 */
package com.zenravel.jackpot_view.ui.main.home

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravel.jackpot_view.R
import com.zenravel.jackpot_view.ui.main.MainViewModel
import com.zenravel.jackpot_view.utils.AppUtils
import com.zenravel.jackpot_view.utils.ShowQRCode
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Bat history screen: a date field with a picker, a Search button, and a list of that day's
 * transactions with claim, share and print actions.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("SimpleDateFormat")
@Composable
fun BatHistory(vm: MainViewModel) {
    // Read once per composition and passed to every view model call below: search, barcode
    // details, share, claim and print.
    val context = LocalContext.current
    // Holds the same state object as vm.batHistoryDate, so any date written here is also written
    // to the view model.
    var textFieldValue = remember { vm.batHistoryDate }

    // Children stack from top to bottom: the optional QR and date picker dialogs, the date and
    // Search row, a 10dp gap, then the table. All are centred horizontally inside 10dp of padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The QR dialog is composed only while qrValue holds text. vm.showQr controls whether it
        // is open.
        if (vm.qrValue.value.isNotEmpty()) {
            // An empty qrValue means no dialog is composed at all, even while showQr is true.
            // While the dialog is composed, getQrCodeBitmap runs again on every recomposition of
            // this Column, because the bitmap argument is not remembered.
            ShowQRCode(
                mutableState = vm.showQr, bitmap = AppUtils.getQrCodeBitmap(vm.qrValue.value),
                qrCodeValue = vm.qrValue.value
            )
        }
        // The picker is composed only while showDatePickerBatHistory is true. The trailing date
        // icon sets it, and both a chosen date and a dismissal clear it.
        if (vm.showDatePickerBatHistory.value) {
            // Writing textFieldValue also updates vm.batHistoryDate, so a chosen date changes the
            // field's text at once but fetches nothing until Search is tapped.
            AppUtils.DatePickerModal(
                onDateSelected = {
                    it?.let {
                        // The picker hands back a nullable selection. Only a non-null one is
                        // stored, as a yyyy-MM-dd string, and closes the picker. A null selection
                        // leaves it open.
                        textFieldValue.value = AppUtils.getDate("yyyy-MM-dd", it)
                        vm.showDatePickerBatHistory.value = false
                    }
                },
                onDismiss = {
                    vm.showDatePickerBatHistory.value = false
                }
            )
        }
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        // The date field and the Search button share this row. weight(1f) gives the field all the
        // width the button does not use, and the button keeps its natural size.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Remembered so the same instance survives recomposition; it is handed only to the
            // decoration box.
            val interactionSource = remember { MutableInteractionSource() }
            // Both formatters are created again on each recomposition of this row, and both use
            // the device's default locale.
            val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Turns the stored year-first value into the day-first text shown in the field; only
            // the order of day, month and year changes.
            val outputDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // SimpleDateFormat.parse(String) throws ParseException unless the stored value starts
            // with a yyyy-MM-dd date. If it ever yields null, the field falls back to today.
            val date = inputDateFormat.parse(textFieldValue.value)
            // Shown as dd-MM-yyyy; the state itself keeps yyyy-MM-dd
            val displayedDate =
                outputDateFormat.format(date?.time ?: System.currentTimeMillis()).toString()
            // onValueChange discards every edit, so the shown text always comes from the stored
            // date. The picker is the only way to change it.
            BasicTextField(
                value = displayedDate,
                onValueChange = {
                },
                modifier = Modifier
                    .padding(horizontal = 2.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .weight(1f),
                readOnly = false,
                textStyle = TextStyle.Default.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Unspecified
                ),
                decorationBox = @Composable { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = "",
                        innerTextField = innerTextField,
                        enabled = false,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        trailingIcon = {
                            Image(
                                Icons.Default.DateRange, contentDescription = "SelectDate",
                                Modifier.clickable {

                                    // Only the trailing icon opens the picker. The text area
                                    // itself does nothing on tap.
                                    vm.showDatePickerBatHistory.value = true
                                }
                            )
                        },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Yellow,
                            unfocusedContainerColor = Color.Yellow
                        ),
                        contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                            start = 5.dp,
                            top = 2.dp,
                            end = 5.dp,
                            bottom = 2.dp
                        )
                    )
                }
            )
            // Each tap sends a new request for the stored date, even when the date has not changed
            // since the last search. Nothing is compared with an earlier result.
            Button(
                {
                    vm.batHistoryDate.value = textFieldValue.value
                    // The search always uses the stored yyyy-MM-dd string, not the day-first text
                    // shown in the field.
                    vm.getBatHistory(context, vm.batHistoryDate.value)
                },
                modifier = Modifier.padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                shape = RectangleShape
            ) {
                Text(
                    "Search",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

            }
        }
        // The two 5dp spacers together leave a 10dp gap between the search row and the table.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(5.dp)
        )

        Spacer(
            Modifier
                .fillMaxWidth()
                .height(5.dp)
        )
        // The header and every transaction row live in this one LazyColumn, so the header stays
        // pinned at the top while rows scroll beneath it. The header is always the first entry,
        // even when there are no rows.
        LazyColumn {
            // These header weights (0.6, 1.2, 1, 0.5, 0.5, 0.8) must stay equal to the weights in
            // each data row, or the columns will not line up.
            stickyHeader {
                // The weights add up to 4.6, and each column gets its weight divided by 4.6 of the
                // row width. For example, Barcode at 1.2 gets about 26%, and Qty at 0.5 gets about
                // 11%.
                Row(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Header cells use SemiBold at 14sp. The data cells below use 13.5sp, mostly
                    // ExtraBold.
                    Text(
                        "S. No.",
                        modifier = Modifier.weight(0.6f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                    // Barcode is the widest column because each row shows its transaction_no here.
                    Text(
                        "Barcode",
                        modifier = Modifier.weight(1.2f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                    // Draw heads the timeslot column.
                    Text(
                        "Draw",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                    // Qty heads the value computed from price, and Amt after it shows the price
                    // itself.
                    Text(
                        "Qty",
                        modifier = Modifier.weight(0.5f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                    Text(
                        "Amt",
                        modifier = Modifier.weight(0.5f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                    Text(
                        "Time",
                        modifier = Modifier.weight(0.8f),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White, fontSize = 14.sp
                    )
                }
            }
            // Rows are listed only when there is a response with a non-empty data list. A null
            // response or data list leaves only the header.
            if (vm.batHistoryResponse.value?.data?.isNotEmpty() == true) {
                // The !! follows the non-null, non-empty check just above. Reading
                // batHistoryResponse here means a new response rebuilds the list. forEachIndexed
                // adds one LazyColumn item per transaction without a key, so items are tracked by
                // position, and index is the row's place in data.
                vm.batHistoryResponse.value!!.data.forEachIndexed { index, list ->
                    item {
                        // Each item stacks the data row above an action row pushed to the end
                        // edge.
                        Column(horizontalAlignment = Alignment.Start) {
                            Spacer(modifier = Modifier.width(10.dp))

                            Row(
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Serial numbers start at 1 and follow list order.
                                Text(
                                    (index + 1).toString(),
                                    modifier = Modifier.weight(0.6F),
                                    color = Color.White, fontSize = 13.5.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                // Tapping the barcode loads that transaction's details.
                                Text(
                                    list.transaction_no,
                                    modifier = Modifier
                                        .weight(1.2F)
                                        .clickable {
                                            // The whole row object is passed, not just its
                                            // transaction_no, so the view model gets every field
                                            // of the entry.
                                            vm.getBarcodeDetails(context, list)
                                        },
                                    color = Color.White, fontSize = 13.5.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                // The timeslot string is shown exactly as received, with no
                                // parsing or formatting.
                                Text(
                                    list.timeslot,
                                    modifier = Modifier.weight(1F),
                                    color = Color.White, fontSize = 13.5.sp
                                )
                                // Qty is the price divided by 2 in integer arithmetic. Price "20"
                                // shows 10, and "15" shows 7. A price that is not a whole number,
                                // such as "12.5" or "", throws NumberFormatException.
                                Text(
                                    (list.price.toInt() / 2).toString(),
                                    modifier = Modifier.weight(0.5F),
                                    color = Color.White, fontSize = 13.5.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                // Amt is the raw price string, while Qty before it is derived from
                                // the same value.
                                Text(
                                    list.price,
                                    modifier = Modifier.weight(0.5F),
                                    color = Color.White, fontSize = 13.5.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                // The row's time is shown unformatted, separate from the timeslot
                                // in the Draw column.
                                Text(
                                    list.time,
                                    modifier = Modifier.weight(0.8F),
                                    color = Color.White, fontSize = 13.5.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            }
                            // From left to right: the share icon, Claim when the row is unclaimed,
                            // and Print while printCheck is true. align(Alignment.End) pushes the
                            // row to the end of the item's Column.
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.align(Alignment.End)
                            ) {
                                // requiredSize fixes the icon's box at 24dp, whatever constraints
                                // the row gives.
                                Image(
                                    painter = painterResource(R.drawable.whats_app), contentDescription = "",
                                    modifier = Modifier
                                        .clickable {
                                            // Same request as tapping the barcode, with the extra
                                            // argument set to true.
                                            vm.getBarcodeDetails(context, list, true)
                                        }
                                        .requiredSize(24.dp),
                                )
                                // The two 6dp spacers stay even when Claim is hidden, so the icon
                                // and Print are then 12dp apart. With both buttons hidden, 12dp of
                                // blank space trails the icon.
                                Spacer(modifier = Modifier.width(6.dp))
                                // The Claim button appears only when is_claimed, after trimming,
                                // is exactly "0". Any other value, including an empty string,
                                // hides it.
                                if (list.is_claimed.trim().toString() == "0") {
                                    // Claim passes the whole row to claimTicket. requiredHeight
                                    // keeps the button 34dp tall whatever the row allows.
                                    Button(
                                        { vm.claimTicket(context, list) }, modifier = Modifier.requiredHeight(34.dp),
                                        shape = RectangleShape, colors =
                                            ButtonDefaults.buttonColors(
                                                containerColor = Color(0xFF50BD24)
                                            )
                                    ) {
                                        Text("Claim", color = Color.White, fontWeight = FontWeight.Medium, fontSize = 16.sp)
                                    }
                                }

                                Spacer(modifier = Modifier.width(6.dp))

                                // The slot is read with the 12-hour pattern: "hh:mm" followed by
                                // an AM/PM marker in the default locale.
                                val currentTimeFormatted =
                                    SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault())
                                val currentDateFormatted =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                // Combines the selected date with the row's slot. A timeslot
                                // that does not match the pattern gives null.
                                val dte = currentTimeFormatted.parse(
                                    "${textFieldValue.value} ${list.timeslot}", ParsePosition(0)
                                )
                                // If serverTimeResponse or its current_date is null, the text
                                // becomes "null 00:00:00", which gives null.
                                val dte2 = currentDateFormatted.parse(
                                    "${vm.serverTimeResponse.value?.current_date} 00:00:00", ParsePosition(0)
                                )
                                // The Print button appears only while printCheck is true,
                                // independent of the claim state.
                                if (vm.printCheck.value) {
                                    // Print sends the whole row to printBatHistory and has the
                                    // same 34dp height and color as Claim, so both buttons line up
                                    // in the row.
                                    Button(
                                        { vm.printBatHistory(context, list) }, modifier = Modifier.requiredHeight(34.dp),
                                        shape = RectangleShape, colors =
                                            ButtonDefaults.buttonColors(
                                                containerColor = Color(0xFF50BD24)
                                            )
                                    ) {
                                        Text(
                                            "Print",
                                            color = Color.White, fontWeight = FontWeight.Medium, fontSize = 16.sp
                                        )
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
