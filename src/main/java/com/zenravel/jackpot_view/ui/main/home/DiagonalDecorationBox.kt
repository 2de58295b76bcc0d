/*
 * Draws Material's default text-field decoration on a yellow background, with 2dp padding on every
 * side and a blank placeholder, and reads its value from entry 10 of the shared column list.
 * Calling the instance with the inner field renders it, so the list needs at least 11 entries.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

internal class DiagonalDecorationBox(val textFieldValuesColumn: SnapshotStateList<String>, val enabled: Boolean, val singleLine: Boolean, val interactionSource: MutableInteractionSource) {
    @Composable
    operator fun invoke(innerTextField: @Composable (() -> Unit)) {
        // This value only drives the decoration's state, such as whether the placeholder shows;
        // the editable text itself comes from the inner field.
        TextFieldDefaults.DecorationBox(
            value = textFieldValuesColumn[10],
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                2.dp, 2.dp, 2.dp, 2.dp
            ),
            placeholder = { Text("") },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Yellow,
                unfocusedContainerColor = Color.Yellow,
            )
        )
    }
}
