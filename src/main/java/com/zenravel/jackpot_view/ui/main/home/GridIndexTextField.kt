/*
 * Renders one small numeric cell of a lazy grid that shows the entry at index in textFieldValues.
 * Edits are not written to the list here. Each change goes to updateValueIfValid in a coroutine on
 * the view model's scope, and the cell shows new text only once that list entry changes. The box
 * and its placeholder are drawn by IndexDecoration.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import com.zenravel.jackpot_view.ui.main.MainViewModel

import kotlinx.coroutines.launch

import kotlin.text.Regex

@Composable
fun LazyGridItemScope.GridIndexTextField(
    textFieldValues: SnapshotStateList<String>,
    index: Int,
    vm: MainViewModel,
    regex: Regex,
    enabled: Boolean,
    singleLine: Boolean,
    interactionSource: MutableInteractionSource
) {
    // Width is set before padding, so the cell is 30.5.dp wide overall and the white background
    // fills only the 26.5.dp inside the 2.dp side padding. The onValueChange lambda is remembered
    // with vm, index and regex as keys, so the same instance is reused until one of them changes.
    BasicTextField(
        value = textFieldValues[index],
        onValueChange = remember(vm, index, regex) {
            { it ->
                vm.viewModelScope.launch {
                    // updateValueIfValid is a suspend function, so it runs inside launch.
                    // onValueChange returns at once, and the check finishes later.
                    updateValueIfValid(it, vm, index, regex)
                }
            }
        },
        modifier = Modifier
            .width(30.5.dp)
            .padding(horizontal = 2.dp, vertical = 0.dp)
            .background(Color.White),
        textStyle = TextStyle.Default.copy(
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        ),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        decorationBox = { innerTextField ->
            IndexDecoration(
                innerTextField,
                textFieldValues,
                index,
                enabled,
                singleLine,
                interactionSource
            )
        },
    )
}
