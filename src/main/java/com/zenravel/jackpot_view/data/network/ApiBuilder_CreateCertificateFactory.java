/*
 * Dagger factory that produces an SSLContext by taking a Context and a trusted-certificate
 * InputStream from their providers and passing both to ApiBuilder.createCertificate. Both
 * providers are called on every get(), so any caching has to come from the providers themselves.
 */
package com.zenravel.jackpot_view.data.network;

import android.content.Context;

import dagger.internal.Factory;

import java.io.InputStream;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;

public final class ApiBuilder_CreateCertificateFactory implements Factory<SSLContext> {
  private final Provider<Context> contextProvider;

  private final Provider<InputStream> trustedCertificateISProvider;

  public ApiBuilder_CreateCertificateFactory(Provider<Context> contextProvider,
      Provider<InputStream> trustedCertificateISProvider) {
    this.contextProvider = contextProvider;
    this.trustedCertificateISProvider = trustedCertificateISProvider;
  }

  @Override
  public SSLContext get() {
    return createCertificate(contextProvider.get(), trustedCertificateISProvider.get());
  }

  public static ApiBuilder_CreateCertificateFactory create(
      Provider<Context> contextProvider, Provider<InputStream> trustedCertificateISProvider) {
    return new ApiBuilder_CreateCertificateFactory(contextProvider, trustedCertificateISProvider);
  }

  public static SSLContext createCertificate(Context context, InputStream trustedCertificateIS) {
    // Unlike the other ApiBuilder factories here, the result is not passed through
    // checkNotNullFromProvides, so whatever createCertificate returns, including null, reaches the
    // caller unchanged.
    return ApiBuilder.INSTANCE.createCertificate(context, trustedCertificateIS);
  }
}
