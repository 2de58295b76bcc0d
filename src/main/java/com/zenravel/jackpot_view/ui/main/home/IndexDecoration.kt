/*
 * Puts the raw grid-cell field inside the Material 3 text field frame, with a white container
 * whether it is focused or not. While the entry at index is empty, the frame shows the cell's
 * number from IndexLabel as a placeholder.
 */
package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * value must be the same string the inner field shows, because the frame uses it to decide whether
 * the placeholder appears. Padding is 2.dp on every side.
 */
@Composable
fun IndexDecoration(
    innerTextField: @Composable () -> Unit,
    textFieldValues: SnapshotStateList<String>,
    index: Int,
    enabled: Boolean,
    singleLine: Boolean,
    interactionSource: MutableInteractionSource
) = TextFieldDefaults.DecorationBox(
    value = textFieldValues[index],
    innerTextField = innerTextField,
    enabled = enabled,
    singleLine = singleLine,
    visualTransformation = VisualTransformation.None,
    interactionSource = interactionSource,
    isError = false,
    placeholder = { IndexLabel(index) },
    contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(2.dp, 2.dp, 2.dp, 2.dp),
    colors = TextFieldDefaults.colors(
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White
    )
)
