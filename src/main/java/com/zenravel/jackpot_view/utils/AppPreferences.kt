/*
 * Wraps the private sp_jackpot SharedPreferences file in one process-wide instance that offers
 * typed setters, the stored login response and the saved printer address.
 */
package com.zenravel.jackpot_view.utils

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.google.gson.Gson
import com.zenravel.jackpot_view.data.models.login.LoginResponse

class AppPreferences(val context: Context) {

    companion object {
        private var appPreferences: AppPreferences? = null
        /**
         * The instance is created on the first call and returned afterwards, so only the first
         * context passed is kept and later contexts are ignored.
         */
        fun getInstance(context: Context): AppPreferences {
            if (appPreferences == null) {
                appPreferences = AppPreferences(context = context)
            }
            return appPreferences!!
        }
    }

    val sharedPreferences = context.getSharedPreferences("sp_jackpot", Context.MODE_PRIVATE)


    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun saveFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    /**
     * Reads the JSON stored under LOGGED_IN_RESPONSE and parses it with Gson; a missing key falls
     * back to an empty string and, like a stored empty value, yields null.
     */
    fun getLoginResponse(): LoginResponse? {
        val respString = sharedPreferences.getString("LOGGED_IN_RESPONSE", "")
        if (respString.isNullOrEmpty().not()) {
            return Gson().fromJson(respString, LoginResponse::class.java)
        }
        return null
    }


    /**
     * Stores only the hardware address, under device_address, which BluetoothUtils later passes to
     * getRemoteDevice.
     */
    fun saveBluetoothDevice(device: BluetoothDevice) {
        sharedPreferences.edit().putString("device_address", device.address).apply()
    }

    fun getSavedBluetoothDevice(): String? {
        return sharedPreferences.getString("device_address", null)
    }


    /**
     * Removes every key in the file, including the login response and the saved printer address.
     */
    fun clearSharedPreference() {
        sharedPreferences.edit().clear().apply()
    }
}
