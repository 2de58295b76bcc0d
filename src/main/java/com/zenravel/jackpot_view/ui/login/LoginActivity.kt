/*
 * Shows a Compose login screen with an ID field, a password field with a show/hide toggle and an
 * Enter button, and hands the typed values plus the device's Android ID to LoginViewModel. The
 * activity registers itself as the view model's LoginIntent whenever BuildContent composes, which
 * gives the view model a path to call onLogin. onLogin shows a toast and closes the screen.
 * Warning dialogs come from the view model's showWarningMessage, message and title state, passed
 * to ShowOKAlert on each recomposition. The typed text lives in remembered Compose state inside
 * BuildContent, not in the view model.
 */
package com.zenravel.jackpot_view.ui.login

import android.annotation.SuppressLint
import android.provider.Settings
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.zenravel.jackpot_view.R
import com.zenravel.jackpot_view.data.models.login.LoginResponse
import com.zenravel.jackpot_view.theme.JackpotViewTheme
import com.zenravel.jackpot_view.utils.ShowOKAlert
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt requires this annotation on the activity before it can supply dependencies here and to view
 * models obtained through the viewModels delegate.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), LoginIntent {

    /**
     * The delegate creates the view model lazily, scoped to this activity, so the same instance
     * survives configuration changes such as rotation while the activity itself is recreated.
     */
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Silences the lint warning about reading Settings.Secure.ANDROID_ID in the button handler
     * below.
     */
    @SuppressLint("HardwareIds")
    @Composable
    override fun BuildContent() {
        // Reassigning on every composition keeps the view model pointing at the current activity,
        // so after a recreation the retained view model calls back into the live instance rather
        // than the destroyed one.
        viewModel.intent = this

        // remember keeps these values across recompositions but not across configuration changes,
        // so a rotation clears both fields. Both start empty, and nothing stops Enter from sending
        // empty strings.
        val id = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }

        JackpotViewTheme(dynamicColor = false) {
            Scaffold(
                topBar = {
                    CenterAlignedTopAppBar(
                        title = {
                            Text(text = "Login")
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            ) {
                                Icon(
                                    ImageVector.vectorResource(id = R.drawable.ic_back),
                                    contentDescription = ""
                                )
                            }
                        }
                    )
                }
            ) { contentPadding ->
                ShowOKAlert(
                    viewModel.showWarningMessage,
                    viewModel.message.value,
                    viewModel.title.value,
                    "Ok",
                    "Cancel",
                    {},
                    {}
                )
                Box(
                    modifier = Modifier
                        .padding(contentPadding)
                        .fillMaxSize()
                ) {
                    // The Column is centred inside the full-size Box and keeps 40dp of space on
                    // each side, so both fields and the button share that narrower width.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 40.dp, vertical = 0.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Login",
                            style = MaterialTheme.typography.titleLarge,
                        )

                        // Each keystroke writes into the id state, which recomposes the field with
                        // the new text. Without this write the field would keep showing its old
                        // value.
                        OutlinedTextField(
                            value = id.value,
                            onValueChange = {
                                id.value = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = "ID") },
                            singleLine = true,
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White
                            )
                        )

                        // Declared inside the Column so it is remembered at this position in the
                        // composition. It starts false, so the password is masked at first. The
                        // transformation is remembered so one instance is reused across
                        // recompositions.
                        val showPassword = remember { mutableStateOf(false) }
                        val visualTransformation =
                            remember { PasswordVisualTransformation() }

                        OutlinedTextField(
                            value = password.value,
                            onValueChange = {
                                password.value = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = "Password") },
                            trailingIcon = {
                                // Toggle password visibility based on the state
                                val icon = if (showPassword.value) {
                                    // The open-eye icon appears while the password is visible, and
                                    // the crossed-out icon while it is masked.
                                    Icons.Filled.Visibility
                                } else {
                                    Icons.Filled.VisibilityOff
                                }
                                Icon(
                                    imageVector = icon,
                                    contentDescription = "Toggle password visibility",
                                    modifier = Modifier.clickable {
                                        // Flipping this state recomposes the field, which swaps
                                        // both the icon and the visual transformation in one step.
                                        showPassword.value = !showPassword.value
                                    }
                                )
                            },
                            visualTransformation = if (showPassword.value) {
                                VisualTransformation.None // Show password
                            } else {
                                visualTransformation // Hide password
                            },
                            singleLine = true,
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White
                            )
                        )

                        // The lambda reads id.value and password.value when the button is clicked,
                        // so it sends the latest text. The Android ID is also looked up again on
                        // each click. No validation happens here, so the view model receives
                        // whatever was typed.
                        Button(
                            onClick = {
                                viewModel.login(
                                    this@LoginActivity,
                                    id.value,
                                    password.value,
                                    Settings.Secure.getString(
                                        contentResolver,
                                        Settings.Secure.ANDROID_ID
                                    )
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 0.dp, vertical = 20.dp),
                            shape = RectangleShape
                        ) {
                            Text(text = "Enter")
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached through the LoginIntent interface once the view model has a response. The toast
     * confirms success and finish then closes this screen, returning to the previous entry on the
     * back stack.
     */
    override fun onLogin(response: LoginResponse) {
        Toast.makeText(this, "Login Successfully", Toast.LENGTH_SHORT).show()
        // The toast is shown by the system rather than inside this activity's window, so it stays
        // visible after finish closes the activity.
        finish()
    }
}
