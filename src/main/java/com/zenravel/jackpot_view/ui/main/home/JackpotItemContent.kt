/*
 * Renders one two-digit numeric cell of a jackpot column, bound to entry index of a shared string
 * list. Edits are checked in a coroutine on the view model's scope and, when accepted, passed to
 * updateAccColValue with the same index. The field always displays the list entry, so a typed
 * value appears only once that entry changes. A yellow decoration box shows a gray decade range
 * such as "30-39" as its placeholder.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.zenravel.jackpot_view.ui.main.MainViewModel
import kotlin.text.Regex
import kotlinx.coroutines.launch

internal class JackpotItemContent(val textFieldValuesColumn: SnapshotStateList<String>, val index: Int, val vm: MainViewModel, val regex: Regex, val enabled: Boolean, val singleLine: Boolean, val interactionSource: MutableInteractionSource) {
    @Composable
    operator fun invoke(item: LazyItemScope){
        var text by remember { mutableStateOf(textFieldValuesColumn[index]) }
        // The shown value comes from the list, not from the local text state, so an edit that is
        // not accepted leaves the cell as it was.
        BasicTextField(
            value = textFieldValuesColumn[index],
            onValueChange = remember(vm, index, regex) {
                { it ->
                    vm.viewModelScope.launch {

                        // Any text that parses to zero, like "0" or "00", ends the coroutine
                        // without an update, while empty or non-numeric text throws, is caught and
                        // falls through to the checks below.
                        try {
                            if (it.toInt() == 0) return@launch  // Evitar proceso si es "0"
                        } catch (e: Exception) {

                        }
                        // Empty text is forwarded so the cell can be cleared; if the regex also
                        // matches the empty string, the next check forwards it a second time.
                        if (it.isEmpty()) {
                            text = it
                            vm.updateAccColValue(index, it)
                        }
                        // Other text is accepted only when it is at most two characters long and
                        // fully matches the regex, so "7" or "42" may pass while "123" is dropped
                        // whatever the pattern.
                        if (it.length <= 2 && it.matches(regex)) {
                            text = it
                            vm.updateAccColValue(index, it)
                        }
                    }
                }

            },
            modifier = Modifier
                .padding(horizontal = 2.dp, vertical = 0.dp)
                .width(48.dp)
                .background(Color.White),
            textStyle = TextStyle(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = textFieldValuesColumn[index],
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                        2.dp, 2.dp, 2.dp, 2.dp
                    ),
                    placeholder = {
                        Text(
                            text = when (index) {
                                // Placeholders label the ten decades by index, from index 0 as
                                // "00-09" up to index 9 as "90-99"; any other index gets a blank
                                // hint.
                                0 -> "00-09"
                                1 -> "10-19"
                                2 -> "20-29"
                                3 -> "30-39"
                                4 -> "40-49"
                                5 -> "50-59"
                                6 -> "60-69"
                                7 -> "70-79"
                                8 -> "80-89"
                                9 -> "90-99"
                                else -> ""
                            },
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Yellow,
                        unfocusedContainerColor = Color.Yellow,
                    )
                )
            }
        )
    }
}
