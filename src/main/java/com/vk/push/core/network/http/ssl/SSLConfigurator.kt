/*
 * Builds one TLS setup for HTTPS connections and applies it, with trust based on a set of
 * certificate pins. The pins come from a bundled raw resource plus
 * PushSslPinningConfig.additionalPins, are read once per process and are kept in the companion
 * object. A TlsConfiguration wraps the pins in a trust manager and builds a socket factory from it
 * when first needed. Configurations are cached by the identity of the context, crash reporter and
 * logger. configureSSL is the entry point and leaves non-HTTPS connections alone.
 */
package com.vk.push.core.network.http.ssl

import android.content.Context
import android.content.res.Resources
import com.vk.push.common.Logger
import com.vk.push.common.PushSslPinningConfig
import com.vk.push.core.R
import com.vk.push.core.data.repository.CrashReporterRepository
import java.io.IOException
import java.net.HttpURLConnection
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal class SSLConfigurator(
    private val context: Context,
    private val crashReporter: CrashReporterRepository,
    logger: Logger,
) {

    /**
     * Kept unwrapped because the cache key compares the logger that was passed in, not the tagged
     * child logger created below.
     */
    private val sourceLogger = logger

    private val logger = logger.createLogger("SSLConfigurator")

    /**
     * Returns the cached [X509TrustManager].
     */
    val trustManager: X509TrustManager
        get() = tlsConfiguration.trustManager

    val sslSocketFactory: SSLSocketFactory
        get() = tlsConfiguration.sslSocketFactory

    // Shared across instances built from the same context, crash reporter and logger
    private val tlsConfiguration: TlsConfiguration by lazy {
        // Using the application context lets instances built from different components of one app
        // map to the same key.
        val key = TlsConfigurationCacheKey(context.applicationContext, crashReporter, sourceLogger)
        // The check and the insert happen under one lock, so two threads cannot each build and
        // store a configuration for the same key.
        synchronized(tlsConfigurations) {
            return@synchronized tlsConfigurations[key]
                ?: TlsConfiguration(getCertificatePins(), crashReporter, logger)
                    .also { tlsConfigurations[key] = it }
        }
    }

    internal class TlsConfiguration(
        certificatePins: Set<String>,
        crashReporter: CrashReporterRepository,
        logger: Logger,
    ) {

        val trustManager: X509TrustManager =
            TrustManager(certificatePins, crashReporter, logger)

        /**
         * Built on first access, so a failure in createSSLContext or init is thrown from that
         * access, for example inside configureSSL.
         */
        val sslSocketFactory: SSLSocketFactory by lazy {
            val sslContext = createSSLContext(logger)

            // The empty key manager array means no client certificate is offered, and the
            // pin-based manager is the only trust manager.
            sslContext.init(
                arrayOf(),
                arrayOf(trustManager),
                SecureRandom(),
            )

            sslContext.socketFactory
        }
    }

    /**
     * Equality is by reference on all three fields, so two keys match only when they were built
     * from the very same objects. hashCode follows the same rule by using identity hashes.
     */
    private class TlsConfigurationCacheKey(
        private val context: Context,
        private val crashReporter: CrashReporterRepository,
        private val logger: Logger,
    ) {
        override fun equals(other: Any?): Boolean {
            return other is TlsConfigurationCacheKey &&
                context === other.context &&
                crashReporter === other.crashReporter &&
                logger === other.logger
        }

        override fun hashCode(): Int {
            // The result is ((h(context) * 31) + h(crashReporter)) * 31 + h(logger), where h is
            // System.identityHashCode, so it agrees with the reference-based equals.
            var result = System.identityHashCode(context)
            result = 31 * result + System.identityHashCode(crashReporter)
            result = 31 * result + System.identityHashCode(logger)
            return result
        }
    }

    /**
     * Returns the set of certificate pins used for certificate verification.
     * Sources:
     * - Bundled resources
     * - Additional pins from [PushSslPinningConfig]
     */
    private fun getCertificatePins(): Set<String> {
        // The first read avoids locking once pins exist. The second read, under the companion
        // lock, stops a thread that waited from reading the resource again. The pins are
        // process-wide, so the first instance's context decides them for every later instance.
        return certificatePins ?: synchronized(SSLConfigurator) {
            certificatePins ?: let {
                (readBundledCertificatePins() + PushSslPinningConfig.additionalPins).also { pins ->
                    logger.debug("Loaded ${pins.size} certificate pins")
                    certificatePins = pins
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun readBundledCertificatePins(): Set<String> {
        return try {
            // Each line of the raw file is one pin, and the LinkedHashSet drops repeated lines
            // while keeping file order.
            context.resources.openRawResource(R.raw.vkcm_cacerts_pins).use { stream ->
                val lines = stream.bufferedReader().readLines()
                LinkedHashSet(lines)
            }
        } catch (e: Resources.NotFoundException) {
            logger.error("Certificate pins not found in resources", e)
            throw IOException("Certificate pins not found in resources", e)
        } catch (e: IOException) {
            logger.error("Failed to read certificate pins file", e)
            throw IOException("Failed to load certificate pins from resources", e)
        }
    }

    /**
     * Configures SSL for HttpURLConnection
     */
    @Throws(IOException::class)
    fun configureSSL(connection: HttpURLConnection) {
        // Plain HTTP connections return unchanged and never trigger the lazy TLS setup.
        if (connection !is HttpsURLConnection) {
            logger.debug("Skipping SSL configuration for non-HTTPS connection")
            return
        }

        try {
            // The first call here triggers the lazy configuration and builds the socket factory.
            connection.sslSocketFactory = sslSocketFactory
        } catch (e: KeyManagementException) {
            logger.error("Failed to initialize SSL context", e)
            throw IOException("Failed to configure SSL", e)
        }
    }

    companion object {
        private var certificatePins: Set<String>? = null
        private val tlsConfigurations = ConcurrentHashMap<TlsConfigurationCacheKey, TlsConfiguration>()

        @Throws(IOException::class)
        fun createSSLContext(logger: Logger): SSLContext {
            try {
                // Falls back to the generic "TLS" protocol where a TLSv1.3 context is unavailable.
                // If neither is available, the error becomes an IOException.
                return SSLContext.getInstance("TLSv1.3")
            } catch (e: NoSuchAlgorithmException) {
                try {
                    return SSLContext.getInstance("TLS")
                } catch (fallbackException: NoSuchAlgorithmException) {
                    logger.error("TLS algorithm not available", fallbackException)
                    throw IOException("Failed to create SSL context", fallbackException)
                }
            }
        }
    }
}
