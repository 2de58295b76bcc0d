/*
 * Renders a sales report screen where the user picks a from and to date, fetches a report through
 * the view model, sees its totals on screen and can send the same totals to a printer as a list of
 * byte lines. All state lives in MainViewModel and is read on each composition. That includes the
 * two date-picker flags, the reportFrom and reportTo strings in yyyy-MM-dd form, the server time
 * response and the report response. Dates are stored as yyyy-MM-dd and shown as dd-MM-yyyy by
 * parsing with one SimpleDateFormat and reformatting with the other. getReport is called only from
 * the Get Report button, and Print reads whatever reportResponse holds at the moment it is tapped.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravel.jackpot_view.ui.main.MainViewModel
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.AppUtils
import com.zenravel.jackpot_view.utils.PrinterUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Draws the whole report screen in one Column. Its only local state is the remembered interaction
 * source, so everything it shows is recomputed from viewModel values each time it composes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Report(viewModel: MainViewModel) {
    // Parses the yyyy-MM-dd strings held in reportFrom, reportTo and the server's current_date.
    // The pattern must match the one passed to AppUtils.getDate in the picker callbacks below,
    // otherwise parse throws ParseException.
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // Display form of the same dates, day first: the three parts of a stored year-month-day string
    // are shown in reverse order. format1.format accepts either the Date from format.parse or the
    // Long fallback from System.currentTimeMillis(), since Format.format takes any Date or Number.
    val format1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    // Needed for the shared preferences lookups and handed to getReport and print.
    val context = LocalContext.current
    // Bold 16sp style shared by both read-only date fields.
    val style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The From dialog is shown only while this flag is true. The calendar icon in the From
        // field sets it, and both callbacks below clear it.
        if (viewModel.showDatePickerFromReport.value) {
            // The callback receives a value that may be null, which is why the selection handler
            // checks it before using it.
            AppUtils.DatePickerModal(
                onDateSelected = {
                    if (it != null) {
                        // A null selection leaves reportFrom unchanged and the dialog open,
                        // because the flag is cleared only inside this null check. The picked
                        // value is turned into a yyyy-MM-dd string so that format can parse it
                        // back for display.
                        viewModel.reportFrom.value = AppUtils.getDate("yyyy-MM-dd", it)
                        // Requests results for viewModel.resultDate. The report totals themselves
                        // are refreshed only by the Get Report button.
                        viewModel.getResult(viewModel.resultDate.value)
                        // Cleared last, after the new date is stored, so the dialog closes only on
                        // a non-null pick.
                        viewModel.showDatePickerFromReport.value = false
                    }
                },
                onDismiss = { viewModel.showDatePickerFromReport.value = false }
            )
        }

        // Same pattern as the From picker, driven by its own flag so the two dialogs open and
        // close independently.
        if (viewModel.showDatePickerToReport.value) {
            AppUtils.DatePickerModal(
                onDateSelected = {
                    if (it != null) {
                        // Writes the end of the range in the same yyyy-MM-dd form as reportFrom,
                        // which the To field and the receipt parse back.
                        viewModel.reportTo.value = AppUtils.getDate("yyyy-MM-dd", it)
                        viewModel.getResult(viewModel.resultDate.value)
                        viewModel.showDatePickerToReport.value = false
                    }
                },
                onDismiss = { viewModel.showDatePickerToReport.value = false }
            )
        }

        // Holds the From and To fields side by side. Each field has weight 1f, so after the fixed
        // 5dp spacers take their width, the two fields split the rest equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Shared by both read-only date fields
            val interactionSource = remember { MutableInteractionSource() }
            // Read-only field: onValueChange ignores typing, so the only way to change the shown
            // date is the trailing calendar button. The text is rebuilt from reportFrom on every
            // composition, and if parse yields null the current time is formatted instead.
            BasicTextField(
                value = format1.format(format.parse(viewModel.reportFrom.value) ?: System.currentTimeMillis()),
                onValueChange = { },
                modifier = Modifier
                    .padding(2.dp, 0.dp)
                    .fillMaxWidth()
                    .weight(1f),
                textStyle = style,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Unspecified),
                decorationBox = { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = "",
                        innerTextField = innerTextField,
                        enabled = false,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        trailingIcon = {
                            IconButton(onClick = { viewModel.showDatePickerFromReport.value = true }) {
                                // contentDescription is null, so accessibility services get no
                                // label for this button.
                                Icon(Icons.Default.DateRange, contentDescription = null)
                            }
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
            // Fixed-width gap, measured before the weighted fields share the remaining width.
            Spacer(Modifier.width(5.dp))

            // Mirror of the From field, bound to reportTo and showDatePickerToReport. It uses the
            // same interactionSource remembered above.
            BasicTextField(
                value = format1.format(format.parse(viewModel.reportTo.value) ?: System.currentTimeMillis()),
                onValueChange = { },
                modifier = Modifier
                    .padding(2.dp, 0.dp)
                    .fillMaxWidth()
                    .weight(1f),
                textStyle = style,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Unspecified),
                decorationBox = { innerTextField ->
                    TextFieldDefaults.DecorationBox(
                        value = "",
                        innerTextField = innerTextField,
                        enabled = false,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        trailingIcon = {
                            IconButton(onClick = { viewModel.showDatePickerToReport.value = true }) {
                                Icon(Icons.Default.DateRange, contentDescription = null)
                            }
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
            // This trailing spacer also takes 5dp from the row before the two weighted fields
            // divide what is left.
            Spacer(Modifier.width(5.dp))
        }
        // Action buttons, sized to their content instead of filling the width.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Hands the context to the view model, which performs the fetch. This screen only
            // reads the outcome back through reportResponse.
            Button(
                onClick = {
                    viewModel.getReport(context)
                },
                modifier = Modifier.wrapContentWidth(),
                shape = RectangleShape,
                content = { Text("Get Report") })
            Spacer(Modifier.width(10.dp))
            // Builds the receipt as an ordered list of byte arrays for viewModel.print, where list
            // order is print order. Each text line is encoded by toByteArray with the platform
            // default charset and followed by PrinterUtils.lineFeed, with PrinterUtils.dashLine
            // between groups. Amount lines use formatLeftRightText with the label on the left and
            // the rounded value plus one space on the right. The fallbacks match the on-screen
            // rows: no response gives roundOffDecimal(0.0), a present response with a null field
            // gives 0.00, and Operator Balance needs both netsale and payout non-null.
            Button(
                onClick = {
                    val arrayList = ArrayList<ByteArray>()
                    arrayList.add("Terminal Id : \t${AppPreferences.getInstance(context).sharedPreferences.getString("LOGGED_IN_ID", "")}".toByteArray())
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add("Date: ${format1.format(viewModel.serverTimeResponse.value?.current_date?.let { format.parse(it) } ?: System.currentTimeMillis())}".toByteArray())
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add("Report".toByteArray())
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add("From: ${format1.format(format.parse(viewModel.reportFrom.value) ?: System.currentTimeMillis())}".plus(
                        "\t To: ${format1.format(format.parse(viewModel.reportTo.value) ?: System.currentTimeMillis())}"
                    ).toByteArray())
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Gross sales Amount ",
                            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.grosssale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Cancelled Amount ",
                            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.cancelledsale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)


                   arrayList.add(
                       PrinterUtils.formatLeftRightText(
                           "Net Sales Amount",
                           (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.netsale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                       ).toByteArray()
                   )
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Payout Amount",
                            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.payout else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Retailer discount ",
                            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.retailer_discount else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Operator Balance",
                            (if (viewModel.reportResponse.value != null) (viewModel.reportResponse.value?.netsale!!.toDouble() - viewModel.reportResponse.value?.payout!!.toDouble()).toString() else "0").let { "${AppUtils.roundOffDecimal(it.toDouble())} " }
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)

                    arrayList.add(
                        PrinterUtils.formatLeftRightText(
                            "Net To Pay ",
                            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.nettopay else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} " } ?: "0.00"
                        ).toByteArray()
                    )
                    arrayList.add(PrinterUtils.lineFeed)
                    arrayList.add(PrinterUtils.dashLine)
                    arrayList.add(PrinterUtils.lineFeed)

                    viewModel.print(context, arrayList)
                },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF50BD24)),
                content = { Text("Print") })
        }
        // The ID row appears only while isLoggedIn is true. The printed receipt includes the
        // terminal ID either way, with an empty string when LOGGED_IN_ID is unset.
        if (viewModel.isLoggedIn.value) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Reads LOGGED_IN_ID from shared preferences on each composition. A missing key
                // yields "ID : " with nothing after it.
                Text(
                    text = "ID : ${
                        AppPreferences.getInstance(context).sharedPreferences.getString(
                            "LOGGED_IN_ID",
                            ""
                        )
                    }"
                )
            }
        }
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        // Echo of the chosen range as plain text, using the same parse-then-reformat step as the
        // date fields above.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "From: ${
                        format1.format(
                            format.parse(
                                viewModel.reportFrom.value
                            ) ?: System.currentTimeMillis()
                        )
                    }"
                )
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "To: ${
                        format1.format(
                            format.parse(
                                viewModel.reportTo.value
                            ) ?: System.currentTimeMillis()
                        )
                    }"
                )
            }
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Uses the server's current_date, parsed as yyyy-MM-dd, when the server time
                // response has one. Until that response arrives, the device clock's date is shown.
                Text(
                    text = "Date: ${
                        format1.format(
                            viewModel.serverTimeResponse.value?.current_date?.let {
                                format.parse(it)
                            } ?: System.currentTimeMillis()
                        )
                    }"
                )
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Unlike the date, the time has no fallback: a Kotlin string template renders a
                // null current_time as the text null.
                Text(
                    text = "Time: ${
                        viewModel.serverTimeResponse.value?.current_time
                    }"
                )
            }
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Gross sales Amount"
            )
            // For example, a grosssale of "2500.5" is parsed to 2500.5, passed to roundOffDecimal,
            // and the result is suffixed with Pts.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.grosssale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Cancelled Amount "
            )
            // Cancelled amount follows the same null and parsing rules as gross sales.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.cancelledsale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        // Dividers here sit where the receipt prints a dashLine, so the screen and the paper group
        // the amount rows the same way.
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Net Sales Amount"
            )
            // netsale is shown as received and is also read by the Operator Balance row below.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.netsale else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Payout Amount"
            )
            // payout is shown as received and is also subtracted in the Operator Balance row.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.payout else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Retailer discount "
            )
            // retailer_discount is shown as received and does not enter the Operator Balance
            // calculation.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.retailer_discount else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Operator Balance "
            )
            // Computed locally as netsale minus payout: for example 1500 minus 400 gives 1100.0,
            // whose string form is parsed again before rounding. There is no elvis here, so with a
            // response present, a null netsale or payout throws NullPointerException at the !!
            // operator.
            Text(text =
            (if (viewModel.reportResponse.value != null) (viewModel.reportResponse.value?.netsale!!.toDouble() - viewModel.reportResponse.value?.payout!!.toDouble()).toString() else "0").let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" })
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
        Spacer(Modifier.fillMaxWidth().height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Net To Pay "
            )
            // nettopay comes straight from the response and is not derived from the rows above it.
            Text(text =
            (if (viewModel.reportResponse.value != null) viewModel.reportResponse.value?.nettopay else "0")?.let { "${AppUtils.roundOffDecimal(it.toDouble())} Pts" } ?: "0.00 Pts")
        }
        HorizontalDivider(modifier = Modifier.padding(0.dp, 5.dp))
    }
}
