package com.zenravel.jackpot_view.di

import com.zenravel.jackpot_view.data.network.ApiInterface
import dagger.Module
import javax.inject.Inject

/**
 * apiBuilder is a var, so the injected ApiInterface can be replaced after construction.
 */
@Module
class DataManager @Inject constructor(var apiBuilder: ApiInterface) {
}
