/*
 * Lets the user scan for nearby Bluetooth devices, pick one, and send it the print job passed in
 * through the launching intent's "data" extra. Building the screen registers two broadcast
 * receivers and then runs the permission check. That check either asks for missing permissions,
 * asks to turn Bluetooth on, or starts discovery, and both result launchers lead back to discovery
 * on success. Each ACTION_FOUND broadcast adds a new device to the observable list the screen
 * renders, and a tap hands the device to BluetoothUtils, whose callback gets the socket the job is
 * written to. ACTION_UUID broadcasts drive a separate connect-and-remember check that stores a
 * reachable device in AppPreferences.
 */
package com.zenravel.jackpot_view.ui.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.core.content.ContextCompat

import com.zenravel.jackpot_view.base.BaseActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.BluetoothUtils
import com.zenravel.jackpot_view.utils.PrinterUtils

import java.io.IOException
import java.io.OutputStream
import java.util.UUID

class BluetoothPrinterConnectionActivity : BaseActivity() {
    /**
     * Filled in from the system BluetoothManager when the content is built; until then it is null,
     * and startBluetoothDiscovery does nothing while it is null.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Snapshot state list, so each add from the receiver and each clear before a scan recomposes
     * BluetoothPrinterScreen with the current devices.
     */
    private val foundDevices = mutableStateListOf<BluetoothDevice>()


    /**
     * Resolves the adapter, registers the found and UUID receivers that onDestroy later
     * unregisters, shows the device list, and starts a permission-checked scan right away, so the
     * screen begins searching without a button press.
     */
    @Composable
    override fun BuildContent() {
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        val foundFilter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        val filter = IntentFilter(BluetoothDevice.ACTION_UUID)
        registerReceiver(deviceDiscoveryReceiver, foundFilter)
        registerReceiver(uuidReceiver, filter)

        BluetoothPrinterScreen(
            devices = foundDevices,
            onDeviceClick = { device ->
                BluetoothUtils.getInstance(this)
                    .startConnection(device) { _, socket ->
                        if (socket != null && socket.isConnected) {
                            // The write order matters: the init and font B commands go first so
                            // the job prints on a reset printer in font B, each chunk goes out in
                            // array order, then the paper is fed and font A is set back so later
                            // output is not left in font B.
                            try {
                                val printerOutputStream: OutputStream = socket.outputStream
                                // The job arrives as an array of byte chunks under the extra named
                                // data, and each chunk is sent unchanged.
                                val toBePrintedData =
                                    intent.extras?.get("data") as Array<ByteArray>

                                // Reset the printer and select font B before printing the data
                                printerOutputStream.write(PrinterUtils.init)
                                printerOutputStream.write(PrinterUtils.fontB)

                                for (data in toBePrintedData) {
                                    printerOutputStream.write(data)
                                }

                                printerOutputStream.write(PrinterUtils.paperFeed)

                                printerOutputStream.write(PrinterUtils.fontA)
                                // Flush pushes any buffered bytes to the socket before the success
                                // toast, so an IOException raised while sending reaches the catch
                                // below instead of being reported as success.
                                printerOutputStream.flush()
                                Toast.makeText(
                                    this,
                                    "Data sent to printer",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                Toast.makeText(this, "Error while sending data", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            // Reached when the callback gets a null socket or one that is not
                            // connected; nothing is written.
                            Toast.makeText(this, "No printer connected", Toast.LENGTH_SHORT).show()
                        }
                    }
            },
            onButtonClick = {
                checkPermissionsAndStartScan()
            }
        )

        checkPermissionsAndStartScan()
    }

    // 1. Initialize launcher for permissions BEFORE you use it
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.all { it.value }) {
            // If even one permission is denied, nothing happens and the list stays as it was until
            // the button asks again.
            startBluetoothDiscovery() // Start scan when all permissions are granted
        }
    }


    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; a RESULT_OK answer runs discovery again, which now finds the adapter
     * enabled.
     */
    private val requestEnableBluetooth =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                Toast.makeText(this, "Bluetooth enabled", Toast.LENGTH_SHORT).show()
                startBluetoothDiscovery()
            } else {
                Toast.makeText(this, "Bluetooth enabling was canceled", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Runs once per ACTION_FOUND broadcast during discovery; a device reported several times in
     * one scan appears only once, matched by address.
     */
    @SuppressLint("MissingPermission")
    private val deviceDiscoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothDevice.ACTION_FOUND == intent.action) {
                // API 33 adds the typed getParcelableExtra overload; older versions use the
                // untyped one, with the result taken as a BluetoothDevice.
                val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE,
                        BluetoothDevice::class.java
                    )
                } else {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                device?.let {
                    // Only add devices that are not listed yet
                    if (foundDevices.firstOrNull { found -> found.address.trim() == it.address } == null) {
                        foundDevices.add(it)
                    }
                }
            }
        }

    }

    val filter = IntentFilter(BluetoothDevice.ACTION_UUID)

    /**
     * Handles ACTION_UUID broadcasts by opening an RFCOMM socket to the device's first reported
     * service UUID and saving the device in AppPreferences if that connect succeeds.
     */
    private val uuidReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothDevice.ACTION_UUID == intent.action) {
                // Extract the Bluetooth device from the intent; the typed lookup needs API 33.
                val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.extras?.getParcelable(
                        BluetoothDevice.EXTRA_DEVICE,
                        BluetoothDevice::class.java
                    )
                } else {
                    intent.extras?.getParcelable(BluetoothDevice.EXTRA_DEVICE)
                }

                // Extract the UUIDs from the intent
                val uuids: Array<out Parcelable>? =
                    intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)

                // A null or empty UUID array returns before any socket is made, so such a device
                // is never saved.
                if (uuids.isNullOrEmpty()) {
                    println("No UUIDs found for this device.")
                    return
                }

                // Use the first available UUID
                val uuid: UUID = (uuids[0] as android.os.ParcelUuid).uuid

                // Establish a Bluetooth connection
                var socket: BluetoothSocket? = null
                // If device is null, no socket is created and the branch below only logs.
                try {
                    socket = device?.createRfcommSocketToServiceRecord(uuid)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (socket != null) {
                    try {
                        // connect blocks until it succeeds or throws; on failure the socket is
                        // closed here, isConnected stays false, and the save below is skipped.
                        socket.connect() // Connect to the device
                    } catch (e: IOException) {
                        e.printStackTrace()
                        try {
                            socket.close() // Close the socket in case of failure
                        } catch (closeException: IOException) {
                            closeException.printStackTrace()
                        }
                    }
                } else {
                    println("Failed to create Bluetooth socket.")
                }

                // Saving needs all three conditions: a socket, a live connection and a device; for
                // example, a connect that threw leaves isConnected false and skips the save.
                if (socket != null && socket.isConnected && device != null) {
                    AppPreferences.getInstance(context).saveBluetoothDevice(device)
                }
                // The connection only proved the device reachable; printing opens its own.
                try {
                    socket?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unregisters both receivers that BuildContent registered and asks BluetoothUtils to close its
     * connection, so the printing socket does not outlive the screen.
     */
    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(deviceDiscoveryReceiver) // Avoid memory leaks by unregistering receivers
        unregisterReceiver(uuidReceiver)
        BluetoothUtils.getInstance(this).closeConnection()
    }

    // 2. Check for necessary permissions and request if needed
    private fun checkPermissionsAndStartScan() {
        // Keeps only the permissions not yet granted, so the request asks just for those; for
        // example, with both Bluetooth permissions granted and fine location denied, only
        // ACCESS_FINE_LOCATION is requested.
        val permissionsNeeded = arrayOf(
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ).filter {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsNeeded.isNotEmpty()) {
            permissionLauncher.launch(permissionsNeeded.toTypedArray())
        } else {
            startBluetoothDiscovery() // All permissions are granted, start scanning
        }
    }

    // 3. Start Bluetooth discovery after permissions are granted
    @SuppressLint("MissingPermission")
    private fun startBluetoothDiscovery() {
        // Each scan clears the list first, so devices from an earlier scan reappear only if found
        // again; when Bluetooth is off, the enable prompt's callback calls this method again after
        // the user accepts.
        bluetoothAdapter?.let { adapter ->
            if (adapter.isEnabled) {
                foundDevices.clear() // Clear previous device list before scanning
                adapter.startDiscovery()
            } else {
                // Bluetooth is not enabled, prompt the user to enable it
                val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                requestEnableBluetooth.launch(enableIntent)
            }
        }
    }
}
