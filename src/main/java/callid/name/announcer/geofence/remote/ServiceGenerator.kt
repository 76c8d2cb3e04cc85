/*
 * Builds a single Retrofit instance when a ServiceGenerator is constructed. The OkHttp client adds
 * a JSON Content-Type header, then logging, with 30-second connect and read timeouts, and Gson
 * parses responses. createService turns interfaces such as RemoteService into implementations
 * sharing that client.
 */
package callid.name.announcer.geofence.remote

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator {

    private val okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    private var headerInterceptor = Interceptor { chain ->

        val original = chain.request()
        // Keeps the original method and body; only the Content-Type header is set.
        val requestBuilder = original.newBuilder()
            .header("Content-Type", "application/json")
            .method(original.method, original.body)
        val request = requestBuilder.build()
        chain.proceed(request)
    }

    private fun getLogger(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        return loggingInterceptor
    }

    private val retrofit: Retrofit

    init {
        // Interceptors run in the order added, so the logger sees the request after the header is
        // set.
        okHttpBuilder.addInterceptor(headerInterceptor) // used to add headers
        okHttpBuilder.addInterceptor(getLogger())
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        val client = okHttpBuilder.build()

        // An absolute @Url from RemoteService overrides this base; it only resolves relative ones.
        retrofit = Retrofit.Builder()
            .baseUrl("https://maps.googleapis.com") // use https and not http
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }

}
