/*
 * An OkHttp interceptor that checks the active network before each request. It either passes the
 * request on down the chain unchanged or stops it with an IOException, which OkHttp reports to the
 * caller as a failed call.
 */
package com.zenravel.jackpot_view.utils

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request at once with an IOException while the device has no network connection.
 */
class NetworkConnectionInterceptor(context: Context) : Interceptor {

    /**
     * Only the application context is kept, so the interceptor keeps no Activity alive however
     * long the client lives.
     */
    private val applicationContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, meaning there is no network, counts as not connected.
        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
            throw IOException("No Internet Connection")
        }
        return chain.proceed(chain.request())
    }
}
