package com.zenravel.jackpot_view.di

import com.zenravel.jackpot_view.data.models.login.LoginResponse
import com.zenravel.jackpot_view.data.network.ApiInterface
import dagger.Module
import java.io.IOException
import javax.inject.Inject

/**
 * apiBuilder is a var, so the injected ApiInterface can be replaced after construction.
 */
@Module
class DataManager @Inject constructor(var apiBuilder: ApiInterface) {
    /**
     * The login answer, or null when the call fails or the server answers with an error status.
     */
    suspend fun login(userId: String, password: String, deviceId: String): LoginResponse? = try {
        apiBuilder.login(userId, password, deviceId).let { if (it.isSuccessful) it.body() else null }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
