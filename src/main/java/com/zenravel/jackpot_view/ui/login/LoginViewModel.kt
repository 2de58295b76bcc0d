/*
 * Runs a login request in the view model's coroutine scope and sends the result either to the
 * LoginIntent callback or to Compose state behind a warning box. On success, it writes the
 * credentials, a logged-in flag and the whole response as JSON to AppPreferences before the
 * callback runs. On failure, it sets title, message and showWarningMessage so a composable reading
 * them can show the warning.
 */
package com.zenravel.jackpot_view.ui.login

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenravel.jackpot_view.base.BaseViewModel
import com.zenravel.jackpot_view.di.DataManager
import com.zenravel.jackpot_view.utils.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(val dataManager: DataManager) : BaseViewModel() {

    /**
     * The screen must set this before a successful login reaches the callback, because the
     * non-null assertion there throws otherwise.
     */
    var intent: LoginIntent? = null

    /* Warning Box Message */
    val message: MutableState<String> = mutableStateOf("")
    val title: MutableState<String> = mutableStateOf("")
    val showWarningMessage: MutableState<Boolean> = mutableStateOf(false)


    fun login(context:Context,userId: String, password: String, deviceId: String) {
        viewModelScope.launch {
                  // A failed call or an unsuccessful status leaves no body, so the warning shows.
                  var loginReponse = dataManager.login(userId, password, deviceId)
                    // Only status 1 counts as success, and any other status goes to the warning
                    // branch.
                    if (loginReponse != null && loginReponse.status == 1) {
                        AppPreferences.getInstance(context).saveString("LOGGED_IN_ID",userId)
                        AppPreferences.getInstance(context).saveString("LOGGED_IN_PASSWORD",password)
                        AppPreferences.getInstance(context).saveBoolean("IS_LOGGED_IN", true)

                        // Save the LoginResponse as a JSON string
                        val gson = Gson()
                        val loginResponseJson = gson.toJson(loginReponse)
                        AppPreferences.getInstance(context).saveString("LOGGED_IN_RESPONSE", loginResponseJson)
                        intent!!.onLogin(loginReponse)
                    } else {
                        title.value = "Jackpot"
                        // Uses the server's message when there is a response, and the fixed text
                        // only when it is null.
                        var warningMessage = loginReponse?.message ?: "Contact to Camp office..."
                        message.value = warningMessage
                        // Set last, so the box opens with its title and message already filled in.
                        showWarningMessage.value = true
                    }
                }
        }
    }
