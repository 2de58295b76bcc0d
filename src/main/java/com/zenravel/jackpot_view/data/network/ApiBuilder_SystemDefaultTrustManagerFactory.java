/*
 * Dagger factory for the platform default X509TrustManager; it delegates to
 * ApiBuilder.systemDefaultTrustManager and rejects a null result.
 */
package com.zenravel.jackpot_view.data.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.X509TrustManager;

public final class ApiBuilder_SystemDefaultTrustManagerFactory implements Factory<X509TrustManager> {
  @Override
  public X509TrustManager get() {
    return systemDefaultTrustManager();
  }

  public static ApiBuilder_SystemDefaultTrustManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static X509TrustManager systemDefaultTrustManager() {
    return Preconditions.checkNotNullFromProvides(ApiBuilder.INSTANCE.systemDefaultTrustManager());
  }

  /**
   * Holder idiom: the JVM creates this stateless factory lazily and thread-safely on the first
   * create() call, and every later call returns the same object.
   */
  private static final class InstanceHolder {
    private static final ApiBuilder_SystemDefaultTrustManagerFactory INSTANCE = new ApiBuilder_SystemDefaultTrustManagerFactory();
  }
}
