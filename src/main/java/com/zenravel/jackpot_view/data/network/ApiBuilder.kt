/*
 * Builds the app's singleton Retrofit client and the TLS helpers around it. getInstance gives an
 * OkHttp client a shared connection pool, long timeouts, a network-level connectivity interceptor
 * and a request-line logger. It then binds that client to a base URL that a system property can
 * override. initSSL and createCertificate form a separate path: they turn a raw certificate
 * resource into an SSLContext and install it on a builder the caller passes in.
 * systemDefaultTrustManager supplies the trust manager that this path pairs with the socket
 * factory.
 */
package com.zenravel.jackpot_view.data.network

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenravel.jackpot_view.utils.NetworkConnectionInterceptor

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
object ApiBuilder {

    /**
     * Log tag used by the interceptor built in initHttpLogging.
     */
    val TAG = "ApiBuilder"

    /** System property that points the app at another lottery server, such as the stub. */
    const val BASE_URL_PROPERTY = "jackpot.api.url"

    @Provides
    @Singleton
    fun getInstance(@ApplicationContext context: Context): Retrofit {
        // Lenient parsing lets Gson accept slightly malformed JSON from the server instead of
        // failing the call.
        val gson = GsonBuilder().setLenient().create()

        // Request bodies carry login credentials, so only the request line is logged
        val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        // Keeps at most 5 idle connections and evicts each one after 5 idle minutes.
        val connectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)

        // The connect, read and write phases each get 3 minutes. The connectivity interceptor is a
        // network interceptor, so it runs around the actual network exchange. The logger is an
        // application interceptor, so it runs first.
        val httpClientBuilder = OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .readTimeout(3, TimeUnit.MINUTES)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .addNetworkInterceptor(NetworkConnectionInterceptor(context))
            .addInterceptor(interceptor)

        initHttpLogging(httpClientBuilder)


        // Retrofit picks the first converter that accepts a type. Scalars therefore handles String
        // and primitive bodies before Gson, which accepts every type and so must stay last. The
        // base URL must end in "/" or baseUrl throws; relative paths such as "login.php" resolve
        // against it.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://lottery-host.example/jackpot_api/")!!)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClientBuilder.build())
            .build()
    }

    /**
     * Loads the raw resource with id certificate and, when an SSLContext can be built from it,
     * sets that context's socket factory on the builder. If creation returns null, the builder is
     * left unchanged.
     */
    fun initSSL(
        context: Context,
        certificate: Int,
        httpClientBuilder: OkHttpClient.Builder
    ) {
        val certificateStream: InputStream = context.resources.openRawResource(certificate)
        val ctx: SSLContext? = createCertificate(context, certificateStream)
        if (ctx != null) {
            val sslSocketFactory: SSLSocketFactory = ctx.getSocketFactory()
            httpClientBuilder.sslSocketFactory(sslSocketFactory, systemDefaultTrustManager())
        }
    }


    /**
     * Parses one X.509 certificate, places it under alias "ca" in an empty key store, and returns
     * a TLS context whose trust managers trust only that store. Any of the five caught exception
     * types is printed and yields null.
     */
    @Singleton
    @Provides
    fun createCertificate(context: Context, trustedCertificateIS: InputStream): SSLContext? {
        OkHttpClient()
        val sslContext: SSLContext
        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val certificate: Certificate
            try {
                certificate = certificateFactory.generateCertificate(trustedCertificateIS)
            } finally {
                // The stream is closed even when parsing throws, so the caller never has to close
                // it.
                trustedCertificateIS.close()
            }
            // Create a KeyStore containing our trusted CAs
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty, initialised store; setCertificateEntry would
            // throw on an unloaded one.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", certificate)

            // Create a TrustManager that trusts the CAs in our KeyStore
            val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
            val trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
            trustManagerFactory.init(keyStore)
            // Create an SSLContext that uses our TrustManager
            sslContext = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is offered, and null randomness selects
            // the default source.
            sslContext.init(null, trustManagerFactory.trustManagers, null)
            return sslContext
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds an interceptor that writes the Gson form of the request body and the headers to the
     * debug log, then forwards the request unchanged.
     */
    fun initHttpLogging(httpClientBuilder: OkHttpClient.Builder) {
        val interceptor = Interceptor {chain ->
            val request = chain.request()
            Log.d(TAG, "initHttpLogging: ${String.format(
                "\nrequest:\n%s\nheaders:\n%s",
                Gson().toJson(request.body),
                request.headers
            )}")
            chain.proceed(request)
        }
    }

    /**
     * Returns the platform's default X509 trust manager.
     */
    @Provides
    @Singleton
    fun systemDefaultTrustManager(): X509TrustManager {
        // Initialising with a null KeyStore makes the factory use the platform's default CA set.
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            // Requires exactly one trust manager, and it must be an X509TrustManager; otherwise
            // the call fails with IllegalStateException listing what was found.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // A missing default algorithm is treated as impossible and surfaces as an
            // AssertionError rather than a checked error.
            throw AssertionError()
        }
    }
}
