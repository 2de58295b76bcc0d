package com.zenravel.jackpot_view.ui.main.home

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.zenravel.jackpot_view.ui.main.MainViewModel
import kotlinx.coroutines.launch

/**
 * Field especifico para cada casilla independiente por la relacion row*column en la cuadricula
 */

@Composable
fun LazyGridItemScope.JackpotFieldItem(
    index: Int,
    textFieldValuesRow: SnapshotStateList<String>,
    vm: MainViewModel,
    regex: Regex,
    enabled: Boolean,
    singleLine: Boolean,
    interactionSource: MutableInteractionSource,
) {
    // Value and decoration box both read the same row entry. While it is empty, the DecorationBox
    // shows IndexRangeLabel(index) as the placeholder on the yellow container.
    BasicTextField(
        value = textFieldValuesRow[index],
        onValueChange = remember(vm,index,regex) {
            { newText ->
                vm.viewModelScope.launch {
                    // The edit is not written here. The field keeps showing
                    // textFieldValuesRow[index] until updateAccRowValueIfValid, run later on the view
                    // model's scope, changes that entry. If the scope is cancelled, the keystroke
                    // is dropped. The lambda is remembered per vm, index and regex, so
                    // recompositions reuse it unless one of those changes.
                    updateAccRowValueIfValid(
                        newText,
                        vm,
                        index,
                        regex
                    )
                }
            }
        },
        modifier = Modifier
            .width(30.5.dp)
            .padding(horizontal = 2.dp, vertical = 0.dp)
            .background(Color.White),
        textStyle = TextStyle(
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = textFieldValuesRow[index],
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = { IndexRangeLabel(index) },
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Yellow,
                    unfocusedContainerColor = Color.Yellow,
                ),
                contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(1.dp,1.dp,1.dp,1.dp)
            )
        }
    )
}
