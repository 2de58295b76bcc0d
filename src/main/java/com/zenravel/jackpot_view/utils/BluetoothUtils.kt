/*
 * Holds one shared RFCOMM connection to a Bluetooth printer and writes text to it. startConnection
 * and reconnectToSavedDevice follow the same path: they close the current socket, then call
 * connectAndSaveDevice, which opens a socket through connectToPrinter and saves the address in
 * AppPreferences on success, and then report to the callback. The socket is kept in
 * bluetoothSocket, yet sendDataToPrinter and printReceipt take a socket argument, so callers hand
 * back the one they received. Results are shown as Toast messages.
 */
package com.zenravel.jackpot_view.utils

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.widget.Toast
import java.io.IOException

/**
 * The constructor is private, so instances come from getInstance, and all callers share one socket
 * field and the first context given.
 */
class BluetoothUtils private constructor(private var context: Context) {


    /**
     * Holds the socket from the latest connect attempt that returned; closeConnection closes it
     * but keeps the reference, and an attempt that throws leaves the old value in place.
     */
    var bluetoothSocket: BluetoothSocket? = null

    fun startConnection(
        device: BluetoothDevice,
        onPrinterConnected: (connected: Boolean, bluetoothSocket: BluetoothSocket?) -> Unit,
    ) {
        try {
            // Any open socket is closed first so that only one connection is held; this shows a
            // disconnect toast when a socket was open.
            closeConnection()
            bluetoothSocket = connectAndSaveDevice(device, context)
            // A null socket, for example when the device has not reported UUIDs yet, falls through
            // silently, and neither the callback nor a toast fires.
            if (bluetoothSocket != null && bluetoothSocket!!.isConnected) {
                onPrinterConnected(true, bluetoothSocket)
                Toast.makeText(context, "Connected to printer", Toast.LENGTH_SHORT).show()
            }
        } catch (e: IOException) {
            onPrinterConnected(false, null)
            e.printStackTrace()
            Toast.makeText(context, "Failed to connect to printer", Toast.LENGTH_SHORT).show()
        }
    }

    fun closeConnection(){
        try {
            // Closing is skipped for a null or already disconnected socket, so repeated calls do
            // nothing after the first.
            if (bluetoothSocket != null && bluetoothSocket!!.isConnected) {
                bluetoothSocket?.close()
                Toast.makeText(context, "Disconnected from printer", Toast.LENGTH_SHORT).show()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "Error disconnecting: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // This function sends the given text to the connected printer
    fun sendDataToPrinter(bluetoothSocket: BluetoothSocket?, data: String) {
        // Writes the text as UTF-8 bytes followed by a newline and then flushes; a null or
        // disconnected socket only shows a toast.
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            try {
                val outputStream = bluetoothSocket.outputStream

                // Convert the data to bytes and send it to the printer
                outputStream.write(data.toByteArray())
                outputStream.write("\n".toByteArray()) // send a new line char
                outputStream.write(byteArrayOf())
                outputStream.flush() // Make sure the data is sent

                Toast.makeText(context, "Data sent to printer", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(context, "Error while sending data", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "No printer connected", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends a fixed sample receipt, built from the literal text below and not from app data, over
     * the given socket.
     */
    fun printReceipt(bluetoothSocket: BluetoothSocket?) {
        // Check for the connection and send the sample receipt to the printer
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            try {
                val outputStream = bluetoothSocket.outputStream

                outputStream.write(byteArrayOf())
                outputStream.write(byteArrayOf())

                val receiptData = "My Company Name\n" +
                        "123 Address Street\n" +
                        "City, ZIP\n\n" +
                        "Item\t\tQty\tPrice\n" +
                        "-----------------------------\n" +
                        "Item A\t\t2\t$10.00\n" +
                        "Item B\t\t1\t$15.00\n" +
                        "-----------------------------\n" +
                        "Total:\t\t\t$25.00\n"

                // Sending the receipt content
                outputStream.write(receiptData.toByteArray())

                outputStream.write(byteArrayOf())
                outputStream.flush() // Make sure all data is sent

                Toast.makeText(context, "Receipt printed", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(context, "Error while printing receipt", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "No printer connected", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Rebuilds the connection from the address saved by connectAndSaveDevice; with no saved
     * address it returns without calling the callback. This method uses its context argument
     * rather than the stored one.
     */
    fun reconnectToSavedDevice(
        context: Context,
        onPrinterConnected: (connected: Boolean, bluetoothSocket: BluetoothSocket?) -> Unit,
    ) {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        val savedDeviceAddress =
            AppPreferences.getInstance(context = context).getSavedBluetoothDevice()
        if (savedDeviceAddress != null) {
            // getRemoteDevice expects a valid hardware address string; only IOException is caught
            // below, so other exceptions reach the caller.
            val savedDevice = bluetoothAdapter.getRemoteDevice(savedDeviceAddress)
            try {
                closeConnection()
                bluetoothSocket = connectAndSaveDevice(savedDevice!!, context)
                if (bluetoothSocket != null && bluetoothSocket!!.isConnected) {
                    onPrinterConnected(true, bluetoothSocket)
                    Toast.makeText(context, "Connected to printer", Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                onPrinterConnected(false, null)
                e.printStackTrace()
                Toast.makeText(context, "Failed to connect to printer", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Connects, and only when the socket ends up connected records the device in AppPreferences so
     * that reconnectToSavedDevice can find it later; an IOException from the connect passes
     * through to the caller.
     */
    fun connectAndSaveDevice(device: BluetoothDevice, context: Context): BluetoothSocket? {
        val bluetoothSocket = connectToPrinter(device)
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            AppPreferences.getInstance(context = context).saveBluetoothDevice(device)
        }
        return bluetoothSocket
    }

    /**
     * Returns a connected socket, returns null when no socket could be created, or throws
     * IOException when connecting fails.
     */
    fun connectToPrinter(device: BluetoothDevice): BluetoothSocket? {
        val bluetoothSocket: BluetoothSocket?
        // Use the first service UUID the device reports
        if (device.uuids != null && device.uuids.isNotEmpty()) {
            val uuid = device.uuids[0].uuid
            // Try to create RFCOMM socket to the device using the UUID
            bluetoothSocket = try {
                device.createRfcommSocketToServiceRecord(uuid)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.connect() // Connect to the printer
                } catch (e: IOException) {
                    e.printStackTrace()
                    try {
                        bluetoothSocket.close() // Close the socket if connection fails
                    } catch (closeException: IOException) {
                        closeException.printStackTrace()
                    }
                    // The caller's catch reports the failure.
                    throw e
                }
            } else {
                println("Failed to create Bluetooth socket.")
            }
        } else {
            println("UUIDs are not available for this device. Trying to fetch UUIDs...")
            // Starts an asynchronous SDP query so that UUIDs may be available on a later attempt;
            // this call still returns null.
            device.fetchUuidsWithSdp()
            bluetoothSocket = null
        }

        return bluetoothSocket
    }


    companion object {
        @Volatile
        private var INSTANCE: BluetoothUtils? = null

        fun getInstance(context: Context): BluetoothUtils {
            // Double-checked locking: the volatile read avoids taking the lock once the instance
            // is set, and the second check inside synchronized stops two threads from both
            // constructing it.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BluetoothUtils(context).also { INSTANCE = it }
            }
        }
    }

}
