/*
 * Shows draw results for a chosen day. A read-only field displays the day, a calendar icon opens a
 * date picker that writes into the model's resultDate state, and Search hands that date to
 * model.getResult. The table below is drawn from model.resultResponse in reverse order. Because
 * the field and the picker share one state object, the shown date changes as soon as a day is
 * picked, while the results change only after Search.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravel.jackpot_view.ui.main.MainViewModel
import com.zenravel.jackpot_view.utils.AppUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes the whole view model: it reads resultDate and resultResponse, calls getResult, and keeps
 * only the dialog flag as state of its own.
 */
@Composable
fun Result(model: MainViewModel) {
    // True while the date picker is on screen; the icon's click sets it, and a picked date or a
    // dismiss clears it.
    var showDialog by remember { mutableStateOf(false) }
    // Holds whatever model.resultDate returns on first composition, so picking a date writes
    // straight into that state object, before the button is pressed.
    val textFieldValue = remember {
        model.resultDate
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showDialog) {
            // A null selection leaves the dialog open; only a real date or a dismiss closes it.
            AppUtils.DatePickerModal(
                onDateSelected = {
                    it?.let {
                        // Stored as yyyy-MM-dd, the pattern inputFormat parses below; the two must
                        // stay in step.
                        textFieldValue.value = AppUtils.getDate("yyyy-MM-dd", it)
                        showDialog = false
                    }
                },
                onDismiss = {
                    showDialog = false
                }
            )
        }
        // The top row holds the date field and the Search button; the field's weight(1f) gives it
        // all the width the button leaves.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Remembered so the decoration box keeps the same interaction source across
            // recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // The stored form is yyyy-MM-dd and the shown form is dd-MM-yyyy, so a stored 2 for
            // day shows first as 02.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Both formats use the device locale and are built anew each time this row recomposes.
            val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // A string not in yyyy-MM-dd form makes parse throw ParseException; the current-time
            // fallback on the next line covers only a null result.
            val date = inputFormat.parse(textFieldValue.value)
            // The parsed date goes back to epoch milliseconds so outputFormat can print it; only
            // the order of day, month and year changes, and the zero padding stays.
            val formattedDate = outputFormat.format(date?.time ?: System.currentTimeMillis()).toString()
            // The empty onValueChange ignores typing, so the date changes only through the picker
            // icon.
            BasicTextField(modifier = Modifier
                .padding(horizontal = 2.dp, vertical = 0.dp)
                .fillMaxWidth()
                .weight(1f), value = formattedDate, onValueChange = {}, textStyle = TextStyle.Default.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold), keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Unspecified), decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = "",
                    innerTextField = innerTextField,
                    enabled = false,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    trailingIcon = {
                        Image(imageVector = Icons.Default.DateRange,
                            contentDescription = "SelectDate", modifier = Modifier.clickable { showDialog = true })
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
            })
            // Copies the picked date into the model, then fetches results for that date.
            Button(onClick = {
                model.resultDate.value = textFieldValue.value
                model.getResult(model.resultDate.value)
            }, modifier = Modifier.padding(
                start = 6.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp,
            ), shape = RectangleShape) {
                Text("Search")
            }
        }
        // The header row uses three equal weights, giving Time, Results and Bonus a third of the
        // width each, which matches the three cells of a full data row.
        Row(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = "Time", modifier = Modifier
                .fillMaxWidth()
                .weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            Text(text = "Results", modifier = Modifier
                .fillMaxWidth()
                .weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            Text(text = "Bonus", modifier = Modifier
                .fillMaxWidth()
                .weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        }
        // Only this column scrolls, so the date row and the header stay in place while a long
        // result list moves.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            // Entries are listed in reverse order, every other row shaded
            model.resultResponse.value?.data?.asReversed()?.forEachIndexed { index, data ->
                if (data?.gamesession != null) {
                    // Shading follows the index in the reversed list, including entries skipped
                    // for a null gamesession, so a skipped entry can leave two neighbouring rows
                    // with the same background.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = if (index % 2 == 0) Color(0xFF0F78E6) else Color.Transparent)
                            .padding(horizontal = 0.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The null check above guards this !!; the session text fills the Time
                        // column.
                        Text(
                            text = data.gamesession!!,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        // Single-digit results are zero-padded, so "7" shows as "07".
                        val value = data.data?.firstOrNull()?.`1`
                        // When there is no value this column is left out, and the row's two
                        // remaining cells each take half the width instead of a third.
                        if (value != null) {
                            Text(
                                text = if (value.length == 1) "0$value" else value,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                color = Color.White,
                                textAlign = TextAlign.Center
                            )
                        }
                        // A session without a result shows no multiple.
                        val mult = data.data?.firstOrNull()?.multiple ?: "1"
                        // A multiple of "3" shows as "3X". "1", whether sent or defaulted, leaves
                        // the text empty, yet the cell still takes its share of the row.
                        Text(
                            text = if (mult != "1") "${mult}X" else "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            color = Color(0xFFEBA11D),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
