/*
 * Renders the wider centre field of a lazy list, bound to position 10 of textFieldValuesColumn, so
 * that list must hold at least 11 entries. Each edit goes to updateDiagonalValue in a coroutine on
 * the view model's scope rather than straight into the list, so the field changes only when that
 * entry changes. DiagonalDecorationBox supplies the frame.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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
fun LazyItemScope.JackpotViewCenterField(
    textFieldValuesColumn: SnapshotStateList<String>,
    vm: MainViewModel,
    regex: Regex,
    enabled: Boolean,
    singleLine: Boolean,
    interactionSource: MutableInteractionSource
) {
    // Here padding comes before width, unlike the grid cell, so the field is 52.dp wide overall
    // and the white background covers the whole 48.dp inside. DiagonalDecorationBox returns a
    // composable that is then called with innerTextField.
    BasicTextField(
        value = textFieldValuesColumn[10],
        onValueChange = remember(vm, regex) {
            { newValue ->
                vm.viewModelScope.launch {
                    // The lambda is remembered with vm and regex as keys and is reused until
                    // either changes. The launched update finishes after onValueChange has
                    // returned.
                    updateDiagonalValue(newValue, vm, regex)
                }
            }
        },
        modifier = Modifier
            .padding(horizontal = 2.dp, vertical = 0.dp)
            .width(48.dp)
            .background(Color.White),
        textStyle = TextStyle.Default.copy(
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        decorationBox = { innerTextField ->
            DiagonalDecorationBox(
                textFieldValuesColumn,
                enabled,
                singleLine,
                interactionSource
            )(innerTextField)
        }
    )
}
