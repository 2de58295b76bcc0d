/*
 * Holds the Compose state for the main screen and runs its network calls, number-grid entry and
 * receipt printing. A 100-cell grid (textFieldValues) has 11 column slots and 10 row slots. It can
 * be filled one cell at a time, a whole block of ten at a time, or by spreading a total at random,
 * and getAmount and getQuantity sum it with a multiplier chosen by drTimeId. Draw slots are
 * six-minute steps from 09:00 AM to midnight. The server time fetched by callServerTime filters
 * these slots into drTimeList and trims today's results, and scheduleApiCall repeats that refresh
 * at a chosen slot. Ticket and history actions build lists of ESC/POS byte chunks, and print()
 * sends them over a saved Bluetooth device or hands them to the printer connection screen.
 */
package com.zenravel.jackpot_view.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.zenravel.jackpot_view.application.JackpotApplication
import com.zenravel.jackpot_view.base.BaseViewModel
import com.zenravel.jackpot_view.data.models.Balance.BalanceResponse
import com.zenravel.jackpot_view.data.models.Screen
import com.zenravel.jackpot_view.data.models.barcode_details.BarcodeResponse
import com.zenravel.jackpot_view.data.models.book_ticket.response.BookTicketResponse
import com.zenravel.jackpot_view.data.models.report.ReportResponse
import com.zenravel.jackpot_view.data.models.result.date.ResultResponse
import com.zenravel.jackpot_view.data.models.result_session.DataX
import com.zenravel.jackpot_view.data.models.server_time.ServerTimeResponse
import com.zenravel.jackpot_view.data.today_transaction.Data
import com.zenravel.jackpot_view.data.today_transaction.TodayTransactionResponseItem
import com.zenravel.jackpot_view.di.DataManager
import com.zenravel.jackpot_view.ui.bluetooth.BluetoothPrinterConnectionActivity
import com.zenravel.jackpot_view.utils.AppExtension.toDateString
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.AppUtils
import com.zenravel.jackpot_view.utils.BluetoothUtils
import com.zenravel.jackpot_view.utils.PrinterUtils
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The network calls made directly in this class go through dataManager.apiBuilder. Each launched
 * coroutine runs on Dispatchers.IO with coroutineExceptionHandler, so a thrown error ends only
 * that coroutine.
 */
class MainViewModel @Inject constructor(val dataManager: DataManager) :
    BaseViewModel() {

    val showQr = mutableStateOf(false)
    val showMore = mutableStateOf(false)
    val qrValue = mutableStateOf("")
    val selectedScreen = mutableStateOf(Screen.Home.route)
    val drTimeExpand = mutableStateOf(false)
    /**
     * Holds 100 cells after initialization. An index is a two-digit number: the tens digit picks
     * the block used by updateAccColValue, and the units digit picks the one used by
     * updateAccRowValue.
     */
    val textFieldValues = mutableStateListOf<String>()
    /**
     * Holds 11 entries: slots 0..9 mirror updateAccColValue, and slot 10 holds the total given to
     * updateDiagonallyValue.
     */
    val textFieldColumnValues = mutableStateListOf<String>()
    val textFieldRowValues = mutableStateListOf<String>()
    val isLoggedIn = mutableStateOf(false)
    /**
     * These four dates start as today in yyyy-MM-dd form, taken from the device clock.
     */
    val resultDate = mutableStateOf(AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis()))
    val batHistoryDate = mutableStateOf(AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis()))
    val reportFrom = mutableStateOf(AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis()))
    val reportTo = mutableStateOf(AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis()))
    val resultResponse = mutableStateOf<ResultResponse?>(null)
    val batHistoryResponse = mutableStateOf<TodayTransactionResponseItem?>(null)
    val todayResultResponse = mutableStateOf<ResultResponse?>(null)
    val drTimeList = mutableStateListOf<String>()
    val selectedSlot = mutableStateOf("")
    val reCallTime = mutableStateOf("")
    val showDatePickerFromReport = mutableStateOf(false)
    val showDatePickerBatHistory = mutableStateOf(false)
    val showDatePickerToReport = mutableStateOf(false)
    val reportResponse = mutableStateOf<ReportResponse?>(null)
    val balanceResponse = mutableStateOf<BalanceResponse?>(null)
    val bookTicketResponse = mutableStateOf<BookTicketResponse?>(null)
    val showProgress = mutableStateOf(false)
    /**
     * getAdvancedTimeSlot stores a position in generateTimeIntervals() here. getAmount and
     * getQuantity read the values -5 and -10 as multipliers of 5 and 10.
     */
    val drTimeId = mutableIntStateOf(0)
    val barcodeResponse = mutableStateOf<BarcodeResponse?>(null)
    val showWarningMessage = mutableStateOf(false)
    val showNext = mutableStateOf(false)
    val showNextTitle = mutableStateOf("")
    val showNextMessage = mutableStateOf("")
    val showGreetMessage = mutableStateOf(false)
    val showLoginDialog = mutableStateOf(false)
    val message = mutableStateOf("")
    val title = mutableStateOf("")
    val greetMessage = mutableStateOf("")
    val greetTitle = mutableStateOf("")
    val greetIcon = mutableIntStateOf(0)
    val startAnimation = mutableStateOf(false)
    val resultValue = mutableStateOf<DataX?>(null)
    val isSessionApiCalled = mutableStateOf(false)
    val resultOf = mutableStateOf<String?>(null)

    val serverTime = mutableStateOf("")
    /**
     * Server time of day as epoch millis. Parsing "HH:mm:ss" alone puts the time on the epoch
     * date, so it only compares correctly with values parsed from a time-only pattern.
     */
    val time = mutableLongStateOf(0L)
    val serverTimeResponse = mutableStateOf<ServerTimeResponse?>(null)
    val disabledButton = mutableStateOf(false)
    val isResultDeclared = mutableStateOf(true)
    val showResult = mutableStateOf(false)
    /**
     * Read once at construction through the application context, from key PRINT_CHECK with a
     * default of true.
     */
    val printCheck = mutableStateOf(
        AppPreferences.getInstance(JackpotApplication.mContext).sharedPreferences.getBoolean(
            "PRINT_CHECK", true
        )
    )

    init {
        // The grid lists must have their full sizes before the UI reads them by index.
        initialization()
    }

    /**
     * Fills the three lists with blank strings: 100 cells, 11 column slots and 10 row slots.
     * clearValues relies on this to restore those sizes after emptying them.
     */
    private fun initialization() {
        val values = mutableListOf<String>()
        for (i in 1..100) {
            values.add("")
        }
        val valuesColumn = mutableListOf<String>()
        for (i in 1..11) {
            valuesColumn.add("")
        }
        val valuesRow = mutableListOf<String>()
        for (i in 1..10) {
            valuesRow.add("")
        }
        textFieldValues.addAll(values)
        textFieldColumnValues.addAll(valuesColumn)
        textFieldRowValues.addAll(valuesRow)
    }

    // Method to update values in the list
    fun updateValue(index: Int, value: String) {
        // index must be 0..99; SnapshotStateList throws outside that range.
        textFieldValues[index] = value
    }

    fun clearValues() {
        textFieldValues.clear()
        textFieldColumnValues.clear()
        textFieldRowValues.clear()
        // Clearing and then refilling leaves every slot blank while keeping the sizes that the
        // indexed setters need.
        initialization()
    }

    fun updateAccColValue(index: Int, value: String) {
        // Builds the range by joining text, so index 3 gives "30".."39", that is, cells 30..39.
        // Index 0 gives "00".."09", which is 0..9. The index must be 0..9 to stay inside the grid.
        for (i in "${index}0".toInt()..("${index}9".toInt())) {
            textFieldValues[i] = value
        }
        textFieldColumnValues[index] = value
    }

    /**
     * Draws from 0..99 and draws again whenever the value is already in numList, so the result is
     * new to the list. numList must hold fewer than 100 distinct values for such a value to exist.
     */
    private fun getRandomNum(numList: MutableList<Int>): Int {
        val ranNum = (0..99).random()
        return if (numList.contains(ranNum)) getRandomNum(numList) else ranNum
    }

    /**
     * Returns numberOfIndex distinct cell positions in random order, since each draw excludes the
     * ones already collected.
     */
    private fun getIndexesArray(numberOfIndex: Int): List<Int> {
        val indexesList = mutableListOf<Int>()
        for (i in 0..<numberOfIndex) {
            indexesList.add(getRandomNum(indexesList))
        }
        return indexesList
    }

    /**
     * Steps by 10 from index, so index 3 writes cells 3, 13, 23, ... 93, which are the cells
     * sharing units digit 3. index must be 0..9.
     */
    fun updateAccRowValue(index: Int, value: String) {
        var newIndex = index
        for (i in 1..10) {
            textFieldValues[newIndex] = value
            newIndex += 10
        }
        textFieldRowValues[index] = value
    }


    fun updateDiagonallyValue(value: String) {
        // Wipes the grid and the row and column slots first, so only the spread produced below
        // remains.
        clearValues()
        textFieldColumnValues[10] = value
        try {
            // Non-numeric text throws here and is caught below. The grid is then left cleared,
            // with only slot 10 set.
            val totalSum = value.toInt()

            val size = 100
            val array = MutableList(size) { i -> "" }

            // Spread the entered total randomly over the cells
            while (sumArray(array) < totalSum) {
                val randomIndex = Random.nextInt(size)
                if (array[randomIndex].trim().isEmpty()) {
                    array[randomIndex] = "1"
                } else
                    array[randomIndex] = "${array[randomIndex].toInt() + 1}"
            }


            // Print the resulting array
            println(array.joinToString(",") { i -> if (i.isBlank()) "" else i })
            println("Total Sum: ${array.filter { it.isNotBlank() }.map { it.toInt() }.sum()}")


            // Copy the generated values into the grid
            var i = 0
            // Copies by position, so cell k receives array[k]. Both lists have 100 entries.
            for (item in textFieldValues) {
                textFieldValues[i] = array[i]
                i++
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty strings count as 0. Any other entry must parse as an Int or this throws.
     */
    fun sumArray(list: List<String>): Int {
        return list.map {
            if (it.isEmpty()) 0 else it.toInt()
        }.sum()
    }

    /**
     * Each numeric cell counts as its value times 2 points, and blank or non-numeric cells are
     * skipped. For example, cells holding 3 and 4 give 14.0, which becomes 70.0 when drTimeId is
     * -5.
     */
    fun getAmount(): Double {
        var value = 0.0
        textFieldValues.forEach {
            if (it.toIntOrNull() != null) value += (it.toInt() * 2)
        }
        value = if (drTimeId.intValue == -5) value * 5
        else if (drTimeId.intValue == -10) value * 10
        else
            value

        return value
    }

    /**
     * Same sum as getAmount but without the doubling, so getAmount always returns twice this
     * value.
     */
    fun getQuantity(): Int {
        var value = 0
        textFieldValues.forEach {
            if (it.toIntOrNull() != null) value += (it.toInt())
        }
        value = if (drTimeId.intValue == -5) value * 5
        else if (drTimeId.intValue == -10) value * 10
        else value
        return value
    }

    /**
     * Reads key IS_LOGGED_IN, which is false when it was never stored.
     */
    fun isLoggedIn(context: Context) {
        isLoggedIn.value = AppPreferences.getInstance(context).sharedPreferences.getBoolean(
            "IS_LOGGED_IN",
            false
        )
    }

    fun getResult(time: String) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            dataManager.apiBuilder.getResultByDate(time).apply {
                if (this.isSuccessful) {
                    // A failed response leaves the previous resultResponse in place.
                    resultResponse.value = this.body()
                }
            }
        }
    }

    fun getBatHistory(context: Context, time: String) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Resolves to the three-argument getBatHistory, not this method, and passes this view
            // model for that function to update.
            getBatHistory(context, this@MainViewModel, time)
        }
    }

    fun getTodayResult() {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Uses the device date when server time has not been loaded yet.
            val date = serverTimeResponse.value?.current_date
                ?: AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis())
            dataManager.apiBuilder.getResultByDate(date).apply {
                if (this.isSuccessful) {
                    val result = this.body()

                    if (result != null) {
                        // Pairs entries with slot labels by position: entry 0 gets "09:00 AM",
                        // entry 1 gets "09:06 AM", and so on. result.data must not be longer than
                        // the 151-label list.
                        val data = generateTimeIntervals()
                        var index = 0
                        result.data.forEach {
                            result.data[index]?.gamesession = data[index]
                            index++
                        }

                        // Both sides are parsed as times of day on the epoch date, so this drops
                        // slots later than the server clock. For example, with a server time of
                        // 14:03, entries from "02:06 PM" onward are removed. Entries with no
                        // session label are kept.
                        result.data.removeIf {
                            val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
                            val timeToCheck: Date? = it!!.gamesession?.let { session -> sdf.parse(session) }
                            val currentTime = Date(time.longValue)
                            timeToCheck?.after(currentTime) == true
                        }

                        // Puts the latest remaining draw first.
                        result.data.reverse()
                    }

                    // Assigned even when the body is null, which clears the earlier result.
                    todayResultResponse.value = result
                }
            }
        }
    }

    fun getAdvancedTimeSlot() {
        // The two fixed labels always occupy positions 0 and 1, so position 2 is the earliest slot
        // still ahead.
        var nextSlot = mutableListOf("Next 5", "Next 10")
        nextSlot.addAll(filterTimeIntervalsFromNow(generateTimeIntervals()))

        if (nextSlot.size > 2) {
            // Stores that slot's position in the full list. For example, "09:12 AM" gives 2. When
            // no slot remains, drTimeId, reCallTime and selectedSlot keep their old values and the
            // list holds only the two fixed labels.
            drTimeId.intValue = generateTimeIntervals().indexOf(nextSlot[2])
            reCallTime.value = nextSlot[2]
            selectedSlot.value = nextSlot[2]
        }

        Log.d("Result", "getAdvancedTimeSlot: ${reCallTime.value}")
        val arrayList = ArrayList(nextSlot)
        drTimeList.clear()
        drTimeList.addAll(arrayList)
    }

    /**
     * Starts today at 09:00, keeping the current seconds, which the format does not show. It steps
     * by 6 minutes until the calendar reaches 00:00 on the next day, then adds that final label.
     * 900 minutes / 6 = 150 labels from "09:00 AM" to "11:54 PM", plus "12:00 AM", gives 151
     * entries.
     */
    fun generateTimeIntervals(): List<String> {
        val timeList = mutableListOf<String>()
        val dateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 9)
        calendar.set(Calendar.MINUTE, 0)
        while (calendar.get(Calendar.HOUR_OF_DAY) != 0 || calendar.get(Calendar.MINUTE) != 0) {
            timeList.add(dateFormat.format(calendar.time))
            calendar.add(Calendar.MINUTE, 6)
        }
        timeList.add(dateFormat.format(calendar.time))
        return timeList
    }

    @SuppressLint("NewApi")
    fun filterTimeIntervalsFromNow(timeIntervals: List<String>): List<String> {
        // Returns an empty list until callServerTime has filled serverTime.
        if (serverTime.value.isNotEmpty()) {
            val currentTime = LocalTime.parse(
                serverTime.value,
                DateTimeFormatter.ofPattern("HH:mm:ss")
            )
            return timeIntervals.filter {
                val intervalTime = LocalTime.parse(it, DateTimeFormatter.ofPattern("hh:mm a"))
                // Inclusive: a slot equal to the server time is kept. "12:00 AM" parses to 00:00,
                // so it is dropped at any server time except exactly midnight.
                intervalTime.isAfter(currentTime) || intervalTime == currentTime
            }
        }
        return listOf()
    }

    fun scheduleApiCall(time: String) {
        // For time "02:30 PM", the hour comes from the parser as 14 and the minutes from
        // characters 3..4 as 30, so the target is 14:30:00 on the server's date.
        val currentMillis = Calendar.getInstance().timeInMillis

        // Expects current_date as "yyyy-MM-dd" and the time argument as a draw slot such as
        // "02:30 PM"; serverTimeResponse must already be loaded. Calendar months count from 0.
        val targetTime = Calendar.getInstance().apply {
            set(
                serverTimeResponse.value!!.current_date.substring(0, 4).toInt(),
                serverTimeResponse.value!!.current_date.substring(5, 7).toInt() - 1,
                serverTimeResponse.value!!.current_date.substring(8, 10).toInt(),
                LocalTime.parse(time, DateTimeFormatter.ofPattern("hh:mm a")).hour,
                time.substring(3, 5).toInt(),
                0
            ) // Set the desired time
        }


        // Runs on a pool thread rather than the main thread, and both calls write Compose state
        // from there.
        val api = Runnable {
            getAdvancedTimeSlot()
            getTodayResult()
        }

        // A slot already in the past gives a negative delay, and the executor then runs the task
        // at once.
        val delay = targetTime.timeInMillis - currentMillis
        Log.d("Schedule", "scheduleApiCall: Delay $delay")
        // Shutting down lets the delayed call still run, then ends the pool's threads.
        Executors.newScheduledThreadPool(8).apply {
            schedule(api, delay, TimeUnit.MILLISECONDS)
            shutdown()
        }
    }

    fun getReport(context: Context) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            getReport(context, this@MainViewModel)
        }
    }

    fun getBalance(context: Context) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            getBalance(context, this@MainViewModel)
        }
    }

    fun buyNow(context: Context) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            runBuyNow(context)
        }
    }

    fun getBarcodeDetails(
        context: Context,
        data: Data,
        sendToWhatsapp: Boolean = false
    ) {
        showProgress.value = true
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // The transaction number from the history row is what selects the ticket.
            dataManager.apiBuilder.getTicketNumber(data.transaction_no)
                .apply {
                    if (this.isSuccessful) {
                        // Only the first element of the returned list is kept.
                        barcodeResponse.value = this.body()?.firstOrNull()

                        val breakupLine = StringBuilder()
                        // Awaiting keeps barcodeDetailsTask, which fills breakupLine, finished
                        // before qrValue is read below for sharing or the QR display is opened.
                        async {
                            barcodeDetailsTask(this@MainViewModel, breakupLine, context, data)
                        }.await()

                        if (sendToWhatsapp)
                            AppUtils.shareViaWhatsApp(context, qrValue.value)
                        else
                            showQr.value = true
                    }
                }
            // Runs on both the success and the failure path of the response.
            showProgress.value = false
        }
    }

    fun claimTicket(context: Context, data: Data) {
        showProgress.value = true
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            runClaimTicket(context, data)
        }
    }

    fun cancelTicket(context: Context, data: Data) {
        showProgress.value = true
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            runCancelTicket(context, data)
        }
    }

    fun callSessionApi(context: Context) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val time = generateTimeIntervals()
            // Sessions are 1-based slot positions: "09:06 AM" gives 2. A null or unknown resultOf
            // gives indexOf -1, so session 0 is requested.
            val index = time.indexOf(resultOf.value) + 1
            dataManager.apiBuilder.getResultBySession(index).apply {
                if (this.isSuccessful) {
                    // Status 1 marks a declared result. Any other status, or a failed response,
                    // starts this method again at once, so it keeps polling until status 1
                    // arrives.
                    val status = this.body()?.data?.firstOrNull()?.status ?: 0

                    if (status == 1) {
                        resultValue.value = this.body()?.data?.firstOrNull()?.data?.firstOrNull()

                        isResultDeclared.value = true

                        startAnimation.value = true
                        isSessionApiCalled.value = false

                        // Both refreshes run again so the newly declared draw appears and the slot
                        // list moves on.
                        getTodayResult()
                        getAdvancedTimeSlot()

                        // Launched without Dispatchers.IO, so it runs on viewModelScope's main
                        // dispatcher in its own coroutine, and this coroutine does not wait for
                        // it.
                        viewModelScope.launch {
                            runCallSessionApiDelay()
                        }
                    } else {
                        callSessionApi(context)
                    }
                } else {
                    callSessionApi(context)
                }
            }
        }
    }

    fun callServerTime() {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            dataManager.apiBuilder.getServerTime().apply {
                if (isSuccessful) {
                    // serverTime must be set before getAdvancedTimeSlot, because
                    // filterTimeIntervalsFromNow reads it. An empty current_time makes the parse
                    // below throw, which the handler catches.
                    serverTime.value = this.body()?.current_time ?: ""
                    serverTimeResponse.value = this.body()
                    time.longValue =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(serverTime.value)!!.time
                    getAdvancedTimeSlot()
                    getTodayResult()
                }
            }
        }
    }

    /**
     * Refreshes only serverTimeResponse, with no change to the slots or results.
     */
    fun getServerTimeResponse() {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            dataManager.apiBuilder.getServerTime().apply {
                if (isSuccessful) {
                    serverTimeResponse.value = this.body()
                }
            }
        }
    }

    fun print(context: Context, data: List<ByteArray>) {
        // With a saved device, the bytes are written directly. Without one, the whole list is
        // handed as an array extra to BluetoothPrinterConnectionActivity.
        if (AppPreferences.getInstance(context).getSavedBluetoothDevice() != null) {
            BluetoothUtils.getInstance(context)
                .reconnectToSavedDevice(context) { isConnected, socket ->
                    if (socket != null && socket.isConnected) {
                        try {
                            val outputStream: OutputStream = socket.outputStream

                            // Send ESC/POS command for font size
                            outputStream.write(PrinterUtils.init)
                            outputStream.write(PrinterUtils.fontB) // Change to desired font size
                            // Send the data to the printer
                            for (i in data) {
                                outputStream.write(i)
                            }
                            outputStream.write(PrinterUtils.paperFeed)
                            outputStream.write(PrinterUtils.fontA)
                            outputStream.flush()
                            // The connection is closed after every job, and also on the error
                            // path, so each print reconnects.
                            BluetoothUtils.getInstance(context).closeConnection()
                            Toast.makeText(context, "Data sent to printer", Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            BluetoothUtils.getInstance(context).closeConnection()
                            Toast.makeText(context, "Error while sending data", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        Toast.makeText(context, "No printer connected", Toast.LENGTH_SHORT).show()
                    }
                }
        } else {
            val intent = Intent(context, BluetoothPrinterConnectionActivity::class.java)
            intent.putExtra("data", data.toTypedArray())
            context.startActivity(intent)
        }
    }

    /**
     * Builds a receipt for a cancelled ticket. A null price prints as "0.00".
     */
    internal fun cancelBatHistory(
        context: Context,
        value: Data
    ) {
        val data = mutableListOf<ByteArray>()
        // The terminal line is added only when getString returns non-null.
        AppPreferences.getInstance(context).sharedPreferences.getString(
            "LOGGED_IN_ID", ""
        )?.apply {
            data.add("Terminal Id : ${this}".toByteArray())
        }
        data.add(PrinterUtils.lineFeed)
        data.add("Barcode No: ${value.transaction_no}".toByteArray())
        data.add(PrinterUtils.lineFeed)
        data.add("Cancelled Amt :${value.price ?: "0.00"}".toByteArray())
        data.add(PrinterUtils.lineFeed)
        data.add("Cancelled Time : ${value.date} ${value.time}".toByteArray())
        data.add(PrinterUtils.lineFeed)
        data.add(PrinterUtils.boldOn)
        data.add("JACKPOT".toByteArray())
        data.add(PrinterUtils.boldOff)
        data.add(PrinterUtils.lineFeed)
        data.add(PrinterUtils.dashLine)
        data.add(PrinterUtils.lineFeed)

        print(context, data)
    }

    /**
     * Builds a claim receipt. points is printed as given, and "0.00" is used when it is null.
     */
    internal fun claimBatHistory(
        context: Context,
        value: Data,
        points: String?
    ) {
        val data = mutableListOf<ByteArray>()
        AppPreferences.getInstance(context).sharedPreferences.getString(
            "LOGGED_IN_ID", ""
        )?.apply {
            data.add("Terminal Id : ${this}".toByteArray())
        }
        data.add(PrinterUtils.lineFeed)
        data.add("Barcode No: ${value.transaction_no}".toByteArray())
        data.add(PrinterUtils.lineFeed)
        data.add(
            "Claimed Amt :${points ?: "0.00"}"
                .toByteArray()
        )
        data.add(PrinterUtils.lineFeed)
        // Joins the server date with the time of day held in time and reformats the result. For
        // example, "14:05:09" prints as "02:05:09 PM" after the date in dd-MM-yyyy.
        // serverTimeResponse must be loaded for the parse to succeed.
        data.add(
            "Claimed Time : ${
                SimpleDateFormat(
                    "dd-MM-yyyy hh:mm:ss a",
                    Locale.getDefault()
                ).format(
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .parse("${serverTimeResponse.value?.current_date} ${time.longValue.toDateString("HH:mm:ss")}")!!
                )
            }".toByteArray()
        )
        data.add(PrinterUtils.lineFeed)
        data.add(PrinterUtils.boldOn)
        data.add("JACKPOT".toByteArray())
        data.add(PrinterUtils.boldOff)
        data.add(PrinterUtils.lineFeed)

        print(context, data)
    }

    fun printBatHistory(
        context: Context,
        data: Data
    ) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Fetches the ticket's entries by transaction number. Nothing is printed when the call
            // fails or returns no entries.
            dataManager.apiBuilder.getTicketNumber(data.transaction_no).apply {
                if (this.isSuccessful) {
                    val result = this.body()?.firstOrNull()

                    if (result != null) {
                        val data1 = mutableListOf<ByteArray>()
                        AppPreferences.getInstance(context).sharedPreferences.getString(
                            "LOGGED_IN_ID", ""
                        )?.apply {
                            data1.add("Terminal Id : ${this}".toByteArray())
                        }
                        data1.add(PrinterUtils.lineFeed)
                        data1.add("Barcode: ${data.transaction_no}".toByteArray())
                        data1.add(PrinterUtils.lineFeed)

                        data1.add("2DIGIT ".toByteArray())
                        val date1 = SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        )
                        val date = SimpleDateFormat(
                            "dd-MM-yyyy",
                            Locale.getDefault()
                        )
                        val date2 =
                            SimpleDateFormat(
                                "hh:mm:ss a",
                                Locale.getDefault()
                            )
                        // batHistoryDate is reformatted from yyyy-MM-dd to dd-MM-yyyy, with the
                        // current time used if parse returns null.
                        data1.add(
                            "Draw -${
                                date.format(
                                    date1.parse(batHistoryDate.value)?.time
                                        ?: System.currentTimeMillis()
                                )
                            } ${data.timeslot}".toByteArray()
                        )
                        data1.add(PrinterUtils.lineFeed)
                        data1.add(PrinterUtils.lineFeed)

                        var flag = false
                        result.data?.let { it1 ->
                            for ((i, item) in it1.withIndex()) {
                                // Titles below 10 get a leading zero: title "7" with price 20
                                // prints "07-20   ". Each title must parse as an Int.
                                data1.add("${if (item.title.toInt() < 10) "0${item.title}" else item.title}-${item.price}   ".toByteArray())
                                // Four entries fill a line. flag records whether the last entry
                                // ended with a line feed, so one or two feeds follow and the
                                // entries are always followed by a blank line.
                                if ((i + 1) % 4 == 0) {
                                    flag = true
                                    data1.add(PrinterUtils.lineFeed)
                                } else {
                                    flag = false
                                }
                            }
                        }

                        data1.add(PrinterUtils.lineFeed)

                        if (!flag)
                            data1.add(PrinterUtils.lineFeed)

                        // Each unit costs 2 points, matching getAmount, so price 40 gives qty 20.
                        // price must print as a whole number for toInt to succeed.
                        val qty = data.price.toString().toInt() / 2
                        val totalPts = data.price
                        // Uppercased with Locale.ROOT so the marker prints as AM/PM whatever the
                        // device locale.
                        val printedTime = time.longValue.toDateString("hh:mm:ss a")
                            .uppercase(Locale.ROOT)
                        data1.add("Qty:${qty} Total Pts :${totalPts} $printedTime".toByteArray())

                        data1.add(PrinterUtils.lineFeed)

                        // Centers the lines that follow.
                        data1.add(PrinterUtils.alignCenter)
                        data1.add("www.ticket-portal.example".toByteArray())
                        data1.add(PrinterUtils.lineFeed)
                        data1.add(PrinterUtils.lineFeed)
                        data1.add(PrinterUtils.dashLine)
                        data1.add(PrinterUtils.lineFeed)

                        print(context, data1)
                    }
                }
            }
        }
    }
}
