/*
 * Requests a report for the model's current reportFrom and reportTo values and the stored login
 * id, storing the first returned entry in reportResponse.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import android.util.Log
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun getReport(
    context: Context,
    model: MainViewModel
) {
    val loginResponse = AppPreferences.getInstance(context).getLoginResponse()
    // With no id no request is made and the old report stays.
    val id = loginResponse?.id ?: return

    val response = model.dataManager.apiBuilder.getReports(
        model.reportFrom.value,
        model.reportTo.value,
        id
    )

    if (response.isSuccessful) {
        // An empty list yields null; a failed response changes nothing.
        model.reportResponse.value = response.body()?.getOrNull(0)
        Log.d("Report", "getReport: ${model.reportResponse.value}")
    }
}
