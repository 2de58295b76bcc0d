/*
 * Dagger module: provideApiInterface turns the injected Retrofit into an ApiInterface, which
 * provideDataManager then wraps; both are singletons.
 */
package com.zenravel.jackpot_view.di

import com.zenravel.jackpot_view.data.network.ApiInterface
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AppComponent {

    // Provide DataManager for Dependency injection
    @Provides
    @Singleton
    fun provideDataManager(apiInterface: ApiInterface): DataManager {
        return DataManager(apiInterface)
    }

    // Provide apiInterface instance
    @Provides
    @Singleton
    fun provideApiInterface(retrofit: Retrofit): ApiInterface {
        // Retrofit generates this implementation at runtime from the interface's declarations.
        return retrofit.create(ApiInterface::class.java)
    }
}
