/*
 * Declares the lottery server's endpoints as Retrofit suspend functions resolved against the base
 * URL that ApiBuilder configures. Each call returns a Response, so HTTP error codes arrive as
 * unsuccessful responses with a null body instead of exceptions, while transport failures throw.
 * Request parameters travel as query strings, as form fields for login, or as a Gson-serialised
 * body for booking. Query names such as "todatee", "usersss" and "sessionnn" are sent exactly as
 * written, so they must match the server.
 */
package com.zenravel.jackpot_view.data.network

import com.zenravel.jackpot_view.data.models.Balance.BalanceResponse
import com.zenravel.jackpot_view.data.models.advanced_time_slot.AdvancedTimeSlotResponse
import com.zenravel.jackpot_view.data.models.barcode_details.BarcodeResponse
import com.zenravel.jackpot_view.data.models.book_ticket.request.BookTicketRequest
import com.zenravel.jackpot_view.data.models.book_ticket.response.BookTicketResponse
import com.zenravel.jackpot_view.data.models.cancelticket.CancelResponse
import com.zenravel.jackpot_view.data.models.claimticket.ClaimResponse
import com.zenravel.jackpot_view.data.models.login.LoginResponse
import com.zenravel.jackpot_view.data.models.message.MessageResponse
import com.zenravel.jackpot_view.data.models.report.ReportResponse
import com.zenravel.jackpot_view.data.models.result.date.ResultResponse
import com.zenravel.jackpot_view.data.models.result_session.ResultSession
import com.zenravel.jackpot_view.data.models.server_time.ServerTimeResponse
import com.zenravel.jackpot_view.data.today_transaction.TodayTransactionResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Callers must run these from a coroutine and check isSuccessful and body before use.
 */
interface ApiInterface {

    /**
     * Sends the member id, password and host name as a form-encoded POST body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("login.php")
    suspend fun login(
        @Field("member_id") memberId: String,
        @Field("password") password: String,
        @Field("host_name") hostName: String
    ): Response<LoginResponse>

    /**
     * The Gson converter serialises the request object to JSON, because the scalars converter
     * accepts only String and primitive types.
     */
    @POST("ticket_book.php")
    suspend fun ticketBook(@Body bookTicketRequest: BookTicketRequest): Response<BookTicketResponse>

    @GET("server_time.php")
    suspend fun getServerTime(): Response<ServerTimeResponse>

    /**
     * The server answers with a JSON array, hence the list type.
     */
    @GET("get_ticket_numbers.php")
    suspend fun getTicketNumber(@Query("barcode") barcode: String): Response<List<BarcodeResponse>>


    @GET("get_advance_time_slot.php")
    suspend fun getAdvancedTimeSlot(@Query("ret_id") retId: Int): Response<AdvancedTimeSlotResponse>


    @GET("get_balance.php")
    suspend fun getBalance(@Query("member_id") memberId: Int): Response<BalanceResponse>

    @GET("get_message")
    suspend fun getMessage(@Query("member_id") memberId: Int): Response<MessageResponse>

    /**
     * Date strings are passed through untouched, so the caller must format them the way the server
     * expects.
     */
    @GET("reports.php")
    suspend fun getReports(
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("retid") retId: Int
    ): Response<List<ReportResponse>>

    /**
     * Sends the order id as "ord_id" to the endpoint path exactly as spelled.
     */
    @GET("cancle_ticket.php")
    suspend fun cancelTicket(@Query("ord_id") orderId: String): Response<List<CancelResponse>>

    @GET("getResultbydate.php")
    suspend fun getResultByDate(@Query("todatee") toDate: String): Response<ResultResponse>

    @GET("getResultbysession.php")
    suspend fun getResultBySession(@Query("sessionnn") session: Int): Response<ResultSession>

    /**
     * Sends both the row id and the user id as query parameters.
     */
    @GET("claim_ticket.php")
    suspend fun claimTicket(@Query("id") id: String, @Query("usersss") userId: Int): Response<ClaimResponse>

    /**
     * Takes the date as text and the user id as an Int, using the same parameter names as the
     * result-by-date and claim calls.
     */
    @GET("get_today_transaction.php")
    suspend fun getTodayTransaction(@Query("todatee") todate: String, @Query("usersss") userId: Int): Response<TodayTransactionResponse>


}
